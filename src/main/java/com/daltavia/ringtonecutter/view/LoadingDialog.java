package com.daltavia.ringtonecutter.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows a message while work runs; it can't be cancelled, so the caller dismisses it.
 */
public final class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        // Back and outside taps do nothing, so every caller must dismiss it itself.
        setCancelable(false);
    }
}
