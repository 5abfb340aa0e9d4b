/*
 * Checks how the XiaoMi channel's PlatformHelper calls turn SDK answers into JS callbacks. Each
 * test sets a static MiCommplatform or PayTask field, calls the helper, and compares the script JS
 * received. The script's first argument is the app's own result code, so these tables pin the
 * mapping from each SDK code.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.cocos2dx.javascript.new2019.JavaHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ChannelTest extends AppTestBase {

    @Test
    public void xiaomiLoginGivesTheAccount() {
        MiCommplatform.loginCode = 0;
        MiCommplatform.account = new MiAccountInfo("mi-uid-1", "session-1", "O'Neil");

        PlatformHelper.PlatformLogin();

        // The single quote in the nickname reaches JS escaped: O'Neil becomes O\'Neil inside the
        // quoted argument.
        assertEquals("PlatformLoginCallBack('1','mi-uid-1','session-1','O\\'Neil','')", lastJs());
    }

    @Test
    public void xiaomiLoginFailures() {
        PlatformHelper.PlatformLogin();
        // With the default loginCode of -102, login fails with an empty uid, session and name. The
        // message names the code.
        assertEquals("PlatformLoginCallBack('0','','','','登录失败，code返回为-102')", lastJs());
        String[][] codes = {{"-12", "取消登录，code返回为-12"}, {"-18006", "登录操作正在进行中，code返回为-18006"},
                {"-7", "登录失败，其他原因code为-7"}};
        for (String[] code : codes) {
            MiCommplatform.loginCode = Integer.parseInt(code[0]);
            PlatformHelper.PlatformLogin();
            assertEquals("PlatformLoginCallBack('0','','','','" + code[1] + "')", lastJs());
        }
    }

    @Test
    public void xiaomiPayMapsTheSdkCode() {
        PlatformHelper.PlatformPay(0, "order-1", "gem_60", 600, "", "60 gems");
        // The second and third arguments stay '0' and '{}' for every code.
        assertEquals("unpaid by default", "PlatformPayCallBack('-1','0','{}')", lastJs());
        // Each pair is {SDK pay code, code given to JS}, e.g. -18004 becomes '-3'.
        int[][] codes = {{0, 1}, {-18006, -5}, {-18004, -3}, {-18003, -1}, {-18005, -2}};
        for (int[] code : codes) {
            MiCommplatform.payCode = code[0];
            PlatformHelper.PlatformPay(0, "order-1", "gem_60", 600, "", "60 gems");
            assertEquals("PlatformPayCallBack('" + code[1] + "','0','{}')", lastJs());
        }
    }

    @Test
    public void closeGameOnlyOnExitCode10001() {
        PlatformHelper.PlatformCloseGame();
        // Any exit code other than 10001 sends no script at all; 0 is tried here.
        assertEquals(0, js().size());
        MiCommplatform.exitCode = 10001;
        PlatformHelper.PlatformCloseGame();
        assertEquals("PlatformCloseCallBack('1','')", lastJs());
    }

    @Test
    public void fixedChannelAnswers() {
        PlatformHelper.PlatformInitSdk();
        assertEquals("PlatformInitSdkCallBack('1','')", lastJs());
        assertEquals("XiaoMi", JavaHelper.GetChannelName());
        // The AND equals 1 only if each of the five answers has its low bit set.
        assertEquals(1, PlatformHelper.PlatformHaveLogin() & PlatformHelper.PlatformHavePay() & PlatformHelper.PlatformHaveCloseGame()
                & PlatformHelper.PlatformHaveUnderAge() & PlatformHelper.PlatformHaveCardId());
        // The OR is 0 only if both answers are exactly 0.
        assertEquals(0, PlatformHelper.PlatformHaveSubscribe() | PlatformHelper.PlatformPayModelIsOrder());
        assertEquals("", PlatformHelper.PlatformGetPolicySuffix());
    }

    @Test
    public void storeOpensTheMarketAppOrElseTheWebPage() {
        JavaHelper.ChangeToStore();
        // Without an app that resolves the market intent, ChangeToStore opens the web page.
        assertEquals("https://game.xiaomi.com/game/62361241", shadowOf(activity).getNextStartedActivity().getDataString());

        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.xiaomi.market";
        market.activityInfo.name = "com.xiaomi.market.ui.AppDetailActivity";
        Intent details = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvofen.new2019.mi"));
        // Once the market app resolves the market details URI, ChangeToStore starts that app with
        // that URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(details, market);

        JavaHelper.ChangeToStore();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.xiaomi.market", started.getComponent().getPackageName());
        assertEquals("market://details?id=com.valvofen.new2019.mi", started.getDataString());
    }

    @Test
    public void alipayMapsTheResultStatus() throws Exception {
        // Each pair is {Alipay resultStatus, code given to JS}. 8000 and 6004 both map to '-5'.
        String[][] statuses = {{"9000", "1"}, {"6001", "-3"}, {"8000", "-5"}, {"6004", "-5"}, {"6002", "-1"}, {"4000", "-2"}};
        for (String[] status : statuses) {
            PayTask.resultStatus = status[0];
            // APay answers from another thread, and awaitJs would otherwise match the previous
            // round's PayCallBack.
            ShadowLog.reset();
            JavaHelper.APay("app_id=1&biz_content=x");
            assertEquals("PayCallBack('" + status[1] + "','0','{}')", awaitJs("PayCallBack"));
        }
    }
}
