/*
 * A single background thread uploads the warnings log file to a server in pieces and removes each
 * piece once the server accepts it. startWarningsUpload creates the one uploader and its thread.
 * The run loop checks for unsent bytes, reads a snippet of about 10000 bytes that ends on a line
 * boundary, posts it together with device and app details, then advances startOffset and rewrites
 * the file without the sent part. Between rounds the thread waits with no time limit when nothing
 * is left, or for a doubling retry delay after a failure. wakeUploader notifies it and resets that
 * delay, and every file access is serialized on one static lock.
 */
package com.garnovan.taxi.android.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.garnovan.core.lib.api.IPreferences;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.MemoryLoggerHelper;
import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.taxi.android.R;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs as the body of the single upload thread, and its instance fields are touched only by that
 * thread, except recentWakeUp, which doWakeUp sets under the instance monitor.
 */
public class LogUploader implements Runnable
{
    private static final int MIN_RETRY_TIME_SEC = 10;
    private static final int MAX_RETRY_TIME_SEC = 600;

    /**
     * Byte budget of one upload. A snippet may exceed it by the rest of the line it cuts into.
     */
    private static final int SINGLE_SNIPPET_SIZE = 10000;

    /**
     * theThread and uploader are set once by startWarningsUpload and never cleared, so a second
     * start call is ignored.
     */
    private static Thread theThread;
    private static LogUploader uploader;

    protected Context context;
    protected ICommunicator communicator;
    protected IPreferences preferences;

    protected static String newLine = "\n";

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * Guards the log files. Other code can get it through getLockObject, and every read, trim,
     * delete and existence check here holds it.
     */
    private static Object lockObject = new Object();

    /**
     * Collects upload failures. Its buffer is attached to the next upload and cleared after a
     * success.
     */
    protected static MemoryLoggerHelper mlog = new MemoryLoggerHelper();


    /**
     * Set by doWakeUp and consumed at the start of the next attempt, where it resets the retry
     * delay.
     */
    private boolean recentWakeUp;
    /**
     * Doubled before each attempt and capped at MAX_RETRY_TIME_SEC, so consecutive failures wait
     * 10, 20, 40, 80, 160, 320, then 600 seconds. A success or a wake-up brings it back to 5.
     */
    private long retryTimeoutSec = 5;
    /**
     * Count of bytes at the head of the log file already accepted by the server. trimLogFileImpl
     * returns it to 0 once it has rewritten the file without them.
     */
    private int startOffset = 0;
    /**
     * File length seen when the snippet was read. It is used only for the "trimmed" note in the
     * upload text.
     */
    protected long lastFileSize;
    protected byte[] lastLogFileSnippet;

    private int counterStartUploadTotal;
    private int counterOkUploadTotal;
    /**
     * Attempts made for the current snippet. It is reset to 0 on success and drives the
     * every-sixth-failure buffer reset.
     */
    private int counterStartUploadCurrentSnippet;


    public static Object getLockObject()
    {
        return lockObject;
    }



    private LogUploader(
        Context context,
        ICommunicator communicator,
        IPreferences preferences)
    {
        this.context = context;
        this.communicator = communicator;
        this.preferences = preferences;
    }




    public synchronized static void startWarningsUpload(
        Context context,
        ICommunicator communicator,
        IPreferences preferences)
    {
        if (theThread == null)
        {
            // The uploader holds the given context, communicator and preferences for the life of
            // the process.
            uploader = new LogUploader(
                context,
                communicator,
                preferences);
            theThread = new Thread(uploader, "LogUploader");
            theThread.start();
        }
    }


    public synchronized static void  wakeUploader()
    {
        if (uploader != null)
        {
            // The wake-up runs on the UI thread after a random delay of 2 to 4 seconds.
            long wakeTimeout = 2000 + (long)UA.randomInt(2000);
            UA.postToUIThreadDelayed(new RunnableX()
            {
                @Override
                public void runx()
                {
                    uploader.doWakeUp();
                }
            }, wakeTimeout);
        }
    }


    private void doWakeUp()
    {
        synchronized(this)
        {
            // The flag is set under the same monitor the run loop waits on, so the notify either
            // ends a current wait or is seen at the next attempt.
            recentWakeUp = true;
            notify();
        }
    }


