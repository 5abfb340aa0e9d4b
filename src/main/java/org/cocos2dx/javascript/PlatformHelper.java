/*
 * Links the Cocos2d-x JavaScript layer to the MiCommplatform game SDK, the WeChat and AlipayPay
 * helpers, and the Android store app. JS calls the static entry points. SDK results come back
 * through listeners that call the ...CallBack methods, and those queue a JS function call onto the
 * GL thread through evalString. Every SDK call uses the static activity stored by init, so init
 * has to run before any other entry point. Several Platform* methods return fixed flags that tell
 * JS which features this channel offers.
 */
package org.cocos2dx.javascript;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;

public class PlatformHelper {

    /**
     * Created lazily on the first getInstance call, with no locking. Only init is an instance
     * method; everything else is static.
     */
    private static PlatformHelper mInstace = null;

    /**
     * Set by init and read by every SDK call and callback. Until init runs it is null, so the
     * callbacks' runOnGLThread throws and their catch blocks drop the call.
     */
    private static Cocos2dxActivity mainActive;

    public static PlatformHelper getInstance(){
        if (mInstace == null){
            mInstace = new PlatformHelper();
        }
        return mInstace;
    }

    public static Cocos2dxActivity GetMainActive() {
        return mainActive;
    }

    /**
     * Stores the activity before telling the SDK the user agreed, because that call and every
     * later one need it.
     */
    public void init(Cocos2dxActivity app) {
        mainActive = app;
        MiCommplatform.getInstance().onUserAgreed(mainActive);//游戏sdk初始化
    }


    /**
     * Does no SDK work. JS is told straight away that init succeeded, with '1' and an empty
     * message.
     */
    public static void PlatformInitSdk() {
        PlatformInitSdkCallBack();
    }

