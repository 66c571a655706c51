/*
 * Validates a date picked as the report's birth date and derives the baby's age in whole days.
 * PostReportBirthdayClickListener installs it on the DateDialog.
 */
package org.galnorix.baby;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.galnorix.util.ToastHelper;
import org.galnorix.widget.DateValidator;

final class PostReportDateSetListener implements DateValidator {

    final PostReportBirthdayClickListener parent;

    PostReportDateSetListener(PostReportBirthdayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean isValid(int year, int month, int day) {

        // The year, month and day fields are written before the check, so they keep a rejected
        // date as well.
        parent.activity.yearEdit.setText("" + year);
        parent.activity.monthEdit.setText("" + month);
        parent.activity.dayEdit.setText("" + day);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINA);
        try {
            Date d1 = simpleDateFormat.parse(year + "-" + month + "-" + day);
            Date d2 = new Date();
            long diff = d2.getTime() - d1.getTime();
            // Partial days are truncated: a diff of 302,400,000 ms, three and a half days, gives
            // 302400000 / 86400000 = 3.
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            // A birth date in the future is rejected, tomorrow included
            if (diff < 0) {
                ToastHelper.showToast(parent.activity.activityContext, "请选择一个正确的出生日期");
                return false;
            } else {
                parent.activity.bornDaysEdit.setText("" + days);
            }
        } catch (ParseException e) {
            // An unparsable date only logs the stack trace; the method still returns true and the
            // days field keeps its old text.
            e.printStackTrace();
        }
        return true;
    }
}