    @Override
    public void run()
    {
        L.registerThread("upwrn ");
        // Never exits. Each round optionally uploads one snippet, then decides how long to wait.
        for (;;)
        {
            boolean wasSingleUploadSuccessfull = false;

            try
            {
                if (hasLogsForUpload())
                {
                    wasSingleUploadSuccessfull = doSingleUpload();
                }

                // The second check is made under the instance monitor, so a notify from doWakeUp
                // cannot slip in between the check and the wait.
                synchronized(this)
                {
                    boolean hasMoreLogs = hasLogsForUpload();

                    if (!hasMoreLogs)
                    {
                        // Nothing is pending, so the thread sleeps until doWakeUp notifies it.
                        wait();
                    }
                    else
                    {
                        // After a success with more bytes pending, the loop uploads the next
                        // snippet at once.
                        if (wasSingleUploadSuccessfull)
                        {
                            // go on ..
                        }
                        else
                        {
                            // The delay was already doubled by the failed attempt. The first
                            // failure waits 10 s, and a wake-up ends the wait early.
                            wait(retryTimeoutSec*1000);
                        }
                    }
                }
            }
            catch (Throwable x)
            {
                L.warn("duw74", x);
                mlog.warn("duw74", x);
                // Any throwable is logged and the loop starts the next round with no wait.
                continue;
            }
        }
    }


    private boolean hasLogsForUpload()
    {
        boolean res;

        try
        {
            synchronized(getLockObject())
            {
                res = hasLogsForUploadImpl();
            }
        }
        catch (Throwable x)
        {
            L.warn("x in hasLogsForUpload", x);
            mlog.warn("hlfu38 - x" + x);
            // An error counts as having nothing to upload, so the run loop goes into its untimed
            // wait.
            res = false;
        }

        return res;
    }


    private boolean hasLogsForUploadImpl() throws Exception
    {
        boolean hasLogs = false;

        String fileName = FileLoggerHelper.getWarnLogFileName();
        if (fileName != null)
        {
            File f = new File(fileName);
            if (f.exists())
            {
                long size = f.length();

                // The file holds only bytes that were already sent, because a trim failed to run.
                // For example, with startOffset 10000 and size 10000 the file is deleted and the
                // offset reset. This also deletes an empty file when startOffset is 0.
                if (size == startOffset)
                {
                    f.delete();
                    size = 0;
                    startOffset = 0;
                }

                if ((size > 0) && (size > startOffset))
                {
                    hasLogs = true;
                }
            }
        }

        return hasLogs;
    }




    /**
     * Returns true only when a snippet was read and the server accepted it. A failed or empty read
     * returns false, which makes the run loop apply the retry wait.
     */
    private boolean doSingleUpload()
    {
        // step 01 - load snippet from log file
        readLogSnippetFromFile(startOffset);

        if (lastLogFileSnippet == null)
        {
            return false;
        }

        // step 02 - upload snippet to server
        return uploadCurrentSnippetToServer();
    }



    private void readLogSnippetFromFile(int offset)
    {
        try
        {
            synchronized(getLockObject())
            {
                // Cleared before reading, so a read that throws or finds no data leaves
                // lastLogFileSnippet null.
                lastFileSize = 0;
                lastLogFileSnippet = null;

                readLogSnippetFromFileImpl(offset);
            }
        }
        catch (Throwable x)
        {
            L.warn("x in readLogSnippetFromFile" +
                " - x: " + UA.shortenExString(x));
            mlog.warn("rlp71" +
                " - x: " + UA.shortenExString(x));
        }
    }





