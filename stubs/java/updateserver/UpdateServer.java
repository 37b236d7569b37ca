// Stand-in for the update server (which can't be had): it answers the check-update call and serves the downloads.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.JsonObject;

/**
 * Stand-in for the update server that the app and the camera firmware are checked against
 * (index.php?r=api/package/check-update, see Api.updateApp); the real server can't be had.
 * It holds packages in a folder, one file each: ROOT/PACKAGE/VERSIONCODE_VERSION/FILE
 * (with an optional app_desc.txt beside FILE). A check for a package answers the newest version
 * above the optional version_code parameter, or code 1011 when there is none; /download/...
 * serves the files. Run: java updateserver.UpdateServer ROOT PORT, then start the app with
 * -Dupdate.server.url=http://127.0.0.1:PORT/
 */
public class UpdateServer {
    private final File root;
    private final HttpServer server;

    public UpdateServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/download/")) {
            File file = new File(root, path.substring(10));
            if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                send(exchange, 404, new byte[0]);
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        String pkg = param(query, "package");
        if (!path.equals("/index.php") || !"api/package/check-update".equals(param(query, "r")) || pkg == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        String asked = param(query, "version_code");
        int best = asked == null ? Integer.MIN_VALUE : Integer.parseInt(asked);
        File bestDir = null;
        File[] versions = new File(root, pkg).listFiles(File::isDirectory);
        for (File dir : versions == null ? new File[0] : versions) {
            int code = Integer.parseInt(dir.getName().split("_", 2)[0]);
            if (code > best) {
                best = code;
                bestDir = dir;
            }
        }
        JsonObject reply = new JsonObject();
        File file = bestDir == null ? null : bestDir.listFiles(f -> !f.getName().equals("app_desc.txt"))[0];
        reply.addProperty("code", file == null ? 1011 : 200);
        reply.addProperty("message", file == null ? "no newer version" : "ok");
        if (file != null) {
            File desc = new File(bestDir, "app_desc.txt");
            JsonObject result = new JsonObject();
            result.addProperty("version_code", best);
            result.addProperty("version", bestDir.getName().split("_", 2)[1]);
            result.addProperty("app_desc", desc.isFile() ? new String(Files.readAllBytes(desc.toPath()), StandardCharsets.UTF_8) : "");
            result.addProperty("path", url() + "download/" + pkg + "/" + bestDir.getName() + "/" + file.getName());
            result.addProperty("size", file.length());
            result.addProperty("create_at", file.lastModified() / 1000);
            reply.add("result", result);
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String param(String query, String name) throws IOException {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        UpdateServer server = new UpdateServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("update server at " + server.url() + " serving " + args[0]);
    }
}
