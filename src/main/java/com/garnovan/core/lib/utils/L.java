/*
 * Global logging facade whose calls all forward to one shared LoggerHelper, which is a console
 * helper until installHelper replaces it. Before forwarding, log and warn put
 * DevConstants.device_bot_prefix and a space in front of the message when that prefix is set.
 */
package com.garnovan.core.lib.utils;

public class L {
	private static LoggerHelper helper = new ConsoleLoggerHelper();
	
	public static long disableWarningsStamp;
	
	public static void log(String mes) {
		helper.log(DevConstants.device_bot_prefix != null ? DevConstants.device_bot_prefix + " " + mes : mes, null);
	}

	public static void log(String mes, Throwable x){
		helper.log(DevConstants.device_bot_prefix != null ? DevConstants.device_bot_prefix + " " + mes : mes, x);        		
	}

	public static void warn(String mes) {
		helper.warn(DevConstants.device_bot_prefix != null ? DevConstants.device_bot_prefix + " " + mes : mes, null);
	}
	
	public static void warn(String mes, Throwable x) {
		helper.warn(DevConstants.device_bot_prefix != null ? DevConstants.device_bot_prefix + " " + mes : mes, x);
	}
	
	/**
	 * Replaces the helper for all later calls from every class. The field is not volatile, so
	 * install the helper before other threads start logging.
	 */
	public static void installHelper(LoggerHelper h) {
		helper = h;
	}
	
	public static void registerThread(String name) {
		helper.registerThread(name);
	}
	
	public static LoggerHelper  getHelper() {
		return helper;
	}
}
