package com.garnovan.core.lib.utils;

/**
 * Where log lines go. L forwards to the installed helper; some code logs to a helper directly.
 */
public interface LoggerHelper {

	void log(String mes);

	void log(String mes, Throwable x);

	void warn(String mes);

	void warn(String mes, Throwable x);

	/**
	 * Names the calling thread in later lines.
	 */
	void registerThread(String name);
}
