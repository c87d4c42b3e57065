package stubserver;

// Stand-in for the app's shop backend: answers suit1.php / index.php on every host (the JVM's HTTP proxy
// points here), serves uploaded and seeded pictures, agreement pages, the app build and the bank-card lookup.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import stubserver.State.Rec;

public class ShopServer implements HttpHandler {

    /** 一个接口方法（act 的值） */
    interface Api {
        Rec call(Req r) throws Exception;
    }

    /** 一次请求：参数（查询串、表单、multipart 文本段）、上传的文件、会话 */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String host, uid, newSession;

        /** 第一个有值的参数；缺失、"" 与 "null" 都算没有 */
        String v(String... keys) {
            for (String k : keys) {
                String x = p.get(k);
                if (x != null && !x.isEmpty() && !x.equals("null")) return x;
            }
            return null;
        }

        /** 参数文本，没有时为 "" */
        String s(String k) {
            String x = v(k);
            return x == null ? "" : x;
        }
    }

    public final State state;
    private final HttpServer http;
    private final Map<String, Api> apis = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ShopServer(int port) throws Exception {
        state = new State();
        new AccountApi(state).register(apis);
        new ShopApi(state).register(apis);
        new DemandApi(state).register(apis);
        apis.put("uploadPic", this::uploadPic);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    /** 启动（port 为 0 时任选空闲端口），只绑定 127.0.0.1 */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 该手机号最近收到的验证码 */
    public String lastCode(String phone) {
        synchronized (state) {
            return state.codes.get(phone);
        }
    }

    /** 最近一次发出的验证码（发给哪个手机号都算），还没发过时为 null */
    public String lastCode() {
        synchronized (state) {
            return lastCode(state.lastTell);
        }
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[shop] listening on 127.0.0.1:" + s.port());
    }

    static Rec env(int status, String msg, Object data) {
        Rec r = new Rec().with("status", status, "msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    static Rec ok(String msg, Object data) {
        return env(1, msg, data);
    }

    static Rec fail(String msg) {
        return env(0, msg, null);
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath().replaceAll("/+", "/");
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            Req r = new Req();
            r.host = host == null ? "127.0.0.1" : host.replaceAll(":\\d+$", "");
            byte[] body = read(ex.getRequestBody());
            parseForm(uri.getRawQuery(), r);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body, type, r);
            else parseForm(new String(body, StandardCharsets.UTF_8), r);
            synchronized (state) {
                if (path.equals("/suit1.php") || path.equals("/index.php")) api(ex, r);
                else if (path.startsWith("/index.php/Home/Content/index/id/")) agreement(ex, path.substring(33));
                else if (path.equals("/appstore/bank/card/query")) bankCard(ex, r.v("card"));
                else file(ex, URLDecoder.decode(path.substring(1), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private void api(HttpExchange ex, Req r) throws Exception {
        String act = r.v("act");
        if (act == null || !apis.containsKey(act)) for (String v : r.p.values()) if (apis.containsKey(v)) act = v;
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) for (String c : cookie.split(";\\s*"))
            if (c.startsWith("PHPSESSID=")) r.uid = state.sessions.get(c.substring(10));
        System.out.println("[shop] " + act + " " + r.p + (r.files.isEmpty() ? "" : " files " + r.files.keySet()));
        Rec res = act == null || !apis.containsKey(act) ? fail("未知接口") : apis.get(act).call(r);
        if (r.newSession != null) ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + r.newSession + "; Path=/");
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
    }

    /** uploadPic：type 1 需求 2 产品 3 头像/身份证 4 合同；file_1..file_8 全部返回，未传的为 "" */
    private Rec uploadPic(Req r) {
        String[] dirs = {"demand", "product", "user", "contract"};
        int type = "1234".indexOf(r.v("type") == null ? "x" : r.v("type"));
        Rec data = new Rec();
        int n = 0;
        for (int i = 1; i <= 8; i++) {
            byte[] b = r.files.get("file_" + i);
            String path = "";
            if (type >= 0 && b != null && b.length > 0) {
                String name = r.fileNames.get("file_" + i), ext = ".jpg";
                int dot = name.lastIndexOf('.');
                if (dot >= 0 && name.substring(dot).matches("\\.[A-Za-z0-9]{1,4}")) ext = name.substring(dot).toLowerCase();
                path = "Uploads/" + dirs[type] + "/" + state.next() + ext;
                state.files.put(path, b);
                n++;
            }
            data.put("file_" + i, path);
        }
        if (type < 0) return env(0, "上传类型错误", data);
        return n == 0 ? env(0, "请选择图片", data) : ok("上传成功", data);
    }

    private void agreement(HttpExchange ex, String id) throws Exception {
        JsonObject a = state.seed.getAsJsonObject("agreements").getAsJsonObject(id);
        if (a == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String title = a.get("title").getAsString();
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + a.get("body").getAsString() + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** 银行卡号查询（代替 apicloud.mob.com），按卡 BIN 表回答 */
    private void bankCard(HttpExchange ex, String card) throws Exception {
        Rec b = card == null ? null : state.bin(card);
        Rec res = b == null ? new Rec().with("retCode", 21401, "msg", "card not found")
                : new Rec().with("retCode", 200, "msg", "success", "result",
                new Rec().with("bank", b.s("bank"), "cardType", b.s("cardType"), "bin", b.s("prefix"), "cardNumber", card));
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
    }

    /** 上传的文件、种子图片（按名字生成的纯色 PNG）与新版安装包 */
    private void file(HttpExchange ex, String path) throws Exception {
        byte[] b = state.files.get(path);
        if (b == null && path.startsWith("Uploads/seed/")) {
            BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            int[] px = new int[160 * 160];
            Arrays.fill(px, Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
            img.setRGB(0, 0, 160, 160, px, 0, 160);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
        } else if (b == null && path.equals(state.seed.getAsJsonObject("version").get("apk").getAsString())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(state.seed.getAsJsonObject("version").get("name").getAsString().getBytes(StandardCharsets.UTF_8));
            }
            b = out.toByteArray();
        }
        if (b == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Req r) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) r.p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            else if (!kv.isEmpty()) r.p.put(URLDecoder.decode(kv, "UTF-8"), "");
        }
    }

    /** multipart/form-data：文本段进参数，带 filename 的段进文件 */
    private static void parseMultipart(byte[] b, String type, Req r) {
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, sep, 0);
        while (at >= 0) {
            int start = at + sep.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2;
            int end = indexOf(b, sep, start);
            if (end < 0) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, end - 2));
            String name = head.replaceAll("(?is).*[^e]name=\"([^\"]*)\".*", "$1");
            if (head.matches("(?is).*filename=\"[^\"]*\".*")) {
                r.files.put(name, content);
                r.fileNames.put(name, head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = end;
        }
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = from; i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }
}
