// Stand-in for the image loader's ModelLoader, under the short name the app calls: it opens the
// image that a String path names.
package com.a.a.d.c;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class l {

    public InputStream a(String path) throws IOException {
        return new FileInputStream(path);
    }
}
