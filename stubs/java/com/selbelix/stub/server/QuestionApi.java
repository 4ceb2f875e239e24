// Stand-in of the app's backend server (stubs/): the calls of NetQuestion. Free public questions to the
// consultants (rows of KnowApi's "know_question" with question_type 2, answered through know.addAnswer):
// the pool, grabbing (one consultant at a time; the asker may re-post), each consultant's thread of answers
// and the asker's follow-ups, unread counts.
package com.selbelix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QuestionApi implements Module {
    private static final String QUESTION = "know_question", ANSWER = "know_answer", GRAB = "question_grab";
    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        server.route("consultant.grabQuestionList", r -> list(r, false));
        server.route("consultant.getAnswerQuestionList", r -> list(r, true));
        server.route("consultant.addGrabQuestion", r -> {
            JsonObject q = store.insert(QUESTION, Store.obj("uid", Store.num(r.user(), "id"), "content", r.need("content"),
                    "question_type", 2, "question_linked_id", 0, "payment", 0, "time", Store.now()));
            return Store.obj("result", Store.num(q, "id"));
        });
        server.route("consultant.cancelGrabQuestion", r -> {
            int me = Store.num(r.user(), "id");
            JsonObject q = question(r);
            if (Store.num(q, "uid") != me) throw new ApiException(3, "只能重新提交自己的问题");
            for (JsonObject g : grabs(q, 0)) if (Store.num(g, "to_answer") == 0) g.addProperty("to_answer", lastAnswer());
            q.addProperty("grab_uid", 0);
            q.addProperty("reset_count", Store.num(q, "reset_count") + 1);
            return null;
        });
        server.route("consultant.grapQuestion", r -> {
            JsonObject user = r.user();
            int me = Store.num(user, "id");
            JsonObject q = question(r);
            if (Store.num(user, "identify") != 1) throw new ApiException(3, "只有搭配顾问可以抢答");
            if (Store.num(q, "uid") == me) throw new ApiException(3, "不能抢答自己的问题");
            if (Store.num(q, "grab_uid") != 0) throw new ApiException(2, "该问题已被其他顾问抢答");
            q.addProperty("grab_uid", me);
            store.insert(GRAB, Store.obj("question_id", Store.num(q, "id"), "consultant_uid", me, "from_answer", lastAnswer(),
                    "to_answer", 0, "time", Store.now()));
            return Store.obj("result", true);
        });
        server.route("consultant.grabQuestionDetail", this::detail);
        server.route("consultant.grabConsultantList", r -> {
            int me = Store.num(r.user(), "id");
            JsonObject q = question(r);
            if (Store.num(q, "uid") != me) throw new ApiException(3, "只能查看自己的问题");
            JsonArray out = new JsonArray();
            List<Integer> seen = new ArrayList<Integer>();
            for (JsonObject g : grabs(q, 0)) {
                int c = Store.num(g, "consultant_uid");
                if (seen.contains(c)) continue;
                seen.add(c);
                List<JsonObject> own = new ArrayList<JsonObject>();
                for (JsonObject a : thread(q, c)) if (Store.num(a, "uid") == c) own.add(a);
                JsonObject last = own.isEmpty() ? null : own.get(own.size() - 1);
                out.add(Store.obj("question_id", Store.num(q, "id"), "uid", c, "username", Store.str(store.user(c), "username"),
                        "answer", last == null ? "" : Store.str(last, "answer"),
                        "answer_time", last == null ? "" : Store.date(Store.num(last, "time")),
                        "answer_avatar", Store.str(store.user(c), "avatar"), "unread", unread(q, me, c)));
            }
            return out;
        });
    }

    /** The pool (all public questions), mine (is_me: asked by me, or for getAnswerQuestionList: grabbed by me). */
    private Object list(Request r, boolean grabbed) throws ApiException {
        int me = Store.num(r.user(), "id");
        boolean mine = r.get("is_me") != null;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject q : store.rows(QUESTION, q -> Store.num(q, "question_type") == 2)) {
            boolean keep = !grabbed ? !mine || Store.num(q, "uid") == me
                    : !grabs(q, mine ? me : 0).isEmpty();
            if (keep) rows.add(0, row(q, me));
        }
        return Store.page(rows, r);
    }

    private JsonObject row(JsonObject q, int me) {
        JsonObject asker = store.user(Store.num(q, "uid"));
        int answers = 0;
        for (JsonObject a : answers(q)) if (Store.num(a, "uid") != Store.num(q, "uid")) answers++;
        return Store.obj("question_id", Store.num(q, "id"), "question_content", Store.str(q, "content"), "uid", Store.num(q, "uid"),
                "question_time", Store.date(Store.num(q, "time")), "question_grab_status", Store.num(q, "grab_uid") != 0 ? 1 : 0,
                "username", Store.str(asker, "username"), "question_avatar", Store.str(asker, "avatar"),
                "consultant_unread_count", unread(q, me, Store.num(q, "uid") == me ? 0 : me),
                "question_image_array", images(1, Store.num(q, "id"), true),
                "question_linked_id", Store.num(q, "question_linked_id"), "question_type", Store.str(q, "question_type"),
                "question_reset_count", Store.num(q, "reset_count"), "answer_count", answers);
    }

    /** The question and the answers of one thread: the asker's view of consultant_uid, or a consultant's own. */
    private Object detail(Request r) throws ApiException {
        int me = Store.num(r.user(), "id");
        JsonObject q = question(r);
        int asker = Store.num(q, "uid");
        int consultant = asker == me ? r.getInt("consultant_uid", 0) : me;
        if (asker != me && grabs(q, me).isEmpty()) throw new ApiException(3, "您没有抢答这个问题");
        List<JsonObject> list = consultant == 0 ? answers(q) : thread(q, consultant);
        JsonArray answers = new JsonArray();
        int last = 0;
        for (JsonObject a : list) {
            JsonObject by = store.user(Store.num(a, "uid"));
            answers.add(Store.obj("uid", Store.num(a, "uid"), "answer_avatar", Store.str(by, "avatar"),
                    "answer_time", Store.date(Store.num(a, "time")), "answer", Store.str(a, "answer"),
                    "answer_image_array", images(2, Store.num(a, "id"), false)));
            last = Math.max(last, Store.num(a, "id"));
        }
        JsonObject seen = q.has("seen") ? q.getAsJsonObject("seen") : new JsonObject();
        seen.addProperty(me + "_" + consultant, last);
        q.add("seen", seen);
        return Store.obj("question_id", Store.num(q, "id"), "uid", asker, "question_avatar", Store.str(store.user(asker), "avatar"),
                "question_time", Store.date(Store.num(q, "time")), "question_content", Store.str(q, "content"),
                "question_image_array", images(1, Store.num(q, "id"), false),
                "question_answer_array", Store.obj("reqdata", answers));
    }

    /** Answers of others in the threads of viewer that viewer has not opened (consultant 0: all the asker's threads). */
    private int unread(JsonObject q, int viewer, int consultant) {
        JsonObject seen = q.has("seen") ? q.getAsJsonObject("seen") : new JsonObject();
        int count = 0;
        List<Integer> threads = new ArrayList<Integer>();
        if (consultant != 0) threads.add(consultant);
        else for (JsonObject g : grabs(q, 0)) if (!threads.contains(Store.num(g, "consultant_uid"))) threads.add(Store.num(g, "consultant_uid"));
        for (int c : threads) {
            int last = Store.num(seen, viewer + "_" + c);
            for (JsonObject a : thread(q, c)) if (Store.num(a, "uid") != viewer && Store.num(a, "id") > last) count++;
        }
        return count;
    }

    /** The answers between the asker and consultant c: c's own, and the asker's made while c held the question. */
    private List<JsonObject> thread(JsonObject q, int c) {
        List<JsonObject> grabs = grabs(q, c);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : answers(q)) {
            int id = Store.num(a, "id");
            boolean in = Store.num(a, "uid") == c;
            for (JsonObject g : grabs) {
                int to = Store.num(g, "to_answer");
                in |= Store.num(a, "uid") == Store.num(q, "uid") && id > Store.num(g, "from_answer") && (to == 0 || id <= to);
            }
            if (in) out.add(a);
        }
        return out;
    }

    private List<JsonObject> answers(JsonObject q) {
        return store.rows(ANSWER, a -> Store.num(a, "question_id") == Store.num(q, "id"));
    }

    /** The grabs of q (by consultant c, or all when c is 0), oldest first. */
    private List<JsonObject> grabs(JsonObject q, int c) {
        return store.rows(GRAB, g -> Store.num(g, "question_id") == Store.num(q, "id")
                && (c == 0 || Store.num(g, "consultant_uid") == c));
    }

    private int lastAnswer() {
        List<Integer> ids = new ArrayList<Integer>(store.table(ANSWER).keySet());
        return ids.isEmpty() ? 0 : Collections.max(ids);
    }

    private JsonObject question(Request r) throws ApiException {
        JsonObject q = store.find(QUESTION, r.getInt("question_id", 0), "问题不存在");
        if (Store.num(q, "question_type") != 2) throw new ApiException(404, "问题不存在");
        return q;
    }

    /** {} or {"thumb":{"1":url},"source":{..}[,"width":{..},"height":{..}]} of know_image rows (pic_type, linked_id). */
    private JsonObject images(int type, int linked, boolean sizes) {
        JsonObject out = new JsonObject();
        List<JsonObject> rows = store.rows("know_image", i -> Store.num(i, "pic_type") == type && Store.num(i, "linked_id") == linked);
        rows.sort((a, b) -> Store.num(a, "pic_index") - Store.num(b, "pic_index"));
        if (rows.isEmpty()) return out;
        String[] names = sizes ? new String[]{"thumb", "source", "width", "height"} : new String[]{"thumb", "source"};
        for (String name : names) {
            JsonObject part = new JsonObject();
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i);
                part.addProperty("" + (i + 1), name.equals("width") || name.equals("height")
                        ? Store.str(row, name) : Store.str(row, "url"));
            }
            out.add(name, part);
        }
        return out;
    }
}
