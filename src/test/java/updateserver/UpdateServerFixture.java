package updateserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * One update-server stand-in for the whole test run (ApiUtils keeps its first Api), holding the
 * packages that each test puts in.
 */
public final class UpdateServerFixture {
    private static UpdateServer server;
    private static File root;
    private static int port;

    public static synchronized void start() throws IOException {
        if (server == null) {
            root = Files.createTempDirectory("updates").toFile();
            server = new UpdateServer(root, 0);
            port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1"));
            System.setProperty("update.server.url", server.url());
        }
        for (File dir : root.listFiles()) {
            deleteAll(dir);
        }
    }

    /** Puts one package version on the server; returns its file. */
    public static File add(String pkg, int code, String version, String name, byte[] content, String desc) throws IOException {
        File dir = new File(root, pkg + "/" + code + "_" + version);
        dir.mkdirs();
        if (desc != null) {
            Files.write(new File(dir, "app_desc.txt").toPath(), desc.getBytes("UTF-8"));
        }
        return Files.write(new File(dir, name).toPath(), content).toFile();
    }

    /** Takes the server off the network until restart(). */
    public static void stop() {
        server.stop();
    }

    public static void restart() throws IOException {
        server = new UpdateServer(root, port);
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        for (File c : children == null ? new File[0] : children) {
            deleteAll(c);
        }
        f.delete();
    }
}
