// Replacement for the decor-site backend (mapi./app.decor-site.example) that cannot be had: every answer is computed from stubs/server/seed.json plus the changes made since start.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Backend {

    /** Issued verification codes, key "phone:type" (also in System property "stubs.code.<phone>.<type>" and printed). */
    public static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final Map<String, Long> codeTime = new HashMap<>();
    static final String HOST = "http://mapi.decor-site.example";
    static final String[] STAGES = {"kgdj", "sdgz", "nwg", "mg", "yq", "az", "ys"};
    static JSONObject db;
    static File dir, upDir;
    static HttpServer server;
    static final Random RND = new Random();

    static class Fail extends RuntimeException {
        Fail(String m) { super(m); }
    }

    interface H { Object run(Req r) throws Exception; }

    static final Map<String, H> M = new HashMap<>();

    static class Req {
        final Map<String, List<String>> p = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();
        String ip = "";
        String get(String k) {
            List<String> v = p.get(k);
            if (v != null) for (String s : v) if (!s.isEmpty()) return s;
            return "";
        }
        int num(String k, int d) {
            try { return Integer.parseInt(get(k).trim()); } catch (NumberFormatException e) { return d; }
        }
        void add(String k, String v) { p.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }
    }

    public static synchronized void start() throws Exception {
        if (server != null) return;
        dir = new File(System.getProperty("stubs.dir", "stubs"));
        db = new JSONObject(new String(Files.readAllBytes(new File(dir, "server/seed.json").toPath()), StandardCharsets.UTF_8));
        upDir = Files.createTempDirectory("stubs-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("stubs.http.port", 80)), 0);
        server.createContext("/", Backend::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-backend"); t.setDaemon(true); return t; }));
        server.start();
    }

    static void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/img/")) {
                body = placeholder(path.substring(5));
                type = "image/png";
            } else if (path.startsWith("/upload/") || path.startsWith("/download/")) {
                File f = new File(path.startsWith("/upload/") ? upDir : new File(dir, "server/files"), new File(path).getName());
                if (f.isFile()) body = Files.readAllBytes(f.toPath());
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            } else if (path.endsWith("/upapp.php") || path.endsWith("/index.php")) {
                Req r = parse(x);
                body = call(path.endsWith("/upapp.php") ? "upapp.php" : r.get("method"), r).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
        }
        x.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            x.sendResponseHeaders(404, -1);
        } else {
            x.sendResponseHeaders(200, body.length);
            try (OutputStream o = x.getResponseBody()) { o.write(body); }
        }
        x.close();
    }

    static JSONObject call(String method, Req r) {
        H h = M.get(method.isEmpty() && !r.get("devid").isEmpty() ? "device" : method);
        synchronized (Backend.class) {
            try {
                if (h == null) throw new Fail("未知的方法: " + method);
                Object o = h.run(r);
                return o instanceof JSONObject ? (JSONObject) o : ok(o, "操作成功");
            } catch (Fail f) {
                return o("result", 0, "msg", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                return o("result", 0, "msg", "服务器错误");
            }
        }
    }

    // ---------------------------------------------------------------- request parsing

    static Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        r.ip = x.getRemoteAddress().getAddress().getHostAddress();
        form(x.getRequestURI().getRawQuery(), r);
        byte[] b = x.getRequestBody().readAllBytes();
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (m.find()) multipart(b, m.group(1), r);
        } else if (b.length > 0) {
            form(new String(b, StandardCharsets.ISO_8859_1), r);
        }
        return r;
    }

    static void form(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            r.add(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static void multipart(byte[] b, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
        for (int i = indexOf(b, sep, 0); i >= 0; ) {
            int start = i + sep.length + 2, next = indexOf(b, sep, start), head = indexOf(b, crlf2, start);
            if (next < 0 || head < 0 || head > next) break;
            String h = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
            Matcher m = name.matcher(h);
            if (h.contains("filename=")) r.files.add(content);
            else if (m.find()) r.add(m.group(1), new String(content, StandardCharsets.UTF_8));
            i = next;
        }
    }

    static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- images

    static final Map<String, byte[]> PNGS = new ConcurrentHashMap<>();

    /** "rrggbb.png" or "rrggbb-WxH.png": one solid rectangle of that colour. */
    static byte[] placeholder(String name) throws IOException {
        Matcher m = Pattern.compile("([0-9a-fA-F]{6})(?:-(\\d{1,4})x(\\d{1,4}))?\\.png").matcher(name);
        if (!m.matches()) return null;
        byte[] cached = PNGS.get(name);
        if (cached != null) return cached;
        int w = m.group(2) == null ? 100 : Math.min(1024, Math.max(1, Integer.parseInt(m.group(2))));
        int h = m.group(3) == null ? 100 : Math.min(1024, Math.max(1, Integer.parseInt(m.group(3))));
        int rgb = Integer.parseInt(m.group(1), 16);
        byte[] row = new byte[1 + 3 * w];
        for (int i = 0; i < w; i++) {
            row[1 + 3 * i] = (byte) (rgb >> 16);
            row[2 + 3 * i] = (byte) (rgb >> 8);
            row[3 + 3 * i] = (byte) rgb;
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            for (int y = 0; y < h; y++) d.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        PNGS.put(name, out.toByteArray());
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream o, String t, byte[] d) throws IOException {
        byte[] tb = t.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 c = new CRC32();
        c.update(tb);
        c.update(d);
        o.write(ByteBuffer.allocate(4).putInt(d.length).array());
        o.write(tb);
        o.write(d);
        o.write(ByteBuffer.allocate(4).putInt((int) c.getValue()).array());
    }

    // ---------------------------------------------------------------- data helpers

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject put(JSONObject j, String k, Object v) {
        try {
            return j.put(k, v);
        } catch (org.json.JSONException e) {
            throw new Fail("参数错误");
        }
    }

    static JSONObject ok(Object data, String msg) {
        JSONObject j = o("result", 1, "msg", msg);
        if (data != null) put(j, "data", data);
        return j;
    }

    static List<JSONObject> all(String k) {
        JSONArray a = db.optJSONArray(k);
        if (a == null) put(db, k, a = new JSONArray());
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    static List<JSONObject> where(String k, Predicate<JSONObject> p) {
        List<JSONObject> l = all(k);
        l.removeIf(p.negate());
        return l;
    }

    static JSONObject find(String k, String f, String v) {
        for (JSONObject j : all(k)) if (j.optString(f).equals(v)) return j;
        return null;
    }

    /** Publishes a release under the seed's version entry, as the update check then finds it. */
    public static synchronized void release(int versionCode, String versionName) {
        put(db.optJSONObject("version"), "versionCode", versionCode);
        put(db.optJSONObject("version"), "versionName", versionName);
    }

    /** The stored rows of a table as JSON text (for tests checking what a job stored). */
    public static synchronized String rows(String k) { return db == null || db.optJSONArray(k) == null ? "[]" : db.optJSONArray(k).toString(); }

    static void add(String k, JSONObject j) {
        all(k);
        db.optJSONArray(k).put(j);
    }

    static boolean remove(String k, Predicate<JSONObject> p) {
        JSONArray n = new JSONArray();
        List<JSONObject> l = all(k);
        for (JSONObject j : l) if (!p.test(j)) n.put(j);
        put(db, k, n);
        return n.length() != l.size();
    }

    static String nextId(String k, String f) {
        long m = 0;
        for (JSONObject j : all(k)) m = Math.max(m, j.optLong(f));
        return String.valueOf(m + 1);
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static List<JSONObject> desc(List<JSONObject> l, ToLongFunction<JSONObject> key) {
        l.sort(Comparator.comparingLong(key).reversed());
        return l;
    }

    static JSONArray page(Req r, List<JSONObject> l, Function<JSONObject, JSONObject> f, boolean zeroBased) {
        int size = Math.max(1, r.num("pagesize", 20)), p = r.num("page", zeroBased ? 0 : 1);
        int from = zeroBased ? Math.max(0, p) * size : (Math.max(1, p) - 1) * size;
        JSONArray a = new JSONArray();
        for (int i = from; i < Math.min(l.size(), from + size); i++) a.put(f.apply(l.get(i)));
        return a;
    }

    static JSONArray list(List<JSONObject> l, Function<JSONObject, JSONObject> f) {
        JSONArray a = new JSONArray();
        for (JSONObject j : l) a.put(f.apply(j));
        return a;
    }

    static boolean has(String kw, String... texts) {
        if (kw.trim().isEmpty()) return false;
        for (String t : texts) if (t != null && t.toLowerCase().contains(kw.trim().toLowerCase())) return true;
        return false;
    }

    static String uid(Req r) { return r.get("u_id"); }

    static JSONObject me(Req r) {
        JSONObject u = uid(r).isEmpty() ? null : find("users", "u_id", uid(r));
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    static String city(Req r) {
        String c = r.get("city_id");
        if (!c.isEmpty() && !c.equals("null")) return c;
        JSONObject ci = find("cities", "c_key", r.get("city"));
        return ci != null ? ci.optString("c_id") : "11";
    }

    static String cityName(String id) {
        JSONObject c = find("cities", "c_id", id);
        return c == null ? "" : c.optString("c_name");
    }

    static JSONObject dict(String group, String kind, Object id) {
        JSONArray a = db.optJSONObject(group).optJSONArray(kind);
        for (int i = 0; i < a.length(); i++)
            if (a.optJSONObject(i).optString("id").equals(String.valueOf(id))) return a.optJSONObject(i);
        return null;
    }

    static String label(String group, String kind, Object id) {
        JSONObject d = dict(group, kind, id);
        return d == null ? "" : d.optString("name");
    }

    /** Dictionary entries as {id,name}; ids as strings (Category, BaseStyle) or numbers (ID_Name_Beam). */
    static JSONArray dictList(String group, String kind, String csv, boolean strIds) {
        JSONArray out = new JSONArray(), a = db.optJSONObject(group).optJSONArray(kind);
        List<String> want = csv == null ? null : Arrays.asList(csv.split("\\s*,\\s*"));
        for (int i = 0; i < a.length(); i++) {
            JSONObject d = a.optJSONObject(i);
            if (want != null && !want.contains(d.optString("id"))) continue;
            out.put(o("id", strIds ? d.optString("id") : d.opt("id"), "name", d.optString("name")));
        }
        return out;
    }

    static String name(JSONObject u) {
        return u.optString("u_realname").isEmpty() ? u.optString("u_nickname") : u.optString("u_realname");
    }

    static String nick(JSONObject u) {
        return u.optString("u_nickname").isEmpty() ? u.optString("u_realname") : u.optString("u_nickname");
    }

    static boolean follows(String u, String dp) {
        return !where("follows", f -> f.optString("u_id").equals(u) && f.optString("dp_id").equals(dp)).isEmpty();
    }

    static int count(String k, String f, String v) { return where(k, j -> j.optString(f).equals(v)).size(); }

    static JSONObject user(JSONObject u, boolean self) {
        String id = u.optString("u_id");
        JSONObject j = o("u_id", id, "u_type", u.optInt("u_type"), "u_nickname", u.optString("u_nickname"),
                "u_realname", u.optString("u_realname"), "u_avatar", u.optString("u_avatar"),
                "im_id", id, "im_nickname", nick(u), "im_avatar", u.optString("u_avatar"));
        if (self) {
            put(j, "phone", u.optString("phone"));
            put(j, "u_level", dict("dict", "level", u.opt("u_level")));
        }
        return j;
    }

    static JSONArray honors(String uid) {
        return list(where("honors", h -> h.optString("u_id").equals(uid)), h -> o("h_id", h.optInt("h_id"), "h_name", h.optString("h_name")));
    }

    static JSONObject expert(JSONObject u, String viewer) {
        String id = u.optString("u_id");
        return o("dp_id", id, "dp_type", String.valueOf(u.optInt("u_type")), "is_attention", follows(viewer, id) ? "1" : "0",
                "dp_name", name(u), "dp_avatar", u.optString("u_avatar"), "dp_works_count", String.valueOf(count("cases", "dp_id", id)),
                "dp_consult_count", String.valueOf(u.optInt("consult")), "dp_attention_count", String.valueOf(count("follows", "dp_id", id)),
                "dp_experience", label("dict", "experience", u.optString("u_experience_id")),
                "dp_charging_standard", label("dict", "charging_standard", u.optString("u_charging_standard_id")),
                "dp_city", cityName(u.optString("city_id")), "dp_title", u.optString("u_title"), "dp_SchoolTag", u.optString("u_SchoolTag"),
                "dp_major", u.optString("u_major"), "dp_introduce", u.optString("u_introduce"),
                "dp_skilled_style", dictList("dict", "style", u.optString("u_skilled_style_ids"), true),
                "dp_skilled_space", dictList("dict", "space", u.optString("u_skilled_space_ids"), true), "dp_honor", honors(id));
    }

    static JSONObject expertById(String id) {
        JSONObject u = find("users", "u_id", id);
        if (u == null || u.optInt("u_type") < 1) throw new Fail("该专家不存在");
        return u;
    }

    static long metric(JSONObject u, String sort) {
        String id = u.optString("u_id");
        switch (sort) {
            case "consult": return u.optInt("consult");
            case "attention": return count("follows", "dp_id", id);
            case "works": return count("cases", "dp_id", id);
            case "experience": return u.optLong("u_experience_id");
            default: return u.optLong("created");
        }
    }

    static List<JSONObject> experts(int type, String city) {
        return where("users", u -> u.optInt("u_type") == type && u.optString("city_id").equals(city));
    }

    /** One object carrying the keys of NeighborHouse, FindCaseModel and FavCase. */
    static JSONObject caseOut(JSONObject c) {
        JSONObject a = find("users", "u_id", c.optString("dp_id"));
        String an = a == null ? "" : name(a), ht = label("case_dict", "house_type", c.optString("house_type_id"));
        String id = c.optString("c_id"), dp = c.optString("dp_id"), cm = c.optString("community"), pr = c.optString("price");
        return o("case_id", id, "dp_id", dp, "case_community_name", cm, "case_house_type", ht, "case_author_name", an,
                "case_price", pr, "case_thumb", c.optString("thumb"), "n_thumb_big", c.optString("thumb_big"),
                "c_id", id, "c_name", c.optString("c_name"), "c_thumb", c.optString("thumb"), "c_thumb_big", c.optString("thumb_big"),
                "c_community_name", cm, "c_house_type", ht, "c_total_price", pr, "c_author_name", an, "c_dp_id", dp);
    }

    static boolean caseHas(JSONObject c, String kw) {
        JSONObject a = find("users", "u_id", c.optString("dp_id"));
        return has(kw, c.optString("c_name"), c.optString("community"), a == null ? "" : name(a),
                label("case_dict", "style", c.optString("style_id")), label("case_dict", "house_type", c.optString("house_type_id")));
    }

    static boolean expertHas(JSONObject u, String kw) {
        return has(kw, u.optString("u_realname"), u.optString("u_nickname"), u.optString("u_title"), u.optString("u_introduce"),
                dictList("dict", "style", u.optString("u_skilled_style_ids"), true).toString());
    }

    static JSONObject good(JSONObject g, String viewer, boolean detail) {
        String id = g.optString("g_id");
        JSONObject j = o("g_id", id, "g_title", g.optString("g_title"), "g_price", g.optString("g_price"), "g_cover", g.optString("g_cover"),
                "g_cover_width", g.opt("g_cover_width"), "g_cover_height", g.opt("g_cover_height"),
                "g_collected_count", String.valueOf(count("goods_favs", "g_id", id)));
        if (detail) {
            JSONArray rec = new JSONArray(), ids = g.optJSONArray("recommend");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject x = find("goods", "g_id", ids.optString(i));
                if (x != null) rec.put(good(x, viewer, false));
            }
            put(j, "g_pics", g.optJSONArray("g_pics") == null ? new JSONArray() : g.optJSONArray("g_pics"));
            put(j, "is_collected", goodFav(viewer, id) ? "1" : "0");
            for (String k : new String[]{"g_exp_store", "g_rich_text_detail", "g_tel", "g_freeshipping", "g_parameters"}) put(j, k, g.optString(k));
            put(j, "g_recommend", rec);
        }
        return j;
    }

    static boolean goodFav(String u, String g) {
        return !where("goods_favs", f -> f.optString("u_id").equals(u) && f.optString("g_id").equals(g)).isEmpty();
    }

    static String parentCat(String id) {
        JSONObject c = find("categories", "id", id);
        return c == null ? "" : c.optString("parent_id");
    }

    static String catName(String id) {
        JSONObject c = find("categories", "id", id);
        return c == null ? "" : c.optString("name");
    }

    static JSONObject order(JSONObject od) {
        JSONObject g = find("goods", "g_id", od.optString("g_id"));
        double price = g == null ? 0 : Double.parseDouble(g.optString("g_price", "0"));
        return o("o_id", od.optString("o_id"), "o_number", od.optString("o_number"), "g_id", od.optString("g_id"),
                "o_g_cover", g == null ? "" : g.optString("g_cover"), "o_g_title", g == null ? "" : g.optString("g_title"),
                "o_g_desc", od.optString("o_g_desc"), "o_g_quantity", od.optString("o_g_quantity"),
                "o_total_amount", String.format(java.util.Locale.ROOT, "%.2f", price * od.optInt("o_g_quantity", 1)), "o_status", od.optString("o_status"),
                "o_progress", od.optString("o_progress"), "o_invoice_title", od.optString("o_invoice_title"));
    }

    static JSONObject site(Req r, String conId) {
        String u = me(r).optString("u_id");
        JSONObject s = find("sites", "con_id", conId);
        if (s == null || !(s.optString("owner").equals(u) || inArr(s.optJSONArray("experts"), u))) throw new Fail("工地不存在");
        return s;
    }

    static JSONObject diary(JSONObject d, boolean detail) {
        JSONObject a = find("users", "u_id", d.optString("u_id"));
        List<JSONObject> rs = desc(where("diary_replies", x -> x.optString("d_id").equals(d.optString("d_id"))), x -> x.optLong("dr_time"));
        JSONObject j = o("d_id", d.optString("d_id"), "u_id", d.optString("u_id"), "d_subject", d.optString("d_subject"),
                "d_addtime", d.optString("d_addtime"), "d_views", d.optString("d_views"), "d_replies", String.valueOf(rs.size()),
                "d_author_name", a == null ? "" : nick(a), "d_nickname", a == null ? "" : nick(a), "d_author_avatar", a == null ? "" : a.optString("u_avatar"));
        if (!rs.isEmpty()) {
            JSONObject x = rs.get(0), ra = find("users", "u_id", x.optString("u_id"));
            put(j, "dr_id", x.optString("dr_id"));
            put(j, "dr_time", x.optString("dr_time"));
            put(j, "dr_content", x.optString("dr_content"));
            put(j, "dr_author_name", ra == null ? "" : nick(ra));
            put(j, "dr_author_avatar", ra == null ? "" : ra.optString("u_avatar"));
        }
        if (detail) put(j, "d_content", d.optString("d_content"));
        return j;
    }

    static String issue(String phone, String type) {
        String code = String.format("%06d", RND.nextInt(1000000));
        CODES.put(phone + ":" + type, code);
        codeTime.put(phone + ":" + type, now());
        System.setProperty("stubs.code." + phone + "." + type, code);
        System.out.println("[stubs] verification code phone=" + phone + " type=" + type + " code=" + code);
        return code;
    }

    static void checkCode(String phone, String type, String code) {
        String k = phone + ":" + type;
        Long t = codeTime.get(k);
        if (code.isEmpty() || !code.equals(CODES.get(k)) || t == null || now() - t > 600) throw new Fail("验证码错误或已过期");
        CODES.remove(k);
        codeTime.remove(k);
        System.clearProperty("stubs.code." + phone + "." + type);
    }

    static String phone11(String p) {
        if (!p.matches("\\d{11}")) throw new Fail("请输入正确的手机号");
        return p;
    }

    static String need(Req r, String k, String msg) {
        String v = r.get(k).trim();
        if (v.isEmpty()) throw new Fail(msg);
        return v;
    }

    static JSONObject toggle(Req r, String coll, String key, String id, String on, String off) {
        String u = me(r).optString("u_id");
        String op = r.get("op_type");
        remove(coll, f -> f.optString("u_id").equals(u) && f.optString(key).equals(id));
        if (op.equals("1")) add(coll, o("u_id", u, key, id, "time", now()));
        else if (!op.equals("0")) throw new Fail("参数错误");
        return o("result", 1, "msg", op.equals("1") ? on : off);
    }

    static JSONObject schedule(JSONObject s) {
        JSONObject j = o("con_id", s.optString("con_id")), st = s.optJSONObject("stages");
        for (String k : STAGES) {
            JSONObject v = st.optJSONObject(k);
            put(j, "stage_" + k, o("starttime", v == null ? 0 : v.optLong("starttime"), "endtime", v == null ? 0 : v.optLong("endtime")));
        }
        return j;
    }

    // ---------------------------------------------------------------- methods

    static {
        M.put("upapp.php", r -> {
            JSONObject v = db.optJSONObject("version");
            if (!r.get("app").equals(v.optString("app"))) throw new Fail("未知的应用");
            return o("result", 1, "msg", "", "app", v.optString("app"), "versionCode", v.optInt("versionCode"), "versionName", v.optString("versionName"),
                    "url", "http://app.decor-site.example/download/" + v.optString("file"), "desc", v.optString("desc"), "force", v.optInt("force"));
        });
        M.put("device", r -> {
            remove("devices", d -> d.optString("devid").equals(r.get("devid")) && d.optString("app_src").equals(r.get("app_src")));
            add("devices", o("devid", r.get("devid"), "app_src", r.get("app_src"), "app_channel", r.get("app_channel"),
                    "version", r.get("version"), "u_id", uid(r), "city", r.get("city"), "last_seen", now()));
            return o("result", 1, "msg", "ok");
        });
        M.put("home.getIp", r -> ok(r.ip, ""));
        M.put("home.getCityList", r -> ok(o("hot_city", list(where("cities", c -> c.optInt("hot") == 1), Backend::cityOut),
                "all_city", list(all("cities"), Backend::cityOut)), ""));
        M.put("home.getAdList", r -> ok(list(where("ads", a -> a.optString("city_id").isEmpty() || a.optString("city_id").equals(city(r))),
                a -> o("ad_img", a.optString("ad_img"), "ad_type", a.optString("ad_type"), "ad_url", a.optString("ad_url"),
                        "ad_title", a.optString("ad_title"), "ad_aboutid", a.optString("ad_aboutid"))), ""));
        M.put("home.getFeaturedDataList", r -> {
            JSONObject d = new JSONObject();
            String[] keys = {"designer", "pm", "supervisor"};
            for (int t = 1; t <= 3; t++) {
                List<JSONObject> l = desc(experts(t, city(r)), u -> u.optInt("consult"));
                put(d, keys[t - 1], list(l.subList(0, Math.min(4, l.size())), u -> o("dp_id", u.optString("u_id"),
                        "dp_type", u.optInt("u_type"), "dp_avatar", u.optString("u_avatar"), "dp_name", name(u))));
            }
            put(d, "good", list(where("goods", g -> g.optInt("deal") == 1), g -> good(g, uid(r), false)));
            return ok(d, "");
        });

        // users and accounts
        M.put("user.login", r -> {
            String n = r.get("u_name").trim();
            for (JSONObject u : all("users"))
                if (!n.isEmpty() && (n.equals(u.optString("phone")) || n.equals(u.optString("login_name")))
                        && u.optString("password").equalsIgnoreCase(r.get("password")))
                    return ok(user(u, true), "登录成功");
            throw new Fail("用户名或密码错误");
        });
        M.put("user.getCaptcha", r -> {
            String p = phone11(r.get("phone")), t = r.get("type");
            JSONObject owner = find("users", "phone", p);
            switch (t) {
                case "0": if (owner != null) throw new Fail("该手机号已注册"); break;
                case "1": if (owner == null) throw new Fail("该手机号未注册"); break;
                case "2": if (!p.equals(me(r).optString("phone"))) throw new Fail("手机号与当前账号不符"); break;
                case "3": if (owner != null && owner != me(r)) throw new Fail("该手机号已被其他账号绑定"); break;
                default: throw new Fail("参数错误");
            }
            issue(p, t);
            return o("result", 1, "msg", "验证码已发送");
        });
        M.put("user.register", r -> {
            String p = phone11(r.get("phone")), pw = need(r, "password", "请输入密码");
            checkCode(p, "0", r.get("code"));
            if (find("users", "phone", p) != null) throw new Fail("该手机号已注册");
            JSONObject u = o("u_id", nextId("users", "u_id"), "phone", p, "password", pw, "u_type", 0,
                    "u_nickname", "用户" + p.substring(7), "u_realname", "", "u_avatar", "", "city_id", city(r), "created", now());
            add("users", u);
            return ok(user(u, true), "注册成功");
        });
        M.put("user.findBackPassword", r -> {
            String p = phone11(r.get("phone")), pw = need(r, "password", "请输入密码");
            JSONObject u = find("users", "phone", p);
            if (u == null) throw new Fail("该手机号未注册");
            checkCode(p, "1", r.get("code"));
            put(u, "password", pw);
            return ok(user(u, true), "密码已重置");
        });
        M.put("user.updatePassword", r -> {
            JSONObject u = me(r);
            if (!u.optString("password").equalsIgnoreCase(r.get("pre_pwd"))) throw new Fail("原密码错误");
            put(u, "password", need(r, "password", "请输入新密码"));
            return o("result", 1, "msg", "密码修改成功");
        });
        M.put("user.updateUserInfo", r -> {
            JSONObject u = me(r);
            for (String k : new String[]{"u_nickname", "u_avatar", "u_realname"})
                if (r.p.containsKey(k)) put(u, k, r.get(k).equals("null") ? "" : r.get(k));
            if (r.p.containsKey("u_level")) {
                if (r.get("u_level").isEmpty()) u.remove("u_level");
                else if (dict("dict", "level", r.get("u_level")) == null) throw new Fail("参数错误");
                else put(u, "u_level", Integer.parseInt(r.get("u_level")));
            }
            return o("result", 1, "msg", "修改成功");
        });
        M.put("user.bindPhone", r -> {
            JSONObject u = me(r);
            String p = phone11(r.get("phone"));
            JSONObject owner = find("users", "phone", p);
            if (owner != null && owner != u) throw new Fail("该手机号已被其他账号绑定");
            checkCode(p, "3", r.get("code"));
            put(u, "phone", p);
            return ok(null, "绑定成功");
        });
        M.put("user.verifyCurrentPhone", r -> {
            checkCode(me(r).optString("phone"), "2", r.get("code"));
            return ok(null, "验证成功");
        });
        M.put("user.businessInfoSetting", r -> {
            JSONObject d = new JSONObject();
            for (String k : new String[]{"level", "experience", "charging_standard", "style", "space"}) put(d, k, dictList("dict", k, null, false));
            return ok(d, "");
        });
        M.put("user.getDetailInfo", r -> {
            JSONObject u = me(r);
            String id = u.optString("u_id");
            JSONObject j = user(u, false);
            put(j, "phone", u.optString("phone"));
            for (String k : new String[]{"u_title", "u_SchoolTag", "u_major", "u_introduce"}) put(j, k, u.optString(k));
            put(j, "u_city", cityName(u.optString("city_id")));
            put(j, "u_experience", dictList("dict", "experience", u.optString("u_experience_id"), false).optJSONObject(0));
            put(j, "u_charging_standard", dictList("dict", "charging_standard", u.optString("u_charging_standard_id"), false).optJSONObject(0));
            put(j, "u_skilled_style", dictList("dict", "style", u.optString("u_skilled_style_ids"), false));
            put(j, "u_skilled_space", dictList("dict", "space", u.optString("u_skilled_space_ids"), false));
            put(j, "u_honor", honors(id));
            put(j, "u_consule", String.valueOf(u.optInt("consult")));
            put(j, "u_attent", String.valueOf(count("follows", "dp_id", id)));
            put(j, "u_works", String.valueOf(count("cases", "dp_id", id)));
            return ok(j, "");
        });
        M.put("user.updateDetailInfo", r -> {
            JSONObject u = me(r);
            for (String k : new String[]{"u_SchoolTag", "u_major", "u_experience_id", "u_charging_standard_id", "u_skilled_style_ids", "u_skilled_space_ids", "u_introduce"})
                if (r.p.containsKey(k)) put(u, k, r.get(k));
            return o("result", 1, "msg", "保存成功");
        });
        M.put("user.getCertificateList", r -> ok(honors(me(r).optString("u_id")), ""));
        M.put("user.saveCertificate", r -> {
            String u = me(r).optString("u_id"), n = need(r, "honor_name", "请输入证书名称"), id = nextId("honors", "h_id");
            add("honors", o("h_id", Integer.parseInt(id), "u_id", u, "h_name", n));
            return ok(id, "添加成功");
        });
        M.put("user.deletCertificate", r -> {
            String u = me(r).optString("u_id");
            if (!remove("honors", h -> h.optString("u_id").equals(u) && h.optString("h_id").equals(r.get("h_id")))) throw new Fail("证书不存在");
            return ok(null, "删除成功");
        });
        M.put("chat.getUserInfoById", r -> {
            JSONObject u = find("users", "u_id", r.get("c_id"));
            if (u == null) throw new Fail("用户不存在");
            return ok(user(u, false), "");
        });
        M.put("chat.getUserInfoListById", r -> {
            JSONArray a = new JSONArray();
            for (String id : r.get("c_ids").split("\\s*,\\s*")) {
                JSONObject u = find("users", "u_id", id);
                if (u != null) a.put(user(u, false));
            }
            return ok(a, "");
        });

        // experts
        M.put("userExtend.conditionFilter", r -> ok(o("skilled_space", dictList("dict", "space", null, true), "skilled_style", dictList("dict", "style", null, true),
                "experience", dictList("dict", "experience", null, true), "charging_standard", dictList("dict", "charging_standard", null, true)), ""));
        M.put("userExtend.getDpListByFilter", r -> {
            String sp = r.get("skilled_space_id"), sy = r.get("skilled_style_id"), ex = r.get("experience_id"), ch = r.get("charging_standard_id");
            List<JSONObject> l = experts(r.num("type", 1), city(r));
            l.removeIf(u -> !sp.isEmpty() && !Arrays.asList(u.optString("u_skilled_space_ids").split(",")).contains(sp)
                    || !sy.isEmpty() && !Arrays.asList(u.optString("u_skilled_style_ids").split(",")).contains(sy)
                    || !ex.isEmpty() && !ex.equals(u.optString("u_experience_id"))
                    || !ch.isEmpty() && !ch.equals(u.optString("u_charging_standard_id")));
            return ok(page(r, desc(l, u -> metric(u, r.get("sort"))), u -> expert(u, uid(r)), false), "");
        });
        M.put("userExtend.getDetailById", r -> ok(expert(expertById(r.get("dp_id")), uid(r)), ""));
        M.put("userExtend.getBusinessIntroduceById", r -> ok(expert(expertById(r.get("dp_id")), uid(r)), ""));
        M.put("userExtend.attent", r -> {
            expertById(r.get("dp_id"));
            return toggle(r, "follows", "dp_id", r.get("dp_id"), "关注成功", "已取消关注");
        });
        M.put("im.askNum", r -> {
            String u = me(r).optString("u_id");
            JSONObject e = expertById(r.get("dp_id"));
            put(e, "consult", e.optInt("consult") + 1);
            add("consults", o("u_id", u, "dp_id", e.optString("u_id"), "time", now()));
            return ok(String.valueOf(e.optInt("consult")), "咨询已记录");
        });
        M.put("mine.attendedBusinessList", r -> {
            String u = me(r).optString("u_id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : desc(where("follows", f -> f.optString("u_id").equals(u)), f -> f.optLong("time"))) {
                JSONObject e = find("users", "u_id", f.optString("dp_id"));
                if (e != null && e.optInt("u_type") == r.num("type", 1)) l.add(e);
            }
            return ok(page(r, l, e -> expert(e, u), false), "");
        });
        M.put("mine.getCustomerAttendedMeList", r -> {
            String u = me(r).optString("u_id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : desc(where("follows", f -> f.optString("dp_id").equals(u)), f -> f.optLong("time"))) {
                JSONObject c = find("users", "u_id", f.optString("u_id"));
                if (c != null) l.add(c);
            }
            return ok(page(r, l, c -> o("cu_id", c.optString("u_id"), "cu_name", nick(c), "cu_avatar", c.optString("u_avatar"),
                    "cu_type", String.valueOf(c.optInt("u_type"))), false), "");
        });

        // cases
        M.put("caseAlbum.conditionFilter", r -> {
            JSONObject d = new JSONObject();
            for (String k : new String[]{"house_type", "style", "area", "total_price"}) put(d, k, dictList("case_dict", k, null, true));
            return ok(d, "");
        });
        M.put("caseAlbum.getListByFilter", r -> {
            List<JSONObject> l = where("cases", c -> c.optString("city_id").equals(city(r)));
            for (String k : new String[]{"house_type_id", "style_id", "area_id", "total_price_id"})
                if (!r.get(k).isEmpty()) l.removeIf(c -> !c.optString(k).equals(r.get(k)));
            return ok(page(r, desc(l, c -> c.optLong("time")), Backend::caseOut, false), "");
        });
        M.put("caseAlbum.getByDpId", r -> ok(page(r, desc(where("cases", c -> c.optString("dp_id").equals(r.get("dp_id"))), c -> c.optLong("time")),
                Backend::caseOut, false), ""));
        M.put("caseAlbum.getDetailById", r -> {
            JSONObject c = find("cases", "c_id", r.get("case_id"));
            if (c == null) throw new Fail("案例不存在");
            JSONObject a = find("users", "u_id", c.optString("dp_id"));
            boolean fav = !where("case_favs", f -> f.optString("u_id").equals(uid(r)) && f.optString("c_id").equals(c.optString("c_id"))).isEmpty();
            return ok(o("case_id", c.optString("c_id"), "c_name", c.optString("c_name"), "is_fav", fav ? "1" : "0", "dp_id", c.optString("dp_id"),
                    "dp_type", a == null ? "1" : String.valueOf(a.optInt("u_type")), "c_thumb_big", c.optString("thumb_big"),
                    "n_albums", c.optJSONArray("albums"), "c_albums", c.optJSONArray("albums")), "");
        });
        M.put("caseAlbum.collect", r -> {
            if (find("cases", "c_id", r.get("case_id")) == null) throw new Fail("案例不存在");
            return toggle(r, "case_favs", "c_id", r.get("case_id"), "收藏成功", "已取消收藏");
        });
        M.put("mine.collectedCaseList", r -> {
            String u = me(r).optString("u_id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : desc(where("case_favs", f -> f.optString("u_id").equals(u)), f -> f.optLong("time"))) {
                JSONObject c = find("cases", "c_id", f.optString("c_id"));
                if (c != null) l.add(c);
            }
            return ok(page(r, l, Backend::caseOut, false), "");
        });

        // decoration requirements and free services
        M.put("decorationAdvire.getDictList", r -> ok(o("county_list", list(where("counties", c -> c.optString("city_id").equals(city(r))),
                c -> o("id", c.optString("id"), "name", c.optString("name"))), "area_list", dictList("pub_dict", "area", null, true),
                "money_list", dictList("pub_dict", "money", null, true)), ""));
        M.put("decorationAdvire.publish", r -> {
            String u = me(r).optString("u_id"), f = r.get("find");
            if (!f.matches("[123]")) throw new Fail("请选择要找的服务");
            String n = need(r, "da_u_name", "请输入姓名"), p = phone11(r.get("da_u_phone"));
            if (find("counties", "id", r.get("da_county_id")) == null) throw new Fail("请选择区域");
            if (dict("pub_dict", "area", r.get("da_area")) == null) throw new Fail("请选择面积");
            if (dict("pub_dict", "money", r.get("da_budget")) == null) throw new Fail("请选择预算");
            add("requirements", o("r_id", nextId("requirements", "r_id"), "u_id", u, "find", f, "name", n, "phone", p,
                    "county_id", r.get("da_county_id"), "area_id", r.get("da_area"), "budget_id", r.get("da_budget"),
                    "city_id", city(r), "community", "", "time", now()));
            return o("result", 1, "msg", "发布成功");
        });
        M.put("mine.requirementList", r -> {
            String u = me(r).optString("u_id");
            return ok(page(r, desc(where("requirements", q -> q.optString("u_id").equals(u)), q -> q.optLong("time")), q -> {
                JSONObject cn = find("counties", "id", q.optString("county_id"));
                return o("r_id", q.optString("r_id"), "r_find_id", q.optString("find"), "r_county", cn == null ? "" : cn.optString("name"),
                        "r_area", label("pub_dict", "area", q.optString("area_id")), "r_budget", label("pub_dict", "money", q.optString("budget_id")),
                        "r_phone", q.optString("phone"), "r_time", q.optString("time"), "r_community_name", q.optString("community"),
                        "r_city", cityName(q.optString("city_id")));
            }, false), "");
        });
        M.put("mine.deleteRequirement", r -> {
            String u = me(r).optString("u_id");
            if (!remove("requirements", q -> q.optString("u_id").equals(u) && q.optString("r_id").equals(r.get("r_id")))) throw new Fail("需求不存在");
            return ok(null, "删除成功");
        });
        M.put("freeService.apply", r -> {
            String n = need(r, "a_u_name", "请输入姓名"), p = r.get("a_u_phone"), t = r.get("a_type");
            if (!p.matches("\\d{11,}")) throw new Fail("请输入正确的手机号");
            if (!t.matches("[012]")) throw new Fail("参数错误");
            add("applications", o("id", nextId("applications", "id"), "u_id", uid(r), "name", n, "phone", p, "a_type", t, "city_id", city(r), "time", now()));
            return o("result", 1, "msg", "申请成功，我们会尽快与您联系");
        });
        M.put("more.feedback", r -> {
            String c = need(r, "content", "请输入反馈内容"), tel = r.get("tel");
            if (!tel.isEmpty()) phone11(tel);
            add("feedback", o("id", nextId("feedback", "id"), "u_id", uid(r), "tel", tel, "content", c,
                    "deviceid", r.get("deviceid"), "version", r.get("version"), "time", now()));
            return o("result", 1, "msg", "感谢您的反馈");
        });

        // mall
        M.put("mall.getGoodsCategories", r -> ok(list(where("categories", c -> c.optString("parent_id").equals("0")), c -> o("id", c.optString("id"),
                "name", c.optString("name"), "children", list(where("categories", x -> x.optString("parent_id").equals(c.optString("id"))),
                        x -> o("id", x.optString("id"), "name", x.optString("name"))))), ""));
        M.put("mall.getGoodsListByCategoryId", r -> {
            String c = r.get("c_id");
            List<JSONObject> l = where("goods", g -> c.isEmpty() || c.equals(g.optString("category_id")) || c.equals(parentCat(g.optString("category_id"))));
            return ok(page(r, desc(l, g -> g.optLong("time")), g -> good(g, uid(r), false), false), "");
        });
        M.put("mall.getGoodsDetailById", r -> {
            JSONObject g = find("goods", "g_id", r.get("g_id"));
            if (g == null) throw new Fail("商品不存在");
            return ok(good(g, uid(r), true), "");
        });
        M.put("mall.collectGoods", r -> {
            if (find("goods", "g_id", r.get("g_id")) == null) throw new Fail("商品不存在");
            return toggle(r, "goods_favs", "g_id", r.get("g_id"), "收藏成功", "已取消收藏");
        });
        M.put("mall.getGoodsSearchHotKeyword", r -> ok(db.optJSONArray("hot_keywords"), ""));
        M.put("mall.getGoodsSearchResultList", r -> {
            String kw = r.get("keywords");
            List<JSONObject> l = desc(where("goods", g -> has(kw, g.optString("g_title"), catName(g.optString("category_id")),
                    catName(parentCat(g.optString("category_id"))))), g -> g.optLong("time"));
            return ok(o("total", String.valueOf(l.size()), "list", page(r, l, g -> good(g, uid(r), false), false)), "");
        });
        M.put("mine.getCollectedGoodsList", r -> {
            String u = me(r).optString("u_id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : desc(where("goods_favs", f -> f.optString("u_id").equals(u)), f -> f.optLong("time"))) {
                JSONObject g = find("goods", "g_id", f.optString("g_id"));
                if (g != null) l.add(g);
            }
            return ok(page(r, l, g -> good(g, u, false), true), "");
        });
        M.put("mine.getOrderList", r -> {
            String u = me(r).optString("u_id");
            return ok(page(r, desc(where("orders", x -> x.optString("u_id").equals(u)), x -> x.optLong("time")), Backend::order, false), "");
        });
        M.put("mine.getOrderDetail", r -> {
            String u = me(r).optString("u_id");
            for (JSONObject x : where("orders", x -> x.optString("u_id").equals(u)))
                if (x.optString("o_id").equals(r.get("o_id")) || r.get("o_id").isEmpty() && x.optString("o_number").equals(r.get("o_number")))
                    return ok(order(x), "");
            throw new Fail("订单不存在");
        });

        // construction sites
        M.put("mine.constructionSiteList", r -> {
            String u = me(r).optString("u_id");
            List<JSONObject> l = where("sites", s -> s.optString("owner").equals(u) || inArr(s.optJSONArray("experts"), u));
            return ok(page(r, desc(l, s -> s.optLong("con_addtime")), s -> o("con_id", s.optString("con_id"), "con_name", s.optString("con_name"),
                    "con_curr_stage", s.optString("con_curr_stage"), "con_status", s.optString("con_status"), "con_addtime", s.optString("con_addtime")), false), "");
        });
        M.put("mine.getConstructionSiteSchedule", r -> ok(schedule(site(r, r.get("con_id"))), ""));
        M.put("mine.submitConstructionSiteSchedule", r -> {
            JSONObject in = new JSONObject(need(r, "schedule_adjust", "参数错误")), s = null, upd = new JSONObject();
            for (String k : in.keySet()) {
                String lk = k.toLowerCase();
                Object v = in.get(k);
                if (lk.equals("con_id")) s = site(r, String.valueOf(v));
                if (!lk.startsWith("stage_") || !Arrays.asList(STAGES).contains(lk.substring(6))) continue;
                JSONObject sv = v instanceof JSONObject ? (JSONObject) v : v instanceof String ? new JSONObject((String) v) : null;
                if (sv == null) continue;
                long a = sv.optLong("starttime"), b = sv.optLong("endtime");
                if (a > 0 && b > 0 && b < a) throw new Fail("结束时间不能早于开始时间");
                put(upd, lk.substring(6), o("starttime", a, "endtime", b));
            }
            if (s == null) throw new Fail("工地不存在");
            for (String k : upd.keySet()) put(s.optJSONObject("stages"), k, upd.opt(k));
            return ok(null, "进度已调整");
        });

        // search
        M.put("search.getResultsSort", r -> {
            String kw = r.get("keywords"), c = city(r);
            String[] k = {"s_designer", "s_pm", "s_supervisor"};
            JSONObject d = o("s_neighbor_house", String.valueOf(where("cases", x -> x.optString("city_id").equals(c) && caseHas(x, kw)).size()),
                    "s_misunderstanding", String.valueOf(where("lessons", x -> has(kw, x.optString("l_title"), x.optString("l_abstract"))).size()));
            for (int t = 1; t <= 3; t++) {
                List<JSONObject> l = experts(t, c);
                l.removeIf(u -> !expertHas(u, kw));
                put(d, k[t - 1], String.valueOf(l.size()));
            }
            return ok(d, "");
        });
        M.put("search.getNeiResultsList", r -> ok(page(r, desc(where("cases", c -> c.optString("city_id").equals(city(r)) && caseHas(c, r.get("keywords"))),
                c -> c.optLong("time")), Backend::caseOut, false), ""));
        M.put("search.getDesignerPmList", r -> {
            List<JSONObject> l = experts(r.num("type", 1), city(r));
            l.removeIf(u -> !expertHas(u, r.get("keywords")));
            return ok(page(r, desc(l, u -> u.optInt("consult")), u -> expert(u, uid(r)), false), "");
        });
        M.put("search.getLessonList", r -> ok(page(r, where("lessons", x -> has(r.get("keywords"), x.optString("l_title"), x.optString("l_abstract"))),
                Backend::lesson, false), ""));

        // content
        M.put("lesson.getListByCategoryId", r -> ok(page(r, where("lessons", x -> x.optString("subject").equals(r.get("c_id"))), Backend::lesson, false), ""));
        M.put("lesson.getDetailById", r -> {
            JSONObject l = find("lessons", "l_id", r.get("l_id"));
            if (l == null) throw new Fail("课程不存在");
            return ok(put(lesson(l), "l_content", l.optString("l_content")), "");
        });
        M.put("news.getList", r -> ok(page(r, desc(all("news"), n -> n.optLong("n_addtime")), Backend::news, false), ""));
        M.put("news.getDetailById", r -> {
            JSONObject n = find("news", "n_id", r.get("n_id"));
            if (n == null) throw new Fail("资讯不存在");
            return ok(put(news(n), "n_content", n.optString("n_content")), "");
        });
        M.put("diary.getList", r -> {
            String u = r.get("isself").equals("1") ? uid(r) : null; // a guest has no diaries of his own
            return ok(page(r, desc(where("diaries", d -> u == null || d.optString("u_id").equals(u)), d -> d.optLong("d_addtime")),
                    d -> diary(d, false), false), "");
        });
        M.put("diary.getDetail", r -> {
            JSONObject d = find("diaries", "d_id", r.get("d_id"));
            if (d == null) throw new Fail("日记不存在");
            put(d, "d_views", d.optInt("d_views") + 1);
            return ok(diary(d, true), "");
        });
        M.put("systemMsg.getList", r -> ok(page(r, desc(where("messages", m -> msgFor(m, uid(r))), m -> m.optLong("m_addtime")),
                m -> o("m_id", m.optString("m_id"), "m_title", m.optString("m_title"), "m_addtime", m.optLong("m_addtime")), false), ""));
        M.put("systemMsg.getDetail", r -> {
            JSONObject m = find("messages", "m_id", r.get("m_id"));
            if (m == null || !msgFor(m, uid(r))) throw new Fail("消息不存在");
            boolean read = uid(r).isEmpty() || !where("msg_reads", x -> x.optString("u_id").equals(uid(r)) && x.optString("m_id").equals(m.optString("m_id"))).isEmpty();
            if (!read) add("msg_reads", o("u_id", uid(r), "m_id", m.optString("m_id"), "time", now()));
            return ok(o("m_id", m.optString("m_id"), "m_title", m.optString("m_title"), "m_addtime", m.optString("m_addtime"),
                    "m_content", m.optString("m_content"), "m_unread", read ? "0" : "1"), "");
        });

        // image upload
        M.put("common_image.upload", r -> {
            if (r.files.isEmpty()) throw new Fail("没有收到图片");
            JSONArray a = new JSONArray();
            for (byte[] f : r.files) {
                String ext = f.length > 1 && (f[0] & 0xff) == 0xff && (f[1] & 0xff) == 0xd8 ? ".jpg" : f.length > 3 && f[1] == 'P' && f[2] == 'N' ? ".png" : ".bin";
                String id = nextId("uploads", "id"), n = id + ext, url = HOST + "/upload/" + n;
                Files.write(new File(upDir, n).toPath(), f);
                add("uploads", o("id", id, "file", n, "u_id", uid(r), "time", now()));
                a.put(o("img_s", url, "img_b", url));
            }
            return ok(a, "上传成功");
        });
    }

    static JSONObject cityOut(JSONObject c) { return o("c_id", c.optString("c_id"), "c_key", c.optString("c_key"), "c_name", c.optString("c_name")); }

    static JSONObject lesson(JSONObject l) { return o("l_id", l.optString("l_id"), "l_title", l.optString("l_title"), "l_abstract", l.optString("l_abstract")); }

    static JSONObject news(JSONObject n) {
        return o("n_id", n.optString("n_id"), "n_title", n.optString("n_title"), "n_abstract", n.optString("n_abstract"), "n_addtime", n.optString("n_addtime"));
    }

    static boolean inArr(JSONArray a, String v) {
        for (int i = 0; i < a.length(); i++) if (a.optString(i).equals(v)) return true;
        return false;
    }

    static boolean msgFor(JSONObject m, String u) { return m.optString("to").isEmpty() || m.optString("to").equals(u); }
}
