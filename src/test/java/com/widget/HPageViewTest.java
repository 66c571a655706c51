/*
 * Robolectric test of HPageView's touch handling on a 1000×500 pager holding two empty pages. It
 * first feeds synthetic multi-finger events to onInterceptTouchEvent and checks that the drag
 * follows the finger still down after the first one lifts. It then feeds events to onTouchEvent
 * and checks the scroll offset, and that a cancel ends the drag and leaves the scroller heading to
 * x 0.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HPageViewTest {
    /** An event of the given fingers; each finger is {id, x, y}. */
    private static MotionEvent fingers(int action, float[]... fingers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = (int) fingers[i][0];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i][1];
            coords[i].y = fingers[i][2];
        }
        // The pointer count equals the number of fingers passed. Times, meta and button state,
        // device, edge flags, source and flags are all 0, and precision is 1, so only the action,
        // the ids and the coordinates vary.
        return MotionEvent.obtain(0, 0, action, fingers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pagerFollowsTheSecondFingerAndSnapsBackOnCancel() {
        HPageView pager = new HPageView(Robolectric.buildActivity(Activity.class).get());
        pager.addView(new View(pager.getContext()));
        pager.addView(new View(pager.getContext()));
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 500);

        float[] first = {0, 100, 100}, second = {1, 120, 100}, moved = {1, 200, 100};
        pager.onInterceptTouchEvent(fingers(MotionEvent.ACTION_DOWN, first));
        // Finger id 1 goes down at pointer index 1, which is encoded by shifting the index into
        // the action bits.
        pager.onInterceptTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), first, second));
        // ACTION_POINTER_UP without index bits means pointer index 0, so finger id 0 lifts and id
        // 1 stays down.
        pager.onInterceptTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, first, second));
        // Only finger 1 remains. It moves 80 pixels, from x 120 to 200, and the test expects the
        // pager to intercept on that finger's own movement.
        assertTrue(pager.onInterceptTouchEvent(fingers(MotionEvent.ACTION_MOVE, moved)));

        pager.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, new float[] {0, 500, 100}));
        // Moving the finger left from x 500 to 300 scrolls the content right by the same 200
        // pixels.
        pager.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, new float[] {0, 300, 100}));
        assertEquals(200, pager.getScrollX());
        // The cancel is expected to end the drag and leave the scroller still animating toward x
        // 0, the first page, rather than jumping there.
        pager.onTouchEvent(fingers(MotionEvent.ACTION_CANCEL, new float[] {0, 300, 100}));
        assertFalse(pager.isBeingDragged);
        assertFalse(pager.scroller.isFinished());
        assertEquals(0, pager.scroller.getFinalX());
    }
}
