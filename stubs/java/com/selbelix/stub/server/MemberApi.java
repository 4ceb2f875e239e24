// Stand-in of the app's backend server (stubs/): accounts, profile, follows and visitors, member home and
// achievements, letters, comment alerts, feedback, news, search, recommended apps and the version record
// (the calls of NetUser).
package com.selbelix.stub.server;

import static com.selbelix.stub.server.Store.now;
import static com.selbelix.stub.server.Store.num;
import static com.selbelix.stub.server.Store.obj;
import static com.selbelix.stub.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class MemberApi implements Module {
    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        for (JsonElement e : store.data().getAsJsonArray("users")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject u = newUser(str(seed, "username"), str(seed, "email"), "", num(seed, "sex"));
            for (Map.Entry<String, JsonElement> field : seed.entrySet()) u.add(field.getKey(), field.getValue());
            for (String image : new String[]{"avatar", "background", "story_url"}) {
                if (!str(u, image).isEmpty()) u.addProperty(image, server.getBaseUrl() + "static/" + str(u, image));
            }
            store.put("users", num(seed, "id"), u);
        }
        server.route("member.reg", this::reg);
        server.route("member.login", this::login);
        server.route("member.loginByOauth", this::loginByOauth);
        server.route("member.oauthBind", this::oauthBind);
        server.route("member.avatar.php", r -> image(r, "avatar", "avatar", "avatar"));
        server.route("member.setBackgroundImage", r -> image(r, "pic", "background", "pic_url"));
        server.route("member.updatePassword", this::updatePassword);
        server.route("member.setInfo", this::setInfo);
        server.route("member.getInfo", this::getInfo);
        server.route("member.follow", r -> follow(r, true));
        server.route("member.unfollow", r -> follow(r, false));
        server.route("member.getHome", this::getHome);
        server.route("member.getAchievement", this::getAchievement);
        server.route("member.getFriend", this::getFriend);
        server.route("member.search", this::search);
        server.route("member.getNewMessage", this::getNewMessage);
        server.route("member.getRecommendType", r -> store.data().get("recommend_types"));
        server.route("activity.add.php", this::activity);
        server.route("chat.add", this::chatAdd);
        server.route("chat.getList", this::chatList);
        server.route("chat.getDetail", this::chatDetail);
        server.route("feed.getList", this::feedList);
        server.route("feedback.add.php", this::feedbackAdd);
        server.route("feedback.list.php", this::feedbackList);
        server.route("news.list.php", this::newsList);
        server.route("news.show.php", this::newsShow);
        server.route("app.getRecommendList", this::apps);
        server.route("ver.php", this::version);
        server.route("wardrobe.getCount", r -> {
            int uid = num(r.user(), "id");
            return obj("wardrobe_count", count("wardrobe", w -> num(w, "uid") == uid),
                    "dress_count", count("dress", d -> num(d, "uid") == uid));
        });
    }

    // ---- accounts

    private static JsonObject newUser(String username, String email, String password, int sex) {
        return obj("username", username, "email", email == null ? "" : email, "password", password == null ? "" : password,
                "key", "", "sex", sex, "age", 0, "avatar", "", "background", "", "introduction", "", "tel", "",
                "identify", 0, "member_type", 0, "province", "", "city", "", "reg_time", now());
    }

    private JsonObject byField(String field, String value) {
        for (JsonObject u : store.table("users").values()) {
            if (value != null && !value.isEmpty() && value.equals(str(u, field))) return u;
        }
        return null;
    }

    /** The account's key, made on its first sign-in and kept (the app keeps the stored one on a later login). */
    private static String newKey(JsonObject u) {
        if (!str(u, "key").isEmpty()) return str(u, "key");
        String key = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("key", key);
        return key;
    }

    /** The account info of a login answer; empty avatar and background are sent as null. */
    private static JsonObject info(JsonObject u) {
        return obj("uid", num(u, "id"), "username", str(u, "username"), "email", str(u, "email"), "tel", str(u, "tel"),
                "avatar", str(u, "avatar").isEmpty() ? null : str(u, "avatar"),
                "background", str(u, "background").isEmpty() ? null : str(u, "background"),
                "introduction", str(u, "introduction"), "sex", num(u, "sex"));
    }

    /** The account named by username (or else email) whose password is the one sent. */
    private JsonObject checkPassword(Request r) throws ApiException {
        String name = r.get("username");
        JsonObject u = name != null && !name.isEmpty() ? byField("username", name) : byField("email", r.need("email"));
        if (u == null) throw new ApiException(4, "用户不存在");
        if (str(u, "password").isEmpty() || !str(u, "password").equals(r.get("password"))) {
            throw new ApiException(5, "密码错误");
        }
        return u;
    }

    private static String oauthId(Request r) throws ApiException {
        return r.need(r.getInt("oauth_type", 0) == 2 ? "oauth_openid" : "oauth_uid");
    }

    private Object reg(Request r) throws ApiException {
        String username = r.need("username");
        boolean oauth = r.get("oauth_type") != null;
        if (!oauth) r.need("password");
        if (byField("username", username) != null) throw new ApiException(2, "用户名已存在");
        if (byField("email", r.get("email")) != null) throw new ApiException(3, "邮箱已被注册");
        JsonObject u = newUser(username, r.get("email"), r.get("password"), r.getInt("sex", 0));
        if (oauth) {
            u.addProperty("avatar", r.get("avatar") == null ? "" : r.get("avatar"));
            u.addProperty("oauth_" + r.getInt("oauth_type", 0), oauthId(r));
        }
        store.insert("users", u);
        return obj("uid", num(u, "id"), "key", newKey(u));
    }

    private Object login(Request r) throws ApiException {
        JsonObject u = checkPassword(r);
        return obj("key", newKey(u), "userinfo", info(u));
    }

    /** Logs in the account bound to the Weibo/QQ id; an id bound to none is refused (the app then offers bind or register). */
    private Object loginByOauth(Request r) throws ApiException {
        int type = r.getInt("oauth_type", 0);
        JsonObject u = byField("oauth_" + type, oauthId(r));
        if (u == null) throw new ApiException(11, "该账号尚未绑定");
        return obj("key", newKey(u), "userInfo", info(u));
    }

    private Object oauthBind(Request r) throws ApiException {
        String id = oauthId(r);
        JsonObject u = checkPassword(r);
        u.addProperty("oauth_" + r.getInt("oauth_type", 0), id);
        return obj("key", newKey(u), "userInfo", info(u));
    }

    private Object image(Request r, String part, String field, String answer) throws ApiException {
        JsonObject u = r.user();
        Request.Upload file = r.getFile(part);
        if (file == null) throw new ApiException(1, "请选择图片");
        u.addProperty(field, store.saveUpload(file, r.baseUrl()));
        return obj(answer, str(u, field));
    }

    private Object updatePassword(Request r) throws ApiException {
        JsonObject u = r.user();
        if (!str(u, "password").equals(r.get("oldpwd"))) throw new ApiException(5, "原密码错误");
        String password = r.need("newpwd");
        if (!password.equals(r.get("renewpwd"))) throw new ApiException(6, "两次输入的密码不一致");
        u.addProperty("password", password);
        return null;
    }

    private Object setInfo(Request r) throws ApiException {
        JsonObject u = r.user();
        String name = r.get("username");
        if (name != null && !name.isEmpty()) {
            JsonObject other = byField("username", name);
            if (other != null && other != u) throw new ApiException(2, "用户名已存在");
            u.addProperty("username", name);
        }
        if (r.get("sex") != null) u.addProperty("sex", r.getInt("sex", 0));
        if (r.get("age") != null) u.addProperty("age", r.getInt("age", 0));
        if (r.get("introduction") != null) u.addProperty("introduction", r.get("introduction"));
        if (r.get("privince") != null) u.addProperty("province", r.get("privince"));
        if (r.get("city") != null) u.addProperty("city", r.get("city"));
        return null;
    }

    /** Another member's basic info: uid names the member, key must be a logged-in user's. */
    private Object getInfo(Request r) throws ApiException {
        if (byField("key", r.get("key")) == null) throw new ApiException(1000, "请先登录");
        JsonObject u = store.find("users", r.getInt("uid", -1), "用户不存在");
        JsonObject info = info(u);
        info.remove("introduction");
        return info;
    }

    private Object activity(Request r) throws ApiException {
        JsonObject u = r.user();
        u.addProperty("device_type", r.getInt("device_type", 0));
        u.addProperty("device_token", r.get("device_token"));
        u.addProperty("active_time", now());
        return null;
    }

    // ---- follows, home, achievements

    private int count(String table, Predicate<JsonObject> match) {
        return store.rows(table, match).size();
    }

    private JsonObject followRow(int uid, int followUid) {
        List<JsonObject> rows = store.rows("follows", f -> num(f, "uid") == uid && num(f, "follow_uid") == followUid);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private Object follow(Request r, boolean on) throws ApiException {
        int me = num(r.user(), "id");
        int other = num(store.find("users", r.getInt("following_uid", -1), "用户不存在"), "id");
        JsonObject row = followRow(me, other);
        if (on) {
            if (other == me) throw new ApiException(7, "不能关注自己");
            if (row != null) throw new ApiException(8, "已经关注过了");
            store.insert("follows", obj("uid", me, "follow_uid", other, "time", now()));
        } else {
            if (row == null) throw new ApiException(9, "还没有关注");
            store.table("follows").remove(num(row, "id"));
        }
        return null;
    }

    /** The member's live posts (FlowApi's "flow" table). */
    private List<JsonObject> flows(int uid, Predicate<JsonObject> match) {
        return store.rows("flow", f -> num(f, "uid") == uid && num(f, "deleted") == 0 && match.test(f));
    }

    /** How many events the member's live posts entered. */
    private long events(int uid) {
        return flows(uid, f -> num(f, "event_id") > 0).stream().map(f -> num(f, "event_id")).distinct().count();
    }

    private int sum(List<JsonObject> rows, String field) {
        int total = 0;
        for (JsonObject row : rows) total += num(row, field);
        return total;
    }

    private int integral(int uid) {
        List<JsonObject> posts = flows(uid, f -> true);
        return 10 * posts.size() + 2 * sum(posts, "like_num") + 2 * sum(posts, "comment_num")
                + 3 * sum(posts, "forwards_num") + 5 * count("follows", f -> num(f, "follow_uid") == uid)
                + 5 * count("know_answer", a -> num(a, "uid") == uid) + 5 * count("know_share", s -> num(s, "uid") == uid);
    }

    private static String level(int integral) {
        return "LV" + (1 + integral / 100);
    }

    /** The medals of MyAchievementActivity2's list (types 0..21) that the stored state shows. */
    private JsonArray medals(int uid, int ranking) {
        boolean[] got = new boolean[22];
        got[3] = count("know_answer", a -> num(a, "uid") == uid) > 100;
        got[4] = count("know_share", s -> num(s, "uid") == uid) > 50;
        got[7] = ranking <= 500;
        got[11] = count("wardrobe", w -> num(w, "uid") == uid) > 1000;
        got[12] = flows(uid, f -> num(f, "flow_class") == 1).size() > 200;
        got[14] = flows(uid, f -> num(f, "flow_type") == 4).size() > 500;
        got[16] = count("know_question", q -> num(q, "uid") == uid) > 50;
        got[20] = count("feedback", f -> num(f, "uid") == uid && num(f, "reply_status") == 1) >= 5;
        got[21] = true;
        JsonArray medals = new JsonArray();
        for (int type = 0; type < got.length; type++) medals.add(obj("type", type, "status", got[type] ? 1 : 0));
        return medals;
    }

    private int achievements(JsonArray medals) {
        int n = 0;
        for (JsonElement m : medals) n += num(m.getAsJsonObject(), "status");
        return n;
    }

    private Object getHome(Request r) throws ApiException {
        JsonObject viewer = r.get("key") == null ? null : r.user();
        JsonObject u = store.find("users", r.getInt("member_uid", -1), "用户不存在");
        int uid = num(u, "id"), me = viewer == null ? -1 : num(viewer, "id");
        if (viewer != null && me != uid) {
            store.table("visits").values().removeIf(v -> num(v, "uid") == me && num(v, "member_uid") == uid);
            store.insert("visits", obj("uid", me, "member_uid", uid, "time", now()));
        }
        int type = num(u, "member_type");
        JsonObject home = obj("uid", uid, "username", str(u, "username"), "avatar", str(u, "avatar"),
                "introduction", str(u, "introduction"), "background", str(u, "background"), "member_type", type,
                "following_count", count("follows", f -> num(f, "uid") == uid),
                "follower_count", count("follows", f -> num(f, "follow_uid") == uid),
                "share_count", flows(uid, f -> num(f, "flow_type") != 4).size(),
                "forwards_count", flows(uid, f -> num(f, "flow_type") == 4).size(),
                "activity_count", events(uid),
                "achievement_count", achievements(medals(uid, ranking(uid))),
                "followed", followRow(me, uid) != null,
                "dressShowCount", count("dressshow", s -> num(s, "uid") == uid),
                "wardrobeShowCount", count("wardrobe_show", s -> num(s, "uid") == uid),
                "work_count", flows(uid, f -> num(f, "flow_class") == 2).size(),
                "fashion_count", flows(uid, f -> num(f, "flow_class") == 4).size(),
                "member_viewed_count", count("visits", v -> num(v, "member_uid") == uid),
                "member_level", level(integral(uid)));
        KnowApi.addHomeCounts(store, home, uid);
        if (type == 2) home.addProperty("story_url", str(u, "story_url"));
        if (type == 1) {
            JsonArray cats = new JsonArray();
            for (JsonObject c : store.rows("designer_cat", c -> num(c, "uid") == uid)) {
                cats.add(obj("designer_cat_id", num(c, "id"), "designer_cat_name", str(c, "designer_cat_name"),
                        "designer_show_count", flows(uid, f -> num(f, "flow_class") == 2 && num(f, "linked_id") == num(c, "id")).size()));
            }
            home.add("designer_cat", cats);
        }
        if (num(u, "identify") == 1) ConsultantApi.addHomeFields(store, home, me, uid);
        return home;
    }

    private int ranking(int uid) {
        int mine = integral(uid);
        return 1 + count("users", u -> integral(num(u, "id")) > mine);
    }

    private Object getAchievement(Request r) throws ApiException {
        r.user();
        JsonObject u = store.find("users", r.getInt("id", -1), "用户不存在");
        int uid = num(u, "id");
        List<JsonObject> posts = flows(uid, f -> true);
        int followers = count("follows", f -> num(f, "follow_uid") == uid);
        int liked = sum(posts, "like_num"), commented = sum(posts, "comment_num"), forwarded = sum(posts, "forwards_num");
        int charm = liked + commented + forwarded + followers;
        int lower = count("users", other -> num(other, "id") != uid
                && count("follows", f -> num(f, "follow_uid") == num(other, "id")) < followers);
        int ranking = ranking(uid);
        JsonArray medals = medals(uid, ranking);
        return obj("uid", uid, "username", str(u, "username"), "avatar", str(u, "avatar"),
                "introduction", str(u, "introduction"),
                "following_count", count("follows", f -> num(f, "uid") == uid), "follower_count", followers,
                "share_count", flows(uid, f -> num(f, "flow_type") != 4).size(),
                "forwards_count", flows(uid, f -> num(f, "flow_type") == 4).size(),
                "activity_count", events(uid), "medal_count", events(uid),
                "charm_index_count", charm, "gongzhuguan", charm / 100,
                "achievement_count", achievements(medals),
                "scale", (100 * lower / Math.max(1, store.table("users").size() - 1)) + "%",
                "scale_info", charm >= 100 ? "魅力达人" : "潜力新人",
                "be_like_count", liked, "be_comment_count", commented, "be_forwards_count", forwarded,
                "member_level", level(integral(uid)), "ranking", ranking, "member_integral", integral(uid),
                "medal_show", medals);
    }

    private static boolean matches(JsonObject u, String q) {
        return q == null || q.isEmpty() || str(u, "username").contains(q);
    }

    private Object getFriend(Request r) throws ApiException {
        JsonObject me = r.user();
        int target = r.getInt("id", num(me, "id"));
        boolean fans = r.getInt("type", 1) == 1;
        if (fans && target == num(me, "id")) me.addProperty("fans_seen", now());
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject f : store.rows("follows", f -> num(f, fans ? "follow_uid" : "uid") == target)) {
            int other = num(f, fans ? "uid" : "follow_uid");
            JsonObject u = store.table("users").get(other);
            if (u == null || !matches(u, r.get("q"))) continue;
            list.add(0, fans
                    ? obj("follower_uid", other, "mutual_follow", followRow(target, other) == null ? 0 : 1,
                    "follower_time", num(f, "time"), "avatar", str(u, "avatar"), "username", str(u, "username"))
                    : obj("following_uid", other, "following_time", num(f, "time"), "avatar", str(u, "avatar"),
                    "username", str(u, "username")));
        }
        return Store.page(list, r);
    }

    private Object search(Request r) throws ApiException {
        r.user();
        String q = r.get("q");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject u : store.rows("users", u -> matches(u, q))) {
            list.add(obj("uid", num(u, "id"), "username", str(u, "username"), "email", str(u, "email"),
                    "tel", str(u, "tel"), "age", num(u, "age"), "avatar", str(u, "avatar"),
                    "introduction", str(u, "introduction")));
        }
        return Store.page(list, r);
    }

    private Object getNewMessage(Request r) throws ApiException {
        JsonObject u = r.user();
        int me = num(u, "id");
        int chat = count("chat", c -> num(c, "to_uid") == me && num(c, "readed") == 0);
        int comment = count("feed", f -> num(f, "uid") == me && num(f, "readed") == 0);
        int notice = 0;
        for (JsonElement n : store.data().getAsJsonArray("news")) {
            if (num(n.getAsJsonObject(), "time") > num(u, "news_seen")) notice++;
        }
        int follow = count("follows", f -> num(f, "follow_uid") == me && num(f, "time") > num(u, "fans_seen"));
        return obj("messages_num", chat + comment + notice + follow, "chat_num", chat, "comment_num", comment,
                "notice_num", notice, "follow_num", follow);
    }

    // ---- letters and comment alerts

    private Object chatAdd(Request r) throws ApiException {
        int me = num(r.user(), "id");
        int other = num(store.find("users", r.getInt("user_id", -1), "用户不存在"), "id");
        String message = r.get("message") == null ? "" : r.get("message");
        Request.Upload pic = r.getFile("pic");
        if (message.isEmpty() && pic == null) throw new ApiException(1, "私信内容不能为空");
        JsonObject row = obj("from_uid", me, "to_uid", other, "content", message,
                "image", pic == null ? "" : store.saveUpload(pic, r.baseUrl()), "time", now(), "readed", 0,
                "consultant", r.getInt("consultant", 0), "consultant_uid", r.getInt("consultant_uid", 0),
                "custorm", r.getInt("custorm", 0));
        store.insert("chat", row);
        if (r.getInt("consultant", 0) == 1) ConsultantApi.consulting(store, r.getInt("custorm", 0), r.getInt("consultant_uid", 0));
        return null;
    }

    private static int other(JsonObject letter, int me) {
        return num(letter, "from_uid") == me ? num(letter, "to_uid") : num(letter, "from_uid");
    }

    private Object chatList(Request r) throws ApiException {
        int me = num(r.user(), "id");
        Map<Integer, JsonObject> last = new LinkedHashMap<Integer, JsonObject>();
        for (JsonObject c : store.rows("chat", c -> num(c, "from_uid") == me || num(c, "to_uid") == me)) {
            last.remove(other(c, me));
            last.put(other(c, me), c);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Map.Entry<Integer, JsonObject> e : last.entrySet()) {
            int other = e.getKey();
            JsonObject c = e.getValue(), u = store.user(other);
            list.add(obj("another_uid", other, "chat_group_id", other, "chat_message_id", num(c, "id"),
                    "chat_message_content", str(c, "content"), "chat_item_time", num(c, "time"),
                    "chat_readed", count("chat", x -> num(x, "from_uid") == other && num(x, "to_uid") == me
                            && num(x, "readed") == 0) == 0,
                    "username", str(u, "username"), "avatar", str(u, "avatar")));
        }
        Collections.reverse(list);
        return Store.page(list, r);
    }

    /** The letters between the caller and user_id, newest first (the app reverses them); read from now on. */
    private Object chatDetail(Request r) throws ApiException {
        int me = num(r.user(), "id");
        int other = num(store.find("users", r.getInt("user_id", -1), "用户不存在"), "id");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : store.rows("chat", c -> other(c, me) == other
                && (num(c, "from_uid") == me || num(c, "to_uid") == me))) {
            if (num(c, "to_uid") == me) c.addProperty("readed", 1);
            JsonObject u = store.table("users").get(num(c, "from_uid"));
            list.add(0, obj("uid", num(c, "from_uid"), "chat_message_id", num(c, "id"),
                    "chat_message_content", str(c, "content"), "chat_message_time", num(c, "time"),
                    "isme", num(c, "from_uid") == me, "username", str(u, "username"), "avatar", str(u, "avatar"),
                    "chat_image", str(c, "image")));
        }
        JsonObject data = Store.page(list, r);
        if (r.get("consultant_id") != null) {
            // NetUser parses these two but no screen reads them
            data.addProperty("last_grab_question_id", 0);
            data.addProperty("grab_question_id", 0);
        }
        return data;
    }

    private Object feedList(Request r) throws ApiException {
        int me = num(r.user(), "id");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject f : store.rows("feed", f -> num(f, "uid") == me)) {
            f.addProperty("readed", 1);
            JsonObject u = store.user(num(f, "feed_uid"));
            list.add(0, obj("feed_id", num(f, "id"), "uid", me, "feed_uid", num(f, "feed_uid"),
                    "feed_username", str(u, "username"), "feed_avatar", str(u, "avatar"),
                    "feed_type", num(f, "feed_type"), "feed_class", num(f, "feed_class"),
                    "feed_content", str(f, "feed_content"), "feed_linkid", num(f, "feed_linkid"),
                    "feed_quote", str(f, "feed_quote"), "feed_time", num(f, "feed_time")));
        }
        return Store.page(list, r);
    }

    // ---- feedback, news, apps, version

    private Object feedbackAdd(Request r) throws ApiException {
        int me = num(r.user(), "id");
        store.insert("feedback", obj("uid", me, "content", r.need("content"), "client", r.getInt("client", 0),
                "feedback_time", now(), "reply", "", "reply_time", 0, "reply_status", 0));
        return null;
    }

    private Object feedbackList(Request r) throws ApiException {
        int me = num(r.user(), "id");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject f : store.rows("feedback", f -> num(f, "uid") == me)) {
            list.add(0, obj("id", num(f, "id"), "feedback_time", num(f, "feedback_time"),
                    "reply_time", num(f, "reply_time"), "content", str(f, "content"), "reply", str(f, "reply"),
                    "reply_status", num(f, "reply_status")));
        }
        return Store.page(list, r);
    }

    private Object newsList(Request r) throws ApiException {
        r.user().addProperty("news_seen", now());
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : store.data().getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.remove("content");
            list.add(0, n);
        }
        return Store.page(list, r);
    }

    private Object newsShow(Request r) throws ApiException {
        r.user();
        for (JsonElement e : store.data().getAsJsonArray("news")) {
            if (num(e.getAsJsonObject(), "id") == r.getInt("id", -1)) return e;
        }
        throw new ApiException(404, "消息不存在");
    }

    private Object apps(Request r) throws ApiException {
        r.user();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : store.data().getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject().deepCopy();
            for (String url : new String[]{"app_image", "app_url_android"}) app.addProperty(url, r.url(str(app, url)));
            list.add(app);
        }
        return Store.page(list, r);
    }

    /** ver.php has no envelope: {"android": the version record}, its download served by this server. */
    private Object version(Request r) {
        JsonObject android = store.data().getAsJsonObject("version").deepCopy();
        android.addProperty("download", r.url(str(android, "download")));
        return Response.json(obj("android", android));
    }
}
