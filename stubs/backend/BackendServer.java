/*
 * The backend replacement for the app's server (every /detector/... path the app calls), used by
 * the tests and by the README's start. A small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver and Gson): this file holds the server, the routing and the reading of
 * parameters (URL query, form body, multipart body); the state is in State, the answers in the
 * *Api files.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

	/** The seed file, relative to the working directory (the project folder in tests and in the README). */
	public static final String SEED_FILE = "stubs/backend/seed.json";
	/** Uploaded pictures are served back under this path. */
	public static final String UPLOAD_PATH = "/detector/upload/";

	/** One answer of the server; a Route returns a Map or List (sent as JSON), a String (an HTML page) or a byte[] (a picture). */
	public interface Route {
		Object answer(Call call);
	}

	/** A file part of a multipart body. */
	public static class Part {
		public String name;
		public String filename;
		public byte[] data;
	}

	/** One request: its path, its parameters and files, and the user of its session. */
	public static class Call {
		public String method;
		public String path;
		public Map<String, String> params = new HashMap<String, String>();
		public Map<String, Part> files = new LinkedHashMap<String, Part>();
		public State state;
		public State.Session session;
		public State.User user;
		public String base;

		/** The parameter, or null when it is absent or empty. */
		public String text(String name) {
			String value = params.get(name);
			if (value == null || value.length() == 0) {
				return null;
			}
			return value;
		}

		/** The parameter as a whole number, or null when it is absent, empty or no number. */
		public Integer number(String name) {
			String value = text(name);
			if (value == null) {
				return null;
			}
			try {
				return Integer.valueOf(value.trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}

		/** The parameter as a long number, or null when it is absent, empty or no number. */
		public Long longNumber(String name) {
			String value = text(name);
			if (value == null) {
				return null;
			}
			try {
				return Long.valueOf(value.trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}

		/** The first file of the multipart body, or null. */
		public Part firstFile() {
			for (Part part : files.values()) {
				return part;
			}
			return null;
		}
	}

	private HttpServer server;
	private ExecutorService executor;
	private State state;
	private String base;
	private Map<String, Route> routes = new HashMap<String, Route>();
	/** Paths answered only for a logged-in session. */
	private Set<String> sessionPaths = new HashSet<String>();
	/** Paths a password-recovery session may call. */
	private Set<String> recoveryPaths = new HashSet<String>();
	/** How many requests of each path have been answered. */
	private Map<String, Integer> answered = new HashMap<String, Integer>();
	private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private BackendServer() {
	}

	/**
	 * Starts the server on 127.0.0.1 with a fresh state read from the seed file.
	 * @param port the port, 0 for a free one
	 */
	public static BackendServer start(int port) throws IOException {
		final BackendServer backend = new BackendServer();
		backend.state = State.load();
		backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		backend.base = "http://127.0.0.1:" + backend.server.getAddress().getPort();
		LoginApi.register(backend);
		ProfileApi.register(backend);
		StudyApi.register(backend);
		WealthApi.register(backend);
		RelationApi.register(backend);
		backend.server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				backend.handle(exchange);
			}
		});
		backend.executor = Executors.newCachedThreadPool();
		backend.server.setExecutor(backend.executor);
		backend.server.start();
		return backend;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** http://127.0.0.1:port */
	public String getUrl() {
		return base;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The last SMS code "sent" to the mobile, or null. */
	public String lastSmsCode(String mobile) {
		synchronized (state) {
			return state.lastSmsCode(mobile);
		}
	}

	/** The last position the user posted (submitposition): "lng,lat province city county street", or null. */
	public String lastPosition(int uid) {
		synchronized (state) {
			return state.positions.get(uid);
		}
	}

	/** How many requests of the path the server has answered so far. */
	public int answered(String path) {
		synchronized (state) {
			Integer count = answered.get(path);
			return count == null ? 0 : count.intValue();
		}
	}

	/** The learning-style test the user posted last (s/v3/updatestudystyle, as JSON), or null. */
	public String studyStyle(int uid) {
		synchronized (state) {
			return state.user(uid).studystyle;
		}
	}

	/** Makes the version the newest one the server holds (checkupdate compares the app's with it). */
	public void setVersion(String version) {
		synchronized (state) {
			state.version = version;
		}
	}

	/** Serves a path that needs no login. */
	void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Serves a path that needs the sid and uid of a logged-in session. */
	void sessionRoute(String path, Route route) {
		routes.put(path, route);
		sessionPaths.add(path);
	}

	/** Serves a path that also takes the temporary session of a password recovery. */
	void recoveryRoute(String path, Route route) {
		sessionRoute(path, route);
		recoveryPaths.add(path);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith(UPLOAD_PATH) && "GET".equals(exchange.getRequestMethod())) {
				byte[] picture;
				synchronized (state) {
					picture = state.uploads.get(path.substring(UPLOAD_PATH.length()));
				}
				if (picture == null) {
					send(exchange, 404, "text/plain; charset=UTF-8", "Not found".getBytes("UTF-8"));
				} else {
					send(exchange, 200, "image/jpeg", picture);
				}
				return;
			}
			Route route = routes.get(path);
			if (route == null) {
				System.out.println("backend: 404 " + path);
				send(exchange, 404, "text/plain; charset=UTF-8", "Not found".getBytes("UTF-8"));
				return;
			}
			Call call = new Call();
			call.method = exchange.getRequestMethod();
			call.path = path;
			call.state = state;
			call.base = base;
			readQuery(exchange.getRequestURI().getRawQuery(), call.params);
			readBody(exchange, call);
			Object answer;
			synchronized (state) {
				answer = answer(route, call);
				answered.put(path, answered(path) + 1);
			}
			if (answer instanceof byte[]) {
				send(exchange, 200, "image/jpeg", (byte[]) answer);
			} else if (answer instanceof String) {
				send(exchange, 200, "text/html; charset=UTF-8", ((String) answer).getBytes("UTF-8"));
			} else {
				String json = gson.toJson(answer);
				System.out.println("backend: " + path + " " + call.params + " -> " + json);
				send(exchange, 200, "application/json; charset=UTF-8", json.getBytes("UTF-8"));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=UTF-8", ("" + e).getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	private Object answer(Route route, Call call) {
		if (sessionPaths.contains(call.path)) {
			State.Session session = state.session(call.text("sid"), call.text("uid"));
			if (session == null || (session.recovery && !recoveryPaths.contains(call.path))) {
				return Api.fail(2, "登录已失效，请重新登录");
			}
			call.session = session;
			call.user = state.user(session.uid);
		}
		return route.answer(call);
	}

	private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** name=value pairs of a query or a form body; the app's "?" prefix may leave stray "?" or "&". */
	static void readQuery(String raw, Map<String, String> into) throws UnsupportedEncodingException {
		if (raw == null) {
			return;
		}
		String[] pairs = raw.split("&");
		for (int i = 0; i < pairs.length; i++) {
			String pair = pairs[i];
			while (pair.startsWith("?")) {
				pair = pair.substring(1);
			}
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private void readBody(HttpExchange exchange, Call call) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		if (body.length == 0) {
			return;
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null) {
			return;
		}
		if (type.startsWith("application/x-www-form-urlencoded")) {
			readQuery(new String(body, "ISO-8859-1"), call.params);
		} else if (type.startsWith("multipart/form-data")) {
			int at = type.indexOf("boundary=");
			if (at >= 0) {
				String boundary = type.substring(at + "boundary=".length());
				int semicolon = boundary.indexOf(';');
				if (semicolon >= 0) {
					boundary = boundary.substring(0, semicolon);
				}
				if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
					boundary = boundary.substring(1, boundary.length() - 1);
				}
				readMultipart(body, boundary, call);
			}
		}
	}

	/** Splits a multipart body at its boundaries: parts with a filename are files, the others parameters. */
	static void readMultipart(byte[] body, String boundary, Call call) throws UnsupportedEncodingException {
		byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
				break;
			}
			partStart = skipLineEnd(body, partStart);
			int next = indexOf(body, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int partEnd = next;
			if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') {
				partEnd -= 2;
			} else if (partEnd >= 1 && body[partEnd - 1] == '\n') {
				partEnd -= 1;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), partStart);
			int dataStart = headersEnd + 4;
			if (headersEnd < 0 || headersEnd > partEnd) {
				headersEnd = indexOf(body, "\n\n".getBytes("ISO-8859-1"), partStart);
				dataStart = headersEnd + 2;
			}
			if (headersEnd >= 0 && headersEnd <= partEnd) {
				String headers = new String(body, partStart, headersEnd - partStart, "UTF-8");
				String name = headerValue(headers, "name");
				String filename = headerValue(headers, "filename");
				byte[] data = new byte[Math.max(0, partEnd - dataStart)];
				System.arraycopy(body, dataStart, data, 0, data.length);
				if (filename != null) {
					Part part = new Part();
					part.name = name;
					part.filename = filename;
					part.data = data;
					call.files.put(name, part);
				} else if (name != null) {
					call.params.put(name, new String(data, "UTF-8"));
				}
			}
			start = next;
		}
	}

	/** The value of name="..." in a part's Content-Disposition header. */
	private static String headerValue(String headers, String key) {
		String lower = headers.toLowerCase();
		int from = 0;
		while (true) {
			int at = lower.indexOf(key + "=\"", from);
			if (at < 0) {
				return null;
			}
			char before = at == 0 ? ' ' : lower.charAt(at - 1);
			if (before == ' ' || before == ';') {
				int valueStart = at + key.length() + 2;
				int valueEnd = headers.indexOf('"', valueStart);
				if (valueEnd < 0) {
					return null;
				}
				return headers.substring(valueStart, valueEnd);
			}
			from = at + 1;
		}
	}

	private static int skipLineEnd(byte[] body, int at) {
		if (at < body.length && body[at] == '\r') {
			at++;
		}
		if (at < body.length && body[at] == '\n') {
			at++;
		}
		return at;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = from; i <= data.length - pattern.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		in.close();
		return out.toByteArray();
	}

	/** Runs the server alone: java backend.BackendServer [port], 8765 by default. */
	public static void main(String[] args) throws IOException {
		int port = 8765;
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		}
		BackendServer backend = start(port);
		System.out.println("Backend replacement running at " + backend.getUrl()
				+ " (set -Dwajueji.api.host=" + backend.getUrl() + " or WAJUEJI_API_HOST)");
	}
}
