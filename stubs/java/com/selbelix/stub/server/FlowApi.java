// Stand-in of the app's backend server (stubs/): the calls of NetFlow. The square's posts ("flow": shares of a
// garment or day-dress, event entries, designer works, brand products, 风尚 posts, forwards), likes, comments,
// same-style items, events and their entries, banners, designers and show sites, brands and their albums,
// recommended members, the following feed and search. Operator content (banners, events, show sites, brand
// albums) comes from data.json; show items and brand products are put into "flow" at start so they can be liked.
package com.selbelix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FlowApi implements Module {
    private static final String FLOW = "flow", COMMENT = "flow_comment", LIKE = "flow_like", SAME = "flow_samestyle";
    private static final int WEEK = 7 * 24 * 3600;
    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        for (JsonElement site : store.dataArray("showsites")) {
            for (JsonElement show : site.getAsJsonObject().getAsJsonArray("shows")) {
                JsonObject s = show.getAsJsonObject();
                seed(0, 5, 0, Store.num(site.getAsJsonObject(), "designer_showsite_id"), Store.str(s, "designer_show_description"), s);
            }
        }
        for (JsonElement album : store.dataArray("brand_albums")) {
            JsonObject a = album.getAsJsonObject();
            for (JsonElement p : a.getAsJsonArray("products")) {
                JsonObject product = p.getAsJsonObject();
                seed(Store.num(a, "brand_uid"), 0, 3, Store.num(a, "brand_album_id"), Store.str(product, "flow_name"), product);
            }
        }
        server.route("flow.add", this::add);
        server.route("flow.addLike", r -> {
            int me = Store.num(r.user(), "id");
            JsonObject flow = flow(r.getInt("flow_id", 0));
            if (!store.rows(LIKE, l -> Store.num(l, "uid") == me && Store.num(l, "flow_id") == Store.num(flow, "id")).isEmpty()) {
                throw new ApiException(2, "已经喜欢过了");
            }
            store.insert(LIKE, Store.obj("uid", me, "flow_id", Store.num(flow, "id"), "time", Store.now()));
            bump(flow, "like_num");
            return null;
        });
        server.route("flow.addComment", r -> comment(r.user(), flow(r.getInt("flow_id", 0)), null, r.need("comment_content")));
        server.route("flow.replyComment", r -> {
            JsonObject to = store.find(COMMENT, r.getInt("flow_comment_id", 0), "评论不存在");
            return comment(r.user(), flow(Store.num(to, "flow_id")), to, r.need("comment_content"));
        });
        server.route("forwards.add", r -> {
            int me = Store.num(r.user(), "id");
            JsonObject source = flow(r.getInt("flow_id", 0));
            if (Store.num(source, "flow_type") == 4) source = flow(Store.num(source, "source_flow_id"));
            int sourceId = Store.num(source, "id");
            if (!store.rows(FLOW, f -> live(f) && Store.num(f, "uid") == me && Store.num(f, "flow_type") == 4
                    && Store.num(f, "source_flow_id") == sourceId).isEmpty()) {
                throw new ApiException(2, "已经转采过了");
            }
            JsonObject copy = source.deepCopy();
            for (String name : new String[]{"like_num", "comment_num", "forwards_num", "flow_viewed_count", "flow_source_type"}) {
                copy.addProperty(name, 0);
            }
            copy.addProperty("uid", me);
            copy.addProperty("flow_type", 4);
            copy.addProperty("flow_source_id", sourceId);
            copy.addProperty("source_flow_id", sourceId);
            copy.addProperty("event_id", 0);
            copy.addProperty("flow_time", Store.now());
            store.insert(FLOW, copy);
            bump(source, "forwards_num");
            return null;
        });
        server.route("flow.del", r -> {
            JsonObject flow = flow(r.getInt("flow_id", 0));
            if (Store.num(flow, "uid") != Store.num(r.user(), "id")) throw new ApiException(3, "只能删除自己的帖子");
            flow.addProperty("deleted", 1);
            return null;
        });
        server.route("flow.getInfo", r -> {
            JsonObject flow = flow(r.getInt("flow_id", 0));
            bump(flow, "flow_viewed_count");
            JsonObject out = out(flow, r);
            out.addProperty("flow_recommend", recommended(flow) ? 1 : 0);
            out.addProperty("samestyle_count", store.rows(SAME, s -> Store.num(s, "flow_id") == Store.num(flow, "id")).size());
            return out;
        });
        server.route("flow.getListByType", this::list);
        server.route("flow.getBrandShareList", this::list);
        server.route("flow.getList", r -> {
            int me = Store.num(r.user(), "id");
            List<Integer> uids = new ArrayList<Integer>();
            uids.add(me);
            for (JsonObject f : store.rows("follows", f -> Store.num(f, "uid") == me)) uids.add(Store.num(f, "follow_uid"));
            List<JsonObject> rows = flows(f -> uids.contains(Store.num(f, "uid")), r);
            return Store.page(rows, r);
        });
        server.route("flow.getCommentList", r -> {
            int id = Store.num(flow(r.getInt("flow_id", 0)), "id");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject c : store.rows(COMMENT, c -> Store.num(c, "flow_id") == id)) {
                JsonObject row = withUser(new JsonObject(), Store.num(c, "uid"));
                row.addProperty("uid", Store.num(c, "uid"));
                row.addProperty("flow_comment_id", Store.num(c, "id"));
                row.addProperty("flow_id", id);
                row.addProperty("flow_comment_pid", Store.num(c, "pid"));
                row.addProperty("flow_comment_content", Store.str(c, "content"));
                row.addProperty("flow_comment_time", Store.num(c, "time"));
                row.addProperty("reply_uid", Store.num(c, "reply_uid"));
                row.addProperty("reply_username", Store.str(c, "reply_username"));
                rows.add(0, row);
            }
            return Store.page(rows, r);
        });
        server.route("flow.getSameStyleList", r -> {
            int id = Store.num(flow(r.getInt("flow_id", 0)), "id");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject s : store.rows(SAME, s -> Store.num(s, "flow_id") == id)) {
                JsonObject row = withUser(new JsonObject(), Store.num(s, "uid"));
                row.addProperty("uid", Store.str(s, "uid"));
                row.addProperty("samestyle_price", Store.num(s, "price"));
                row.addProperty("samestyle_name", Store.str(s, "name"));
                row.addProperty("samestyle_time", Store.date(Store.num(s, "time")));
                row.addProperty("flow_image", Store.str(s, "image"));
                row.addProperty("samestyle_url", Store.str(s, "url"));
                rows.add(0, row);
            }
            return Store.page(rows, r);
        });
        server.route("flow.addSameStyle", r -> {
            JsonObject user = r.user();
            Request.Upload pic = r.getFile("pic");
            if (pic == null) throw new ApiException(1, "缺少参数 pic");
            store.insert(SAME, Store.obj("flow_id", Store.num(flow(r.getInt("flow_id", 0)), "id"), "uid", Store.num(user, "id"),
                    "name", r.get("name") == null ? "" : r.get("name"), "price", r.getInt("price", 0),
                    "url", r.get("url") == null ? "" : r.get("url"), "image", store.saveUpload(pic, r.baseUrl()),
                    "time", Store.now()));
            return null;
        });
        server.route("event.getList", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement e : store.dataArray("events")) {
                JsonObject event = e.getAsJsonObject();
                if (r.get("event_type") != null && (Store.num(event, "event_type") != r.getInt("event_type", 0)
                        || Store.num(event, "linked_id") != r.getInt("linked_id", 0))) continue;
                rows.add(0, event(event, r));
            }
            return Store.page(rows, r);
        });
        server.route("event.getInfo", r -> event(eventById(r.getInt("event_id", 0)), r));
        server.route("event.getListOfRecommend", r -> {
            int id = Store.num(eventById(r.getInt("event_id", 0)), "event_id");
            List<JsonObject> rows = flows(f -> Store.num(f, "event_id") == id && recommended(f), r);
            rows.sort(Comparator.comparingInt(f -> -Store.num(f, "like_num")));
            return Store.page(rows, r);
        });
        server.route("event.getListByUid", r -> {
            int uid = r.getInt("user_id", 0);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement e : store.dataArray("events")) {
                JsonObject event = e.getAsJsonObject();
                int id = Store.num(event, "event_id");
                List<JsonObject> entries = store.rows(FLOW, f -> live(f) && Store.num(f, "event_id") == id);
                entries.sort(Comparator.comparingInt(f -> -Store.num(f, "like_num")));
                int rank = 0;
                for (int i = 0; i < entries.size() && rank == 0; i++) if (Store.num(entries.get(i), "uid") == uid) rank = i + 1;
                if (rank == 0) continue;
                String description = Store.str(event, "event_description");
                rows.add(0, Store.obj("event_id", id, "event_name", Store.str(event, "event_name"),
                        "event_photo_url", r.url(Store.str(event, "event_photo_url")), "event_description", description,
                        "event_description_cut", description.length() > 30 ? description.substring(0, 30) + "..." : description,
                        "event_ranking", rank, "event_rankinfo", "第" + rank + "名", "event_finished", end(event) < Store.now()));
            }
            return Store.page(rows, r);
        });
        server.route("banner.getList", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement b : store.dataArray("banners")) {
                JsonObject row = b.getAsJsonObject().deepCopy();
                row.addProperty("banner_photo_url", r.url(Store.str(row, "banner_photo_url")));
                if (Store.num(row, "banner_type") == 3) row.addProperty("banner_linked", r.url(Store.str(row, "banner_linked")));
                rows.add(row);
            }
            return Store.page(rows, r);
        });
        server.route("member.getRecommendList", this::members);
        server.route("talented.getRcommendList", r -> {
            List<JsonObject> posts = store.rows(FLOW, f -> live(f) && Store.num(f, "flow_class") == 1 && Store.num(f, "flow_type") != 4);
            long first = posts.isEmpty() ? 0 : Store.num(posts.get(0), "flow_time");
            Map<Integer, Map<Integer, JsonObject>> weeks = new LinkedHashMap<Integer, Map<Integer, JsonObject>>();
            for (JsonObject f : posts) {
                int week = (int) ((Store.num(f, "flow_time") - first) / WEEK) + 1;
                Map<Integer, JsonObject> best = weeks.computeIfAbsent(week, w -> new LinkedHashMap<Integer, JsonObject>());
                JsonObject held = best.get(Store.num(f, "uid"));
                if (held == null || Store.num(f, "like_num") > Store.num(held, "like_num")) best.put(Store.num(f, "uid"), f);
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (Map.Entry<Integer, Map<Integer, JsonObject>> week : weeks.entrySet()) {
                List<JsonObject> best = new ArrayList<JsonObject>(week.getValue().values());
                best.sort(Comparator.comparingInt(f -> -Store.num(f, "like_num")));
                JsonArray list = new JsonArray();
                for (JsonObject f : best.subList(0, Math.min(10, best.size()))) {
                    list.add(Store.obj("recommend_image", r.url(Store.str(f, "flow_image")), "uid", Store.str(f, "uid")));
                }
                rows.add(0, Store.obj("talented_section_id", "" + week.getKey(), "recommend_list", list));
            }
            return Store.page(rows, r);
        });
        server.route("designer.getList", r -> accounts(1, r));
        server.route("brand.getBrandList", r -> accounts(2, r));
        server.route("designer.getShowSiteList", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement s : store.dataArray("showsites")) {
                JsonObject site = s.getAsJsonObject();
                rows.add(Store.obj("designer_showsite_id", Store.num(site, "designer_showsite_id"),
                        "designer_showsite_title", Store.str(site, "designer_showsite_title"),
                        "showsite_image", r.url(Store.str(site, "showsite_image")),
                        "likes", likes(store.rows(FLOW, f -> Store.num(f, "flow_type") == 5
                                && Store.num(f, "linked_id") == Store.num(site, "designer_showsite_id")))));
            }
            if (r.getInt("sort", 1) == 2) rows.sort(Comparator.comparingInt(row -> -Store.num(row, "likes")));
            return Store.page(rows, r);
        });
        server.route("designer.getShowList", r -> {
            int site = r.getInt("showsite_id", 0);
            List<JsonObject> shows = store.rows(FLOW, f -> Store.num(f, "flow_type") == 5 && Store.num(f, "linked_id") == site);
            if (shows.isEmpty()) throw new ApiException(404, "秀场不存在");
            JsonArray out = new JsonArray();
            for (JsonObject f : shows) {
                out.add(Store.obj("flow_id", Store.num(f, "id"), "designer_show_id", Store.num(f, "id"), "designer_showsite_id", site,
                        "flow_image", r.url(Store.str(f, "flow_image")), "designer_show_description", Store.str(f, "flow_description"),
                        "like_num", Store.num(f, "like_num"), "thumb_height", Store.num(f, "thumb_height"),
                        "thumb_width", Store.num(f, "thumb_width")));
            }
            return out;
        });
        server.route("designer.getWorksInfo", r -> {
            JsonObject flow = flow(r.getInt("flow_id", 0));
            return Store.obj("flow_name", Store.str(flow, "flow_name"), "flow_description", Store.str(flow, "flow_description"),
                    "cat_name", Store.str(flow, "designer_category_name"));
        });
        server.route("brand.getList", r -> {
            int brand = r.getInt("item_id", 0);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement a : store.dataArray("brand_albums")) {
                JsonObject album = a.getAsJsonObject();
                if (Store.num(album, "brand_uid") != brand) continue;
                rows.add(Store.obj("brand_album_id", Store.num(album, "brand_album_id"),
                        "brand_album_name", Store.str(album, "brand_album_name"), "album_image", r.url(Store.str(album, "album_image"))));
            }
            return Store.page(rows, r);
        });
    }

    /** flow.add: a form naming a garment (source_type 2) or day-dress (1) by source_id, or a multipart with pic. */
    private Object add(Request r) throws ApiException {
        JsonObject user = r.user();
        JsonObject f = new JsonObject();
        f.addProperty("uid", Store.num(user, "id"));
        f.addProperty("flow_type", Math.max(0, r.getInt("type", 0)));
        f.addProperty("flow_class", Math.max(0, r.getInt("class", 0)));
        int sourceType = Math.max(0, r.getInt("source_type", 0));
        int eventId = Math.max(0, r.getInt("event_id", 0));
        f.addProperty("flow_source_type", sourceType);
        f.addProperty("flow_source_id", Math.max(0, r.getInt("source_id", 0)));
        f.addProperty("event_id", eventId);
        f.addProperty("linked_id", eventId > 0 ? eventId : Math.max(0, r.getInt("linked", 0)));
        for (String name : new String[]{"flow_name", "flow_description", "designer_category_name"}) {
            String v = r.get(name);
            f.addProperty(name, v == null || v.equals("null") ? "" : v);
        }
        if (eventId > 0 && end(eventById(eventId)) < Store.now()) {
            throw new ApiException(2, "活动已结束");
        }
        Request.Upload pic = r.getFile("pic");
        if (pic != null) {
            int[] size = Store.imageSize(pic);
            f.addProperty("flow_image", store.saveUpload(pic, r.baseUrl()));
            f.addProperty("thumb_width", size[0]);
            f.addProperty("thumb_height", size[1]);
        } else if (sourceType == 1 || sourceType == 2) {
            JsonObject source = store.find(sourceType == 1 ? "dress" : "wardrobe", Store.num(f, "flow_source_id"),
                    sourceType == 1 ? "日记不存在" : "衣物不存在");
            if (Store.num(source, "uid") != Store.num(user, "id")) throw new ApiException(3, "只能分享自己的物品");
            f.addProperty("flow_image", Store.str(source, "img"));
            f.addProperty("thumb_width", Store.num(source, "width"));
            f.addProperty("thumb_height", Store.num(source, "height"));
            if (Store.str(f, "flow_name").isEmpty()) f.addProperty("flow_name", Store.str(source, sourceType == 1 ? "dress_name" : "name"));
        } else {
            throw new ApiException(1, "缺少参数 pic");
        }
        String category = Store.str(f, "designer_category_name");
        if (Store.num(f, "flow_class") == 2 && !category.isEmpty()) {
            // a designer's work goes under its category (one row per designer and name), as its linked id
            List<JsonObject> cats = store.rows("designer_cat", c -> Store.num(c, "uid") == Store.num(user, "id")
                    && Store.str(c, "designer_cat_name").equals(category));
            JsonObject cat = cats.isEmpty() ? store.insert("designer_cat", Store.obj("uid", Store.num(user, "id"),
                    "designer_cat_name", category)) : cats.get(0);
            f.addProperty("linked_id", Store.num(cat, "id"));
        }
        f.addProperty("flow_time", Store.now());
        store.insert(FLOW, f);
        return null;
    }

    /** flow.getListByType and flow.getBrandShareList (description = the brand's name): filters, order, page. */
    private Object list(Request r) throws ApiException {
        int flowType = r.getInt("flow_type", 0), type = r.getInt("type", -1), sort = r.getInt("sort", 1);
        int owner = type == 1 && r.get("key") != null ? Store.num(r.user(), "id") : r.getInt("user_id", 0);
        int linked = r.getInt("linked_id", -1), cls = r.getInt("class", -1);
        String words = r.get("description") == null ? "" : r.get("description").toLowerCase();
        boolean brandShare = r.path().equals("flow.getBrandShareList");
        List<JsonObject> rows = flows(f -> (flowType == 3 || flowType == 4 ? Store.num(f, "flow_type") == flowType : Store.num(f, "flow_type") != 4)
                && (owner <= 0 || Store.num(f, "uid") == owner)
                && (linked == -1 || Store.num(f, "linked_id") == linked)
                && (cls == -1 || Store.num(f, "flow_class") == cls)
                && (type != 2 || Store.num(f, "flow_time") > Store.now() - WEEK)
                && (words.isEmpty() ? !brandShare : (Store.str(f, "flow_name") + " " + Store.str(f, "flow_description")
                        + " " + Store.str(f, "designer_category_name")).toLowerCase().contains(words)), r);
        if (type == 3 || type == 2 || sort == 2) rows.sort(Comparator.comparingInt(f -> -Store.num(f, "like_num")));
        return Store.page(rows, r);
    }

    /** member.getRecommendList: 达人 (member_type 3) and members with 晒晒 posts; type 1 by likes, else latest first;
     *  recommend = index of a style in recommend_types (whose first entry, 全部, is no style). */
    private Object members(Request r) {
        int recommend = r.getInt("recommend", 0);
        JsonArray types = store.dataArray("recommend_types");
        String style = recommend > 0 && recommend < types.size() ? types.get(recommend).getAsString() : "";
        Map<Integer, int[]> score = new LinkedHashMap<Integer, int[]>();
        for (JsonObject u : store.rows("users", u -> Store.num(u, "member_type") == 3)) {
            score.put(Store.num(u, "id"), new int[]{0, Store.num(u, "reg_time")});
        }
        for (JsonObject f : store.rows(FLOW, f -> live(f) && Store.num(f, "flow_class") == 1 && Store.num(f, "flow_type") != 4)) {
            int[] s = score.computeIfAbsent(Store.num(f, "uid"), u -> new int[2]);
            s[0] += Store.num(f, "like_num");
            s[1] = Math.max(s[1], Store.num(f, "flow_time"));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Map.Entry<Integer, int[]> e : score.entrySet()) {
            JsonObject u = store.table("users").get(e.getKey());
            if (u == null) continue;
            JsonObject detail = store.table("member_detail").get(e.getKey());
            boolean styled = Store.num(u, "style") == recommend
                    || detail != null && ("," + Store.str(detail, "style") + ",").contains("," + style + ",");
            if (recommend > 0 && !styled) continue;
            JsonObject row = withUser(new JsonObject(), e.getKey());
            row.addProperty("uid", e.getKey());
            for (String name : new String[]{"email", "tel", "introduction", "background"}) row.addProperty(name, Store.str(u, name));
            row.addProperty("age", Store.num(u, "age"));
            row.addProperty("order", r.getInt("type", 0) == 1 ? e.getValue()[0] : e.getValue()[1]);
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt(row -> -Store.num(row, "order")));
        return Store.page(rows, r);
    }

    /** designer.getList (member_type 1) and brand.getBrandList (2): sort 2 = most liked works or most fans first. */
    private Object accounts(int memberType, Request r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : store.rows("users", u -> Store.num(u, "member_type") == memberType)) {
            int uid = Store.num(u, "id");
            JsonObject row = withUser(new JsonObject(), uid);
            row.addProperty("uid", uid);
            row.addProperty("hot", memberType == 1 ? likes(store.rows(FLOW, f -> live(f) && Store.num(f, "uid") == uid))
                    : store.rows("follows", f -> Store.num(f, "follow_uid") == uid).size());
            rows.add(0, row);
        }
        if (r.getInt("sort", 1) == 2) rows.sort(Comparator.comparingInt(row -> -Store.num(row, "hot")));
        return Store.page(rows, r);
    }

    private Object comment(JsonObject user, JsonObject flow, JsonObject to, String text) {
        int me = Store.num(user, "id");
        String name = to == null ? "" : Store.str(store.table("users").get(Store.num(to, "uid")), "username");
        JsonObject c = store.insert(COMMENT, Store.obj("flow_id", Store.num(flow, "id"), "pid", to == null ? 0 : Store.num(to, "id"),
                "uid", me, "reply_uid", to == null ? 0 : Store.num(to, "uid"), "reply_username", name,
                "content", to == null ? text : "回复@" + name + ":" + text, "time", Store.now()));
        bump(flow, "comment_num");
        int told = to == null ? Store.num(flow, "uid") : Store.num(to, "uid");
        if (told != me && told > 0) {
            store.insert("feed", Store.obj("uid", told, "feed_uid", me, "feed_type", to == null ? 1 : 2,
                    "feed_class", Store.num(flow, "flow_class"), "feed_content", Store.str(c, "content"),
                    "feed_linkid", Store.num(flow, "id"), "feed_quote", Store.str(flow, "flow_name"), "feed_time", Store.now(),
                    "readed", 0));
        }
        return null;
    }

    /** Live flows that match, newest first, as sent. */
    private List<JsonObject> flows(java.util.function.Predicate<JsonObject> match, Request r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject f : store.rows(FLOW, f -> live(f) && match.test(f))) out.add(0, out(f, r));
        return out;
    }

    /** A flow as the lists and flow.getInfo send it (every field any of NetFlow's parsers reads). */
    private JsonObject out(JsonObject f, Request r) {
        JsonObject row = withUser(new JsonObject(), Store.num(f, "uid"));
        row.addProperty("flow_id", Store.num(f, "id"));
        row.addProperty("uid", Store.num(f, "uid"));
        for (String name : new String[]{"flow_type", "flow_source_id", "flow_source_type", "linked_id", "like_num",
                "comment_num", "forwards_num", "flow_viewed_count", "thumb_width", "thumb_height", "flow_time", "flow_class"}) {
            row.addProperty(name, Store.num(f, name));
        }
        row.addProperty("flow_source_class", Store.str(f, "flow_class"));
        row.addProperty("flow_name", Store.str(f, "flow_name"));
        row.addProperty("flow_description", Store.str(f, "flow_description"));
        row.addProperty("flow_image", r.url(Store.str(f, "flow_image")));
        row.addProperty("flow_image_size", Store.num(f, "thumb_width") + "x" + Store.num(f, "thumb_height"));
        JsonObject source = Store.num(f, "flow_type") == 4 ? store.table(FLOW).get(Store.num(f, "source_flow_id")) : null;
        if (source != null) {
            JsonObject by = store.table("users").get(Store.num(source, "uid"));
            row.addProperty("source_flow_time", Store.num(source, "flow_time"));
            row.addProperty("source_username", by == null ? "" : Store.str(by, "username"));
            row.addProperty("source_uid", Store.num(source, "uid"));
        }
        return row;
    }

    private JsonObject withUser(JsonObject row, int uid) {
        JsonObject u = store.user(uid);
        row.addProperty("username", Store.str(u, "username"));
        row.addProperty("avatar", Store.str(u, "avatar"));
        return row;
    }

    private JsonObject event(JsonObject event, Request r) {
        int id = Store.num(event, "event_id");
        JsonObject row = event.deepCopy();
        row.addProperty("event_photo_url", r.url(Store.str(event, "event_photo_url")));
        row.addProperty("event_status", end(event) >= Store.now());
        row.addProperty("event_number", store.rows(FLOW, f -> live(f) && Store.num(f, "event_id") == id).size());
        return row;
    }

    private JsonObject eventById(int id) throws ApiException {
        for (JsonElement e : store.dataArray("events")) if (Store.num(e.getAsJsonObject(), "event_id") == id) return e.getAsJsonObject();
        throw new ApiException(404, "活动不存在");
    }

    private JsonObject flow(int id) throws ApiException {
        JsonObject f = store.find(FLOW, id, "帖子不存在");
        if (!live(f)) throw new ApiException(404, "帖子已删除");
        return f;
    }

    private void seed(int uid, int flowType, int flowClass, int linked, String name, JsonObject item) {
        store.insert(FLOW, Store.obj("uid", uid, "flow_type", flowType, "flow_class", flowClass, "linked_id", linked,
                "flow_name", name, "flow_description", Store.str(item, flowType == 5 ? "designer_show_description" : "flow_description"),
                "flow_image", Store.str(item, "flow_image"), "thumb_width", Store.num(item, "thumb_width"),
                "thumb_height", Store.num(item, "thumb_height"), "flow_time", Store.now()));
    }

    private boolean recommended(JsonObject f) {
        return Store.num(f, "like_num") >= Math.max(1, Store.num(store.data(), "flow_recommend_likes"));
    }

    private static long end(JsonObject event) {
        return event.get("event_end_time").getAsLong();
    }

    private static boolean live(JsonObject f) {
        return Store.num(f, "deleted") == 0;
    }

    private static int likes(List<JsonObject> flows) {
        int sum = 0;
        for (JsonObject f : flows) sum += Store.num(f, "like_num");
        return sum;
    }

    private static void bump(JsonObject row, String name) {
        row.addProperty(name, Store.num(row, name) + 1);
    }
}
