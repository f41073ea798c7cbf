/*
 * Formats and parses dates in fixed patterns. For the locale-driven methods it picks a day-first
 * pattern when the JVM default locale equals Locale.UK and a year-first pattern otherwise. It also
 * converts between Date, LocalDate and LocalDateTime in the system default zone. The
 * FastDateFormat and DateTimeFormatter instances are shared freely across threads. The
 * SimpleDateFormat instances chosen through DateFormat are shared too, and each use locks on the
 * instance. Blank input gives null from the parsers, and null gives the empty string from most
 * Date formatters.
 */
package co.lorvelin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateParser;
import org.apache.commons.lang3.time.DatePrinter;
import org.apache.commons.lang3.time.FastDateFormat;

@Deprecated
public class DateUtil {

    public static enum DateFormat {
        JAVASCRIPT_ISO,
        JAVASCRIPT_ISO_TIMESTAMP,
        JAVASCRIPT_LOCAL_TIMESTAMP;

        /**
         * Returns the shared static instance, so any caller must synchronize on it the way
         * parseDate and formatDate do.
         */
        public final SimpleDateFormat getFormater() {
            if (this == JAVASCRIPT_ISO) {
                return DateUtil.ISO_DATE_FORMAT;
            }
            if (this == JAVASCRIPT_ISO_TIMESTAMP) {
                return DateUtil.ISO_TIMESTAMP_FORMAT;
            }
            if (this == JAVASCRIPT_LOCAL_TIMESTAMP) {
                return DateUtil.LOCAL_TIMESTAMP_FORMAT;
            }
            return null;
        }
    }

    public static enum LocalDateFormat {
        COMPACT;
        /**
         * DateTimeFormatter is immutable, so this one instance is handed out without locking.
         */
        final DateTimeFormatter getFormatter() {
            if (this == COMPACT) {
                return DateUtil.COMPACT_DATE_FORMATTER;
            }
            return null;
        }
    }

    /**
     * Each FastDateFormat acts as both DatePrinter and DateParser and may be shared across
     * threads. The UK variants put the day before the month.
     */
    public static final DatePrinter      DATE_FORMAT_DEFAULT         = FastDateFormat.getInstance("yyyy/MM/dd");
    private static final DatePrinter     DATE_FORMAT_UK              = FastDateFormat.getInstance("dd/MM/yyyy");
    public static final DatePrinter      DATE_TIME_FORMAT_DEFAULT    = FastDateFormat.getInstance("yyyy/MM/dd HH:mm:ss");
    private static final DatePrinter     DATE_TIME_FORMAT_UK         = FastDateFormat.getInstance("dd/MM/yyyy HH:mm:ss");
    public static final DatePrinter      DATE_TIME_FORMAT_DEFAULT_NO_SEC    = FastDateFormat.getInstance("yyyy/MM/dd HH:mm");
    private static final DatePrinter     DATE_TIME_FORMAT_UK_NO_SEC         = FastDateFormat.getInstance("dd/MM/yyyy HH:mm");
    public static final DatePrinter      SHORT_DATE_TIME_FORMAT_DEFAULT     = FastDateFormat.getInstance("MM/dd HH:mm:ss");
    public static final DatePrinter      SHORT_DATE_TIME_FORMAT_UK          = FastDateFormat.getInstance("dd/MM HH:mm:ss");
    private static final DatePrinter     SHORT_DATE_TIME_FORMAT_DEFAULT_NO_SEC    = FastDateFormat.getInstance("MM/dd HH:mm");
    private static final DatePrinter     SHORT_DATE_TIME_FORMAT_UK_NO_SEC         = FastDateFormat.getInstance("dd/MM HH:mm");
    /**
     * The dot-separated day-first patterns are used only by the Firebird methods, whatever the
     * locale.
     */
    private static final DatePrinter     DATE_FORMAT_FIREBIRD        = FastDateFormat.getInstance("dd.MM.yyyy");
    private static final DatePrinter     DATE_TIME_FORMAT_FIREBIRD   = FastDateFormat.getInstance("dd.MM.yyyy HH:mm:ss");
    public static final DateParser       DATE_PARSER_DEFAULT         = FastDateFormat.getInstance("yyyy/MM/dd");
    private static final DateParser      DATE_PARSER_UK              = FastDateFormat.getInstance("dd/MM/yyyy");
    public static final DateParser       DATE_TIME_PARSER_DEFAULT    = FastDateFormat.getInstance("yyyy/MM/dd HH:mm:ss");

    private static DateTimeFormatter     COMPACT_DATE_FORMATTER      = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * SimpleDateFormat keeps mutable parsing state, so these instances are only touched inside a
     * synchronized block on the instance.
     */
    private static final SimpleDateFormat ISO_DATE_FORMAT             = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The +00:00 is literal text, not a parsed offset. It only holds true because the static block
     * sets this format's zone to UTC.
     */
    private static final SimpleDateFormat ISO_TIMESTAMP_FORMAT        = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS+00:00");
    /**
     * There is no zone set here, so values are read and written in the JVM default zone.
     */
    private static final SimpleDateFormat LOCAL_TIMESTAMP_FORMAT        = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        // Without this, timestamps would be written in the JVM zone while still printing +00:00.
        ISO_TIMESTAMP_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Blank input returns null before dateFormat is read, so a null dateFormat is only reached
     * with non-blank text.
     */
    public static Date parseDate(String source, DateFormat dateFormat) throws ParseException {
        if (StringUtils.isBlank(source)) {
            return null;
        }
        SimpleDateFormat format = dateFormat.getFormater();
        // Locking on the shared format makes every parse and format with this pattern take turns
        // across threads.
        synchronized (format) {
            return format.parse(source);
        }
    }

