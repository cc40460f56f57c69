/*
 * Activities register their root views with addWindow, removeWindow and setFocusedWindow from
 * their callbacks. Meanwhile a daemon thread accepts one connection at a time, reads a single
 * command line and replies, reading the shared window map and the focused view under two separate
 * read-write locks. LIST gives each window's identity hash in hex, and a client sends that code
 * back with later view commands to pick the window. Every reply is written to the client's socket,
 * which is closed after that one request.
 */
package com.garnovan.taxi.android.debug;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewDebug;

import com.garnovan.core.lib.utils.L;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Lets the Hierarchy Viewer inspect the app's windows on a debuggable build: a local socket
 * server (127.0.0.1:4939) speaking the view server protocol. Each registered activity is one
 * window. Commands: PROTOCOL, SERVER, LIST, GET_FOCUS; the view commands (DUMP, CAPTURE,
 * INVALIDATE, REQUEST_LAYOUT, PROFILE) are passed to ViewDebug for the window named by hash code.
 *
 * Only started on debuggable builds; otherwise every call does nothing.
 */
public class ViewServer implements Runnable {

	/**
	 * Port -1 marks a non-debuggable build; the server is not started then, so this value never
	 * reaches ServerSocket.
	 */
	private static final int VIEW_SERVER_DEFAULT_PORT = 4939;
	private static final String VALUE_PROTOCOL_VERSION = "4";
	private static final String VALUE_SERVER_VERSION = "4";

	private static final String COMMAND_PROTOCOL_VERSION = "PROTOCOL";
	private static final String COMMAND_SERVER_VERSION = "SERVER";
	private static final String COMMAND_WINDOW_MANAGER_LIST = "LIST";
	private static final String COMMAND_WINDOW_MANAGER_GET_FOCUS = "GET_FOCUS";

	/**
	 * Created once per process by get, under the class lock.
	 */
	private static ViewServer sServer;

	private final int mPort;
	private ServerSocket mServer;
	/**
	 * Non-null once started; start returns early then, so no second socket is opened. run also
	 * keeps looping only while the current thread is this one.
	 */
	private Thread mThread;

	/**
	 * Keys are activity root views and values are the names LIST sends. The map is written from
	 * activity callbacks and read by the server thread, which is why it has a read-write lock.
	 */
	private final Map<View, String> mWindows = new HashMap<View, String>();
	private final ReentrantReadWriteLock mWindowsLock = new ReentrantReadWriteLock();

	/**
	 * The focused root view, guarded by its own lock, separate from mWindows.
	 */
	private View mFocusedWindow;
	private final ReentrantReadWriteLock mFocusLock = new ReentrantReadWriteLock();

	/**
	 * The view server of the process; started on first use when the app is debuggable.
	 */
	public static synchronized ViewServer get(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		if (sServer == null) {
			boolean debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			sServer = new ViewServer(debuggable ? VIEW_SERVER_DEFAULT_PORT : -1);
			if (debuggable) {
				try {
					// A failed bind, for example a port already in use, is only logged; the
					// instance is still returned and still records windows.
					sServer.start();
				} catch (IOException x) {
					L.warn("x in ViewServer.start", x);
				}
			}
		}
		return sServer;
	}

	private ViewServer(int port) {
		mPort = port;
	}

	private void start() throws IOException {
		if (mThread != null) {
			return;
		}
		// The backlog is 10, and the socket is bound to the loopback address, so it is reachable
		// only from the device itself.
		mServer = new ServerSocket(mPort, 10, InetAddress.getByName("127.0.0.1"));
		mThread = new Thread(this, "Local View Server [port=" + mPort + "]");
		// A daemon thread, so the blocked accept does not keep the process alive.
		mThread.setDaemon(true);
		mThread.start();
	}

	public void addWindow(Activity activity) {
		String name = activity.getTitle().toString();
		if (name.length() == 0) {
			name = activity.getClass().getCanonicalName() + "/0x" + System.identityHashCode(activity);
		} else {
			// Example: an activity titled "Order" of class a.b.Main is listed as
			// "Order(a.b.Main)".
			name += "(" + activity.getClass().getCanonicalName() + ")";
		}
		View view = activity.getWindow().getDecorView();
		mWindowsLock.writeLock().lock();
		try {
			// The root view is the key because removeWindow and setFocusedWindow also take the
			// root view, so they find the same entry.
			mWindows.put(view.getRootView(), name);
		} finally {
			mWindowsLock.writeLock().unlock();
		}
	}

	public void removeWindow(Activity activity) {
		View view = activity.getWindow().getDecorView().getRootView();
		mWindowsLock.writeLock().lock();
		try {
			mWindows.remove(view);
		} finally {
			mWindowsLock.writeLock().unlock();
		}
		mFocusLock.writeLock().lock();
		try {
			// The focus is cleared as well, so GET_FOCUS stops naming the removed window.
			if (mFocusedWindow == view) {
				mFocusedWindow = null;
			}
		} finally {
			mFocusLock.writeLock().unlock();
		}
	}

	public void setFocusedWindow(Activity activity) {
		View view = activity.getWindow().getDecorView();
		mFocusLock.writeLock().lock();
		try {
			mFocusedWindow = view == null ? null : view.getRootView();
		} finally {
			mFocusLock.writeLock().unlock();
		}
	}

