/*
 * Checks WeChat login, bind, pay, share and service chat. Requests the app sends are read from
 * IWXAPI.lastReq, and WeChat's replies are played by building WXEntryActivity or
 * WXPayEntryActivity with the answer as extras. The HTTPS calls that follow a login are answered
 * in process by a URL handler, so the tests can steer the token and user-info steps by the code
 * they pass.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.valvofen.new2019.mi.wxapi.WXEntryActivity;
import com.valvofen.new2019.mi.wxapi.WXPayEntryActivity;

import org.cocos2dx.javascript.new2019.JavaHelper;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class WeChatTest extends AppTestBase {
    /** The WeChat OAuth server's part, played for every https request the app makes. */
    static final List<String> requests = new ArrayList<>();

    static {
        // URL allows one stream handler factory per JVM and throws if set twice, so it is
        // installed once here. Returning null for other protocols leaves the JVM's own handlers in
        // use.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpURLConnection(url) {
                    @Override
                    public InputStream getInputStream() {
                        // Every HTTPS URL read is kept, so a test can count the calls, e.g. two
                        // for a login.
                        requests.add(url.toString());
                        // A code starting with CODE yields token TOKEN plus its next character, so
                        // CODE7 gives TOKEN7. Only TOKEN7 gets user info. CODE8 therefore passes
                        // the token step but fails user info, and a code like EXPIRED fails at the
                        // token step.
                        String body = url.getPath().equals("/sns/oauth2/access_token") && url.getQuery().contains("code=CODE")
                                ? "{\"openid\":\"wx-open-1\",\"access_token\":\"TOKEN" + url.getQuery().split("code=CODE")[1].charAt(0) + "\"}"
                                : url.getPath().equals("/sns/userinfo") && url.getQuery().contains("access_token=TOKEN7")
                                ? "{\"openid\":\"wx-open-1\",\"nickname\":\"小明\"}" : "{}";
                        return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
                    }

                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }
                };
            }
        });
    }

    private WXEntryActivity weChatAnswers(int type, int errCode) {
        // CODE7 lets the token and user-info steps both succeed.
        return weChatAnswers(type, errCode, "CODE7");
    }

    private WXEntryActivity weChatAnswers(int type, int errCode, String code) {
        Intent answer = new Intent(activity, WXEntryActivity.class)
                .putExtra("type", type).putExtra("errCode", errCode).putExtra("code", code);
        // This builds the entry activity with the answer as its launch intent, the way WeChat
        // would start it.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    @Test
    public void loginAsksForTokenAndUserInfo() throws Exception {
        install("com.tencent.mm");
        requests.clear();

        JavaHelper.loginWithSocial(2);
        // Login must request the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) IWXAPI.lastReq).scope);
        WXEntryActivity entry = weChatAnswers(ConstantsAPI.COMMAND_SENDAUTH, 0);

        assertEquals("loginWithSocialCallBack('0','wx-open-1','2','null','null')", awaitJs("loginWithSocialCallBack"));
        assertTrue(entry.isFinishing());
        // One token request and one user-info request.
        assertEquals(2, requests.size());
    }

    @Test
    public void bindGivesTheNickname() throws Exception {
        install("com.tencent.mm");

        JavaHelper.bindWithSocial(2);
        weChatAnswers(ConstantsAPI.COMMAND_SENDAUTH, 0);

        assertEquals("bindWithSocialCallBack('0','wx-open-1','小明','2','null','null')", awaitJs("bindWithSocialCallBack"));
    }

    @Test
    public void cancelAndErrorAnswers() {
        JavaHelper.loginWithSocial(2);
        // Without WeChat installed no request is sent, yet the answers below still reach JS.
        assertNull("WeChat is not installed", IWXAPI.lastReq);
        weChatAnswers(ConstantsAPI.COMMAND_SENDAUTH, -2);
        // errCode -2 gives '1' and -1 gives '2', and no HTTP call is made.
        assertEquals("loginWithSocialCallBack('1','null','2','null','null')", lastJs());
        weChatAnswers(ConstantsAPI.COMMAND_SENDAUTH, -1);
        assertEquals("loginWithSocialCallBack('2','null','2','null','null')", lastJs());

        JavaHelper.bindWithSocial(2);
        weChatAnswers(ConstantsAPI.COMMAND_SENDAUTH, -2);
        assertEquals("bindWithSocialCallBack('1','null','null','2','null','null')", lastJs());
    }

    @Test
    public void tokenOrUserInfoErrorFailsTheLoginOrBind() throws Exception {
        install("com.tencent.mm");
        JavaHelper.loginWithSocial(2);
        weChatAnswers(ConstantsAPI.COMMAND_SENDAUTH, 0, "EXPIRED");
        assertEquals("loginWithSocialCallBack('2','null','2','null','null')", awaitJs("loginWithSocialCallBack"));

        JavaHelper.bindWithSocial(2);
        weChatAnswers(ConstantsAPI.COMMAND_SENDAUTH, 0, "CODE8");
        assertEquals("bindWithSocialCallBack('2','null','null','2','null','null')", awaitJs("bindWithSocialCallBack"));
    }

    @Test
    public void payResultReachesJs() throws Exception {
        install("com.tencent.mm");
        JavaHelper.WPay("{\"appid\":\"a\",\"partnerid\":\"p\",\"prepayid\":\"pre-1\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}");
        PayReq req = (PayReq) IWXAPI.lastReq;
        assertEquals("pre-1", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);

        // Each pair is {WeChat errCode, code given to JS}, e.g. -2 becomes '-3'. Every entry
        // activity must finish after answering.
        int[][] results = {{0, 1}, {-2, -3}, {-1, -2}};
        for (int[] result : results) {
            Intent answer = new Intent(activity, WXPayEntryActivity.class)
                    .putExtra("type", ConstantsAPI.COMMAND_PAY_BY_WX).putExtra("errCode", result[0]);
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
            assertEquals("PayCallBack('" + result[1] + "','0','{}')", lastJs());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void shareSendsTheImageToFriendsOrMoments() throws Exception {
        install("com.tencent.mm");
        File image = writeImage("share.png", 300, 200);

        JavaHelper.ShareWithImage(2, image.getPath());
        SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.lastReq;
        // Share type 2 sends to scene 0, the friend chat; type 3 below sends to scene 1, moments.
        // Both the image and its thumbnail must have bytes.
        assertEquals(0, req.scene);
        assertTrue(req.message.mediaObject.imageData.length > 0);
        assertTrue(req.message.thumbData.length > 0);
        assertEquals("shareImageCallBack('1')", lastJs());

        JavaHelper.ShareWithImage(3, image.getPath());
        assertEquals(1, ((SendMessageToWX.Req) IWXAPI.lastReq).scene);
        // The share reply is also handled by WXEntryActivity, which must finish.
        assertTrue(weChatAnswers(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, 0).isFinishing());
    }

    @Test
    public void serviceChatNeedsARecentWeChat() {
        // WeChat is not installed yet, so the check fails before any API level is read.
        assertEquals(0, JavaHelper.bSupportWXServiceChat());
        install("com.tencent.mm");
        IWXAPI.supportApi = 671090490;
        // With the app installed and IWXAPI.supportApi set to 671090490, the check reports
        // support.
        assertEquals(1, JavaHelper.bSupportWXServiceChat());

        JavaHelper.OpenWXServiceChat("corp-1", "https://work.example/kf");
        WXOpenCustomerServiceChat.Req req = (WXOpenCustomerServiceChat.Req) IWXAPI.lastReq;
        assertEquals("corp-1", req.corpId);
        assertEquals("https://work.example/kf", req.url);
    }
}