    public static Date getDate(LocalDate localDate) {
        if (localDate == null) {
            return null;
        }
        // Gives the first instant of that day in the default zone, so the resulting Date depends
        // on the JVM zone.
        return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static Date getDate(LocalDateTime localDateTime) {
        // This overload has no null guard, so null throws NullPointerException. A local time that
        // falls in a daylight-saving gap is shifted later by the length of the gap.
        Instant instant = localDateTime.atZone(ZoneId.systemDefault()).toInstant();
        return Date.from(instant);
    }

    public static LocalDate getLocalDate(Date date) {
        if (date == null) {
            return null;
        }
        // The same Date can give different calendar days on JVMs with different default zones.
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static Date parseDate(String source) throws ParseException {
        if (StringUtils.isBlank(source)) {
            return null;
        }
        // Only a default locale equal to Locale.UK reads dd/MM/yyyy. Every other locale expects
        // yyyy/MM/dd, and text in the other order throws ParseException.
        if (Locale.getDefault().equals(Locale.UK)) {
            return DATE_PARSER_UK.parse(source);
        }
        return DATE_PARSER_DEFAULT.parse(source);
    }

    public static LocalDate parseLocalDate(String source, LocalDateFormat dateFormat) {
        if (StringUtils.isBlank(source)) {
            return null;
        }
        // The whole string must match the pattern, or DateTimeParseException is thrown.
        return LocalDate.parse(source, dateFormat.getFormatter());
    }

    public static String formatDate(LocalDate date, LocalDateFormat dateFormat) {
        if (date == null) {
            return null;
        }
        return date.format(dateFormat.getFormatter());
    }

    public static String formatDate(LocalDate date) {
        // Converts to midnight in the default zone, then uses the locale-chosen pattern. A null
        // date passes through getDate as null and comes back as the empty string.
        return formatDate(getDate(date));
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        if (Locale.getDefault().equals(Locale.UK)) {
            return DATE_FORMAT_UK.format(date);
        }
        return DATE_FORMAT_DEFAULT.format(date);
    }

    public static String formatDate(Date date, DateFormat dateFormat) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = dateFormat.getFormater();
        // Shares the lock used in parseDate, because the same SimpleDateFormat instance may be
        // used for both.
        synchronized (format) {
            return format.format(date);
        }
    }

    public static String formatDateTime(Date date) {
        if (date == null) {
            return "";
        }
        if (Locale.getDefault().equals(Locale.UK)) {
            return DATE_TIME_FORMAT_UK.format(date);
        }
        return DATE_TIME_FORMAT_DEFAULT.format(date);
    }

    public static String formatDateTimeNoSec(Date date) {
        if (date == null) {
            return "";
        }
        if (Locale.getDefault().equals(Locale.UK)) {
            return DATE_TIME_FORMAT_UK_NO_SEC.format(date);
        }
        return DATE_TIME_FORMAT_DEFAULT_NO_SEC.format(date);
    }

    /**
     * return without year
     * @param date
     * @return MM/dd HH:mm:ss
     */
    public static String formatShortDateTime(Date date) {
        if (date == null) {
            return "";
        }
        // Under Locale.UK the day comes first, giving dd/MM HH:mm:ss.
        if (Locale.getDefault().equals(Locale.UK)) {
            return SHORT_DATE_TIME_FORMAT_UK.format(date);
        }
        return SHORT_DATE_TIME_FORMAT_DEFAULT.format(date);
    }

    public static String formatDateTimeWithoutYear(Date date) {
        if (date == null) {
            return "";
        }
        // Like formatShortDateTime but without seconds: MM/dd HH:mm, or dd/MM HH:mm under
        // Locale.UK.
        if (Locale.getDefault().equals(Locale.UK)) {
            return SHORT_DATE_TIME_FORMAT_UK_NO_SEC.format(date);
        }
        return SHORT_DATE_TIME_FORMAT_DEFAULT_NO_SEC.format(date);
    }

    public static String formatFirebirdSqlDate(Date dt) {
        // Always uses dd.MM.yyyy, whatever the locale, and has no null guard.
        return DATE_FORMAT_FIREBIRD.format(dt);
    }

    public static String formatFirebirdSqlTime(Date dt) {
        return DATE_TIME_FORMAT_FIREBIRD.format(dt);
    }

    /**
     * Exactly one null gives false, two nulls give true. Year, month and day are read in the default
     * zone and calendar, so the result depends on JVM settings.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return date1 == date2;
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Year, month and day must all match. The same day number in different months or years
        // gives false.
        if (cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)) {
            return false;
        }
        if (cal1.get(Calendar.MONTH) != cal2.get(Calendar.MONTH)) {
            return false;
        }
        if (cal1.get(Calendar.DAY_OF_MONTH) != cal2.get(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        return true;
    }
}
