// The stand-in backend (not the app's real server): a small HTTP server on 127.0.0.1 that keeps
// users, tokens, devices, balances, ads, orders and articles in memory and answers the endpoints
// the app posts to, computed from each request and its state. Amounts are hundredths of a yuan.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class StubBackend {
    static final int MIN_ORDER = 100, SPIN_PRICE = 20, ARTICLE_PROFIT = 5, INVITE_REWARD = 100, PAGE = 20;
    /** Lottery sectors 1..8 as PrizeData lists them (sector 6 is "thanks"), and their weights. */
    static final int[] PRIZES = {80, 20, 100, 10, 200, 0, 300, 40}, WEIGHTS = {5, 15, 3, 25, 2, 40, 1, 9};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer server;
    private String baseUrl;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>(), picCaptchas = new HashMap<>();
    private final Set<String> picRequired = new HashSet<>();
    private boolean askPicCaptcha;
    private final List<Ad> ads = new ArrayList<>();
    private final Map<Integer, String> categories = new LinkedHashMap<>();
    private final List<Art> articles = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> feedbacks = new ArrayList<>();
    private int nextId = 1000;
    private String latestVersionName = "1.0";

    static final class User {
        String uid, phone, device, inviteCode, referer, wxNickname, wxHeadImgUrl;
        int type, balance, chance = 1, bindType, subscribe, inviteCount;
        final Map<String, Integer> stagesDone = new HashMap<>();
        final Set<String> started = new HashSet<>(), viewed = new HashSet<>();
        final List<Income> incomes = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
    }

    static final class Income {
        String kind, title, appName;
        int amount;
        LocalDateTime time = LocalDateTime.now();
    }

    static final class Order {
        String id, otype;
        int amount, status = 1;
        LocalDateTime time = LocalDateTime.now();
        User user;

        int lastStatus() {
            return "weixin".equals(otype) ? 3 : 2;
        }
    }

    static final class Ad {
        String adId, title, pkg;
        int score;
        int[][] stages; // {dayNum, duration seconds, profit}
    }

    static final class Art {
        String adId, title, tags;
        int category, type;
        LocalDate date;
    }

    // ---- the API for tests and the launcher ----

    public synchronized StubBackend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        seed();
        server.start();
        return this;
    }

    public String baseUrl() { return baseUrl; }

    public void stop() { server.stop(0); }

    /** The SMS code last sent to this phone, as its owner reads it; null if none. */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    /** A phone user (made if new) signed in on some device; returns a new token. */
    public synchronized String signIn(String phone) {
        User u = byPhone(phone);
        return newToken(u != null ? u : newUser(1, phone, null));
    }

    /** The user earned this amount elsewhere (a finished task of another kind). */
    public synchronized void credit(String key, String title, int amount) {
        credit(find(key), "task", title, null, amount);
    }

    /** The text of the picture captcha last shown for this phone; null if none. */
    public synchronized String picCaptcha(String phone) { return picCaptchas.get(phone); }

    /** The next get_sms_captcha asks for a picture captcha first. */
    public synchronized void askPicCaptcha() { askPicCaptcha = true; }

    /** The phone's account was last signed in on another device (makes the user if new). */
    public synchronized void bindDevice(String phone, String deviceId) {
        User u = byPhone(phone);
        (u != null ? u : newUser(1, phone, deviceId)).device = deviceId;
    }

    /** key: a token, phone or uid. */
    public synchronized int balance(String key) { return find(key).balance; }

    public synchronized void setBalance(String key, int balance) { find(key).balance = balance; }

    public synchronized int chance(String key) { return find(key).chance; }

    public synchronized void setChance(String key, int chance) { find(key).chance = chance; }

    /** The user follows the official WeChat account. */
    public synchronized void follow(String key) { find(key).subscribe = 1; }

    public synchronized String referer(String key) { return find(key).referer; }

    public synchronized void setLatestVersion(String versionName) {
        latestVersionName = versionName;
    }

    public synchronized String lastFeedback() {
        return feedbacks.isEmpty() ? null : feedbacks.get(feedbacks.size() - 1);
    }

    /** Adds an ad with three short stages; returns its adId. */
    public synchronized String addAd(String title, String pkgName) {
        return ad(title, pkgName, 4, new int[][]{{1, 3, 50}, {2, 3, 30}, {3, 3, 20}}).adId;
    }

    // ---- seed data ----

    private void seed() {
        ad("今日头条", "com.ss.android.article.news", 5, new int[][]{{1, 5, 80}, {2, 3, 40}, {3, 3, 30}});
        ad("拼多多", "com.xunmeng.pinduoduo", 4, new int[][]{{1, 5, 100}, {2, 3, 50}});
        ad("网易云音乐", "com.netease.cloudmusic", 5, new int[][]{{1, 4, 60}, {3, 3, 40}});
        ad("快手", "com.smile.gifmaker", 4, new int[][]{{1, 5, 120}, {2, 3, 60}, {4, 3, 30}});
        ad("京东", "com.jingdong.app.mall", 4, new int[][]{{1, 5, 90}});
        ad("微博", "com.sina.weibo", 3, new int[][]{{1, 4, 50}, {2, 3, 50}});
        String[] names = {"推荐", "娱乐", "科技", "健康"};
        int[] counts = {45, 23, 20, 7};
        for (int c = 0; c < names.length; c++) {
            categories.put(1101 + c, names[c]);
            for (int i = 1; i <= counts[c]; i++) {
                Art a = new Art();
                a.category = 1101 + c;
                a.adId = "art" + a.category + "-" + i;
                a.title = names[c] + "：今日热读第" + i + "篇";
                a.tags = names[c] + " " + (100 + i * 7) + "阅读";
                a.type = i % 3 == 0 ? 2 : 1;
                a.date = LocalDate.now().minusDays(i / 5);
                articles.add(a);
            }
        }
    }

    private Ad ad(String title, String pkg, int score, int[][] stages) {
        Ad ad = new Ad();
        ad.adId = String.valueOf(nextId++);
        ad.title = title;
        ad.pkg = pkg;
        ad.score = score;
        ad.stages = stages;
        ads.add(ad);
        return ad;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                Object[] page = page(path);
                status = page == null ? 404 : 200;
                type = page == null ? "text/plain" : (String) page[0];
                out = page == null ? "not found".getBytes(StandardCharsets.UTF_8) : (byte[]) page[1];
            } else {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                JsonElement parsed = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                Object reply;
                synchronized (this) {
                    reply = api(path, parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject());
                }
                if (reply == null) {
                    status = 404;
                    reply = res(404, "no such api: " + path);
                }
                out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 400;
            out = gson.toJson(res(10001, "bad request: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private Object api(String path, JsonObject q) {
        User u = tokens.get(str(q, "token"));
        switch (path) {
            case "/api/v1/account/visit":
                return visit(q);
            case "/api/v1/account/get_sms_captcha":
                return smsCaptcha(q);
            case "/api/v1/account/get_pic_captcha":
                String phone = str(q, "phonenum");
                return valid(phone) ? m("result", ok(), "pic_captcha_bmp", newPicCaptcha(phone)) : res(10001, "手机号码无效");
            case "/api/v1/account/signin":
                return signin(q, u);
            case "/api/v1/feedback":
                feedbacks.add(q.toString());
                return m("result", ok());
            case "/api/v1/apk_update":
                return upgrade(q);
            default:
                break;
        }
        if (u == null) {
            return path.startsWith("/api/v1/") ? res(10009, "请先登录") : null;
        }
        switch (path) {
            case "/api/v1/get_user_info":
                return userInfo(u);
            case "/api/v1/account/update_referer":
                return referer(u, str(q, "referer"));
            case "/api/v1/account/logout":
                tokens.remove(str(q, "token"));
                return m("result", ok("已退出登录"));
            case "/api/v1/account/bind_weixin":
                String code = str(q, "code");
                if (code == null || code.isEmpty()) {
                    return res(10001, "授权失败");
                }
                u.wxNickname = "微信用户" + Integer.toHexString(code.hashCode() & 0xFFFF);
                u.wxHeadImgUrl = baseUrl + "/img/wx-" + Integer.toHexString(code.hashCode()) + ".png";
                u.bindType = 1;
                return m("result", ok("绑定成功"));
            case "/api/v1/get_ads":
                return ads(u, q);
            case "/api/v1/get_ad_detail":
                Ad ad = adById(str(q, "adId"));
                return ad == null ? res(10004, "任务不存在") : m("result", ok(), "data", adEntity(ad, u, false));
            case "/api/v1/update_task_status":
                return taskStatus(u, q);
            case "/api/v1/report_ads":
                JsonArray list = q.has("ads") ? q.getAsJsonArray("ads") : new JsonArray();
                for (JsonElement e : list) {
                    u.started.remove(str(e.getAsJsonObject(), "adId"));
                }
                return m("result", ok());
            case "/api/v1/order/create":
                return createOrder(u, num(q, "amount", 0), str(q, "otype"));
            case "/api/v1/get_orders":
                return orders(u, num(q, "pageIndex", 1), num(q, "type", 0));
            case "/api/v1/order/get_detail":
                Order o = orders.get(str(q, "orderId"));
                return o == null || o.user != u ? res(10004, "订单不存在") : m("result", ok(), "info", orderInfo(o));
            case "/api/v1/order/lottery":
                return lottery(u);
            default:
                return null;
        }
    }

    // ---- accounts ----

    private Object visit(JsonObject q) {
        String device = deviceId(q);
        User v = null;
        for (User x : users.values()) {
            if (x.type == 2 && device != null && device.equals(x.device)) {
                v = x;
            }
        }
        if (v == null) {
            v = newUser(2, null, device);
        }
        return m("result", ok(), "token", newToken(v), "userInfo", userInfo(v));
    }

    private Object smsCaptcha(JsonObject q) {
        String phone = str(q, "phonenum");
        if (!valid(phone)) {
            return res(10001, "手机号码无效");
        }
        if (askPicCaptcha) {
            askPicCaptcha = false;
            picRequired.add(phone);
        }
        if (picRequired.contains(phone)) {
            String given = str(q, "pic_captcha");
            if (given == null || !given.equals(picCaptchas.get(phone))) {
                return m("result", r(10002, given == null ? "请输入图片验证码" : "图片验证码错误"),
                        "pic_captcha_bmp", newPicCaptcha(phone));
            }
            picRequired.remove(phone);
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return m("result", ok("验证码已发送"));
    }

    private String newPicCaptcha(String phone) {
        String text = String.format("%04d", random.nextInt(10000));
        picCaptchas.put(phone, text);
        return Base64.getEncoder().encodeToString(Png.captcha(text, random));
    }

    private Object signin(JsonObject q, User current) {
        String phone = str(q, "phonenum"), code = str(q, "sms_captcha"), device = deviceId(q);
        if (!valid(phone)) {
            return res(10001, "手机号码无效");
        }
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return res(10003, "验证码错误");
        }
        User u = byPhone(phone);
        boolean isNew = u == null;
        if (!isNew && u.device != null && !u.device.equals(device)
                && !(q.has("ensure_reset") && q.get("ensure_reset").getAsBoolean())) {
            return res(10014, "该手机号已在其他设备上登录，确定后将解除原设备的绑定");
        }
        smsCodes.remove(phone);
        if (isNew && current != null && current.type == 2) {
            u = current; // the visitor becomes this phone's user and keeps what it earned
            u.type = 1;
            u.phone = phone;
        } else if (isNew) {
            u = newUser(1, phone, device);
        }
        final User signedIn = u;
        tokens.values().removeIf(x -> x == signedIn); // the other device is signed out
        u.device = device;
        return m("result", ok("登录成功"), "token", newToken(u), "isNewUser", isNew, "userInfo", userInfo(u));
    }

    private Object referer(User u, String code) {
        User inviter = null;
        for (User x : users.values()) {
            if (x.inviteCode.equalsIgnoreCase(code == null ? "" : code.trim())) {
                inviter = x;
            }
        }
        if (inviter == null || inviter == u) {
            return res(10010, "邀请码无效");
        }
        if (u.referer != null) {
            return res(10011, "已填写过邀请码");
        }
        u.referer = inviter.inviteCode;
        inviter.inviteCount++;
        credit(inviter, "invite", "邀请奖励", mask(u.phone), INVITE_REWARD);
        return m("result", ok("邀请码已提交"));
    }

    private User newUser(int type, String phone, String device) {
        User u = new User();
        u.uid = String.valueOf(100000 + users.size() + 1);
        u.type = type;
        u.phone = phone;
        u.device = device;
        u.inviteCode = Integer.toString(Integer.parseInt(u.uid) * 7 + 12345, 36).toUpperCase();
        users.put(u.uid, u);
        return u;
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    private Map<String, Object> userInfo(User u) {
        List<Object> hongbaos = new ArrayList<>();
        int withdrawn = 0;
        for (Order o : u.orders) {
            withdrawn += o.amount;
            if ("weixin".equals(o.otype) && o.status < o.lastStatus()) {
                hongbaos.add(m("orderId", o.id, "amount", o.amount));
            }
        }
        Map<String, Object> e = m("uid", u.uid, "type", u.type, "phone", u.phone, "wxNickname", u.wxNickname,
                "wxHeadImgUrl", u.wxHeadImgUrl, "inviteCode", u.inviteCode, "inviteUrl", baseUrl + "/invite/" + u.inviteCode,
                "inviteCount", u.inviteCount, "totalProfit", income(u, null, false), "todayProfit", income(u, null, true),
                "accumulatedProfit", withdrawn, "balance", u.balance, "chance", u.chance, "subscribe", u.subscribe,
                "bindType", u.bindType, "totalShareProfit", income(u, "invite", false),
                "todayShareProfit", income(u, "invite", true), "hongbaos", hongbaos);
        return m("result", ok(), "userInfo", e, "policy", m("cpc_id", m()));
    }

    private static int income(User u, String kind, boolean today) {
        int sum = 0;
        for (Income i : u.incomes) {
            if ((kind == null || kind.equals(i.kind)) && (!today || i.time.toLocalDate().equals(LocalDate.now()))) {
                sum += i.amount;
            }
        }
        return sum;
    }

    private static void credit(User u, String kind, String title, String appName, int amount) {
        Income i = new Income();
        i.kind = kind;
        i.title = title;
        i.appName = appName;
        i.amount = amount;
        u.incomes.add(i);
        u.balance += amount;
    }

    // ---- ads, tasks, articles, games ----

    private Object ads(User u, JsonObject q) {
        int pageId = num(q, "pageId", 0), index = Math.max(1, num(q, "index", 1));
        if (pageId == 6) {
            Set<String> apps = strings(q, "apps"), downloaded = strings(q, "downloadApps");
            List<Object> tasks = new ArrayList<>(), adverts = new ArrayList<>();
            for (Ad ad : ads) {
                if (downloaded.contains(ad.pkg)) {
                    u.started.add(ad.adId);
                }
                boolean finished = done(u, ad) >= ad.stages.length;
                if (u.started.contains(ad.adId) && !finished) {
                    Map<String, Object> e = adEntity(ad, u, true);
                    e.put("installed", apps.contains(ad.pkg) ? 1 : 0);
                    tasks.add(e);
                } else if (!finished && !apps.contains(ad.pkg)) {
                    adverts.add(adEntity(ad, u, true));
                }
            }
            return m("result", ok(), "pageId", pageId, "data", m("tasks", tasks, "adverts", adverts));
        }
        if (pageId == 8) {
            List<Object> data = new ArrayList<>();
            String[] titles = {"新人专享：完成首个任务领红包", null, "邀请好友，每人奖励" + money(INVITE_REWARD) + "元"};
            for (int i = 0; i < titles.length; i++) { // type 0 opens the page, type 1 plays a video ad
                String page = titles[i] == null ? "" : baseUrl + "/promo/" + i + ".html";
                data.add(m("adUrl", page, "iconUrl", page.replace("/promo/", "/img/promo-").replace(".html", ".png"),
                        "title", titles[i] == null ? "看视频领奖励" : titles[i], "type", titles[i] == null ? 1 : 0));
            }
            return m("data", data);
        }
        if (pageId == 1001) {
            List<Object> cats = new ArrayList<>();
            for (Map.Entry<Integer, String> c : categories.entrySet()) {
                cats.add(m("pageId", c.getKey(), "title", c.getValue()));
            }
            Map<String, Object> reply = m("result", ok(), "category", cats);
            reply.putAll(readCounts(u, "viewedCount"));
            return reply;
        }
        if (pageId == 1002) {
            return m("result", ok(), "pageId", pageId, "data", games());
        }
        if (categories.containsKey(pageId)) {
            List<Object> data = new ArrayList<>();
            int n = 0;
            for (Art a : articles) {
                if (a.category == pageId && n++ >= (index - 1) * PAGE && data.size() < PAGE) {
                    List<String> icons = new ArrayList<>();
                    for (int i = 1; i <= (a.type == 2 ? 3 : 1); i++) {
                        icons.add(baseUrl + "/img/" + a.adId + "-" + i + ".png");
                    }
                    data.add(m("adId", a.adId, "tid", "t" + a.adId, "type", a.type, "title", a.title,
                            "iconUrl", icons, "tags", a.tags, "date", a.date.toString(),
                            "isViewed", u.viewed.contains(a.adId) ? 1 : 0, "articleUrl", baseUrl + "/article/" + a.adId + ".html"));
                }
            }
            return m("result", ok(), "data", data);
        }
        return res(10001, "未知页面: " + pageId);
    }

    /** The user's reading progress; the hub reads its count as viewedCount, a reading's reply as viewCount. */
    private Map<String, Object> readCounts(User u, String viewedKey) {
        return m(viewedKey, u.viewed.size(), "totalCount", articles.size(), "totalProfit", income(u, "article", false));
    }

    private Map<String, Object> adEntity(Ad ad, User u, boolean brief) {
        List<Object> stages = new ArrayList<>();
        for (int[] s : ad.stages) {
            stages.add(m("dayNum", s[0], "duration", s[1], "profit", s[2]));
        }
        Map<String, Object> e = m("adId", ad.adId, "tid", "t" + ad.adId, "title", ad.title, "pkgName", ad.pkg,
                "iconUrl", baseUrl + "/img/" + ad.pkg + ".png", "downloadUrl", baseUrl + "/apk/" + ad.pkg + ".apk",
                "size", 2048 + ad.pkg.length() * 100, "score", ad.score, "profit", Arrays.stream(ad.stages).mapToInt(x -> x[2]).sum(), "source", 1,
                "currentStage", done(u, ad) + 1, "rule", m("stage", stages),
                "desc", (brief ? "" : "<p>下载并打开<b>" + ad.title + "</b>，") + "按阶段试玩，共" + ad.stages.length + "个阶段" + (brief ? "" : "</p>"));
        if (!brief) {
            e.put("screenshots", Arrays.asList(baseUrl + "/img/" + ad.pkg + "-1.png", baseUrl + "/img/" + ad.pkg + "-2.png"));
        }
        return e;
    }

    private static int done(User u, Ad ad) {
        Integer d = u.stagesDone.get(ad.adId);
        return d == null ? 0 : d;
    }

    private Ad adById(String adId) {
        for (Ad ad : ads) {
            if (ad.adId.equals(adId)) {
                return ad;
            }
        }
        return null;
    }

    private Object taskStatus(User u, JsonObject q) {
        int action = num(q, "profitAction", 0);
        String adId = str(q, "adId");
        if (action == 7) {
            Art art = null;
            for (Art a : articles) {
                art = a.adId.equals(adId) ? a : art;
            }
            if (art == null) {
                return res(10004, "文章不存在");
            }
            if (u.viewed.add(art.adId)) {
                credit(u, "article", "阅读奖励", art.title, ARTICLE_PROFIT);
            }
            return m("result", ok(), "data", readCounts(u, "viewCount"));
        }
        Ad ad = adById(adId);
        if (ad == null || action < 2 || action > 4) {
            return res(ad == null ? 10004 : 10001, ad == null ? "任务不存在" : "未知操作");
        }
        u.started.add(ad.adId);
        int profit = 0, stage = num(q, "stage", 0), done = done(u, ad);
        if (action == 4) {
            if (stage < 1 || stage > Math.min(done + 1, ad.stages.length)) {
                return res(10005, "阶段无效");
            }
            if (stage == done + 1) {
                profit = ad.stages[stage - 1][2];
                u.stagesDone.put(ad.adId, stage);
                credit(u, "task", "任务奖励", ad.title, profit);
            }
        }
        return m("result", ok(), "data", m("adId", ad.adId, "tid", "t" + ad.adId, "stage", stage,
                "currentStage", done(u, ad) + 1, "profit", profit, "balance", u.balance));
    }

    private Map<String, Object> games() {
        String[][] g = {{"王者荣耀", "com.tencent.tmgp.sgame"}, {"开心消消乐", "com.happyelements.AndroidAnimal"},
                {"QQ飞车", "com.tencent.tmgp.speedmobile"}, {"阴阳师", "com.netease.onmyoji"},
                {"部落冲突", "com.supercell.clashofclans"}, {"梦幻西游", "com.netease.my"}, {"球球大作战", "com.ztgame.bob"},
                {"地铁跑酷", "com.kiloo.subwaysurf"}, {"欢乐斗地主", "com.qqgame.hlddz"}, {"植物大战僵尸2", "com.popcap.pvz2cthd"}};
        List<Object> banner = new ArrayList<>(), popular = new ArrayList<>(), fresh = new ArrayList<>(), other = new ArrayList<>();
        for (int i = 0; i < g.length; i++) {
            String icon = baseUrl + "/img/" + g[i][1] + ".png", apk = baseUrl + "/apk/" + g[i][1] + ".apk";
            String art = baseUrl + "/img/" + g[i][1] + "-banner.png";
            if (i < 3) {
                banner.add(m("bannerUrl", art, "downloadUrl", apk, "pkgName", g[i][1]));
            }
            if (i < 4) {
                popular.add(m("title", g[i][0], "desc", "人气之选", "iconUrl", icon, "downloadUrl", apk, "pkgName", g[i][1]));
            } else if (i < 7) {
                fresh.add(m("title", g[i][0], "desc", "新游上线", "desc1", (i * 13 + 20) + "万人在玩", "iconUrl", icon,
                        "downloadUrl", apk, "pkgName", g[i][1]));
            } else {
                other.add(m("title", g[i][0], "iconUrl", icon, "bannerUrl", art, "downloadUrl", apk, "pkgName", g[i][1]));
            }
        }
        return m("banner", banner, "popular", m("groupTitle", "热门游戏", "items", popular),
                "newArrival", m("groupTitle", "新游推荐", "items", fresh), "other", other);
    }

    // ---- orders, lottery, upgrade ----

    private Object createOrder(User u, int amount, String otype) {
        boolean weixin = "weixin".equals(otype);
        if (!weixin && !"charge".equals(otype)) {
            return res(10001, "未知订单类型");
        }
        if (weixin ? u.bindType != 1 : u.phone == null) {
            return res(10013, weixin ? "请先绑定微信" : "请先绑定手机号");
        }
        if (amount < MIN_ORDER || amount > u.balance) {
            return res(10012, amount < MIN_ORDER ? "金额不能少于" + money(MIN_ORDER) + "元" : "余额不足");
        }
        Order o = new Order();
        o.id = (weixin ? "W" : "C") + LocalDate.now().toString().replace("-", "") + (nextId++);
        o.otype = otype;
        o.amount = amount;
        o.user = u;
        u.balance -= amount;
        u.orders.add(o);
        orders.put(o.id, o);
        return m("result", ok("提交成功"));
    }

    private Object orders(User u, int pageIndex, int type) {
        List<Object> rows = new ArrayList<>();
        if (type == 3) {
            for (int i = u.orders.size() - 1; i >= 0; i--) {
                Order o = u.orders.get(i);
                boolean done = o.status == o.lastStatus();
                rows.add(m("orderId", o.id, "title", ("weixin".equals(o.otype) ? "微信提现 " : "话费充值 ") + money(o.amount) + "元",
                        "appName", "weixin".equals(o.otype) ? u.wxNickname : u.phone, "time", o.time.format(TIME),
                        "listStatusDesc", done ? "<font color='#43A047'>已到账</font>" : "<font color='#FB8C00'>处理中</font>"));
            }
        } else if (type == 1) {
            for (int i = u.incomes.size() - 1; i >= 0; i--) {
                Income in = u.incomes.get(i);
                rows.add(m("orderId", "I" + i, "title", in.title, "appName", in.appName, "time", in.time.format(TIME),
                        "listStatusDesc", "<font color='#E53935'>+" + money(in.amount) + "元</font>"));
            }
        } else {
            return res(10001, "未知记录类型: " + type);
        }
        int from = Math.min(rows.size(), (Math.max(1, pageIndex) - 1) * PAGE);
        return m("result", ok(), "orders", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE))));
    }

    private Map<String, Object> orderInfo(Order o) {
        boolean weixin = "weixin".equals(o.otype);
        String[] texts = weixin ? new String[]{"", "已提交至商户处理", "红包已发放，请在微信中领取", "已到账"}
                : new String[]{"", "已提交至运营商充值", "充值成功"};
        Map<String, Object> timelines = m("pos", o.status + 1, "postStatus", o.status == 1 ? 1 : 0,
                "text", texts[o.status], "mean", o.status == o.lastStatus() ? "done" : "processing",
                "comment", o.status == o.lastStatus() ? "" : "预计1-3个工作日内完成");
        return m("amount", o.amount, "create_time", o.time.format(TIME), "orderid", o.id, "otype", o.otype,
                "phonenum", o.user.phone, "status", o.status, "wx_nickname", o.user.wxNickname, "timelines", timelines);
    }

    private Object lottery(User u) {
        if (u.chance > 0) {
            u.chance--;
        } else if (u.balance >= SPIN_PRICE) {
            u.balance -= SPIN_PRICE;
        } else {
            return m("result", r(40001, "余额不足，无法抽奖"), "balance", u.balance, "chance", u.chance, "pos", 6);
        }
        int roll = random.nextInt(100), pos = 0;
        while (roll >= WEIGHTS[pos]) {
            roll -= WEIGHTS[pos++];
        }
        if (PRIZES[pos] > 0) {
            credit(u, "lottery", "幸运转盘", "抽中" + money(PRIZES[pos]) + "元", PRIZES[pos]);
        }
        return m("result", r(40003, PRIZES[pos] > 0 ? "恭喜中奖" : "谢谢参与"), "balance", u.balance,
                "chance", u.chance, "pos", pos + 1);
    }

    private Object upgrade(JsonObject q) {
        JsonObject caller = obj(q, "caller");
        String version = caller == null ? null : str(caller, "version");
        if (newer(latestVersionName, version == null ? "0" : version)) {
            return m("result", r(30001, "发现新版本" + latestVersionName), "upgradeInfo", m("versionName", latestVersionName,
                    "url", baseUrl + "/apk/app-" + latestVersionName + ".apk",
                    "desc", "版本" + latestVersionName + "：修复问题，提升稳定性"));
        }
        return m("result", ok("已是最新版本"));
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, s = i < y.length ? parse(y[i]) : 0;
            if (p != s) {
                return p > s;
            }
        }
        return false;
    }

    private static int parse(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---- GET pages ----

    private Object[] page(String path) {
        if (path.startsWith("/img/")) {
            return new Object[]{"image/png", Png.solid(96, 96, 0x404040 | (path.hashCode() & 0xBFBFBF))};
        }
        if (path.startsWith("/apk/")) {
            return new Object[]{"application/vnd.android.package-archive", ("stand-in package " + path).getBytes(StandardCharsets.UTF_8)};
        }
        String id = path.substring(path.lastIndexOf('/') + 1).replace(".html", ""), text = null;
        String[] help = {"signup|如何注册|输入手机号并获取短信验证码即可注册。", "signin|如何登录|使用手机号和短信验证码登录。",
                "invite|如何邀请|把邀请码或邀请链接分享给好友。", "profit|如何赚钱|完成任务、阅读文章、参与抽奖都可获得收益。",
                "withdraw|如何提现|绑定微信并关注公众号后即可提现。"};
        if (path.equals("/api/v1/instruction/withdraw-rule")) {
            text = "|提现规则|单笔提现不少于" + money(MIN_ORDER) + "元且不超过余额；微信提现需先绑定并关注公众号；1-3个工作日内到账。";
        } else if (path.equals("/api/v1/instruction/invite-profit-rule")) {
            text = "|邀请规则|好友填写你的邀请码后，你获得" + money(INVITE_REWARD) + "元奖励。";
        } else if (path.startsWith("/api/v1/instruction/help/")) {
            for (String h : help) {
                text = h.startsWith(id + "|") ? h : text;
            }
        } else if (path.matches("/(article|promo|invite)/[^/]+")) {
            text = "|" + id + "|" + path;
        }
        if (text == null) {
            return null;
        }
        String[] t = text.split("\\|");
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t[1] + "</title></head><body><h3>"
                + t[1] + "</h3><p>" + t[2] + "</p></body></html>";
        return new Object[]{"text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)};
    }

    // ---- helpers ----

    private User find(String key) {
        User u = tokens.get(key);
        u = u != null ? u : users.get(key);
        u = u != null ? u : byPhone(key);
        if (u == null) {
            throw new IllegalArgumentException("no user " + key);
        }
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private static boolean valid(String phone) { return phone != null && phone.matches("1\\d{10}"); }

    private static String mask(String phone) { return phone == null ? "游客" : phone.substring(0, 3) + "****" + phone.substring(7); }

    static String money(int cents) { return String.format("%d.%02d", cents / 100, cents % 100); }

    private static String deviceId(JsonObject q) {
        JsonObject d = obj(q, "device");
        return d == null ? null : str(d, "deviceId");
    }

    private static JsonObject obj(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject q, String key, int def) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    private static Set<String> strings(JsonObject q, String key) {
        Set<String> set = new HashSet<>();
        JsonElement e = q.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                set.add(x.getAsString());
            }
        }
        return set;
    }

    private static Map<String, Object> r(int code, String msg) { return m("code", code, "msg", msg); }

    private static Map<String, Object> ok() { return r(0, "成功"); }

    private static Map<String, Object> ok(String msg) { return r(0, msg); }

    private static Map<String, Object> res(int code, String msg) { return m("result", r(code, msg)); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
