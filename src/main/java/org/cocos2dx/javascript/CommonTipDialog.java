/*
 * Shows a tip dialog with a title, detail text, an optional button row and a close icon, which
 * neither outside taps nor the back key can cancel. Callers chain the setters to store text and
 * flags, then call show. onCreate inflates the layout and looks up the views, and refreshView
 * applies the stored state to them. The detail text appears in one of three modes: agreement text
 * with three clickable ranges, a long text with six clickable ranges, or plain text. Button and
 * close-icon clicks go only to OnClickSelectListener; the dialog never dismisses itself.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvofen.new2019.mi.R;

public class CommonTipDialog extends Dialog {
    TextView titleText;
    RelativeLayout titleLayout;
    TextView cancelText;
    RelativeLayout cancelLay;
    TextView determineText;
    RelativeLayout determineLay;
    LinearLayout selectLay;
    TextView textUserGreement;
    ImageView close;
    ScrollView userGreementLay;
    RelativeLayout line;

    private String title;
    private String determine;
    private String cancel;
    private String confirm;
    private String detail;
    /**
     * Receives the button-row and close clicks; while it is null those clicks do nothing.
     */
    public  OnClickSelectListener onClickSelectListener;
    public OnClickConfirmListener onClickConfirmListener;
    /**
     * Flags read by refreshView. isSelectLay shows the button row, isUserGreement picks the
     * agreement-link mode and type picks the long-text mode; isUserGreement wins when both are
     * set.
     */
    boolean isSelectLay = false;
    boolean isUserGreement=false;
    private Activity mContext;
    private boolean type = false;

    /**
     * Applies the CommonDialog style; the Activity is kept to build MyClickableSpan instances.
     */
    public CommonTipDialog(Activity context) {
        super(context, R.style.CommonDialog);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up views, and initView must run before
        // refreshView and initEvent, which dereference the fields it fills.
        setContentView(R.layout.dialog_common_tip_layout);
        setCanceledOnTouchOutside(false);//触摸dialog外边界不会取消
        initView();
        refreshView();
        initEvent();
    }

    private void initView() {
        titleText = findViewById(R.id.title);
        titleLayout = findViewById(R.id.title_layout);
        cancelLay = findViewById(R.id.cancel_lay);
        line = findViewById(R.id.line);
        cancelText = findViewById(R.id.cancel_text);
        determineLay = findViewById(R.id.determine_lay);
        selectLay = findViewById(R.id.select_lay);
        determineText = findViewById(R.id.determine_text);
        textUserGreement =findViewById(R.id.text_user_greement);
        userGreementLay = findViewById(R.id.user_greement_lay);
        close = findViewById(R.id.iv_close);
    }

    private void onTouchOutside() {
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)  {
        // onTouchOutside does nothing, and the event still reaches the superclass, where
        // setCanceledOnTouchOutside(false) keeps the dialog open.
        if (isOutOfBounds(getContext(), event)) {
                onTouchOutside();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Coordinates are relative to the dialog window. For example, with a slop of 8 px and a decor
     * view 600 px wide, x = -9 or x = 609 counts as outside, while x = -8 does not.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    private void initEvent() {
        // The confirm button calls onDetermineClick; the cancel button and the close icon both
        // call onCancelClick.
        determineLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSelectListener != null){
                    onClickSelectListener.onDetermineClick();
                }
            }
        });
        cancelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSelectListener != null){
                    onClickSelectListener.onCancelClick();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSelectListener != null){
                    onClickSelectListener.onCancelClick();
                }
            }
        });
    }

    private void refreshView() {
        // A null or empty title, determine text or cancel text leaves the layout's default text in
        // place.
        if (!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(determine)){
            determineText.setText(determine);
        }
        if (!TextUtils.isEmpty(cancel)){
            cancelText.setText(cancel);
        }else {selectLay.setVisibility(View.GONE);}
        // This check decides the row's final visibility, overriding the hide done just above for
        // an empty cancel text.
        if (isSelectLay) {
            selectLay.setVisibility(View.VISIBLE);
        }else {selectLay.setVisibility(View.GONE);}
        // The detail scroll area is shown in every mode.
        userGreementLay.setVisibility(View.VISIBLE);
        if (isUserGreement){
            line.setVisibility(View.VISIBLE);
            // Spans use fixed character offsets into detail (46–56, 57–65, 66–77) with ids 1 to 3.
            // detail must therefore hold at least 77 characters, or setSpan throws
            // IndexOutOfBoundsException.
            SpannableStringBuilder ssb= new SpannableStringBuilder();
            ssb.append(detail);
            ssb.setSpan(new MyClickableSpan(mContext,1),46,56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textUserGreement.setText(ssb);
            ssb.setSpan(new MyClickableSpan(mContext,2),57,65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textUserGreement.setText(ssb); //设置文字
            ssb.setSpan(new MyClickableSpan(mContext,3),66,77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textUserGreement.setText(ssb); //设置文字
            // LinkMovementMethod lets taps on the spans reach MyClickableSpan; without it the text
            // shows but ignores clicks.
            textUserGreement.setMovementMethod(LinkMovementMethod.getInstance());    //开始响应点击事件
            textUserGreement.setText(ssb);
        }else if (type){
            // Same approach with ids 3 to 8 at offsets from 2424 up to 2809, so detail needs at
            // least 2809 characters. This mode also hides the button row and shows the close icon.
            SpannableStringBuilder ssb= new SpannableStringBuilder();
            ssb.append(detail);
            ssb.setSpan(new MyClickableSpan(mContext,3),2424,2432, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textUserGreement.setText(ssb);
            ssb.setSpan(new MyClickableSpan(mContext,4),2490,2498, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textUserGreement.setText(ssb);
            ssb.setSpan(new MyClickableSpan(mContext,5),2567,2584, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textUserGreement.setText(ssb);
            ssb.setSpan(new MyClickableSpan(mContext,6),2649,2660, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textUserGreement.setText(ssb);
            ssb.setSpan(new MyClickableSpan(mContext,7),2722,2732, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textUserGreement.setText(ssb);
            ssb.setSpan(new MyClickableSpan(mContext,8),2796,2809, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textUserGreement.setText(ssb);
            textUserGreement.setMovementMethod(LinkMovementMethod.getInstance());    //开始响应点击事件
            textUserGreement.setText(ssb);
            selectLay.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);

        }
        else {
            // Plain mode shows detail as ordinary text, with the close icon as the only control.
            selectLay.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
            textUserGreement.setText(detail);
        }
        // Set on every refresh so that neither outside taps nor the back key cancel the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }





    @Override
    public void show() {
        // super.show runs onCreate only on the first call, and onCreate already refreshes. This
        // extra refreshView applies setter changes made before any later show.
        super.show();
        refreshView();
    }



    /**
     * Like the setters below, this only stores a value and returns this for chaining; the change
     * takes effect on the next show.
     */
    public CommonTipDialog setOnClickSelectListener(OnClickSelectListener onClickSelectListener) {
        this.onClickSelectListener = onClickSelectListener;
        return this;
    }

    public CommonTipDialog setOnClickConfirmListener(OnClickConfirmListener onClickConfirmListener) {
        this.onClickConfirmListener = onClickConfirmListener;
        return this;
    }

    public CommonTipDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public CommonTipDialog setDetermineText(String determineText) {
        this.determine = determineText;
        return this;
    }
    public CommonTipDialog setCancelText(String cancelText) {
        this.cancel = cancelText;
        return this;
    }
    public CommonTipDialog setConfirmText(String confirmText) {
        this.confirm = confirmText;
        return this;
    }
    public CommonTipDialog setDetailText(String Text) {
        this.detail = Text;
        return this;
    }
    public CommonTipDialog setSelectLay(boolean selectLay) {
        isSelectLay = selectLay;
        return this;
    }

    public CommonTipDialog setUserGreement(boolean userGreement) {
        isUserGreement = userGreement;
        return this;
    }

    public CommonTipDialog setType(boolean type) {
        this.type = type;
        return this;
    }

    /**
     * 选择按钮点击
     */
    public interface OnClickSelectListener {
        void onDetermineClick();
        void onCancelClick();
    }

    /**
     * 确认按钮点击
     */
    public interface OnClickConfirmListener {
        void onConfirmClick();
    }


}
