package org.galnorix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server, which can't be had here: a small in-memory JDK HttpServer on
 * 127.0.0.1. POST to the API path with "cmdid" (url-encoded or multipart form) answers JSON with
 * respcode "000", "445" for a token it doesn't know, or another code with respdesc. It also stands
 * in for the SMS gateway (codes are printed on its console) and serves uploaded photos and banner
 * pictures back by GET under /files/.
 * Run alone: java org.galnorix.standin.StandInServer [port]
 */
public final class StandInServer {
    public static final String API_PATH = "/appInterface/api";
    static final String PATIENT = "1001", DOCTOR = "1002";
    static final String STATUS_DONE = "9003", STATUS_NEEDS_PHOTO = "9004";
    /** The case form sends codes for sex and gestation; case detail answers their labels. */
    static final Map<String, String> CASE_LABELS = Map.of("c_sex:1", "男", "c_sex:2", "女",
            "c_gestationalweeks:7001", "足月", "c_gestationalweeks:7002", "早产");

    private static StandInServer running;

    private final HttpServer http;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>(); // by id
    private final Map<String, String> tokens = new HashMap<>(); // token -> user id
    private final Map<String, String> smsCodes = new HashMap<>(); // type:phone -> code
    private final Map<String, Map<String, Object>> cases = new LinkedHashMap<>(); // by id
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final List<String> reminders = new ArrayList<>();
    private int nextId = 1;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        addBanner("新生儿黄疸自查", 0x60CCD4);
        addBanner("大便颜色与胆道闭锁", 0xFFA726);
        http.start();
    }

    /** Starts the stand-in once per JVM on the port of the system property server.address. */
    public static synchronized StandInServer ensureStarted() throws IOException {
        if (running == null) {
            URI address = URI.create(System.getProperty("server.address", "http://127.0.0.1:18080"));
            running = new StandInServer(address.getPort());
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server on " + server.base + API_PATH);
    }

    /** The SMS code last sent to this phone for this user type, as the SMS gateway would deliver it. */
    public synchronized String smsCode(String userType, String phone) {
        return smsCodes.get(userType + ":" + phone);
    }

    private void addBanner(String desc, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String name = "banner" + (banners.size() + 1) + ".png";
        files.put(name, png.toByteArray());
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("desc", desc);
        banner.put("pic", base + "/files/" + name);
        banners.add(banner);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring("/files/".length()));
                }
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/png");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()) || !API_PATH.equals(path)) {
                send(exchange, 404, new byte[0], "text/plain");
                return;
            }
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> uploads = new HashMap<>();
            readForm(exchange, form, uploads);
            Map<String, Object> reply;
            synchronized (this) {
                reply = answer(form, uploads);
            }
            send(exchange, 200, Json.write(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0], "text/plain");
        }
    }

    private Map<String, Object> answer(Map<String, String> in, Map<String, byte[]> uploads) {
        String cmd = in.getOrDefault("cmdid", "");
        switch (cmd) {
            case "getbaseParameter": return getBaseParameter();
            case "sms": return sms(in);
            case "regedit": return register(in);
            case "login": return login(in);
            case "resetpwd": return resetPassword(in);
            default:
        }
        String userId = tokens.get(in.getOrDefault("token", ""));
        if (userId == null) {
            return fail("445", "您的账号本次会话结束，请重新登录！");
        }
        Map<String, String> user = users.get(userId);
        switch (cmd) {
            case "getuserinfo": return userInfo(in);
            case "updateuserinfo": return updateUserInfo(user, in);
            case "commondoctorfile": return doctorFile(user, uploads);
            case "uploadpatientcases": return uploadCase(user, in, uploads);
            case "question":
            case "addquestion": return addRecord(user, in, "3001");
            case "answer": return addRecord(user, in, "3002");
            case "patientcaseslist": return caseList(user, in);
            case "patientcasescenter": return caseCenter(user);
            case "deletepatientcases": return deleteCase(user, in);
            case "patientcasesinfo": return caseInfo(in);
            case "aqlist": return recordList(in);
            case "pushnextdaytask":
                reminders.add(userId);
                return ok();
            default:
                return fail("001", "未知命令: " + cmd);
        }
    }

    private Map<String, Object> getBaseParameter() {
        Map<String, Object> reply = ok();
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("android_banner", banners);
        reply.put("banner", banner);
        Map<String, Object> range = new LinkedHashMap<>();
        range.put("normal", "60");
        range.put("exception", "40");
        reply.put("saturationrange", range);
        return reply;
    }

    private Map<String, Object> sms(Map<String, String> in) {
        String phone = in.getOrDefault("c_telphone", "");
        String type = in.getOrDefault("c_usertype", "");
        if (phone.isEmpty()) {
            return fail("002", "请输入手机号");
        }
        boolean registered = findUser(type, phone) != null;
        // template 2001 is for registering, 2002 for resetting a password
        if ("2001".equals(in.get("templetetype")) && registered) {
            return fail("003", "该手机号已注册");
        }
        if ("2002".equals(in.get("templetetype")) && !registered) {
            return fail("004", "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(type + ":" + phone, code);
        System.out.println("[SMS] to " + phone + ": " + code);
        return ok();
    }

    private boolean codeMatches(Map<String, String> in) {
        String code = smsCodes.get(in.get("c_usertype") + ":" + in.get("c_telphone"));
        return code != null && code.equals(in.get("validcode"));
    }

    private Map<String, Object> register(Map<String, String> in) {
        String type = in.getOrDefault("c_usertype", "");
        String phone = in.getOrDefault("c_telphone", "");
        if (!PATIENT.equals(type) && !DOCTOR.equals(type)) {
            return fail("005", "用户类型错误");
        }
        if (!codeMatches(in)) {
            return fail("006", "验证码错误");
        }
        if (findUser(type, phone) != null) {
            return fail("003", "该手机号已注册");
        }
        if (in.getOrDefault("c_pwd", "").isEmpty()) {
            return fail("007", "请输入密码");
        }
        Map<String, String> user = new HashMap<>();
        for (Map.Entry<String, String> field : in.entrySet()) {
            if (field.getKey().startsWith("c_")) user.put(field.getKey(), field.getValue());
        }
        user.put("id", String.valueOf(nextId++));
        user.put("c_userlevel", "4001");
        user.put("c_userstatus", PATIENT.equals(type) ? STATUS_DONE : STATUS_NEEDS_PHOTO);
        users.put(user.get("id"), user);
        smsCodes.remove(type + ":" + phone);
        return ok();
    }

    private Map<String, Object> login(Map<String, String> in) {
        Map<String, String> user = findUser(in.getOrDefault("c_usertype", ""), in.getOrDefault("c_telphone", ""));
        if (user == null || !user.get("c_pwd").equals(in.get("c_pwd"))) {
            return fail("008", "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id"));
        Map<String, Object> reply = ok();
        reply.put("token", token);
        reply.put("userid", user.get("id"));
        reply.put("c_usertype", user.get("c_usertype"));
        reply.put("c_userlevel", user.get("c_userlevel"));
        reply.put("c_userstatus", user.get("c_userstatus"));
        reply.put("c_redirect", user.get("c_userstatus"));
        reply.put("c_telphone", user.get("c_telphone"));
        reply.put("c_ucpermission", "1");
        return reply;
    }

    private Map<String, Object> resetPassword(Map<String, String> in) {
        Map<String, String> user = findUser(in.getOrDefault("c_usertype", ""), in.getOrDefault("c_telphone", ""));
        if (user == null) {
            return fail("004", "该手机号未注册");
        }
        if (!codeMatches(in)) {
            return fail("006", "验证码错误");
        }
        user.put("c_pwd", in.getOrDefault("c_pwd", ""));
        smsCodes.remove(in.get("c_usertype") + ":" + in.get("c_telphone"));
        return ok();
    }

    private static final String[] INFO_FIELDS = {"c_name", "c_age", "c_sex", "c_link", "c_address",
            "c_realname", "c_hispital", "c_keshi", "c_zhiwu", "c_email", "c_qq"};

    private Map<String, Object> userInfo(Map<String, String> in) {
        Map<String, String> user = users.get(in.getOrDefault("userid", ""));
        if (user == null) {
            return fail("009", "用户不存在");
        }
        Map<String, Object> reply = ok();
        for (String field : INFO_FIELDS) reply.put(field, user.getOrDefault(field, ""));
        return reply;
    }

    private Map<String, Object> updateUserInfo(Map<String, String> user, Map<String, String> in) {
        if (!user.get("id").equals(in.get("userid"))) {
            return fail("010", "只能修改自己的信息");
        }
        for (String field : INFO_FIELDS) {
            if (in.containsKey(field)) user.put(field, in.get(field));
        }
        return ok();
    }

    private String keepFile(Map<String, byte[]> uploads) {
        byte[] photo = uploads.get("c_enclosure");
        if (photo == null || photo.length == 0) return null;
        String name = "upload" + (nextId++) + ".jpeg";
        files.put(name, photo);
        return base + "/files/" + name;
    }

    private Map<String, Object> doctorFile(Map<String, String> user, Map<String, byte[]> uploads) {
        String address = keepFile(uploads);
        if (address == null) {
            return fail("011", "请选择照片");
        }
        user.put("photo", address);
        user.put("c_userstatus", STATUS_DONE);
        return ok();
    }

    private Map<String, Object> uploadCase(Map<String, String> user, Map<String, String> in, Map<String, byte[]> uploads) {
        String address = keepFile(uploads);
        if (address == null) {
            return fail("011", "请选择照片");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        for (Map.Entry<String, String> field : in.entrySet()) {
            if (field.getKey().startsWith("c_")) record.put(field.getKey(), field.getValue());
        }
        String id = String.valueOf(nextId++);
        record.put("patientcasesId", id);
        record.put("owner", user.get("id"));
        record.put("uploadtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.put("c_enclosureaddress", address);
        record.put("records", new ArrayList<Map<String, Object>>());
        record.put("answeredBy", new ArrayList<String>());
        cases.put(id, record);
        Map<String, Object> reply = ok();
        reply.put("patientcasesId", id);
        return reply;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> addRecord(Map<String, String> user, Map<String, String> in, String type) {
        Map<String, Object> record = cases.get(in.getOrDefault("patientcasesId", ""));
        if (record == null) {
            return fail("012", "病案不存在");
        }
        if (in.getOrDefault("c_content", "").isEmpty()) {
            return fail("013", "请输入内容");
        }
        boolean answer = "3002".equals(type);
        if (answer != DOCTOR.equals(user.get("c_usertype"))) {
            return fail("014", answer ? "只有医生可以回复" : "只有患者可以提问");
        }
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("pkid", String.valueOf(nextId++));
        entry.put("recordtype", type);
        entry.put("processor", answer ? user.getOrDefault("c_realname", user.get("c_telphone")) : user.get("c_telphone"));
        entry.put("processtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        entry.put("c_content", in.get("c_content"));
        entry.put("isquestion", answer ? "是" : "否");
        ((List<Map<String, Object>>) record.get("records")).add(entry);
        if (answer && !((List<String>) record.get("answeredBy")).contains(user.get("id"))) {
            ((List<String>) record.get("answeredBy")).add(user.get("id"));
        }
        return ok();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> caseList(Map<String, String> user, Map<String, String> in) {
        boolean doctor = DOCTOR.equals(user.get("c_usertype"));
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> record : cases.values()) {
            List<String> answeredBy = (List<String>) record.get("answeredBy");
            boolean mine = doctor ? answeredBy.contains(user.get("id")) : user.get("id").equals(record.get("owner"));
            // searchconn "1": cases still unanswered; "2": the user's own or answered cases
            if ("1".equals(in.get("searchconn")) ? answeredBy.isEmpty() : mine) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("patientcasesId", record.get("patientcasesId"));
                row.put("uploadtime", record.get("uploadtime"));
                row.put("patientcasesdesc", record.get("c_name") + " 饱和度" + record.get("c_S"));
                row.put("isupdate", answeredBy.isEmpty() ? "否" : "是");
                matching.add(row);
            }
        }
        Map<String, Object> reply = ok();
        reply.put("data", page(matching, in));
        return reply;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> in) {
        int page = Math.max(1, Integer.parseInt(in.getOrDefault("currpage", "1")));
        int size = Math.max(1, Integer.parseInt(in.getOrDefault("pagesize", "20")));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> caseCenter(Map<String, String> user) {
        int count = 0, waiting = 0;
        for (Map<String, Object> record : cases.values()) {
            if (user.get("id").equals(record.get("owner"))) {
                count++;
                if (((List<String>) record.get("answeredBy")).isEmpty()) waiting++;
            }
        }
        String doctorPhone = null;
        for (Map<String, String> other : users.values()) {
            if (DOCTOR.equals(other.get("c_usertype"))) {
                doctorPhone = other.get("c_telphone");
                break;
            }
        }
        Map<String, Object> reply = ok();
        reply.put("patientcasescount", String.valueOf(count));
        reply.put("upprocesscount", String.valueOf(waiting));
        // a doctor can be called when one is registered and a case still waits for an answer
        reply.put("islink", doctorPhone != null && waiting > 0 ? "是" : "否");
        reply.put("c_telphone", doctorPhone == null ? "" : doctorPhone);
        return reply;
    }

    private Map<String, Object> deleteCase(Map<String, String> user, Map<String, String> in) {
        Map<String, Object> record = cases.get(in.getOrDefault("patientcasesId", ""));
        if (record == null || !user.get("id").equals(record.get("owner"))) {
            return fail("012", "病案不存在");
        }
        cases.remove(in.get("patientcasesId"));
        return ok();
    }

    private Map<String, Object> caseInfo(Map<String, String> in) {
        Map<String, Object> record = cases.get(in.getOrDefault("patientcasesId", ""));
        if (record == null) {
            return fail("012", "病案不存在");
        }
        Map<String, Object> reply = ok();
        for (Map.Entry<String, Object> field : record.entrySet()) {
            if (field.getValue() instanceof String) reply.put(field.getKey(),
                    CASE_LABELS.getOrDefault(field.getKey() + ":" + field.getValue(), (String) field.getValue()));
        }
        Map<String, String> owner = users.get((String) record.get("owner"));
        reply.put("uploader", owner.get("c_telphone"));
        reply.put("uploaderID", owner.get("id"));
        return reply;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> recordList(Map<String, String> in) {
        Map<String, Object> record = cases.get(in.getOrDefault("patientcasesId", ""));
        if (record == null) {
            return fail("012", "病案不存在");
        }
        Map<String, Object> reply = ok();
        reply.put("data", page((List<Map<String, Object>>) record.get("records"), in));
        return reply;
    }

    private Map<String, String> findUser(String type, String phone) {
        for (Map<String, String> user : users.values()) {
            if (type.equals(user.get("c_usertype")) && phone.equals(user.get("c_telphone"))) return user;
        }
        return null;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("respcode", "000");
        reply.put("respdesc", "成功");
        return reply;
    }

    private static Map<String, Object> fail(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("respcode", code);
        reply.put("respdesc", message);
        return reply;
    }

    private static void readForm(HttpExchange exchange, Map<String, String> form, Map<String, byte[]> uploads) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), form, uploads);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip") && body.length > 0) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
