/*
 * Wrappers around the shared ImageLoader that supply defaults: memory and disk caching, plus the
 * fade-in listener that animates an image's first successful load. Each overload lets the caller
 * replace either the options or the listener, but not both. The loader must already be
 * initialised, as App.onCreate does.
 */
package org.galnorix.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class ImageDisplayHelper {
    public static void display(final String imageUrl, final ImageView v) {
        ImageLoader.getInstance().displayImage(imageUrl, v, defaultOptions, defaultListener);
    }

    public static void display(final String imageUrl, final ImageView v, final DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(imageUrl, v, options, defaultListener);
    }

    public static void display(final String imageUrl, final ImageView v, final SimpleImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(imageUrl, v, defaultOptions, listener);
    }

    static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true)
            .build();

    /**
     * One shared listener instance. Its seen-URI list is static in any case.
     */
    static FadeInImageListener defaultListener = new FadeInImageListener();
}