    private void readLogSnippetFromFileImpl(int offset) throws Exception
    {
        String fileName = FileLoggerHelper.getWarnLogFileName();
        if (fileName != null)
        {
            File f = new File(fileName);
            if (f.exists())
            {
                long size = f.length();

                InputStream is = null;
                byte[] data = new byte[1024];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The snippet is built from 1024-byte reads. Once the budget is used up, the rest
                // of the read buffer up to and including the first newline is added.
                int bytesLeft = SINGLE_SNIPPET_SIZE;

                try
                {
                    is = new BufferedInputStream(new FileInputStream(f));
                    is.skip(offset);

                    for (;;)
                    {
                        int len = is.read(data);
                        if (len <= 0)
                        {
                            break;
                        }

                        // When bytesLeft is already 0, this is 0 and nothing is written here. The
                        // scan below then looks for a newline from the start of the buffer.
                        int endOfBufferIndex = Math.min(len, bytesLeft);
                        if (endOfBufferIndex > 0)
                        {
                            bos.write(data, 0, endOfBufferIndex);
                            bytesLeft -= endOfBufferIndex;
                        }

                        // snippet is full - finish the current line and stop
                        if (endOfBufferIndex < len)
                        {
                            // With no newline in this buffer, the whole remainder up to len-1 is
                            // kept and reading goes on. Example: with 200 bytes left, len 1024 and
                            // a newline at index 350, bytes 0-199 and then 200-350 are written,
                            // and the loop stops.
                            int endOfLineFoundIndex = len-1;
                            boolean endOfLineFound = false;
                            for (int i = endOfBufferIndex; i < len; i++)
                            {
                                if (data[i] == '\n')
                                {
                                    endOfLineFoundIndex = i;
                                    endOfLineFound = true;
                                    break;
                                }
                            }

                            bos.write(data, endOfBufferIndex, endOfLineFoundIndex+1-endOfBufferIndex);

                            if (endOfLineFound)
                            {
                                break;
                            }
                        }
                    }
                }
                finally
                {
                    if (is != null)
                    {
                        try
                        {
                            is.close();
                        }
                        catch (Throwable x)
                        {
                        }
                    }
                }

                byte[] res = bos.toByteArray();
                // An empty result leaves the fields null, so no upload is attempted.
                if (res.length != 0)
                {
                    lastFileSize = size;
                    lastLogFileSnippet = res;
                }
            }
        }
    }


    private boolean uploadCurrentSnippetToServer()
    {
        // The start time, together with the network state before and after, goes into any error
        // message for diagnosis.
        long startTime = SystemClock.elapsedRealtime();
        String netInfoBefore = NetworkMonitorHelper.getNetworkDebugInfoX();

        String errorMessage;
        try
        {
            errorMessage = uploadCurrentSnippetToServerImpl();
        }
        catch (Throwable x)
        {
            errorMessage = "zzucs83 XXXX - x: " + UA.shortenExString(x);
        }

        boolean success;
        if (errorMessage != null)
        {
            try
            {
                long endTime = SystemClock.elapsedRealtime();
                String netInfoAfter = NetworkMonitorHelper.getNetworkDebugInfoX();

                String stringToReplace = "[" +
                    netInfoBefore + " / " + netInfoAfter + "] [" +
                    counterStartUploadCurrentSnippet + "] [" +
                    "time: " + (endTime-startTime) + "]";
                // Error strings from the Impl carry the placeholder XXXX, which is replaced with
                // network states, the attempt count and the elapsed milliseconds.
                errorMessage = errorMessage.replace("XXXX", stringToReplace);
            }
            catch (Throwable x)
            {
                errorMessage = "xxx: " + x + " / " + errorMessage;
            }

            // On the 6th, 12th and later consecutive failures, the debug buffer is cleared before
            // adding, so only the latest failures travel with the next upload.
            if (counterStartUploadCurrentSnippet % 6 == 0)
            {
                mlog.resetBuffer();
            }

            mlog.warn(errorMessage);
            success = false;
        }
        else
        {
            success = true;
        }

        return success;
    }




