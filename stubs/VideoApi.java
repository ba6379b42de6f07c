// A stand-in for the video API server, which can't be had here. It answers api.php?action=NAME
// with stubs/data/NAME.json (404 when there is none) and serves the files of stubs/data, such as
// the thumbnail images that the data names. Run from the project's root:
//   java stubs/VideoApi.java [port]      (on 127.0.0.1, port 8080 by default)
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class VideoApi {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Paths.get("stubs", "data");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			String name = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
			if (name.equals("api.php")) {
				name = "";
				for (String parameter : String.valueOf(uri.getQuery()).split("&")) {
					if (parameter.startsWith("action=")) {
						name = parameter.substring(7) + ".json";
					}
				}
			}
			Path file = data.resolve(name);
			byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : "Not found".getBytes();
			exchange.sendResponseHeaders(Files.isRegularFile(file) ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("Video API stand-in: http://127.0.0.1:" + port + "/api.php?");
	}
}
