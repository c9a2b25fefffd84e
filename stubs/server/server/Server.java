// Stand-in for the app's own HTTP server (which cannot be had) and for the OSS object store:
// a small working replacement on 127.0.0.1 with in-memory state. It answers every path under
// /api/ that the app's Retrofit services call in the Result envelope (1 = success, 8 = no
// content, 0 = refused with errMsg; money in fen), and stores OSS object uploads (PUT) and serves
// them back (GET). Catalogue data and seeded users come from data.json beside this file.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import im.lepu.weizhifu.bean.Area;
import im.lepu.weizhifu.bean.Banner;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.bean.Bill;
import im.lepu.weizhifu.bean.Commodity;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.util.Constants;
import io.rong.imlib.IMServer;

public class Server {
    static final Gson GSON = new Gson();
    static final String PICTURES = "weizhifu-picture";
    static final String VIDEOS = "weizhifu-video";
    private static Server instance;

    /** A handler of one API path; returns the envelope's data. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refusal: the envelope carries code and errMsg instead of data. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its query parameters and its JSON body. */
    static class Req {
        final Map<String, String> query = new HashMap<>();
        String body;

        String q(String name) {
            return query.get(name);
        }

        long ql(String name) {
            try {
                return Long.parseLong(query.get(name));
            } catch (RuntimeException e) {
                throw fail("参数错误: " + name);
            }
        }

        int qi(String name) {
            return (int) ql(name);
        }

        <T> T body(Class<T> type) {
            T t = GSON.fromJson(body, type);
            if (t == null) throw fail("参数错误");
            return t;
        }
    }

    /** A user as the server keeps it; seeded users are read from data.json in this form. */
    static class User {
        String userId, mobilephone, password, payPassword, nickName, headPicture, signature;
        String province, city, address, token, alipayAccount, alipayName, realName, idNumber;
        int sex = 1, personalStatus, businessStatus;
        /** Wallets by pay type: 0 余额, 1 宝贝, 2 商贝 (fen). */
        long[] wallet = new long[3];
        Set<String> friends = new LinkedHashSet<>();
        /** Who asked to befriend this user: 0 pending, 1 accepted. */
        Map<String, Integer> requests = new LinkedHashMap<>();
        /** Bills by pay type, newest first. */
        List<List<Bill>> bills = new ArrayList<>();
    }

    /** One phone top-up option of the data file. */
    static class PhoneCard {
        long commodityId, price;
        String name, image;
    }

    static class Province {
        long id;
        String name;
        List<Area> cities = new ArrayList<>();
    }

    /** The data file. */
    static class Data {
        String hotLine;
        /** Worth in fen of 100 units of each wallet (余额, 宝贝, 商贝). */
        long[] rates = {100, 100, 100};
        /** Price of one gold egg in fen. */
        long eggPrice = 100;
        List<String> words = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<Province> provinces = new ArrayList<>();
        List<Commodity> groupBuys = new ArrayList<>();
        List<Commodity> luckyBuys = new ArrayList<>();
        List<PhoneCard> phoneRecharges = new ArrayList<>();
        List<User> users = new ArrayList<>();
    }

    final String url;
    final Data data;
    final Map<String, User> users = new LinkedHashMap<>();
    final ChatApi chat;
    final Random random = new Random();
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final HttpServer http;
    private long nextUserId = 10001, nextId = 1;

