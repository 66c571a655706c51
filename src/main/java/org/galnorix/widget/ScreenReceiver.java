/*
 * Broadcast receiver that pauses a MyViewFlipper when the screen turns off and resumes it when the
 * user unlocks. It sets userPresent before each call, so the flipper's methods see the new value.
 * Any other action is ignored.
 */
package org.galnorix.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenReceiver
  extends BroadcastReceiver
{
  final MyViewFlipper flipper;

  ScreenReceiver(MyViewFlipper flipper)
  {
    this.flipper = flipper;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (Intent.ACTION_SCREEN_OFF.equals(action))
    {
      this.flipper.userPresent = false;
      this.flipper.pauseForScreenOff();
    }
    else if (Intent.ACTION_USER_PRESENT.equals(action))
    {
      this.flipper.userPresent = true;
      this.flipper.resumeForUserPresent();
    }
  }
}
