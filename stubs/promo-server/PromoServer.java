// Stand-in for the promo-list server: answers /promo with promo.json and serves PNG icons from icons/.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

// Run from the repo root: java stubs/promo-server/PromoServer.java [port] [folder]
public class PromoServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/promo-server");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/promo", ex -> send(ex, dir.resolve("promo.json"), "application/json"));
        server.createContext("/icons/", ex -> send(ex,
                dir.resolve("icons").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName()), "image/png"));
        server.start();
        System.out.println("Promo server on http://127.0.0.1:" + port);
    }

    private static void send(HttpExchange ex, Path file, String type) throws IOException {
        if (!Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
