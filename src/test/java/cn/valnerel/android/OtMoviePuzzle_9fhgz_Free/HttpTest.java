/*
 * Runs the program's HTTP helpers against a local HttpServer, started on a free port before each
 * test and stopped after it. The download test checks that ControlTools.retrieveApkFromNet writes
 * the served bytes exactly and returns false on a 404. The text test runs CmdTool.getWebInfo on a
 * page and on a closed port. It also posts form text through HttpHelper and HttpConn to an echo
 * path and to a missing path.
 */
package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.valnerel.android.controls.ControlTools;
import cn.valnerel.android.database.HttpConn;
import cn.valnerel.android.tools.HttpHelper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	/**
	 * Filled below from a Random seeded with 7, so each run serves the same 100000 bytes.
	 */
	private final byte[] apk = new byte[100000];
	private HttpServer server;
	private String base;

	/**
	 * A server on this machine: /1.apk is a file, /page two lines, /echo posts back "para" as text
	 * whose type names no charset, the rest 404.
	 */
	@Before
	public void startServer() throws Exception {
		new Random(7).nextBytes(apk);
		// Port 0 lets the system choose a free port, which is read back below to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One handler for every path: the body and status default to a 404 text, and only the
		// three known paths replace them.
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] body = "not found".getBytes("UTF-8");
			int status = 404;
			if (path.equals("/1.apk")) {
				body = apk;
				status = 200;
			} else if (path.equals("/page")) {
				// A leading and a trailing newline around two lines; getWebInfo's expected result
				// drops the outer breaks and joins the lines with CRLF.
				body = "\n第一行\nline two\n".getBytes("UTF-8");
				status = 200;
			} else if (path.equals("/echo")) {
				// The body is taken to start with para=; the rest is URL-decoded as UTF-8 and
				// echoed after "got ".
				String form = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
				body = ("got " + URLDecoder.decode(form.substring("para=".length()), "UTF-8")).getBytes("UTF-8");
				status = 200;
			}
			// Only /echo names no charset, so getting the posted Chinese text back intact shows
			// the helpers read it as UTF-8 without a header saying so.
			ex.getResponseHeaders().set("Content-Type", path.equals("/echo") ? "text/plain" : "text/plain; charset=UTF-8");
			// The exact body length is sent, so the client reads a fixed-length body, not a
			// chunked one.
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void theUpdateDownloadSavesTheServedFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String file = app.getCacheDir().getAbsolutePath() + "/updateTmp.apk";
		assertTrue(ControlTools.retrieveApkFromNet(app, base + "/1.apk", file));
		assertArrayEquals(apk, Files.readAllBytes(new File(file).toPath()));
		// The handler answers 404 for this path, so the download reports false.
		assertFalse(ControlTools.retrieveApkFromNet(app, base + "/2.apk", file));
	}

	@Test
	public void theHelpersGetAndPostText() throws Exception {
		assertEquals("第一行\r\nline two", CmdTool.getWebInfo(base + "/page"));
		// Binds a free port and closes the socket at once, so a connection to that port is refused
		// and getWebInfo returns an empty string.
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		assertEquals("", CmdTool.getWebInfo("http://127.0.0.1:" + closed + "/page"));

		Application app = RuntimeEnvironment.getApplication();
		// JSON with quotes and a space survives form encoding and decoding unchanged.
		assertEquals("got {\"a\":\"b c\"}", HttpHelper.GetHttpResponse(app, base + "/echo", "{\"a\":\"b c\"}"));
		assertEquals("got 中文", HttpHelper.GetHttpResponse(app, base + "/echo", "中文"));
		// A 404 gives null from both post helpers, where getWebInfo gives an empty string on
		// failure.
		assertNull(HttpHelper.GetHttpResponse(app, base + "/none", "x"));
		assertEquals("got 中文", HttpConn.GetHttpResponse(base + "/echo", "中文"));
		assertNull(HttpConn.GetHttpResponse(base + "/none", "x"));
	}
}
