/*
 * Builds the home screen banner and stores saturation thresholds from one response. Each entry of
 * banner.android_banner becomes a full-size ImageView in the flipper, and saturationrange.normal
 * and saturationrange.exception are saved as integer preferences. Only code "000" does this; any
 * other code toasts the server message and adds nothing.
 */
package org.galnorix.baby;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.galnorix.http.b.DialogCallback;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.ImageDisplayHelper;
import org.galnorix.util.PreferencesHelper;
import org.galnorix.util.ToastHelper;
import org.galnorix.widget.MyViewFlipper;

final class MainBannerCallback extends DialogCallback {

    final MainActivity activity;

    private final MyViewFlipper flipper;

    MainBannerCallback(MainActivity activity, MyViewFlipper flipper) {
        this.activity = activity;
        this.flipper = flipper;
    }

    @Override
    public void onSuccess(Object result) {

        ResponseMap data = (ResponseMap) result;

        if ("000".equals(data.getErrCode())) {
            Map banners = (Map) data.get("banner");
            List androidBanners = (List) banners
                    .get("android_banner");
            for (Object o : androidBanners) {
                Map item = (Map) o;
                Map extra = new HashMap();
                extra.put("TITLE", item.get("desc"));
                // The local banner drawable shows until ImageDisplayHelper loads the entry's pic
                // URL into the same view.
                ImageView image = new ImageView(activity.activityContext);
                image.setImageResource(R.drawable.banner);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT);
                // The entry's desc travels with the view as its tag, under the TITLE key.
                image.setTag(extra);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                flipper.addView(image, lp);
                ImageDisplayHelper.display((String) item.get("pic"), image);
            }

            Map range = (Map) data.get("saturationrange");
            // The range values arrive as strings: "95" is stored as 95, while a non-numeric value
            // makes Integer.valueOf throw NumberFormatException.
            PreferencesHelper.putInt("normal", Integer.valueOf((String) range.get("normal")));
            PreferencesHelper
                    .putInt("exception", Integer.valueOf((String) range.get("exception")));
        } else {
            ToastHelper.showToast(activity.activityContext, data.getErrMsg());
        }

        super.onSuccess(result);
    }

}