    /* returns null if successfull
     * returns errorMessage if unsuccessfull
     */
    private String uploadCurrentSnippetToServerImpl() throws Exception
    {
        synchronized(this)
        {
            // A wake-up resets the delay to 5 before the doubling below, so the wait after this
            // attempt becomes 10 s.
            if (recentWakeUp)
            {
                recentWakeUp = false;
                retryTimeoutSec = 5;
            }
        }

        counterStartUploadCurrentSnippet++;
        counterStartUploadTotal++;
        retryTimeoutSec *= 2;
        if (retryTimeoutSec > MAX_RETRY_TIME_SEC)
        {
            retryTimeoutSec = MAX_RETRY_TIME_SEC;
        }


        byte[] chunkBuf = lastLogFileSnippet;
        long totalSize = lastFileSize;

        String info = "N/A";
        try
        {
            info = new String(chunkBuf, "UTF-8");
        }
        catch (Throwable x)
        {
            mlog.warn("x in new String(chunkBuf" +
                " - x: " + UA.shortenExString(x));
        }

        // The note is added when the snippet is not the whole file. Example: startOffset 0, a
        // 10050-byte chunk and a file of 25000 give "0 - 10049 of 25000, left: 14950 bytes".
        if ((startOffset > 0) || (chunkBuf.length != totalSize))
        {
            int endOffset = startOffset + chunkBuf.length - 1;
            long left = totalSize- endOffset-1;
            info +=
                "  ... trimmed" +
                " (" + startOffset + " - " + endOffset + " of " + totalSize + ", left: " + left + " bytes)" +
                " ..." + newLine;
        }

        String locallog = mlog.getBuffer();
        if (locallog.length() > 0)
        {
            String debugDef = newLine + "    [* debug buf *]";
            // Every line of the failure buffer gets the debug marker, so those lines stand out
            // from the log text.
            locallog = locallog.replace(newLine, debugDef);
            info += " upload errors: " + debugDef + locallog;
        }

        String appInstallToken = StaticPreferences.getAppInstallToken();

        String einfo = getEnvInfo();

        String data =
            "einfo=" + urlEncode(einfo) +
            "&winfo=" + urlEncode(info) +
            "&productCode=" + urlEncode("9001") +
            "&distributorCode=" + urlEncode(DevConstants.env_app_distributor_promo_code) +
            "&version=" + urlEncode(DevConstants.env_app_version) +
            "&build=" + urlEncode("81") +
            "&appInstallToken=" + urlEncode(appInstallToken);

        // The encoded form is ASCII, so its byte length equals its character count, and that
        // length is appended to the upload path.
        byte[] databuf = data.getBytes();

        String url = "https://w4.logs.example/wt/" + databuf.length;
        CommonRequestPack pack = new CommonRequestPack(url, RequestMethod.POST);
        pack.postData = databuf;
        pack.responseIsText = true;
        pack.ownServerProtocol = true;
        pack.logWarnings = false;
        pack.internalWarningsUpload = true;
        communicator.doProcessRequest(pack);

        // The server reply counts as accepted only when the communicator marked the response
        // wrapper as removed. Otherwise the reply content goes into the error message.
        boolean wasAccepted = pack.r.tmpWasWrapperRemoved;
        if (!wasAccepted)
        {
            return "zzmwsh38 XXXX - content]" + pack.r.content + "[";
        }


        retryTimeoutSec = 5;
        counterStartUploadCurrentSnippet = 0;
        counterOkUploadTotal++;
        mlog.resetBuffer();

        // The offset is advanced before trimming. If the trim fails, the sent bytes are still
        // skipped by the next read.
        startOffset += chunkBuf.length;
        trimLogFile();


        String command = pack.r.content;
        // The server can switch the warnings log off. The stamp is stored and all log files are
        // deleted.
        if (command.contains("<DISABLE_WARNINGS_LOG>"))
        {
            L.disableWarningsStamp = System.currentTimeMillis();
            StaticPreferences.putLong("DISABLE_WARNINGS_STAMP", L.disableWarningsStamp);
            deleteLogFiles();
        }

        return null;
    }


    private void trimLogFile()
    {
        try
        {
            synchronized(getLockObject())
            {
                trimLogFileImpl();
            }
        }
        catch (Throwable x)
        {
            // Out-of-space failures are logged under a separate code from other trim failures.
            if (("" + x.getMessage()).indexOf("No space left on device") != -1)
            {
                mlog.warn("a11tlf51 - x: " + UA.shortenExString(x));
            }
            else
            {
                mlog.warn("a22tlf51 - x: " + UA.shortenExString(x));
            }
        }
    }


