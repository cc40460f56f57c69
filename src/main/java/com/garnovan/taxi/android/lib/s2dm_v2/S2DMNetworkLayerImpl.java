/*
 * Runs a line-based TCP client session whose work is spread over several threads. A connect call
 * creates an S2DMSyncedState and starts the main thread. doWorkInMainThread then loops: it
 * connects a socket, starts writer, reader and timing helper threads, and takes incoming lines
 * from the state's in-queue until the state reports disconnecting. It then closes the socket,
 * joins the helpers, and either exits or pauses 3 s and reconnects, as the state's auto-reconnect
 * flag decides. Outgoing lines go into the state's out-queue, and each status change is a numeric
 * code sent to both the state and the listener.
 */
package com.garnovan.taxi.android.lib.s2dm_v2;

import android.os.SystemClock;

import com.garnovan.core.lib.api.s2dm.IS2DMMessageHandler;
import com.garnovan.core.lib.api.s2dm.S2DMLoginType;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.ErrorChannels;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.easytaxi.s2dm.Message;
import com.garnovan.easytaxi.s2dm.Message.MessageType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

class S2DMNetworkLayerImpl implements IS2DMNetworkLayer {

	/**
	 * Shared with all three helper threads, which receive it in their constructors. It is null
	 * until s2dm_network_connect and is never reset, so every other public call needs connect to
	 * have run first.
	 */
	private S2DMSyncedState state;
	private S2DMConnectionHelper mainThread;
	private S2DMNetworkReaderHelper readerHelperThread;
	private S2DMTimingHelper timingHelperThread;
	private S2DMNetworkWriterHelper writerHelperThread;

	// configuration / another arguments
	private String host;
	private int port;
	private String userName;
	private String password;
	private S2DMLoginType loginType;
	private IS2DMMessageHandler s2dmListener;


	/**
	 * Only stores the configuration; no thread or socket exists until s2dm_network_connect.
	 */
	S2DMNetworkLayerImpl(
			S2DMLoginType loginType,
			IS2DMMessageHandler s2dmListener,
			String host, int port, String userName, String password) {
		this.loginType = loginType;
		this.s2dmListener = s2dmListener;
		this.host = host;
		this.port = port;
		this.userName = userName;
		this.password = password;
	}


	/**
	 * Warns only when the elapsed time reaches the limit and the error channel returns a non-null
	 * prefix; for example, a close taking 250 ms against a 200 ms limit logs only if the channel
	 * gives a prefix.
	 */
	static void logTimerWarning(long timeDiff, long maxAcceptedTimeDiff, String channelName, String st) {
		if (timeDiff >= maxAcceptedTimeDiff) {
			String prefix = ErrorChannels.onTimedOperationErrorForChannel(channelName);
			if (prefix != null)
				L.warn("[s2dm_network] " + st + " " + prefix);
		}
	}

	/**
	 * The "" + text concatenation turns a null argument into the text "null" instead of failing.
	 */
	static void dlog(String text) {
		if (DevConstants.dumpS2DMTraffic)
			L.log("" + text);
	}

	// s2dm commands
	@Override
	public synchronized void s2dm_network_connect() {
		// Every failure, including the guard exception below, is logged and swallowed, so the
		// caller never learns that connect did nothing.
		try {
			if (DevConstants.dumpS2DMTraffic)
				L.log("[network] connect - enter");

			// Because state is never cleared, any second connect on the same instance always ends
			// here.
			if (state != null) {
				L.warn("(state != null) in connect");
				throw new RuntimeException("(state != null) in connect");
			}

			this.state = new S2DMSyncedState();
			startMainThread();

			if (DevConstants.dumpS2DMTraffic)
				L.log("[network] connect - done");
		}
		catch (Throwable x) {
			L.warn("x in S2DMNetworkLayerImpl.connect", x);
		}
	}

