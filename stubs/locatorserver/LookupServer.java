// Stand-in for the caller lookup server (user-location-finder), which can't be had here. It
// answers POST form field "mobile" from the registered users in users.csv beside it
// (number,name,network,latitude,longitude,update_time), as {"details":[{...}]}; a user with no
// position yet has neither latitude nor longitude in the answer.
// The app reaches it over https through the JVM's proxy setting (https.proxyHost=127.0.0.1,
// https.proxyPort=port): the proxy answers CONNECT, ends the TLS itself with its own certificate for
// the app's server names (made once with the JDK's keytool) and hands the requests on to the server.
// Run: java -cp target/classes locatorserver.LookupServer [port] [users.csv]; it prints the keystore
// that the app's JVM takes as javax.net.ssl.trustStore.
package locatorserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class LookupServer {

    public static final String PATH = "/app/api/v1/user-location-finder";
    public static final String PASSWORD = "stand-in";
    private static Path keystore;

    private final HttpServer server;
    private final ServerSocket proxy;

    private LookupServer(HttpServer server, ServerSocket proxy) {
        this.server = server;
        this.proxy = proxy;
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    /** The PKCS12 keystore with the certificate for the app's server names. */
    public static synchronized Path keystore() throws IOException, InterruptedException {
        // Runs keytool once per JVM; the method is synchronized so that two first callers can't
        // both make a keystore.
        if (keystore == null) {
            Path file = Files.createTempDirectory("lookup-stand-in").resolve("lookup.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "lookup", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=service-host.example", "-ext", "SAN=dns:service-host.example,dns:www.service-host.example",
                    "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", PASSWORD)
                    .redirectErrorStream(true).start();
            String output = read(keytool.getInputStream());
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
            keystore = file;
        }
        return keystore;
    }

    /** TLS that shows, and trusts, the stand-in's certificate. */
    public static SSLContext tls() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore())) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    public static LookupServer start(int port, final Path users) throws Exception {
        final SSLSocketFactory tls = tls().getSocketFactory();
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String mobile = formField(read(exchange.getRequestBody()), "mobile");
                int code = 200;
                String body;
                // An absent or empty mobile gets 400 and an error object instead of a details
                // list.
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
        final ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(new Runnable() {
            @Override
            public void run() {
                // The loop ends when stop() closes the proxy socket, because accept() then throws.
                while (!proxy.isClosed()) {
                    try {
                        final Socket client = proxy.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                tunnel(client, tls, server.getAddress().getPort());
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        return new LookupServer(server, proxy);
    }

    /** Answers the CONNECT, ends its TLS and passes the bytes to and from the server. */
    static void tunnel(Socket client, SSLSocketFactory tls, int serverPort) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            // Reads the CONNECT head one byte at a time, so that none of the TLS bytes that follow
            // the blank line are taken from the stream before the SSL socket wraps it.
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) {
                head.append((char) b);
            }
            OutputStream out = client.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            // Wraps the already-open client socket as the TLS server side; with autoClose true,
            // closing the SSL socket also closes the client socket.
            SSLSocket secure = (SSLSocket) tls.createSocket(client, "127.0.0.1", client.getPort(), true);
            secure.setUseClientMode(false);
            Socket backend = new Socket("127.0.0.1", serverPort);
            // Each direction gets its own thread, and whichever ends first closes both sockets,
            // which stops the other.
            pipe(secure.getInputStream(), backend.getOutputStream(), secure, backend);
            pipe(backend.getInputStream(), secure.getOutputStream(), secure, backend);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(final InputStream from, final OutputStream to, final Socket... ends) {
        daemon(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    for (int n; (n = from.read(buffer)) > 0; ) {
                        to.write(buffer, 0, n);
                        to.flush();
                    }
                } catch (IOException ignored) {
                }
                for (Socket end : ends) {
                    try {
                        end.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    static String details(String mobile, Path users) throws IOException {
        for (String line : Files.readAllLines(users, StandardCharsets.UTF_8)) {
            String[] row = line.split(",", -1);
            // split with -1 keeps trailing empty fields, so a row with no position, such as
            // "5551234,Ann,Net,,,t", still has 6 columns; the first row whose trimmed number
            // matches wins.
            if (line.startsWith("#") || row.length < 6 || !row[0].trim().equals(mobile.trim())) {
                continue;
            }
            return "{\"status\":\"1\",\"message\":\"User found\",\"caller_name\":" + quote(row[1])
                    + ",\"Network\":" + quote(row[2]) + (row[3].trim().isEmpty() ? "" : ",\"lattitude\":"
                    + Double.parseDouble(row[3]) + ",\"longitude\":" + Double.parseDouble(row[4]))
                    + ",\"update_time\":" + quote(row[5]) + "}";
        }
        return "{\"status\":\"0\",\"message\":\"User not registered\",\"caller_name\":\"Unknown\","
                + "\"Network\":\"Unknown Network\",\"lattitude\":0,\"longitude\":0,\"update_time\":\"\"}";
    }

    static String formField(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 passes over pairs that have no '=' or an empty name.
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
            // Escapes quotes and backslashes and turns control characters into spaces, so a CSV
            // field can't break the JSON.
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

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        Path users = Paths.get(args.length > 1 ? args[1] : "stubs/locatorserver/users.csv");
        LookupServer server = start(port, users);
        System.out.println("Lookup stand-in on 127.0.0.1:" + server.port() + " with " + users
                + "; trust store " + keystore() + ", password " + PASSWORD);
    }
}
