// Stand-in of the app's backend server (stubs/): the server copy of each user's dress diary (the calls of
// NetDayDress).
package com.selbelix.stub.server;

import static com.selbelix.stub.server.Store.now;
import static com.selbelix.stub.server.Store.num;
import static com.selbelix.stub.server.Store.obj;
import static com.selbelix.stub.server.Store.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class DayDressApi implements Module {
    private static final String[] TEXT = {"dress_name", "dress_loc", "dress_label", "dress_reason", "dress_description"};
    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.route("dress.add.php", this::add);
        server.route("dress.edit.php", r -> {
            set(dress(r, num(r.user(), "id")), r);
            return null;
        });
        server.route("dress.show.php", r -> json(dress(r, r.getInt("ouid", num(r.user(), "id")))));
        server.route("dress.del.php", r -> {
            store.table("dress").remove(num(dress(r, num(r.user(), "id")), "id"));
            return null;
        });
        server.route("dress.list.php", this::list);
    }

    private static void set(JsonObject d, Request r) {
        for (String field : TEXT) if (r.get(field) != null) d.addProperty(field, r.get(field));
        if (r.get("dress_up_time") != null) d.addProperty("dress_up_time", r.getLong("dress_up_time", 0));
    }

    private Object add(Request r) throws ApiException {
        JsonObject d = obj("uid", num(r.user(), "id"),
                "dress_name", "", "dress_loc", "", "dress_label", "", "dress_reason", "", "dress_description", "",
                "dress_up_time", 0, "dress_time", now(), "recent_photo", r.getInt("recent_photo", 0));
        set(d, r);
        return store.insertWithPicture("dress", d, r, "请上传图片");
    }

    /** The diary entry dress_id of the user owner. */
    private JsonObject dress(Request r, int owner) throws ApiException {
        return store.findOwned("dress", r.getInt("dress_id", -1), owner, "穿衣日记不存在");
    }

    /** A diary entry as the app reads it; status 0 would tell the app the server deleted it (deleted ones are not kept). */
    private static JsonObject json(JsonObject d) {
        return obj("dress_id", String.valueOf(num(d, "id")), "dress_img", str(d, "img"), "dress_name", str(d, "dress_name"),
                "dress_loc", str(d, "dress_loc"), "dress_label", str(d, "dress_label"), "dress_reason", str(d, "dress_reason"),
                "dress_description", str(d, "dress_description"), "uid", String.valueOf(num(d, "uid")), "flag", 1,
                "dress_time", num(d, "dress_time"), "dress_up_time", num(d, "dress_up_time"), "status", 1,
                "width", num(d, "width"), "height", num(d, "height"));
    }

    private Object list(Request r) throws ApiException {
        int uid = num(r.user(), "id");
        String label = r.get("label"), field = r.get("field");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject d : store.rows("dress", d -> num(d, "uid") == uid
                && (label == null || str(d, "dress_label").contains(label))
                && (field == null || str(d, "dress_name").contains(field) || str(d, "dress_description").contains(field)))) {
            list.add(0, json(d));
        }
        return Store.page(list, r);
    }
}