    public static void PlatformLogin(){

         // The listener turns the SDK result code into a PlatformLoginCallBack. On success it
         // sends '1' with the uid, the session id as token and the nickname. Otherwise it sends
         // '0' with empty fields and a message naming the code; for example, code -102 gives '0'
         // and the -102 failure text.
         MiCommplatform.getInstance().miLogin(mainActive, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo arg1) {
                String dataStr;
                switch (code) {
                    case 0:
                        String uid = arg1.getUid();
                        String sessionId = arg1.getSessionId();
                        String nickname = arg1.getNikename();
                        // dataStr only feeds the log line, which shows the session id as "***".
                        // The real value goes only to the JS callback.
                        dataStr = String.format("{\"uid\":\"%s\",\"token\":\"%s\",\"nickname\":%s}", uid, "***", nickname);
                        Log.i("dataStr为", dataStr);
                        PlatformLoginCallBack("1", uid, sessionId, nickname, "");

                        /**
                         * 登录成功
                         */
                        break;
                    case -12:
                        /**
                         * 取消登录
                         */
                        PlatformLoginCallBack("0", "", "", "", "取消登录，code返回为-12");
                        break;
                    case -18006:
                        /**
                         * 操作正在进行中
                         * 此时不能重复请求登录操作
                         */
                        PlatformLoginCallBack("0", "", "", "", "登录操作正在进行中，code返回为-18006");
                        break;
                    case -102:
                        /**
                         * 登录失败
                         */
                        PlatformLoginCallBack("0", "", "", "", "登录失败，code返回为-102");
                        break;
                    default:
                        /**
                         * 登录失败
                         */
                        PlatformLoginCallBack("0", "", "", "", String.format("登录失败，其他原因code为%d", code));
                        break;
                }
            }
        });
    }

    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_PAY_UNSUPPORTSUBS =-6;
    private static final int SDK_PAY_CANCLE = -3;      // 玩家取消支付
    private static final int SDK_PAY_PENDING = -5;      //支付操作正在进行中
    private static final int SDK_PAY_CHECKFAIL = -2;    // 支付失败，授权校验失败
    private static final int SDK_PAY_CONNECTEAIL =-1;     // 支付连接失败
    private static final int SDK_PAY_NOPAYl= -4;         //部分支付方式不可用-充值
    private static final int SDK_PAY_SUCCRESED= 1;     // 支付成功，或订阅成功

    /**
     * The SDK order is built from OrderId as the CP order id and Prize as the amount. The pay
     * result arrives later through the listener, not as a return value.
     */
    public static void PlatformPay(int bSubScribe,String OrderId, final String ProductId
            , int Prize, String platformData, final String ShowName) {


        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(OrderId);
        miBuyInfo.setCpUserInfo("cpUserInfo");
        miBuyInfo.setAmount(Prize);
        Log.i("开始渠道支付","");
        MiCommplatform.getInstance().miUniPay(mainActive, miBuyInfo,
                new OnPayProcessListener(){
                    @Override
                    public void finishPayProcess(int code) {
                        // SDK codes become this class's result constants. 0 becomes
                        // SDK_PAY_SUCCRESED (1), -18006 becomes pending (-5), -18004 cancel (-3)
                        // and -18003 connection failure (-1). Any other code, such as -18005,
                        // falls to SDK_PAY_CHECKFAIL (-2). iCode is always 0 and the message
                        // always "{}".
                        switch (code) {
                            case 0:
                                Log.i("渠道购买成功","");
                                PlatformPayCallBack(SDK_PAY_SUCCRESED,0,"{}");
                                break;
                            case -18006:
                                PlatformPayCallBack(SDK_PAY_PENDING,0,"{}");
                                break;
                            case -18004:
                                PlatformPayCallBack(SDK_PAY_CANCLE,0,"{}");
                                break;
                            case -18003:
                                PlatformPayCallBack(SDK_PAY_CONNECTEAIL,0,"{}");
                                break;
                            default:
                                PlatformPayCallBack(SDK_PAY_CHECKFAIL,0,"{}");
                                break;
                        }
                    }
                });
    }

    public static void PlatformReportUserGameInfo(String roleInfoStr) {
        /*
         * 上报用户游戏信息
         * */

    }

    /**
     * Creates a new IWXAPI on each call. Returns 1 only when WeChat is installed and its supported
     * API level is at least the threshold in the check; otherwise 0.
     */
    public static int bSupportWXServiceChat(){
        IWXAPI api = WXAPIFactory.createWXAPI(mainActive, "YOUR_WECHAT_APP_ID");
        // 需要已安装微信且版本支持客服会话
        if(api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 671090490){
            return 1;
        }
        return 0;
    }
    /**
     * Sends a customer-service chat request built from the given corp id and URL. Nothing is
     * returned, and no response is read here.
     */
    public static void OpenWXServiceChat(String corpId, String corpUrl){

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(mainActive, "YOUR_WECHAT_APP_ID");
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();

        req.corpId = corpId;
        req.url = corpUrl;
        api.sendReq(req);

    }

    /**
     * Support check, bind and login are all delegated to the WeChatLogin singleton.
     */
    public static int bSupportWeChatLogin(){
        return  WeChatLogin.getInstance().bSupport();
    }

    public static void WeChatBind(){
        WeChatLogin.getInstance().Bind();
    }

    public static void WeChatLogin(){
        WeChatLogin.getInstance().login();
    }

    /**
     * These Platform* queries return fixed flags for this channel. They give 1 for login, pay,
     * close-game, under-age and card id, 0 for subscription and the order pay model, and an empty
     * policy suffix.
     */
    public static int PlatformHaveLogin(){
        return 1;
    }

    public static int PlatformHavePay(){
        return 1;
    }

    public static void PlatformCompleteOrder(String OrderIdList) {
        /*
         补单和完成订单用
         * */

    }

    public static int PlatformHaveCloseGame(){
        return 1;
    }

    public static int PlatformHaveSubscribe(){
        return 0;
    }

    public static int PlatformHaveUnderAge(){
        return 1;
    }

    public static int PlatformHaveCardId(){
        return 1;
    }

    public static String PlatformGetPolicySuffix(){
        return "";
    }

    public static int PlatformPayModelIsOrder(){
        return 0;
    }

    /**
     * Asks the SDK to run its exit flow. JS gets PlatformCloseCallBack only when the listener
     * receives code 10001; any other code sends nothing back.
     */
    public static void PlatformCloseGame() {

         MiCommplatform.getInstance().miAppExit(mainActive, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    PlatformHelper.PlatformCloseCallBack();
                }
            }
        });
    }

    public static void ReplacementOrder() {

    }

    //回调函数Start********************************************************************************************

    // 转义后放入JS单引号字符串
    public static String escapeJs(String value) {
        // Null passes through unchanged, and String.format then prints it as null inside the
        // quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before the other replacements so the escapes those add are not
        // doubled again. For example, O'Neil becomes O\'Neil and C:\x becomes C:\\x.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Each callback wraps evalString in runOnGLThread so the JS runs on the engine's GL thread.
     * Exceptions thrown while queuing are swallowed, so a failed callback leaves JS with no reply.
     */
    public static void PlatformInitSdkCallBack(){
        try {
            GetMainActive().runOnGLThread(()->{
                Cocos2dxJavascriptJavaBridge.evalString(String.format("PlatformInitSdkCallBack('%s','%s')","1",""));
            });
        } catch (Exception e) {
        }
    }
    public static void PlatformLoginCallBack(final String isFail,final String uid,final String token,final String nickname,final String MsgStr){
        try {
            GetMainActive().runOnGLThread(()->{
                // Every field is escaped because uid, nickname and messages come from the SDK and
                // are placed inside single quotes. The log line below uses the raw values, with
                // the token shown as ***.
                String message=String.format("PlatformLoginCallBack('%s','%s','%s','%s','%s')",escapeJs(isFail),escapeJs(uid),escapeJs(token),escapeJs(nickname),escapeJs(MsgStr));
                Log.i("登录回调返回",String.format("PlatformLoginCallBack('%s','%s','%s','%s','%s')",isFail,uid,"***",nickname,MsgStr));
                Cocos2dxJavascriptJavaBridge.evalString(message);
            });
        } catch (Exception e) {
        }
    }
    public static void PlatformPayCallBack(final int iResult,final int iCode,final String msgStr){
        try {
            GetMainActive().runOnGLThread(()->{
                String reustStr=String.format("%d",iResult);
                String codeStr=String.format("%d",iCode);
                Log.i("支付回调result返回",reustStr);
                Log.i("支付回调code返回",codeStr);
                // Only the two numbers are formatted here. msgStr is placed in quotes as given,
                // and PlatformPay always passes "{}".
                Cocos2dxJavascriptJavaBridge.evalString(String.format("PlatformPayCallBack('%s','%s','%s')",reustStr,codeStr,msgStr));
            });
        } catch (Exception e) {
        }
    }
    public static void PlatformCloseCallBack(){
        try {
            GetMainActive().runOnGLThread(()->{
                Cocos2dxJavascriptJavaBridge.evalString(String.format("PlatformCloseCallBack('%s','%s')","1",""));
            });
        } catch (Exception e) {
        }
    }

    /**
     * Alipay and WeChat payments go to their own singletons with the order string from JS.
     */
    public static void APay(final String orderStr) {
        AlipayPay.getInstance().Pay(orderStr);
    }

    public static void WPay(final String orderStr) throws JSONException {
        WeChatLogin.getInstance().Pay(orderStr);
    }

    public static void ChangeToStore() {
        try {

            // Builds a market details URI for this app's package, then looks for installed
            // activities that can open it.
            Uri uri = Uri.parse("market://details?id=" + GetMainActive().getPackageName());

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PackageManager packageManager = GetMainActive().getPackageManager();

            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);

            if (resolveInfoList.size() > 0) {

                for (int i = 0; i < resolveInfoList.size(); i++) {

                    ResolveInfo resolveInfo = resolveInfoList.get(i);

                    String packageName = resolveInfo.activityInfo.packageName;

                    // Only the one store package compared here is launched explicitly, through its
                    // component name. If none matches, or anything throws, the web store page
                    // opens instead.
                    if (packageName.toLowerCase().equals("com.xiaomi.market")) {

                        Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);

                        intent2.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));

                        GetMainActive().startActivity(intent2);

                        return;

                    }
                }
            }

            GoToWebStore();
        } catch (Exception e) {
            e.printStackTrace();
            GoToWebStore();
        }

    }

    /**
     * Opens a fixed store web page in a new task. Failures are only printed.
     */
    public static void GoToWebStore(){
        try {
            Uri uri = Uri.parse("https://game.xiaomi.com/game/62361241");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GetMainActive().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fixed channel tag reported to JS.
     */
    public static String GetChannelName() {
        return "XiaoMi";
    }

}
