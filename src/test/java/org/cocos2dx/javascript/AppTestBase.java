/*
 * Base for the AppActivity tests. Before each test it puts the static SDK answers back to fixed
 * defaults and builds AppActivity through its whole lifecycle. The helpers read scripts sent to JS
 * from ShadowLog under the bridge's tag. Because background work posts to the main looper, every
 * read first idles that looper, and awaitJs repeats reads to wait for threads.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import net.aihelp.init.AIHelpSupport;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts AppActivity as SplashActivity does, with the stand-ins at their defaults, and reads what
 * JS receives from the bridge's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppActivity activity;

    @Before
    public void startApp() {
        // These answers are static and shared across tests, so each test starts from them. With
        // these defaults, login fails with -102 and a Mi payment maps to '-1' (see ChannelTest).
        // Alipay status 6002 also maps to '-1'.
        MiCommplatform.loginCode = -102;
        MiCommplatform.account = null;
        MiCommplatform.payCode = -18003;
        MiCommplatform.exitCode = 0;
        IWXAPI.lastReq = null;
        IWXAPI.supportApi = 0;
        PayTask.resultStatus = "6002";
        UserInfo.response = null;
        PushAgent.aliases.clear();
        AIHelpSupport.userConfig = null;
        UMConfigure.oaid = "";
        // setup() runs create, start and resume, so the helper inits and launch-data copies in
        // onCreate are done before any test body.
        activity = Robolectric.buildActivity(AppActivity.class, launchIntent()).setup().get();
    }

    /**
     * Subclasses override this to launch with data; the default is an empty intent.
     */
    protected Intent launchIntent() {
        return new Intent();
    }

    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // After this, installed-app checks made through the package manager find the package, as
        // QQTest's support test relies on.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** The scripts JS has received, once the main looper has run what was posted to it. */
    protected List<String> js() {
        // Scripts posted to the main thread are logged only after the looper runs them.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    protected String lastJs() {
        shadowOf(Looper.getMainLooper()).idle();
        return lastLog(Cocos2dxJavascriptJavaBridge.TAG);
    }

    protected String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Returns null when nothing was logged under the tag.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    protected File writeImage(String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank ARGB PNG, so share code has a real, decodable file.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Waits for background threads until JS has received a script that starts with prefix. */
    protected String awaitJs(String prefix) throws InterruptedException {
        // This polls up to 500 times with 20 ms sleeps, about 10 seconds. Each pass rescans the
        // whole log, so an older matching script returns at once; callers that repeat a call reset
        // ShadowLog first.
        for (int i = 0; i < 500; i++) {
            for (String script : js()) {
                if (script.startsWith(prefix)) {
                    return script;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("JS got no " + prefix + " but " + js());
    }
}