	@Override
	public synchronized void s2dm_network_disconnect() {
		try {
			if (state == null) {
				L.warn("(state == null) in disconnect");
				throw new RuntimeException("(state == null) in disconnect");
			}

			// The state is marked before the interrupt, so the main loop reads the updated state
			// when it later checks isAutoReconnect after waking.
			state.onExternalDisconnect();

			// the main thread is not interrupted from inside itself
			if (Thread.currentThread() != mainThread) {
				interruptMainThread();
			}
		}
		catch (Throwable x) {
			L.warn("x in disconnect", x);
		}
	}

	/**
	 * Not synchronized; it only appends to the shared out-queue, which the writer helper drains. A
	 * NullPointerException is thrown if connect has not run.
	 */
	@Override
	public void sendMessage(String mes) {

		state.outQueue_addLast(mes);
	}

	/**
	 * Both getters read the shared state directly and, like sendMessage, need connect to have run
	 * first.
	 */
	@Override
	public int getConnStatus() {
		return state.getConnStatus();
	}

	@Override
	public String getConnDebugInfo() {
		String stinfo = state.getConnDebugInfo();
		return stinfo;
	}


	// threads managements

	private void startMainThread() {
		if (mainThread != null) {
			L.warn("(mainThread != null) in startMainThread");
			throw new RuntimeException("(mainThread != null) in startMainThread");
		}

		mainThread = new S2DMConnectionHelper(this);
		mainThread.setName("S2DMConnectionHelper");
		mainThread.start();
	}


	/**
	 * Each cycle connects, processes messages while connected, then always tears down. A failed
	 * connect skips processing but still goes through status 6, socket close and helper join
	 * before the reconnect decision. An exception from the listener or the state ends the loop at
	 * once, without the final status 1.
	 */
	void doWorkInMainThread() {

		try {
			// track cycle time for possible reconnect
			long prevConnectedTime = SystemClock.elapsedRealtime();

			while(true) {

				// do connect
				boolean isConnected = doWorkInMainThread_connect(prevConnectedTime, state.getConnectCounter() > 0);

				// process messages
				if (isConnected) {
					prevConnectedTime = SystemClock.elapsedRealtime();
					doWorkInMainThread_processMessages();

					// Called after the processing loop ends for any reason, because
					// doWorkInMainThread_processMessages catches everything.
					s2dmListener.hack_on_physical_disconnect();
				}

				dlog("loop cycle done - call socketDisconnect");
				// The teardown order is status 6, then the state marked as disconnecting, then the
				// socket closed, then the helpers joined. Closing the socket first makes blocked
				// socket reads fail, so the joins do not hang on them.
				setConnStatus(6);
				state.onDisconnecting();
				socketDisconnect();
				waitForHelperThreads();

				// clear the interrupted flag before deciding on reconnect
				Thread.interrupted();

				// check how we should work further
				boolean autoReconnect = state.isAutoReconnect();

				dlog("loop cycle done - autoReconnect: " + autoReconnect);

				if (!autoReconnect) {
					if (DevConstants.addS2DMEnterExitDelay) {
						UC.sleep(6 * 1000);
					}
					// Status 1 is set only on this path; after break the method returns and the
					// main thread's loop is over.
					setConnStatus(1);
					break;
				}
				else {
					// Announces the next attempt's number before the 3 s pause; a counter of 3 is
					// reported as 4.
					setConnStatus(2, null, state.getConnectCounter() + 1);
					UC.sleep(3 * 1000);
				}
			}
		}
		catch (Throwable x) {
			L.warn("x in ReconnectThread.run -  x: " + x);
		}

		dlog(" run loop - exit");
	}

