/*
 * Runs the S2DM client against a loopback server socket the test plays itself, using the line
 * format name|TYPE|fields. setUp builds the service with a local endpoint and a listener that
 * queues received lines and status changes. Each test connects, answers the challenge and the
 * login, then writes server lines or advances the Robolectric clock and reads what the client
 * sends back. Statuses and lines come in on the client's own threads, so the test thread waits on
 * blocking queues with 10 s timeouts; tearDown disconnects the client before closing the server.
 */
package com.garnovan.taxi.android.lib.s2dm_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import com.garnovan.core.lib.api.IConfigProvider;
import com.garnovan.core.lib.api.s2dm.IS2DMMessageHandler;
import com.garnovan.core.lib.api.s2dm.S2DMLoginType;
import com.garnovan.core.lib.api_impl.IPAddressResolver;
import com.garnovan.core.lib.utils.ConsoleLoggerHelper;
import com.garnovan.core.lib.utils.L;

/**
 * The S2DM client (service, network layer and its reader/writer/timing threads) against a socket run
 * here: challenge and login, the server's messages reaching the listener, ping/pong, refused login,
 * reconnect after silence. Only the framework's clock is needed from Android (SystemClock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class S2DMServiceImplTest {

	private ServerSocket server;
	private Socket conn;
	private BufferedReader in;
	private PrintWriter out;
	private S2DMServiceImpl service;
	/**
	 * Filled by the listener from the client's threads and drained by the test thread with timed
	 * polls.
	 */
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
	private final BlockingQueue<String> statuses = new LinkedBlockingQueue<>();
	/**
	 * StringBuffer is synchronized, which matters because warn is called from the client's threads
	 * while the test reads it.
	 */
	private final StringBuffer warnings = new StringBuffer();

	@Before
	public void setUp() throws Exception {
		// Port 0 takes a free port, and the 10 s accept timeout makes a missing connection fail
		// instead of hang.
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		server.setSoTimeout(10000);
		L.installHelper(new ConsoleLoggerHelper() {
			@Override
			public void warn(String mes, Throwable x) {
				warnings.append(mes).append('\n');
				super.warn(mes, x);
			}
		});
		service = new S2DMServiceImpl();
		service.setLoginType(S2DMLoginType.CLIENT);
		service.setEndPointConfig(new IConfigProvider() {
			public String getS2DMServiceHost() { return "127.0.0.1"; }
			// The port is read at each call, so it is always the port the server socket got.
			public int getS2DMServicePort() { return server.getLocalPort(); }
			public void setIpResolver(IPAddressResolver r) { }
			public String getResourcesBaseUrl() { return null; }
			public String getApiBase() { return null; }
			public String getConfigResolvedIP() { return null; }
			public String getConfigServerName() { return null; }
			public String getImageHostBaseAddres() { return null; }
		});
		service.setListener(new IS2DMMessageHandler() {
			public void onLineRecieved(String line, String debugInfo) { lines.add(line); }
			public void onS2DMConnectionStatusChange(int status, String msg, int extra) { statuses.add(status + ":" + msg); }
			public void hack_on_physical_disconnect() { }
		});
	}

	@After
	public void tearDown() throws Exception {
		service.s2dm_disconnect();
		server.close();
	}

	/**
	 * The connection also gets a 10 s read timeout, and the writer flushes on every println, so
	 * each server line reaches the client at once.
	 */
	private void accept() throws Exception {
		conn = server.accept();
		conn.setSoTimeout(10000);
		in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
		out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8), true);
	}

	/** Connects "joe" and answers the challenge and login as the server does; returns the login line the client sent. */
	private String connectAndLogin(String loginAnswer) throws Exception {
		// The client's connection waits in the server's backlog until accept() takes it, so
		// connecting first and accepting after works.
		service.s2dm_connect("joe", "secret");
		accept();
		out.println("*|S2D_CHALANGE|*");
		String login = in.readLine();
		out.println(loginAnswer);
		return login;
	}

	/** The next status reported with this code, skipping others. */
	private String awaitStatus(int code) throws Exception {
		// Statuses with other codes are consumed and lost; the method returns null after 10 s with
		// no status.
		for (String s; (s = statuses.poll(10, TimeUnit.SECONDS)) != null; ) {
			if (s.startsWith(code + ":")) {
				return s;
			}
		}
		return null;
	}

	/** The next line the client writes whose type is this one. */
	private String awaitSent(String type) throws Exception {
		// Returns null only at end of stream, that is when the client has closed the socket; with
		// no line for 10 s, readLine throws instead.
		for (String s; (s = in.readLine()) != null; ) {
			if (s.contains("|" + type + "|")) {
				return s;
			}
		}
		return null;
	}

	@Test
	public void loginAnswersTheChallengeAndServerMessagesReachTheListener() throws Exception {
		String login = connectAndLogin("joe|S2D_LOGIN_OK|CUST_STATE_NA,17");
		assertEquals("joe|D2S_LOGIN|csecret", login);
		// The status message is the first comma field of the login answer: "CUST_STATE_NA,17"
		// gives "5:CUST_STATE_NA".
		assertEquals("5:CUST_STATE_NA", awaitStatus(5));
		assertEquals(5, service.getConnStatus());

		out.println("joe|S2C_ORD_STATE|ORD_DISPATCHABLE,4,0,0");
		out.println("joe|S2C_ORD_DISPATCHING|4");
		assertEquals("joe|S2C_ORD_STATE|ORD_DISPATCHABLE,4,0,0", lines.poll(10, TimeUnit.SECONDS));
		assertEquals("joe|S2C_ORD_DISPATCHING|4", lines.poll(10, TimeUnit.SECONDS));

		// a disconnect closes the socket and does not reconnect
		service.s2dm_disconnect();
		// End of stream shows the client closed its socket.
		assertNull(in.readLine());
		assertNotNull(awaitStatus(1));
	}

	@Test
	public void refusedLoginIsReportedAsLogonError() throws Exception {
		connectAndLogin("joe|S2D_LOGIN_ERR|BAD_CREDENTIALS");
		// A refused login reports status 4 with a null message, not the reason the server sent.
		assertEquals("4:null", awaitStatus(4));
		assertEquals(4, service.getConnStatus());
	}

	@Test
	public void serverPingIsAnsweredAndASlowPongIsReported() throws Exception {
		connectAndLogin("joe|S2D_LOGIN_OK|CUST_STATE_NA");
		awaitStatus(5);
		out.println("joe|S2C_ORD_STATE|CUST_STATE_NA,0,0,0");

		out.println("joe|CMN_PING|77");
		assertEquals("joe|CMN_PONG|77", awaitSent("CMN_PONG"));

		// the client pings after 5 s; its pong (the server's time, then the ping's fields) comes back 6 s later: the round trip is reported
		ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
		String ping = awaitSent("CMN_PING");
		assertNotNull(ping);
		// The ping's last comma field is its send time on SystemClock.elapsedRealtime(), expected
		// within 1 s of now.
		String sentAt = ping.substring(ping.lastIndexOf(',') + 1);
		assertTrue(ping, Math.abs(Long.parseLong(sentAt) - SystemClock.elapsedRealtime()) < 1000);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
		// The pong carries the server's time, then the ping's payload after its last '|'. Because
		// the clock moved 6 s since the ping, the client's warning should read "pong: 6".
		out.println("joe|CMN_PONG|" + System.currentTimeMillis() + "," + ping.substring(ping.lastIndexOf('|') + 1));
		String pong;
		do {
			pong = lines.poll(10, TimeUnit.SECONDS);
		} while (pong != null && !pong.startsWith("joe|CMN_PONG|"));
		assertNotNull(pong);
		assertTrue(warnings.toString(), warnings.toString().contains("pong: 6"));
	}

	@Test
	public void silentConnectionIsDroppedAndLoggedInAgain() throws Exception {
		connectAndLogin("joe|S2D_LOGIN_OK|CUST_STATE_NA");
		awaitStatus(5);

		// nothing comes in for longer than the reconnect period (17 s)
		ShadowSystemClock.advanceBy(Duration.ofSeconds(18));
		// NO_SUCH_TYPE is never sent, so this reads until the client closes the connection, and
		// the null shows that it did.
		assertNull(awaitSent("NO_SUCH_TYPE"));   // the client closes the first connection
		assertEquals("2:null", awaitStatus(2));
		// The client connects again to the same server, which repeats the challenge and gets the
		// same login line.
		accept();
		out.println("*|S2D_CHALANGE|*");
		assertEquals("joe|D2S_LOGIN|csecret", in.readLine());
	}
}
