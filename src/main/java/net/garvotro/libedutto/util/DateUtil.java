package net.garvotro.libedutto.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates as the app shows them.
 */
public class DateUtil {

    /** "2025-03-12 09:30:00" shows as "2025.03.12"; text in another form shows as it is. */
    public static String formatDate(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy.MM.dd", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
