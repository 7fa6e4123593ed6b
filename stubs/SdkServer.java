/*
 * Stand-in for the SDK's server, which can't be had here.
 * Run: java stubs/SdkServer.java PORT CONFIG_FILE   (listens on 127.0.0.1 only)
 * GET /config answers CONFIG_FILE's current content as JSON; POST /event prints the body it got, one line each.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SdkServer {
    public static void main(String[] args) throws IOException {
        final int port = Integer.parseInt(args[0]);
        final Path config = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, Files.readAllBytes(config));
            }
        });
        server.createContext("/event", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("event " + body.replace('\n', ' '));
                answer(exchange, "{}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("SdkServer listening on http://127.0.0.1:" + port);
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
