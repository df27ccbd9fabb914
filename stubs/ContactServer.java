/*
 * Stand-in for the station's contact server, which can't be had here. It takes the message form
 * that the contact screen posts, prints each message received with all its fields (its delivery),
 * and answers 200 when nome, email, assunto and mensagem are all filled in, 400 otherwise.
 * It does not compile into the app. Start: java stubs/ContactServer.java [url]
 * (the url defaults to the app's contact setting, http://localhost:18080/contact).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactServer {

    private static final List<String> REQUIRED = List.of("nome", "email", "assunto", "mensagem");

    public static void main(String[] args) throws IOException {
        URI url = URI.create(args.length > 0 ? args[0] : "http://localhost:18080/contact");
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), ContactServer::receive);
        server.start();
        System.out.println("Contact server stand-in listening at " + url);
    }

    private static void receive(HttpExchange exchange) throws IOException {
        int status = 405;
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = decode(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("Message received:");
            form.forEach((name, value) -> System.out.println("  " + name + ": " + value));
            status = REQUIRED.stream().allMatch(name -> !form.getOrDefault(name, "").isEmpty())
                    ? 200 : 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static Map<String, String> decode(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
