/*
 * Connects the app to the WeChat open SDK for sign-in, account binding, payment and image sharing,
 * and reports results to the script side through JsHelper. init creates and registers the IWXAPI
 * and the shared MyHandler, so it must run before any request is sent. Bind and login send the
 * same auth request and differ only in CallType, which every later callback reads to choose
 * between BindCallBack and LoginCallBack. After a successful auth response, LogincallFunction
 * exchanges the code for a token through NetworkUtil. MyHandler then stores openId and
 * accessToken, asks for the user profile, and reports the nickname or a failure.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.javascript.new2019.JsHelper;
import org.cocos2dx.javascript.new2019.NetworkUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLogin {
    private Activity mainActive = null;
    public IWXAPI api;
    private static WeChatLogin _wlInstance = null;
    public static String mAppid = "YOUR_WECHAT_APP_ID";
    /**
     * Static so that MyHandler, which is also static, can hand it to NetworkUtil for the follow-up
     * profile request. Each call to init replaces it.
     */
    private static MyHandler handler;
    /**
     * Each Bind or login call overwrites this value, and every later callback reads it. If a bind
     * and a login are both in flight, both results are reported under whichever value was set
     * last.
     */
    public static int CallType = 0;//0-绑定 1-登录
    /**
     * These are the status codes passed to JsHelper.PayCallBack. PaycallFunction uses only 1, -3
     * and -2.
     */
    private static final int SDK_PAY_SUCCRESED = 1;
    private static final int SDK_PAY_CHECKFAIL = -2;
    private static final int SDK_PAY_CONNECTEAIL = -1;
    private static final int SDK_PAY_NOPAYl = -4;
    private static final int SDK_PAY_PENDING = -5;
    private static final int SDK_PAY_UNSUPPORTSUBS = -6;
    private static final int SDK_PAY_CANCLE = -3;
    /**
     * Set from the token reply in MyHandler case 1 and read again when case 4 reports success.
     */
    private static String openId;
    private  static String accessToken;

    public WeChatLogin()
    {
    }

    public static WeChatLogin getInstance() {
        if(_wlInstance==null){
            _wlInstance = new WeChatLogin();
        }
        return _wlInstance;
    }

    /**
     * api stays null until this runs. Bind, login, Pay and ShareImg call it without checking, so
     * init must come first.
     */
    public void init(Activity activity){
        mainActive=activity;
        api = WXAPIFactory.createWXAPI(mainActive, mAppid, true);
        api.registerApp(mAppid);
        WeChatLogin.handler = new MyHandler(this);
    }

    /**
     * 授权登录
     */
    public void Bind() {
        CallType=0;
        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope is what lets the later sns/userinfo request return the nickname.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }
    public void login() {
        CallType=1;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }
    /**
     * 判断是否支持微信
     */
    public int bSupport() {
        // Returns 0 before init, when api is still null, as well as when the app is not installed.
        if (api != null && api.isWXAppInstalled()){
            return 1;
        }
        return 0;
    }
    /**
     * 支付
     */
    public void Pay(final String orderStr) throws JSONException {
        // Any of the seven keys missing throws JSONException to the caller before anything is
        // sent.
        JSONObject jpay=new JSONObject(orderStr);
        PayReq req=new PayReq();
        req.appId=jpay.getString("appid");
        req.partnerId=jpay.getString("partnerid");
        req.prepayId=jpay.getString("prepayid");
        req.nonceStr=jpay.getString("noncestr");
        req.timeStamp=jpay.getString("timestamp");
        req.packageValue=jpay.getString("package");
        req.sign=jpay.getString("sign");
        api.sendReq(req);
    }
    public void LogincallFunction(BaseResp resp){
        // The first callback argument is 0 for success, 1 for user cancel and 2 for any other
        // error. The fixed 2 passed later equals Contants.SocialType_WC.
        if(resp.errCode==BaseResp.ErrCode.ERR_OK){//成功
            // The cast assumes this method only receives auth responses.
            String code = ((SendAuth.Resp) resp).code;
            // The token reply is tagged 1, which MyHandler handles by parsing it and requesting
            // the profile.
            NetworkUtil.sendWxAPI(WeChatLogin.handler,
                    String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                            "YOUR_WECHAT_OAUTH_APP_ID" , "YOUR_WECHAT_APP_SECRET", code), 1);
        }else if(resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL){
            // A CallType other than 0 or 1 produces no callback at all.
            if(CallType==0){
                JsHelper.getInstance().BindCallBack(1, null,null, 2, null, null);
            }else if(CallType==1){
                JsHelper.getInstance().LoginCallBack(1,null, 2, null, null);
            }
        }else{
            if(CallType==0){
                JsHelper.getInstance().BindCallBack(2, null,null, 2, null, null);
            }else if(CallType==1){
                JsHelper.getInstance().LoginCallBack(2,null, 2, null, null);
            }
        }
    }
    public void PaycallFunction(BaseResp resp){
        Log.i("信息为",resp.toString());
        Log.i("code值为",resp.errCode+"");
        if(resp.errCode==BaseResp.ErrCode.ERR_OK){//成功
            JsHelper.getInstance().PayCallBack(SDK_PAY_SUCCRESED, 0, "{}");
        }else if(resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL){
            JsHelper.getInstance().PayCallBack(SDK_PAY_CANCLE,0,"{}");
        }else{
            // Every errCode other than OK and user-cancel is reported as SDK_PAY_CHECKFAIL (-2).
            JsHelper.getInstance().PayCallBack(SDK_PAY_CHECKFAIL,0,"{}");
        }
    }
    //微信分享
    public  void ShareImg(String strpath,int type){
        Bitmap bmp = BitmapFactory.decodeFile(strpath);
        //初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 144, 96, true);
        // The full bitmap is recycled once the thumbnail exists. The thumbnail itself is recycled
        // inside bmpToByteArray.
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // type goes straight into scene, so the caller must pass a valid SDK scene value.
        req.scene = type;

        //调用api接口发送数据到微信
        api.sendReq(req);
    }
    private static String buildTransaction(final String type) {
        // For "img" this gives "img" followed by the current epoch milliseconds. For null it gives
        // only the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 100, so the thumbnail bytes are encoded at the least compression.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        // The byte array is taken before close, so a failing close is only printed and the data is
        // still returned.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    //解析返回的json 获取openid和accesstoken值，再获取用户信息
    private static class MyHandler extends Handler {
        /**
         * The handler holds its owner only weakly, so it does not keep a WeChatLogin alive.
         */
        private final WeakReference<WeChatLogin> weChatLoginWR;
        public MyHandler(WeChatLogin weChatLogin){
            weChatLoginWR = new WeakReference<WeChatLogin>(weChatLogin);
        }
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what){
                case 1:{
                    Bundle data = msg.getData();
                    try {
                        // Case 1 is the token reply. Its body sits under "result", and a missing
                        // openid or access_token ends in FailCallBack.
                        JSONObject json = new JSONObject(data.getString("result"));
                        String openId = json.getString("openid");
                        WeChatLogin.openId=openId;
                        String accessToken = json.getString("access_token");
                        // The profile request is tagged 4 and comes back to case 4 below.
                        WeChatLogin.accessToken=accessToken;
                        // 获取个人信息
                        NetworkUtil.sendWxAPI(WeChatLogin.handler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                                accessToken, openId), 4);
                    } catch (JSONException e) {
                        Log.e("GET_TOKEN失败", e.getMessage());
                        FailCallBack();
                    }
                }
                break;
                case 4:{
                    Bundle data = msg.getData();
                    try {
                        JSONObject json = new JSONObject(data.getString("result"));

                        String code = getcode(json.getString("nickname"));
                        String nickname =new String(json.getString("nickname").getBytes(code), StandardCharsets.UTF_8);
                        Log.i("nickname为",nickname);

                        if(CallType==0){
                            JsHelper.getInstance().BindCallBack(0, WeChatLogin.openId, nickname, 2, null, null);
                        }else if(CallType==1){
                            JsHelper.getInstance().LoginCallBack(0,WeChatLogin.openId, 2,null,null);
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        Log.e("GET_INFO失败", e.getMessage());
                        // Both parse failures and encoding failures report code 2 through the same
                        // route as an SDK error.
                        FailCallBack();
                    }
                }
            }
        }

    }
    // 获取token或用户信息失败
    private static void FailCallBack() {
        // Mirrors the error branch of LogincallFunction, reporting failure 2 according to
        // CallType.
        if(CallType==0){
            JsHelper.getInstance().BindCallBack(2, null,null, 2, null, null);
        }else if(CallType==1){
            JsHelper.getInstance().LoginCallBack(2,null, 2, null, null);
        }
    }
    // 返回第一个能原样编解码该字符串的字符集，都不行时返回空串
    private static String getcode (String str) {
        // Order matters: the first charset that round-trips is returned, and ISO-8859-1 is tried
        // before UTF-8.
        String[] encodings = new String[]{"ISO-8859-1", "UTF-8", "GB2312", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};
        for (int i = 0; i < encodings.length; i++) {
            try {
                if (str.equals(new String(str.getBytes(encodings[i]), encodings[i]))) {
                    return encodings[i];
                }
            } catch (Exception e) {
            }
        }
        // Reached only when no listed charset round-trips the string or all of them throw.
        return "";
    }
}
