// Stand-in of the app's backend server (stubs/): the buyer's show (买手秀: a diary entry put on show, with
// likes and comments; the calls of NetMaster). ShareApi runs the same logic under NetShare's names.
package com.selbelix.stub.server;

import static com.selbelix.stub.server.Store.now;
import static com.selbelix.stub.server.Store.num;
import static com.selbelix.stub.server.Store.obj;
import static com.selbelix.stub.server.Store.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MasterApi implements Module {
    /** prefix = route prefix and table; id = the show id's name; item = the shown row's table and field prefix. */
    private final String prefix, id, item, itemParam, itemName, time, comment;
    private Store store;

    public MasterApi() {
        this("dressshow", "show_id", "dress", "dress_id", "dress_name", "dressshow_time", "dressshow_comment");
    }

    MasterApi(String prefix, String id, String item, String itemParam, String itemName, String time, String comment) {
        this.prefix = prefix;
        this.id = id;
        this.item = item;
        this.itemParam = itemParam;
        this.itemName = itemName;
        this.time = time;
        this.comment = comment;
    }

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.route(prefix + ".add.php", this::add);
        server.route(prefix + ".list.php", this::list);
        server.route(prefix + ".show.php", r -> show(store.find(prefix, r.getInt(id, -1), "内容不存在"), true));
        server.route(prefix + ".like.add.php", this::like);
        server.route(prefix + ".comment.add.php", r -> comment(r, store.find(prefix, r.getInt(id, -1), "内容不存在"), null));
        server.route(prefix + ".replyComment", r -> {
            JsonObject replied = store.find(prefix + "_comment", r.getInt(comment + "_id", -1), "评论不存在");
            return comment(r, store.find(prefix, num(replied, "show"), "内容不存在"), replied);
        });
        server.route(prefix + ".comment.list.php", this::comments);
    }

    private Object add(Request r) throws ApiException {
        int uid = num(r.user(), "id");
        JsonObject shown = store.findOwned(item, r.getInt(itemParam, -1), uid, "内容不存在");
        if (!store.rows(prefix, s -> num(s, "item") == num(shown, "id")).isEmpty()) throw new ApiException(8, "已经发布过了");
        JsonObject s = store.insert(prefix, obj("uid", uid, "item", num(shown, "id"), "time", now()));
        return obj(id, String.valueOf(num(s, "id")));
    }

    private int count(String table, int show) {
        return store.rows(prefix + table, row -> num(row, "show") == show).size();
    }

    private JsonObject show(JsonObject s, boolean detail) {
        JsonObject shown = store.table(item).get(num(s, "item"));
        if (shown == null) shown = new JsonObject();
        JsonObject json = obj(id, String.valueOf(num(s, "id")), itemParam, String.valueOf(num(s, "item")),
                item + "_name", str(shown, itemName), item + "_img", str(shown, "img"), "uid", num(s, "uid"),
                time, num(s, "time"), "recommend_index", 0.0, "recommend_num", 0, "like_num", count("_like", num(s, "id")),
                "comment_num", count("_comment", num(s, "id")), "thumb_width", num(shown, "width"),
                "thumb_height", num(shown, "height"), "show_img_size", num(shown, "width") + "x" + num(shown, "height"));
        if (detail) {
            JsonObject u = store.table("users").get(num(s, "uid"));
            json.addProperty(prefix.replace("_show", "") + "_recommend", 0);
            json.addProperty("sort", num(s, "id"));
            json.addProperty("username", str(u, "username"));
            json.addProperty("avatar", str(u, "avatar"));
        }
        return json;
    }

    /** Filters: uid (the owner), field (text in the name); px 1 sorts by likes, else newest first. */
    private Object list(Request r) {
        int owner = r.getInt("uid", -1);
        String field = r.get("field");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject s : store.rows(prefix, s -> owner == -1 || num(s, "uid") == owner)) {
            JsonObject json = show(s, false);
            if (field == null || str(json, item + "_name").contains(field)) list.add(0, json);
        }
        if (r.getInt("px", 0) == 1) list.sort(Comparator.comparingInt((JsonObject s) -> num(s, "like_num")).reversed());
        return Store.page(list, r);
    }

    private Object like(Request r) throws ApiException {
        int uid = num(r.user(), "id");
        int show = num(store.find(prefix, r.getInt(id, -1), "内容不存在"), "id");
        if (!store.rows(prefix + "_like", l -> num(l, "show") == show && num(l, "uid") == uid).isEmpty()) {
            throw new ApiException(8, "已经赞过了");
        }
        store.insert(prefix + "_like", obj("show", show, "uid", uid));
        return null;
    }

    private Object comment(Request r, JsonObject show, JsonObject replied) throws ApiException {
        int uid = num(r.user(), "id");
        store.insert(prefix + "_comment", obj("show", num(show, "id"), "uid", uid, "content", r.need("comment_content"),
                "pid", replied == null ? 0 : num(replied, "id"), "reply_uid", replied == null ? 0 : num(replied, "uid"),
                "time", now()));
        return null;
    }

    private Object comments(Request r) throws ApiException {
        int show = num(store.find(prefix, r.getInt(id, -1), "内容不存在"), "id");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : store.rows(prefix + "_comment", c -> num(c, "show") == show)) {
            JsonObject u = store.table("users").get(num(c, "uid")), to = store.table("users").get(num(c, "reply_uid"));
            list.add(0, obj(comment + "_content", str(c, "content"), comment + "_id", num(c, "id"),
                    comment + "_pid", num(c, "pid"), comment + "_time", num(c, "time"), "uid", num(c, "uid"),
                    "username", str(u, "username"), "avatar", str(u, "avatar"),
                    "reply_uid", to == null ? null : num(to, "id"), "reply_username", to == null ? null : str(to, "username")));
        }
        return Store.page(list, r);
    }
}