	/**
	 * Returns true only if the socket connected and the helpers started; no failure escapes. A
	 * failure's message is matched against fixed substrings in order, so the first match picks the
	 * error channel, and a log line appears only when ErrorChannels returns a suffix. A message
	 * matching none of them is logged with its full stack trace every time.
	 */
	private boolean doWorkInMainThread_connect(long prevConnectedTime, boolean isReconnecting) {
		String errorChannel = "S2DMNetworkLayerImpl_doConnectAndStartHelpers";
		long l1, l2;
		String mes;
		String errorSuffix;

		boolean isConnected = false;
		l1 = SystemClock.elapsedRealtime();
		try {
			doConnectAndStartHelpers();
			isConnected = true;

			// A non-null suffix here means the channel had recorded earlier errors, and it is
			// logged as a restore. Without one, a restore is still logged when this is a reconnect
			// (counter > 0).
			errorSuffix = ErrorChannels.onOperationDoneForChannel(errorChannel);
			l2 = SystemClock.elapsedRealtime();
			if (errorSuffix != null) {
				L.warn("[doConnect] - restored " + getCounterSuffix() + " " + errorSuffix + " [time: " + (l2 - prevConnectedTime) + "]");
			}
			else if (isReconnecting) {
				L.warn("[doConnect] - restored " + getCounterSuffix() + " [time: " + (l2 - prevConnectedTime) + "]");
			}
		}
		catch (Throwable x) {

			// The "" + prefix turns a null message into "null", so the indexOf calls below cannot
			// throw.
			mes = "" + x.getMessage();

			if (mes.indexOf("failed to connect to") != -1) {
				errorSuffix = ErrorChannels.onOperationErrorForChannel(errorChannel, "failed to connect");
				if (errorSuffix != null) {
					l2 = SystemClock.elapsedRealtime();
					L.warn("[doConnect] - error1 " + getCounterSuffix() + " " + errorSuffix + " - x: " + UC.shortenExString(x) + " [time: " + (l2 - l1) + "]");
				}
			} else if (mes.indexOf("Connection timed out") != -1) {
				errorSuffix = ErrorChannels.onOperationErrorForChannel(errorChannel, "Connection timed out");
				if (errorSuffix != null) {
					l2 = SystemClock.elapsedRealtime();
					L.warn("[doConnect] - error2 " + getCounterSuffix() + " " + errorSuffix + " - x: " + UC.shortenExString(x) + " [time: " + (l2 - l1) + "]");
				}
			} else if (mes.indexOf("Network is unreachable") != -1) {
				errorSuffix = ErrorChannels.onOperationErrorForChannel(errorChannel, "Network is unreachable");
				if (errorSuffix != null) {
					l2 = SystemClock.elapsedRealtime();
					L.warn("[doConnect] - error3 " + getCounterSuffix() + " " + errorSuffix + " - x: " + UC.shortenExString(x) + " [time: " + (l2 - l1) + "]");
				}
			} else if (mes.indexOf("No route to host") != -1) {
				errorSuffix = ErrorChannels.onOperationErrorForChannel(errorChannel, "No route to host");
				if (errorSuffix != null) {
					l2 = SystemClock.elapsedRealtime();
					L.warn("[doConnect] - error4 " + getCounterSuffix() + " " + errorSuffix + " - x: " + UC.shortenExString(x) + " [time: " + (l2 - l1) + "]");
				}
			} else if (mes.indexOf("EACCES (Permission denied)") != -1) {
				errorSuffix = ErrorChannels.onOperationErrorForChannel(errorChannel, "Permission denied");
				if (errorSuffix != null) {
					l2 = SystemClock.elapsedRealtime();
					L.warn("[doConnect] - error5 " + getCounterSuffix() + " " + errorSuffix + " - x: " + UC.shortenExString(x) + " [time: " + (l2 - l1) + "]");
				}
			} else if (mes.indexOf("socket failed: errno") != -1) {
				errorSuffix = ErrorChannels.onOperationErrorForChannel(errorChannel, "socket failed");
				if (errorSuffix != null) {
					l2 = SystemClock.elapsedRealtime();
					L.warn("[doConnect] - error5 " + getCounterSuffix() + " " + errorSuffix + " - x: " + UC.shortenExString(x) + " [time: " + (l2 - l1) + "]");
				}
			} else if (mes.indexOf("connect timed out") != -1) {
				errorSuffix = ErrorChannels.onOperationErrorForChannel(errorChannel, "connect timed out");
				if (errorSuffix != null) {
					l2 = SystemClock.elapsedRealtime();
					L.warn("[doConnect] - error6 " + getCounterSuffix() + " " + errorSuffix + " - x: " + UC.shortenExString(x) + " [time: " + (l2 - l1) + "]");
				}
			} else if (mes.indexOf("Software caused connection abort") != -1) {
				errorSuffix = ErrorChannels.onOperationErrorForChannel(errorChannel, "Software caused connection abort");
				if (errorSuffix != null) {
					l2 = SystemClock.elapsedRealtime();
					L.warn("[doConnect] - error7 " + getCounterSuffix() + " " + errorSuffix + " - x: " + UC.shortenExString(x) + " [time: " + (l2 - l1) + "]");
				}
			}
			else {
				L.warn("  * [doConnect] xxxx " + getCounterSuffix() + " - xx", x);
			}
		}

		return isConnected;
	}

