/*
 * Shows a message with an OK button and, when asked, a Cancel button. OK runs the optional
 * OnConfirmListener and then closes the dialog, while Cancel only closes it. The constructors that
 * take a message pass a null result listener, so those dialogs report back only through
 * OnConfirmListener.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.ui.base.BaseDialog;

public class ToastDialog extends BaseDialog {

    private TextView titleTv, contentTv;
    private Button ok;
    private String message;
    private Button cancel;
    /**
     * Defaults to false, so only the four-argument constructor can make Cancel visible.
     */
    private boolean isCancel = false;
    private OnConfirmListener onConfirmListener;

    public ToastDialog(Context context,HQCallBackListener<HQUserData> listener) {
        super(context,  listener);
    }

    public ToastDialog(Context context, String message, OnConfirmListener onConfirmListener) {
        // Passes a null HQCallBackListener to the base class. The message and confirm listener are
        // stored here, before onCreate reads them.
        this(context, null);
        this.message = message;
        this.onConfirmListener = onConfirmListener;
    }

    public ToastDialog(Context context, String message, OnConfirmListener onConfirmListener, boolean isCancel) {
        this(context, null);
        this.message = message;
        this.onConfirmListener = onConfirmListener;
        this.isCancel = isCancel;
    }

    /**
     * Touches outside the dialog do not close it. initView() must run before operate(), which uses
     * the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Touching outside does not close it; initView() must run before operate() uses the views.
        setCanceledOnTouchOutside(false);
        initView();
        operate();
        setSizeDialog(0.75, 0);
    }

    @Override
    protected void initView() {
        setContentViewByName("hq_toast_tip_layout");
        titleTv = (TextView) findViewByName("hq_toast_title");
        titleTv.setVisibility(View.GONE);
        contentTv = (TextView) findViewByName("hq_toast_content");
        ok = (Button) findViewByName("hq_alert_ok");
        cancel = (Button) findViewByName("hq_alert_cancel");
        // Hidden by default; operate() shows it only when isCancel is true.
        cancel.setVisibility(View.GONE);
        setTypeface(contentTv,titleTv);
        setButtonTypeface(ok);
    }

    /**
     * The Cancel button's visibility follows isCancel, and its click only closes the dialog.
     */
    private void operate() {
        if (isCancel){
            cancel.setVisibility(View.VISIBLE);
        }else{
            cancel.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The message is shown as given; it is null when the two-argument constructor was used.
        contentTv.setText(message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener may be null, and OK then just closes the dialog. When it is
                // set, it runs before cancel().
                if (null != onConfirmListener) {
                    onConfirmListener.onClick();
                }
                cancel();
            }
        });
    }

    /**
     * Receives the OK press; the dialog closes right after onClick returns.
     */
    public interface OnConfirmListener {
        void onClick();
    }


}
