/*
 * Robolectric tests for a date picker view and a pull-to-refresh layout, both driven by
 * MotionEvents built with touch. The picker test first checks that the chosen item is kept by
 * identity. It then drags the date dialog's year picker by two item spacings and reads the
 * dialog's year once the main looper is idled. The pull test gives the layout a size, drags it 110
 * px up and expects onLoadMore on release.
 */
package org.galnorix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.List;

import org.galnorix.util.DatePickerItems;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The touch widgets' rules: the date picker and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class TouchWidgetTest {
    /**
     * Builds a single-pointer event with down time and meta state both 0, so calls differ only in
     * action, position and the given event time.
     */
    private static MotionEvent touch(int action, float x, float y, long time) {
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    @Test
    public void pickerKeepsTheGivenValueAndSnapsADragToTheNearestItem() {
        PickerView1 picker = new PickerView1(Robolectric.buildActivity(Activity.class).get());
        List months = DatePickerItems.getMonths();
        picker.setValue(months, (Item) months.get(4));
        // assertSame requires selectedValue to be the very item passed in, not merely an equal
        // one.
        assertSame(months.get(4), picker.selectedValue);
        picker.setValue((Item) months.get(6));
        assertSame(months.get(6), picker.selectedValue);

        // setup() runs the activity through its lifecycle so the dialog can be shown on it.
        DateDialog dialog = new DateDialog(Robolectric.buildActivity(Activity.class).setup().get(), null);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        PickerView1 years = dialog.yearPicker;
        long now = SystemClock.uptimeMillis();
        // two items down, slowly: the years two before this one come to the centre
        years.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 100, now));
        years.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 100 + 2 * years.itemSpacing, now + 1000));
        years.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 100 + 2 * years.itemSpacing, now + 2000));
        // Idling runs whatever the picker posted on ACTION_UP before dialog.year is read.
        shadowOf(Looper.getMainLooper()).idle();
        // If the current year is Y, a drag of two spacings down expects Y - 2.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2, dialog.year);
    }

    /**
     * xxhdpi sets the density to 3, so the 40 dp footer in the comment below is 120 px.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void pullBuiltInCodeLoadsMoreWhenReleasedInsideTheHeldOpenBounds() {
        PullRefreshLayout layout = new PullRefreshLayout(Robolectric.buildActivity(Activity.class).get());
        layout.addView(new View(layout.getContext()));
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 300, 600);
        // A one-element array lets the anonymous listener set a flag the test reads afterwards,
        // because captured locals must be effectively final.
        boolean[] loadedMore = {false};
        layout.setCallback(new RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadedMore[0] = true;
            }
        });
        // past half the threshold (100 px), short of the footer held open (40 dp = 120 px)
        layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 500, 0));
        layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 390, 10));
        // The finger moved from y 500 to 390, which is 110 px up, and the scroll matches that
        // travel exactly.
        assertEquals(110, layout.getScrollY());
        layout.onTouchEvent(touch(MotionEvent.ACTION_UP, 10, 390, 20));
        assertTrue(loadedMore[0]);
    }
}
