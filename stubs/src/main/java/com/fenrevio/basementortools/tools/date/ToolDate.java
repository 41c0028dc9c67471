// Stand-in for the maker's library (not available): date helpers.
package com.fenrevio.basementortools.tools.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ToolDate {

    public static Date previousDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    public static String dateToStr(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** Parses dd/MM/yyyy; null or blank gives null. */
    public static Date strToDate(String s) {
        if (s == null || s.isBlank()) {
            return null;
        }
        try {
            return new SimpleDateFormat("dd/MM/yyyy").parse(s.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Data invalida: " + s, e);
        }
    }
}