    private void trimLogFileImpl() throws Exception
    {
        int offset = startOffset;

        String fileName = FileLoggerHelper.getWarnLogFileName();
        if (fileName != null)
        {
            // The temporary copy sits next to the log file, with every ".log" in its name replaced
            // by "_tmp.log".
            String fileNameTmp = fileName.replace(".log", "_tmp.log");

            File f = new File(fileName);
            File ftmp = new File(fileNameTmp);

            if (f.exists())
            {
                ftmp.delete();

                InputStream is = null;
                OutputStream os = null;
                byte[] data = new byte[SINGLE_SNIPPET_SIZE];

                try
                {
                    is = new BufferedInputStream(new FileInputStream(f));
                    // Only the unsent tail, starting at startOffset, is copied into the temporary
                    // file.
                    is.skip(offset);

                    os = new FileOutputStream(ftmp);

                    for (;;)
                    {
                        int len = is.read(data);
                        if (len <= 0)
                        {
                            break;
                        }

                        os.write(data, 0, len);
                    }

                    // The original is replaced only after the whole tail was copied without error.
                    f.delete();
                    ftmp.renameTo(f);

                    // Reached only when copying completed. If anything throws, startOffset keeps
                    // its advanced value.
                    startOffset = 0;
                }
                finally
                {
                    if (is != null)
                    {
                        try
                        {
                            is.close();
                        }
                        catch (Throwable x)
                        {
                        }
                    }

                    if (os != null)
                    {
                        try
                        {
                            os.close();
                        }
                        catch (Throwable x)
                        {
                        }
                    }
                }
            }
        }
    }



