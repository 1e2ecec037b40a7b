/*
 * Serves set replies per path from a JDK HttpServer on a free loopback port, for tests that need
 * real HTTP, and records each request body by path. reply registers a status and body and returns
 * the full URL. await lets the Robolectric main looper and background threads make progress while
 * a test waits for an outcome.
 */
package com.zenvivel.hgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** A small HTTP server on 127.0.0.1 that answers each path with a set reply and keeps the posted forms. */
public class LocalServer implements AutoCloseable {
	private final HttpServer server;
	private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
	private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
	/**
	 * The last body per path wins; tests read it to check posted forms and remove entries to see
	 * whether a path is hit again.
	 */
	public final Map<String, String> posted = new ConcurrentHashMap<>();

	public LocalServer() throws IOException {
		// Port 0 lets the system choose a free port, and url reads the one it chose.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			try (InputStream in = exchange.getRequestBody()) {
				posted.put(path, new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			byte[] body = bodies.getOrDefault(path, new byte[0]);
			// An explicit status wins; otherwise a registered path gets 200 and any other path
			// 404. A length of -1 tells HttpServer there is no body, which an empty array needs
			// because 0 would mean a chunked reply.
			exchange.sendResponseHeaders(statuses.getOrDefault(path, bodies.containsKey(path) ? 200 : 404),
					body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public String reply(String path, int status, byte[] body) {
		statuses.put(path, status);
		bodies.put(path, body);
		return url(path);
	}

	public String reply(String path, String json) {
		return reply(path, 200, json.getBytes(StandardCharsets.UTF_8));
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Override
	public void close() {
		server.stop(0);
	}

	/** Runs the main looper and its clock on until the condition holds, for ten seconds at most. */
	public static void await(BooleanSupplier condition) {
		// 500 rounds of 20 ms make the ten seconds. Each round moves the looper clock and also
		// sleeps in real time, so server and background threads can run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			LockSupport.parkNanos(20_000_000L);
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}
}
