/*
 * Formats and parses with java.time, using two enums of fixed, immutable DateTimeFormatter
 * patterns. Legacy Date, java.sql.Date and Timestamp values are first turned into LocalDate or
 * LocalDateTime. The parse methods print the failing text to standard error and rethrow the same
 * exception.
 */
package co.lorvelin.utils;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class DateUtilV2 {

    public static enum DateTimeFormatters {
        DATETIME_FORMATTER(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
        COMPACT_DATE_FORMATTER(DateTimeFormatter.ofPattern("yyyyMMdd")),
        DATE_FORMATTER(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
        TIME_FORMATTER(DateTimeFormatter.ofPattern("HH:mm:ss"));

        public final DateTimeFormatter formatter;

        DateTimeFormatters(DateTimeFormatter formatter) {
            this.formatter = formatter;
        }
    }

    /**
     * Holds only date patterns, so the LocalDate overload of format cannot be handed a pattern
     * with time fields.
     */
    public static enum DateFormatters {
        COMPACT_DATE_FORMATTER(DateTimeFormatter.ofPattern("yyyyMMdd")),
        DATE_FORMATTER(DateTimeFormatter.ofPattern("yyyy-MM-dd"));

        public final DateTimeFormatter formatter;

        DateFormatters(DateTimeFormatter formatter) {
            this.formatter = formatter;
        }
    }

    public static LocalDate parseLocalDate(String source, DateTimeFormatters dateFormat) {
        try {
            // TIME_FORMATTER has no date fields, so it always throws here. DATETIME_FORMATTER
            // needs the full date-time text and keeps only the date.
            return LocalDate.parse(source, dateFormat.formatter);
        } catch (Exception e) {
            System.err.println("Failed to parse start date: " + source);
            // Rethrowing e compiles without a throws clause because the try body can only throw
            // unchecked exceptions.
            throw e;
        }
    }

    @Deprecated
    public static Date parse(String source, DateTimeFormatters dateFormat) {
        try {
            LocalDate date = LocalDate.parse(source, dateFormat.formatter);
            // java.sql.Date.valueOf gives local midnight of that day in the default zone.
            return java.sql.Date.valueOf(date);
        } catch (Exception e) {
            System.err.println("Failed to parse start date: " + source);
            throw e;
        }
    }

    public static String format(LocalDateTime date, DateTimeFormatters dateFormat) {
        return date.format(dateFormat.formatter);
    }

    public static String format(LocalDate date, DateFormatters dateFormat) {
        return date.format(dateFormat.formatter);
    }

    public static String format(Date date, DateTimeFormatters dateFormat) {
        // Timestamp.toLocalDateTime reads the wall-clock fields in the default zone, so any of the
        // four patterns can format the result.
        return new Timestamp(date.getTime()).toLocalDateTime().format(dateFormat.formatter);
    }

    /**
     * Chosen over the Date overload only when the argument's static type is java.sql.Date.
     */
    public static String format(java.sql.Date date, DateTimeFormatters dateFormat) {
        // A LocalDate has no time fields, so DATETIME_FORMATTER or TIME_FORMATTER throws
        // UnsupportedTemporalTypeException here.
        return date.toLocalDate().format(dateFormat.formatter);
    }

    public static String format(Timestamp timestamp, DateTimeFormatters dateFormat) {
        return timestamp.toLocalDateTime().format(dateFormat.formatter);
    }
}
