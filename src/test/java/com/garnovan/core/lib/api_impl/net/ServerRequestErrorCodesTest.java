/*
 * Runs ServerRequest against an HttpServer on a free loopback port, created before each test and
 * stopped after it. Four paths combine status 200 or 404 with the X-Taxistars header present or
 * absent. COMM downloads each pack over HttpURLConnection through ClassicURLCommunicatorUtils and
 * then post-processes it. The tests assert that a 200 with the header parses into SingleValueBean,
 * and that a reply without the header fails with 2000 plus its status. A 404 with the header fails
 * with plain 404.
 */
package com.garnovan.core.lib.api_impl.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.easytaxi.services.mappmodel.SingleValueBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Real HTTP against a local server: the X-Taxistars header is checked before the status, and a
 * non-2xx status becomes that code.
 */
public class ServerRequestErrorCodesTest {

	private HttpServer server;
	private String base;

	/** Sends the pack over HttpURLConnection and post-processes it, as the app's communicators do. */
	private static final ICommunicator COMM = new ICommunicator() {
		@Override
		public void doProcessRequest(CommonRequestPack pack) {
			try {
				// IOException is wrapped unchecked, so a transport failure surfaces as a
				// RuntimeException, which codeFor does not catch, rather than as a response code.
				ClassicURLCommunicatorUtils.downloadPack(pack, null);
			} catch (IOException x) {
				throw new RuntimeException(x);
			}
			pack.dataPostProcessor.dataPostProcess(pack);
		}

		@Override
		public boolean hasSessionCookie() {
			return false;
		}

		@Override
		public void dumpCommunicatonStats(String string) {
		}

		@Override
		public void setCredentials(String a, String b, String c) {
		}
	};

	private void reply(String path, final int status, final boolean taxistarsHeader, final String body) {
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				if (taxistarsHeader) {
					ex.getResponseHeaders().add("X-Taxistars", "true");
				}
				ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
				byte[] b = body.getBytes("UTF-8");
				// With HttpServer, -1 means no body, while 0 would mean a chunked body of unknown
				// length; every body here is non-empty, so its byte length is sent.
				ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
				OutputStream os = ex.getResponseBody();
				os.write(b);
				os.close();
			}
		});
	}

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back below to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		reply("/EasyTaxi/api/ok", 200, true, "{\"value\":\"OK\"}");
		reply("/EasyTaxi/api/noheader", 200, false, "{\"value\":\"OK\"}");
		reply("/EasyTaxi/api/missing", 404, true, "{}");
		reply("/EasyTaxi/api/missing_noheader", 404, false, "{}");
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/EasyTaxi/api/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private SingleValueBean get(String path) {
		return new ServerRequest<Object>(COMM, base + path, RequestMethod.GET, null, false, false, null, true).perform(SingleValueBean.class);
	}

	private int codeFor(String path) {
		try {
			get(path);
			fail("no error for " + path);
			return 0;
		} catch (AppServiceRequestFailed x) {
			return x.getResponseCode();
		}
	}

	@Test
	public void okReplyWithHeaderIsParsed() {
		assertEquals("OK", get("ok").getValue());
	}

	@Test
	public void missingHeaderIs2000PlusStatus() {
		// Without the header the status is added to 2000, so 200 gives 2200 and 404 gives 2404;
		// even a success status becomes an error.
		assertEquals(2200, codeFor("noheader"));
		assertEquals(2404, codeFor("missing_noheader"));
	}

	@Test
	public void non2xxWithHeaderIsTheStatus() {
		// With the header present, the check passes and the 404 status itself becomes the code.
		assertEquals(404, codeFor("missing"));
	}
}
