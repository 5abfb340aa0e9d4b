/*
 * Starts the game screen: onCreate hands this activity to each singleton helper's init, then
 * copies the launch data that JavaHelper's static fields hold for later queries (launch URL,
 * intranet flag, device OAID). onAttachedToWindow adds the display-cutout margins once the window
 * exists. Results from started activities go to both QQLogin and ImageHelper; permission answers
 * go to JavaHelper. The receivers match request codes themselves, and ImageHelper ignores any code
 * that is not its own.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.umeng.commonsdk.UMConfigure;
import com.valvofen.new2019.mi.BuildConfig;

import net.aihelp.init.AIHelpSupport;

import org.cocos2dx.javascript.new2019.DownloadAndroidApk;
import org.cocos2dx.javascript.new2019.ImageHelper;
import org.cocos2dx.javascript.new2019.JavaHelper;
import org.cocos2dx.javascript.new2019.JsHelper;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen. It inits every helper with itself, on the main thread, and forwards the results
 * that the SDKs and JavaHelper wait for.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImageHelper reaches the activity through JavaHelper.GetMainActive(), so JavaHelper must
        // be initialised here before any image request is made.
        PlatformHelper.getInstance().init(this);
        JavaHelper.getInstance().init(this);
        JsHelper.getInstance().init(this);
        QQLogin.getInstance().init(this);
        WeChatLogin.getInstance().init(this);
        AlipayPay.getInstance().init(this);
        DownloadAndroidApk.getInstance().init(this);

        Uri openUrl = getIntent().getData();
        JavaHelper.sOpenUrl = openUrl != null ? openUrl.toString() : "";
        // This is copied again on every create, so a runtime change to bIntranet lasts only until
        // the next AppActivity is built.
        JavaHelper.bIntranet = BuildConfig.bIntranet;
        // The OAID arrives through a callback, possibly after onCreate returns. Until then
        // OAIDStrng keeps its earlier value.
        UMConfigure.getOaid(this, oaid -> JavaHelper.OAIDStrng = oaid);

        // The callback is registered before init, so a synchronous init cannot finish before
        // anyone is listening.
        AIHelpSupport.setOnAIHelpInitializedCallback(() -> JavaHelper.setbAIHelpInit(true));
        AIHelpSupport.init(this, "YOUR_AIHELP_APP_KEY", "YOUR_AIHELP_DOMAIN", "YOUR_AIHELP_APP_ID");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // DisplayCutout exists only from API 28. Root insets can still be null here, and without a
        // cutout both margins keep their previous values.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
            if (cutout != null) {
                JavaHelper.screenTopMargin = cutout.getSafeInsetTop();
                JavaHelper.screenBottomMargin = cutout.getSafeInsetBottom();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both receivers. ImageHelper returns early unless the code is 100 or
        // 101 and the result is RESULT_OK with data.
        QQLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        ImageHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JavaHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
