/*
 * Stand-in for BLinfo's data server (api.appdata.example and appdata.example), which can't be had
 * here. It serves the sample files of stubs/data on this machine: GET /lines/, /cinema/ and
 * /bl_info.php answer lines.json, cinema.json and articles.json, and any other path the file of
 * that name under stubs/data (the images the data names). stubs/hosts points the app's hosts here.
 *
 * Start from the project folder: java stubs/DataServer.java [port]   (port 80 when none is given)
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

public class DataServer {

	static final File DATA = new File("stubs/data");
	static final Map<String, String> FEEDS = Map.of(
			"/lines/", "lines.json",
			"/cinema/", "cinema.json",
			"/bl_info.php", "articles.json");

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = new File(DATA, FEEDS.getOrDefault(path, path.substring(1)));
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type",
						file.getName().endsWith(".json") ? "application/json; charset=utf-8" : "image/png");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("Data stand-in on 127.0.0.1:" + port + ", serving " + DATA.getAbsolutePath());
	}
}
