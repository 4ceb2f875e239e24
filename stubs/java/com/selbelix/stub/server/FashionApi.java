// Stand-in of the app's backend server (stubs/): outfits, outfit plans, the week plan and the operator's
// outfit templates (the calls of NetFashion).
package com.selbelix.stub.server;

import static com.selbelix.stub.server.Store.now;
import static com.selbelix.stub.server.Store.num;
import static com.selbelix.stub.server.Store.obj;
import static com.selbelix.stub.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FashionApi implements Module {
    private static final List<String> SEASONS = Arrays.asList("春天", "夏天", "秋天", "冬天");
    private static final List<String> OCCASIONS = Arrays.asList("工作", "休闲", "正式", "运动", "约会");
    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.route("styleCollocation.add.php", this::add);
        server.route("styleCollocation.edit.php", this::edit);
        server.route("styleCollocation.show.php", this::show);
        server.route("styleCollocation.del.php", r -> {
            store.table("style").remove(num(style(r, "style_id"), "id"));
            return null;
        });
        server.route("styleCollocation.list.php", this::list);
        server.route("style.setCollocationImage", this::share);
        server.route("style.getTag", this::tags);
        server.route("style.addStyleCollocationToPlan", r -> mark(style(r, "style_id"), "plan", 1));
        server.route("style.delStyleCollocationPlan", r -> mark(style(r, "style_id"), "plan", 0));
        server.route("style.addPlan", r -> {
            int day = day(r);
            JsonObject s = style(r, "style_id");
            clearDay(num(s, "uid"), day);
            return mark(s, "week_day", day);
        });
        server.route("style.delWeekPlan", r -> new JsonPrimitive(clearDay(num(r.user(), "id"), day(r))));
        server.route("style.getPlanList", this::week);
        server.route("style.template", this::templates);
    }

    /** The caller's outfit named by the parameter. */
    private JsonObject style(Request r, String param) throws ApiException {
        return store.findOwned("style", r.getInt(param, -1), num(r.user(), "id"), "搭配不存在");
    }

    private static JsonPrimitive mark(JsonObject s, String field, int value) {
        s.addProperty(field, value);
        return new JsonPrimitive(true);
    }

    private static int day(Request r) throws ApiException {
        int day = r.getInt("plan", 0);
        if (day < 1 || day > 7) throw new ApiException(1, "日期不正确");
        return day;
    }

    /** Takes the outfit planned for that day of the week off the plan; false when there was none. */
    private boolean clearDay(int uid, int day) {
        List<JsonObject> planned = store.rows("style", s -> num(s, "uid") == uid && num(s, "week_day") == day);
        for (JsonObject s : planned) s.addProperty("week_day", 0);
        return !planned.isEmpty();
    }

    private static JsonArray tags(String text) {
        JsonArray tags = new JsonArray();
        if (text == null || text.equals("null")) return tags;
        for (String tag : text.split("[\\s,，]+")) if (!tag.isEmpty() && !tags.contains(new JsonPrimitive(tag))) tags.add(tag);
        return tags;
    }

    private Object add(Request r) throws ApiException {
        int uid = num(r.user(), "id");
        Request.Upload pic = r.getFile("pic");
        if (pic == null) throw new ApiException(1, "请上传搭配图片");
        JsonObject template = null;
        for (JsonElement t : store.data().getAsJsonArray("templates")) {
            if (num(t.getAsJsonObject(), "template_id") == r.getInt("template_id", 0)) template = t.getAsJsonObject();
        }
        int plan = r.getInt("is_plan", 0);
        JsonObject s = obj("uid", uid, "image", store.saveUpload(pic, r.baseUrl()),
                "area_width", r.getInt("area_width", 0), "area_height", r.getInt("area_height", 0),
                "style_name", r.get("style_name") != null ? r.get("style_name") : template == null ? "" : str(template, "name"),
                "style_desc", r.get("style_desc") == null ? "" : r.get("style_desc"),
                "season", template == null ? r.getInt("season", 0) : num(template, "season"),
                "occasion", template == null ? r.getInt("occasion", 0) : num(template, "occasion"),
                "tags", template == null ? new JsonArray() : template.getAsJsonArray("tag").deepCopy(),
                "template_id", r.getInt("template_id", 0), "plan", 0, "week_day", 0, "consultant_uid", 0,
                "share", 0, "time", now());
        if (plan >= 1 && plan <= 7) {
            clearDay(uid, plan);
            s.addProperty("week_day", plan);
        }
        store.insert("style", s);
        return obj("style_id", String.valueOf(num(s, "id")));
    }

    /** An outfit a consultant made for uid in their service (ConsultantApi's consultant.addImage): one of uid's outfits. */
    public static void addFromConsultant(Store store, int uid, int consultantUid, String image, int[] size, String desc) {
        store.insert("style", obj("uid", uid, "image", image, "area_width", size[0], "area_height", size[1],
                "style_name", str(store.user(consultantUid), "username") + "的搭配", "style_desc", desc, "season", 0,
                "occasion", 0, "tags", new JsonArray(), "template_id", 0, "plan", 0, "week_day", 0,
                "consultant_uid", consultantUid, "share", 0, "time", now()));
    }

    private Object edit(Request r) throws ApiException {
        JsonObject s = style(r, "style_id");
        if (r.get("style_name") != null) s.addProperty("style_name", r.get("style_name"));
        if (r.get("style_desc") != null) s.addProperty("style_desc", r.get("style_desc"));
        if (r.get("season") != null) s.addProperty("season", r.getInt("season", 0));
        if (r.get("occasion") != null) s.addProperty("occasion", r.getInt("occasion", 0));
        if (r.get("tag") != null) s.add("tags", tags(r.get("tag")));
        return null;
    }

    private Object show(Request r) throws ApiException {
        JsonObject s = style(r, "style_id");
        JsonArray tags = new JsonArray();
        for (JsonElement tag : s.getAsJsonArray("tags")) tags.add(obj("stylecollocation_tag", tag.getAsString()));
        return obj("style_id", num(s, "id"), "style_name", str(s, "style_name"), "style_desc", str(s, "style_desc"),
                "season", num(s, "season"), "occasion", num(s, "occasion"), "area_width", num(s, "area_width"),
                "area_height", num(s, "area_height"), "uid", String.valueOf(num(s, "uid")),
                "collocation_image", str(s, "image"), "tags", tags);
    }

    /** field: 1-4 season, 11-15 occasion, 100 made by a consultant, else all; is_plan 1: the planned ones. */
    private Object list(Request r) throws ApiException {
        int uid = num(r.user(), "id");
        int field = r.getInt("field", 0), plan = r.getInt("is_plan", 0);
        String tag = r.get("tag");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject s : store.rows("style", s -> num(s, "uid") == uid && (plan != 1 || num(s, "plan") == 1)
                && (field < 1 || field > 4 || num(s, "season") == field)
                && (field < 11 || field > 15 || num(s, "occasion") == field - 10)
                && (field != 100 || num(s, "consultant_uid") > 0)
                && (tag == null || tag.isEmpty() || s.getAsJsonArray("tags").contains(new JsonPrimitive(tag))))) {
            list.add(0, obj("style_id", String.valueOf(num(s, "id")), "collocation_image", str(s, "image"),
                    "area_width", num(s, "area_width"), "area_height", num(s, "area_height"),
                    "style_name", str(s, "style_name")));
        }
        return Store.page(list, r);
    }

    /** 晒晒: publishes the outfit to the square as a post of the caller (FlowApi's "flow" table). */
    private Object share(Request r) throws ApiException {
        JsonObject s = style(r, "id");
        s.addProperty("share", 1);
        store.insert("flow", obj("uid", num(s, "uid"), "flow_type", 0, "flow_class", 1, "flow_name", str(s, "style_name"),
                "flow_description", str(s, "style_desc"), "flow_image", str(s, "image"),
                "thumb_width", num(s, "area_width"), "thumb_height", num(s, "area_height"), "flow_source_type", 0,
                "flow_source_id", 0, "event_id", 0, "linked_id", 0, "like_num", 0, "comment_num", 0,
                "forwards_num", 0, "flow_time", now()));
        return null;
    }

    private static JsonArray counts(String name, int[] counts) {
        JsonArray list = new JsonArray();
        for (int n : counts) list.add(obj(name, String.valueOf(n)));
        return list;
    }

    private Object tags(Request r) throws ApiException {
        int uid = num(r.user(), "id");
        Map<String, Integer> tagCounts = new LinkedHashMap<String, Integer>();
        int[] seasons = new int[4], occasions = new int[5], plan = new int[1], week = new int[1], consultant = new int[1];
        for (JsonObject s : store.rows("style", s -> num(s, "uid") == uid)) {
            for (JsonElement tag : s.getAsJsonArray("tags")) tagCounts.merge(tag.getAsString(), 1, Integer::sum);
            if (num(s, "season") >= 1 && num(s, "season") <= 4) seasons[num(s, "season") - 1]++;
            if (num(s, "occasion") >= 1 && num(s, "occasion") <= 5) occasions[num(s, "occasion") - 1]++;
            plan[0] += num(s, "plan");
            week[0] += num(s, "week_day") > 0 ? 1 : 0;
            consultant[0] += num(s, "consultant_uid") > 0 ? 1 : 0;
        }
        JsonArray tags = new JsonArray();
        for (Map.Entry<String, Integer> e : tagCounts.entrySet()) {
            tags.add(obj("stylecollocation_tag_id", tagId(e.getKey()), "stylecollocation_tag", e.getKey(), "count", e.getValue()));
        }
        return obj("tag", tags, "season", counts("season", seasons), "occasion", counts("occasion", occasions),
                "plan", counts("plan", plan), "week_plan", counts("plan", week), "consultant", counts("consultant", consultant));
    }

    /** The id of a tag name (one per name, for all users). */
    private int tagId(String name) {
        for (JsonObject t : store.table("style_tag").values()) if (str(t, "name").equals(name)) return num(t, "id");
        return num(store.insert("style_tag", obj("name", name)), "id");
    }

    /** The week plan: seven entries, Monday to Sunday; an empty day has style_id "0" and image "". */
    private Object week(Request r) throws ApiException {
        int uid = num(r.user(), "id");
        JsonArray days = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            final int d = day;
            List<JsonObject> planned = store.rows("style", s -> num(s, "uid") == uid && num(s, "week_day") == d);
            JsonObject s = planned.isEmpty() ? obj() : planned.get(0);
            days.add(obj("style_id", String.valueOf(num(s, "id")), "image", str(s, "image"),
                    "area_width", num(s, "area_width"), "area_height", num(s, "area_height")));
        }
        return days;
    }

    /** The operator's templates, filtered by season and occasion (by name) and tags (comma-joined, any). */
    private Object templates(Request r) throws ApiException {
        r.user();
        int season = SEASONS.indexOf(r.get("season")) + 1, occasion = OCCASIONS.indexOf(r.get("occasion")) + 1;
        JsonArray wanted = tags(r.get("tag"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : store.data().getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            boolean tagged = wanted.size() == 0;
            for (JsonElement tag : wanted) tagged |= t.getAsJsonArray("tag").contains(tag);
            if (r.get("season") != null && num(t, "season") != season || r.get("occasion") != null
                    && num(t, "occasion") != occasion || !tagged) continue;
            t.addProperty("image", r.url(str(t, "image")));
            for (JsonElement icon : t.getAsJsonArray("icon")) {
                icon.getAsJsonObject().addProperty("icon", r.url(str(icon.getAsJsonObject(), "icon")));
            }
            for (JsonElement img : t.getAsJsonArray("data_img")) {
                img.getAsJsonObject().addProperty("img", r.url(str(img.getAsJsonObject(), "img")));
            }
            list.add(t);
        }
        return Store.page(list, r);
    }
}
