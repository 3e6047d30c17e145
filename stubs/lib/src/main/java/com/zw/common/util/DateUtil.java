// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.Optional;

/**
 * Date and time patterns, each formatting and parsing without throwing (an empty Optional for a
 * null or unparseable value), and conversions to and from epoch timestamps in the machine's zone.
 */
public enum DateUtil {
    YMD("yyyy-MM-dd"),
    YMD_ZH("yyyy年MM月dd日"),
    YMD_HM("yyyy-MM-dd HH:mm"),
    YMD_HMS("yyyy-MM-dd HH:mm:ss"),
    YMD_HMS_SLASH("yyyy/MM/dd HH:mm:ss"),
    YMD_HMS_SHORT("yyyyMMddHHmmss"),
    Y2MD_HMS_SHORT("yyMMddHHmmss"),
    Y2MD_HM_SHORT("yyMMddHHmm"),
    HM("HH:mm"),
    HMS("HH:mm:ss");

    private final DateTimeFormatter formatter;

    DateUtil(String pattern) {
        this.formatter = DateTimeFormatter.ofPattern(pattern);
    }

    public DateTimeFormatter getFormatter() {
        return formatter;
    }

    /**
     * The value in this pattern; empty for null.
     */
    public Optional<String> format(TemporalAccessor temporal) {
        return Optional.ofNullable(temporal).map(formatter::format);
    }

    /**
     * The date of a text in this pattern (a date-time pattern gives the date part).
     */
    public Optional<LocalDate> ofDate(String text) {
        if (text == null) {
            return Optional.empty();
        }
        try {
            return Optional.of(LocalDate.parse(text.trim(), formatter));
        } catch (DateTimeParseException e) {
            return Optional.empty();
        }
    }

    /**
     * The date-time of a text in this pattern.
     */
    public Optional<LocalDateTime> ofDateTime(String text) {
        if (text == null) {
            return Optional.empty();
        }
        try {
            return Optional.of(LocalDateTime.parse(text.trim(), formatter));
        } catch (DateTimeParseException e) {
            return Optional.empty();
        }
    }

    /**
     * A duration in seconds as text, e.g. 3725 gives "1小时2分5秒"; 0 gives "0秒".
     */
    public static String formatDuringSec(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(hours).append("小时");
        }
        if (hours > 0 || minutes > 0) {
            builder.append(minutes).append("分");
        }
        return builder.append(secs).append("秒").toString();
    }

    /**
     * First day of a month given as "yyyy-MM", as "yyyy-MM-dd".
     */
    public static String getFirstDayOfMonth(String yearAndMonth) {
        return YMD.formatter.format(YearMonth.parse(yearAndMonth).atDay(1));
    }

    /**
     * Last day of a month given as "yyyy-MM", as "yyyy-MM-dd".
     */
    public static String getLastDayOfMonth(String yearAndMonth) {
        return YMD.formatter.format(YearMonth.parse(yearAndMonth).atEndOfMonth());
    }

    public static LocalDateTime fromTimestampSec(long seconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault());
    }

    public static LocalDateTime fromTimestampToLocalDateTime(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    public static long toTimestampSec(LocalDateTime dateTime) {
        return dateTime.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    public static long toTimestamp(LocalDateTime dateTime) {
        return dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
