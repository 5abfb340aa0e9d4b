/*
 * Checks the launcher's privacy flow: the dialog shown on first launch, what each button does, the
 * document links in its text, and the skip once "PrivacyPolicy" is stored. Each launch builds
 * SplashActivity with a VIEW-style URI so the tests can see it carried on to AppActivity. Dialogs
 * are found through ShadowDialog's latest dialog, and the saved answer is read straight from the
 * "data" preferences.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvofen.new2019.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN, Uri.parse("overlord://open?room=7"))).setup().get();
    }

    private boolean agreed(Context context) {
        // The same file and key that SplashActivity writes on agreement; false when never written.
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("PrivacyPolicy", false);
    }

    @Test
    public void firstLaunchShowsThePrivacyDialogWithItsLinks() {
        SplashActivity splash = launch();
        CommonTipDialog dialog = (CommonTipDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.privacy_title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.determine_text)).getText().toString());
        assertEquals("不同意", ((TextView) dialog.findViewById(R.id.cancel_text)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.select_lay).getVisibility());
        // Both the select row and its divider must show, because SplashActivity asks for
        // setSelectLay(true).
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.line).getVisibility());

        Spanned detail = (Spanned) ((TextView) dialog.findViewById(R.id.text_user_greement)).getText();
        // The detail text must carry exactly three clickable spans. They are expected in text
        // order, matching the titles below.
        MyClickableSpan[] links = detail.getSpans(0, detail.length(), MyClickableSpan.class);
        assertEquals(3, links.length);
        String[] titles = {"《游戏用户服务协议》", "《隐私保护政策》", "《第三方信息共享清单》"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], detail.subSequence(detail.getSpanStart(links[i]), detail.getSpanEnd(links[i])).toString());
        }
    }

    @Test
    public void linkTapShowsThatDocument() {
        launch();
        TextView detail = ShadowDialog.getLatestDialog().findViewById(R.id.text_user_greement);
        Spanned text = (Spanned) detail.getText();
        // Characters 57 to 65 fall in the second link, whose tap must open the privacy policy from
        // agreement_urls.
        MyClickableSpan privacy = text.getSpans(57, 65, MyClickableSpan.class)[0];

        privacy.onClick(detail);

        // toWebView shows a new full-screen Dialog holding only the WebView, so it becomes the
        // latest dialog.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        WebView page = (WebView) content.getChildAt(0);
        assertEquals("YOUR_PRIVACY_POLICY_URL", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void agreeKeepsTheAnswerAndStartsTheGame() {
        SplashActivity splash = launch();
        CommonTipDialog dialog = (CommonTipDialog) ShadowDialog.getLatestDialog();

        // The click goes through the dialog's own layout, as a user's tap would.
        dialog.findViewById(R.id.determine_lay).performClick();

        assertTrue(agreed(splash));
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        // startGame copies the launch URI onto the AppActivity intent unchanged.
        assertEquals("overlord://open?room=7", started.getDataString());
        assertTrue(splash.isFinishing());

        Robolectric.buildActivity(AppActivity.class, started).setup();
        // Building AppActivity from the intent SplashActivity started must set
        // MiCommplatform.userAgreed.
        assertTrue(MiCommplatform.userAgreed);
    }

    @Test
    public void disagreeEndsTheApp() {
        SplashActivity splash = launch();

        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_lay).performClick();

        // Disagreeing stores nothing, so the next launch asks again.
        assertFalse(agreed(splash));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchGoesStraightToTheGame() {
        SplashActivity first = launch();
        first.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("PrivacyPolicy", true).commit();
        // Without the reset, the first launch's dialog would still count as the latest.
        ShadowDialog.reset();

        SplashActivity splash = launch();

        // With the answer stored, onCreate starts the game before building any dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
