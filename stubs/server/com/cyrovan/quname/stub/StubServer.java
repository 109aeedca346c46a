/*
 * Stand-in for the app's own server, which cannot be had. Answers on 127.0.0.1 the calls of
 * http.GetNameData: accounts (register, log in, change password) kept in memory, names sent
 * kept in memory, similar names made from the name table of the project's src/main/sql/*.sql
 * (read once, at start), and the open tags from the files in stubs/server, "0" (closed) as shipped; only test code serves other text (setFile). As a
 * billing stand-in nobody is VIP: SessionID "1" only for an account a test put in paid; the
 * order page takes no payment.
 *
 * Run: see README (main, port 8765 unless given). Tests: start(0) ... stop(); start sets the
 * system property quname.server that http.NetConfig reads.
 */
package com.cyrovan.quname.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	private static HttpServer server;
	private static ExecutorService executor;
	private static final Map<String, String> accounts = new ConcurrentHashMap<>();
	/** Accounts that count as paid (VIP): the stub itself never adds one; only tests do. */
	public static final Set<String> paid = ConcurrentHashMap.newKeySet();
	private static final List<String> names = new CopyOnWriteArrayList<>();
	private static final Map<String, String> files = new ConcurrentHashMap<>();

	/**
	 * A row of the name table: ID, namechr, strokes, wuxing, Xhjianjie, xiong, sex, busou, jbihua,
	 * then a comment with its character; "insert into name select" rows have the same columns.
	 */
	private static final Pattern ROW = Pattern.compile(
			"^(?:insert into name select |\\()\\d+,'[^']*',(\\d+),'([^']*)','(?:[^']|'')*','([^']*)','([^']*)',"
					+ "'[^']*',\\d+\\)?[,;]?\\s*--\\s*(\\S)");
	/** The name table's characters in table order: each one's strokes, element, xiong and sex. */
	private static final Map<Character, String[]> table = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("stub server at " + System.getProperty("quname.server"));
	}

	/** Starts on the port (0: a free one), points quname.server at it and returns the port. */
	public static synchronized int start(int port) throws IOException {
		if (table.isEmpty()) {
			readTable();
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", StubServer::handle);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
		int p = server.getAddress().getPort();
		System.setProperty("quname.server", "http://127.0.0.1:" + p + "/");
		return p;
	}

	/** Stops the server and forgets accounts, names and replaced files. */
	public static synchronized void stop() {
		server.stop(0);
		executor.shutdownNow();
		System.clearProperty("quname.server");
		accounts.clear();
		paid.clear();
		names.clear();
		files.clear();
	}

	/** Test-only: serve this text at path instead of the file. */
	public static void setFile(String path, String text) {
		files.put(path, text);
	}

	/** The names received by json/SendName.ashx, each as xing + ming + "/" + sex. */
	public static List<String> sentNames() {
		return names;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = "application/json; charset=utf-8";
		String reply;
		int code = 200;
		try {
			switch (path) {
			case "json/yzlogin.ashx":
				reply = login(new JSONObject(body)).toString();
				break;
			case "json/changepw.ashx":
				reply = changePw(new JSONObject(body));
				type = "text/plain; charset=utf-8";
				break;
			case "json/SendName.ashx":
				JSONObject name = new JSONObject(body);
				names.add(name.optString("xing") + name.optString("ming") + "/" + name.optString("sex"));
				reply = new JSONObject().put("Success", "1").toString();
				break;
			case "json/JpList.aspx":
				reply = similar(new JSONObject(body)).toString();
				break;
			case "order/default.aspx":
				reply = order(ex.getRequestURI().getRawQuery());
				type = "text/html; charset=utf-8";
				break;
			default:
				reply = file(path);
				type = "text/html; charset=utf-8";
				if (reply == null) {
					code = 404;
					reply = "not found: " + path;
				}
			}
		} catch (JSONException e) {
			code = 400;
			reply = e.getMessage();
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** loginReg 1: register (Success 10, or 0 when the name is taken); else log in (1 or 0). */
	private static JSONObject login(JSONObject json) throws JSONException {
		String user = decode(json.optString("userName"));
		String pwd = decode(json.optString("userPwd"));
		JSONObject reply = new JSONObject();
		if ("1".equals(String.valueOf(json.opt("loginReg")))) {
			boolean added = !user.isEmpty() && accounts.putIfAbsent(user, pwd) == null;
			reply.put("Success", added ? 10 : 0);
		} else if (pwd.equals(accounts.get(user))) {
			reply.put("Success", 1);
			reply.put("SessionID", paid.contains(user) ? "1" : "0");
		} else {
			reply.put("Success", 0);
		}
		return reply;
	}

	/** The app sends name and new password plain here: "1" when the account exists, else "0". */
	private static String changePw(JSONObject json) {
		String user = json.optString("userName");
		return accounts.replace(user, json.optString("userPwd")) != null ? "1" : "0";
	}

	/**
	 * For each character of the given name that the table knows, up to five other characters of
	 * the table (in table order, none already in the given name) with its element, 康熙 strokes
	 * within 2 of it, xiong "0" and sex "0" or the request's, each swapped in. A row's elements are
	 * those of its given name's characters that the table knows, in order; its point is 100 less 3
	 * for each stroke of difference between the new character and the one it replaced.
	 */
	private static JSONArray similar(JSONObject json) throws JSONException {
		String xing = json.optString("xing");
		String ming = json.optString("ming");
		String sex = json.optString("sex");
		JSONArray rows = new JSONArray();
		for (int i = 0; i < ming.length(); i++) {
			String[] own = table.get(ming.charAt(i));
			if (own == null) {
				continue;
			}
			int strokes = Integer.parseInt(own[0]);
			int found = 0;
			for (Map.Entry<Character, String[]> e : table.entrySet()) {
				String[] row = e.getValue();
				int diff = Math.abs(Integer.parseInt(row[0]) - strokes);
				if (ming.indexOf(e.getKey()) >= 0 || !row[1].equals(own[1]) || diff > 2
						|| !row[2].equals("0") || !(row[3].equals("0") || row[3].equals(sex))) {
					continue;
				}
				String other = ming.substring(0, i) + e.getKey() + ming.substring(i + 1);
				StringBuilder wx = new StringBuilder();
				for (char o : other.toCharArray()) {
					if (table.containsKey(o)) {
						wx.append(table.get(o)[1]);
					}
				}
				rows.put(new JSONObject().put("ItemName", xing + other)
						.put("wuxing", wx.toString()).put("Point", String.valueOf(100 - 3 * diff)));
				if (++found == 5) {
					break;
				}
			}
		}
		return rows;
	}

	/** Reads the name table's rows from src/main/sql/*.sql, in file order (the stub runs from the project root). */
	private static void readTable() throws IOException {
		List<Path> sql;
		try (Stream<Path> files = Files.list(Paths.get("src/main/sql"))) {
			sql = files.filter(f -> f.toString().endsWith(".sql")).sorted().toList();
		}
		for (Path f : sql) {
			boolean name = false;
			for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
				if (line.startsWith("insert into ")) {
					name = line.startsWith("insert into name ");
				}
				Matcher m = ROW.matcher(line);
				if (name && m.find()) {
					table.putIfAbsent(m.group(5).charAt(0), new String[] {m.group(1), m.group(2), m.group(3), m.group(4)});
				}
			}
		}
	}

	private static String order(String query) {
		String user = "";
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("username=")) {
				user = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
			}
		}
		return "<html><body><h3>VIP会员订单</h3><p>会员名：" + user.replace("<", "&lt;")
				+ "</p><p>（替身服务器：此处不收款，会员仍为普通会员）</p></body></html>";
	}

	private static String file(String path) throws IOException {
		if (files.containsKey(path)) {
			return files.get(path);
		}
		File f = new File("stubs/server", path);
		if (!path.endsWith(".html") || path.contains("..") || !f.isFile()) {
			return null;
		}
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static String decode(String base64) {
		try {
			return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
