/*
 * Non-cancellable dialog that shows a progress spinner beside a text line. It builds its layout in
 * code, with no XML. The text starts empty and is set through setMessage.
 */
package com.quavizo.app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {
    private final TextView message;

    public LoadingDialog(Context context) {
        super(context);
        // Back presses and outside taps do not close it, so the caller must always call dismiss().
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels, truncated: density 2.0 gives 32 and density 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        // Left padding only, which spaces the text from the spinner.
        message.setPadding(padding, 0, 0, 0);
        layout.addView(message);
        setContentView(layout);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
