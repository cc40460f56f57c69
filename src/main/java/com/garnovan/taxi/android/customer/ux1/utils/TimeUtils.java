/*
 * Builds trip report periods and their millisecond bounds from calendar dates in the device's
 * default time zone. calcPeriodInfo maps a fixed-count type to a localized name with no time
 * range. It maps a month type to the current or previous month, taking year and month from
 * calcBaseTime and the bounds from calcMonthStartEndOffsets. Each range runs from a midnight up to
 * the next boundary minus one millisecond, so the end stamp is inclusive. The two
 * calcStartEndOffsets overloads apply the same rule to a chosen span of days and to a year plus a
 * month.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import android.os.SystemClock;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * basemonth is zero-based, as read from Calendar.MONTH. basetime, basecalendar and timezone
     * are used only in the debug log, not stored.
     */
    public static class BaseYearMonthPack {

        public final int baseyear;
        public final int basemonth;

        public BaseYearMonthPack(final int baseyear, final int basemonth, final long basetime, final Calendar basecalendar, final TimeZone timezone) {
            this.baseyear = baseyear;
            this.basemonth = basemonth;

            // Logs the zone offset at basetime in hours and in milliseconds, but only while
            // DevConstants.debugReportTimeConvertion is set.
            if (DevConstants.debugReportTimeConvertion) {
                L.warn(new StringBuilder()
                        .append("[BaseYearMonthPack]")
                        .append(" [")
                        .append(this.baseyear)
                        .append(" / ")
                        .append(this.basemonth)
                        .append(" / ")
                        .append(timezone.getID())
                        .append(" / ")
                        .append((timezone.getOffset(basetime) / (60 * 60 * 1000.0f)))
                        .append(" / ")
                        .append(timezone.getOffset(basetime))
                        .append("] [")
                        .append(basetime)
                        .append(" / ")
                        .append(basecalendar)
                        .append("]")
                        .toString()
                );
            }
        }
    }


    /**
     * The constructor receives year, month and timezone but keeps only the four stamps.
     */
    public static class FromToStampsPack {

        public final long apiYearFromStamp;
        public final long apiYearToStamp;
        public final long apiMonthFromStamp;
        public final long apiMonthToStamp;

        public FromToStampsPack(final long apiYearFromStamp, final long apiYearToStamp, final long apiMonthFromStamp, final long apiMonthToStamp, final int year, final int month, final TimeZone timezone) {
            this.apiYearFromStamp = apiYearFromStamp;
            this.apiYearToStamp = apiYearToStamp;
            this.apiMonthFromStamp = apiMonthFromStamp;
            this.apiMonthToStamp = apiMonthToStamp;
        }
    }

    /**
     * Same result as calcPeriodInfo, including its exception for an unknown type, with filterMode
     * set on the new period.
     */
    public static LocalReportPeriod calcPeriodInfoForFilter(final int type, final int filterMode) {
        final LocalReportPeriod res = calcPeriodInfo(type);
        res.filterMode = filterMode;
        return res;
    }

    public static LocalReportPeriod calcPeriodInfo(final int type) {
        final LocalReportPeriod res;
        // PERIOD_LAST_10_TRIPS_ONLY and PERIOD_LAST_10 share one name string. Fixed-count periods
        // pass null period info, so they carry no time range.
        if (type == LocalReportPeriod.PERIOD_LAST_10_TRIPS_ONLY) {
            final String reportName = TaxiCustomerApplication00.getApplication().getResources().getString(R.string.period_last_ten);
            res = new LocalReportPeriod(type, reportName, null);
        } else if (type == LocalReportPeriod.PERIOD_LAST_10) {
            final String reportName = TaxiCustomerApplication00.getApplication().getResources().getString(R.string.period_last_ten);
            res = new LocalReportPeriod(type, reportName, null);
        } else if (type == LocalReportPeriod.PERIOD_LAST_50) {
            final String reportName = TaxiCustomerApplication00.getApplication().getResources().getString(R.string.period_last_fifty);
            res = new LocalReportPeriod(type, reportName, null);
        } else if (type == LocalReportPeriod.PERIOD_LAST_100) {
            final String reportName = TaxiCustomerApplication00.getApplication().getResources().getString(R.string.period_last_hundred);
            res = new LocalReportPeriod(type, reportName, null);
        } else {
            // Only the month types reach here; every other type throws below, after calcBaseTime
            // has already run.
            final BaseYearMonthPack basepack = calcBaseTime();
            int year;
            int month;
            year = basepack.baseyear;
            month = basepack.basemonth;
            if (type == LocalReportPeriod.PERIOD_CURRENT_MONTH) {
                month += 0;
            } else if (type == LocalReportPeriod.PERIOD_PREV_MONTH) {
                month += -1;
            } else {
                throw new RuntimeException("unexpected type in calcPeriodInfo [" + type + "]");
            }
            // Carries month overflow into the year; the previous month of January gives month -1,
            // which becomes 11 with year Y turned into Y-1.
            while (month < 0) {
                month += 12;
                year -= 1;
            }
            while (month > 11) {
                month -= 12;
                year += 1;
            }
            // The name joins the U.getMonthName(month) result with the normalized year.
            final String reportName = U.getMonthName(month) + " " + year;
            final LocalReportPeriod.LocalPeriodInfo info = calcMonthStartEndOffsets(year, month);
            res = new LocalReportPeriod(type, reportName, info);
        }
        return res;
    }

    /**
     * The current instant is elapsedRealtime plus
     * DevConstants.serverGMTTimeOffsetFromElapsedRealtime, not the device wall clock. Year and
     * month are read from it in the default time zone of a new GregorianCalendar.
     */
    public static BaseYearMonthPack calcBaseTime() {
        final long basetime = (DevConstants.serverGMTTimeOffsetFromElapsedRealtime + SystemClock.elapsedRealtime());
        final Calendar basecalendar = new GregorianCalendar();
        basecalendar.setTimeInMillis(basetime);
        final int baseyear = basecalendar.get(Calendar.YEAR);
        final int basemonth = basecalendar.get(Calendar.MONTH);
        final TimeZone defTimezone = TimeZone.getDefault();
        final BaseYearMonthPack basepack = new BaseYearMonthPack(baseyear, basemonth, basetime, basecalendar, defTimezone);
        return basepack;
    }

    /**
     * Returns midnight of the given day in the default time zone, with a zero-based month.
     * GregorianCalendar is lenient by default, so day 32 of month 0 rolls to the first day of
     * month 1.
     */
    public static long calcDayStartMillisForCurrentTZ(final int year, final int monthIndex, final int dayInMonth) {
        final Calendar calendar = new GregorianCalendar(year, monthIndex, dayInMonth);
        final long res = calendar.getTimeInMillis();
        return res;
    }

    /**
     * For month 11, month + 1 = 12 rolls leniently to January 1 of the next year, so the end stamp
     * is the last millisecond of December 31.
     */
    private static LocalReportPeriod.LocalPeriodInfo calcMonthStartEndOffsets(final int year, final int month) {
        final Calendar calendarFrom = new GregorianCalendar(year, month, 1);
        final Calendar calendarTo = new GregorianCalendar(year, month + 1, 1);
        final long apiMonthFromStamp = calendarFrom.getTimeInMillis() - 0;
        final long apiMonthToStamp = calendarTo.getTimeInMillis() - 1;
        return new LocalReportPeriod.LocalPeriodInfo(apiMonthFromStamp, apiMonthToStamp);
    }

    /**
     * Accepts the two days in either order and swaps them when the start is later. Adding 1 to the
     * end day makes the whole last day part of the range, and leniency rolls day 31 + 1 into the
     * next month.
     */
    public static LocalReportPeriod calcStartEndOffsets(
            final int type,
            final int startDayLocalYear, final int startDayLocalMonth, final int startDayLocalDate,
            final int endDayLocalYear, final int endDayLocalMonth, final int endDayLocalDate
    ) {
        final Calendar calendarFrom;
        final Calendar calendarTo;
        // Compares year, then month, then day, so the swap happens only when the start is strictly
        // after the end.
        if (((startDayLocalYear > endDayLocalYear)
                || ((startDayLocalYear == endDayLocalYear) && (startDayLocalMonth > endDayLocalMonth))
                || ((startDayLocalYear == endDayLocalYear) && (startDayLocalMonth == endDayLocalMonth) && (startDayLocalDate > endDayLocalDate)))
                ) {
            calendarFrom = new GregorianCalendar(endDayLocalYear, endDayLocalMonth, endDayLocalDate);
            calendarTo = new GregorianCalendar(startDayLocalYear, startDayLocalMonth, (startDayLocalDate + 1));
        } else {
            calendarFrom = new GregorianCalendar(startDayLocalYear, startDayLocalMonth, startDayLocalDate);
            calendarTo = new GregorianCalendar(endDayLocalYear, endDayLocalMonth, (endDayLocalDate + 1));
        }
        final long apiDayFromStamp = calendarFrom.getTimeInMillis() - 0;
        final long apiDayToStamp = calendarTo.getTimeInMillis() - 1;
        // Both stamps were built in the default time zone and are formatted in the default time
        // zone as well.
        final String datestFrom = new SimpleDateFormat("dd.MM.yyyy").format(new Date(apiDayFromStamp));
        // Formats the inclusive end stamp, so a range ending on day 5 shows day 5 and not day 6,
        // whose midnight lies one millisecond later.
        final String datestTo = new SimpleDateFormat("dd.MM.yyyy").format(new Date(apiDayToStamp));
        final String reportName = datestFrom + " - " + datestTo;
        final LocalReportPeriod.LocalPeriodInfo info = new LocalReportPeriod.LocalPeriodInfo(apiDayFromStamp, apiDayToStamp);
        final LocalReportPeriod res = new LocalReportPeriod(type, reportName, info);
        return res;
    }

    /**
     * Month 12 rolls to January 1 of the next year, so the year range ends at the last millisecond
     * of December 31, just as the month range does for month 11.
     */
    public static FromToStampsPack calcStartEndOffsets(final int year, final int month) {
        final Calendar calendarYearFrom = new GregorianCalendar(year, 0, 1);
        final long apiYearFromStamp = calendarYearFrom.getTimeInMillis() - 0;
        final Calendar calendarYearTo = new GregorianCalendar(year, 12, 1);
        final long apiYearToStamp = calendarYearTo.getTimeInMillis() - 1;

        final Calendar calendarMonthFrom = new GregorianCalendar(year, month, 1);
        final long apiMonthFromStamp = calendarMonthFrom.getTimeInMillis() - 0;
        final Calendar calendarMonthTo = new GregorianCalendar(year, month + 1, 1);
        final long apiMonthToStamp = calendarMonthTo.getTimeInMillis() - 1;

        final TimeZone defTimezone = TimeZone.getDefault();

        final FromToStampsPack res = new FromToStampsPack(apiYearFromStamp, apiYearToStamp, apiMonthFromStamp, apiMonthToStamp, year, month, defTimezone);

        return res;
    }
}
