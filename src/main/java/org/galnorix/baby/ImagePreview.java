/*
 * Shows the image whose URI arrives in the uri extra. A ScaleImageView created in code is the
 * whole content view, and the image is loaded into it through ImageDisplayHelper with a
 * ScaleImageLoadListener.
 */
package org.galnorix.baby;

import android.os.Bundle;

import org.fentafen.ScaleImageView;
import org.galnorix.BaseActivity;
import org.galnorix.util.ImageDisplayHelper;

public class ImagePreview extends BaseActivity {

    ScaleImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String uri = getIntent().getStringExtra("uri");

        imageView = new ScaleImageView(this);
        setContentView(imageView);

        ImageDisplayHelper.display(uri, imageView, new ScaleImageLoadListener());
    }

}
