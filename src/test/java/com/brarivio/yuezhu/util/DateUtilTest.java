/*
 * Checks how DateUtil turns server timestamps into dates and text, and how it words the time
 * between two dates. ago builds a second date a given number of minutes after the first, so each
 * boundary of twoDateDistance is hit exactly. These are the minute, hour and day steps and the
 * switch to a plain date at 30 days.
 */
package com.brarivio.yuezhu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtilTest {

    private static String ago(Date from, long minutes) {
        // minutes is a long, so the product cannot overflow: 30 days is 43200 minutes, or
        // 2,592,000,000 ms, which is beyond the int range.
        return DateUtil.twoDateDistance(from, new Date(from.getTime() + minutes * 60000));
    }

    @Test
    public void formsTheListsShow() throws Exception {
        // server times, with and without milliseconds
        assertEquals("2024-06-03 09:05:07", DateUtil.normalTime("2024-06-03T09:05:07.123"));
        assertNull(DateUtil.normalTime(null));
        assertEquals("2024-06-03T09:05:07", DateUtil.cutCharAfterPoint("2024-06-03T09:05:07.123"));
        assertEquals("2024-06-03T09:05:07", DateUtil.cutCharAfterPoint("2024-06-03T09:05:07"));
        Date date = DateUtil.ConverToDate("2024-06-03T09:05:07.123");
        // GregorianCalendar months are zero-based, so 5 is June; the milliseconds are dropped,
        // which is why both input forms give the same Date.
        assertEquals(new GregorianCalendar(2024, 5, 3, 9, 5, 7).getTime(), date);
        assertEquals(date, DateUtil.ConverToDate("2024-06-03T09:05:07"));
        assertEquals("2024-06-03", DateUtil.getShortDate(date));

        // message times, at each step's edges
        assertEquals("刚刚", ago(date, 0));
        assertEquals("1分钟前", ago(date, 1));
        assertEquals("59分钟前", ago(date, 59));
        assertEquals("1小时前", ago(date, 60));
        assertEquals("23小时前", ago(date, 24 * 60 - 1));
        assertEquals("1天前", ago(date, 24 * 60));
        assertEquals("29天前", ago(date, 30 * 24 * 60 - 1));
        // At exactly 30 days, that is 43200 minutes, the text switches to the short date of the
        // first argument.
        assertEquals("2024-06-03", ago(date, 30 * 24 * 60));
    }
}
