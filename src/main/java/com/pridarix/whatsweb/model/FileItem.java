/*
 * Holds a file path with a display title and a selection flag that starts false; loadFromFile
 * builds the list for a folder through AppUtils.getFileItems.
 */
package com.pridarix.whatsweb.model;

import com.pridarix.whatsweb.Utils.AppUtils;

import java.io.File;
import java.util.List;

public final class FileItem {

    public String path;
    public String title;
    public boolean selected = false;

    public FileItem(String path, String title) {
        this.path = path;
        this.title = title;
    }

    public static List<FileItem> loadFromFile(String folderPath) {
        return AppUtils.getFileItems(new File(folderPath));
    }
}
