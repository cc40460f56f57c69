package com.garnovan.core.lib.utils;

/**
 * Writes each entry to standard output (warnings to standard error). L uses it until a file
 * logger is installed.
 */
public class ConsoleLoggerHelper extends AbstractLoggerHelper {

	public ConsoleLoggerHelper() {
	}

	@Override
	public void log(String mes, Throwable x) {
		System.out.print(buildLogString("log ", mes, getThreadId(), x));
	}

	@Override
	public void warn(String mes, Throwable x) {
		System.err.print(buildLogString("warn", mes, getThreadId(), x));
	}
}
