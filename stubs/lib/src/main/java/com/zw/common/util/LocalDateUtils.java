// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

/**
 * Formatting and parsing of dates and times in fixed patterns (machine's zone for
 * java.util.Date). Formatting null gives null.
 */
public final class LocalDateUtils {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DATE_COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter DATE_ZH = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE_TIME_MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DATE_TIME_COMPACT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private LocalDateUtils() {
    }

    private static String format(TemporalAccessor temporal, DateTimeFormatter formatter) {
        return temporal == null ? null : formatter.format(temporal);
    }

    private static LocalDateTime toLocalDateTime(Date date) {
        return date == null ? null : LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    private static Date toDate(LocalDateTime dateTime) {
        return Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String dateFormat(LocalDate date) {
        return format(date, DATE);
    }

    /**
     * The date part, "yyyy-MM-dd".
     */
    public static String dateFormat(LocalDateTime dateTime) {
        return format(dateTime, DATE);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String dateTimeFormat(LocalDateTime dateTime) {
        return format(dateTime, DATE_TIME);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String dateTimeFormat(Date date) {
        return format(toLocalDateTime(date), DATE_TIME);
    }

    /**
     * The date in Chinese, "yyyy年MM月dd日".
     */
    public static String dateTimeFormatZh(Date date) {
        return format(toLocalDateTime(date), DATE_ZH);
    }

    /**
     * The time of day, "HH:mm:ss".
     */
    public static String timeFormatter(Date date) {
        return format(toLocalDateTime(date), TIME);
    }

    /**
     * Compact "yyyyMMddHHmmss", fit for file names and the device platform's parameters.
     */
    public static String dateTimeFormatterFileName(LocalDateTime dateTime) {
        return format(dateTime, DATE_TIME_COMPACT);
    }

    public static LocalDateTime dateToLocalDateTime(Date date) {
        return toLocalDateTime(date);
    }

    /**
     * A time as its epoch milliseconds, the form the device platform stores alarm times in.
     */
    public static String formatMillisecondDate(Date date) {
        return date == null ? null : String.valueOf(date.getTime());
    }

    /**
     * A time given as epoch milliseconds; null when the text is not a number.
     */
    public static Date parseMillisecondDate(String millis) {
        try {
            return new Date(Long.parseLong(millis.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /**
     * A date-time "yyyy-MM-dd HH:mm:ss" (or without seconds) as a Date.
     */
    public static Date parseTime(String text) {
        String value = text.trim();
        DateTimeFormatter formatter = value.length() > 16 ? DATE_TIME : DATE_TIME_MINUTE;
        return toDate(LocalDateTime.parse(value, formatter));
    }

    /**
     * A date "yyyy-MM-dd"; null for null text.
     */
    public static LocalDate localDate(String text) {
        return text == null ? null : LocalDate.parse(text.trim(), DATE);
    }

    /**
     * A date-time "yyyy-MM-dd HH:mm:ss".
     */
    public static LocalDateTime localDateTime(String text) {
        return LocalDateTime.parse(text.trim(), DATE_TIME);
    }

    /**
     * A compact date-time "yyyyMMddHHmmss" (the device platform's form); null when unparseable.
     */
    public static LocalDateTime localDateTimeScope(String text) {
        try {
            return LocalDateTime.parse(text.trim(), DATE_TIME_COMPACT);
        } catch (DateTimeParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String localDateFormatDate(LocalDate date) {
        return format(date, DATE);
    }

    /**
     * The date part, "yyyy-MM-dd".
     */
    public static String localDateTimeFormatDate(LocalDateTime dateTime) {
        return format(dateTime, DATE);
    }

    /**
     * To the minute, "yyyy-MM-dd HH:mm".
     */
    public static String localDateTimeFormatDatetime(LocalDateTime dateTime) {
        return format(dateTime, DATE_TIME_MINUTE);
    }

    /**
     * To the second, "yyyy-MM-dd HH:mm:ss".
     */
    public static String localDateTimeFormatDatetimeYmdhs(LocalDateTime dateTime) {
        return format(dateTime, DATE_TIME);
    }

    /**
     * Compact "yyyyMMdd".
     */
    public static String localDateToStr(LocalDate date) {
        return format(date, DATE_COMPACT);
    }
}
