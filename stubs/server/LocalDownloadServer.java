// Stand-in for the product's resource/download server (an outside system, not part of this app): a small HTTP
// server on this machine that serves the files of a local folder, by default stubs/download-server/files, under
// the path /download/ (the app's MusicDownloader.downloadBaseUrl / ResourcePaths.serverBaseUrl point here,
// http://127.0.0.1:8089/download/...). Start it from a test with LocalDownloadServer.start(folder, port), or run
// main(folder, port) on its own. Only GET and HEAD of existing files are answered; everything else is 404/405.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class LocalDownloadServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String PATH_PREFIX = "/download/";
    public static final String DEFAULT_FOLDER = "stubs/download-server/files";

    private final HttpServer server;
    private final File root;

    private LocalDownloadServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /** Serves the files of root on 127.0.0.1:port (0 picks a free port) until stop(). */
    public static LocalDownloadServer start(File root, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LocalDownloadServer instance = new LocalDownloadServer(http, root.getCanonicalFile());
        http.createContext("/", instance::handle);
        http.start();
        return instance;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The url the app's downloads resolve against, e.g. http://127.0.0.1:8089/download */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + PATH_PREFIX.substring(0, PATH_PREFIX.length() - 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                send(exchange, 405, null);
                return;
            }
            File file = resolve(exchange.getRequestURI().getRawPath());
            if (file == null || !file.isFile()) {
                send(exchange, 404, null);
                return;
            }
            send(exchange, 200, "GET".equals(method) ? file : null, file.length());
        } finally {
            exchange.close();
        }
    }

    /** The file a request path names under root; null outside /download/ or outside root. */
    private File resolve(String rawPath) throws IOException {
        if (rawPath == null || !rawPath.startsWith(PATH_PREFIX)) {
            return null;
        }
        String relative = URLDecoder.decode(rawPath.substring(PATH_PREFIX.length()), StandardCharsets.UTF_8.name());
        File file = new File(root, relative).getCanonicalFile();
        String rootPath = root.getPath() + File.separator;
        return file.getPath().startsWith(rootPath) ? file : null;
    }

    private static void send(HttpExchange exchange, int status, File body) throws IOException {
        send(exchange, status, body, -1);
    }

    private static void send(HttpExchange exchange, int status, File body, long length) throws IOException {
        if (status != 200) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (body == null) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, length);
        try (InputStream in = new FileInputStream(body); OutputStream out = exchange.getResponseBody()) {
            byte[] buffer = new byte[32 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Runs the server: args = [folder [port]], defaults stubs/download-server/files and 8089. */
    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : DEFAULT_FOLDER);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        LocalDownloadServer running = start(folder, port);
        System.out.println("Serving " + folder.getCanonicalPath() + " at " + running.getBaseUrl() + "/");
    }
}
