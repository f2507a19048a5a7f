// Stand-in for Boxing's BoxingMediaLoader (com.bilibili.boxing, served by no registry): holds the
// app's media loader and passes drawing calls to it.
package com.bilibili.boxing;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();
    private IBoxingMediaLoader loader;

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingMediaLoader loader) {
        this.loader = loader;
    }

    /** Draws with the loader the app set with init before it opened the picker. */
    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        loader.displayThumbnail(img, absPath, width, height);
    }
}
