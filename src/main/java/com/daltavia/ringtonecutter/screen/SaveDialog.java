/*
 * Shows a title-less dialog with two buttons and reports which one was pressed through a Message
 * supplied by the caller. The clicked button's view id is written into the message's arg1, the
 * message is sent to its target Handler, and the dialog then closes.
 */
package com.daltavia.ringtonecutter.screen;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.daltavia.ringtonecutter.R;
import kotlin.jvm.internal.Intrinsics;

public final class SaveDialog extends Dialog {

    /**
     * Message handed in by the caller; its target Handler is where the chosen button id ends up.
     */
    private final Message reply;

    public SaveDialog(Context context, Message mResponse) {

        super(context);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mResponse, "mResponse");

        this.reply = mResponse;
        // Must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.save_dialog);

        findViewById(R.id.button_make_default).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {

                SaveDialog.choose(SaveDialog.this, R.id.button_make_default);
            }
        });

        findViewById(R.id.button_do_nothing).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {

                SaveDialog.choose(SaveDialog.this, R.id.button_do_nothing);
            }
        });
    }

    public static final void choose(SaveDialog dialog, int choice) {
        dialog.sendChoice(choice);
    }

    /**
     * arg1 has to be set before sendToTarget because the receiving Handler reads it from the
     * queued message; the dialog is dismissed only after the message is queued.
     */
    private final void sendChoice(int choice) {

        this.reply.arg1 = choice;
        this.reply.sendToTarget();
        this.dismiss();
    }
}
