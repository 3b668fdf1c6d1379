/*
 * Converts the server's timestamp strings for display and for parsing, and describes how long ago
 * a date was.
 */
package com.brarivio.yuezhu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器时间格式为 yyyy-MM-dd'T'HH:mm:ss.SSS。
 */
public class DateUtil {

    /** 2018-01-02T10:20:30.123 -> 2018-01-02 10:20:30 */
    public static String normalTime(String time) {
        // The milliseconds are cut first, then the T separator becomes a space. A null input comes
        // back as null.
        return time == null ? null : cutCharAfterPoint(time).replace('T', ' ');
    }

    /** 去掉小数点（毫秒）及其后面的部分 */
    public static String cutCharAfterPoint(String time) {
        if (time == null || time.indexOf('.') < 0) {
            return time;
        }
        return time.substring(0, time.indexOf('.'));
    }

    /** yyyy-MM-dd */
    public static String getShortDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** 服务器时间转成 Date（毫秒可有可无） */
    public static Date ConverToDate(String time) throws ParseException {
        // parse reads from the start and ignores anything left over, so a trailing .SSS part does
        // not make it fail.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(time);
    }

    /** from 距 to 多久：刚刚、N分钟前、N小时前、N天前，一个月以上显示日期 */
    public static String twoDateDistance(Date from, Date to) {
        // Integer division truncates, so 90 minutes shows 1小时前. A from later than to gives zero or
        // negative minutes, which shows 刚刚.
        long minutes = (to.getTime() - from.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "小时前";
        } else if (minutes < 60 * 24 * 30) {
            return minutes / 60 / 24 + "天前";
        }
        // From 30 days (43200 minutes) on, the from date itself is shown as yyyy-MM-dd.
        return getShortDate(from);
    }
}
