/*
 * Snaps a picker to the nearest item once scrolling stops. The offset left between the picker's
 * centre and its current scroll decides the item index. A changed item is stored, shown in a toast
 * and passed to the select listener. The leftover offset is then animated over 800 ms before a
 * redraw.
 */
package org.galnorix.widget;

import android.util.Log;

import org.galnorix.util.ToastHelper;

final class AdjustScrollRunnable implements Runnable{
	final PickerView1 picker;

    AdjustScrollRunnable(PickerView1 picker) {
      this.picker = picker;
    }

    @Override
    public final void run() {
      this.picker.lastScrollY = 0;

      int distance = this.picker.centerOffset - this.picker.scrollOffset;
      // Integer division truncates toward zero and the remainder keeps the sign of distance: with
      // itemSpacing 100, a distance of 260 gives index 2 and deltaY 60, and -260 gives index -2
      // and deltaY -60.
      this.picker.index = (distance / this.picker.itemSpacing);
      int deltaY = distance % this.picker.itemSpacing;
      Log.i("AdjustScrollerCommands", "deltaY:" + deltaY + "\tmCurrentScrollOffset:" + 
        this.picker.scrollOffset + "\tmInitialScrollOffset:" + this.picker.centerOffset + "\tmSelectorElementHeight/2:" + 
        this.picker.itemSpacing / 2);
      // Past half an item the nearer neighbour wins: 60 > 50 makes index 3 and deltaY -40, and the
      // negative case becomes -3 and 40.
      if (Math.abs(deltaY) > this.picker.itemSpacing / 2) {
        this.picker.index += (deltaY > 0 ? 1 : -1);
        deltaY += (deltaY > 0 ? -this.picker.itemSpacing : this.picker.itemSpacing);
      }
      Log.i("AdjustScrollerCommande", "deltaY:" + deltaY + "\tmCurrentScrollOffset:" + 
        this.picker.scrollOffset + "\tmInitialScrollOffset:" + this.picker.centerOffset + "\tmSelectorElementHeight/2:" + 
        this.picker.itemSpacing / 2);
      // Any exception here, such as an index outside items, is printed and skipped, so the snap
      // animation below still starts.
      try {
        Item value = this.picker.items.get(this.picker.index);
        if ((value != null) && (!this.picker.selectedValue.equals(value))) {
          this.picker.selectedValue = value;
          ToastHelper.showToast(this.picker.getContext(), this.picker.selectedValue.toString());
          if (this.picker.selectListener != null)
            this.picker.selectListener.onValueSelected(value);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      // The scroll runs from 0 by the leftover deltaY, so the picker ends exactly on the chosen
      // item.
      this.picker.decelScroller.startScroll(0, 0, 0, deltaY, 800);
      this.picker.invalidate();
    }
}
