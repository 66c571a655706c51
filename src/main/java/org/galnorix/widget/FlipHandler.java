/*
 * Drives MyViewFlipper's automatic paging on this handler's thread. Each message with what 1
 * (forward) or 2 (backward) flips once and posts the same code again after flipInterval
 * milliseconds. Once flipping is false, a delivered message does nothing and posts nothing, which
 * ends that chain; other codes are ignored.
 */
package org.galnorix.widget;

import android.os.Handler;
import android.os.Message;

final class FlipHandler
  extends Handler
{
  final MyViewFlipper flipper;

  FlipHandler(MyViewFlipper flipper)
  {
    this.flipper = flipper;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // 1 flips forward, 2 flips backward; each reschedules itself while flipping
    if (msg.what == 1)
    {
      if (this.flipper.flipping)
      {
        this.flipper.showNext();
        sendMessageDelayed(obtainMessage(1), this.flipper.flipInterval);
      }
    }
    else if ((msg.what == 2) && (this.flipper.flipping))
    {
      this.flipper.showPrevious();
      sendMessageDelayed(obtainMessage(2), this.flipper.flipInterval);
    }
  }
}
