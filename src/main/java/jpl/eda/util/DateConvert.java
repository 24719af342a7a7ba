package jpl.eda.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Conversion of dates to and from ISO 8601 text, fixed width and in UTC, so that
 * the text sorts as the dates do.
 */
public class DateConvert {
    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public static String isoFormat(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Parse ISO 8601 text.  The date and time may be separated by 'T' or a space;
     * milliseconds and the zone are optional (no zone means UTC).
     *
     * @param text The text.
     * @return the date.
     * @throws ParseException if the text is no such date.
     */
    public static Date isoParse(String text) throws ParseException {
        if (text == null) throw new ParseException("No date", 0);
        String s = text.trim().replace(' ', 'T');
        String zone = "UTC";
        if (s.endsWith("Z")) {
            s = s.substring(0, s.length() - 1);
        } else if (s.length() > 19 && (s.charAt(s.length() - 6) == '+' || s.charAt(s.length() - 6) == '-')) {
            zone = "GMT" + s.substring(s.length() - 6);
            s = s.substring(0, s.length() - 6);
        }
        SimpleDateFormat format = new SimpleDateFormat(s.indexOf('.') >= 0 ? "yyyy-MM-dd'T'HH:mm:ss.SSS"
            : "yyyy-MM-dd'T'HH:mm:ss");
        format.setLenient(false);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.parse(s);
    }

    public static long getMsecsInMinute() {
        return 60L * 1000L;
    }
}
