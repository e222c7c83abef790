/*
 * A dialog that shows any view in a window with no title and a white background, sized and placed
 * by the caller. The arguments are applied to the window attributes after the content is set.
 */
package com.quavizo.app.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog showing contentView at the given window width, height (pixels or the LayoutParams
 * constants) and gravity, with no title.
 */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context, View contentView, int width, int height, int gravity) {
        super(context);
        // This must come before setContentView; the framework throws if a feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window window = getWindow();
        // This replaces the default dialog frame, so the content sits on plain white edge to edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;
        window.setAttributes(lp);
    }
}
