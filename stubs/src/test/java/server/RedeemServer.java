package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the game's redemption server, which is not rebuilt: on loopback, it answers the
 * POSTed form field "redeem" with true for the codes it was started with and false for others.
 * SmsHelper.convert reaches it through the setting redeem.url.
 */
public class RedeemServer {

	public static final String PATH = "/lvyou-ssm/cxscliszdhm";

	private final HttpServer server;

	public RedeemServer(String... codes) throws IOException {
		final Set<String> known = new HashSet<String>(Arrays.asList(codes));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String code = null;
			for (String field : form.split("&")) {
				if (field.startsWith("redeem=")) {
					code = URLDecoder.decode(field.substring(7), StandardCharsets.UTF_8);
				}
			}
			byte[] answer = String.valueOf(code != null && known.contains(code)).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	/** The address of this server, with no path. */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
