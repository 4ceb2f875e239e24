// Stand-in of the app's backend server (stubs/): the Q&A square: questions, answers, experiences, their
// images, praise, favourites, experts and search (the calls of NetKnow).
package com.selbelix.stub.server;

import static com.selbelix.stub.server.Store.date;
import static com.selbelix.stub.server.Store.now;
import static com.selbelix.stub.server.Store.num;
import static com.selbelix.stub.server.Store.obj;
import static com.selbelix.stub.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

public final class KnowApi implements Module {
    /** Tables by the type numbers of praise (1 answer, 2 share) and favourites (1 question, 2 answer, 3 share). */
    private static final String[] PRAISED = {null, "know_answer", "know_share"};
    private static final String[] FAVOURED = {null, "know_question", "know_answer", "know_share"};
    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.route("know.addQuestion", r -> obj("question_id", num(store.insert("know_question", obj(
                "uid", num(r.user(), "id"), "content", r.need("content"), "question_type", r.getInt("question_type", 0),
                "question_linked_id", r.getInt("question_linked_id", 0), "payment", r.getInt("payment", 0),
                "time", now())), "id")));
        server.route("know.addAnswer", r -> {
            int uid = num(r.user(), "id");
            int question = num(store.find("know_question", r.getInt("question_id", -1), "问题不存在"), "id");
            return obj("answer_id", num(store.insert("know_answer", obj("question_id", question, "uid", uid,
                    "answer", r.need("answer"), "time", now())), "id"));
        });
        server.route("know.addShare", r -> obj("know_share_id", num(store.insert("know_share", obj(
                "uid", num(r.user(), "id"), "title", r.need("title"), "content", r.need("content"),
                "type", r.getInt("type", 1), "time", now())), "id")));
        server.route("know.addImage", this::addImage);
        server.route("know.getQuestionList", this::questionList);
        server.route("know.getAnswerList", this::answerList);
        server.route("know.getQuestionInfo", this::questionInfo);
        server.route("know.getShareInfo", this::shareInfo);
        server.route("know.getShareList", this::shareList);
        server.route("know.getChurchList", this::churchList);
        server.route("know.getFavoritesList", this::favourites);
        server.route("know.addPraise", this::praise);
        server.route("know.addFavorites", r -> favour(r, true));
        server.route("know.deleteFavorites", r -> favour(r, false));
    }

    /** The Q&A counts of member.getHome. */
    static void addHomeCounts(Store store, JsonObject home, int uid) {
        int questions = store.rows("know_question", q -> num(q, "uid") == uid).size();
        int answers = store.rows("know_answer", a -> num(a, "uid") == uid).size();
        int shares = store.rows("know_share", s -> num(s, "uid") == uid).size();
        home.addProperty("member_know_count", questions + answers + shares);
        home.addProperty("know_question_count", questions);
        home.addProperty("know_answer_count", answers);
        home.addProperty("know_share_count", shares);
        String[] names = {null, "know_favorites_quesiton_count", "know_favorites_answer_count", "know_favorites_share_count"};
        for (int type = 1; type <= 3; type++) {
            final int t = type;
            home.addProperty(names[type], store.rows("know_favorite", f -> num(f, "uid") == uid && num(f, "type") == t).size());
        }
    }

    private static boolean has(JsonObject row, String field, String q) {
        return q == null || q.isEmpty() || str(row, field).contains(q);
    }

    /** Sort 2 (hot) by the count, newest first otherwise. */
    private static void sort(List<JsonObject> rows, int sort, ToIntFunction<JsonObject> hot) {
        Comparator<JsonObject> newest = Comparator.comparingInt((JsonObject row) -> num(row, "id")).reversed();
        rows.sort(sort == 2 ? Comparator.comparingInt(hot).reversed().thenComparing(newest) : newest);
    }

    private int praises(int type, int id) {
        return store.rows("know_praise", p -> num(p, "type") == type && num(p, "linked_id") == id).size();
    }

    private List<JsonObject> answers(int question) {
        return store.rows("know_answer", a -> num(a, "question_id") == question);
    }

    private boolean favoured(JsonObject viewer, int type, int id) {
        return viewer != null && !store.rows("know_favorite", f -> num(f, "uid") == num(viewer, "id")
                && num(f, "type") == type && num(f, "linked_id") == id).isEmpty();
    }

    /** {} or {thumb, source, width, height}, each by pic_index ("1".."3"). */
    private JsonObject images(int picType, int id) {
        JsonObject all = new JsonObject();
        for (JsonObject i : store.rows("know_image", i -> num(i, "pic_type") == picType && num(i, "linked_id") == id)) {
            String index = String.valueOf(num(i, "pic_index"));
            String[][] parts = {{"thumb", str(i, "url")}, {"source", str(i, "url")}, {"width", str(i, "width")},
                    {"height", str(i, "height")}};
            for (String[] part : parts) {
                if (!all.has(part[0])) all.add(part[0], new JsonObject());
                all.getAsJsonObject(part[0]).addProperty(index, part[1]);
            }
        }
        return all;
    }

    private Object addImage(Request r) throws ApiException {
        int uid = num(r.user(), "id");
        int type = r.getInt("pic_type", 0), id = r.getInt("id", -1), index = r.getInt("pic_index", 1);
        if (type < 1 || type > 3) throw new ApiException(1, "图片类型不正确");
        store.findOwned(FAVOURED[type], id, uid, "内容不存在");
        Request.Upload pic = r.getFile("pic");
        if (pic == null) throw new ApiException(1, "请上传图片");
        store.table("know_image").values().removeIf(i -> num(i, "pic_type") == type && num(i, "linked_id") == id
                && num(i, "pic_index") == index);
        int[] size = Store.imageSize(pic);
        store.insert("know_image", obj("pic_type", type, "linked_id", id, "pic_index", index,
                "url", store.saveUpload(pic, r.baseUrl()), "width", size[0], "height", size[1]));
        return null;
    }

    private JsonObject answerJson(JsonObject a, JsonObject viewer) {
        JsonObject json = obj("answer_id", num(a, "id"), "question_id", num(a, "question_id"), "uid", num(a, "uid"),
                "username", str(store.user(num(a, "uid")), "username"), "answer", str(a, "answer"),
                "answer_praise_count", praises(1, num(a, "id")), "answer_time", date(num(a, "time")));
        if (viewer != null) {
            json.addProperty("favorites_status", favoured(viewer, 2, num(a, "id")));
            json.add("answer_image_array", images(2, num(a, "id")));
        }
        return json;
    }

    private JsonObject questionJson(JsonObject q) {
        return obj("question_id", num(q, "id"), "question_content", str(q, "content"), "question_time", date(num(q, "time")),
                "uid", num(q, "uid"), "username", str(store.user(num(q, "uid")), "username"),
                "answer_count", answers(num(q, "id")).size(), "question_image_array", images(1, num(q, "id")));
    }

    /** type 1: the questions of member_uid; else those of question_type (and, for 1, of the brand question_linked_id). */
    private Object questionList(Request r) throws ApiException {
        r.user();
        int member = r.getInt("member_uid", 0), type = r.getInt("question_type", 0), linked = r.getInt("question_linked_id", 0);
        boolean mine = r.getInt("type", 0) == 1;
        List<JsonObject> rows = store.rows("know_question", q -> (mine ? num(q, "uid") == member
                : num(q, "question_type") == type && (type != 1 || num(q, "question_linked_id") == linked))
                && has(q, "content", r.get("q")));
        sort(rows, r.getInt("sort", 3), q -> answers(num(q, "id")).size());
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject q : rows) {
            JsonObject json = questionJson(q);
            List<JsonObject> answers = answers(num(q, "id"));
            sort(answers, 2, a -> praises(1, num(a, "id")));
            if (!answers.isEmpty()) {
                JsonObject best = answerJson(answers.get(0), null);
                for (String field : new String[]{"answer_praise_count", "answer_id", "answer", "answer_time"}) {
                    json.add(field, best.get(field));
                }
                json.addProperty("answer_uid", num(best, "uid"));
                json.addProperty("answer_username", str(best, "username"));
            }
            list.add(json);
        }
        return Store.page(list, r);
    }

    private Object answerList(Request r) throws ApiException {
        r.user();
        int member = r.getInt("member_uid", 0);
        List<JsonObject> rows = store.rows("know_answer", a -> num(a, "uid") == member);
        sort(rows, r.getInt("sort", 1), a -> praises(1, num(a, "id")));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : rows) list.add(answerJson(a, null));
        return Store.page(list, r);
    }

    private Object questionInfo(Request r) throws ApiException {
        JsonObject viewer = r.user();
        JsonObject q = store.find("know_question", r.getInt("question_id", -1), "问题不存在");
        JsonObject info = questionJson(q);
        info.addProperty("favorites_status", favoured(viewer, 1, num(q, "id")));
        List<JsonObject> rows = answers(num(q, "id"));
        sort(rows, r.getInt("sort", 1), a -> praises(1, num(a, "id")));
        int pg = Math.max(1, r.getInt("page", 1));
        JsonArray answers = new JsonArray();
        for (int i = (pg - 1) * 20; i < rows.size() && i < pg * 20; i++) answers.add(answerJson(rows.get(i), viewer));
        return obj("questionInfo", info, "answerList", answers);
    }

    private JsonObject shareJson(JsonObject s) {
        JsonObject u = store.user(num(s, "uid"));
        return obj("know_share_id", num(s, "id"), "know_share_title", str(s, "title"), "know_share_content", str(s, "content"),
                "know_share_type", num(s, "type"), "know_share_praise_count", praises(2, num(s, "id")),
                "know_share_time", date(num(s, "time")), "uid", num(s, "uid"), "username", str(u, "username"),
                "avatar_image", str(u, "avatar"));
    }

    private Object shareInfo(Request r) throws ApiException {
        JsonObject viewer = r.user();
        JsonObject s = store.find("know_share", r.getInt("id", -1), "经验不存在");
        JsonObject info = shareJson(s);
        info.addProperty("favorites_status", favoured(viewer, 3, num(s, "id")));
        info.add("share_image_array", images(3, num(s, "id")));
        return obj("shareInfo", info);
    }

    /** class 1: the experiences of member_uid; type (if sent) 1 搭配, 2 美发, 3 塑形; q searches title and text. */
    private Object shareList(Request r) {
        int type = r.getInt("type", -1), member = r.getInt("member_uid", 0);
        boolean mine = r.getInt("class", 0) == 1;
        List<JsonObject> rows = store.rows("know_share", s -> (type == -1 || num(s, "type") == type)
                && (!mine || num(s, "uid") == member) && (has(s, "title", r.get("q")) || has(s, "content", r.get("q"))));
        sort(rows, r.getInt("sort", 1), s -> praises(2, num(s, "id")));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject s : rows) list.add(shareJson(s));
        return Store.page(list, r);
    }

    /** The experts of a type: the members who shared experiences of it (sort 2: by praise received). */
    private Object churchList(Request r) {
        int type = r.getInt("type", 1);
        Map<Integer, Integer> praise = new LinkedHashMap<Integer, Integer>();
        List<JsonObject> shares = store.rows("know_share", s -> num(s, "type") == type);
        for (int i = shares.size() - 1; i >= 0; i--) {
            praise.merge(num(shares.get(i), "uid"), praises(2, num(shares.get(i), "id")), Integer::sum);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Map.Entry<Integer, Integer> e : praise.entrySet()) {
            JsonObject u = store.user(e.getKey());
            if (has(u, "username", r.get("q"))) {
                list.add(obj("uid", e.getKey(), "avatar_image", str(u, "avatar"), "username", str(u, "username"),
                        "praise", e.getValue()));
            }
        }
        if (r.getInt("sort", 1) == 2) list.sort(Comparator.comparingInt((JsonObject u) -> num(u, "praise")).reversed());
        return Store.page(list, r);
    }

    private Object favourites(Request r) throws ApiException {
        int uid = num(r.user(), "id"), type = r.getInt("type", 1);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject f : store.rows("know_favorite", f -> num(f, "uid") == uid && num(f, "type") == type)) {
            JsonObject target = store.table(FAVOURED[type]).get(num(f, "linked_id"));
            if (target == null) continue;
            list.add(0, obj("favorites_id", num(f, "id"), "uid", uid, "favorites_type", type,
                    "favorites_linked_id", num(f, "linked_id"),
                    "favorites_related_id", type == 2 ? num(target, "question_id") : num(f, "linked_id"),
                    "favorites_title", str(target, type == 1 ? "content" : type == 2 ? "answer" : "title"),
                    "favorites_time", date(num(f, "time"))));
        }
        return Store.page(list, r);
    }

    private Object praise(Request r) throws ApiException {
        int uid = num(r.user(), "id"), type = r.getInt("type", 0), id = r.getInt("id", -1);
        if (type < 1 || type > 2) throw new ApiException(1, "类型不正确");
        store.find(PRAISED[type], id, "内容不存在");
        if (!store.rows("know_praise", p -> num(p, "uid") == uid && num(p, "type") == type && num(p, "linked_id") == id).isEmpty()) {
            throw new ApiException(8, "已经赞过了");
        }
        store.insert("know_praise", obj("uid", uid, "type", type, "linked_id", id));
        return null;
    }

    private Object favour(Request r, boolean on) throws ApiException {
        int uid = num(r.user(), "id"), type = r.getInt("type", 0), id = r.getInt("id", -1);
        if (type < 1 || type > 3) throw new ApiException(1, "类型不正确");
        store.find(FAVOURED[type], id, "内容不存在");
        List<JsonObject> rows = store.rows("know_favorite", f -> num(f, "uid") == uid && num(f, "type") == type
                && num(f, "linked_id") == id);
        if (on && !rows.isEmpty()) throw new ApiException(8, "已经收藏过了");
        if (!on && rows.isEmpty()) throw new ApiException(9, "还没有收藏");
        if (on) store.insert("know_favorite", obj("uid", uid, "type", type, "linked_id", id, "time", now()));
        else store.table("know_favorite").remove(num(rows.get(0), "id"));
        return null;
    }
}
