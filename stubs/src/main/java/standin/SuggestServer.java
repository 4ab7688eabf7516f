/* Stand-in for Google's suggest service, which can't be reached here. It serves
 * GET /complete/search?output=toolbar&hl=..&q=.. on 127.0.0.1: the entries of a text file, one a
 * line, that begin with q, ignoring case, ten at the most, in the service's XML. A client reaches
 * it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
 * Start: java -cp standin-server-1.0.0.jar standin.SuggestServer PORT ENTRIES-FILE */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SuggestServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8));
	}

	/** Starts serving the entries on the port (0 takes a free one); the caller stops the server. */
	public static HttpServer start(int port, List<String> entries) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/complete/search", exchange -> answer(exchange, entries));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, List<String> entries) throws IOException {
		String q = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String parameter : query == null ? new String[0] : query.split("&")) {
			if (parameter.startsWith("q=")) {
				q = URLDecoder.decode(parameter.substring(2), StandardCharsets.UTF_8).toLowerCase();
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><toplevel>");
		int found = 0;
		for (String entry : entries) {
			if (found < 10 && !entry.isBlank() && entry.toLowerCase().startsWith(q)) {
				xml.append("<CompleteSuggestion><suggestion data=\"").append(escape(entry))
						.append("\"/></CompleteSuggestion>");
				found++;
			}
		}
		byte[] body = xml.append("</toplevel>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
}
