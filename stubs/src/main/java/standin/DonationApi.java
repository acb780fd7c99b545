// Stand-in of the donation API (a server that commands other machines, not had here). On 127.0.0.1:<port>,
// GET /api/<key> answers with the first line of the commands file and removes it from the file, so lines appended
// while it runs are new donations; when no line is left the answer is empty; any other key gets 404.
// Usage: DonationApi <port> <key> <commands file>
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

public class DonationApi {
    public static HttpServer start(int port, String key, Path commands) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int status = 404;
            String answer = "";
            if (path.equals("/api/" + key)) {
                status = 200;
                List<String> lines = Files.readAllLines(commands);
                if (!lines.isEmpty()) {
                    answer = lines.remove(0);
                    Files.write(commands, lines);
                }
            }
            System.out.println("API: " + exchange.getRequestMethod() + " " + path + " -> " + status + " " + answer);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], Path.of(args[2]));
        System.out.println("Donation API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }
}
