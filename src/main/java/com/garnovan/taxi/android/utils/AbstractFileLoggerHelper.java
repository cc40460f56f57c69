/*
 * Formats log and warning lines with a relative thread number and a registered thread name, then
 * passes each line to the subclass's logToFile and can also echo it to the console. Thread names
 * live in static concurrent maps keyed by the OS thread id and are filled by registerThread.
 * commonlog is synchronized on the helper instance. Until firstThreadId is set, every line shows
 * "xxx" as its thread number.
 */
package com.garnovan.taxi.android.utils;

import com.garnovan.core.lib.utils.AbstractLoggerHelper;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractFileLoggerHelper extends AbstractLoggerHelper {
    protected static boolean isCoreProcess;
    public static int firstThreadId = -1;
    
    private static Map<Integer, String> threadNames = new ConcurrentHashMap<Integer, String>();
    private static Map<Integer, String> threadHashcodes = new ConcurrentHashMap<Integer, String>();

    public void log(String mes, Throwable x) {
        commonlog("log ", mes, x);
    }

    public void warn(String mes, Throwable x) {
        commonlog("warn", mes, x);
    }

    public synchronized void commonlog(String mode, String mes, Throwable x) {
    	// disabling warnings hack (for +-7 days from disableWarningsStamp)
    	if (L.disableWarningsStamp != 0) {
    		long now = System.currentTimeMillis();
    		long sevenDays = 7 * 24 * 3600 * 1000;
    		// Both log and warn calls are dropped while now is strictly within seven days
    		// (604,800,000 ms, which fits in an int) before or after the stamp; a stamp of zero
    		// turns this check off.
    		if (now > L.disableWarningsStamp - sevenDays && now < L.disableWarningsStamp + sevenDays) {
    			return;
    		}
    	}
    	
        String threadId = "xxx";
        if (firstThreadId != -1) {
            // The number is relative to firstThreadId: with firstThreadId 1000 and tid 1005 the
            // text is "5", which the loop below pads to "  5".
            threadId = "" + (android.os.Process.myTid() - firstThreadId); 
            // A negative offset also shows the raw values, e.g. "-3 (997 / 1000)".
            if (android.os.Process.myTid() - firstThreadId < 0) {
                threadId += " (" + android.os.Process.myTid() + " / " + firstThreadId + ")";
            }
            while (threadId.length() < 3) {
                threadId = " " + threadId;
            }            
        }
        
        String threadName = threadNames.get(android.os.Process.myTid());
        if (threadName == null) {
            threadName = " N/A  ";
        }
        // " ex" marks lines that come from a process not installed as the core process.
        if (!isCoreProcess) {
            threadId += " ex";
        }
        threadId += "][" + threadName;
                
        
        String st = buildLogString(mode, mes, threadId, x);
        // Only mode "warn" is flagged for upload; "log " lines go to the common file only.
        logToFile(st, "warn".equals(mode));
        
        
        if (DevConstants.fileLoggerLogAlsoToConsole) {
        	String prefix = "";
            System.out.println(prefix + st);
        }
        
        if (x != null) {
            x.printStackTrace();
        }
    }

    // fileName - where to log
    // data - what to log
    // debugInfo - method name that invoked logging
    protected void doLogToFile(String fileName, String data, String debugInfo) {
        try {
            // The file is opened in append mode on every call and closed in the finally block, so
            // no handle is kept between writes.
            FileOutputStream fos = new FileOutputStream(fileName, true);
            try {
                fos.write(data.getBytes());
            } finally {
                fos.close();
            }
        } catch (Throwable x) {
            if (DevConstants.fileLoggerLogAlsoToConsole) {
                System.out.println("[xxxxx  zzzzzzzzzzzzzzzz] [" + debugInfo + "] " + data);
            }
            x.printStackTrace();
        }
    }

    abstract protected void logToFile(String st, boolean toUpload);

    public void registerThread(String name) {
        int id = android.os.Process.myTid();
        
        String oldName = threadNames.get(id);
        String oldHash = threadHashcodes.get(id);
        // Registering the same OS thread id again logs a warning and then overwrites the old name
        // and hash.
        if (oldName != null) {
            L.warn("(oldName != null) name [old: " + oldName + ", new: " + name + "] hash [old: " + oldHash + ", new: " + Thread.currentThread().hashCode() + "]");
        }
        
        threadNames.put(id, name);
        threadHashcodes.put(id, "" + Thread.currentThread().hashCode());
    }
    
    public String getRegisteredThreadName() {
        int id = android.os.Process.myTid();
        
        String oldName = threadNames.get(id);        
        return oldName;
    }
}
