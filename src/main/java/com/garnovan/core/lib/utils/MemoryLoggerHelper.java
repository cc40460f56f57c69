package com.garnovan.core.lib.utils;

import java.util.LinkedList;

/**
 * Keeps entries in memory until someone reads them out, e.g. what happens at start before the file
 * logger exists. Only the newest MAX_LINES entries are kept.
 */
public class MemoryLoggerHelper extends AbstractLoggerHelper {

	public static final int MAX_LINES = 1000;

	private static final MemoryLoggerHelper sharedLogger = new MemoryLoggerHelper();

	private final LinkedList<String> lines = new LinkedList<String>();

	public MemoryLoggerHelper() {
	}

	/**
	 * The instance shared by the components that log to memory.
	 */
	public static MemoryLoggerHelper getLogger() {
		return sharedLogger;
	}

	@Override
	public void log(String mes, Throwable x) {
		add("log ", mes, x);
	}

	@Override
	public void warn(String mes, Throwable x) {
		add("warn", mes, x);
	}

	private synchronized void add(String mode, String mes, Throwable x) {
		String st = buildLogString(mode, mes, getThreadId(), x);
		// One entry per line of the buffer: the trailing newline goes, inner ones stay.
		if (st.endsWith("\n")) {
			st = st.substring(0, st.length() - 1);
		}
		lines.add(st);
		while (lines.size() > MAX_LINES) {
			lines.removeFirst();
		}
	}

	/**
	 * All entries joined by "\n"; "" when empty.
	 */
	public synchronized String getBuffer() {
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(line);
		}
		return sb.toString();
	}

	/**
	 * The entries for putting into one log message: each on its own indented line.
	 */
	public synchronized String getReadableBuffer() {
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			sb.append("\n    ").append(line);
		}
		return sb.toString();
	}

	public synchronized void resetBuffer() {
		lines.clear();
	}

	/**
	 * Writes the kept entries to L as one warning and empties the buffer.
	 */
	public void flushLog() {
		String st;
		synchronized (this) {
			if (lines.isEmpty()) {
				return;
			}
			st = getReadableBuffer();
			resetBuffer();
		}
		L.warn("[memory log]" + st);
	}
}
