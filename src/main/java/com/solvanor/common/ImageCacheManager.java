/*
 * Builds one Volley ImageLoader for the process, backed by a request queue on the application
 * context and a memory cache of decoded bitmaps. Its get override answers empty URLs with an error
 * before Volley is asked. getImageListener pairs the loader with a listener that shows the default
 * cover both while loading and on error.
 */
package com.solvanor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.solvanor.R;

/**
 * The app's one image loader: Volley's, with an in-memory cache. A missing or failed image shows
 * the placeholder cover.
 */
public class ImageCacheManager {
    private static ImageCacheManager instance;
    private final ImageLoader imageLoader;

    private ImageCacheManager(Context context) {
        // LruCache counts entries here, since sizeOf is not overridden: it holds at most 32
        // bitmaps, whatever their byte size, and evicts the least recently used first.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
        imageLoader = new ImageLoader(Volley.newRequestQueue(context), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        }) {
            @Override
            public ImageContainer get(String url, ImageListener listener, int maxWidth, int maxHeight,
                                      ImageView.ScaleType scaleType) {
                // A null or empty URL gets onErrorResponse at once and a null container, so
                // callers must not rely on the return value.
                if (TextUtils.isEmpty(url)) {
                    listener.onErrorResponse(new VolleyError("no image"));
                    return null;
                }
                return super.get(url, listener, maxWidth, maxHeight, scaleType);
            }
        };
    }

    public static synchronized ImageCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public static ImageLoader.ImageListener getImageListener(ImageView view) {
        return ImageLoader.getImageListener(view, R.drawable.default_cover, R.drawable.default_cover);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
