/*
 * Click handler for a BottomDialog's gallery item. It starts ACTION_PICK on external images with
 * request code TYPE_GALLERY, then closes the dialog; the chosen picture's URI returns in the
 * activity's result.
 */
package org.galnorix.widget;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery to pick a picture.
 */
final class BottomGalleryListener
  implements View.OnClickListener
{
  final BottomDialog dialog;

  BottomGalleryListener(BottomDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    this.dialog.activity.startActivityForResult(intent, BottomDialog.TYPE_GALLERY);
    this.dialog.dismiss();
  }
}
