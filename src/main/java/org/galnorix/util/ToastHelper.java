/*
 * Shows a toast with the given text from any Context, passing 2000 as the duration argument.
 */
package org.galnorix.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    public static void showToast(final Context context, final String text) {
        Toast.makeText(context, text, 2000).show();
    }
}
