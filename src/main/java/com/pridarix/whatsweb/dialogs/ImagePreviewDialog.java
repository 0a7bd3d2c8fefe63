/*
 * Shows one bitmap full-screen in a translucent, untitled dialog inside a TouchImageView. The
 * constructor only stores the context and the bitmap, onCreate inflates the layout and binds the
 * bitmap, and either a back press or a tap on the image closes the dialog.
 */
package com.pridarix.whatsweb.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pridarix.whatsweb.R;
import com.pridarix.whatsweb.Utils.TouchImageView;

public final class ImagePreviewDialog extends Dialog {

    private final Context context;
    private final Bitmap bitmap;

    /**
     * Holds the bitmap as given; nothing is drawn until onCreate, which the dialog runs when it is
     * first shown.
     */
    public ImagePreviewDialog(Context context, Bitmap bitmap) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);
        // The window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TouchImageView imageView = findViewById(R.id.iv);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
    }
}