	/**
	 * Never throws; it only sorts the reason processing stopped, mostly by the exception message.
	 * "detected INTERNAL_MESSAGE_RECONNECT" must match exactly, while the other reasons only need
	 * to appear inside the message.
	 */
	void doWorkInMainThread_processMessages() {

		try {
			doProcessMessages();
		}
		catch (InterruptedException x) {
			L.warn("[doProcessMessages] - InterruptedException - x: " + x);
		}
		catch (Throwable x) {
			String mes = "" + x.getMessage();

			if (mes.equals("detected INTERNAL_MESSAGE_RECONNECT")) {
				L.warn("[doProcessMessages] - error1_local_reconnect " + getCounterSuffix() + " - x: " + UC.shortenExString(x));
			} else if (mes.indexOf("got CMN_RECONNECT") != -1) {
				L.warn("[doProcessMessages] - error2_server_reconnect " + getCounterSuffix() + " - x: " + UC.shortenExString(x));
			} else if (mes.indexOf("detected invalid message on init") != -1) {
				L.warn("[doProcessMessages] - error3_invalid_message " + getCounterSuffix() + " - x: " + UC.shortenExString(x));
			} else if (mes.indexOf("got TAXI_ORDER_TEMP_INTERMEDIATE_MANUAL") != -1) {
				L.warn("[doProcessMessages] - error4_intermediate_manual_step " + getCounterSuffix() + " - x: " + UC.shortenExString(x));
			}
			else {
				L.warn("    ** [s2dm] [doProcessMessages] xxxx " + getCounterSuffix() + " - xx", x);
			}
		}
	}

	/**
	 * Status 2 is reported before the socket connect and 3 after it. With the old login style, the
	 * login line is queued before the writer helper starts; otherwise it is sent in reply to the
	 * server challenge.
	 */
	private void doConnectAndStartHelpers() throws InterruptedException, IOException {
		state.onConnecting(userName);
		setConnStatus(2);

		socketConnect();
		setConnStatus(3);

		state.onConnected();

		// use login message
		if (DevConstants.config_use_old_s2dm_login) {
			sendMessage(prepareLoginMessage());
		}

		startHelperThreads();
	}

	/**
	 * Builds user|D2S_LOGIN| followed by a type letter and the password. With user "u7" and
	 * password "pw", DRIVER gives "u7|D2S_LOGIN|dpw", and every other login type gives
	 * "u7|D2S_LOGIN|cpw".
	 */
	private String prepareLoginMessage() {
		String message;
		switch (loginType) {
			case DRIVER:
				message = userName + "|D2S_LOGIN|d" + password;
				break;
			default:
				message = userName + "|D2S_LOGIN|c" + password;
				break;
		}
		return message;
	}

	/**
	 * Replaced on each connect and set back to null by socketDisconnect, so each cycle works on
	 * its own streams.
	 */
	private BufferedReader reader;
	private BufferedWriter writer;
	private Socket socket;

	private void socketConnect() throws IOException {

		dlog("     socketConnect - enter");
		socket = new Socket();
		// The connect times out after 5000 ms; the exception goes up to doWorkInMainThread_connect
		// for sorting.
		socket.connect(new InetSocketAddress(host, port), 5000);

		// Both directions use UTF-8, one text line per protocol message.
		reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
		dlog("     socketConnect - done");
	}

