/*
 * Replacement for the quotes update server, which can't be had here. It answers
 * GET /site/get_updates/<lastAuthor>/<lastQuote> with the authors and quotes of updates.tsv whose
 * ids are above those two, as JSON, and serves the author pictures under
 * /global/uploads/authors/. Anything else is 404.
 *
 * Run from the project's root: java stubs/server/UpdateServer.java [port [data folder]]
 * (port 8642 and folder stubs/server unless told others).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringJoiner;

public class UpdateServer
{
	static final String PICTURES = "/global/uploads/authors/";

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		Path data = Path.of(args.length > 1 ? args[1] : "stubs/server");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String[] parts = path.split("/");
			Path picture = data.resolve("authors").resolve(path.substring(Math.min(path.length(), PICTURES.length()))).normalize();
			if (parts.length == 5 && path.startsWith("/site/get_updates/") && parts[3].matches("\\d+") && parts[4].matches("\\d+"))
			{
				String json = updates(Files.readAllLines(data.resolve("updates.tsv")), Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
				send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
			}
			else if (path.startsWith(PICTURES) && picture.startsWith(data.resolve("authors")) && Files.isRegularFile(picture))
			{
				send(exchange, 200, "image/png", Files.readAllBytes(picture));
			}
			else
			{
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.out.println("update server on http://localhost:" + port + "/");
	}

	static String updates(Iterable<String> lines, int lastAuthor, int lastQuote)
	{
		StringJoiner authors = new StringJoiner(",");
		StringJoiner quotes = new StringJoiner(",");
		for (String line : lines)
		{
			String[] f = line.split("\t");
			if (f[0].equals("author") && Integer.parseInt(f[1]) > lastAuthor)
			{
				authors.add("{\"au_id\":" + f[1] + ",\"au_name\":" + text(f[2]) + ",\"au_picture\":" + text(f[3]) + ",\"au_picture_sdcard\":1}");
			}
			else if (f[0].equals("quote") && Integer.parseInt(f[1]) > lastQuote)
			{
				quotes.add("{\"qu_id\":" + f[1] + ",\"au_id\":" + f[2] + ",\"qu_text\":" + text(f[3]) + "}");
			}
		}
		return "{\"authors\":[" + authors + "],\"quotes\":[" + quotes + "]}";
	}

	static String text(String s)
	{
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
