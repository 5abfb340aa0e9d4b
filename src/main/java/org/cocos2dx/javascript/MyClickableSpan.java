/*
 * Makes a span of text draw underlined in a fixed teal color. When it is tapped inside a
 * SplashActivity, it asks that activity to open the web view picked by the type given at
 * construction.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class MyClickableSpan extends ClickableSpan {

    private int type;
    private Activity context;

    public MyClickableSpan(Activity context,int type){
        this.type=type;
        this.context=context;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
            ds.setColor(Color.parseColor("#3FB8A4"));
        }

    @Override
    public void onClick(View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(0); // 去除点击时的背景色
        }
        // Taps from any other activity do nothing. type is passed through unchanged, so its
        // meaning rests with toWebView.
        if (context instanceof SplashActivity) {
            SplashActivity activity= (SplashActivity) context;
            if (activity==null){
                return;
            }
            activity.toWebView(type);
        }
    }
}
