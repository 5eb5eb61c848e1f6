package com.alsalin.sdk.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while a request runs.
 */
public class WaitPorgressDialog extends ProgressDialog {
    public WaitPorgressDialog(Context context) {
        super(context);
    }
}
