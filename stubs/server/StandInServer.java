/*
 * StandInServer: a small in-memory stand-in for the app's own API server, which cannot be had.
 * It listens on loopback (127.0.0.1) only and is meant for the tests and the start runner.
 *
 * URLs look like http://127.0.0.1:<port>/<compatVersionName>/<endpoint>?<query>. The first path
 * segment (the version) is dropped, and the rest names the endpoint (e.g. task/taskdrawpoint).
 * Every reply is HTTP 200 with the envelope {"code":200,"msg":"ok","time":"<unix s>","data":...}.
 * Errors carry another code, a message and "data":null. 551 means the Token header names no user.
 * The state (users, coins, cash, records, tasks, tickets, questions...) lives in memory and is
 * lost on stop(). Files (avatars, prize images, the APK) are served under /files/<name>.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    // ---- settings a test may change ----
    public String latestVersion = "1.0.0";
    public String lowestVersion = "0.0.0";
    public String feature = "修复已知问题，提升稳定性";
    /** Seconds added to the clock: lets a test move to the next day or past a timer. */
    public long timeOffset = 0;
    public int coinsPerYuan = 10000;
    public int boxInterval = 3600;      // seconds between treasure boxes
    public int ticketInterval = 600;    // seconds for one answer ticket to come back
    public int luckCost = 100;          // coins for one lucky-draw spin
    public boolean splashAd;            // init offers a splash ad (Splash "2" with a GDT slot)
    public final Map<String, Object> touchConfig = m("auto_video_m", 0, "draw_know_x", 0,
            "feedback_random_scale", 0, "scratch_close_a", 0, "scratch_return_x", 0, "splash_scale", 0);
    /** adver/adlist entries by type (keys: title, link, image, ...); "home" also fills homeinfo's act_list. */
    public final Map<String, List<Map<String, Object>>> ads = new HashMap<>();

    /** One account. Fields are public so tests can read and set them; cash is kept in cents. */
    public static class User {
        public String id, token, nickname, avatar, gender = "0", mobile = "", wxUnionid = "", wxAvatar = "";
        public String inviteCode, invitedBy = "", fromType = "", cid = "";
        public int score;                    // coins
        public long cashCents;               // cash, in cents (money = cashCents / 100)
        public long totalCoins, totalCashCents;
        public int hints = 3, tickets = 5, passCount, challengeCount, signDays, loginDays;
        public long ticketAt, boxAt, boxPoints = 100, lastSeen, redTime;
        public int gamePoints; public String gameTime = "";   // the last game's reward, until claimed
        public String lastSign = "", lastLogin = "", day = "";
        public final List<Map<String, Object>> coinRecords = new ArrayList<>(), cashRecords = new ArrayList<>(),
                withdrawals = new ArrayList<>();
        public final Map<String, Integer> daily = new HashMap<>(), ever = new HashMap<>();
        public final Map<String, String> ratings = new HashMap<>();
        public final List<Red> reds = new ArrayList<>();
        public final Map<String, Integer> golds = new LinkedHashMap<>();
        public Map<String, Object> offline;
        String qKey, cKey; int qId;          // pending answer / challenge request keys
    }
    public static class Red { public String sonid; public int points; public boolean unlocked, drawn; }
    static class Question { int id, cate; String content, right_answer, right_gold, explain; List<String> answer; }
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }
    static class Req { String token = ""; Map<String, String> p = new HashMap<>(); byte[] file; String fileName = ""; }
    /**
     * type 1 is a daily-task row, 2 a new-user row (BoonPresenter adds type, task_id and points to
     * its url). A task with a counter is done elsewhere (its route leads there) until the counter
     * reaches limit, then claimed once in its row (BoxAdapter: tasks 16, 17, 19, 31); the others
     * are claimed at their route, limit times. 7 is a video's share (ActivityWebActivity's
     * videoPoint("7", ...), DialogFactory's VIDEO_TASK_ID), so the sign-in has an id of its own.
     */
    record Task(int id, String title, int type, int points, int limit, boolean once, String route, String content, String counter) {}
    static final int GIFT_TASK = 1, SIGN_TASK = 3, RED_TASK = 5, VIDEO_TASK = 7, MSG_TASK = 9, INVITE_TASK = 10, BOX_TASK = 11;
    static final List<Task> TASKS = List.of(
            new Task(GIFT_TASK, "新人福利", 2, 1888, 1, true, "newwelfare", "新用户专享金币礼包", null),
            new Task(RED_TASK, "新人红包", 2, 2000, 1, true, "dayliyRedBag", "看视频解锁新人红包", null),
            new Task(2, "每日分享", 1, 200, 1, false, "daliyShare", "分享给好友", null),
            new Task(4, "开启签到提醒", 1, 100, 1, true, "signTip", "开启日历提醒，不错过签到", null),
            new Task(8, "看视频赚金币", 1, 300, 5, false, "watchVideo", "观看完整视频即可领取", null),
            new Task(MSG_TASK, "查看推送消息", 1, 50, 1, false, "watchPushMessage", "开启通知并查看消息", null),
            new Task(INVITE_TASK, "填写邀请码", 1, 500, 1, true, "editinvitationCode", "填写好友的邀请码", null),
            new Task(16, "今日答题", 1, 500, 10, false, "answerQuestionDetailPage", "今天答完10道题领取奖励", "use"),
            new Task(17, "挑战赛", 1, 300, 1, false, "answerChallengePage", "今天参加一次挑战赛领取奖励", "challenge"),
            new Task(19, "玩小游戏", 1, 200, 1, false, "moreGame", "今天玩一局小游戏并领取奖励", "game"),
            new Task(31, "绑定手机号", 1, 1000, 1, true, "bindPhone", "绑定手机号领取奖励", "mobile"));
    static final int[] SIGN_POINTS = {100, 150, 200, 250, 300, 400, 800};
    record Prize(int id, String title, int coins, int weight) {}
    static final List<Prize> PRIZES = List.of(new Prize(1, "10金币", 10, 30), new Prize(2, "谢谢参与", 0, 30),
            new Prize(3, "50金币", 50, 15), new Prize(4, "100金币", 100, 10), new Prize(5, "200金币", 200, 6),
            new Prize(6, "500金币", 500, 4), new Prize(7, "1000金币", 1000, 3), new Prize(8, "5000金币", 5000, 2));
    static final int[] RAFFLE = {10, 20, 50, 100, 200, 0};
    record Tier(int day, long cents, boolean isNew, String des) {}
    static final List<Tier> TIERS = List.of(new Tier(0, 30, true, "新人专享，仅限一次"),
            new Tier(3, 100, false, "已连续登录*天，连续登录3天可提现"), new Tier(7, 500, false, "已连续登录*天，连续登录7天可提现"),
            new Tier(15, 2000, false, "已连续登录*天，连续登录15天可提现"));
    static final String[] MAPS = {"新手村", "书香镇", "智慧城", "状元府"};
    static final String[][] HELP = {  // category id, title, then problem id, title, answer ...
            {"c1", "提现问题", "1", "如何提现？", "在“提现”页选择金额，绑定手机和微信后即可提现。",
                    "2", "提现多久到账？", "提现申请提交后一般1-3个工作日到账。"},
            {"c2", "金币问题", "3", "如何获得金币？", "答题、签到、完成任务和开宝箱都可以获得金币。",
                    "4", "金币可以换成现金吗？", "可以，在提现页把金币按比例转换为现金。"},
            {"c3", "账号问题", "5", "如何绑定手机号？", "在“编辑资料”中绑定手机号。"}};
    static final String[][] HELP_CHILDREN = {  // parent problem id, then child id, title, answer ...
            {"1", "11", "提现需要绑定微信吗？", "需要，提现的钱转入所绑定微信的零钱。", "12", "每天可以提现几次？", "每天可以提现一次。"},
            {"3", "31", "看视频能多得金币吗？", "能，领取奖励时看完视频可以再领一份金币。"}};
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final int wantedPort;
    private final String secret;
    private HttpServer http;
    private ExecutorService pool;
    private final Random rnd = new Random();
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final LinkedList<Map<String, Object>> winners = new LinkedList<>();
    private final List<Question> bank;

    public StandInServer(int port, String secret) {
        this.wantedPort = port;
        this.secret = secret;
        InputStream in = StandInServer.class.getResourceAsStream("/server/questions.json");
        if (in == null) throw new IllegalStateException("classpath resource /server/questions.json is missing");
        try (InputStreamReader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            bank = Arrays.asList(GSON.fromJson(rd, Question[].class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put("app.apk", "PK stand-in apk".getBytes(StandardCharsets.UTF_8));
    }

    public StandInServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + wantedPort, e);
        }
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public int port() { return http != null ? http.getAddress().getPort() : wantedPort; }

    public synchronized String smsCode(String phone) { return sms.get(phone); }

    public synchronized User user(String token) { return first(u -> u.token.equals(token)); }

    public synchronized User userByPhone(String phone) { return first(u -> u.mobile.equals(phone)); }
    User first(Predicate<User> f) { return users.stream().filter(f).findFirst().orElse(null); }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) { serveFile(ex, path.substring(7)); return; }
            String[] seg = path.substring(1).split("/", 2);   // drop the version segment
            String endpoint = seg.length > 1 ? seg[1].replaceAll("/+$", "") : "";
            Req r = new Req();
            r.token = Objects.toString(ex.getRequestHeaders().getFirst("Token"), "").trim();
            parsePairs(ex.getRequestURI().getRawQuery(), r.p, false);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            if (type.startsWith("multipart/")) parseMultipart(body, type, r);
            else parsePairs(new String(body, StandardCharsets.UTF_8), r.p, true);
            Object data = null;
            int code = 200;
            String msg = "ok";
            try { synchronized (this) { data = dispatch(endpoint, r); } }
            catch (ApiError e) { code = e.code; msg = e.getMessage(); }
            catch (RuntimeException e) { e.printStackTrace(); code = 500; msg = "服务器错误: " + e; }
            Map<String, Object> env = m("code", code, "msg", msg, "time", String.valueOf(now()), "data", data);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] b = files.get(name);
        if (b == null && name.matches("[\\w.-]+\\.(png|jpg)")) b = PNG;  // placeholder image for any picture name
        if (b == null && name.matches("[\\w.-]+\\.html")) b = ("<html><body><h3>" + name + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "image/png", b);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // An APK is streamed (chunked, no Content-Length), as a download server may send a file.
        ex.sendResponseHeaders(status, type.endsWith("archive") ? 0 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    /** Query strings come unencoded from the client, so '+' stays '+'; form bodies are url-encoded. */
    private static void parsePairs(String s, Map<String, String> into, boolean form) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            if (!k.isEmpty()) into.put(decode(k, form), decode(v, form));
        }
    }

    private static String decode(String s, boolean form) {
        try {
            return URLDecoder.decode(form ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Minimal multipart/form-data reader: text parts become params, a part with a filename is the file. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = "--" + type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte
        for (String part : all.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) { r.file = bytes; r.fileName = decode(file.group(1), true); }
            else if (name.find()) r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- dispatch

    private Object dispatch(String ep, Req r) {
        return switch (ep) {
            case "init" -> init(r);
            case "checkVersion" -> version();
            case "act/getTouchConfig" -> new LinkedHashMap<>(touchConfig);
            case "adver/third_list" -> thirdList(r);
            case "adver/adlist" -> adList(r);
            case "login/phone_accesss", "bind_phone/get_sms" -> sendSms(r, ep.startsWith("bind"));
            case "login/phone_auth" -> login(r, false);
            case "login/weixin" -> login(r, true);
            case "get_user_info" -> userInfo(need(r));
            case "user/setName" -> setName(r);
            case "baby/updatebabyphoto" -> uploadAvatar(r);
            case "bind_phone/auth" -> bindPhone(r);
            case "bind_weixin" -> bindWeixin(r);
            case "task/fillinvitecode" -> fillInvite(r);
            case "task/makeMoney" -> makeMoney(need(r));
            case "task/signIn" -> signIn(r);
            case "task/taskdrawpoint" -> taskDraw(r);
            case "task/drawBoxPoint" -> drawBox(r);
            case "task/videopoint" -> videoPoint(r);
            case "task/matchPoint" -> freePoints(r, "task_sonid", "points", "比赛奖励", true);
            case "task/receiveIndexCoin" -> receiveIndexCoin(r);
            case "task/seemsgdrawpoint" -> claim(need(r), task(MSG_TASK));
            case "task/firstalert" -> firstAlert(need(r));
            case "task/unlockRed" -> unlockRed(r);
            case "act/scratchPoint" -> scratch(r);
            case "act/addDrawItem" -> addDrawItem(r);
            case "act/addDrawChanceByView", "addDrawChance" -> addDrawChance(r, ep.startsWith("act"));
            case "getRaffleTime" -> lottery(need(r), -1, 0);
            case "getDrawInfo" -> drawLottery(need(r));
            case "home/homeinfo" -> homeInfo(need(r));
            case "mapList" -> mapList(need(r));
            case "getTicket" -> ticketInfo(need(r));
            case "addTicket" -> addTicket(r);
            case "checkAddTicketStatus" -> m("result", canAddTicket(need(r)) ? "1" : "0", "spirit_set", 2);
            case "getQuestion" -> getQuestion(need(r));
            case "pushAnswer" -> pushAnswer(r);
            case "useHint" -> useHint(need(r));
            case "addHint" -> addHint(need(r));
            case "getChallengeQuestion" -> getChallenge(need(r));
            case "getChallengeChance" -> challengeInfo(need(r), null);
            case "addChallengeChance" -> addChallengeChance(r);
            case "pushChallengeAnswer" -> pushChallenge(r);
            case "Point/PointDraw/index" -> luckIndex(need(r));
            case "Point/PointDraw/luckDraw" -> luckDraw(need(r));
            case "game/game_over" -> gameOver(r);
            case "game/offline_reward" -> offlineReward(r);
            case "other/help" -> help();
            case "user/problem" -> problem(r.p.getOrDefault("problemid", ""));
            case "user/problemDo" -> rateProblem(r);
            case "cash/getRule" -> cashRule(need(r));
            case "cash/takeout" -> takeout(r);
            case "cash/takeoutRecord" -> page(need(r).withdrawals, r);
            case "cash/assetRecord" -> assetRecord(r);
            case "cash/goldChangeMoney" -> goldToMoney(need(r));
            default -> throw new ApiError(404, "接口不存在: " + ep);
        };
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
    long now() { return System.currentTimeMillis() / 1000 + timeOffset; }
    LocalDateTime clock() { return LocalDateTime.ofInstant(Instant.ofEpochSecond(now()), ZoneId.systemDefault()); }
    String today() { return clock().toLocalDate().toString(); }
    String stamp() { return clock().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
    long toMidnight() { return Math.max(1, clock().toLocalDate().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - now()); }
    String base() { return "http://127.0.0.1:" + port(); }
    static String yuan(long cents) { return BigDecimal.valueOf(cents, 2).toPlainString(); }
    static String p(Req r, String k) { return r.p.getOrDefault(k, "").trim(); }
    static ApiError err(int code, String msg) { return new ApiError(code, msg); }
    static String md5(String s) {
        try { return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))); }
        catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    void checkSign(String value, String sign) {
        if (!md5(secret + value).equalsIgnoreCase(sign)) throw err(403, "签名校验失败");
    }

    static int num(String s, String name) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { throw err(400, "参数错误: " + name); }
    }
    int count(User u, String key) { return u.daily.getOrDefault(key, 0); }
    void inc(User u, String key) { u.daily.merge(key, 1, Integer::sum); }
    User find(Req r) { return r.token.isEmpty() ? null : first(u -> u.token.equals(r.token)); }

    /** The token's user, after the daily reset and login bookkeeping; 551 if there is none. */
    User need(Req r) {
        User u = find(r);
        if (u == null) throw err(551, "登录失效");
        touch(u);
        return u;
    }

    void touch(User u) {
        String t = today();
        if (!t.equals(u.day)) {          // a new day: daily counters reset, new floating coins
            u.day = t;
            u.daily.clear();
            u.golds.clear();
            for (int i = 1; i <= 4; i++) u.golds.put(String.valueOf(i), 10 + rnd.nextInt(5) * 10);
        }
        if (!t.equals(u.lastLogin)) {
            u.loginDays = LocalDate.parse(t).minusDays(1).toString().equals(u.lastLogin) ? u.loginDays + 1 : 1;
            u.lastLogin = t;
        }
        u.lastSeen = now();
        regen(u);
    }

    void regen(User u) {
        if (u.tickets < 5 && u.ticketAt == 0) u.ticketAt = now() + ticketInterval;
        while (u.tickets < 5 && u.ticketAt > 0 && now() >= u.ticketAt) { u.tickets++; u.ticketAt += ticketInterval; }
        if (u.tickets >= 5) u.ticketAt = 0;
    }

    void addCoins(User u, int n, String title) {
        u.score += n;
        if (n > 0) u.totalCoins += n;
        u.coinRecords.add(0, m("title", title, "money", (n >= 0 ? "+" : "") + n, "createtime", stamp()));
    }

    void addCash(User u, long cents, String title) {
        u.cashCents += cents;
        if (cents > 0) u.totalCashCents += cents;
        u.cashRecords.add(0, m("title", title, "money", (cents >= 0 ? "+" : "-") + yuan(Math.abs(cents)), "createtime", stamp()));
    }

    User newUser() {
        User u = new User();
        u.id = String.valueOf(10001 + users.size());
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.inviteCode = u.id;
        u.nickname = "用户" + u.id;
        u.avatar = base() + "/files/avatar_default.png";
        u.boxPoints = 50 + rnd.nextInt(11) * 10;
        int[] redPoints = {100, 200, 300, 500, 900};
        for (int i = 0; i < redPoints.length; i++) {
            Red red = new Red(); red.sonid = "r" + (i + 1); red.points = redPoints[i]; u.reds.add(red);
        }
        users.add(u);
        touch(u);
        return u;
    }

    Map<String, Object> userInfo(User u) {
        return m("id", u.id, "avatar", u.avatar, "gender", u.gender, "token", u.token, "nickname", u.nickname,
                "present_pass", String.valueOf(u.passCount + 1), "today_hint", String.valueOf(u.hints),
                "today_surplus", u.tickets, "today_use", String.valueOf(count(u, "use")), "mobile", u.mobile,
                "score", String.valueOf(u.score), "total_score", String.valueOf(u.totalCoins), "wx_avatar", u.wxAvatar,
                "wx_unionid", u.wxUnionid, "money", yuan(u.cashCents));
    }

    /** The Taskdrawpoint reply, filled from the user's current state. */
    Map<String, Object> td(User u, int taskId, int points, String title) {
        return m("task_id", taskId, "point", String.valueOf(points), "title", title, "user_score", String.valueOf(u.score),
                "today_surplus", u.tickets, "points", points, "today_hint", u.hints, "vie_add_times", 3 - count(u, "drawAd"),
                "add_num", 1, "user_view_chance", String.valueOf(3 - count(u, "drawAd")), "user_chance", String.valueOf(chances(u)));
    }

    Map<String, Object> page(List<Map<String, Object>> all, Req r) {
        int off = Math.max(0, r.p.containsKey("offset") ? num(p(r, "offset"), "offset") : 0);
        int lim = Math.max(1, r.p.containsKey("limit") ? num(p(r, "limit"), "limit") : 20);
        return m("total", all.size(), "list", new ArrayList<>(all.subList(Math.min(off, all.size()), Math.min(off + lim, all.size()))));
    }

    static String mask(String phone) {
        return phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
    }

    // ---------------------------------------------------------------- start-up, version, ads

    Object init(Req r) {
        User u = find(r);
        if (u != null && u.offline == null && now() - u.lastSeen >= 60) {   // away a while: offer an offline reward
            long len = Math.min(now() - u.lastSeen, 7200);
            u.offline = m("look", 1, "reward", (int) (len / 60) * 2, "times", String.valueOf(now()), "time_len", String.valueOf(len));
        }
        if (u != null) touch(u);
        String dev = p(r, "deviceid");
        if (dev.isEmpty()) {
            String hw = p(r, "androidId") + p(r, "imeiId") + p(r, "oaId") + p(r, "mac");
            dev = "d" + md5(hw.isEmpty() ? UUID.randomUUID().toString() : hw).substring(0, 16);
        }
        return m("deviceid", dev, "ChannelList", List.of(), "CashAndroidAD", "1", "AndriodAuth", "", "Splash", splashAd ? "2" : "1",
                "UserInviteTicket", u != null && u.invitedBy.isEmpty() ? "1" : "0",
                "UserInfo", u == null ? null : userInfo(u), "PlayUrl", base() + "/files/bg_music.mp3",
                "IsLogin", m("Status", u != null ? 200 : 551),
                "ContactInfo", m("QQ", "800800800", "WeChatId", "quiz_helper", "Email", "help@quiz.example"),
                "ShareInfo", m("title", "答题赚现金", "description", "一起来答题，赚金币换现金",
                        "url", base() + "/files/invite.html?code=" + (u == null ? "" : u.inviteCode),
                        "cover", base() + "/files/share.png", "meidaUrl", ""),
                "Update", m("code", 200, "data", version()),
                "screen_adv", splashAd ? List.of(m("platform", 2, "code_id", "8splash")) : List.of(),
                "offline_reward", u != null && u.offline != null ? u.offline : m("look", 0, "reward", 0, "times", "", "time_len", ""));
    }

    Map<String, Object> version() {
        return m("VerCode", latestVersion, "LowVerCode", lowestVersion, "LowMsg", "当前版本过低，请升级到 " + lowestVersion + " 及以上版本",
                "Url", base() + "/files/app.apk", "Feature", feature);
    }

    Object thirdList(Req r) {
        String cid = p(r, "cid");
        List<Object> list = cid.isEmpty() ? List.of()
                : List.of(m("platform", 1, "code_id", "9" + cid), m("platform", 2, "code_id", "8" + cid));
        return m("total", list.size(), "list", list);
    }

    /** Answers both readers of adver/adlist: the list shape and, at top level, the first entry as a popup. */
    Map<String, Object> adList(Req r) {
        String type = p(r, "type");
        List<Map<String, Object>> list = new ArrayList<>();
        int i = 0;
        for (Map<String, Object> a : ads.getOrDefault(type, List.of())) {
            Map<String, Object> e = m("ad_id", type + "-" + (++i), "title", "", "image", base() + "/files/ad_" + type + "_" + i + ".png",
                    "link", "", "showway", 1, "starttime", "", "endtime", "");
            e.putAll(a);
            list.add(e);
        }
        Map<String, Object> out = m("total", list.size(), "list", list, "adshowway", 1, "configFile", "", "ad_id", "",
                "title", "", "image", "", "link", "", "alert_interval", 0, "interval_time", 3600L);
        if (!list.isEmpty()) list.get(0).forEach((k, v) -> { if (out.containsKey(k)) out.put(k, v); });
        return out;
    }

    // ---------------------------------------------------------------- accounts

    Object sendSms(Req r, boolean bind) {
        if (bind) need(r);
        String phone = p(r, "number");
        if (!phone.matches("1\\d{10}")) throw err(400, "手机号格式不正确");
        String code = String.valueOf(100000 + rnd.nextInt(900000));
        sms.put(phone, code);
        // No SMS is sent here: the six-digit code (100000 to 999999) is only printed to standard
        // output and kept in the sms map, where smsCode(phone) can read it back. A second request
        // for the same phone replaces the earlier code, and checkSms removes it after one correct
        // use.
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
        return null;
    }

    void checkSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(sms.get(phone))) throw err(400, "验证码错误");
        sms.remove(phone);
    }

    /** A new user's invite code names who invited them; the inviter gets a reward. */
    void applyInvite(User u, String code) {
        if (code.isEmpty() || !u.invitedBy.isEmpty()) return;
        if (code.equals(u.inviteCode)) throw err(400, "不能填写自己的邀请码");
        User inviter = first(x -> x.inviteCode.equals(code));
        if (inviter == null) throw err(404, "邀请码不存在");
        u.invitedBy = code;
        addCoins(inviter, 1000, "邀请好友奖励");
    }

    /** login/phone_auth and login/weixin: the same phone, or the same WeChat code, always finds the same user. */
    Object login(Req r, boolean wx) {
        String key = wx ? union(p(r, "code")) : p(r, "number");
        if (!wx) checkSms(key, p(r, "code"));
        User u = first(x -> key.equals(wx ? x.wxUnionid : x.mobile));
        if (u == null) {
            u = newUser();
            if (wx) { u.wxUnionid = key; u.nickname = "微信用户" + u.id; u.wxAvatar = u.avatar = base() + "/files/wx_" + key + ".png"; }
            else { u.mobile = key; u.nickname = "用户" + key.substring(key.length() - 4); }
            try { applyInvite(u, p(r, "invite_code")); } catch (ApiError ignored) { }   // a bad code does not block login
        }
        u.fromType = p(r, "from_type");
        u.cid = p(r, "cid");
        return userInfo(u);
    }

    /** The WeChat unionid a code stands for (the real server would ask WeChat). */
    String union(String code) {
        if (code.isEmpty()) throw err(400, "微信授权失败");
        return "wx" + md5("union:" + code).substring(0, 24);
    }

    Object setName(Req r) {
        User u = need(r);
        String name = p(r, "name");
        if (name.isEmpty()) throw err(400, "昵称不能为空");
        if (name.length() > 16) throw err(400, "昵称不能超过16个字");
        u.nickname = name;
        return userInfo(u);
    }

    Object uploadAvatar(Req r) {
        User u = need(r);
        if (r.file == null || r.file.length == 0) throw err(400, "请选择图片");
        int n = u.ever.merge("avatar", 1, Integer::sum);
        String ext = r.fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String name = "avatar_" + u.id + "_" + n + ext;
        files.put(name, r.file);
        u.avatar = base() + "/files/" + name;
        return m("avatar", u.avatar, "task", m("name", "修改头像", "count", n));
    }

    Object bindPhone(Req r) {
        User u = need(r);
        String phone = p(r, "number");
        if (!u.mobile.isEmpty() && !u.mobile.equals(phone)) throw err(400, "暂不支持更换绑定的手机号");
        if (users.stream().anyMatch(x -> x != u && x.mobile.equals(phone))) throw err(400, "该手机号已绑定其他账号");
        checkSms(phone, p(r, "code"));
        u.mobile = phone;
        try { applyInvite(u, p(r, "invite_code")); } catch (ApiError ignored) { }
        return m("mobile", phone);
    }

    Object bindWeixin(Req r) {
        User u = need(r);
        String union = union(p(r, "code"));
        if (users.stream().anyMatch(x -> x != u && x.wxUnionid.equals(union))) throw err(400, "该微信已绑定其他账号");
        u.wxUnionid = union;
        u.wxAvatar = base() + "/files/wx_" + union + ".png";
        return m("unionid", union);
    }

    Object fillInvite(Req r) {
        User u = need(r);
        String code = p(r, "invitecode");
        if (code.isEmpty()) throw err(400, "请输入邀请码");
        if (!u.invitedBy.isEmpty()) throw err(400, "已填写过邀请码");
        applyInvite(u, code);
        return claim(u, task(INVITE_TASK));
    }

    // ---------------------------------------------------------------- tasks, sign-in, box

    static Task task(int id) { return TASKS.stream().filter(t -> t.id() == id).findFirst().orElse(null); }
    int done(User u, Task t) {
        if (t.id() == RED_TASK) return u.reds.stream().allMatch(x -> x.drawn) ? 1 : 0;
        return t.once() ? u.ever.getOrDefault("task:" + t.id(), 0) : count(u, "task:" + t.id());
    }
    boolean claimed(User u, Task t) { return done(u, t) >= (t.counter() == null ? t.limit() : 1); }
    int progress(User u, Task t) { return t.counter().equals("mobile") ? (u.mobile.isEmpty() ? 0 : 1) : count(u, t.counter()); }

    Object makeMoney(User u) {
        List<Object> tasks = new ArrayList<>();
        for (Task t : TASKS) {
            int d = t.counter() == null ? done(u, t) : Math.min(progress(u, t), t.limit());
            int state = claimed(u, t) ? 1 : t.counter() != null && d >= t.limit() ? 2 : 0;   // 0 to do, 2 to claim, 1 claimed
            String url = "quizapp://deeplink.example/" + t.route();
            if (t.type() == 1 && !t.route().equals("signTip")) url += "?task_id=" + t.id() + "&points=" + t.points();
            tasks.add(m("task_id", t.id(), "title", t.title(), "type", t.type(), "points", String.valueOf(t.points()),
                    "is_complete", state, "limit", 0, "completed_count", d, "completed_nenner", t.limit(),
                    "button_text", state == 1 ? "已完成" : state == 2 ? "领取" : "去完成", "show", String.valueOf(t.points()), "content", t.content(),
                    "img", base() + "/files/task_" + t.id() + ".png", "image", base() + "/files/task_" + t.id() + ".png",
                    "down", 0, "url", url));
        }
        long left = Math.max(0, u.boxAt - now());
        boolean signed = today().equals(u.lastSign);
        return m("userInfo", m("nickname", u.mobile.isEmpty() ? u.nickname : mask(u.mobile), "total_score", u.score,
                        "score", String.valueOf(u.score), "sign_in_day", streak(u), "sign_in_time", toMidnight(),
                        "box_in_time", String.valueOf(left)),
                "boxInfo", m("task_id", BOX_TASK, "box_endtime", u.boxAt, "box_to_endtime", left, "is_draw", left == 0 ? 1 : 0,
                        "boxpoints", String.valueOf(u.boxPoints), "boxendtimetxt", m("day", left / 86400, "hour", left % 86400 / 3600,
                                "minute", left % 3600 / 60, "second", left % 60), "box_interval_opentime", String.valueOf(boxInterval)),
                "signInfo", m("sign_in_day", streak(u), "today_is_sign", signed ? 1 : 0, "today_is_video", count(u, "signVideo"),
                        "tomorrowPoint", SIGN_POINTS[(signed ? streak(u) : streak(u) + 1) % 7], "task_id", SIGN_TASK,
                        "sign_list", signList(u)),
                "tasklist", tasks);
    }

    /** Consecutive sign-in days, 0 once a day was missed. */
    int streak(User u) {
        LocalDate t = LocalDate.parse(today());
        return u.lastSign.equals(t.toString()) || u.lastSign.equals(t.minusDays(1).toString()) ? u.signDays : 0;
    }

    List<Map<String, Object>> signList(User u) {
        boolean signed = today().equals(u.lastSign);
        int pos = signed ? (streak(u) - 1) % 7 + 1 : streak(u) % 7 + 1;   // today's place in the 7-day cycle
        LocalDate start = LocalDate.parse(today()).minusDays(pos - 1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            int pts = SIGN_POINTS[i - 1];
            list.add(m("task_id", String.valueOf(SIGN_TASK), "sign_in_day", i, "user_score", String.valueOf(u.score),
                    "point", String.valueOf(pts), "daytxt", String.valueOf(i), "is_sign", i < pos || (i == pos && signed) ? 1 : 0,
                    "is_draw", i < pos ? 1 : i == pos ? count(u, "signVideo") : 0,      // a past day's bonus is over
                    "is_video", i < pos ? 1 : i == pos ? count(u, "signVideo") : 0,
                    "signPoint", String.valueOf(pts), "videoPoint", String.valueOf(pts), "date", start.plusDays(i - 1).toString()));
        }
        return list;
    }

    Object signIn(Req r) {
        User u = need(r);
        checkSign(p(r, "points"), p(r, "points_md5"));
        if (today().equals(u.lastSign)) throw err(409, "今天已经签到过了");
        u.signDays = streak(u) + 1;
        u.lastSign = today();
        int pts = SIGN_POINTS[(u.signDays - 1) % 7];
        addCoins(u, pts, "签到奖励");
        return signList(u).get((u.signDays - 1) % 7);
    }

    Object taskDraw(Req r) {
        User u = need(r);
        checkSign(p(r, "points"), p(r, "points_md5"));
        String son = p(r, "task_sonid");
        String tid = p(r, "task_id");
        if (!son.isEmpty()) {     // a red packet: must be unlocked and not yet drawn
            Red red = red(u, son);
            if (!red.unlocked) throw err(400, "请先解锁红包");
            if (red.drawn) throw err(409, "红包已领取");
            red.drawn = true;
            addCoins(u, red.points, "新人红包");
            return td(u, tid.isEmpty() ? RED_TASK : num(tid, "task_id"), red.points, "新人红包");
        }
        int id = num(tid, "task_id");
        if (id == VIDEO_TASK) return freePoints(r, "task_id", "points", "视频奖励", true);   // another share after a video
        Task t = task(id);
        if (t == null) throw err(404, "任务不存在");
        if (id == RED_TASK || id == MSG_TASK || id == INVITE_TASK) throw err(400, "该任务请在对应页面领取");
        if (t.counter() != null && progress(u, t) < t.limit()) throw err(400, "任务还未完成");
        return claim(u, t, id == GIFT_TASK ? num(p(r, "points"), "points") : t.points());   // the gift's points come signed
    }

    Map<String, Object> claim(User u, Task t) { return claim(u, t, t.points()); }
    Map<String, Object> claim(User u, Task t, int points) {
        if (claimed(u, t)) throw err(409, t.once() ? "任务已完成" : "今日已领取");
        if (t.once()) u.ever.merge("task:" + t.id(), 1, Integer::sum); else inc(u, "task:" + t.id());
        addCoins(u, points, t.title());
        return td(u, t.id(), points, t.title());
    }

    /** task/videopoint: the sign-in bonus (the sign task's id), once a day after signing; else a video's share. */
    Object videoPoint(Req r) {
        if (!p(r, "task_sonid").equals(String.valueOf(SIGN_TASK))) return freePoints(r, "task_sonid", "points", "视频奖励", true);
        User u = need(r);
        checkSign(p(r, "points"), p(r, "points_md5"));
        if (!today().equals(u.lastSign)) throw err(400, "请先签到");
        if (count(u, "signVideo") > 0) throw err(409, "今日签到奖励已领取");
        inc(u, "signVideo");
        int pts = SIGN_POINTS[(u.signDays - 1) % 7];
        addCoins(u, pts, "签到视频奖励");
        return td(u, SIGN_TASK, pts, "签到奖励翻倍");
    }

    Object drawBox(Req r) {
        User u = need(r);
        checkSign(p(r, "points"), p(r, "points_md5"));
        if (now() < u.boxAt) throw err(400, "宝箱还未到开启时间");
        int pts = (int) u.boxPoints;
        addCoins(u, pts, "开宝箱");
        u.boxAt = now() + boxInterval;
        u.boxPoints = 50 + rnd.nextInt(11) * 10;
        return td(u, BOX_TASK, pts, "开宝箱");
    }

    /** Rewards whose amount the client names (video, match): signed, positive, at most 1000. */
    Object freePoints(Req r, String idField, String field, String title, boolean signed) {
        User u = need(r);
        String pts = p(r, field);
        if (signed) checkSign(pts, p(r, "points_md5"));
        int n = num(pts, field);
        if (n <= 0 || n > 1000) throw err(400, "金币数不正确");
        addCoins(u, n, title);
        String id = p(r, idField);
        return td(u, id.matches("\\d+") ? Integer.parseInt(id) : 0, n, title);
    }

    /** Floating coins on the home page: coin names one by id (or by amount); signed over that value. */
    Object receiveIndexCoin(Req r) {
        User u = need(r);
        String coin = p(r, "coin"), sign = p(r, "points_md5");
        String id = u.golds.containsKey(coin) ? coin : u.golds.entrySet().stream()
                .filter(e -> String.valueOf(e.getValue()).equals(coin)).map(Map.Entry::getKey).findFirst().orElse(null);
        if (id == null) throw err(404, "金币已领取");
        int n = u.golds.get(id);
        if (!md5(secret + coin).equalsIgnoreCase(sign) && !md5(secret + n).equalsIgnoreCase(sign)) throw err(403, "签名校验失败");
        u.golds.remove(id);
        addCoins(u, n, "首页金币");
        return td(u, 0, n, "首页金币");
    }

    Object firstAlert(User u) {
        List<Object> arr = new ArrayList<>();
        for (Red x : u.reds)
            arr.add(m("points", String.valueOf(x.points), "task_sonid", x.sonid, "isLock", x.unlocked ? 1 : 0,
                    "itemType", 0, "isAlreadyDraw", x.drawn ? 1 : 0));
        return m("redinfo", m("pointsArr", arr, "task_id", RED_TASK, "status", u.reds.stream().allMatch(x -> x.drawn) ? 1 : 0),
                "newerinfo", m());
    }

    static Red red(User u, String son) {
        return u.reds.stream().filter(x -> x.sonid.equals(son)).findFirst().orElseThrow(() -> err(404, "红包不存在"));
    }

    Object unlockRed(Req r) {
        User u = need(r);
        String son = p(r, "task_sonid");
        Red red = red(u, son);
        if (red.unlocked) throw err(409, "红包已解锁");
        red.unlocked = true;
        return m("task_sonid", son, "isLock", 1);
    }

    // ---------------------------------------------------------------- activities: scratch, lottery, lucky draw

    Object scratch(Req r) {
        User u = need(r);
        if (!p(r, "uid").equals(u.id)) throw err(400, "用户不匹配");
        String key = "scratch:" + p(r, "aid");
        if (count(u, key) >= 2) throw err(409, "该活动今日奖励已领取");   // the coin, then its doubling
        Object out = freePoints(r, "aid", "coin", "刮刮乐奖励", false);
        inc(u, key);
        return out;
    }

    int chances(User u) { return 3 + count(u, "drawAd") + count(u, "drawItem") - count(u, "draw"); }
    Object addDrawItem(Req r) {
        User u = need(r);
        if (!p(r, "uid").equals(u.id)) throw err(400, "用户不匹配");
        String key = "drawItem:" + p(r, "aid");
        if (p(r, "aid").isEmpty() || count(u, key) > 0) throw err(409, "奖励已领取");
        inc(u, key);
        inc(u, "drawItem");
        return td(u, 0, 0, "抽奖机会+1");
    }

    Object addDrawChance(Req r, boolean asTaskReply) {
        User u = need(r);
        if (count(u, "drawAd") >= 3) throw err(409, "今日观看次数已用完");
        inc(u, "drawAd");
        return asTaskReply ? td(u, 0, 0, "抽奖机会+1") : lottery(u, -1, 0);
    }

    Object lottery(User u, int index, int won) {
        List<String> names = new ArrayList<>();
        for (int c : RAFFLE) names.add(c > 0 ? c + "金币" : "谢谢参与");
        String reset = String.valueOf(toMidnight());
        return m("praise_num", String.valueOf(won), "time", reset, "show_time", m("time", reset),
                "is_view_add", count(u, "drawAd") < 3, "add_num", 1, "chance_num", chances(u), "praise_index", Math.max(index, 0),
                "total_chance", String.valueOf(chances(u) + count(u, "draw")), "raffle_name", names);
    }

    Object drawLottery(User u) {
        if (chances(u) <= 0) throw err(400, "抽奖次数已用完");
        inc(u, "draw");
        int i = rnd.nextInt(RAFFLE.length);
        if (RAFFLE[i] > 0) addCoins(u, RAFFLE[i], "抽奖奖励");
        return lottery(u, i, RAFFLE[i]);
    }

    Object luckIndex(User u) {
        List<Object> list = new ArrayList<>();
        for (Prize x : PRIZES)
            list.add(m("id", x.id(), "title", x.title(), "subtitle", base() + "/files/prize_" + x.id() + ".png", "type", x.coins() > 0 ? 1 : 0));
        return m("Point", String.valueOf(luckCost), "Text", "每次抽奖消耗" + luckCost + "金币，每天最多抽10次，奖励金币实时到账。",
                "Limit", 10 - count(u, "luck"), "UserPoint", String.valueOf(u.score), "List", list, "User", new ArrayList<>(winners));
    }

    Object luckDraw(User u) {
        if (count(u, "luck") >= 10) throw err(400, "今日参与次数用完了，明天再来抽吧");
        if (u.score < luckCost) throw err(400, "金币不足");
        inc(u, "luck");
        addCoins(u, -luckCost, "幸运大转盘");
        int roll = rnd.nextInt(PRIZES.stream().mapToInt(Prize::weight).sum());
        Prize won = PRIZES.get(PRIZES.size() - 1);
        for (Prize x : PRIZES) { if (roll < x.weight()) { won = x; break; } roll -= x.weight(); }
        if (won.coins() > 0) {
            addCoins(u, won.coins(), "幸运大转盘中奖");
            winners.addFirst(m("label", u.nickname, "value", u.avatar, "extra", won.title()));
            if (winners.size() > 10) winners.removeLast();
        }
        return m("Id", won.id(), "Type", won.coins() > 0 ? 2 : 1, "Again", 10 - count(u, "luck"), "Point", u.score);
    }

    /** look 0: a game ended, its reward offered; look 1: that reward claimed after the video. Given up, it is never claimed. */
    Object gameOver(Req r) {
        User u = need(r);
        String time = p(r, "time");
        if ("1".equals(p(r, "look"))) {
            int pts = u.gamePoints;
            if (pts <= 0 || !time.equals(u.gameTime)) throw err(404, "没有可领取的游戏奖励");
            u.gamePoints = 0;
            inc(u, "game");
            addCoins(u, pts, "小游戏奖励");
            return td(u, 0, pts, "小游戏奖励");
        }
        int secs = num(time.isEmpty() ? "0" : time, "time");
        u.gamePoints = secs < 5 ? 0 : Math.min(secs / 10 + 1, 30) * 10;    // 10 coins per 10 s played, at most 300
        u.gameTime = time;
        return td(u, 0, u.gamePoints, u.gamePoints > 0 ? "小游戏奖励" : "再玩一会儿就有奖励了");
    }

    Object offlineReward(Req r) {
        User u = need(r);
        if (u.offline == null || !p(r, "times").equals(u.offline.get("times"))) throw err(404, "没有可领取的离线奖励");
        int pts = (Integer) u.offline.get("reward") * ("1".equals(p(r, "look")) ? 2 : 1);
        u.offline = null;
        addCoins(u, pts, "离线奖励");
        return m("reward", pts, "user_score", String.valueOf(u.score));
    }

    // ---------------------------------------------------------------- home, maps, tickets

    Object homeInfo(User u) {
        int map = Math.min(u.passCount / 10, MAPS.length - 1);
        List<String> passSet = new ArrayList<>();
        List<Integer> passed = new ArrayList<>();
        for (int i = 1; i <= 10; i++) { passSet.add(String.valueOf(map * 10 + i)); if (map * 10 + i <= u.passCount) passed.add(map * 10 + i); }
        List<Object> golds = new ArrayList<>();
        u.golds.forEach((k, v) -> golds.add(m("id", k, "coin", String.valueOf(v))));
        return m("act_list", adList(reqOf("type", "home")).get("list"), "floatGoldInfo", golds,
                "myInfo", m("today_surplus", u.tickets, "avatar", u.avatar, "nickname", u.nickname,
                        "present_pass", String.valueOf(u.passCount + 1), "score", String.valueOf(u.score)),
                "mapInfo", m("id", map + 1, "createtime", "", "map_image", base() + "/files/map_" + (map + 1) + ".png",
                        "map_gold", String.valueOf(100 * (map + 1)), "name", MAPS[map], "overstep", u.passCount >= 10 * (map + 1) ? 1 : 0,
                        "pass_gold", "20", "iddraw", u.passCount >= 10 * (map + 1), "pass_times", u.passCount - map * 10,
                        "updatetime", "", "show_gold", String.valueOf(100 * (map + 1)), "pass_set", passSet, "present_pass", passed),
                "isshowpower", u.tickets <= 0 ? 1 : 0, "limit_num", 5,
                "notice_content", winners.isEmpty() ? "" : "恭喜" + winners.getFirst().get("label") + "获得" + winners.getFirst().get("extra"),
                "notice_intro", "", "red_packet", m("count", count(u, "ansRed"), "interval", 5, "limit", 10, "time", u.redTime),
                "drawPrizeTime", m("time", String.valueOf(toMidnight())), "redTime", u.redTime,
                "play_url", base() + "/files/game.html", "out_play_url", base() + "/files/game.html",
                "powerTime", m("today_surplus", u.tickets, "get_time", String.valueOf(u.ticketAt)));
    }

    static Req reqOf(String k, String v) { Req r = new Req(); r.p.put(k, v); return r; }
    Object mapList(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < MAPS.length; i++)
            list.add(m("id", String.valueOf(i + 1), "map_image", base() + "/files/map_" + (i + 1) + ".png", "name", MAPS[i],
                    "show_gold", String.valueOf(100 * (i + 1))));
        return m("total", list.size(), "list", list);
    }

    Object ticketInfo(User u) {
        return m("ticket_num", String.valueOf(u.tickets), "get_time", u.ticketAt, "time_limit", (long) ticketInterval,
                "today_surplus", u.tickets, "is_day_limit", count(u, "ticketAdd") >= 5 ? 1 : 0, "add_num", 2, "save_limit_ticket", 20L);
    }
    boolean canAddTicket(User u) { return count(u, "ticketAdd") < 5 && u.tickets < 20; }
    Object addTicket(Req r) {
        User u = need(r);
        if (p(r, "type").isEmpty()) throw err(400, "参数错误: type");
        if (count(u, "ticketAdd") >= 5) throw err(409, "今日领取次数已用完");
        if (u.tickets >= 20) throw err(409, "体力已满");
        inc(u, "ticketAdd");
        u.tickets = Math.min(20, u.tickets + 2);
        regen(u);
        return m("today_surplus", u.tickets, "get_time", String.valueOf(u.ticketAt));
    }

    // ---------------------------------------------------------------- questions and challenge

    Map<String, Object> goldBox(int gold, int qst, boolean draw) { return m("gold", gold, "qst", qst, "isdraw", draw); }
    Object getQuestion(User u) {
        if (u.tickets <= 0) throw err(400, "体力不足，请先领取体力");
        Question q = bank.get(u.passCount % bank.size());
        u.qKey = UUID.randomUUID().toString().replace("-", "");
        u.qId = q.id;
        List<Object> progress = new ArrayList<>();
        for (int qst : new int[]{5, 10, 20, 50}) progress.add(goldBox(qst * 10, qst, u.passCount >= qst));
        return m("question_num", (long) u.passCount, "today_surplus", String.valueOf(u.tickets),
                "luck_gold", goldBox(100, (u.passCount / 10 + 1) * 10, false), "luck_gold2", null,
                "pocket_gold", goldBox(50, (u.passCount / 5 + 1) * 5, false), "progress_gold", progress,
                "challenge_questions", List.of(m("id", q.id, "cate", q.cate, "image", "", "content", q.content,
                        "right_answer", q.right_answer, "answer", q.answer, "right_gold", q.right_gold)),
                "request_key", u.qKey, "today_hint", u.hints, "view_add_hint_times", 5 - count(u, "hintAd"), "view_once_hint_num", "2");
    }

    /** The client sends md5(secret + request_key) for the key it got; each key pays once. */
    Object pushAnswer(Req r) {
        User u = need(r);
        if (u.qKey == null || !md5(secret + u.qKey).equalsIgnoreCase(p(r, "request_key"))) throw err(400, "答题已失效，请重新获取题目");
        if (u.tickets <= 0) throw err(400, "体力不足，请先领取体力");
        Question q = bank.stream().filter(x -> x.id == u.qId).findFirst().orElseThrow();
        u.qKey = null;
        u.tickets--;
        regen(u);
        inc(u, "use");
        u.passCount++;
        int pass = num(q.right_gold, "right_gold");
        int mapGold = u.passCount % 10 == 0 ? 100 * Math.min(u.passCount / 10, MAPS.length) : 0;
        int praise = Arrays.stream(new int[]{5, 10, 20, 50}).filter(x -> x == u.passCount).map(x -> x * 10).sum();
        int red = u.passCount % 5 == 0 && count(u, "ansRed") < 10 ? 50 : 0;
        if (red > 0) { inc(u, "ansRed"); u.redTime = now(); }
        addCoins(u, pass + mapGold + praise + red, "答题奖励");
        return m("map_gold", mapGold, "pass_gold", pass, "pass_praise_gold", praise, "red_packet_gold", red, "red_packet_gold2", 0);
    }

    Object useHint(User u) {
        if (u.hints <= 0) throw err(400, "提示次数不足");
        u.hints--;
        return td(u, 0, 0, "使用提示");
    }

    Object addHint(User u) {
        if (count(u, "hintAd") >= 5) throw err(409, "今日增加提示次数已用完");
        inc(u, "hintAd");
        u.hints += 2;
        Map<String, Object> out = td(u, 0, 0, "提示+2");
        out.put("add_num", 2);
        out.put("vie_add_times", 5 - count(u, "hintAd"));
        return out;
    }

    int challengeChances(User u) { return 3 + count(u, "chanceAd") - count(u, "challenge"); }
    Object challengeInfo(User u, List<Object> questions) {
        return m("question_num", (long) u.challengeCount, "chance_times", challengeChances(u),
                "view_add_chance_times", 3 - count(u, "chanceAd"), "match_questions", questions == null ? List.of() : questions,
                "request_key", questions == null ? "" : u.cKey, "relive_question_num", 3);
    }

    Object getChallenge(User u) {
        if (challengeChances(u) <= 0) throw err(400, "今日挑战次数已用完");
        inc(u, "challenge");
        List<Question> pick = new ArrayList<>(bank);
        Collections.shuffle(pick, rnd);
        List<Object> qs = new ArrayList<>();
        for (Question q : pick.subList(0, Math.min(5, pick.size())))
            qs.add(m("id", q.id, "cate", q.cate, "content", m("words", List.of(q.content), "answer_index", q.answer.indexOf(q.right_answer),
                    "explain", q.explain), "right_answer", q.right_answer, "limit_time", 15, "answer", q.answer));
        u.cKey = UUID.randomUUID().toString().replace("-", "");
        return challengeInfo(u, qs);
    }

    Object addChallengeChance(Req r) {
        User u = need(r);
        if (count(u, "chanceAd") >= 3) throw err(409, "今日增加挑战次数已用完");
        inc(u, "chanceAd");
        return challengeInfo(u, null);
    }

    Object pushChallenge(Req r) {
        User u = need(r);
        if (u.cKey == null || !md5(secret + u.cKey).equalsIgnoreCase(p(r, "request_key"))) throw err(400, "挑战已失效，请重新开始");
        u.cKey = null;
        u.challengeCount += 5;
        int gold = 100;
        addCoins(u, gold, "挑战奖励");
        return m("map_gold", 0, "pass_gold", gold, "pass_praise_gold", 0, "red_packet_gold", 0, "red_packet_gold2", 0);
    }

    // ---------------------------------------------------------------- help

    Object help() {
        List<Object> rows = new ArrayList<>();  // one expandable row per problem, with its answer and children
        for (String[] c : HELP)
            for (int i = 2; i < c.length; i += 3) rows.add(problem(c[i]));
        return m("total", rows.size(), "list", rows);
    }

    Object problem(String id) {
        for (String[] c : HELP)
            for (int i = 2; i < c.length; i += 3)
                if (c[i].equals(id)) return m("id", id, "status", "", "title", c[i + 1], "question", c[i + 1], "answer", c[i + 2], "list", children(id));
        for (String[] c : HELP_CHILDREN)
            for (int i = 1; i < c.length; i += 3)
                if (c[i].equals(id)) return m("id", id, "status", "", "title", c[i + 1], "question", c[i + 1], "answer", c[i + 2], "list", List.of());
        throw err(404, "问题不存在");
    }

    List<Object> children(String parent) {  // QuesChildData rows: id, title
        List<Object> list = new ArrayList<>();
        for (String[] c : HELP_CHILDREN)
            for (int i = 1; c[0].equals(parent) && i < c.length; i += 3) list.add(m("id", c[i], "title", c[i + 1]));
        return list;
    }

    Object rateProblem(Req r) {
        User u = need(r);
        String id = p(r, "problemid"), status = p(r, "solvestatus");
        problem(id);
        if (!status.equals("1") && !status.equals("2")) throw err(400, "参数错误: solvestatus");
        u.ratings.put(id, status);
        return m("problemid", id, "solvestatus", status);
    }

    // ---------------------------------------------------------------- cash

    List<Tier> tiers(User u) {
        return TIERS.stream().filter(t -> !t.isNew() || u.ever.getOrDefault("newTier", 0) == 0).toList();
    }

    Object cashRule(User u) {
        List<Object> config = new ArrayList<>();
        for (Tier t : tiers(u)) config.add(m("day", t.day(), "money", yuan(t.cents()), "new", t.isNew() ? 1 : 0, "des", t.des()));
        return m("score", u.score, "money", yuan(u.cashCents), "login_day", u.loginDays, "config", config,
                "rule", "1. " + coinsPerYuan + "金币可兑换1元现金；\n2. 提现需绑定手机号和微信；\n3. 部分金额需连续登录一定天数。",
                "name", mask(u.mobile), "invite_code", u.invitedBy.isEmpty() ? 1 : 0, "bind_mobile", u.mobile.isEmpty() ? 1 : 0,
                "bind_wx", u.wxUnionid.isEmpty() ? 1 : 0, "share_text", "答题赚现金，我的邀请码：" + u.inviteCode,
                "share_url", base() + "/files/invite.html?code=" + u.inviteCode);
    }

    Object takeout(Req r) {
        User u = need(r);
        long cents;
        try { cents = new BigDecimal(p(r, "money")).movePointRight(2).longValueExact(); }
        catch (ArithmeticException | NumberFormatException e) { throw err(400, "提现金额有误"); }
        Tier tier = tiers(u).stream().filter(t -> t.cents() == cents).findFirst().orElseThrow(() -> err(400, "提现金额有误"));
        if (u.mobile.isEmpty()) throw err(400, "请先绑定手机号");
        if (u.wxUnionid.isEmpty()) throw err(400, "请先绑定微信提现账号");
        if (u.loginDays < tier.day()) throw err(400, "再连续登录" + (tier.day() - u.loginDays) + "天可提现");
        if (u.cashCents < cents) throw err(400, "提现金额不足");
        checkSms(u.mobile, p(r, "code"));
        if (tier.isNew()) u.ever.put("newTier", 1);
        addCash(u, -cents, "提现");
        u.withdrawals.add(0, m("status", 0, "title", "微信提现", "money", String.valueOf(cents), "createtime", stamp(), "status_name", "审核中"));
        return m("money", yuan(cents), "user_money", yuan(u.cashCents));
    }

    Object assetRecord(Req r) {
        User u = need(r);
        String type = p(r, "type");
        if (!type.equals("1") && !type.equals("2")) throw err(400, "参数错误: type");
        Map<String, Object> out = page(type.equals("2") ? u.coinRecords : u.cashRecords, r);   // 2 = coins, 1 = cash
        out.putAll(m("money", u.cashCents / 100.0, "total_money", yuan(u.totalCashCents), "total_score", String.valueOf(u.totalCoins)));
        return out;
    }

    Object goldToMoney(User u) {
        int perCent = Math.max(1, coinsPerYuan / 100);
        long cents = u.score / perCent;
        if (cents <= 0) throw err(400, "金币不足，至少需要" + perCent + "金币");
        addCoins(u, (int) -(cents * perCent), "金币兑换现金");
        addCash(u, cents, "金币兑换");
        return m("score", u.score, "money", yuan(u.cashCents), "change_money", yuan(cents));
    }
}
