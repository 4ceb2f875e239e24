// Stand-in of the app's backend server (stubs/): the server copy of each user's wardrobe, garments and
// categories (the calls of NetCloth and NetClothType).
package com.selbelix.stub.server;

import static com.selbelix.stub.server.Store.now;
import static com.selbelix.stub.server.Store.num;
import static com.selbelix.stub.server.Store.obj;
import static com.selbelix.stub.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ClothApi implements Module {
    /** The text fields a garment keeps as sent. */
    private static final String[] TEXT = {"name", "brand_name", "price", "storage", "label", "buyloc", "buyreason",
            "description", "cat_id"};
    private static final String[] NUMBERS = {"cid", "buytime", "color", "season", "common_use"};
    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.route("wardrobe.add.php", this::add);
        server.route("wardrobe.edit.php", r -> {
            set(garment(r, num(r.user(), "id")), r);
            return null;
        });
        server.route("wardrobe.show.php", r -> json(garment(r, r.getInt("ouid", num(r.user(), "id")))));
        server.route("wardrobe.del.php", r -> {
            store.table("wardrobe").remove(num(garment(r, num(r.user(), "id")), "id"));
            return null;
        });
        server.route("wardrobe.list.php", this::list);
        server.route("category.add", this::addCategory);
        server.route("category.edit", r -> {
            JsonObject c = category(r, r.user());
            c.addProperty("cat_name", r.need("cat_name"));
            return obj("cat_id", num(c, "id"));
        });
        server.route("category.getList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : categories(num(r.user(), "id"))) list.add(categoryJson(c));
            return list;
        });
        server.route("category.del", r -> {
            JsonObject c = category(r, r.user());
            store.table("category").remove(num(c, "id"));
            for (JsonObject w : store.rows("wardrobe", w -> num(w, "uid") == num(c, "uid"))) {
                List<String> ids = new ArrayList<String>(List.of(str(w, "cat_id").split(",")));
                ids.remove(String.valueOf(num(c, "id")));
                w.addProperty("cat_id", String.join(",", ids));
            }
            return null;
        });
    }

    private static void set(JsonObject w, Request r) {
        for (String field : TEXT) if (r.get(field) != null) w.addProperty(field, r.get(field));
        for (String field : NUMBERS) if (r.get(field) != null) w.addProperty(field, r.getLong(field, 0));
    }

    private Object add(Request r) throws ApiException {
        JsonObject w = obj("uid", num(r.user(), "id"),
                "name", "", "brand_name", "", "price", "0", "storage", "", "label", "", "buyloc", "", "buyreason", "",
                "description", "", "cat_id", "", "cid", -1, "buytime", 0, "color", 0, "season", 0, "common_use", 0,
                "createtime", now());
        set(w, r);
        return store.insertWithPicture("wardrobe", w, r, "请上传衣物图片");
    }

    /** The garment named by id of the user owner. */
    private JsonObject garment(Request r, int owner) throws ApiException {
        return store.findOwned("wardrobe", r.getInt("id", -1), owner, "衣物不存在");
    }

    /** A garment as the app reads it; status 0 would tell the app the server deleted it (deleted ones are not kept). */
    private JsonObject json(JsonObject w) {
        String price = str(w, "price");
        return obj("id", String.valueOf(num(w, "id")), "uid", String.valueOf(num(w, "uid")), "name", str(w, "name"),
                "brand_name", str(w, "brand_name"), "cid", num(w, "cid"),
                "price", price.matches("-?\\d+(\\.\\d+)?") ? price : "0", "storage", str(w, "storage"),
                "label", str(w, "label"), "buyloc", str(w, "buyloc"), "buyreason", str(w, "buyreason"),
                "buytime", num(w, "buytime"), "description", str(w, "description"), "img", str(w, "img"),
                "createtime", num(w, "createtime"), "flag", 1, "status", 1, "width", num(w, "width"),
                "height", num(w, "height"), "season", num(w, "season"), "color", num(w, "color"),
                "common_use", num(w, "common_use"));
    }

    private Object list(Request r) throws ApiException {
        int uid = num(r.user(), "id");
        int cid = r.getInt("cid", -1);
        String label = r.get("label"), field = r.get("field");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject w : store.rows("wardrobe", w -> num(w, "uid") == uid && (cid == -1 || num(w, "cid") == cid)
                && (label == null || str(w, "label").contains(label))
                && (field == null || str(w, "name").contains(field) || str(w, "description").contains(field)))) {
            JsonObject item = json(w);
            JsonArray cats = new JsonArray();
            for (String id : str(w, "cat_id").split(",")) {
                JsonObject c = id.matches("\\d+") ? store.table("category").get(Integer.parseInt(id)) : null;
                if (c != null) cats.add(categoryJson(c));
            }
            item.add("cat_id_array", cats);
            list.add(0, item);
        }
        return Store.page(list, r);
    }

    private List<JsonObject> categories(int uid) {
        List<JsonObject> list = store.rows("category", c -> num(c, "uid") == uid);
        list.sort(Comparator.comparingInt(c -> num(c, "cat_order")));
        return list;
    }

    private static JsonObject categoryJson(JsonObject c) {
        return obj("cat_id", String.valueOf(num(c, "id")), "cat_name", str(c, "cat_name"), "cat_order", num(c, "cat_order"));
    }

    /** Adds a category; a name the user already has gives that category's id. */
    private Object addCategory(Request r) throws ApiException {
        int uid = num(r.user(), "id");
        String name = r.need("cat_name");
        for (JsonObject c : categories(uid)) {
            if (str(c, "cat_name").equals(name)) return obj("cat_id", num(c, "id"));
        }
        JsonObject c = store.insert("category", obj("uid", uid, "cat_name", name, "cat_order", r.getInt("cat_order", 0)));
        return obj("cat_id", num(c, "id"));
    }

    private JsonObject category(Request r, JsonObject user) throws ApiException {
        return store.findOwned("category", r.getInt("cat_id", -1), num(user, "id"), "分类不存在");
    }
}
