// Stand-in for the dash camera (a device, not rebuilt): it plays all four camera families on this machine.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Wi-Fi dash camera, a device that is not rebuilt here. It plays the camera on
 * this machine for all four families the app speaks to, chosen by the address asked for:
 * 192.168.0.x HiSilicon CGI ("var k=\"v\";" pairs), 192.168.1.x Mstar Config.cgi (Key=Value lines,
 * XML), 192.168.169.x eeasytech /app/ (JSON) and 192.168.201.x Sm /?cmd=N (JSON).
 * <p>
 * The app keeps its own addresses: {@link #route()} installs a ProxySelector that sends every
 * connection for 192.168.x.x (HttpURLConnection, OkHttp and plain sockets) to this stand-in's SOCKS
 * port on 127.0.0.1, and the stand-in answers as the camera at the address and port asked for
 * (HTTP on 80, the eeasytech push channel on 5000, RTSP on 554: answered, then held open as the
 * stream). Nothing is sent to 192.168.x.x: the pushes to the phone (TCP 9002 for Hi, UDP 49142 for
 * Mstar) go to this machine.
 * <p>
 * Everything it answers comes from its own state: recording and work mode, each setting's value
 * and options, SD card (or eMMC) state and space, the time set, the Wi-Fi name and password, and
 * the files of the folder it is given ({@code <folder>/<front|back>/<norm|emr|photo|park>/*}, each
 * named by the camera from its time), with their info, thumbnails, GPS text, downloads and
 * deletion, format and reset.
 */
public final class StandInCamera {
    public static final int HI = 0, MSTAR = 1, EEASYTECH = 2, SM = 3;
    public static final int PHONE_TCP_PORT = 9002, PHONE_UDP_PORT = 49142;
    static final String[] TYPES = {"norm", "emr", "photo", "park"};
    static final long MB = 1024L * 1024L;

    public volatile boolean recording = true;
    public volatile String workMode = "NORM_REC";
    public volatile boolean sdPresent = true;
    public volatile boolean sdNeedsFormat;
    public volatile boolean emmc;
    public volatile long sdTotalMb = 30436;
    public volatile long clockOffsetMs;
    public volatile String ssid;
    public volatile String password;
    public volatile int cameras = 2;
    public volatile int currentCamera;
    /** False: the camera refuses its live stream (RTSP 503), as a busy camera does. */
    public volatile boolean streaming = true;
    public volatile double latitude = 22.5431, longitude = 114.0579;
    public final Map<String, String> values = new LinkedHashMap<>();
    public final Map<String, String[]> options = new LinkedHashMap<>();
    public final List<String> phones = new CopyOnWriteArrayList<>();
    /** How long the Hi camera keeps a phone that neither registers again nor sends its heartbeat (0: for ever). */
    public volatile long forgetAfterMs;
    final Map<String, Long> heard = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The firmware package taken so far (Hi: after a package check, block by block; eeasytech: one upload). */
    public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    final List<CamFile> files = new CopyOnWriteArrayList<>();
    final List<Socket> pushSockets = new CopyOnWriteArrayList<>();
    public final List<Socket> streams = new CopyOnWriteArrayList<>();
    final File folder;
    ServerSocket server;

    /** One file of the camera: its content, camera (0 front, 1 back), type and time. */
    static final class CamFile {
        final File file;
        final int cam;
        final String type;
        final long time;
        final int index;

        CamFile(File file, int cam, String type, long time, int index) {
            this.file = file;
            this.cam = cam;
            this.type = type;
            this.time = time;
            this.index = index;
        }

        boolean photo() {
            return type.equals("photo");
        }
    }

    public StandInCamera(File folder) {
        this.folder = folder;
        reset();
        scan();
    }

    /** Factory settings: every setting at its first option, the first Wi-Fi name and password. */
    public synchronized void reset() {
        values.clear();
        options.clear();
        String[][] table = {
                // HiSilicon camera (workmode NORM_REC) and common parameters
                {"MEDIAMODE", "1080P30", "720P30"}, {"ENC_PAYLOAD_TYPE", "H.265", "H.264"},
                {"Rec_Split_Time", "1MIN", "3MIN", "5MIN"}, {"MIRROR", "OFF", "ON"}, {"FLIP", "OFF", "ON"},
                {"MD_SENSITIVITY", "OFF", "LOW", "MIDDLE", "HIGH"}, {"ANTIFLICKER", "50", "60", "NONE"},
                {"AUDIO", "1", "0"}, {"SPEECH", "0", "1", "2"}, {"VOLUME", "MIDDLE", "MUTE", "LOW", "HIGH"},
                {"GSR_SENSITIVITY", "LOW", "OFF", "MIDDLE", "HIGH"}, {"LOW_FPS_REC", "0", "1"},
                {"LOW_FPS_REC_TIME", "0", "1", "2", "3"}, {"LOW_POWER_PROTECT", "0", "1", "2"},
                // Mstar menu (Camera.Menu.*)
                {"VideoRes", "1080P30fps", "1440P30fps", "2160P30fps"}, {"VideoClipTime", "1MIN", "3MIN", "5MIN"},
                {"RecordWithAudio", "ON", "OFF"}, {"GSensor", "LEVEL2", "OFF", "LEVEL0", "LEVEL4"},
                {"Flicker", "50Hz", "60Hz"}, {"UpsideDown", "Normal", "Upsidedown"},
                {"Timelapse", "OFF", "1FPS"}, {"BatProtect", "12V", "11.8V", "12.2V"},
                {"VoiceSwitch", "ON", "OFF"}, {"ParkingMonitor", "DISABLE", "ENABLE"}, {"EncodeType", "H265", "H264"},
                // eeasytech (index values)
                {"mic", "1", "0"}, {"rec_resolution", "0", "1"}, {"rec_split_duration", "1", "0", "2"},
                {"speaker", "2", "0", "1", "3"}, {"gsr_sensitivity", "1", "0", "2", "3"}, {"osd", "1", "0"},
                // Sm
                {"audio_on", "on", "off"}, {"speaker_volume", "middle", "close", "low", "high"},
                {"looping_video", "1min", "3min", "5min"}, {"video_resolution", "1080P@25", "720P@25"},
                {"emr_gsensor_sensitivity", "middle", "close", "low", "high"}, {"park_gsensor_sensitivity", "low", "close", "middle", "high"},
                {"low_fps_rec_time", "close", "10min", "12h", "24h", "48h"}, {"low_power_protect", "1", "0", "2"},
                {"flicker_frequency", "50Hz", "60Hz"}};
        for (String[] row : table) {
            values.put(row[0], row[1]);
            options.put(row[0], Arrays.copyOfRange(row, 1, row.length));
        }
        ssid = "HiDvr_standin";
        password = "12345678";
    }

    /** Reads the folder: {@code <folder>/<front|back>/<type>/*}; a file's time is its last change. */
    public synchronized void scan() {
        files.clear();
        int index = 0;
        for (int cam = 0; cam < 2; cam++) {
            for (String type : TYPES) {
                File[] list = new File(folder, (cam == 0 ? "front/" : "back/") + type).listFiles();
                if (list == null) {
                    continue;
                }
                Arrays.sort(list);
                for (File f : list) {
                    if (f.isFile()) {
                        files.add(new CamFile(f, cam, type, f.lastModified() / 1000L * 1000L, ++index));
                    }
                }
            }
        }
    }

    /** Starts listening on 127.0.0.1 (SOCKS, for every address and port of the camera). */
    public synchronized StandInCamera start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread("standin-camera") {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket socket = server.accept();
                        Thread t = new Thread(() -> serve(socket), "standin-camera-conn");
                        t.setDaemon(true);
                        t.start();
                    }
                } catch (IOException closed) {
                    // stop() closed the server socket
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Socket s : pushSockets) {
            s.close();
        }
        for (Socket s : streams) {
            s.close();
        }
    }

    /** Sends every connection for 192.168.x.x to this stand-in; others keep their usual route. */
    public void route() {
        final ProxySelector previous = ProxySelector.getDefault();
        final Proxy socks = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(InetAddress.getLoopbackAddress(), port()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host != null && host.startsWith("192.168.")) {
                    return Collections.singletonList(socks);
                }
                return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    // ---- connections -------------------------------------------------------------------------

    void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            // SOCKS5: greeting, then CONNECT to the camera's address and port
            if (in.read() != 5) {
                socket.close();
                return;
            }
            // The client's list of methods is skipped unread, and method 0 (no authentication) is
            // always chosen. A SOCKS5 server picks one of the methods the client offered, or
            // answers 0xFF when none suits.
            in.skip(in.read());
            out.write(new byte[]{5, 0});
            // The command byte head[1] is never checked, so every SOCKS5 command is handled as
            // CONNECT.
            byte[] head = readFully(in, 4);
            String host;
            // Address type 1 is read as IPv4, and every other type is read as a length-prefixed
            // domain name. SOCKS5 also defines type 4, a 16-byte IPv6 address, which this branch
            // would misread.
            if (head[3] == 1) {
                byte[] a = readFully(in, 4);
                host = (a[0] & 255) + "." + (a[1] & 255) + "." + (a[2] & 255) + "." + (a[3] & 255);
            } else {
                host = new String(readFully(in, in.read()), StandardCharsets.US_ASCII);
            }
            byte[] p = readFully(in, 2);
            int port = ((p[0] & 255) << 8) | (p[1] & 255);
            int family = familyOf(host);
            boolean known = family >= 0 && (port == 80 || port == 554 || (port == 5000 && family == EEASYTECH));
            out.write(new byte[]{5, (byte) (known ? 0 : 5), 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            if (!known) {
                socket.close();
            } else if (port == 5000) {
                pushSockets.add(socket);
            } else if (port == 554) {
                // RTSP: the stream is "open" while the socket is; stop() or the player closing it ends it
                String line;
                // Only the first request's headers are read. Later RTSP requests on this held
                // socket get no answer.
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                }
                out.write((streaming ? "RTSP/1.0 200 OK" : "RTSP/1.0 503 Service Unavailable").getBytes(StandardCharsets.US_ASCII));
                // CSeq is always 1, whatever the request sent, whereas an RTSP reply echoes the
                // CSeq of the request it answers.
                out.write("\r\nCSeq: 1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                streams.add(socket);
            } else {
                serveHttp(family, socket, in, out);
            }
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    static int familyOf(String host) {
        if (host.startsWith("192.168.0.")) return HI;
        if (host.startsWith("192.168.1.")) return MSTAR;
        if (host.startsWith("192.168.169.")) return EEASYTECH;
        if (host.startsWith("192.168.201.")) return SM;
        return -1;
    }

    static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0; off < n; ) {
            int r = in.read(b, off, n - off);
            if (r < 0) throw new IOException("closed");
            off += r;
        }
        return b;
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') sb.append((char) c);
        }
        return c < 0 && sb.length() == 0 ? null : sb.toString();
    }

    /** A reply: HTTP status and body. */
    static final class Reply {
        final int status;
        final byte[] body;

        Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        Reply(String text) {
            this(200, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    void serveHttp(int family, Socket socket, InputStream in, OutputStream out) throws IOException {
        String line;
        while ((line = readLine(in)) != null) {
            if (line.isEmpty()) continue;
            String[] request = line.split(" ");
            int length = 0;
            String header;
            // Only Content-Length gives a body here. HTTP/1.1 also allows chunked request bodies,
            // which this loop does not read.
            while ((header = readLine(in)) != null && !header.isEmpty()) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            byte[] body = readFully(in, length);
            String target = request.length > 1 ? request[1] : "/";
            if (target.startsWith("http://")) {
                target = target.substring(target.indexOf('/', 7));
            }
            requests.add(target);
            Reply reply;
            try {
                reply = request[0].equals("POST") ? upload(body) : answer(family, target);
            } catch (RuntimeException e) {
                reply = new Reply(500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            String status = reply.status == 200 ? "200 OK" : reply.status == 404 ? "404 Not Found" : reply.status + " Error";
            // The Hi camera's upload handler answers a block it refuses with "HTTP 1.1 500 Error".
            String version = family == HI && reply == BLOCK_REFUSED ? "HTTP 1.1 " : "HTTP/1.1 ";
            out.write((version + status + "\r\nContent-Type: text/plain\r\nContent-Length: " + reply.body.length
                    + "\r\nConnection: keep-alive\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(reply.body);
            out.flush();
            if (target.contains("reset.cgi")) {
                break;
            }
        }
        socket.close();
    }

    static final Reply BLOCK_REFUSED = new Reply(500, new byte[0]);

    /** A multipart upload is firmware: its file part is taken ("OK") while the card has room; other bodies answer as before. */
    Reply upload(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n"), end = text.lastIndexOf("\r\n--");
        if (!text.startsWith("--") || start < 0 || end < start) {
            return new Reply(body.length > 0 ? "{\"result\":0}" : "{\"result\":-1}");
        }
        synchronized (firmware) {
            if (firmware.size() + end - start - 4 > (sdTotalMb - usedMb()) * MB) return BLOCK_REFUSED;
            firmware.write(body, start + 4, end - start - 4);
        }
        return new Reply("OK");
    }

    static Map<String, String> query(String target) {
        Map<String, String> q = new LinkedHashMap<>();
        int i = target.indexOf('?');
        if (i < 0) return q;
        for (String part : target.substring(i + 1).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                // '+' is escaped first so that it survives as a plus sign, unlike plain form
                // decoding, where URLDecoder turns '+' into a space.
                v = URLDecoder.decode(v.replace("+", "%2B"), "UTF-8");
            } catch (Exception ignored) {
            }
            k = k.startsWith("-") ? k.substring(1) : k;
            q.put(q.containsKey(k) ? k + "2" : k, v);
        }
        return q;
    }

    synchronized Reply answer(int family, String target) {
        String path = target.indexOf('?') < 0 ? target : target.substring(0, target.indexOf('?'));
        Map<String, String> q = query(target);
        switch (family) {
            case HI:
                return hi(path, q);
            case MSTAR:
                return mstar(path, q);
            case EEASYTECH:
                return eeasytech(path, q);
            default:
                return sm(path, q);
        }
    }

    // ---- shared state helpers ----------------------------------------------------------------

    long now() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    void setClock(String pattern, String text) {
        try {
            clockOffsetMs = new SimpleDateFormat(pattern, Locale.US).parse(text).getTime() - System.currentTimeMillis();
        } catch (Exception e) {
            throw new IllegalArgumentException("bad time " + text);
        }
    }

    long usedMb() {
        long bytes = 0;
        for (CamFile f : files) bytes += f.file.length();
        return (bytes + MB - 1) / MB;
    }

    long freeMb() {
        return Math.max(0, sdTotalMb - usedMb());
    }

    List<CamFile> select(int cam, String type) {
        List<CamFile> out = new ArrayList<>();
        for (CamFile f : files) {
            if ((cam < 0 || f.cam == cam) && f.type.equals(type)) out.add(f);
        }
        out.sort((a, b) -> Long.compare(b.time, a.time));
        return out;
    }

    static List<CamFile> page(List<CamFile> list, int from, int to) {
        from = Math.max(0, Math.min(from, list.size()));
        return list.subList(from, Math.max(from, Math.min(to, list.size())));
    }

    static String fmt(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    String ext(CamFile f, boolean upper) {
        String e = f.photo() ? ".jpg" : ".mp4";
        return upper ? e.toUpperCase(Locale.ROOT) : e;
    }

    void setRecording(boolean on) {
        recording = on;
        pushState(on ? "STATEMNG_START" : "STATEMNG_STOP", "");
    }

    /** A state message as the camera's state manager sends it: mode, arg1, result, eventid, payload. */
    void pushState(String eventId, String payload) {
        push("{\"mode\":\"" + workMode + "\",\"arg1\":\"\",\"result\":\"SUCCESS\",\"eventid\":\"" + eventId
                + "\",\"payload\":\"" + payload + "\"}");
    }

    void format() {
        for (CamFile f : files) f.file.delete();
        files.clear();
        sdNeedsFormat = false;
        sdPresent = true;
        pushState("STORAGEMNG_MOUNTED", "SDPROMPT_AVAILABLE");
    }

    void takePhoto() throws IOException {
        File dir = new File(folder, (currentCamera == 0 ? "front" : "back") + "/photo");
        dir.mkdirs();
        File f = new File(dir, "photo_" + now() + ".jpg");
        Files.write(f.toPath(), thumbnail());
        f.setLastModified(now());
        files.add(new CamFile(f, currentCamera, "photo", f.lastModified() / 1000L * 1000L, files.size() + 1));
        pushState("STATEMNG_TRIGGER", "");
    }

    Reply file(CamFile f) {
        try {
            return new Reply(200, Files.readAllBytes(f.file.toPath()));
        } catch (IOException e) {
            return new Reply(404, "404".getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] thumbnail() {
        try {
            BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 9; y++) image.setRGB(x, y, 0x3366cc);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One GPS text line: time,latitude,longitude,speed km/h,heading,altitude m,satellites,g-sensor Y. */
    String gpsLine(long time, double lat, double lon, double speed) {
        return String.format(Locale.US, "%s,%.6f,%.6f,%.1f,%.1f,%.1f,%d,%.2f",
                fmt("yyyyMMddHHmmss", time), lat, lon, speed, 90.0, 35.0, 9, 0.02);
    }

    /** The GPS text of a video: one line a second, moving east from the camera's position. */
    String gpsText(CamFile f) {
        StringBuilder sb = new StringBuilder();
        for (int s = 0; s < 10; s++) {
            sb.append(gpsLine(f.time + s * 1000L, latitude, longitude + s * 0.0001 + f.index * 0.001, 36.0)).append('\n');
        }
        return sb.toString();
    }

    /** Pushes the camera's current position on the family's channel. */
    public void pushGps(int family) {
        String line = gpsLine(now(), latitude, longitude, 36.0);
        if (family == HI) {
            pushTcp("{\"eventid\":\"GPS_RTDATA\",\"info\":\"" + line + "\"}");
        } else if (family == MSTAR) {
            pushUdp("Pos=" + line);
        } else if (family == EEASYTECH) {
            pushEeasytech("{\"msgid\":\"gps\",\"info\":{\"value\":\"" + line + "\"}}");
        }
    }

    /** Pushes a state message (record state, SD prompt) to every channel the app has open. */
    public void push(String message) {
        if (!phones().isEmpty()) pushTcp(message);
        pushEeasytech(message);
    }

    /** The registered phones, less those not heard from for forgetAfterMs. */
    List<String> phones() {
        long now = System.currentTimeMillis();
        for (String phone : phones) {
            if (forgetAfterMs > 0 && now - heard.getOrDefault(phone, now) > forgetAfterMs) phones.remove(phone);
        }
        return phones;
    }

    void pushTcp(String message) {
        try (Socket s = new Socket(Proxy.NO_PROXY)) {
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), PHONE_TCP_PORT), 1000);
            s.getOutputStream().write(message.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the phone does not listen
        }
    }

    void pushUdp(String message) {
        try (DatagramSocket s = new DatagramSocket()) {
            byte[] b = message.getBytes(StandardCharsets.UTF_8);
            s.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), PHONE_UDP_PORT));
        } catch (IOException e) {
            // nothing to do: UDP is not acknowledged
        }
    }

    void pushEeasytech(String message) {
        for (Socket s : pushSockets) {
            try {
                s.getOutputStream().write(message.getBytes(StandardCharsets.UTF_8));
                s.getOutputStream().flush();
            } catch (IOException e) {
                pushSockets.remove(s);
            }
        }
    }

    // ---- HiSilicon: /cgi-bin/hisnet/*.cgi, replies as var k="v"; -----------------------------

    static String pairs(String... kv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) sb.append("var ").append(kv[i]).append("=\"").append(kv[i + 1]).append("\";\n");
        return sb.toString();
    }

    static final Reply SUCCESS = new Reply("Success");
    static final Reply REFUSED = new Reply("SvrFuncResult=\"-2222\"");

    String hiName(CamFile f) {
        return fmt("yyyy_MM_dd_HHmmss", f.time) + String.format(Locale.US, "_%02d", f.index % 100) + ext(f, true);
    }

    String hiDir(CamFile f) {
        String t = f.type.equals("park") ? "norm" : f.type;
        return cameras > 1 ? (f.cam == 0 ? "front_" : "back_") + t : t;
    }

    CamFile hiFind(String path) {
        for (CamFile f : files) {
            String name = hiName(f);
            String base = name.substring(0, name.lastIndexOf('.'));
            if (path.endsWith("/" + name) || path.endsWith("/" + base + ".THM") || path.endsWith("/GPSdata/" + base + ".TXT")) return f;
        }
        return null;
    }

    Reply hi(String path, Map<String, String> q) {
        String cgi = path.substring(path.lastIndexOf('/') + 1);
        switch (cgi) {
            case "getdeviceattr.cgi":
                return new Reply(pairs("softversion", "1.0.2.6", "boardversion", "hime.standin", "model",
                        "Hi3556V200-CARRECORDER-STANDIN", "product", "GNR", "camnum", String.valueOf(cameras),
                        "rtc", fmt("yyyy-MM-dd HH:mm:ss", now())));
            case "checkupgradepktinfo.cgi":
                // A package for another model is refused; otherwise upload from what is already held.
                if (!"Hi3556V200-CARRECORDER-STANDIN".equals(q.get("model"))) return REFUSED;
                return new Reply(pairs("offset", String.valueOf(firmware.size()), "unitsize", "4096"));
            case "getsdstatus.cgi":
                return new Reply(pairs("sdstatus", !sdPresent ? "0" : sdNeedsFormat ? "4" : "1",
                        "sdfreespace", freeMb() + " MB", "sdtotalspace", sdTotalMb + " MB", "partitionnum", "1"));
            case "getsdpromptinfo.cgi":
                return new Reply(pairs("sdPromptDesc", sdPrompt()));
            case "getworkstate.cgi":
                return new Reply(pairs("workmode", workMode, "running", String.valueOf(recording), "emrrecord", "false"));
            case "workmodecmd.cgi": {
                String cmd = q.get("cmd");
                if ("start".equals(cmd) || "stop".equals(cmd)) {
                    setRecording(cmd.equals("start"));
                } else if ("trigger".equals(cmd)) {
                    try {
                        takePhoto();
                    } catch (IOException e) {
                        return new Reply("Failure");
                    }
                }
                return SUCCESS;
            }
            case "setworkmode.cgi":
                workMode = q.get("workmode");
                return SUCCESS;
            case "getcommparam.cgi":
            case "getcamparam.cgi":
                return values.containsKey(q.get("type")) ? new Reply(pairs("value", values.get(q.get("type")))) : REFUSED;
            case "getcommparamcapability.cgi":
            case "getcamparamcapability.cgi":
                return options.containsKey(q.get("type")) ? new Reply(pairs("capability", String.join(",", options.get(q.get("type"))))) : REFUSED;
            case "setcommparam.cgi":
            case "setcamparam.cgi":
                return setValue(q.get("type"), q.get("value")) ? SUCCESS : REFUSED;
            case "setwifi.cgi":
                if (q.containsKey("wifissid")) ssid = q.get("wifissid");
                if (q.containsKey("wifikey")) password = q.get("wifikey");
                return SUCCESS;
            case "setspeechbody.cgi":
                // an activation body comes only from the activation server, which always refuses
                return REFUSED;
            case "getspeechurl.cgi":
                return new Reply(pairs("url", "http://192.168.0.1/speech"));
            case "speech":
                // the activation server that the camera names, a licence server: it always refuses
                return new Reply("error: activation refused");
            case "setsystime.cgi":
                setClock("yyyyMMddHHmmss", q.get("time"));
                return SUCCESS;
            case "setusbmode.cgi":
                return SUCCESS;
            case "getdirfilelist.cgi": {
                String dir = q.get("dir");
                int cam = dir.startsWith("back_") ? 1 : 0;
                String type = dir.substring(dir.indexOf('_') + 1);
                StringBuilder sb = new StringBuilder();
                for (CamFile f : page(select(cameras > 1 ? cam : -1, type), Integer.parseInt(q.get("start")), Integer.parseInt(q.get("end")))) {
                    sb.append("sd/").append(hiDir(f)).append('/').append(hiName(f)).append(';');
                }
                return new Reply(sb.toString());
            }
            case "getfileinfo.cgi": {
                CamFile f = hiFind(q.get("name"));
                return f == null ? REFUSED : new Reply(pairs("create", fmt("yyyy/MM/dd HH:mm:ss", f.time),
                        "size", String.valueOf(f.file.length()), "time", f.photo() ? "0" : "10000"));
            }
            case "deletefile.cgi": {
                CamFile f = hiFind(q.get("name"));
                return f != null && delete(f) ? SUCCESS : REFUSED;
            }
            case "sdcommand.cgi":
                format();
                return new Reply(pairs("sdstatus", "1"));
            case "reset.cgi":
                reset();
                return SUCCESS;
            case "client.cgi":
                if ("register".equals(q.get("operation"))) {
                    if (!phones.contains(q.get("ip"))) phones.add(q.get("ip"));
                    heard.put(q.get("ip"), System.currentTimeMillis());
                    return SUCCESS;
                }
                return phones.remove(q.get("ip")) ? SUCCESS : REFUSED;
            case "checkconnect.cgi":
                if (!phones().contains(q.get("ip"))) return REFUSED;
                heard.put(q.get("ip"), System.currentTimeMillis());
                return SUCCESS;
            case "getlogfilelist.cgi":
                return new Reply("/app/log/camera.log;");
            case "cammenu.xml":
                return menu("", "MEDIAMODE", "ENC_PAYLOAD_TYPE", "Rec_Split_Time", "AUDIO", "VOLUME", "GSR_SENSITIVITY",
                        "MD_SENSITIVITY", "ANTIFLICKER", "FLIP", "MIRROR");
            case "camera.log":
                return new Reply(String.join("\n", requests));
            default: {
                CamFile f = hiFind(path);
                if (f == null) return new Reply(404, "404".getBytes(StandardCharsets.UTF_8));
                if (path.endsWith(".THM")) return new Reply(200, thumbnail());
                if (path.endsWith(".TXT")) return new Reply(gpsText(f));
                return file(f);
            }
        }
    }

    String sdPrompt() {
        return !sdPresent ? "SDPROMPT_NO_SD" : sdNeedsFormat ? "SDPROMPT_NEED_FORMAT" : freeMb() == 0 ? "SDPROMPT_SD_FULL" : "SDPROMPT_NORMAL";
    }

    boolean setValue(String key, String value) {
        String[] opts = options.get(key);
        if (opts == null || !Arrays.asList(opts).contains(value)) return false;
        values.put(key, value);
        return true;
    }

    boolean delete(CamFile f) {
        files.remove(f);
        return f.file.delete();
    }

    // ---- Mstar: /cgi-bin/Config.cgi?action=..&property=.., replies as lines -------------------

    static final String[] MSTAR_DIRS = {"Normal", "Event", "Photo", "Parking"};

    String mstarName(CamFile f) {
        int t = Arrays.asList(TYPES).indexOf(f.type);
        String name = MSTAR_DIRS[t].substring(0, 3).toUpperCase(Locale.ROOT) + fmt("yyyyMMdd-HHmmss", f.time)
                + String.format(Locale.US, "_%04d", f.index) + (f.cam == 0 ? "F" : "R") + ext(f, true);
        return (emmc ? "EMMC/" : "SD/") + MSTAR_DIRS[t] + "/" + (f.cam == 0 ? "F" : "R") + "/" + name;
    }

    CamFile mstarFind(String path) {
        String p = path.replace('$', '/');
        for (CamFile f : files) {
            String name = mstarName(f);
            if (p.endsWith(name) || p.endsWith(name.substring(0, name.lastIndexOf('.')) + ".TXT")) return f;
        }
        return null;
    }

    /** The settings menu (cammenu.xml): each setting with its options; an action (format, Wi-Fi, reset, about) has none. */
    Reply menu(String prefix, String... keys) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<camera>\n");
        for (String key : keys) {
            String[] opts = options.getOrDefault(key, new String[0]);
            sb.append("<menu><id>").append(opts.length > 0 ? prefix : "").append(key).append("</id><title>").append(key).append("</title>");
            for (String o : opts) sb.append("<item><id>").append(o).append("</id><content>").append(o).append("</content></item>");
            sb.append("</menu>\n");
        }
        return new Reply(sb.append("</camera>\n").toString());
    }

    static Reply lines(String... lines) {
        return new Reply("0\nOK\n" + String.join("\n", lines) + "\n");
    }

    Reply mstar(String path, Map<String, String> q) {
        if (path.endsWith("cammenu.xml")) {
            return menu("Camera.Menu.", "VideoRes", "VideoClipTime", "RecordWithAudio", "GSensor", "Flicker", "UpsideDown",
                    "Timelapse", "BatProtect", "VoiceSwitch", "ParkingMonitor", "EncodeType", "SD0", "Net.WIFI_AP.SSID",
                    "reset_to_default", "Camera.Menu.DevInfo.*");
        }
        if (!path.endsWith("Config.cgi")) {
            String p = path.startsWith("/thumb/") ? path.substring(6) : path;
            CamFile f = mstarFind(p);
            if (f == null) return new Reply(404, "404".getBytes(StandardCharsets.UTF_8));
            if (path.startsWith("/thumb/")) return new Reply(200, thumbnail());
            return p.endsWith(".TXT") ? new Reply(gpsText(f).replace("\n", "\nPos=").replaceFirst("^", "Pos=")) : file(f);
        }
        String action = q.get("action"), property = String.valueOf(q.get("property")), value = q.get("value");
        switch (action) {
            case "get":
                switch (property) {
                    case "Camera.Menu.DevInfo.*":
                        return lines("Camera.Menu.DevInfo.ver=220101_v1.0.5", "Camera.Menu.DevInfo.name=standin.2snr",
                                "Camera.Menu.DevInfo.model=" + (emmc ? "HY_2SENSOR_EMMC" : cameras > 1 ? "HY_2SENSOR" : "HY_1SENSOR_PARK"),
                                "Camera.Menu.DevInfo.product=standin");
                    case "Camera.Preview.MJPEG.status.*":
                        return lines("Camera.Preview.MJPEG.status.mode=Videomode", "Camera.Preview.MJPEG.status.record="
                                + (recording ? "Recording" : "Standby"), "Camera.Preview.MJPEG.status.MovieAudio=" + values.get("RecordWithAudio"),
                                "Camera.Preview.MJPEG.status.ahd_one=" + (cameras > 1 ? "Standby" : "None"));
                    case "Camera.Menu.CardInfo.*":
                        if (!sdPresent) return new Reply("0\nOK\nCamera.Menu.CardInfo.*=NONE\n0\nOK\n");
                        return lines("Camera.Menu.CardInfo.CardStatus=" + (sdNeedsFormat ? "NEED_FORMAT" : "NORMAL"),
                                "Camera.Menu.CardInfo.LifeTimeTotal=" + sdTotalMb + "M", "Camera.Menu.CardInfo.RemainLifeTime=" + freeMb() + "M");
                    case "Camera.Menu.EmmcInfo.*":
                        return lines("Camera.Menu.EmmcInfo.EmmcStatus=" + (sdNeedsFormat ? "EMMC_NEED_FORMAT" : "EMMC_NORMAL"), "Camera.Menu.EmmcInfo.LifeTimeTotal=" + sdTotalMb + "M",
                                "Camera.Menu.EmmcInfo.RemainLifeTime=" + freeMb() + "M");
                    case "duration": {
                        CamFile f = mstarFind(value);
                        return f == null ? new Reply(404, "404".getBytes(StandardCharsets.UTF_8)) : new Reply("10000000\n0\nOK\n");
                    }
                    default: {
                        String key = property.replace("Camera.Menu.", "");
                        return values.containsKey(key) ? lines(property + "=" + values.get(key)) : new Reply(404, "404".getBytes(StandardCharsets.UTF_8));
                    }
                }
            case "set":
                switch (property) {
                    case "Video":
                        if ("capture".equals(value)) {
                            try {
                                takePhoto();
                            } catch (IOException e) {
                                return new Reply(500, new byte[0]);
                            }
                        } else {
                            setRecording("recordon".equals(value));
                        }
                        return lines();
                    case "SD0":
                    case "EMMC":
                        format();
                        return lines();
                    case "reset_to_default":
                        reset();
                        return lines();
                    case "Heartbeat":
                        return lines();
                    case "TimeSettings":
                        setClock("yyyy$MM$dd$HH$mm$ss$", value);
                        return lines();
                    case "Net.WIFI_AP.SSID":
                        ssid = value;
                        password = q.containsKey("value2") ? q.get("value2") : password;
                        return lines();
                    default:
                        return setValue(property.replace("Camera.Menu.", ""), value) ? lines() : new Reply(404, "404".getBytes(StandardCharsets.UTF_8));
                }
            case "del": {
                CamFile f = mstarFind(property);
                return f != null && delete(f) ? lines() : new Reply(404, "404".getBytes(StandardCharsets.UTF_8));
            }
            case "copy":
                return new Reply(!sdPresent ? "No SD card" : freeMb() == 0 ? "SD card full" : "SD card normal");
            default: {
                // dir, reardir, thirddir, emmcdir, sddir, emmcreardir, sdreardir
                int cam = action.contains("rear") ? 1 : 0;
                int t = Arrays.asList(MSTAR_DIRS).indexOf(property);
                if (t < 0) return new Reply(404, "404".getBytes(StandardCharsets.UTF_8));
                List<CamFile> all = select(cam, TYPES[t]);
                int from = Integer.parseInt(q.get("from"));
                List<CamFile> list = page(all, from, from + Integer.parseInt(q.get("count")));
                StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<").append(property)
                        .append(">\n<amount>").append(list.size()).append("</amount>\n");
                for (CamFile f : list) {
                    String name = mstarName(f);
                    sb.append("<file><name>").append(name).append("</name><format>").append(f.photo() ? "jpeg" : "mov")
                            .append("</format><size>").append(f.file.length()).append("</size><attr>RW</attr><time>")
                            .append(fmt("yyyy-MM-dd HH:mm:ss", f.time)).append("</time>");
                    if (!f.photo()) sb.append("<GPSPATH>").append(name.substring(0, name.lastIndexOf('.'))).append(".TXT</GPSPATH>");
                    sb.append("</file>\n");
                }
                return new Reply(sb.append("</").append(property).append(">\n").toString());
            }
        }
    }

    // ---- eeasytech: /app/..., replies {"result":0,"info":...} ---------------------------------

    static final String[] EE_FOLDERS = {"loop", "emr", "event", "park"};

    String eeName(CamFile f) {
        int t = Arrays.asList(TYPES).indexOf(f.type);
        return "/mnt/sdcard/" + EE_FOLDERS[t] + "/" + fmt("yyyyMMddHHmmss", f.time) + (f.cam == 0 ? "_f" : "_b")
                + (f.type.equals("park") ? "_GAP" : "") + String.format(Locale.US, "_%04d", f.index) + (f.photo() ? ".jpg" : ".ts");
    }

    CamFile eeFind(String path) {
        path = path.startsWith("/") ? path : "/" + path;
        for (CamFile f : files) {
            String name = eeName(f);
            if (path.endsWith(name) || path.endsWith(name.substring(0, name.lastIndexOf('.')) + ".TXT")) return f;
        }
        return null;
    }

    static Reply json(String info) {
        return new Reply("{\"result\":0" + (info == null ? "" : ",\"info\":" + info) + "}");
    }

    static final Reply EE_FAIL = new Reply("{\"result\":-1}");

    Reply eeasytech(String path, Map<String, String> q) {
        String cmd = path.startsWith("/app/") ? path.substring(5) : "";
        switch (cmd) {
            case "getdeviceattr":
                return json("{\"uuid\":\"standin-0001\",\"softver\":\"V1.0.8\",\"hwver\":\"EE_STANDIN\",\"ssid\":\"" + ssid
                        + "\",\"bssid\":\"00:11:22:33:44:55\",\"gps\":1,\"camnum\":" + cameras + ",\"curcamid\":" + currentCamera
                        + ",\"product\":\"standin\",\"park\":1}");
            case "getparamvalue": {
                String p = q.get("param");
                if ("rec".equals(p)) return json("{\"value\":" + (recording ? 1 : 0) + "}");
                return values.containsKey(p) ? json("{\"value\":" + values.get(p) + "}") : EE_FAIL;
            }
            case "setparamvalue": {
                String p = q.get("param"), v = q.get("value");
                if ("rec".equals(p)) {
                    setRecording("1".equals(v));
                    return json(null);
                }
                if ("switchcam".equals(p)) {
                    currentCamera = Integer.parseInt(v);
                    return json(null);
                }
                return setValue(p, v) ? json(null) : EE_FAIL;
            }
            case "getparamitems": {
                StringBuilder sb = new StringBuilder("[");
                for (String key : new String[]{"mic", "rec_resolution", "rec_split_duration", "speaker", "gsr_sensitivity", "osd"}) {
                    String[] o = options.get(key).clone();
                    Arrays.sort(o);
                    StringBuilder items = new StringBuilder(), index = new StringBuilder();
                    for (String v : o) {
                        items.append(items.length() == 0 ? "" : ",").append('"').append(key).append('_').append(v).append('"');
                        index.append(index.length() == 0 ? "" : ",").append(v);
                    }
                    sb.append(sb.length() == 1 ? "" : ",").append("{\"name\":\"").append(key).append("\",\"items\":[")
                            .append(items).append("],\"index\":[").append(index).append("]}");
                }
                return json(sb.append(']').toString());
            }
            case "getsdinfo":
                return json("{\"status\":" + (!sdPresent ? 2 : sdNeedsFormat ? 3 : freeMb() == 0 ? 4 : 0) + ",\"free\":" + freeMb()
                        + ",\"total\":" + sdTotalMb + "}");
            case "getfilelist": {
                int t = Arrays.asList(EE_FOLDERS).indexOf(q.get("folder"));
                if (t < 0) return EE_FAIL;
                List<CamFile> all = select(-1, TYPES[t]);
                List<CamFile> list = page(all, Integer.parseInt(q.get("start")), Integer.parseInt(q.get("end")));
                StringBuilder sb = new StringBuilder();
                for (CamFile f : list) {
                    String name = eeName(f);
                    sb.append(sb.length() == 0 ? "" : ",").append("{\"name\":\"").append(name).append("\",\"size\":\"")
                            .append((f.file.length() + 1023) / 1024).append("\",\"createtime\":").append(f.time / 1000)
                            .append(",\"duration\":").append(f.photo() ? 0 : 10).append(",\"type\":").append(f.photo() ? 1 : 2);
                    if (!f.photo()) sb.append(",\"GPSPATH\":\"").append(name, 0, name.lastIndexOf('.')).append(".TXT\"");
                    sb.append('}');
                }
                return json("[{\"folder\":\"" + EE_FOLDERS[t] + "\",\"count\":" + all.size() + ",\"files\":[" + sb + "]}]");
            }
            case "getduration": {
                CamFile f = eeFind(String.valueOf(q.get("file")));
                return f == null ? EE_FAIL : json("{\"duratiron\":10000}");
            }
            case "getthumbnail":
                return eeFind(String.valueOf(q.get("file"))) == null ? EE_FAIL : new Reply(200, thumbnail());
            case "deletefile": {
                CamFile f = eeFind(String.valueOf(q.get("file")));
                return f != null && delete(f) ? json(null) : EE_FAIL;
            }
            case "snapshot":
                try {
                    takePhoto();
                    return json(null);
                } catch (IOException e) {
                    return EE_FAIL;
                }
            case "sdformat":
                format();
                return json(null);
            case "reset":
                reset();
                return json(null);
            case "setsystime":
                setClock("yyyyMMddHHmmss", q.get("date"));
                return json(null);
            case "setwifi":
                if (q.containsKey("wifissid")) ssid = q.get("wifissid");
                if (q.containsKey("wifipwd")) password = q.get("wifipwd");
                return json(null);
            case "setting":
            case "enterrecorder":
            case "exitrecorder":
                return json(null);
            case "getrecduration":
                return json("{\"value\":" + (recording ? 10 : 0) + "}");
            default: {
                CamFile f = eeFind(path);
                if (f == null) return new Reply(404, "404".getBytes(StandardCharsets.UTF_8));
                return path.endsWith(".TXT") ? new Reply(gpsText(f)) : file(f);
            }
        }
    }

    // ---- Sm: /?cmd=N, replies {"status":0,...} ------------------------------------------------

    static final String[] SM_DIRS = {"DCIM", "LOCK", "JPEG", "DCIM"};

    String smName(CamFile f) {
        return "ch" + f.cam + "_" + fmt("yyyyMMddHHmmss", f.time) + String.format(Locale.US, "_%04d", f.index) + ext(f, false);
    }

    String smPath(CamFile f) {
        return "/" + SM_DIRS[Arrays.asList(TYPES).indexOf(f.type)] + "/" + smName(f);
    }

    CamFile smFind(String path) {
        for (CamFile f : files) {
            String p = smPath(f);
            if (path.endsWith(p) || path.endsWith(p.replace(".mp4", ".jpg"))) return f;
        }
        return null;
    }

    static Reply sm(int status, String more) {
        return new Reply("{\"status\":" + status + (more == null ? "" : "," + more) + "}");
    }

    Reply sm(String path, Map<String, String> q) {
        if (!q.containsKey("cmd")) {
            CamFile f = smFind(path);
            if (f == null) return new Reply(404, "404".getBytes(StandardCharsets.UTF_8));
            return path.endsWith(".jpg") && !f.photo() ? new Reply(200, thumbnail()) : file(f);
        }
        String param = q.get("param");
        switch (q.get("cmd")) {
            case "101":
            case "102":
                setRecording(q.get("cmd").equals("101"));
                return sm(0, null);
            case "103":
                return sm(0, "\"value\":" + (recording ? 0 : 1));
            case "104":
                currentCamera = Integer.parseInt(q.get("type"));
                return sm(0, null);
            case "105":
                try {
                    takePhoto();
                    return sm(0, null);
                } catch (IOException e) {
                    return sm(-1, null);
                }
            case "106":
                return sm(0, "\"value\":" + (!sdPresent ? 0 : sdNeedsFormat ? 2 : freeMb() == 0 ? 3 : 1));
            case "201": {
                String type = q.get("type");
                int cam = type.endsWith("_after") ? 1 : 0;
                String t = type.startsWith("1") ? "emr" : type.startsWith("3") ? "photo" : "norm";
                StringBuilder sb = new StringBuilder();
                for (CamFile f : select(cam, t)) {
                    sb.append(sb.length() == 0 ? "" : ",").append("{\"name\":\"").append(smName(f)).append("\",\"path\":\"")
                            .append(smPath(f)).append("\",\"size\":").append(f.file.length()).append(",\"timecode\":")
                            .append(f.photo() ? 0 : 10).append(",\"time\":\"").append(fmt("yyyy/MM/dd HH:mm:ss", f.time)).append("\"}");
                }
                return sm(0, "\"list\":[" + sb + "]");
            }
            case "202": {
                CamFile f = smFind(String.valueOf(param));
                return sm(f != null && delete(f) ? 0 : -1, null);
            }
            case "301":
                if ("network_ap".equals(param)) {
                    String v = q.get("value");
                    ssid = v.substring(0, v.indexOf(':'));
                    password = v.substring(v.indexOf(':') + 1);
                    return sm(0, null);
                }
                return sm(setValue(param, q.get("value")) ? 0 : -1, null);
            case "302":
                return values.containsKey(param) ? sm(0, "\"value\":\"" + values.get(param) + "\"") : sm(-1, null);
            case "304": {
                if (!options.containsKey(param)) return sm(-1, null);
                StringBuilder sb = new StringBuilder();
                for (String o : options.get(param)) sb.append(sb.length() == 0 ? "" : ",").append('"').append(o).append('"');
                return sm(0, "\"options\":[" + sb + "]");
            }
            case "305":
                return sm(0, "\"deviceid\":\"1003\",\"version\":\"v1.0.3\",\"factory\":\"" + (cameras > 1 ? "standin_dual" : "standin")
                        + "\",\"cpu\":\"sm\",\"solution\":\"standin\"");
            case "306":
                setClock("yyyy-MM-dd$HH:mm:ss", param);
                return sm(0, null);
            case "308":
                format();
                return sm(0, null);
            case "309":
                reset();
                return sm(0, null);
            case "501":
                return sm(0, "\"value\":" + (recording ? 1 : 0));
            case "556":
                return sm(0, "\"value\":" + currentCamera);
            default:
                return sm(-1, null);
        }
    }

    /** Runs the stand-in on its own: {@code StandInCamera <sample folder>}; prints its SOCKS port. */
    public static void main(String[] args) throws Exception {
        StandInCamera camera = new StandInCamera(new File(args.length > 0 ? args[0] : "samples")).start();
        System.out.println("stand-in camera: SOCKS 127.0.0.1:" + camera.port() + ", " + camera.files.size() + " files");
        Thread.currentThread().join();
    }
}
