/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on this machine
 * that answers the app's web services from the catalogue in stubs/server/catalogue.json and from
 * the users registered while it runs. The SMS that carries a verification code is printed instead.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer implements HttpHandler {

	public static final int PORT = 8089;
	public static final Path CATALOGUE = Paths.get("stubs/server/catalogue.json");
	private static final String UPDATED = "Records successfully updated";

	private static class User {
		String id, mobile, password, countryCode, board = "", classId = "", className = "";
	}

	private final JsonObject catalogue;
	private final Map<String, User> users = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	/** Each paper view that the app reports: user, class, subject, chapter and type. */
	public final List<Map<String, String>> progress = new ArrayList<>();
	/** Each registration that the app sends, with its device and platform. */
	public final List<Map<String, String>> registrations = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private final Gson gson = new Gson();
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		start(PORT, CATALOGUE);
		System.out.println("Server stand-in listening on http://localhost:" + PORT + "/");
	}

	public static StubServer start(int port, Path catalogue) throws IOException {
		StubServer stub = new StubServer(JsonParser.parseString(Files.readString(catalogue)).getAsJsonObject());
		stub.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		stub.server.createContext("/", stub);
		stub.server.start();
		return stub;
	}

	private StubServer(JsonObject catalogue) {
		this.catalogue = catalogue;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/papers/")) {
			String name = path.substring("/papers/".length());
			boolean known = papers(null).contains(name);
			send(exchange, known ? 200 : 404, "application/pdf", known ? pdf("Sample paper " + name) : new byte[0]);
			return;
		}
		Map<String, String> p = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Object answer;
		switch (path) {
			case "/countrycode":
				answer = answer("data", catalogue.get("country_codes"));
				break;
			case "/otp":
				answer = users.containsKey(p.get("username"))
						? answer("status", "false", "message", "This number is already registered")
						: sendCode(p.get("code"), p.get("username"));
				break;
			case "/register":
				answer = register(p);
				break;
			case "/login":
				answer = login(p);
				break;
			case "/forgotpasswordotp":
				User user = users.get(p.get("username"));
				answer = user == null ? answer("status", "false", "message", "This number is not registered")
						: sendCode(user.countryCode, user.mobile);
				break;
			case "/createpassword":
				answer = createPassword(p);
				break;
			case "/getinfo":
				answer = "LoadClass".equals(p.get("request_type")) ? answer("classes", classes(p.get("board_type"), false))
						: answer("message", "Unknown request type");
				break;
			case "/index":
				answer = index(p, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/papers/");
				break;
			case "/trackprogress":
				progress.add(p);
				answer = answer("status", "true", "message", "Progress saved");
				break;
			default:
				send(exchange, 404, "text/plain", new byte[0]);
				return;
		}
		send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	/** The last verification code sent by SMS to this number, as its owner would read it. */
	public synchronized String codeSentTo(String mobile) {
		return codes.get(mobile);
	}

	private Object sendCode(String countryCode, String mobile) {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(mobile, code);
		System.out.println("SMS to " + countryCode + mobile + ": your verification code is " + code);
		return answer("status", "true");
	}

	private Object register(Map<String, String> p) {
		registrations.add(p);
		String mobile = p.get("username");
		if (users.containsKey(mobile)) {
			return answer("status", "false", "message", "This number is already registered");
		}
		if (mobile == null || p.get("otp") == null || !p.get("otp").equals(codes.get(mobile))) {
			return answer("status", "false", "message", "Invalid verification code");
		}
		codes.remove(mobile);
		User user = new User();
		user.id = String.valueOf(users.size() + 1);
		user.mobile = mobile;
		user.password = p.get("password");
		user.countryCode = p.get("code");
		users.put(mobile, user);
		return answer("status", "true", "message", "Registered successfully", "user_id", user.id);
	}

	private Object login(Map<String, String> p) {
		User user = users.get(p.get("username"));
		if (user == null || !user.password.equals(p.get("password"))) {
			return answer("status", "false", "message", "Invalid mobile number or password");
		}
		return answer("status", "true", "user_id", user.id, "board", user.board, "class_id", user.classId,
				"class_name", user.className, "benchmark", 0);
	}

	private Object createPassword(Map<String, String> p) {
		User user = users.get(p.get("username"));
		String password = p.get("password");
		if (user == null || password == null || password.isEmpty() || !password.equals(p.get("confirm_password"))
				|| p.get("otp") == null || !p.get("otp").equals(codes.get(user.mobile))) {
			return answer("status", "false");
		}
		codes.remove(user.mobile);
		user.password = password;
		return answer("status", "true");
	}

	private Object index(Map<String, String> p, String papers) {
		String task = p.get("option") + "/" + p.get("task");
		switch (task) {
			case "User/updateUser":
				String id = p.get("user_id");
				if (id == null || id.isEmpty()) {
					return answer("message", UPDATED);
				}
				for (User user : users.values()) {
					if (user.id.equals(id)) {
						JsonObject chosen = findClass(p.get("class_id"));
						user.board = p.getOrDefault("board_type", "");
						user.classId = chosen == null ? "" : chosen.get("id").getAsString();
						user.className = chosen == null ? "" : chosen.get("name").getAsString();
						return answer("message", UPDATED);
					}
				}
				return answer("message", "No such user");
			case "Studyzone/getClassHavingSamplePaper":
				return answer("classes", classes(p.get("board"), true));
			case "Studyzone/getSubjectHavingSamplePaper":
				JsonObject schoolClass = findClass(p.get("class_id"));
				List<Object> subjects = new ArrayList<>();
				for (JsonElement subject : schoolClass == null ? new JsonArray() : schoolClass.getAsJsonArray("subjects")) {
					JsonObject s = subject.getAsJsonObject();
					subjects.add(answer("id", s.get("id"), "subject_name", s.get("subject_name"), "active", 1,
							"has_sub_subject", false));
				}
				return answer("subject", subjects);
			case "Studyzone/getAllSamplePapers":
				List<Object> books = new ArrayList<>();
				for (String paper : papers(p.getOrDefault("subject_id", ""))) {
					books.add(answer("link", papers + paper));
				}
				return books.isEmpty() ? answer("message", "Sorry, No books found")
						: answer("message", "books found", "booklist", books);
			default:
				return answer("message", "Unknown task " + task);
		}
	}

	/** The board's classes ({id, name}), or only those having at least one sample paper. */
	private List<Object> classes(String board, boolean havingPapers) {
		List<Object> classes = new ArrayList<>();
		JsonArray ids = board == null ? null : catalogue.getAsJsonObject("boards").getAsJsonArray(board);
		for (JsonElement id : ids == null ? new JsonArray() : ids) {
			JsonObject c = findClass(id.getAsString());
			boolean hasPapers = false;
			for (JsonElement subject : c.getAsJsonArray("subjects")) {
				hasPapers |= subject.getAsJsonObject().getAsJsonArray("papers").size() > 0;
			}
			if (hasPapers || !havingPapers) {
				classes.add(answer("id", c.get("id"), "name", c.get("name")));
			}
		}
		return classes;
	}

	/** The file names of a subject's sample papers, or of all of them when subjectId is null. */
	private List<String> papers(String subjectId) {
		List<String> papers = new ArrayList<>();
		for (JsonElement c : catalogue.getAsJsonArray("classes")) {
			for (JsonElement subject : c.getAsJsonObject().getAsJsonArray("subjects")) {
				if (subjectId == null || subjectId.equals(subject.getAsJsonObject().get("id").getAsString())) {
					for (JsonElement paper : subject.getAsJsonObject().getAsJsonArray("papers")) {
						papers.add(paper.getAsString());
					}
				}
			}
		}
		return papers;
	}

	private JsonObject findClass(String id) {
		for (JsonElement c : catalogue.getAsJsonArray("classes")) {
			if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
				return c.getAsJsonObject();
			}
		}
		return null;
	}

	private static Map<String, Object> answer(Object... keysAndValues) {
		Map<String, Object> answer = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return answer;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> params = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A one-page PDF that shows its title. */
	private static byte[] pdf(String title) {
		String text = "BT /F1 18 Tf 72 720 Td (" + title + ") Tj ET";
		String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objects.length; i++) {
			offsets.add(pdf.length());
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
