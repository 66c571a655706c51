/*
 * Holds the row views and text of one AnswerListAdapter item, together with a reference to the
 * adapter that created it.
 */
package org.galnorix.baby;

import android.widget.Button;
import android.widget.TextView;

final class ViewHolder {

    final AnswerListAdapter owner;

    TextView titleView;
    TextView subtitleView;
    TextView timeView;

    Button resendButton;
    String text;

    ViewHolder(AnswerListAdapter owner) {
        this.owner = owner;
    }

}
