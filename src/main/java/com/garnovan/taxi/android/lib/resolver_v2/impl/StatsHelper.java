/*
 * Counts resolver requests per time period in persistent preferences and logs the totals when the
 * period changes. Each public increment goes through incCounter, which first calls
 * flushStatsForOldPeriod, so counters from a finished period are logged and zeroed before the new
 * increment lands. The stored period code is the shared state. It is compared with the current
 * formatted time and rewritten on change, and each counter lives under a prefixed key built from
 * its numeric id.
 */
package com.garnovan.taxi.android.lib.resolver_v2.impl;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StatsHelper
{
    /**
     * The hour is the finest field, so every call within one hour yields the same code and the
     * period rolls over hourly.
     */
    private final static SimpleDateFormat dateFormat    = new SimpleDateFormat( "yyyy-MM-dd HH", Locale.US );
    /**
     * Adds minutes so that periods roll over every minute when the dev stamp flag is set.
     */
    private final static SimpleDateFormat devdateFormat = new SimpleDateFormat( "yyyy-MM-dd HH_mm", Locale.US );

    /**
     * Preference key for the code of the period the stored counters belong to; an empty value is
     * treated as a very first run.
     */
    private static final String LOC_STATS_CURRENT_PERIOD_CODE            = "LOC_STATS_CURRENT_PERIOD_CODE";
    /**
     * Joined with a counter id to form that counter's key; for example, id 3 gives
     * "LOC_STATS_CURRENT_PERIOD_COUNTER_PREFIX_3".
     */
    private static final String LOC_STATS_CURRENT_PERIOD_COUNTER_PREFIX  = "LOC_STATS_CURRENT_PERIOD_COUNTER_PREFIX_";

    /**
     * The ids are part of the stored keys, so renumbering one leaves its old stored value unread.
     */
    private static final int COUNTER_ID_REQUESTS_TOTAL                           = 1;
    private static final int COUNTER_ID_REQUESTS_WITH_KEY_TOTAL                  = 2;
    private static final int COUNTER_ID_REQUESTS_WITH_KEY_OK                     = 3;
    private static final int COUNTER_ID_REQUESTS_WITH_KEY_OUT_OF_QUOTA_ERROR     = 4;
    private static final int COUNTER_ID_REQUESTS_WITH_KEY_OTHER_ERROR            = 5;

    public static void incTotalRequests()
    {
        incCounter( COUNTER_ID_REQUESTS_TOTAL );
    }

    public static void incRequestsWithKeyTotal()
    {
        incCounter( COUNTER_ID_REQUESTS_WITH_KEY_TOTAL );
    }

    public static void incRequestsWithKeyOK()
    {
        incCounter( COUNTER_ID_REQUESTS_WITH_KEY_OK );
    }

    public static void incRequestsWithKeyOutOfQuotaError()
    {
        incCounter( COUNTER_ID_REQUESTS_WITH_KEY_OUT_OF_QUOTA_ERROR );
    }

    public static void incRequestsWithKeyOtherError()
    {
        incCounter( COUNTER_ID_REQUESTS_WITH_KEY_OTHER_ERROR );
    }

    /**
     * Lets callers log and reset a finished period without incrementing anything.
     */
    public static void flushStats()
    {
        flushStatsForOldPeriod();
    }

    /**
     * The flush runs before the read, so the first increment in a new period starts from zero.
     * Being synchronized keeps concurrent incCounter calls from losing each other's
     * read-increment-write.
     */
    private synchronized static void incCounter( int counter_id )
    {
        flushStatsForOldPeriod();
        int prev_value = getCounterValue( counter_id );
        int new_value  = ( prev_value + 1 );
        setCounterValue( counter_id , new_value );
    }

    private static void flushStatsForOldPeriod()
    {
        String current_period_code = getCodeForCurrentPeriod();
        String prev_period_code    = getString( LOC_STATS_CURRENT_PERIOD_CODE , "" );
        if ( prev_period_code.equals( current_period_code ) )
            return;
        else
        {
            // set new code
            putString( LOC_STATS_CURRENT_PERIOD_CODE , current_period_code );
            // make sure that it's not a first run
            // ... no flush on very first run
            if ( prev_period_code.length() == 0 )
                return;
            // flush stats for the oldPeriod
            int v_total        = getCounterValue( COUNTER_ID_REQUESTS_TOTAL );
            // The new code is stored before the first-run check, so a first run only records the
            // period. The counters read here still hold the old period's values.
            int v_withkey      = getCounterValue( COUNTER_ID_REQUESTS_WITH_KEY_TOTAL );
            int v_withkey_ok   = getCounterValue( COUNTER_ID_REQUESTS_WITH_KEY_OK );
            int v_withkey_eq   = getCounterValue( COUNTER_ID_REQUESTS_WITH_KEY_OUT_OF_QUOTA_ERROR );
            int v_withkey_er   = getCounterValue( COUNTER_ID_REQUESTS_WITH_KEY_OTHER_ERROR );
            // ... check that we really have a stats
            if ( v_total == 0 && v_withkey == 0 && v_withkey_ok == 0 && v_withkey_eq == 0 && v_withkey_er == 0 )
                return;
            // ... do a flush stats
            setCounterValue( COUNTER_ID_REQUESTS_TOTAL                      , 0 );
            // Values were copied into locals above, so resetting before logging still logs the old
            // totals. An all-zero period returned earlier with nothing written or logged.
            setCounterValue( COUNTER_ID_REQUESTS_WITH_KEY_TOTAL             , 0 );
            setCounterValue( COUNTER_ID_REQUESTS_WITH_KEY_OK                , 0 );
            setCounterValue( COUNTER_ID_REQUESTS_WITH_KEY_OUT_OF_QUOTA_ERROR, 0 );
            setCounterValue( COUNTER_ID_REQUESTS_WITH_KEY_OTHER_ERROR       , 0 );
            // ... do a log write
            if (!DevConstants.config_log__disable_geo_loc_stats)
            L.warn( "[geo_loc_stats] [" + prev_period_code + "] total: " + v_total + ", with_key: " + v_withkey + " (ok: " + v_withkey_ok + " , errq: " + v_withkey_eq + " , erro: " + v_withkey_er + ")" );
        }
    }

    private final static int getCounterValue( int counter_id )
    {
        String variable_name = LOC_STATS_CURRENT_PERIOD_COUNTER_PREFIX + "" + counter_id;
        return getInteger( variable_name );
    }

    private final static void setCounterValue( int counter_id, int new_value )
    {
        String variable_name = LOC_STATS_CURRENT_PERIOD_COUNTER_PREFIX + "" + counter_id;
        putInteger( variable_name , new_value );
    }

    /**
     * Uses the current device time, formatted in the formatter's default time zone.
     */
    private static String getCodeForCurrentPeriod()
    {
        return (DevConstants.use_loc_stats_dev_stamp) ?
                devdateFormat.format( new Date() ) :
                    dateFormat.format( new Date() );
    }

    /**
     * These wrappers route every read and write through StaticPreferences, so the counters persist
     * across process restarts.
     */
    private static String getString( String key, String defValue )
    {
        return StaticPreferences.getString( key, defValue );
    }

    private final static void putString( String key, String value )
    {
        StaticPreferences.putString( key, value );
    }

    private final static int getInteger( String key )
    {
        return StaticPreferences.getInteger( key );
    }

    private final static void putInteger( String key, int value )
    {
        StaticPreferences.putInteger( key, value );
    }

}
