// Stand-in for the app's backend server: a small HTTP server on 127.0.0.1 that tests, the start
// command and CI start (the app never does); System property "sline.base.url" points the app at
// start()'s URL. State lives in memory, seeded from stubs/backend/seed.json; every answer is
// computed from that state and the request. Endpoints: UserApi, PlanApi, ExerciseApi, FindApi,
// OtherApi, StoreApi, one handler per path.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    /** 把一条状态变成回答里的样子 */
    public interface View {
        JSONObject of(JSONObject x) throws Exception;
    }

    /** 一个接口：由请求算出 result（JSONObject、JSONArray 或字符串；null 为没有 result） */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** 拒绝请求：回答 status "ERROR"，message 是 App 给用户看的话 */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    /** 一次请求：参数（上传的文件换成它的地址）、回答的 message 和 result 以外的顶层字段 */
    public static class Req {
        public final Map<String, String> p = new HashMap<>();
        public String message = "操作成功";
        public final JSONObject top = new JSONObject();

        public String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        public int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** memberKey 对应的会员，没有时为 null */
        public JSONObject member() {
            return s("memberKey").isEmpty() ? null : find("members", "memberKey", s("memberKey"));
        }

        /** 必须登录的接口用：没有会员就拒绝 */
        public JSONObject me() {
            JSONObject m = member();
            if (m == null) throw new Refused("请先登录");
            return m;
        }
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    /** 全部状态：每类一个数组（members、plans、posts…） */
    public static JSONObject db;
    /** 手机号 -> 最近发出、还没用过的验证码 */
    public static final Map<String, String> codes = new HashMap<>();
    /** 上传的文件：路径 -> 内容 */
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final Random RND = new Random();
    static String base;

    // 占位内容：8x8 灰色 PNG、10 毫秒静音 WAV、一帧 16x16 的 H.264 MP4
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mM4gwMwDC0JAMg9mQGdaa52AAAAAElFTkSuQmCC");
    static final byte[] WAV = Base64.getDecoder().decode(
            "UklGRnQAAABXQVZFZm10IBAAAAABAAEAQB8AAEAfAAABAAgAZGF0YVAAAACAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICA"
            + "gICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgA==");
    static final byte[] MP4 = Base64.getDecoder().decode(
            "AAAAIGZ0eXBpc29tAAACAGlzb21pc28yYXZjMW1wNDEAAALqbW9vdgAAAGxtdmhkAAAAAAAAAAAAAAAAAAAD6AAAACgAAQAAAQAAAAAAAAAAAAAA"
            + "AAEAAAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAgAAAjl0cmFrAAAAXHRraGQAAAAD"
            + "AAAAAAAAAAAAAAABAAAAAAAAACgAAAAAAAAAAAAAAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAABAAAAAABAAAAAQAAAAAAAk"
            + "ZWR0cwAAABxlbHN0AAAAAAAAAAEAAAAoAAAAAAABAAAAAAGxbWRpYQAAACBtZGhkAAAAAAAAAAAAAAAAAAAyAAAAAgBVxAAAAAAALWhkbHIAAAAA"
            + "AAAAAHZpZGUAAAAAAAAAAAAAAABWaWRlb0hhbmRsZXIAAAABXG1pbmYAAAAUdm1oZAAAAAEAAAAAAAAAAAAAACRkaW5mAAAAHGRyZWYAAAAAAAAA"
            + "AQAAAAx1cmwgAAAAAQAAARxzdGJsAAAAuHN0c2QAAAAAAAAAAQAAAKhhdmMxAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAAAABAAEABIAAAASAAAAAAA"
            + "AAABDExhdmMgbGlieDI2NAAAAAAAAAAAAAAAAAAAAAAAAAAAGP//AAAALmF2Y0MBQsAK/+EAFmdCwArZHsBEAAADAAQAAAMAyDxImSABAAVoy4PL"
            + "IAAAABBwYXNwAAAAAQAAAAEAAAAUYnRydAAAAAAAAAooAAAKKAAAABhzdHRzAAAAAAAAAAEAAAABAAACAAAAABxzdHNjAAAAAAAAAAEAAAABAAAA"
            + "AQAAAAEAAAAUc3RzegAAAAAAAAANAAAAAQAAABRzdGNvAAAAAAAAAAEAAAMaAAAAPXVkdGEAAAA1bWV0YQAAAAAAAAAhaGRscgAAAAAAAAAAbWRp"
            + "cmFwcGwAAAAAAAAAAAAAAAAIaWxzdAAAAAhmcmVlAAAAFW1kYXQAAAAJZYiECvJigAF8");

    /** 每个 JVM 只启动一次，返回 "http://127.0.0.1:PORT/" */
    public static synchronized String start() {
        if (base != null) return base;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            base = url;
            reset();
            UserApi.register();
            PlanApi.register();
            ExerciseApi.register();
            FindApi.register();
            OtherApi.register();
            StoreApi.register();
            server.createContext("/", Backend::serve);
            // 从守护线程里启动：服务线程随之成为守护线程，不拦着 JVM 退出
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
        log("listening at " + base);
        return base;
    }

    /** 回到种子数据：每个测试从同一份状态开始 */
    public static synchronized void reset() {
        try {
            String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), UTF_8);
            db = new JSONObject(seed.replace("${base}", base));
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: no seed data", e);
        }
        codes.clear();
        uploads.clear();
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    static void on(String path, Handler h) {
        ROUTES.put(norm(path), h);
    }

    /** 路径去掉开头的 "/"，连续的 "/" 并成一个（10023 的路径里有 "//"） */
    static String norm(String path) {
        return path.replaceAll("/+", "/").replaceFirst("^/", "");
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    static void serve(HttpExchange ex) throws IOException {
        String path = norm(ex.getRequestURI().getPath());
        byte[] body;
        String type;
        if ("GET".equals(ex.getRequestMethod())) {
            String page = answerPage(path, ex.getRequestURI().getQuery());
            // 上传的文件在锁里写进 uploads，也在锁里读
            synchronized (Backend.class) {
                body = page != null ? page.getBytes(UTF_8) : file(path);
            }
            type = typeOf(path);
        } else {
            body = answer(path, ex.getRequestHeaders().getFirst("Content-Type"), read(ex.getRequestBody())).getBytes(UTF_8);
            type = "application/json; charset=UTF-8";
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /** 商城的 H5 页面（StoreApi.page），由状态算出 */
    static synchronized String answerPage(String path, String query) {
        try {
            return StoreApi.html(path, query);
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** 处理一个 POST，回答信封 {"status","message","result"} */
    static synchronized String answer(String path, String contentType, byte[] body) {
        Req r = new Req();
        JSONObject out = new JSONObject();
        try {
            params(r.p, contentType == null ? "" : contentType, body);
            Handler h = ROUTES.get(path);
            if (h == null) throw new Refused("没有这个接口：" + path);
            Object result = h.handle(r);
            out.put("status", "NORMAL").put("message", r.message).put("result", result);
            for (String k : keys(r.top)) out.put(k, r.top.get(k));
        } catch (Refused e) {
            out = o("status", "ERROR", "message", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = o("status", "ERROR", "message", "服务器开小差了：" + e);
        }
        log(path + " " + r.p + " -> " + out.optString("status") + " " + out.optString("message"));
        return out.toString();
    }

    /** 读请求参数：JSON（平的字符串对象）、表单或 multipart（文件存下，参数值换成它的地址） */
    static void params(Map<String, String> p, String type, byte[] body) throws Exception {
        String text = new String(body, UTF_8);
        if (type.startsWith("application/json")) {
            JSONObject j = new JSONObject(text.isEmpty() ? "{}" : text);
            for (String k : keys(j)) p.put(k, j.optString(k));
        } else if (type.startsWith("multipart/form-data")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!b.find()) throw new Refused("请求格式不对");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                String name = attr(part, "name"), file = attr(part, "filename");
                if (head < 0 || name == null) continue;
                byte[] data = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(ISO_8859_1);
                if (file == null) {
                    p.put(name, new String(data, UTF_8));
                } else {
                    String path = "upload/" + (uploads.size() + 1) + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : "");
                    uploads.put(path, data);
                    p.put(name, base + path);
                }
            }
        } else if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static String attr(String part, String key) {
        int end = part.indexOf("\r\n\r\n");
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(end < 0 ? part : part.substring(0, end));
        return m.find() ? new String(m.group(1).getBytes(ISO_8859_1), UTF_8) : null;
    }

    /** GET：上传的文件、数据里的图片和音视频（占位内容）、H5 页面 */
    static byte[] file(String path) {
        if (uploads.containsKey(path)) return uploads.get(path);
        String type = typeOf(path);
        if (path.startsWith("media/")) {
            return type.startsWith("image/") ? PNG : type.startsWith("audio/") ? WAV : type.startsWith("video/") ? MP4 : null;
        }
        return path.startsWith("h5/") ? ("<html><body><h1>" + path + "</h1></body></html>").getBytes(UTF_8) : null;
    }

    static String typeOf(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "wav": case "mp3": case "aac": case "amr": case "m4a": return "audio/wav";
            case "mp4": case "3gp": case "mov": return "video/mp4";
            case "htm": case "html": return "text/html; charset=UTF-8";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- 状态

    static List<String> keys(JSONObject o) {
        List<String> l = new ArrayList<>();
        o.keys().forEachRemaining(l::add);
        return l;
    }

    static JSONArray array(String kind) {
        JSONArray a = db.optJSONArray(kind);
        if (a == null) put(db, kind, a = new JSONArray());
        return a;
    }

    public static List<JSONObject> all(String kind) {
        JSONArray a = array(kind);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    public static List<JSONObject> where(String kind, Predicate<JSONObject> f) {
        return all(kind).stream().filter(f).collect(Collectors.toList());
    }

    public static JSONObject find(String kind, String key, String value) {
        for (JSONObject o : all(kind)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    /** 加一条，idKey 取这一类里最大编号加一 */
    static JSONObject add(String kind, String idKey, JSONObject item) {
        int max = 0;
        for (JSONObject o : all(kind)) max = Math.max(max, o.optInt(idKey));
        put(item, idKey, String.valueOf(max + 1));
        array(kind).put(item);
        return item;
    }

    static boolean eq(JSONObject o, String key, String value) {
        return o.optString(key).equals(value);
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value instanceof Number ? String.valueOf(value) : value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** o("k1", v1, "k2", v2…)：数字一律写成字符串，null 不写 */
    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    /** 从 src 抄出这些字段（没有的写 ""） */
    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) put(o, k, src.optString(k));
        return o;
    }

    /** 第 page 页（从 1 起），每页 size 条 */
    static List<JSONObject> page(List<JSONObject> rows, int page, int size) {
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
        return rows.subList(from, Math.min(rows.size(), from + Math.max(0, size)));
    }

    /** 页数 */
    static int pages(int rows, int size) {
        return size <= 0 ? 0 : (rows + size - 1) / size;
    }

    static JSONArray map(List<JSONObject> rows, View f) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject x : rows) a.put(f.of(x));
        return a;
    }

    static Set<String> distinct(List<JSONObject> rows, String key) {
        return rows.stream().map(x -> x.optString(key)).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    static int sum(List<JSONObject> rows, String key) {
        return rows.stream().mapToInt(x -> (int) x.optDouble(key, 0)).sum();
    }

    // ---------------------------------------------------------------- 时间

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd" 的毫秒数，不是时间时为 0 */
    /** 记录分组的日子，App 要的 "MM月dd日" 格式（不带年） */
    static String recordDay(String time) {
        return time.substring(5, 7) + "月" + time.substring(8, 10) + "日";
    }

    static long ms(String time) {
        try {
            return new SimpleDateFormat(time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 列表里显示的时间：刚刚、N分钟前、N小时前、MM-dd 或 yyyy-MM-dd */
    static String ago(String time) {
        long m = (System.currentTimeMillis() - ms(time)) / 60000;
        if (m < 1) return "刚刚";
        if (m < 60) return m + "分钟前";
        if (m < 24 * 60) return m / 60 + "小时前";
        return time.startsWith(today().substring(0, 4)) ? time.substring(5, 10) : time.substring(0, 10);
    }

    // ---------------------------------------------------------------- 公用的视图

    /** 新的在前 */
    static final Comparator<JSONObject> NEWEST = Comparator.comparing((JSONObject x) -> x.optString("addTime")).reversed();

    /** 某处（find、store）的广告 */
    static JSONArray ads(String place) throws Exception {
        return map(where("ads", x -> eq(x, "place", place)), x -> pick(x, "adHref", "adType", "adContent", "adPicture", "adTitle"));
    }

    /** 会员的公开信息 */
    static JSONObject who(String mmId) {
        JSONObject m = find("members", "mmId", mmId);
        return m == null ? o("mmId", mmId, "netName", "", "memberLogo", "", "sex", "1") : pick(m, "mmId", "netName", "memberLogo", "sex");
    }

    static List<JSONObject> likes(String kind, String id) {
        return where("likes", x -> eq(x, "kind", kind) && eq(x, "targetId", id));
    }

    static boolean liked(String kind, String id, JSONObject viewer) {
        return viewer != null && likes(kind, id).stream().anyMatch(x -> eq(x, "mmId", viewer.optString("mmId")));
    }

    static List<JSONObject> comments(String kind, String id) {
        return where("comments", x -> eq(x, "kind", kind) && eq(x, "targetId", id));
    }

    /** 会员的训练记录（带训练时长的动态：计划训练、视频训练） */
    static List<JSONObject> trainings(String mmId) {
        return where("posts", x -> eq(x, "mmId", mmId) && x.optInt("time") > 0);
    }

    /** 一条动态，带作者、点赞、评论、话题和 @ 的人；viewer 决定 goodFlag */
    static JSONObject post(JSONObject p, JSONObject viewer) throws Exception {
        JSONObject v = new JSONObject(p.toString());
        v.remove("themes");
        v.remove("toMembers");
        JSONObject author = find("members", "mmId", p.optString("mmId")), w = who(p.optString("mmId"));
        for (String k : keys(w)) v.put(k, w.get(k));
        put(v, "imageDynamic", author == null ? "" : author.optString("imageDynamic"));
        String id = p.optString("achieveId");
        put(v, "goodNum", likes("achieve", id).size());
        put(v, "goodFlag", liked("achieve", id, viewer) ? "1" : "0");
        put(v, "commentNum", comments("achieve", id).size());
        put(v, "formatTime", ago(p.optString("addTime")));
        put(v, "formartTime", ago(p.optString("addTime")));
        put(v, "add_time", ms(p.optString("addTime")));
        JSONObject plan = find("plans", "id", p.optString("planListId"));
        JSONObject album = find("albums", "id", p.optString("exeId"));
        put(v, "planListName", plan != null ? plan.optString("planListName") : album != null ? album.optString("courseName") : "");
        JSONArray themes = new JSONArray(), to = new JSONArray();
        JSONArray ids = p.optJSONArray("themes");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject t = find("topics", "themeId", ids.optString(i));
            if (t != null) themes.put(o("themeId", t.optString("themeId"), "themeTitle", t.optString("themeTitle"), "add_time", t.optString("addTime")));
        }
        ids = p.optJSONArray("toMembers");
        for (int i = 0; ids != null && i < ids.length(); i++) to.put(pick(who(ids.optString(i)), "mmId", "netName"));
        return v.put("themeIdList", themes).put("toMemberIdList", to);
    }
}