    /**
     * Builds the one-line environment description sent as einfo. It is called after the attempt
     * counters were incremented, so it reports the current attempt and the delay that a failure
     * would use.
     */
    public String getEnvInfo()
    {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        Point size = new Point();
        display.getSize(size);

        // A mismatch between the display metrics and the display size is only logged, and the
        // metrics values are the ones reported.
        if (metrics.widthPixels != size.x)
        {
            L.warn("(metrics.widthPixels != size.x)" +
                " [" + metrics.widthPixels + " / " + size.x + "]");
        }

        if (metrics.heightPixels != size.y)
        {
            L.warn("(metrics.heightPixels != size.y)" +
                " [" + metrics.heightPixels + " / " + size.y + "]");
        }

        String networkOperator;
        try
        {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            networkOperator = tm.getNetworkOperatorName();
        }
        catch (Throwable x)
        {
            networkOperator = "x: " + x;
        }

        String diskSpaceFree;
        try
        {
            File warnFile = new File(FileLoggerHelper.getWarnLogFileName());
            diskSpaceFree = "" + warnFile.getFreeSpace();
        }
        catch (Throwable x)
        {
            diskSpaceFree = "x: " + x;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("[").append(dateFormat.format(new Date(System.currentTimeMillis()))).append("]");
        sb.append(" App: ").append("9001");
        sb.append(", version: ").append(DevConstants.env_app_version);
        sb.append(", lib_ux: ").append("N/A");
        sb.append(", dist: ").append(DevConstants.env_app_distributor_promo_code);
        sb.append(", brand: ").append(DevConstants.env_branding_code);
        sb.append(", lang: ").append(DevConstants.env_app_lang);
        sb.append(", OS: ").append(Build.VERSION.RELEASE).append("/").append(Build.VERSION.SDK_INT);
        sb.append(", google play: ").append(UA.getGooglePlayServicesVersion());
        sb.append(", device: ").append(Build.MANUFACTURER);
        sb.append("/").append(Build.BRAND);
        sb.append("/").append(Build.PRODUCT);
        sb.append("/").append(Build.MODEL);
        sb.append("/").append(getDeprecated_Build_CPU_ABI());
        sb.append("/").append(Build.DEVICE);
        sb.append(", networkOperator: ").append(networkOperator);
        sb.append(", screen: ").append(context.getResources().getString(R.string.ui_config_screen_density));
        sb.append("/").append(context.getResources().getString(R.string.ui_config_screen_size));
        sb.append("/").append(context.getResources().getString(R.string.ui_config_screen_aspect_ratio));
        sb.append("/").append(metrics.widthPixels).append("x").append(metrics.heightPixels);
        sb.append(", density: ").append(metrics.densityDpi);
        sb.append("/").append(metrics.density);
        sb.append("/").append(metrics.scaledDensity);
        sb.append("/").append(metrics.widthPixels).append("x").append(metrics.heightPixels);
        sb.append(", server: ").append(DevConstants.env_server_name);


        String loginEmail = preferences.getCustomerUsername();
        String loginPassword = preferences.getCustomerPassword();
        String loginType = preferences.getCustomerLoginType();

        // A username with an empty stored password is marked with "#" on both the login and login
        // type entries.
        if ((loginEmail.length() > 0) && (loginPassword.length() == 0))
        {
            sb.append(", login: #").append(loginEmail);
            sb.append(", loginType: #").append(loginType);
        }
        else
        {
            sb.append(", login: ").append(loginEmail);
            sb.append(", loginType: ").append(loginType);
        }

        sb.append(", gaccounts: ").append(UA.mergeTokens(UA.loadGoogleAccountsCore(context), " "));
        sb.append(", free mem: ").append(Runtime.getRuntime().freeMemory());
        sb.append(", disk space: ").append(diskSpaceFree);
        // Reports the number of the upload being attempted, which is one more than the successful
        // uploads so far.
        sb.append(", upload: ").append(counterOkUploadTotal+1);
        sb.append(", attempt: ").append(counterStartUploadCurrentSnippet).append(" / ").append(counterStartUploadTotal);
        sb.append(", next attempt").append(": after " + retryTimeoutSec).append(" sec");

        return sb.toString();
    }


	@SuppressWarnings("deprecation")
    public static String getDeprecated_Build_CPU_ABI()
	{
		// String concatenation turns a null value into "null" instead of failing.
		return "" + Build.CPU_ABI;
	}


    protected String urlEncode(String st)
    {
        try
        {
            // Every Java platform must support UTF-8, so the catch branch below is not expected to
            // run.
            return URLEncoder.encode(st, "UTF-8");
        }
        catch (UnsupportedEncodingException x)
        {
            mlog.warn("UnsupportedEncodingException in urlEncode" +
                " - x: " + UA.shortenExString(x));
            throw new RuntimeException("UnsupportedEncodingException");
        }
    }



    /**
     * Deletes any previous backup, then moves the current warnings log to the backup name.
     * Failures are only logged.
     */
    public static void renameLogFileToBackup()
    {
        try
        {
            String fileName = FileLoggerHelper.getWarnLogFileName();
            if (fileName != null)
            {
                String fileNameTmp = FileLoggerHelper.getWarnLogBackupFileName();

                File f = new File(fileName);
                if (f.exists())
                {
                    File ftmp = new File(fileNameTmp);
                    ftmp.delete();

                    f.renameTo(ftmp);
                }
            }
        }
        catch (Throwable x)
        {
            L.warn("  ** x in renameLogFileToBackup", x);
        }
    }


    /**
     * Holds the file lock so that no read or trim runs during deletion. Any error is ignored.
     */
    public static void deleteLogFiles()
    {
        try
        {
            synchronized(getLockObject())
            {
                deleteLogFilesImpl();
            }
        }
        catch (Throwable x)
        {
        }
    }


    private static void deleteLogFilesImpl() throws Exception
    {
        // The flag is always true, so the warnings, common, debug order and proxy workflow logs
        // are all deleted.
        boolean deleteAllFiles = true;

        deleteFile(FileLoggerHelper.getWarnLogFileName());
        deleteFile(FileLoggerHelper.getCommonLogFileName());

        if (deleteAllFiles)
        {
            deleteFile(DebugExtraWorkflowFileLoggerHelper.getDebugOrderLogFileName());
            deleteFile(DebugExtraWorkflowFileLoggerHelper.getDebugProxyActivityWorkflowFileName());
        }
    }


    private static void deleteFile(String fileName)
    {
        // A null name or a missing file is skipped without error.
        if (fileName != null)
        {
            File f = new File(fileName);
            if (f.exists())
            {
                f.delete();
            }
        }
    }
}
