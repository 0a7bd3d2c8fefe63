/*
 * RecyclerView adapter that shows each FileItem's image and supports a selection mode. A long
 * press toggles an item's selected flag and adjusts selectedCount. While selectedCount is above
 * zero, every cell is dimmed and shows its checkbox, and a tap toggles selection instead of
 * opening a preview. With nothing selected, a tap decodes the file and opens it in
 * ImagePreviewDialog. The list passed to the constructor is stored as is, and its items' selected
 * flags are changed in place.
 */
package com.pridarix.whatsweb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.a.a.b_2;
import com.a.a.d.c.l;
import com.a.a.e_2;
import com.a.a.h_2;
import com.pridarix.whatsweb.R;
import com.pridarix.whatsweb.dialogs.ImagePreviewDialog;
import com.pridarix.whatsweb.model.FileItem;

import java.util.List;

public final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Alpha applied to every cell, selected or not, while any item is selected. The checkbox is
     * then the only visible difference.
     */
    private final float dimAlpha = 0.2f;
    /**
     * Count of items whose selected flag is true. Only the click handlers keep it in step, so code
     * that changes the flags elsewhere must update it too, or selection mode will end early or
     * never end.
     */
    public int selectedCount = 0;
    public Context context;
    public List<FileItem> items;

    public ImageAdapter(Context context, List<FileItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int a() {
        // The count comes straight from the stored list, so adding to or removing from it changes
        // what the adapter reports.
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder a(ViewGroup parent) {
        // The item view is inflated with attachToRoot false because the RecyclerView attaches it
        // itself.
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_image, parent, false));
    }

    @Override
    public final void a(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        FileItem item = items.get(position);
        ImageView photo = imageViewHolder.photo;
        // The mode follows selectedCount, not the item. When anything is selected, every cell dims
        // and its checkbox shows the item's own flag. Otherwise the checkbox is cleared and
        // hidden, so a recycled cell keeps no earlier state.
        if (selectedCount > 0) {
            photo.setAlpha(dimAlpha);
            imageViewHolder.checkBox.setVisibility(View.VISIBLE);
            imageViewHolder.checkBox.setChecked(item.selected);
        } else {
            imageViewHolder.checkBox.setChecked(false);
            photo.setAlpha(1f);
            imageViewHolder.checkBox.setVisibility(View.GONE);
        }

        h_2 requestManager = e_2.b(context);
        l streamLoader = e_2.a(String.class, requestManager.a);
        l fileDescriptorLoader = e_2.b(String.class, requestManager.a);
        // If both lookups come back null, binding throws IllegalArgumentException rather than
        // leaving the cell blank.
        if (streamLoader == null && fileDescriptorLoader == null) {
            throw new IllegalArgumentException("Unknown type " + String.class
                    + ". You must provide a Model of a type for which there is a registered ModelLoader, if you are using a custom model, you must first call Glide#register with a ModelLoaderFactory for your custom model class");
        }
        new b_2<>(String.class, streamLoader, fileDescriptorLoader, requestManager.a, requestManager.d, requestManager.c, requestManager.b, requestManager.e).a(item.path).a(photo);

    }


    public final class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ImageView photo;
        public AppCompatCheckBox checkBox;

        public ImageViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            checkBox = itemView.findViewById(R.id.checkbox);
            // The holder is both the click and the long-click listener for the whole cell.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int position = d();
            // -1 means the holder has no adapter position
            if (position != -1) {
                // decodeFile returns null when the path cannot be decoded, and that null is what
                // the preview dialog receives.
                Bitmap bm = BitmapFactory.decodeFile(items.get(position).path);
                // A selected item is deselected. With no selection, a tap opens the preview.
                // Otherwise the tap adds the item, so with selectedCount at 2, tapping an
                // unselected cell raises it to 3.
                if (items.get(position).selected) {
                    selectedCount--;
                    items.get(position).selected = false;
                    ImageAdapter.this.a.a();
                } else if (selectedCount == 0) {
                    new ImagePreviewDialog(context, bm).show();
                } else {
                    items.get(position).selected = true;
                    selectedCount++;
                    ImageAdapter.this.a.a();
                }
            }


        }

        @Override
        public final boolean onLongClick(View v) {

            // A long press toggles the item in any mode, and it is the only way to start
            // selecting: from 0 it takes selectedCount to 1.
            int position = d();
            if (position == -1) {
                return true;
            }
            FileItem item = items.get(position);
            if (item.selected) {
                item.selected = false;
                selectedCount--;
            } else {
                item.selected = true;
                selectedCount++;
            }
            checkBox.setChecked(item.selected);
            ImageAdapter.this.a.a();
            // Returning true consumes the long press, so onClick does not also fire and undo the
            // toggle.
            return true;
        }

    }

}
