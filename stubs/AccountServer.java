// Stand-in for the SDK's account server (a sign-in service that is not part of this code).
// It keeps the users given on the command line in memory and answers the SDK's two requests,
// form POSTs to /user/idcheck and /user/changepwd, with {"code":..,"msg":".."}:
// 1 done, 1001 wrong password, 1002 no such user.
// Run: java stubs/AccountServer.java PORT user:password ...
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer {

	static final Map<String, String> passwords = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		for (int i = 1; i < args.length; i++) {
			String[] user = args[i].split(":", 2);
			passwords.put(user[0], user[1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/user/idcheck", exchange -> {
			Map<String, String> form = readForm(exchange);
			int code = check(form.get("user_name"), form.get("password"));
			answer(exchange, code, "实名认证成功");
		});
		server.createContext("/user/changepwd", exchange -> {
			Map<String, String> form = readForm(exchange);
			int code = check(form.get("user_name"), form.get("old_pwd"));
			if (code == 1) {
				passwords.put(form.get("user_name"), form.get("new_pwd"));
			}
			answer(exchange, code, "密码修改成功，请牢记新密码");
		});
		server.start();
		System.out.println("account server on port " + args[0]);
	}

	static int check(String user, String password) {
		String stored = user == null ? null : passwords.get(user);
		return stored == null ? 1002 : stored.equals(password) ? 1 : 1001;
	}

	static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return form;
	}

	/** @param done the message for code 1 */
	static void answer(HttpExchange exchange, int code, String done) throws IOException {
		String msg = code == 1 ? done : code == 1001 ? "密码错误" : "用户不存在";
		byte[] body = ("{\"code\":" + code + ",\"msg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