	/**
	 * Each step sits in its own try block, so one failure does not skip the rest. Each stream step
	 * is timed and logged when it takes 200 ms or more. The fields are nulled in finally blocks so
	 * the next connect starts clean. The socket is closed before the reader so a read blocked on
	 * its stream fails rather than being waited on.
	 */
	private void socketDisconnect() {

		try {
			if (writerHelperThread != null) {
				writerHelperThread.interrupt();
			}
		}
		catch (Throwable stam) {
			// empty
		}
		try {
			if (readerHelperThread != null) {
				readerHelperThread.interrupt();
			}
		}
		catch (Throwable stam) {
			// empty
		}
		try {
			if (timingHelperThread != null) {
				timingHelperThread.interrupt();
			}
		}
		catch (Throwable stam) {
			// empty
		}

		long l1 = 0;
		long l2 = 0;
		l1 = SystemClock.elapsedRealtime();
		try {
			if (writer != null) {
				writer.close();
			}
		} catch (Throwable stam) {
			// empty
		} finally {
			writer = null;
		}
		l2 = SystemClock.elapsedRealtime();
		logTimerWarning(l2 - l1, 200, "socketDisconnect_xx1", "closexx1: " + (l2 - l1));

		l1 = SystemClock.elapsedRealtime();
		try {
			if (socket != null) {
				socket.close();
			}
			if (reader != null) {
				reader.close();
			}
		} catch (Throwable stam) {
			// empty
		} finally {
			reader = null;
		}
		l2 = SystemClock.elapsedRealtime();
		logTimerWarning(l2 - l1, 200, "socketDisconnect_xx2", "closexx2: " + (l2 - l1));

		l1 = SystemClock.elapsedRealtime();
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Throwable stam) {
			// empty
		} finally {
			socket = null;
		}
		l2 = SystemClock.elapsedRealtime();
		logTimerWarning(l2 - l1, 200, "socketDisconnect_xx3", "closexx3: " + (l2 - l1));
	}

	/**
	 * All three helpers are built before any is started, and they are daemon threads, so they do
	 * not keep the process alive. Only the writer and reader helpers receive a stream.
	 */
	private void startHelperThreads() throws IOException {
		writerHelperThread = new S2DMNetworkWriterHelper(this, state, writer);
		writerHelperThread.setName("S2DMNetworkWriterHelper");
		writerHelperThread.setDaemon(true);

		readerHelperThread = new S2DMNetworkReaderHelper(this, state, reader);
		readerHelperThread.setName("S2DMNetworkReaderHelper");
		readerHelperThread.setDaemon(true);

		timingHelperThread = new S2DMTimingHelper(this, state);
		timingHelperThread.setName("S2DMTimingHelper");
		timingHelperThread.setDaemon(true);

		writerHelperThread.start();
		readerHelperThread.start();
		timingHelperThread.start();
	}

	/**
	 * The writer field stands in for all three helpers, since they are set and cleared together.
	 * After a connect that failed before startHelperThreads, this does nothing.
	 */
	private void waitForHelperThreads() {
		if (writerHelperThread != null) {
			interruptThreadAndJoinIt(writerHelperThread);
			interruptThreadAndJoinIt(readerHelperThread);
			interruptThreadAndJoinIt(timingHelperThread);

			writerHelperThread = null;
			readerHelperThread = null;
			timingHelperThread = null;
		}
	}

	/**
	 * Blocks on the in-queue for each line. The loop ends only when the state reports
	 * disconnecting after a processed line, or when an exception or interrupt escapes.
	 */
	private void doProcessMessages() throws InterruptedException {
		while (true) {
			String mesline = state.inQueue_takeFirst();

			dlog("[  <*<  ] [" + mesline + "]");

			processIncomingMessage(mesline);

			if (state.isDisconnecting()) {
				break;
			}
			else {
				continue;
			}
		}
	}

	/**
	 * A line passes if it has exactly two '|' characters and, from sequence number 2 on, starts
	 * with the user name plus '|', ignoring case. For user "bob", "Bob|CMN_PING|x" passes and
	 * "a|b|c|d" fails with 3 separators.
	 */
	private boolean validateIncomingMessage(String mesline, int messageSeqNo) {
		boolean isValid = false;

		// count separators
		int counterSlash = 0;
		for (int i = 0; i < mesline.length(); i++) {
			if (mesline.charAt(i) == '|')
				counterSlash ++;
		}

		if (counterSlash != 2) {
			L.warn("    ** [s2dm] validate - bad number of slashes - counterSlash: " + counterSlash);
		}
		else if (messageSeqNo > 1 && !mesline.toLowerCase().startsWith(userName.toLowerCase() + "|")) {
			L.warn("    ** [s2dm] validate - bad message start - userName: [" + userName + "] [" + mesline + "]");
		}
		else {
			isValid = true;
		}

		return isValid;
	}

	// expected order on login: S2D_CHALANGE, then S2D_LOGIN_OK / S2D_LOGIN_ERR, then S2C_ORD_STATE
	private void processIncomingMessage(String mesline) {

		final Message message = Message.parseMessage(mesline);
		final int messageSeqNo = state.onMessagePumped();

		// The result is only logged; an invalid line is still parsed and handled below.
		boolean validMessage = validateIncomingMessage(mesline, messageSeqNo);
		if (!validMessage) {
			L.warn("    ** [s2dm] validate_1 - invalid incoming message (messageSeqNo = " + messageSeqNo + ") for [" + mesline + "] ");
		}

		if (message == null) {
			L.warn("    ** [s2dm] validate_2 - (message == null) (messageSeqNo = " + messageSeqNo + ") for [" + mesline + "] ");

			// An unparseable line is fatal only within the first three messages of a connection;
			// later ones are just skipped.
			if (messageSeqNo <= 3) {
				throw new RuntimeException("detected invalid message on init - (messageSeqNo <= 3) (message == null) for [" + mesline + "] ");
			}
			return;
		}
		else if (message.getMsgType() == MessageType.NULL && "INTERNAL_MESSAGE_RECONNECT".equals(message.getData())) {
			throw new RuntimeException("detected INTERNAL_MESSAGE_RECONNECT");
		}
		else if (messageSeqNo == 1) {
			if (message.getMsgType() != MessageType.S2D_CHALANGE) {
				L.warn("(messageSeqNo == " + messageSeqNo + ") bad message [" + mesline + "]");
				throw new RuntimeException("(messageSeqNo == " + messageSeqNo + ") bad message [" + mesline + "]");
			}

			// process login
			if (!DevConstants.config_use_old_s2dm_login) {
				String loginmes = prepareLoginMessage();
				sendMessage(loginmes);
			}
			return;
		}
		else if (message.getMsgType() == MessageType.S2D_CHALANGE) {
			L.warn("(messageSeqNo == " + messageSeqNo + ") bad message [" + mesline + "]");
			throw new RuntimeException("(messageSeqNo == " + messageSeqNo + ") bad message [" + mesline + "]");
		}
		else if (messageSeqNo == 2) {
			if (message.getMsgType() == MessageType.S2D_LOGIN_ERR) {
				L.warn("    ** [LOGON_ERROR] - (messageSeqNo == " + messageSeqNo + ") detected S2D_LOGIN_ERR [" + mesline + "]");
				// A login error only sets status 4; nothing is thrown here.
				setConnStatus(4);
			}
			else if (message.getMsgType() == MessageType.S2D_LOGIN_OK) {
				String mesdata = message.getData();
				if (mesdata == null) {
					mesdata = "";
				}

				// A limit of -1 keeps empty fields, and the first field is the server state id;
				// data "17,abc" gives "17", and missing data gives "".
				String[] dataarr = mesdata.split(",", -1);
				String serverStateId = dataarr[0];

				// A counter of -1 makes setConnStatus report the state's own counter.
				setConnStatus(5, serverStateId, -1);
			}
			else {
				L.warn("(messageSeqNo == " + messageSeqNo + ") bad message [" + mesline + "]");
				throw new RuntimeException("(messageSeqNo == " + messageSeqNo + ") bad message [" + mesline + "]");
			}
			return;
		}
		else if (message.getMsgType() == MessageType.S2D_LOGIN_OK || message.getMsgType() == MessageType.S2D_LOGIN_ERR) {
			L.warn("(messageSeqNo == " + messageSeqNo + ") bad message [" + mesline + "]");
			throw new RuntimeException("(messageSeqNo == " + messageSeqNo + ") bad message [" + mesline + "]");
		}

		else if (messageSeqNo == 3) {

			if (message.getMsgType() != MessageType.S2C_ORD_STATE) {
				L.warn("(messageSeqNo == " + messageSeqNo + ") bad message [" + mesline + "]");
				throw new RuntimeException("(messageSeqNo == " + messageSeqNo + ") bad message [" + mesline + "]");
			}
		}
		else if (message.getMsgType() == MessageType.S2C_ORD_STATE) {
			L.warn("(messageSeqNo == " + messageSeqNo + ") bad message [" + mesline + "]");
			throw new RuntimeException("(messageSeqNo == " + messageSeqNo + ") bad message [" + mesline + "]");
		}


		// general command ping pong process
		if (message.getMsgType() == MessageType.CMN_PING) {
			String mesdata = message.getData();
			if (mesdata == null) {
				mesdata = "";
			}
			// The pong echoes the ping's data unchanged and is sent under this user name.
			String pongMessage = new Message(userName, MessageType.CMN_PONG, mesdata).toString();
			sendMessage(pongMessage);
		}
		if (message.getMsgType() == MessageType.CMN_PONG) {

			try {
				String mesdata = message.getData();
				if (mesdata == null) {
					mesdata = "";
				}

				// the fourth field holds the ping send time
				String[] dataarr = mesdata.split(",", -1);
				// The send time is compared with this device's elapsedRealtime clock. Data
				// "a,b,c,123000" received at 130000 gives 7000 ms, which reaches the 5000 ms limit
				// and may be logged.
				if (dataarr.length >= 4) {
					long time2 = Long.parseLong(dataarr[3]);

					long now = SystemClock.elapsedRealtime();
					logTimerWarning(now - time2, 5 * 1000, "pong", "pong: " + (now - time2));
				}
			}
			catch (Throwable x) {
				L.warn("x in processing pong", x);
			}
		}

		// Reached by every message not returned or rejected above, including pings, pongs and
		// message 3.
		s2dmListener.onLineRecieved(mesline, state.getConnDebugInfoShort());
	}



	private void setConnStatus(int newConnStatus) {
		setConnStatus(newConnStatus, null, -1);
	}

	/**
	 * The state is updated before the listener is told, and a listener exception is only logged,
	 * so the status change stands either way.
	 */
	private void setConnStatus(int newConnStatus, String stateOnLogon, int connectCounter) {
		state.setConnStatus(newConnStatus);

		if (s2dmListener != null) {
			int i = (connectCounter < 0) ? state.getConnectCounter() : connectCounter;
			try {
				s2dmListener.onS2DMConnectionStatusChange(newConnStatus, stateOnLogon, i);
			}
			catch (Throwable x) {
				L.warn("x in onS2DMConnectionStatusChange", x);
			}
		}
	}

	/**
	 * Gives, for example, "[3]" for a counter of 3.
	 */
	private String getCounterSuffix() {
		String st = "[" + state.getConnectCounter() + "]";
		return st;
	}



	// interruption routines
	void interruptThreadAndJoinIt(Thread thread) {
		try {
			thread.interrupt();
			while(true) {
				boolean wasInterrupted = false;

				try {
					thread.join();
				}
				catch (InterruptedException e) {
					wasInterrupted = true;
				}

				if (wasInterrupted) {
					continue;
				}
				else {
					break;
				}
			}
		}
		catch (Throwable x) {
			L.warn("x in interruptAndJoinThread - thread: " + thread, x);
		}
	}

	/**
	 * Runs from a thread other than the main thread; any failure is only logged.
	 */
	void interruptMainThread() {
		try {
			mainThread.interrupt();
		}
		catch (Throwable x) {
			L.warn("x in interruptMainThread", x);
		}
	}
}
