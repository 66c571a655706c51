/*
 * Caches the views of one history row so UserHistoryAdapter looks them up only once per inflated
 * row; the holder is stored as that row's tag.
 */
package org.galnorix.baby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {

    final UserHistoryAdapter adapter;

    /**
     * Rewritten on every bind, so it matches the item the row currently shows.
     */
    String patientCaseId;

    View container;

    View updateFlag;

    TextView uploadTimeView;

    TextView descView;

    ImageView actionView;

    HistoryViewHolder(UserHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
