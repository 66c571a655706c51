package org.galnorix.baby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one history row's views and its case id.
 */
final class ViewHolder2 {

    final UserHistoryAdapter adapter;

    String patientCaseId;

    View container;

    View updateFlag;

    TextView uploadTimeView;

    TextView descView;

    ImageView actionView;

    ViewHolder2(UserHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
