package com.evromex.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evromex.badland2.Main;
import com.sun.net.httpserver.HttpServer;

import engine.NativeEngine;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NetworkEngineTest {

	private HttpServer server;
	private ActivityController<Main> main;
	private int replyCode = 200;
	/** What the server last saw: method, Content-Type, User-Agent, body. */
	private String[] seen;

	@Before
	public void startServerAndMain() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			seen = new String[] { exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Content-Type"),
					exchange.getRequestHeaders().getFirst("User-Agent"),
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) };
			exchange.sendResponseHeaders(replyCode, 5);
			exchange.getResponseBody().write("hello".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		server.start();
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		main = Robolectric.buildActivity(Main.class).setup();
		NativeEngine.log.clear();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Sends as the native side does and returns what comes back to it. */
	private String send(int httpType, String url, String body) {
		NativeEngine.log.clear();
		NetworkEngine.JNI_sendRequest(1, 2, 3, 4, 99L, httpType, url, body.getBytes(StandardCharsets.UTF_8));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, NativeEngine.log.size());
		return NativeEngine.log.get(0);
	}

	@Test
	public void getBringsTheBodyBackWithTheRequestsIdents() {
		assertEquals("nativeOnDataReceived[1, 2, 3, 4, 99, 0, 0, [104, 101, 108, 108, 111], 5]",
				send(0, url("/level"), ""));
		assertEquals("GET", seen[0]);
		assertEquals(NetworkEngine.getUserAgent(), seen[2]);
	}

	@Test
	public void postIsAFormForPhpAndJsonElsewhereAndPutCarriesItsBody() {
		send(1, url("/score.php"), "a=1");
		assertArrayEquals(new String[] { "POST", "application/x-www-form-urlencoded", "a=1" },
				new String[] { seen[0], seen[1], seen[3] });
		send(1, url("/score"), "{}");
		assertEquals("application/json", seen[1]);
		send(2, url("/save"), "{\"level\":3}");
		assertArrayEquals(new String[] { "PUT", "{\"level\":3}" }, new String[] { seen[0], seen[3] });
	}

	@Test
	public void failuresComeBackWithTheirStatus() {
		replyCode = 404;
		assertEquals("nativeOnDataReceived[1, 2, 3, 4, 99, 1, 404, null, 0]", send(0, url("/gone"), ""));
		assertEquals("nativeOnDataReceived[1, 2, 3, 4, 99, 5, 0, null, 0]", send(0, "http://game.invalid/", ""));
		for (int httpType = 1; httpType <= 3; httpType++) {
			assertEquals("nativeOnDataReceived[1, 2, 3, 4, 99, 5, 0, null, 0]", send(httpType, "http://bad host/", ""));
		}

		seen = null;
		ConnectivityManager cm = (ConnectivityManager) main.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("nativeOnDataReceived[1, 2, 3, 4, 99, 2, 0, null, 0]", send(0, url("/level"), ""));
		assertNull(seen);
	}

	@Test
	public void requestWhileMainIsStoppedIsNotMade() {
		main.pause().stop();
		seen = null;
		assertEquals("nativeOnDataReceived[1, 2, 3, 4, 99, 2, 0, null, 0]", send(0, url("/level"), ""));
		assertNull(seen);
	}

	@Test
	public void downloadsCancelledByStopStillAnswer() throws Exception {
		CountDownLatch inHandler = new CountDownLatch(1);
		CountDownLatch stopped = new CountDownLatch(1);
		server.createContext("/slow", exchange -> {
			inHandler.countDown();
			try {
				stopped.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		ExecutorService background = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(background);
		NetworkEngine.JNI_sendRequest(1, 2, 3, 4, 99L, 0, url("/slow"), new byte[0]);
		NetworkEngine.JNI_sendRequest(1, 2, 3, 5, 99L, 0, url("/slow"), new byte[0]);
		inHandler.await();
		main.pause().stop();
		NativeEngine.log.clear();
		stopped.countDown();
		background.shutdown();
		background.awaitTermination(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new HashSet<String>(Arrays.asList("nativeOnDataReceived[1, 2, 3, 4, 99, 2, 0, [], 0]",
				"nativeOnDataReceived[1, 2, 3, 5, 99, 2, 0, null, 0]")), new HashSet<String>(NativeEngine.log));
	}

	@Test
	public void shortReadsFillTheBufferToItsEnd() throws Exception {
		InputStream shortReads = new ByteArrayInputStream(new byte[20]) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				Objects.checkFromIndexSize(off, len, b.length);
				return super.read(b, off, Math.min(len, 5));
			}
		};
		assertEquals(16, NetworkDownloaderAsync.fillDownloadBuffer(shortReads, new byte[16], 8, 2));
	}
}
