/*
 * Lets a ScaleImageView be dragged only after its image has loaded, using the image loader's
 * completion callback.
 */
package org.galnorix.baby;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.fentafen.ScaleImageView;

final class ScaleImageLoadListener extends SimpleImageLoadingListener {

    /**
     * Static, so every listener instance shares this one list; synchronizedList locks each single
     * call.
     */
    static final List<String> loadedUris = Collections
            .synchronizedList(new LinkedList<String>());

    ScaleImageLoadListener() {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A failed load gives a null bitmap, and the view then stays not draggable.
        if (loadedImage != null) {
            ((ScaleImageView) view).setCanDrag(true);
        }
    }
}
