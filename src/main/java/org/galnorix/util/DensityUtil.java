/*
 * Converts dip to pixels by display density, rounding to nearest: 10 dip at density 1.5 gives 15.
 */
package org.galnorix.util;

import android.content.Context;

public final class DensityUtil {
    public static int dipToPx(final Context context, final float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
