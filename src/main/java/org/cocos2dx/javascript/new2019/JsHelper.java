/*
 * Relays results from Android-side login, binding, payment, permission, sharing and image picking
 * into the Cocos2d-x JavaScript layer. A shared instance comes from getInstance and must receive
 * the activity through init before any callback. Each public callback then queues a Runnable on
 * the activity's GL thread, where a JavaScript call string is built and passed to
 * Cocos2dxJavascriptJavaBridge.evalString. Every argument is written into the script as a quoted
 * string literal, so the JavaScript functions receive strings even for numeric codes. Any
 * exception while queueing, including a null activity before init, is caught and dropped.
 */
package org.cocos2dx.javascript.new2019;

import android.util.Log;

import org.cocos2dx.javascript.PlatformHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JsHelper {
    /**
     * Set only by init and null until then, so a callback made earlier throws inside its try block
     * and is silently skipped.
     */
    private Cocos2dxActivity mActivity = null;

    private static JsHelper instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; the constructor
     * is also public, so separately built instances keep their own activity.
     */
    public static JsHelper getInstance() {
        if (instance == null) {
            instance = new JsHelper();
        }
        return instance;
    }

    public JsHelper() {

    }

    public void init(Cocos2dxActivity activity) {
        this.mActivity = activity;
    }

    public void setUserImageResultByString(final int Refresh, final String pResult) {
        try {
            // The script runs on the GL thread rather than on the caller's thread; exceptions
            // thrown later inside run are not covered by this catch.
            this.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Only a Refresh value of 1 triggers the JavaScript call; any other value
                    // makes the posted task do nothing.
                    if (Refresh == 1) {
                        Cocos2dxJavascriptJavaBridge.evalString(JS_getUserImageResult(pResult));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public void LoginCallBack(final int errorcode, final String sign, final int type, final String wxcode, final String tel) {
        try {
            this.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(Js_loginWithSocialCallBack(errorcode, sign, type, wxcode, tel));
                }
            });
        } catch (Exception e) {

        }
    }

    public void BindCallBack(final int errorcode, final String uid, final String openid, final int type, final String wxcode, final String tel) {
        try {
            this.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(Js_bindWithSocialCallBack(errorcode, uid, openid, type, wxcode, tel));
                }
            });
        } catch (Exception e) {

        }
    }

    //支付回调
    public void PayCallBack(final int iResult, final int iCode, final String msgStr) {
        try {
            this.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Both integers become decimal text and only msgStr goes through
                    // PlatformHelper.escapeJs; every argument is single-quoted, e.g. iResult 0 and
                    // iCode 2 start the call as PayCallBack('0','2',...).
                    String jsMethod = String.format("PayCallBack('%s','%s','%s')", String.format("%d", iResult), String.format("%d", iCode), PlatformHelper.escapeJs(msgStr));
                    Log.i("jsMethod为", jsMethod);
                    Cocos2dxJavascriptJavaBridge.evalString(jsMethod);
                }
            });
        } catch (Exception e) {

        }
    }

    //权限回调
    public void PermissionStateCallBack(final int iState) {
        try {
            this.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // An iState of 1 produces PermissionStateCallBack('1').
                    String jsMethod = String.format("PermissionStateCallBack('%s')", String.format("%d", iState));
                    Cocos2dxJavascriptJavaBridge.evalString(jsMethod);
                }
            });
        } catch (Exception e) {

        }
    }

    public void SwitchPlatformAccount() {
        try {
            this.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("SwitchPlatformAccount()");
                }
            });
        } catch (Exception e) {

        }
    }

    public void ShareCallBack(final int pResult) {
        try {
            this.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // %s applied to an int formats its decimal value, so a pResult of 1 evaluates
                    // shareImageCallBack('1').
                    String jsMethod = String.format("shareImageCallBack('%s')", pResult);
                    Cocos2dxJavascriptJavaBridge.evalString(jsMethod);
                }
            });
        } catch (Exception e) {

        }
    }

    private String Js_loginWithSocialCallBack(final int errorcode, final String sign, final int type, final String wxcode, final String tel) {
        // Arguments go in the order errorcode, sign, type, wxcode, tel; strings are inserted as
        // given, and a null string appears as the text null inside its quotes.
        String jsMethod = String.format("loginWithSocialCallBack('%s','%s','%s','%s','%s')",
                errorcode,
                sign,
                type,
                wxcode,
                tel);
        Log.i("LoginjsMethod为", jsMethod);
        return jsMethod;
    }


    private String Js_bindWithSocialCallBack(final int errorcode, final String uid, final String openid, final int type, final String wxcode, final String tel) {
        // Unlike the login string, openid goes through PlatformHelper.escapeJs here; uid, wxcode
        // and tel are inserted as given.
        String jsMethod = String.format("bindWithSocialCallBack('%s','%s','%s','%s','%s','%s')",
                errorcode,
                uid,
                PlatformHelper.escapeJs(openid),
                type,
                wxcode,
                tel);
        return jsMethod;
    }

    /**
     * Wraps data in double quotes with no escaping, so data abc yields customImgCallBack("abc").
     */
    private String JS_getUserImageResult(final String data) {
        StringBuilder sb = new StringBuilder(1024);
        sb.append("customImgCallBack");
        sb.append("(");
        sb.append("\"");
        sb.append(data);
        sb.append("\"");
        sb.append(")");
        return sb.toString();
    }

}
