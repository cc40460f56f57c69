package com.garnovan.taxi.android.utils;

import android.content.Context;

import com.garnovan.core.lib.utils.DevConstants;

/**
 * File-backed loggers for the order workflow and the proxy activity workflow. Each writes its own
 * file in the app's private "debug_log" directory, so the entries survive a restart and are seen
 * by both processes: the proxy process writes, the main process flushes them into the log
 * (U.flushExtraLogger) and deletes them.
 */
public class DebugExtraWorkflowFileLoggerHelper extends AbstractFileLoggerHelper {

    private static final String ORDER_LOG_FILE = "order_workflow.log";
    private static final String PROXY_ACTIVITY_LOG_FILE = "proxy_activity_workflow.log";

    private static String debugOrderLogFileName = null;
    private static String debugProxyActivityWorkflowFileName = null;

    private final String fileName;

    private DebugExtraWorkflowFileLoggerHelper(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Replaces the in-memory workflow loggers of DevConstants with file-backed ones. Needs the
     * application installed by FileLoggerHelper.installFileLoggerHelper.
     */
    public static synchronized void installDebugExtraWorkflowLoggers() {
        String dir = "" + FileLoggerHelper.theApp.getDir("debug_log", Context.MODE_PRIVATE);
        debugOrderLogFileName = dir + "/" + ORDER_LOG_FILE;
        debugProxyActivityWorkflowFileName = dir + "/" + PROXY_ACTIVITY_LOG_FILE;

        DevConstants.debugOrderWorkflowLogger = new DebugExtraWorkflowFileLoggerHelper(debugOrderLogFileName);
        DevConstants.debugProxyActivityWorkflowLogger = new DebugExtraWorkflowFileLoggerHelper(debugProxyActivityWorkflowFileName);
    }

    public static synchronized String getDebugOrderLogFileName() {
        return debugOrderLogFileName;
    }

    public static synchronized String getDebugProxyActivityWorkflowFileName() {
        return debugProxyActivityWorkflowFileName;
    }

    @Override
    protected void logToFile(String st, boolean toUpload) {
        doLogToFile(fileName, st, "logToExtraWorkflowFile");
    }
}
