/* Stand-in for the game's login-check server: a small HTTP server on 127.0.0.1, on a free port. */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers a POST of form fields at /login: a non-empty "token" gets status "ok" with a pid made
 * from the token, the pid prefix "uc_" and the request's userType; anything else gets status
 * "fail".
 */
public class LoginCheckServer {
	private final HttpServer server;

	public LoginCheckServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/login", this::check);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/login";
	}

	public void stop() {
		server.stop(0);
	}

	private void check(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		String token = form.get("token");
		JSONObject answer = new JSONObject();
		try {
			if (token == null || token.isEmpty()) {
				answer.put("status", "fail").put("msg", "no token");
			} else {
				answer.put("status", "ok").put("pid", Integer.toHexString(token.hashCode()))
						.put("pid_prefix", "uc_").put("user_type", form.getOrDefault("userType", "1"));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
