/*
 * Wraps the Tencent QQ SDK for one activity. init creates the shared Tencent instance. Bind and
 * login both start a QQ login and record in CallType which one was asked for. Results reach the
 * single loginListener through onActivityResult, and it reads CallType to report either to
 * JsHelper.BindCallBack, after fetching the user's nickname, or to JsHelper.LoginCallBack with the
 * open id. ShareImg shares a local image through the same instance.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.open.log.SLog;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.cocos2dx.javascript.new2019.JsHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin {
    /**
     * Static and created only by init. Bind, login and ShareImg dereference it, so init with a
     * non-null activity must come first.
     */
    public static Tencent mTencent ;
    private static final String TAG = "霸王天下";
    public static String mAppid = "YOUR_QQ_APP_ID";
    private static QQLogin _qlInstance =null;
    /**
     * The activity from init, passed to every SDK call.
     */
    private Activity mainActive = null;
    public static QQLogin getInstance(){
        if (_qlInstance == null){
            _qlInstance = new QQLogin();
        }

        return _qlInstance;
    }

    /**
     * 0 for a bind and 1 for a login. It is set just before each mTencent.login and read when the
     * shared listener fires, so a second request made before the first one answers changes where
     * the first result goes.
     */
    private int CallType=0;

    /**
     * 处理QQ控件的登录回调.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            // Stores the token and open id on mTencent before either branch runs. The bind branch
            // builds UserInfo from its QQToken, and the login branch reads getOpenId.
            initOpenidAndToken(values);
            if(CallType==0){
                DefaultUiListener listener = new DefaultUiListener() {
                    @Override
                    public void onCancel() {
                        //取消
                    }
                    @Override
                    public void onComplete(final Object response) {

                        // The user-info result is handled on a new thread. A response without
                        // figureurl or nickname is logged and reported as status 2.
                        new Thread(){
                            @Override
                            public void run() {

                                JSONObject jsonObject = (JSONObject)response;
                                if(jsonObject.has("figureurl")){
                                    try {
                                        //成功
                                        Log.i("QQ登录开始", jsonObject.toString());
                                        String openId=mTencent.getOpenId();
                                        String nickName=jsonObject.getString("nickname");
                                        // The open id comes from mTencent, as set by
                                        // initOpenidAndToken, not from this user-info response.
                                        JsHelper.getInstance().BindCallBack(0,openId ,nickName,3,null,null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        JsHelper.getInstance().BindCallBack(2,null, null, 3,null,null);
                                    }
                                }else {
                                    Log.i("获取失败", jsonObject.toString());
                                    JsHelper.getInstance().BindCallBack(2,null, null, 3,null,null);
                                }
                            }
                        }.start();
                    }
                };
                // Only the bind branch makes this user-info request, and its answer reaches the
                // listener defined above.
                UserInfo qqInfo = new UserInfo(mainActive, mTencent.getQQToken());
                qqInfo.getUserInfo(listener);
            }else if(CallType==1){
                String openId=mTencent.getOpenId();
                JsHelper.getInstance().LoginCallBack(0,openId ,3,null,null);
            }
        }
    };


    /**
     * All three keys must be present and non-empty, or nothing is stored. A missing key throws
     * JSONException, which the catch drops, leaving any earlier token and open id in place.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }


    /**
     * A null activity leaves mTencent unchanged. If createInstance returns null, that is only
     * logged and mTencent stays null.
     */
    public void init(Activity activity){
        mainActive=activity;
        if(activity!=null) {
            mTencent = Tencent.createInstance(mAppid, activity, mainActive.getPackageName() + ".fileprovider");
            if (null == mTencent) {
                SLog.e(TAG, "Tencent instance create fail!");
            }
        }

    }
    public QQLogin(){

    }

    /**
     * CallType 0 sends the result through the user-info fetch to BindCallBack.
     */
    public void Bind(){
        if (!mTencent.isSessionValid()) {
            mTencent.logout(mainActive);
        }
        CallType=0;
        mTencent.login(mainActive, "all", loginListener);
    }

    /**
     * A still-valid session is logged out first so the user goes through login again. CallType 1
     * sends the result to LoginCallBack with only the open id.
     */
    public void login(){
        if (mTencent.isSessionValid()) {
            mTencent.logout(mainActive);
        }
        CallType=1;
        mTencent.login(mainActive, "all", loginListener);
    }

    /**
     * Returns 1 only when the instance exists, SSO login is supported and QQ is installed. The
     * null check lets it be called before init.
     */
    public int bSupport(){
        if(mTencent != null && mTencent.isSupportSSOLogin(mainActive) && mTencent.isQQInstalled(mainActive) ){
            return 1;
        }
        return 0;
    }


    /**
     * Only the two request codes listed are handed to the SDK, which parses the data and calls
     * loginListener.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 登录与应用栏请求的结果
        if(requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }


    private class BaseUiListener extends DefaultUiListener {
        @Override
        public void onComplete(Object response) {
            // A null or empty JSON response, like an error, is reported as status 2 for the current
            // CallType; cancel uses 1 and success uses 0. doComplete only ever sees non-empty objects.
            if (null == response) {
                if(CallType==0) {
                    JsHelper.getInstance().BindCallBack(2,null, null, 3,null,null);
                }
                else if(CallType==1) {
                    JsHelper.getInstance().LoginCallBack(2, null,  3,null,null);
                }
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                if(CallType==0) {
                    JsHelper.getInstance().BindCallBack(2,null, null, 3,null,null);
                }
                else if(CallType==1) {
                    JsHelper.getInstance().LoginCallBack(2, null,  3,null,null);
                }
                return;
            }
            doComplete(jsonResponse);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            onComplete(null);
        }

        @Override
        public void onCancel() {
            Log.i("取消登录","取消了");
            if(CallType==0) {
                JsHelper.getInstance().BindCallBack(1,"", "", 3,null,null);
            }
            else if(CallType==1) {
                JsHelper.getInstance().LoginCallBack(1, "",  3,null,null);
            }
        }
    }


    /**
     * Needs init to have run. The share bundle holds the image path and a fixed app name, along
     * with fixed request-type and flag values.
     */
    public void ShareImg(String  imgLocalPath) {
        // 分享本地图片到QQ
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imgLocalPath);
        params.putString("appName", "霸王天下");
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        // The share's own answer is not a bind or login result, so it goes to an empty listener.
        mTencent.shareToQQ(mainActive, params,new DefaultUiListener());
    }

}
