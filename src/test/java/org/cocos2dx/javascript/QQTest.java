/*
 * Checks QQ login, bind, share and the installed-app checks. Login or bind starts QQ for a result;
 * qqAnswers plays QQ's reply back through AppActivity.onActivityResult; the callback script JS
 * receives is then compared. Binding also fetches user info, whose reply comes from the static
 * UserInfo.response and reaches JS off the main thread.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.connect.UserInfo;

import org.cocos2dx.javascript.new2019.JavaHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

public class QQTest extends AppTestBase {
    /**
     * expires_in and the other values are strings, as the login reply is given here.
     */
    private static final String SESSION = "{\"access_token\":\"qq-token\",\"expires_in\":\"7776000\",\"openid\":\"qq-open-1\"}";

    /** QQ's answer to the login request it was started with, back through AppActivity.onActivityResult. */
    private void qqAnswers(int resultCode, String response) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // This fails the test unless the last call really started QQ for a result with request
        // code 11101.
        assertEquals(11101, request.requestCode);
        shadow.receiveResult(request.intent, resultCode, new Intent().putExtra("response", response));
    }

    @Test
    public void loginGivesTheOpenId() {
        JavaHelper.loginWithSocial(3);
        qqAnswers(Activity.RESULT_OK, SESSION);

        // A successful login gives code '0' and the openid; the last two arguments are 'null'.
        assertEquals("loginWithSocialCallBack('0','qq-open-1','3','null','null')", lastJs());
    }

    @Test
    public void bindFetchesTheNickname() throws Exception {
        UserInfo.response = new JSONObject("{\"nickname\":\"小红's\",\"figureurl\":\"https://qq.example/f.png\"}");

        JavaHelper.bindWithSocial(3);
        qqAnswers(Activity.RESULT_OK, SESSION);

        // The nickname comes from UserInfo.response, and its quote is escaped for JS. Bind answers
        // off the main thread, hence awaitJs.
        assertEquals("bindWithSocialCallBack('0','qq-open-1','小红\\'s','3','null','null')", awaitJs("bindWithSocialCallBack"));
    }

    @Test
    public void failedEmptyAndCancelledAnswers() throws Exception {
        JavaHelper.loginWithSocial(3);
        qqAnswers(Activity.RESULT_OK, "{}");
        JavaHelper.loginWithSocial(3);
        qqAnswers(Activity.RESULT_OK, "<html>busy</html>");
        // A reply without the session fields and a reply that is not JSON each give code '2'.
        assertEquals(Collections.nCopies(2, "loginWithSocialCallBack('2','null','3','null','null')"), js());

        // A user-info reply with a non-zero ret fails the bind even though login succeeded.
        UserInfo.response = new JSONObject("{\"ret\":100030,\"msg\":\"no right\"}");
        JavaHelper.bindWithSocial(3);
        qqAnswers(Activity.RESULT_OK, SESSION);
        assertEquals("bindWithSocialCallBack('2','null','null','3','null','null')", awaitJs("bindWithSocialCallBack"));

        JavaHelper.bindWithSocial(3);
        qqAnswers(Activity.RESULT_CANCELED, null);
        // A cancelled bind gives '1' with empty openid and nickname, where the failures above give
        // null.
        assertEquals("bindWithSocialCallBack('1','','','3','null','null')", lastJs());
    }

    @Test
    public void shareSendsTheImagePathToQQ() {
        JavaHelper.ShareWithImage(4, "/sdcard/share.png");

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", share.getPackage());
        assertEquals("/sdcard/share.png", share.getStringExtra("imageLocalUrl"));
        // The share intent goes straight to the QQ package with the local path, and JS is told '1'
        // at once.
        assertEquals("shareImageCallBack('1')", lastJs());
    }

    @Test
    public void supportFollowsTheInstalledApps() {
        assertEquals(0, JavaHelper.bSupportSocialBind(2));
        assertEquals(0, JavaHelper.bSupportSocialBind(3));
        // Type 1 is supported without any app installed; types 2 and 3 need their apps.
        assertEquals(1, JavaHelper.bSupportSocialBind(1));
        assertEquals("0, 0, 0, 0", JavaHelper.GetCanShareList());

        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        assertEquals(1, JavaHelper.bSupportSocialBind(2));
        assertEquals(1, JavaHelper.bSupportSocialBind(3));
        assertEquals(1, JavaHelper.GetCanShareWithImage(4));
        // The first share entry stays 0; the other three become 1 once both apps are installed.
        assertEquals("0, 1, 1, 1", JavaHelper.GetCanShareList());
    }
}
