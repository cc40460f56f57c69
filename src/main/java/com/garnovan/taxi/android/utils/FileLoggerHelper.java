/*
 * Installs a FileLoggerHelper as L's helper and decides where each line goes. When the file logger
 * is enabled, every line goes to a common log in the app's external files directory. Warn lines
 * also go to a private warn log, written under LogUploader's lock, after which the uploader is
 * woken. installFileLoggerHelper must run first, because the file-name getters return null while
 * theApp is unset. Each file name is computed once and cached in a static field under the class
 * lock.
 */
package com.garnovan.taxi.android.utils;

import android.app.Application;
import android.content.Context;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;

public class FileLoggerHelper extends AbstractFileLoggerHelper {
    private static String cachedCommonLogFileName = null;
    private static String cachedWarnLogFileName = null;

    private static String logFileNameSuffix = "taxi_stars.log";
    
    static Application theApp;
    
    public static void installFileLoggerHelper(Application app, boolean isCoreProcess) {
        theApp = app;        
        AbstractFileLoggerHelper.isCoreProcess = isCoreProcess;
        // firstThreadId is set only on the first install, one below the installing thread's id, so
        // that thread shows as 1 and is registered as "    ui".
        if (AbstractFileLoggerHelper.firstThreadId == -1) {
            firstThreadId = android.os.Process.myTid() - 1;
        }
        L.installHelper(new FileLoggerHelper());
        L.registerThread("    ui");
    }

    public synchronized static String getCommonLogFileName() {
        // Null is not cached, so a missing external directory is tried again on the next call;
        // once a name is cached it stays, even if enableFileLogger later turns false.
        if (cachedCommonLogFileName == null && DevConstants.enableFileLogger && theApp != null) {
            if (theApp.getExternalFilesDir(null) != null) {
                cachedCommonLogFileName = theApp.getExternalFilesDir(null) + "/" + logFileNameSuffix;
            }
        }
        return cachedCommonLogFileName;
    }

    public synchronized static String getWarnLogFileName() {
        if (cachedWarnLogFileName == null && theApp != null) {
            cachedWarnLogFileName = theApp.getDir("warn_log", Context.MODE_PRIVATE) + "/warn.log";
        }
        return cachedWarnLogFileName;
    }

    public synchronized static String getWarnLogBackupFileName() {
        String warnLogFileName = getWarnLogFileName();
        if (warnLogFileName != null) {
            // replace changes every ".log" in the path, e.g. ".../warn.log" becomes
            // ".../warn_backup.log".
            return warnLogFileName.replace(".log", "_backup.log");
        }
        return warnLogFileName;
    }
    
    @Override
    protected void logToFile(String st, boolean toUpload) {
        String logFileName = getCommonLogFileName();
        if (logFileName != null) {
            doLogToFile(logFileName, st, "logToFile");
        }
        
        if (toUpload && DevConstants.enableWarnLogger) {
            String wlogFileName = getWarnLogFileName();
            // The write holds LogUploader's lock object, so it cannot overlap any other code that
            // holds that same lock.
            synchronized(LogUploader.getLockObject()) {
                doLogToFile(wlogFileName, st, "logToWarnFile");
            }
            LogUploader.wakeUploader();
        }        
    }
}
