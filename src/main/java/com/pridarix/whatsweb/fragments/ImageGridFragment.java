/*
 * Shows a grid of images from one of two folders and lets the user act on a selection with a
 * floating button. newInstance picks the folder by section number and packs it, with the section
 * number, into a Bundle. The view-building method reads both back under the same keys, fills a
 * RecyclerView through ImageAdapter, and shows a hint text instead when the folder is empty. In
 * section 0 the button copies the selected images into the statuses directory and raises a
 * REFRESH_SAVED_PHOTOS flag, which section 1 checks before it reloads. In section 1 the button
 * deletes the selected files.
 */
package com.pridarix.whatsweb.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.f;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pridarix.whatsweb.R;
import com.pridarix.whatsweb.Utils.AppUtils;
import com.pridarix.whatsweb.adapter.ImageAdapter;
import com.pridarix.whatsweb.model.FileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

public final class ImageGridFragment extends f implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView hintText;
    private String folderPath;
    private int sectionNumber;
    private ImageAdapter imageAdapter;

    /**
     * Section 0 joins the external storage root with the IMAGES_PATH preference (empty by default)
     * with no separator between them. Every other value uses the statuses directory.
     */
    public static ImageGridFragment newInstance(int sectionNumber) {
        ImageGridFragment fragment = new ImageGridFragment();
        Bundle args = new Bundle();
        if (sectionNumber == 0) {
            args.putString("ARG_FOLDER_PATH", Environment.getExternalStorageDirectory() + AppUtils.getPreference("IMAGES_PATH", ""));
        } else {
            args.putString("ARG_FOLDER_PATH", AppUtils.getStatusesDirectory());
        }
        args.putInt("section_number", sectionNumber);
        fragment.e(args);
        return fragment;
    }

    /**
     * Builds a new adapter on each call rather than updating the old one, then shows either the
     * grid or the hint, depending on whether the folder gave any items.
     */
    private void loadImages() {
        List<FileItem> list = FileItem.loadFromFile(folderPath);
        imageAdapter = new ImageAdapter(j(), list);
        recyclerView.setAdapter(imageAdapter);
        if (list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
        }
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        // Keys must match those written in newInstance. Section 0 gets the download_status hint
        // and a save icon, any other section the save_status hint and a delete icon.
        folderPath = q.getString("ARG_FOLDER_PATH");
        sectionNumber = q.getInt("section_number");
        View rootView = inflater.inflate(R.layout.fragment_status, container, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager();
        recyclerView = rootView.findViewById(R.id.rv_images);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        hintText = rootView.findViewById(R.id.hintText);
        if (sectionNumber == 0) {
            hintText.setText(a(R.string.download_status));
        } else {
            hintText.setText(a(R.string.save_status));
        }
        loadImages();
        FloatingActionButton button = rootView.findViewById(R.id.fab);
        button.setOnClickListener(this);
        if (sectionNumber == 0) {
            button.setImageResource(R.drawable.save);
        } else {
            button.setImageResource(R.drawable.delete);
        }
        return rootView;
    }

    @Override
    public final void b(boolean isVisibleToUser) {
        super.b(isVisibleToUser);
        // Reloads only when section 1 becomes visible and the flag holds the string "true". The
        // flag is cleared first, so each batch of saves from section 0 causes one reload.
        if (isVisibleToUser && sectionNumber == 1 && "true".equals(AppUtils.getPreference("REFRESH_SAVED_PHOTOS", "false"))) {
            AppUtils.putPreference("REFRESH_SAVED_PHOTOS", "false");
            loadImages();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab: {
                // Section 0 copies the selected images into the saved folder, section 1 deletes them.
                boolean saveSelected = sectionNumber == 0;
                String savedDirectory = AppUtils.getStatusesDirectory();
                List<Integer> indicesToDelete = new LinkedList<>();
                boolean copied = false;
                // Each selected item is handled and then unselected. Copies are made at once, but
                // deletions are only recorded as indices, because removing items during this
                // forward loop would shift the later ones.
                for (int index = 0; index < imageAdapter.items.size(); index++) {
                    if (imageAdapter.items.get(index).selected) {
                        FileItem item = imageAdapter.items.get(index);
                        if (saveSelected) {
                            try {
                                File file = new File(item.path);
                                InputStream in = new FileInputStream(file);
                                OutputStream out = null;
                                try {
                                    // The copy keeps the source file name, so a file of the same
                                    // name in the target folder is overwritten. Bytes move in 1 KB
                                    // chunks until read returns 0 or -1.
                                    out = new FileOutputStream(new File(savedDirectory + "/" + file.getName()));
                                    byte[] buffer = new byte[1024];
                                    while (true) {
                                        int read = in.read(buffer);
                                        if (read <= 0) {
                                            break;
                                        }
                                        out.write(buffer, 0, read);
                                    }
                                } finally {
                                    // out stays null if opening the target failed, and the input
                                    // stream is still closed in that case.
                                    if (out != null) {
                                        out.close();
                                    }
                                    in.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                AppUtils.showToast(imageAdapter.context, imageAdapter.context.getString(R.string.save_failed));
                            }
                            // Set for every selected item in save mode, whether or not its copy
                            // succeeded.
                            copied = true;
                        } else {
                            indicesToDelete.add(index);
                        }
                        item.selected = false;
                    }
                }
                // With nothing selected, the user is asked to pick at least one image and the
                // adapter is left untouched.
                if (!copied && indicesToDelete.size() == 0) {
                    AppUtils.showToast(imageAdapter.context, imageAdapter.context.getString(R.string.select_one_image));
                    return;
                }
                if (copied) {
                    AppUtils.putPreference("REFRESH_SAVED_PHOTOS", "true");
                }
                if (indicesToDelete.size() > 0) {
                    // Remove from the end so the remaining indices stay valid.
                    for (int i = indicesToDelete.size() - 1; i >= 0; i--) {
                        // Example: with indices 1 and 3 selected among five items, index 3 is
                        // removed first and then index 1, so index 1 still points at the right
                        // item when it is reached. The file is deleted from disk before its entry
                        // leaves the list, and the entry is removed even if the delete fails.
                        new File(imageAdapter.items.get(indicesToDelete.get(i).intValue()).path).delete();
                        imageAdapter.items.remove(indicesToDelete.get(i).intValue());
                    }
                }
                // The loop above cleared every item's selected flag, so the adapter's count is
                // reset to match.
                imageAdapter.selectedCount = 0;
                // Notifies the adapter's observers that the data changed.
                imageAdapter.a.a();
                return;
            }
            // Clicks from any other view are ignored.
            default:
                return;
        }
    }
}
