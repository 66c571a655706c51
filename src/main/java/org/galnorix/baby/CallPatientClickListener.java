/*
 * Dials the number in a history response's c_telphone field when the consult area is tapped.
 * UserHistoryLoadCallback attaches this listener only when the response's islink flag matches.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.galnorix.data.ResponseMap;

final class CallPatientClickListener implements View.OnClickListener {

    final UserHistoryLoadCallback adapterHost;

    private final ResponseMap result;

    CallPatientClickListener(UserHistoryLoadCallback adapterHost,
            ResponseMap result) {
        this.adapterHost = adapterHost;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // ACTION_CALL places the call directly instead of opening the dialer, so the app needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + result.get("c_telphone")));
        adapterHost.activity.startActivity(intent);
    }
}
