package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

import com.valvofen.new2019.mi.R;

/**
 * The launcher. Until the user has agreed, it shows the user agreement and privacy dialog; the
 * answer is kept as "PrivacyPolicy" in the "data" preferences, where JavaHelper reads it.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("PrivacyPolicy", false)) {
            startGame();
            return;
        }
        final CommonTipDialog dialog = new CommonTipDialog(this);
        dialog.setTitleText(getString(R.string.privacy_title))
                .setDetailText(getString(R.string.privacy_detail))
                .setDetermineText(getString(R.string.privacy_agree))
                .setCancelText(getString(R.string.privacy_disagree))
                .setSelectLay(true)
                .setUserGreement(true)
                .setOnClickSelectListener(new CommonTipDialog.OnClickSelectListener() {
                    @Override
                    public void onDetermineClick() {
                        sharedPreferences.edit().putBoolean("PrivacyPolicy", true).commit();
                        dialog.dismiss();
                        startGame();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.show();
    }

    // The launch URL travels on to AppActivity, which keeps it for GetLaunchParameter.
    private void startGame() {
        startActivity(new Intent(this, AppActivity.class).setData(getIntent().getData()));
        finish();
    }

    /**
     * Shows document type (1 to 3, as MyClickableSpan gives it) of the agreement_urls array.
     */
    public void toWebView(int type) {
        WebView webView = new WebView(this);
        webView.loadUrl(getResources().getStringArray(R.array.agreement_urls)[type - 1]);
        Dialog dialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.show();
    }
}