    /** Starts the server once (a free port on 127.0.0.1) and points the app at it. */
    public static synchronized Server start() {
        if (instance == null) {
            try {
                instance = new Server();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            System.setProperty("weizhifu.rootUrl", instance.url);
            System.setProperty("weizhifu.ossEndpoint", instance.url);
        }
        return instance;
    }

    /** The last verification code sent to the phone (no SMS is sent), or null. */
    public static String lastCode(String phone) {
        Server s = instance;
        if (s == null) return null;
        synchronized (s) {
            return s.sentCodes.get(phone == null ? null : phone.trim());
        }
    }

    public static void main(String[] args) throws Exception {
        Server s = start();
        System.out.println("Server running at " + s.url + " (API under " + s.url + "/api/)");
        new CountDownLatch(1).await();
    }

    private Server() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = Server.class.getResourceAsStream("data.json")) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
        for (Banner b : data.banners) b.setImg(picture(b.getImg()));
        for (Commodity c : data.groupBuys) c.setImage(picture(c.getImage()));
        for (Commodity c : data.luckyBuys) c.setImage(picture(c.getImage()));
        for (PhoneCard c : data.phoneRecharges) c.image = picture(c.image);
        for (User u : data.users) {
            u.password = md5(u.password);
            if (u.payPassword != null) u.payPassword = md5(u.payPassword);
            u.headPicture = picture(u.headPicture);
            add(u);
            nextUserId = Math.max(nextUserId, Long.parseLong(u.userId) + 1);
        }
        for (User u : data.users) {
            for (String f : u.friends) user(f).friends.add(u.userId);
        }
        new UserApi(this);
        chat = new ChatApi(this);
        new WalletApi(this);
        new CircleApi(this);
        new ShopApi(this);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
        http.start();
    }

    void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else {
                oss(ex, path);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        r.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Result<Object> result = new Result<>();
        Handler handler = routes.get(path);
        try {
            if (handler == null) throw new Refused(404, "没有这个接口: " + path);
            Object value;
            synchronized (this) {
                value = handler.handle(r);
            }
            result.setReturnValue(1);
            result.setData(value);
        } catch (Refused e) {
            result.setReturnValue(e.code);
            result.setErrMsg(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            result.setReturnValue(0);
            result.setErrMsg("服务器错误: " + e);
        }
        if (result.getReturnValue() != 1) {
            System.out.println("[server] " + path + " -> " + result.getReturnValue() + " " + result.getErrMsg());
        }
        reply(ex, handler == null ? 404 : 200, "application/json; charset=UTF-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    /** OSS: PUT /bucket/key (or /key with the bucket in the Host name) stores, GET serves. */
    private void oss(HttpExchange ex, String path) throws Exception {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String key = path.substring(1);
        if (host.indexOf('.') > 0 && !host.matches("[\\d.]+") && !host.equals("localhost")) {
            key = host.substring(0, host.indexOf('.')) + "/" + key;
        }
        int style = key.indexOf("@!");
        if (style >= 0) key = key.substring(0, style);
        String method = ex.getRequestMethod();
        if (method.equals("PUT") || method.equals("POST")) {
            byte[] bytes = readAll(ex.getRequestBody());
            objects.put(key, bytes);
            ex.getResponseHeaders().add("ETag", "\"" + md5(bytes) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(random.nextLong()));
            reply(ex, 200, null, new byte[0]);
            return;
        }
        byte[] bytes = objects.get(key);
        if (bytes == null) {
            for (Map.Entry<String, byte[]> e : objects.entrySet()) {
                if (e.getKey().endsWith("/" + key.substring(key.lastIndexOf('/') + 1))) bytes = e.getValue();
            }
        }
        if (bytes == null) {
            reply(ex, 404, "text/plain", ("NoSuchKey " + key).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = bytes.length > 8 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' ? "image/png"
                : bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 ? "image/jpeg"
                : bytes.length > 8 && bytes[4] == 'f' && bytes[5] == 't' && bytes[6] == 'y' && bytes[7] == 'p' ? "video/mp4"
                : "application/octet-stream";
        reply(ex, 200, type, method.equals("HEAD") ? null : bytes);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().add("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- shared helpers

    /** Upper-case hex MD5, the form in which the app sends passwords. */
    static String md5(Object text) {
        try {
            byte[] bytes = text instanceof byte[] ? (byte[]) text : String.valueOf(text).getBytes(StandardCharsets.UTF_8);
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Refused fail(String message) {
        return new Refused(0, message);
    }

    long nextId() {
        return nextId++;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** The URL of an object: kept as is when it is a URL, else a key in the given bucket here. */
    String objectUrl(String bucket, String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) return key;
        return url + "/" + bucket + "/" + key;
    }

    /**
     * The URL of a catalogue picture named in the data file; a plain coloured square is stored
     * for it, since the data file carries no picture files.
     */
    private String picture(String key) {
        if (key == null || key.startsWith("http")) return key;
        try {
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            Color color = Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            g.setColor(color);
            g.fillRect(0, 0, 200, 200);
            g.setColor(color.brighter());
            g.fillOval(50, 50, 100, 100);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            objects.put(PICTURES + "/" + key, out.toByteArray());
        } catch (Throwable ignored) {
            // no picture; the URL then answers 404
        }
        return objectUrl(PICTURES, key);
    }

    void add(User u) {
        while (u.bills.size() < 3) u.bills.add(new ArrayList<Bill>());
        if (u.token == null) u.token = newToken(u);
        else IMServer.registerToken(u.token, u.userId);
        users.put(u.userId, u);
    }

    User newUser(String phone, String password) {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.mobilephone = phone;
        u.password = password;
        u.nickName = phone;
        add(u);
        return u;
    }

    /** A new IM token for the user; the IM stand-in then connects it as this user. */
    String newToken(User u) {
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        IMServer.registerToken(u.token, u.userId);
        return u.token;
    }

    User user(String userId) {
        User u = userId == null ? null : users.get(userId);
        if (u == null) throw fail("用户不存在");
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.mobilephone.equals(phone == null ? null : phone.trim())) return u;
        }
        return null;
    }

    /** Sends (keeps) a new verification code for the phone; there is no SMS. */
    void sendCode(String phone) {
        if (phone == null || phone.trim().isEmpty()) throw fail("手机号码不能为空");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone.trim(), code);
        sentCodes.put(phone.trim(), code);
        System.out.println("[server] verification code for " + phone.trim() + ": " + code);
    }

    /** Refuses a code that is not the one last sent to the phone; a right code is used up. */
    void checkCode(String phone, String code) {
        String p = phone == null ? null : phone.trim();
        if (code == null || !code.trim().equals(codes.get(p))) throw fail("验证码错误");
        codes.remove(p);
    }

    static void checkPassword(User u, String password) {
        if (password == null || !password.equals(u.password)) throw fail("密码错误");
    }

    /**
     * Adds delta (fen, negative to take) to one wallet of the user and writes the bill; a payer
     * short of money is refused before anything moves.
     */
    void move(User u, int type, long delta, String content) {
        if (type < 0 || type > 2) throw fail("支付方式错误");
        if (u.wallet[type] + delta < 0) throw fail(Constants.PAY_TYPE[type] + "不足");
        u.wallet[type] += delta;
        Bill bill = new Bill();
        bill.setContent(content);
        bill.setMoney(delta);
        bill.setTime(now());
        u.bills.get(type).add(0, bill);
    }

    /** The wallet that money paid from the given wallet arrives in: 余额 stays 余额, else 商贝. */
    static int receiving(int type) {
        return type == 0 ? 0 : 2;
    }

    /** What the receiver gets, in units of the receiving wallet, for money paid from type. */
    long equivalent(int type, long money) {
        return money * data.rates[type] / data.rates[receiving(type)];
    }

    /** Units of the given wallet that pay a price in fen (rounded up). */
    long cost(int type, long fen) {
        if (type < 0 || type > 2) throw fail("支付方式错误");
        return (fen * 100 + data.rates[type] - 1) / data.rates[type];
    }

    static <T> List<T> page(List<T> all, int countPerPage, int pageIndex) {
        int from = Math.max(0, (pageIndex - 1) * countPerPage);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + countPerPage, all.size())));
    }

    static BaseUserInfo base(User u, int status) {
        BaseUserInfo b = new BaseUserInfo();
        b.setUserId(u.userId);
        b.setNickName(u.nickName);
        b.setHeadPicture(u.headPicture);
        b.setSignature(u.signature);
        b.setMobilephone(u.mobilephone);
        b.setStatus(status);
        return b;
    }

    /** The user's details; the token and Alipay account only for the user's own view. */
    static UserInfo info(User u, String viewerId) {
        UserInfo i = new UserInfo();
        i.setUserId(u.userId);
        i.setNickName(u.nickName);
        i.setHeadPicture(u.headPicture);
        i.setSignature(u.signature);
        i.setMobilephone(u.mobilephone);
        i.setSex(u.sex);
        i.setProvince(u.province);
        i.setCity(u.city);
        i.setAddress(u.address);
        i.setRealStatus(u.businessStatus == 1 ? 2 : u.personalStatus == 1 ? 1 : 0);
        boolean own = u.userId.equals(viewerId);
        i.setIsFriend(u.friends.contains(viewerId) ? 1 : 0);
        i.setStatus(own || viewerId == null ? 1 : u.friends.contains(viewerId) ? 0 : 1);
        if (own) {
            i.setToken(u.token);
            i.setAlipayAccount(u.alipayAccount);
            i.setAlipayName(u.alipayName);
        }
        return i;
    }

    /** Today's start (local time) in epoch ms. */
    static long today() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
