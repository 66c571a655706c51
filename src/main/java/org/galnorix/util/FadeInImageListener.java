/*
 * Image-loading listener that fades each loaded image in only the first time its URI completes in
 * this process. Later loads of the same URI appear without animation. The set of seen URIs is a
 * static synchronized list, so the rule holds across all listener instances and loader threads.
 * The list only grows.
 */
package org.galnorix.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class FadeInImageListener extends SimpleImageLoadingListener {
    FadeInImageListener() {
    }

    @Override
    public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        if (loadedImage != null) {
            // Assumes the loader's view is an ImageView. Any other view type throws
            // ClassCastException here.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !loadedUris.contains(imageUri);
            if (firstDisplay) {
                int fadeInDuration = 500;
                FadeInBitmapDisplayer.animate(imageView, fadeInDuration);
                loadedUris.add(imageUri);
            }
        }
    }

    static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());
}
