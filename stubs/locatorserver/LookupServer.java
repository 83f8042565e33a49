// Stand-in for the caller lookup server (user-location-finder), which can't be had here. It
// answers POST form field "mobile" from the registered users in users.csv beside it
// (number,name,network,latitude,longitude,update_time), as {"details":[{...}]}.
// Run: java -cp target/classes locatorserver.LookupServer [port] [users.csv]; the app reaches it
// through the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=port).
package locatorserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class LookupServer {

    public static final String PATH = "/app/api/v1/user-location-finder";

    public static HttpServer start(int port, final Path users) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String mobile = formField(read(exchange.getRequestBody()), "mobile");
                int code = 200;
                String body;
                if (mobile == null || mobile.isEmpty()) {
                    code = 400;
                    body = "{\"error\":\"mobile is required\"}";
                } else {
                    body = "{\"details\":[" + details(mobile, users) + "]}";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    static String details(String mobile, Path users) throws IOException {
        for (String line : Files.readAllLines(users, StandardCharsets.UTF_8)) {
            String[] row = line.split(",", -1);
            if (line.startsWith("#") || row.length < 6 || !row[0].trim().equals(mobile.trim())) {
                continue;
            }
            return "{\"status\":\"1\",\"message\":\"User found\",\"caller_name\":" + quote(row[1])
                    + ",\"Network\":" + quote(row[2]) + ",\"lattitude\":" + Double.parseDouble(row[3])
                    + ",\"longitude\":" + Double.parseDouble(row[4]) + ",\"update_time\":" + quote(row[5]) + "}";
        }
        return "{\"status\":\"0\",\"message\":\"User not registered\",\"caller_name\":\"Unknown\","
                + "\"Network\":\"Unknown Network\",\"lattitude\":0,\"longitude\":0,\"update_time\":\"\"}";
    }

    static String formField(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String quote(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.trim().toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\');
            }
            out.append(c < ' ' ? ' ' : c);
        }
        return out.append('"').toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        Path users = Paths.get(args.length > 1 ? args[1] : "stubs/locatorserver/users.csv");
        HttpServer server = start(port, users);
        System.out.println("Lookup stand-in on 127.0.0.1:" + server.getAddress().getPort() + " with " + users);
    }
}
