package com.alsalin.sdk.ui.util;

import android.content.Context;

import com.alsalin.sdk.ui.WaitPorgressDialog;

public class ProgressUtils {

    private WaitPorgressDialog mWaitPorgressDialog;

    public static ProgressUtils getInstance() {
        return INSTANCE.PROGRESS_UTILS;
    }

    private ProgressUtils() {
    }

    public void showProgressDialog(Context context, String msg) {
        // The dialog is built with the caller's context and reused while it shows. Contexts passed
        // while it shows are ignored; one that was cancelled is built afresh.
        if (mWaitPorgressDialog == null || !mWaitPorgressDialog.isShowing()) {
            mWaitPorgressDialog = new WaitPorgressDialog(context);
        }
        mWaitPorgressDialog.setMessage(msg);
        if (!mWaitPorgressDialog.isShowing()) {
            mWaitPorgressDialog.show();
        }
    }

    public void showProgressDialogNoOnTouchOutside(Context context,
                                                   String msg) {
        if (mWaitPorgressDialog == null || !mWaitPorgressDialog.isShowing()) {
            mWaitPorgressDialog = new WaitPorgressDialog(context);
        }
        mWaitPorgressDialog.setMessage(msg);
        // This setting stays on the reused dialog, so showProgressDialog calls while it shows keep
        // it too.
        mWaitPorgressDialog.setCanceledOnTouchOutside(false);
        if (!mWaitPorgressDialog.isShowing()) {
            mWaitPorgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (mWaitPorgressDialog != null && mWaitPorgressDialog.isShowing()) {
            mWaitPorgressDialog.dismiss();
            // Cleared only when the dialog was showing. The next show then builds a dialog with
            // the current context.
            mWaitPorgressDialog = null;
        }
    }

    /**
     * Holder class. The JVM creates the single instance on the first getInstance call, and only
     * once.
     */
    private static final class INSTANCE {
        private static final ProgressUtils PROGRESS_UTILS = new ProgressUtils();
    }

}
