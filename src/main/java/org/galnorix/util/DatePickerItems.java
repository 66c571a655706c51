/*
 * Builds lists of TaggedItem entries for year, month and day pickers, each pairing a suffixed
 * label with its number as the tag.
 */
package org.galnorix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.galnorix.widget.TaggedItem;

public final class DatePickerItems {
    public static List getMonths() {
        List items = new ArrayList();
        for (int i = 1;i <= 12;++i) {
            items.add(new TaggedItem(String.valueOf(i) + "月", i));
        }
        return items;
    }
    /**
     * The year and month are concatenated and parsed as yyyyMM. The four-digit year is read first,
     * so a single-digit month such as 2 still reads as February. The item count is that month's
     * actual length, including leap-year Februaries. A parse failure is printed, and the list
     * comes back empty.
     */
    public static List getDays(final int year, final int month) {
        List items = new ArrayList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");

        Date date;
        try {
            date = sdf.parse(year+""+month);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 1;i <= days;++i) {
                items.add(new TaggedItem(String.valueOf(i) + "日", i));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return items;
    }
    /**
     * Covers the current year and the 200 years before it, oldest first, for 201 items.
     */
    public static List getYears() {
        List items = new ArrayList();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = year - 200; i <= year; ++i) {
            items.add(new TaggedItem(String.valueOf(i) + "年", i));
        }
        return items;
    }

}
