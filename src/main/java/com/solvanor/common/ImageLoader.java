/*
 * Process-wide helper that loads a URL into an ImageView through ImageCacheManager's Volley
 * loader, showing the default cover while loading or on failure.
 */
package com.solvanor.common;

import android.widget.ImageView;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String url, ImageView view) {
        ImageCacheManager.getInstance(view.getContext()).getImageLoader()
                .get(url, ImageCacheManager.getImageListener(view));
    }
}
