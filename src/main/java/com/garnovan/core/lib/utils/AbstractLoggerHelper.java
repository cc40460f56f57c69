package com.garnovan.core.lib.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Builds log lines. The one-argument forms log without an exception.
 */
public abstract class AbstractLoggerHelper implements LoggerHelper {

	private final ThreadLocal<String> registeredThreadName = new ThreadLocal<String>();

	@Override
	public void log(String mes) {
		log(mes, null);
	}

	@Override
	public void warn(String mes) {
		warn(mes, null);
	}

	@Override
	public void registerThread(String name) {
		registeredThreadName.set(name);
	}

	/**
	 * The registered name of the calling thread, or its Java name when none was registered.
	 */
	protected String getThreadId() {
		String name = registeredThreadName.get();
		return name != null ? name : Thread.currentThread().getName();
	}

	/**
	 * One entry, ending with a newline: the time, the mode ("log " or "warn"), the thread and the
	 * message, then the exception's stack trace when there is one. For example
	 * "2024-05-01 10:00:00.000 [warn][main] text\n".
	 */
	public String buildLogString(String mode, String mes, String threadId, Throwable x) {
		StringBuilder sb = new StringBuilder();
		sb.append(UC.formatDateTimeInAppTz(System.currentTimeMillis()));
		sb.append(" [").append(mode).append("][").append(threadId).append("] ");
		sb.append(mes);
		sb.append("\n");
		if (x != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			x.printStackTrace(pw);
			pw.flush();
			sb.append(sw.toString());
		}
		return sb.toString();
	}
}