	@Override
	public void run() {
		// One connection is served fully before the next is accepted; an exception from one client
		// is logged and the loop goes on.
		while (Thread.currentThread() == mThread) {
			try {
				Socket client = mServer.accept();
				try {
					handleClient(client);
				} finally {
					client.close();
				}
			} catch (Exception x) {
				L.warn("x in ViewServer.run", x);
			}
		}
	}

	private void handleClient(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()), 1024);
		// Only the first line is read; a client that closes without sending anything gets no
		// reply.
		String request = in.readLine();
		if (request == null) {
			return;
		}
		String command;
		String parameters;
		// Example: "DUMP 1a2b3c" splits into command DUMP and parameters "1a2b3c". Commands below
		// are matched ignoring case.
		int index = request.indexOf(' ');
		if (index == -1) {
			command = request;
			parameters = "";
		} else {
			command = request.substring(0, index);
			parameters = request.substring(index + 1);
		}

		if (COMMAND_PROTOCOL_VERSION.equalsIgnoreCase(command)) {
			writeValue(client, VALUE_PROTOCOL_VERSION);
		} else if (COMMAND_SERVER_VERSION.equalsIgnoreCase(command)) {
			writeValue(client, VALUE_SERVER_VERSION);
		} else if (COMMAND_WINDOW_MANAGER_LIST.equalsIgnoreCase(command)) {
			listWindows(client);
		} else if (COMMAND_WINDOW_MANAGER_GET_FOCUS.equalsIgnoreCase(command)) {
			getFocusedWindow(client);
		} else {
			// Any other command, whether ViewDebug knows it or not, is treated as a window
			// command.
			windowCommand(client, command, parameters);
		}
	}

	private static void writeValue(Socket client, String value) throws IOException {
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream()), 8 * 1024);
		out.write(value);
		out.write("\n");
		out.flush();
	}

	private void listWindows(Socket client) throws IOException {
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream()), 8 * 1024);
		mWindowsLock.readLock().lock();
		try {
			for (Map.Entry<View, String> entry : mWindows.entrySet()) {
				// Each line is the hex identity hash, a space and the name; "DONE." ends the list.
				out.write(Integer.toHexString(System.identityHashCode(entry.getKey())));
				out.write(' ');
				out.append(entry.getValue());
				out.write('\n');
			}
		} finally {
			mWindowsLock.readLock().unlock();
		}
		out.write("DONE.\n");
		out.flush();
	}

	private void getFocusedWindow(Socket client) throws IOException {
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream()), 8 * 1024);
		View focusedWindow;
		mFocusLock.readLock().lock();
		try {
			// The view is copied and the focus lock released before the windows lock is taken, so
			// the two locks are never held together.
			focusedWindow = mFocusedWindow;
		} finally {
			mFocusLock.readLock().unlock();
		}
		if (focusedWindow != null) {
			String name;
			mWindowsLock.readLock().lock();
			try {
				name = mWindows.get(focusedWindow);
			} finally {
				mWindowsLock.readLock().unlock();
			}
			out.write(Integer.toHexString(System.identityHashCode(focusedWindow)));
			out.write(' ');
			// name is null when the focused view was never added; append then writes "null".
			out.append(name);
		}
		// With no focused window, the reply is just an empty line.
		out.write('\n');
		out.flush();
	}

	/**
	 * parameters: the window hash code, then the command's own parameters.
	 */
	private void windowCommand(Socket client, String command, String parameters) throws IOException {
		int index = parameters.indexOf(' ');
		String code = index == -1 ? parameters : parameters.substring(0, index);
		String rest = index == -1 ? "" : parameters.substring(index + 1);

		View window = null;
		try {
			// Parsing as long and casting lets codes 80000000 to ffffffff, which Integer.parseInt
			// rejects, match negative identity hashes; ffffffff becomes -1.
			int hashCode = (int) Long.parseLong(code, 16);
			mWindowsLock.readLock().lock();
			try {
				for (View v : mWindows.keySet()) {
					if (System.identityHashCode(v) == hashCode) {
						window = v;
						break;
					}
				}
			} finally {
				mWindowsLock.readLock().unlock();
			}
		} catch (NumberFormatException x) {
			// not a window hash code
		}
		// Unknown or malformed codes, including an empty one, get FAILED without calling
		// ViewDebug.
		if (window == null) {
			writeValue(client, "FAILED");
			return;
		}

		try {
			// dispatchCommand is not public API, so it is reached by reflection; if the lookup or
			// the call throws, the client gets FAILED.
			Method dispatch = ViewDebug.class.getDeclaredMethod("dispatchCommand", View.class, String.class, String.class, OutputStream.class);
			dispatch.setAccessible(true);
			dispatch.invoke(null, window, command, rest, client.getOutputStream());
			// DONE is written only when the command left the socket's output open.
			if (!client.isOutputShutdown()) {
				writeValue(client, "DONE");
			}
		} catch (Exception x) {
			L.warn("x in ViewServer - could not send command " + command + " with parameters " + parameters, x);
			writeValue(client, "FAILED");
		}
	}
}
