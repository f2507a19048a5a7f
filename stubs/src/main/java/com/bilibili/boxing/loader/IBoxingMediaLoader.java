// Stand-in for Boxing's IBoxingMediaLoader (com.bilibili.boxing, served by no registry): how the
// picker draws media files; the app supplies it through BoxingMediaLoader.init.
package com.bilibili.boxing.loader;

import android.widget.ImageView;

public interface IBoxingMediaLoader {
    /** Draws a width by height thumbnail of the file at absPath. */
    void displayThumbnail(ImageView img, String absPath, int width, int height);

    /** Draws the file at absPath at up to width by height and reports to callback. */
    void displayRaw(ImageView img, String absPath, int width, int height, IBoxingCallback callback);
}
