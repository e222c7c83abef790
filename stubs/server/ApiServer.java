package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.quavizo.app.network.request.BaseMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the app's API server, which cannot be had. It answers the {@code api} names the
 * app form-POSTs to {@code ApiConfig.getApiUrl()} from the data file {@code server/api-data.json}
 * on the class path, in the app's envelope {@code {state, msg, data}}: success carries
 * {@link BaseMessage#SUCCESS_FLAG}, a failure another state and a message. State (logins, likes,
 * reservations) lives for the run of one server.
 * <p>
 * Adding an api: write a method {@code Object name(Map<String, String> p) throws Failure} that
 * returns the {@code data} payload (a JsonElement or any object Gson can write) and register it
 * in the constructor's handler map. Use {@link #user} where the api needs a logged-in user,
 * {@link #page} for paged lists, {@link #intParam} for numbers, {@link #fail} for failures.
 */
public class ApiServer {

    public static final int PAGE_SIZE = 12;
    public static final String FAIL_STATE = "error";
    /** The request's Host header among the params, for URLs that lead back to this server. */
    static final String HOST = "Host";
    /** The state the app's ApiObserver reads as "log in again". */
    public static final String NO_LOGIN_STATE = "no_login";

    public interface Api {
        Object answer(Map<String, String> p) throws Failure;
    }

    public static class Failure extends Exception {
        final String state;

        Failure(String state, String message) {
            super(message);
            this.state = state;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Api> apis = new HashMap<>();
    /** The data file, changed in place as the run goes on (counts). */
    private final JsonObject data;
    private final long startSeconds = System.currentTimeMillis() / 1000;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    private final Map<Integer, Set<Integer>> reserves = new HashMap<>();
    private HttpServer http;

    private ApiServer() {
        try (InputStream in = ApiServer.class.getResourceAsStream("api-data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("server/api-data.json", e);
        }
        apis.put("login", this::login);
        apis.put("user_info", p -> userData(user(p), p.get("token")));
        apis.put("get_find_lunbo", p -> data.get("banners"));
        apis.put("gamelist", this::gameList);
        apis.put("comment_game_anli", this::gameWall);
        apis.put("comment_like", this::like);
        apis.put("reserve_gamelist", this::reserveGameList);
        apis.put("my_reserve", this::myReserve);
        apis.put("reserve", this::reserve);
        apis.put("xh_recycle_list", this::recycleList);
        apis.put("xh_recycle", this::recycle);
        apis.put("xh_ransom", this::ransom);
        apis.put("trade_collect_list", this::tradeCollects);
        apis.put("trade_collect_cancel", this::tradeCollectCancel);
        apis.put("my_trial_list", this::myTrials);
        apis.put("trial_detail", this::trialDetail);
        apis.put("trial_join", this::trialJoin);
        apis.put("trial_reward", this::trialReward);
        apis.put("gameinfo", this::gameInfo);
        apis.put("favorite", this::favorite);
        apis.put("favorite_cancel", this::favoriteCancel);
        apis.put("card_get", this::cardGet);
        apis.put("card_tao", this::cardTao);
        apis.put("coupon_get", this::couponGet);
        apis.put("share_data", this::shareData);
        apis.put("share_report", this::shareReport);
        apis.put("game_cardlist", this::gameCardList);
        apis.put("game_couponlist", this::gameCouponList);
        apis.put("new_user_coupon", this::newUserCoupon);
        apis.put("get_new_user_coupon", this::getNewUserCoupon);
        apis.put("level_reward", this::levelReward);
        apis.put("get_level_reward", this::getLevelReward);
        apis.put("task_center", this::taskCenter);
        apis.put("comment_no_list", this::commentNoList);
        apis.put("main_page", p -> extraGame("main_pages", p));
        apis.put("game_album", p -> extraGame("game_albums", p));
        apis.put("server_list", this::serverList);
    }

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static ApiServer start(int port) {
        ApiServer server = new ApiServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("port " + port, e);
        }
        server.http.createContext("/api", server::handle);
        server.http.createContext("/download/", server::download);
        server.http.start();
        return server;
    }

    /** The api URL to put into the {@code api.url} system property. */
    public String url() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/api";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }

    // ---- transport and envelope ----

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            Map<String, String> p = params(exchange);
            p.put(HOST, exchange.getRequestHeaders().getFirst("Host"));
            Api api = apis.get(p.get("api"));
            if (api == null) {
                throw fail("未知接口：" + p.get("api"));
            }
            JsonElement payload = gson.toJsonTree(api.answer(p));
            answer.addProperty("state", BaseMessage.SUCCESS_FLAG);
            answer.addProperty("msg", "");
            answer.add("data", payload);
        } catch (Failure f) {
            answer.addProperty("state", f.state);
            answer.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("state", FAIL_STATE);
            answer.addProperty("msg", "服务器错误：" + e);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The form body's params, and the query string's (for trying the server by hand). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String form : new String[]{query, body.toString("UTF-8")}) {
            if (form == null || form.isEmpty()) continue;
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    // ---- shared helpers ----

    static Failure fail(String message) {
        return new Failure(FAIL_STATE, message);
    }

    static int intParam(Map<String, String> p, String key, int fallback) throws Failure {
        String value = p.get(key);
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw fail("参数错误：" + key);
        }
    }

    /** The page named by the {@code page} param (1-based, {@value #PAGE_SIZE} a page). */
    static <T> List<T> page(List<T> all, Map<String, String> p) throws Failure {
        int from = (Math.max(intParam(p, "page", 1), 1) - 1) * PAGE_SIZE;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    /** The user whose {@code uid} and {@code token} the request sends; fails when they don't match a login. */
    JsonObject user(Map<String, String> p) throws Failure {
        Integer uid = tokens.get(p.get("token"));
        if (uid == null || !uid.toString().equals(p.get("uid"))) {
            throw new Failure(NO_LOGIN_STATE, "请先登录");
        }
        return find("users", "uid", uid);
    }

    /** The logged-in user when the request sends a token, else null. */
    JsonObject userIfSent(Map<String, String> p) throws Failure {
        return p.containsKey("token") ? user(p) : null;
    }

    List<JsonObject> objects(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject find(String name, String key, int id) {
        for (JsonObject o : objects(name)) {
            if (o.get(key).getAsInt() == id) return o;
        }
        return null;
    }

    static int uid(JsonObject user) {
        return user == null ? 0 : user.get("uid").getAsInt();
    }

    // ---- users ----

    private Object login(Map<String, String> p) throws Failure {
        for (JsonObject user : objects("users")) {
            if (user.get("username").getAsString().equals(p.get("username"))) {
                if (!user.get("password").getAsString().equals(p.get("password"))) {
                    throw fail("密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, uid(user));
                return userData(user, token);
            }
        }
        throw fail("用户不存在");
    }

    /** The user as the app's UserInfoVo.DataBean reads it: the record without its password, plus the token. */
    private static JsonObject userData(JsonObject user, String token) {
        JsonObject bean = user.deepCopy();
        bean.remove("password");
        bean.addProperty("token", token);
        return bean;
    }

    // ---- games ----

    private Object gameList(Map<String, String> p) throws Failure {
        int type = intParam(p, "game_type", 0);
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : objects("games")) {
            JsonObject reserve = find("reserve_games", "gameid", game.get("gameid").getAsInt());
            boolean online = reserve == null || online(reserve);
            if (online && (type == 0 || game.get("game_type").getAsInt() == type)) {
                games.add(game);
            }
        }
        if ("ranking".equals(p.get("order"))) {
            games.sort((a, b) -> b.get("play_count").getAsInt() - a.get("play_count").getAsInt());
        }
        return page(games, p);
    }

    // ---- game wall (安利墙) ----

    private Object gameWall(Map<String, String> p) throws Failure {
        int me = uid(userIfSent(p));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject comment : page(objects("comments"), p)) {
            JsonObject game = find("games", "gameid", comment.get("gameid").getAsInt());
            JsonObject author = find("users", "uid", comment.get("uid").getAsInt());
            JsonObject item = comment.deepCopy();
            item.remove("uid");
            item.add("type", game.get("game_type"));
            item.add("gamename", game.get("gamename"));
            item.add("gameicon", game.get("gameicon"));
            item.add("genre_str", game.get("genre_str"));
            JsonObject userInfo = new JsonObject();
            userInfo.add("uid", author.get("uid"));
            userInfo.add("user_name", author.get("user_nickname"));
            userInfo.add("head_icon", author.get("user_icon"));
            item.add("user_info", userInfo);
            item.addProperty("me_like", likers(comment).contains(me) ? 1 : 0);
            items.add(item);
        }
        return items;
    }

    private Set<Integer> likers(JsonObject comment) {
        return likes.computeIfAbsent(comment.get("cid").getAsInt(), k -> new HashSet<>());
    }

    /** The app sends the comment id under an empty key. */
    private Object like(Map<String, String> p) throws Failure {
        int me = uid(user(p));
        JsonObject comment = find("comments", "cid", intParam(p, "", 0));
        if (comment == null) throw fail("点评不存在");
        if (!likers(comment).add(me)) throw fail("已经赞过了");
        comment.addProperty("like_count", comment.get("like_count").getAsInt() + 1);
        return null;
    }

    // ---- reservations (预约) ----

    /** In seconds; 0 when the record has no date yet. */
    private long onlineDate(JsonObject reserve) {
        return reserve.has("online_in_days") ? startSeconds + reserve.get("online_in_days").getAsLong() * 86400 : 0;
    }

    private boolean online(JsonObject reserve) {
        long date = onlineDate(reserve);
        return date > 0 && date <= startSeconds;
    }

    private Set<Integer> reserved(int uid) {
        return reserves.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** A SubGameListData.SubGameItem: the reserve record joined with its game, the status for this user. */
    private JsonObject subItem(JsonObject reserve, int uid) {
        JsonObject game = find("games", "gameid", reserve.get("gameid").getAsInt());
        long online = onlineDate(reserve);
        JsonObject item = reserve.deepCopy();
        item.remove("online_in_days");
        item.add("type", game.get("game_type"));
        item.add("name", game.get("gamename"));
        item.add("gameicon", game.get("gameicon"));
        item.add("genre_str", game.get("genre_str"));
        item.addProperty("online_date", online == 0 ? "" : String.valueOf(online));
        item.addProperty("online_time", online == 0 ? "" : new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(online * 1000)));
        item.addProperty("status", online(reserve) ? 10 : reserved(uid).contains(game.get("gameid").getAsInt()) ? 1 : 0);
        return item;
    }

    private Object reserveGameList(Map<String, String> p) throws Failure {
        int me = uid(userIfSent(p));
        List<JsonObject> list = new ArrayList<>();
        JsonArray onlineList = new JsonArray();
        for (JsonObject reserve : objects("reserve_games")) {
            JsonObject item = subItem(reserve, me);
            list.add(item);
            if (item.get("status").getAsInt() == 10) onlineList.add(item);
        }
        JsonObject listData = new JsonObject();
        listData.add("list", gson.toJsonTree(page(list, p)));
        listData.add("online_list", onlineList);
        listData.addProperty("position", onlineList.size() > 0 ? 1 : 0);
        return listData;
    }

    private Object myReserve(Map<String, String> p) throws Failure {
        int me = uid(user(p));
        List<JsonObject> list = new ArrayList<>();
        for (int gameid : reserved(me)) {
            list.add(subItem(find("reserve_games", "gameid", gameid), me));
        }
        return page(list, p);
    }

    /** Toggles the user's reservation: answers op "reserve" or "cancel" and moves the count. */
    private Object reserve(Map<String, String> p) throws Failure {
        int me = uid(user(p));
        int gameid = intParam(p, "gameid", 0);
        JsonObject reserve = find("reserve_games", "gameid", gameid);
        if (reserve == null) throw fail("该游戏不可预约");
        if (online(reserve)) throw fail("游戏已上线");
        boolean cancel = !reserved(me).add(gameid);
        if (cancel) reserved(me).remove(gameid);
        reserve.addProperty("reserve_count", reserve.get("reserve_count").getAsInt() + (cancel ? -1 : 1));
        JsonObject subData = new JsonObject();
        subData.addProperty("op", cancel ? "cancel" : "reserve");
        return subData;
    }

    // ---- sub-account recycle (小号回收 / 赎回), trade favourites (商品收藏), trial play (试玩) ----

    /** Hours after a recycle during which the account can be ransomed back. */
    static final int RANSOM_HOURS = 72;

    /** xh_accounts: the user's sub-accounts; {@code recycled_hours_ago} marks a recycled one. */
    private long recycledAt(JsonObject account) {
        if (account.has("recycled_at")) return account.get("recycled_at").getAsLong();
        if (!account.has("recycled_hours_ago")) return -1;
        return startSeconds - account.get("recycled_hours_ago").getAsLong() * 3600;
    }

    private void setRecycled(JsonObject account, boolean recycled) {
        account.remove("recycled_hours_ago");
        account.addProperty("recycled_at", recycled ? System.currentTimeMillis() / 1000 : -1);
    }

    /** A RecycleData: the account with its game, and for a recycled one the ransom countdown. */
    private JsonObject recycleData(JsonObject account) {
        JsonObject game = find("games", "gameid", account.get("gameid").getAsInt());
        JsonObject item = account.deepCopy();
        item.remove("uid");
        item.remove("recycled_hours_ago");
        item.remove("recycled_at");
        item.add("gamename", game.get("gamename"));
        long left = recycledAt(account) < 0 ? 0
                : recycledAt(account) + RANSOM_HOURS * 3600 - System.currentTimeMillis() / 1000;
        item.addProperty("daojishi", Math.max(left, 0));
        item.addProperty("can_ransom", left > 0 ? 1 : 0);
        return item;
    }

    private Object recycleList(Map<String, String> p) throws Failure {
        int me = uid(user(p));
        JsonArray recycle = new JsonArray(), ransom = new JsonArray();
        for (JsonObject account : objects("xh_accounts")) {
            if (account.get("uid").getAsInt() != me) continue;
            (recycledAt(account) < 0 ? recycle : ransom).add(recycleData(account));
        }
        JsonObject lists = new JsonObject();
        lists.add("recycle_list", recycle);
        lists.add("ransom_list", ransom);
        return lists;
    }

    /** By {@code gameid}: the user's unrecycled accounts in that game; by {@code xh_username}: that account, with the login password. */
    private Object recycle(Map<String, String> p) throws Failure {
        JsonObject user = user(p);
        String name = p.get("xh_username");
        if (name != null && !user.get("password").getAsString().equals(p.get("password"))) {
            throw fail("密码错误");
        }
        int points = 0;
        for (JsonObject account : objects("xh_accounts")) {
            boolean match = name != null ? name.equals(account.get("xh_username").getAsString())
                    : account.get("gameid").getAsString().equals(p.get("gameid"));
            if (match && account.get("uid").getAsInt() == uid(user) && recycledAt(account) < 0) {
                setRecycled(account, true);
                points += account.get("recycle_point").getAsInt();
            }
        }
        if (points == 0) throw fail("没有可回收的小号");
        return "回收成功，获得" + points + "转游点";
    }

    private Object ransom(Map<String, String> p) throws Failure {
        int me = uid(user(p));
        for (JsonObject account : objects("xh_accounts")) {
            if (account.get("uid").getAsInt() == me && account.get("xh_username").getAsString().equals(p.get("xh_username"))) {
                if (recycleData(account).get("can_ransom").getAsInt() != 1) throw fail("该小号已过赎回期");
                setRecycled(account, false);
                return "赎回成功";
            }
        }
        throw fail("小号不存在");
    }

    /** trade_goods the user saved ({@code collectors}); a page past the end answers null. */
    private Object tradeCollects(Map<String, String> p) throws Failure {
        int me = uid(user(p));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject good : objects("trade_goods")) {
            if (good.getAsJsonArray("collectors").contains(new JsonPrimitive(me))) {
                JsonObject item = good.deepCopy();
                item.remove("collectors");
                list.add(item);
            }
        }
        List<JsonObject> page = page(list, p);
        return page.isEmpty() ? null : page;
    }

    private Object tradeCollectCancel(Map<String, String> p) throws Failure {
        int me = uid(user(p));
        for (JsonObject good : objects("trade_goods")) {
            if (good.get("gid").getAsString().equals(p.get("gid"))
                    && good.getAsJsonArray("collectors").remove(new JsonPrimitive(me))) {
                return "";
            }
        }
        throw fail("未收藏该商品");
    }

    private static boolean joined(JsonObject trial, int uid) {
        return trial.getAsJsonArray("players").contains(new JsonPrimitive(uid));
    }

    private int progress(int uid, int task) {
        for (JsonObject o : objects("trial_progress")) {
            if (o.get("uid").getAsInt() == uid && o.get("task").getAsInt() == task) return o.get("now").getAsInt();
        }
        return 0;
    }

    /** A task's status for the user: 0 not signed up, 1 under way, 2 done, 3 reward claimed. */
    private int taskStatus(JsonObject trial, JsonObject task, int uid) {
        if (!joined(trial, uid)) return 0;
        if (task.has("claimers") && task.getAsJsonArray("claimers").contains(new JsonPrimitive(uid))) return 3;
        return progress(uid, task.get("id").getAsInt()) >= task.get("total").getAsInt() ? 2 : 1;
    }

    /** A TryDetail.TrialInfo (also a TryGameItem.GameItem): the trial with its game. */
    private JsonObject trialInfo(JsonObject trial) {
        JsonObject game = find("games", "gameid", trial.get("gameid").getAsInt());
        JsonObject info = new JsonObject();
        info.addProperty("tid", trial.get("tid").getAsString());
        info.add("gameid", game.get("gameid"));
        info.add("game_type", game.get("game_type"));
        info.add("gamename", game.get("gamename"));
        info.addProperty("endtime", startSeconds + trial.get("end_in_days").getAsLong() * 86400);
        return info;
    }

    private Object myTrials(Map<String, String> p) throws Failure {
        int me = uid(user(p));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject trial : objects("trials")) {
            if (joined(trial, me)) list.add(trialInfo(trial));
        }
        return list;
    }

    private JsonObject trial(Map<String, String> p) throws Failure {
        JsonObject trial = find("trials", "tid", intParam(p, "tid", 0));
        if (trial == null) throw fail("试玩不存在");
        return trial;
    }

    private Object trialDetail(Map<String, String> p) throws Failure {
        int me = uid(userIfSent(p));
        JsonObject trial = trial(p);
        JsonArray tasks = new JsonArray();
        for (JsonElement e : trial.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            int stock = task.get("stock").getAsInt();
            task.addProperty("shengyu", (stock - task.get("claimed").getAsInt()) * 100 / stock);
            task.addProperty("now", Math.min(progress(me, task.get("id").getAsInt()), task.get("total").getAsInt()));
            task.addProperty("status", taskStatus(trial, e.getAsJsonObject(), me));
            task.remove("claimers");
            tasks.add(task);
        }
        JsonObject detail = new JsonObject();
        detail.add("trialinfo", trialInfo(trial));
        detail.add("tasklist", tasks);
        return detail;
    }

    private Object trialJoin(Map<String, String> p) throws Failure {
        int me = uid(user(p));
        JsonObject trial = trial(p);
        if (joined(trial, me)) throw fail("已经报名过了");
        trial.getAsJsonArray("players").add(me);
        return "";
    }

    /** One claim per task and user, while the task's stock lasts; a points task adds to the user's integral. */
    private Object trialReward(Map<String, String> p) throws Failure {
        JsonObject user = user(p);
        int taskId = intParam(p, "task_id", 0);
        for (JsonObject trial : objects("trials")) {
            for (JsonElement e : trial.getAsJsonArray("tasks")) {
                JsonObject task = e.getAsJsonObject();
                if (task.get("id").getAsInt() != taskId) continue;
                int status = taskStatus(trial, task, uid(user));
                if (status == 0) throw fail("请先报名");
                if (status == 1) throw fail("任务未完成");
                if (status == 3) throw fail("已经领取过了");
                if (task.get("claimed").getAsInt() >= task.get("stock").getAsInt()) throw fail("奖励已抢完");
                task.addProperty("claimed", task.get("claimed").getAsInt() + 1);
                if (!task.has("claimers")) task.add("claimers", new JsonArray());
                task.getAsJsonArray("claimers").add(uid(user));
                if (task.get("type").getAsInt() == 1) {
                    user.addProperty("integral", user.get("integral").getAsInt() + task.get("award_num").getAsInt());
                }
                return "";
            }
        }
        throw fail("任务不存在");
    }

    // ---- game detail (游戏详情: favourites, gift codes, coupons, sharing, downloads) ----

    public static final int DOWNLOAD_SIZE = 256 * 1024;

    private final Map<Integer, Set<Integer>> favorites = new HashMap<>();
    /** cardid -> uid -> the code the user claimed */
    private final Map<Integer, Map<Integer, String>> cardCodes = new HashMap<>();
    /** coupon_id -> the users who claimed it */
    private final Map<Integer, Set<Integer>> couponClaims = new HashMap<>();
    /** uid -> the shares the user reported */
    public final Map<Integer, Integer> shares = new HashMap<>();

    private Set<Integer> favorites(int uid) {
        return favorites.computeIfAbsent(uid, k -> new HashSet<>());
    }

    /** A GameInfoVo: the game with its cards, the user's favourite flag, its count of trade goods and a download URL on this server (not for H5). */
    private Object gameInfo(Map<String, String> p) throws Failure {
        int me = uid(userIfSent(p));
        int gameid = intParam(p, "gameid", 0);
        JsonObject game = find("games", "gameid", gameid);
        if (game == null) throw fail("游戏不存在");
        JsonObject info = game.deepCopy();
        if (!info.has("top_labels")) info.add("top_labels", new JsonArray());
        JsonArray cards = new JsonArray();
        for (JsonObject card : objects("cards")) {
            if (card.get("gameid").getAsInt() == gameid) cards.add(card);
        }
        info.add("cardlist", cards);
        info.addProperty("is_favorite", favorites(me).contains(gameid) ? 1 : 0);
        info.addProperty("goods_count", objects("trade_goods").stream().filter(good -> good.get("gameid").getAsInt() == gameid).count());
        if (game.get("game_type").getAsInt() != 3) {
            info.addProperty("game_download_url", "http://" + p.get(HOST) + "/download/" + gameid);
        }
        return info;
    }

    /** Favourites the game; {@code from}: 1 a tap on 收藏, 2 a download. */
    private Object favorite(Map<String, String> p) throws Failure {
        int me = uid(user(p));
        int gameid = intParam(p, "gameid", 0);
        int from = intParam(p, "from", 0);
        if (find("games", "gameid", gameid) == null) throw fail("游戏不存在");
        if (from != 1 && from != 2) throw fail("参数错误：from");
        favorites(me).add(gameid);
        return null;
    }

    private Object favoriteCancel(Map<String, String> p) throws Failure {
        if (!favorites(uid(user(p))).remove(intParam(p, "gameid", 0))) throw fail("未收藏该游戏");
        return null;
    }

    private JsonObject card(Map<String, String> p) throws Failure {
        JsonObject card = find("cards", "cardid", intParam(p, "cardid", 0));
        if (card == null || card.get("gameid").getAsInt() != intParam(p, "gameid", 0)) throw fail("礼包不存在");
        return card;
    }

    private static JsonObject cardData(String code) {
        JsonObject data = new JsonObject();
        data.addProperty("card", code);
        return data;
    }

    /** Claims a fresh code, once per user, lowering the stock. */
    private Object cardGet(Map<String, String> p) throws Failure {
        int me = uid(boundUser(p));
        JsonObject card = card(p);
        Map<Integer, String> codes = cardCodes.computeIfAbsent(card.get("cardid").getAsInt(), k -> new LinkedHashMap<>());
        if (codes.containsKey(me)) throw fail("您已领取过该礼包");
        int stock = card.get("cardkucun").getAsInt();
        if (stock <= 0) throw fail("礼包已经领完");
        card.addProperty("cardkucun", stock - 1);
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        codes.put(me, code);
        return cardData(code);
    }

    /** 淘号: once the stock is gone, hands out one of the codes already claimed (card_type 1 only). */
    private Object cardTao(Map<String, String> p) throws Failure {
        boundUser(p);
        JsonObject card = card(p);
        if (card.get("card_type").getAsInt() != 1) throw fail("该礼包不能淘号");
        if (card.get("cardkucun").getAsInt() > 0) throw fail("礼包还有库存，请直接领取");
        List<String> codes = new ArrayList<>(cardCodes.getOrDefault(card.get("cardid").getAsInt(), new HashMap<>()).values());
        if (codes.isEmpty()) throw fail("暂无可淘的号");
        return cardData(codes.get(new Random().nextInt(codes.size())));
    }

    /** Claims a coupon, once per user: lowers its stock and adds to the user's coupon_number. */
    private Object couponGet(Map<String, String> p) throws Failure {
        JsonObject user = boundUser(p);
        int couponId = intParam(p, "coupon_id", 0);
        JsonObject coupon = find("coupons", "coupon_id", couponId);
        if (coupon == null) throw fail("代金券不存在");
        Set<Integer> claimed = couponClaims.computeIfAbsent(couponId, k -> new HashSet<>());
        if (claimed.contains(uid(user))) throw fail("您已领取过该代金券");
        int stock = coupon.get("stock").getAsInt();
        if (stock <= 0) throw fail("代金券已领完");
        coupon.addProperty("stock", stock - 1);
        claimed.add(uid(user));
        user.addProperty("coupon_number", user.get("coupon_number").getAsInt() + 1);
        return null;
    }

    /** The user's invite to the game for a share; its link is the game's download with the inviter's code. */
    private Object shareData(Map<String, String> p) throws Failure {
        JsonObject user = user(p);
        int gameid = intParam(p, "gameid", 0);
        JsonObject game = find("games", "gameid", gameid);
        if (game == null) throw fail("游戏不存在");
        JsonObject data = new JsonObject();
        data.addProperty("title", user.get("user_nickname").getAsString() + "邀请你一起玩" + game.get("gamename").getAsString());
        data.addProperty("text", game.get("game_summary").getAsString());
        data.addProperty("invite_code", String.valueOf(uid(user)));
        data.addProperty("link", "http://" + p.get(HOST) + "/download/" + gameid + "?invite_code=" + uid(user));
        return data;
    }

    /** Counts the user's shares. */
    private Object shareReport(Map<String, String> p) throws Failure {
        shares.merge(uid(user(p)), 1, Integer::sum);
        return null;
    }

    /** GET /download/{gameid}: a game's package, {@value #DOWNLOAD_SIZE} bytes made from its id; answers a Range from byte n on. */
    private void download(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject game = null;
        try {
            game = find("games", "gameid", Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
        } catch (NumberFormatException e) {
            // not a game id: not found
        }
        if (game == null) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            exchange.close();
            return;
        }
        byte[] file = new byte[DOWNLOAD_SIZE];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 31 + game.get("gameid").getAsInt());
        }
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.matches("bytes=\\d+-");
        if (partial) {
            from = (int) Math.min(Long.parseLong(range.substring(6, range.length() - 1)), file.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        int length = file.length - from;
        exchange.sendResponseHeaders(partial ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK,
                length == 0 ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file, from, length);
        }
    }

    // ---- gift packs and coupons (礼包 / 代金券 pages) ----

    /** Claims need a bound phone ({@code mobile}) besides the login. */
    JsonObject boundUser(Map<String, String> p) throws Failure {
        JsonObject user = user(p);
        if (!user.has("mobile") || user.get("mobile").getAsString().isEmpty()) throw fail("请先绑定手机");
        return user;
    }

    /** A game's cards: card_type 1 (积分兑换) in normalcardlist, the others (活动兑换) in paycardlist. */
    private Object gameCardList(Map<String, String> p) throws Failure {
        int gameid = intParam(p, "gameid", 0);
        JsonArray pay = new JsonArray();
        JsonArray normal = new JsonArray();
        for (JsonObject card : objects("cards")) {
            if (card.get("gameid").getAsInt() != gameid) continue;
            JsonObject item = card.deepCopy();
            int stock = card.get("cardkucun").getAsInt();
            item.addProperty("libaokucun", stock > 0 ? "剩余" + stock + "个" : "已领完");
            (card.get("card_type").getAsInt() == 1 ? normal : pay).add(item);
        }
        JsonObject data = new JsonObject();
        data.add("paycardlist", pay);
        data.add("normalcardlist", normal);
        return data;
    }

    /** A game's coupons: market ones (积分商城) in marketcouponlist; status 1 when the user has claimed it. */
    private Object gameCouponList(Map<String, String> p) throws Failure {
        int gameid = intParam(p, "gameid", 0);
        int me = uid(userIfSent(p));
        JsonArray game = new JsonArray();
        JsonArray market = new JsonArray();
        for (JsonObject coupon : objects("coupons")) {
            if (coupon.get("gameid").getAsInt() != gameid) continue;
            JsonObject item = coupon.deepCopy();
            item.addProperty("status", couponClaims.getOrDefault(coupon.get("coupon_id").getAsInt(), new HashSet<>()).contains(me) ? 1 : 0);
            (coupon.has("market") && coupon.get("market").getAsInt() == 1 ? market : game).add(item);
        }
        JsonObject data = new JsonObject();
        data.add("gamecouponlist", game);
        data.add("marketcouponlist", market);
        return data;
    }

    // ---- user centre: new-user coupons, monthly level reward, task centre, comment station (点评处理站) ----

    private final Set<Integer> newUserCouponClaims = new HashSet<>();
    private final Map<Integer, String> levelRewardClaims = new HashMap<>();

    /** ExtraCoupon: the new-user coupons, got_status 1 once this user has claimed them. */
    private Object newUserCoupon(Map<String, String> p) throws Failure {
        JsonObject extra = new JsonObject();
        extra.add("list", data.get("new_user_coupons"));
        extra.addProperty("got_status", newUserCouponClaims.contains(uid(user(p))) ? 1 : 0);
        return extra;
    }

    /** Once per user, with a bound phone; the coupons add to the user's coupon_number. */
    private Object getNewUserCoupon(Map<String, String> p) throws Failure {
        JsonObject user = user(p);
        if (!user.has("mobile") || user.get("mobile").getAsString().isEmpty()) throw fail("请先绑定手机");
        if (!newUserCouponClaims.add(uid(user))) throw fail("已经领取过了");
        user.addProperty("coupon_number", user.get("coupon_number").getAsInt() + data.getAsJsonArray("new_user_coupons").size());
        return null;
    }

    private static String month() {
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    /** The level_rewards entry with the highest level the user's level reaches, or null. */
    private JsonObject levelRewardEntry(JsonObject user) {
        JsonObject reached = null;
        for (JsonObject entry : objects("level_rewards")) {
            int level = entry.get("level").getAsInt();
            if (level <= user.get("user_level").getAsInt() && (reached == null || level > reached.get("level").getAsInt())) {
                reached = entry;
            }
        }
        return reached;
    }

    /** MonthReward: the rewards of the entry the user's level reaches, hasget 1 once claimed this month. */
    private Object levelReward(Map<String, String> p) throws Failure {
        JsonObject user = user(p);
        JsonObject entry = levelRewardEntry(user);
        JsonObject reward = new JsonObject();
        reward.add("list", entry == null ? new JsonArray() : entry.get("list"));
        reward.addProperty("hasget", month().equals(levelRewardClaims.get(uid(user))) ? 1 : 0);
        return reward;
    }

    /** Once a month per user, when the user's level reaches a reward. */
    private Object getLevelReward(Map<String, String> p) throws Failure {
        JsonObject user = user(p);
        if (levelRewardEntry(user) == null) throw fail("等级不足，暂无等级福利");
        if (month().equals(levelRewardClaims.get(uid(user)))) throw fail("本月已领取");
        levelRewardClaims.put(uid(user), month());
        return null;
    }

    /**
     * TaskCenterInfo: sign-in and top-up statuses from the user's record, the newbie task done
     * once the new-user coupons are claimed, the number of trials joined and the trials still open.
     */
    private Object taskCenter(Map<String, String> p) throws Failure {
        JsonObject user = user(p);
        JsonObject info = new JsonObject();
        info.add("zhuanpan_url", data.get("zhuanpan_url"));
        for (String status : new String[]{"sign_status", "sign_days", "today_pay_status", "today_pay_status2"}) {
            info.addProperty(status, user.has(status) ? user.get(status).getAsInt() : 0);
        }
        info.addProperty("newbie_task_status", newUserCouponClaims.contains(uid(user)) ? 1 : 0);
        int joined = 0;
        JsonArray open = new JsonArray();
        for (JsonObject trial : objects("trials")) {
            if (joined(trial, uid(user))) {
                joined++;
            } else {
                open.add(trialInfo(trial));
            }
        }
        info.addProperty("trial_count", joined);
        info.add("trial_list", open);
        return info;
    }

    /** CommentNoData list: the user's played_games that have no comment of theirs yet. */
    private Object commentNoList(Map<String, String> p) throws Failure {
        JsonObject user = user(p);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement played : user.has("played_games") ? user.getAsJsonArray("played_games") : new JsonArray()) {
            boolean commented = false;
            for (JsonObject comment : objects("comments")) {
                commented |= comment.get("uid").getAsInt() == uid(user) && comment.get("gameid").getAsInt() == played.getAsInt();
            }
            if (!commented) {
                JsonObject game = find("games", "gameid", played.getAsInt());
                JsonObject item = new JsonObject();
                item.add("gameid", game.get("gameid"));
                item.add("gamename", game.get("gamename"));
                item.add("gameicon", game.get("gameicon"));
                list.add(item);
            }
        }
        return list;
    }

    // ---- main pages and game albums (首页、游戏合集) ----

    /** An ExtraGame: the page's title and its games (as MainPageMoreData rows). */
    private Object extraGame(String name, Map<String, String> p) throws Failure {
        for (JsonObject page : objects(name)) {
            if (page.get("id").getAsString().equals(p.get("id"))) {
                JsonArray list = new JsonArray();
                for (JsonElement gameid : page.getAsJsonArray("gameids")) {
                    list.add(find("games", "gameid", gameid.getAsInt()));
                }
                JsonObject extraGame = new JsonObject();
                extraGame.add("title", page.get("title"));
                extraGame.add("list", list);
                return extraGame;
            }
        }
        throw fail("页面不存在");
    }

    // ---- server table (开服表) ----

    /** GameServerItem list: the serverlist entries of the games of {@code game_type}, each with its game, by opening time. */
    private Object serverList(Map<String, String> p) throws Failure {
        int type = intParam(p, "game_type", 0);
        List<JsonObject> servers = new ArrayList<>();
        for (JsonObject game : objects("games")) {
            if (game.get("game_type").getAsInt() != type || !game.has("serverlist")) continue;
            for (JsonElement entry : game.getAsJsonArray("serverlist")) {
                JsonObject server = entry.getAsJsonObject().deepCopy();
                for (String key : new String[]{"gameid", "game_type", "gamename", "gameicon"}) {
                    server.add(key, game.get(key));
                }
                servers.add(server);
            }
        }
        servers.sort((a, b) -> Long.compare(a.get("begintime").getAsLong(), b.get("begintime").getAsLong()));
        return servers;
    }
}
