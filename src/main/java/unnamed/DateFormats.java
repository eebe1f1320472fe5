/*
 * Formats an epoch-millisecond timestamp as date-only or time-only text in the default locale's
 * default style.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;

/**
 * Date formatting utilities using the default formats
 *
 */
public class DateFormats {



    public static String formatDate(long time) {
        return DateFormat.getDateInstance().format(new Date(time));
    }

    public static String formatTime(long time) {
        return DateFormat.getTimeInstance().format(new Date(time));
    }

}
