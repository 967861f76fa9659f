/*
 * Stand-in for the app's backend hosts (api.example, service.example, server.example,
 * backend.example, stats.example, attendance.example, jk.service.example,
 * api.school.example, login.platform.example, login2.platform.example,
 * bind.service.example and the fixed address the code names). None of them can be had,
 * so one small server on 127.0.0.1:8080 answers by path from the data files under
 * stubs/server/data. The tests' JVM reaches it through -Dhttp.proxyHost/-Dhttp.proxyPort
 * and -Djdk.net.hosts.file=stubs/hosts.
 */
package com.bribetor.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {
	/** 8080, or the proxy port the tests' JVM is given (so that two runs can share a machine). */
	public static final int PORT = Integer.getInteger("http.proxyPort", 8080);

	/** One request as the server saw it: query and form fields merged into params. */
	public static class Request {
		public String method;
		public String path;
		public Map<String, String> params = new LinkedHashMap<>();
		public Map<String, String> headers = new HashMap<>();
		public byte[] body;

		public String param(String name) {
			return params.get(name);
		}

		public String header(String name) {
			return headers.get(name.toLowerCase());
		}
	}

	/** What a handler answers. */
	public static class Reply {
		public int status = 200;
		public String type = "application/json;charset=utf-8";
		public byte[] body;

		public static Reply json(Object json) {
			return text(json.toString());
		}

		public static Reply text(String text) {
			Reply r = new Reply();
			r.body = text.getBytes(StandardCharsets.UTF_8);
			return r;
		}

		public static Reply bytes(String type, byte[] body) {
			Reply r = new Reply();
			r.type = type;
			r.body = body;
			return r;
		}

		public static Reply status(int status, String text) {
			Reply r = text(text);
			r.status = status;
			return r;
		}
	}

	public interface Handler {
		Reply handle(Request request) throws Exception;
	}

	private static Backend instance;

	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, JSONObject> data = new HashMap<>();
	/** Requests kept by path, for the records the app sends and for tests to check. */
	private final Map<String, List<Request>> received = new HashMap<>();
	private HttpServer server;

	/**
	 * Starts the server once for this class loader and returns it. Each Robolectric sandbox (one per
	 * graphics mode) loads its own Backend and only one can listen on the port, so the server that
	 * another sandbox started is stopped first.
	 */
	public static synchronized Backend start() throws Exception {
		if (instance == null) {
			Object other = System.getProperties().get(Backend.class.getName());
			if (other instanceof Runnable) {
				((Runnable) other).run();
			}
			Backend b = new Backend();
			b.load();
			b.register();
			ExecutorService executor = Executors.newFixedThreadPool(8);
			b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
			b.server.createContext("/", b::serve);
			b.server.setExecutor(executor);
			b.server.start();
			instance = b;
			System.getProperties().put(Backend.class.getName(), (Runnable) () -> {
				b.server.stop(0);
				executor.shutdown();
				synchronized (Backend.class) {
					instance = null;
				}
			});
		}
		return instance;
	}

	public static Backend get() {
		return instance;
	}

	private void register() {
		LoginApi.register(this);
		RecordApi.register(this);
		NoticeApi.register(this);
		PunchApi.register(this);
		StudyMethodApi.register(this);
		VideoLessonApi.register(this);
		MicroLessonApi.register(this);
		AlbumApi.register(this);
		SafetyApi.register(this);
		AddressBookApi.register(this);
	}

	public void route(String path, Handler handler) {
		routes.put(path.startsWith("/") ? path : "/" + path, handler);
	}

	/** The data file stubs/server/data/NAME.json. */
	public JSONObject data(String name) {
		return data.get(name);
	}

	/** Requests that reached this path (with a leading slash), oldest first. */
	public synchronized List<Request> received(String path) {
		List<Request> list = received.get(path.startsWith("/") ? path : "/" + path);
		return list == null ? Collections.<Request>emptyList() : new ArrayList<>(list);
	}

	public synchronized void forget() {
		received.clear();
	}

	private void load() throws Exception {
		File dir = new File("stubs/server/data");
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.getName().endsWith(".json")) {
				String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
				data.put(f.getName().substring(0, f.getName().length() - 5), new JSONObject(text));
			}
		}
	}

	/** A file under stubs/server/files, served as it is. */
	public static byte[] file(String name) throws Exception {
		return Files.readAllBytes(new File("stubs/server/files", name).toPath());
	}

	private void serve(HttpExchange ex) {
		Reply reply;
		try {
			Request req = read(ex);
			synchronized (this) {
				received.computeIfAbsent(req.path, k -> new ArrayList<>()).add(req);
			}
			Handler h = routes.get(req.path);
			if (h == null && req.path.startsWith("/files/")) {
				reply = Reply.bytes(type(req.path), file(req.path.substring(7)));
			} else if (h == null) {
				reply = Reply.status(404, "no such path: " + req.path);
			} else {
				reply = h.handle(req);
			}
		} catch (Exception e) {
			reply = Reply.status(500, String.valueOf(e));
		}
		try {
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply.body);
			}
		} catch (Exception ignored) {
			ex.close();
		}
	}

	private static String type(String path) {
		if (path.endsWith(".png")) return "image/png";
		if (path.endsWith(".jpg")) return "image/jpeg";
		if (path.endsWith(".mp4")) return "video/mp4";
		if (path.endsWith(".amr") || path.endsWith(".wav")) return "audio/wav";
		return "application/octet-stream";
	}

	private static Request read(HttpExchange ex) throws Exception {
		Request req = new Request();
		req.method = ex.getRequestMethod();
		req.path = ex.getRequestURI().getPath();
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
			req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
		}
		parse(ex.getRequestURI().getRawQuery(), req.params);
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			req.body = buf.toByteArray();
		}
		String ct = req.header("Content-Type");
		if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(req.body, StandardCharsets.UTF_8), req.params);
		}
		return req;
	}

	private static void parse(String query, Map<String, String> into) throws Exception {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Items of a list from index (page-1)*size, at most size of them. */
	public static JSONArray page(JSONArray all, int page, int size) {
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, (page - 1) * size); i < all.length() && out.length() < size; i++) {
			out.put(all.opt(i));
		}
		return out;
	}
}
