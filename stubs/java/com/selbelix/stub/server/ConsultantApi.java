// Stand-in of the app's backend server (stubs/): the calls of NetGuWen (and NetQuestion's instalment request).
// Style consultants: applications (a complete one, with tel, qq and ID photo, is approved at once), prices and
// special services, the customer's services ("consultant_service") and orders ("consultant_order", pay_status
// 1 only when PayApi gets alipay.notify), the consult thread, outfits and report, ratings, coupons, income,
// bank card and withdrawals, online status, invites, style profiles, opened wardrobes and instalment requests.
// Price tiers, coupons, pay channels, report items and the instalment terms come from data.json.
package com.selbelix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ConsultantApi implements Module {
    private static final String CONSULTANT = "consultant", SERVICE = "consultant_service", ORDER = "consultant_order",
            QUESTION = "consultant_question", REPLY = "consultant_reply", IMAGE = "consultant_image", RATE = "consultant_rate",
            REPORT = "consultant_report", DETAIL = "member_detail";
    private static final String[] TEXTS = {"description", "style", "hope_purpose", "profession"},
            INTS = {"hair_color", "color", "face", "makeup", "figure", "height", "weight", "age"},
            FLOATS = {"hips", "waistline", "bust", "shoulder_circuit"},
            APPLY = {"tel", "qq", "weibo", "wechat", "base", "special", "bank_id", "bank_name", "bank_cardnum", "bank_account"};
    private Store store;

    /** member.getHome of a consultant (called by MemberApi): member_type 4 and the consultant's fields. */
    public static void addHomeFields(Store store, JsonObject home, int viewerUid, int memberUid) {
        ConsultantApi api = new ConsultantApi();
        api.store = store;
        JsonObject c = store.table(CONSULTANT).get(memberUid);
        if (c == null) return;
        JsonObject s = api.findService(viewerUid, memberUid);
        home.addProperty("member_type", 4);
        api.summary(home, memberUid);
        home.addProperty("base_service", Store.str(c, "base"));
        home.addProperty("special_service", Store.str(c, "special"));
        home.addProperty("member_consultant_time", Store.date(Store.num(c, "time")).substring(0, 10));
        home.addProperty("cid", s == null ? "0" : Store.str(s, "id"));
        home.addProperty("service_status", viewerUid <= 0 || viewerUid == memberUid || Store.num(c, "price_month") == 0
                ? -1 : s == null ? 1 : api.status(s));
        JsonArray flows = new JsonArray(), customers = new JsonArray(), comments = new JsonArray();
        for (JsonObject f : store.rows("flow", f -> Store.num(f, "uid") == memberUid && Store.num(f, "deleted") == 0)) {
            flows.add(Store.obj("flow_image", Store.str(f, "flow_image")));
        }
        for (JsonObject o : api.served(memberUid)) {
            customers.add(Store.obj("cus_avatar", Store.str(store.user(Store.num(o, "custorm_uid")), "avatar")));
        }
        for (JsonObject rate : store.rows(RATE, x -> Store.num(x, "con_uid") == memberUid)) {
            comments.add(Store.obj("rate_content", Store.str(rate, "content"), "rate_time", Store.date(Store.num(rate, "time")),
                    "username", Store.str(store.user(Store.num(rate, "uid")), "username")));
        }
        home.add("flow_list", last(flows, 3));
        home.add("service_list", last(customers, 6));
        home.add("comment_list", last(comments, 3));
    }

    /** A customer's letter to a consultant (MemberApi's chat.add with consultant=1): opens their service if there is none. */
    public static void consulting(Store store, int custormUid, int consultantUid) {
        ConsultantApi api = new ConsultantApi();
        api.store = store;
        api.service(custormUid, consultantUid);
    }

    @Override
    public void register(StubServer server) {
        store = server.store();
        seedConsultants(server);
        server.route("member.getConsultantListNoLogin", r -> consultants(r, null));
        server.route("member.getConsultantList", r -> consultants(r, r.user()));
        server.route("member.productPriceList", r -> {
            r.user();
            JsonObject c = consultant(r.getInt("cuid", 0));
            JsonArray list = new JsonArray();
            for (JsonElement t : store.dataArray("consultant_prices")) {
                long[] period = period(t.getAsJsonObject(), Store.now());
                list.add(Store.obj("price", "" + price(c, t.getAsJsonObject()), "start", day(period[0]), "end", day(period[1])));
            }
            return Store.obj("pro_list", list);
        });
        server.route("member.createConsultant", r -> {
            int me = Store.num(r.user(), "id"), cuid = r.getInt("cuid", 0);
            JsonObject c = consultant(cuid);
            if (cuid == me) throw new ApiException(3, "不能购买自己的服务");
            int lt = r.getInt("service_type", 1) == 1 ? 0 : r.getInt("lt", -1);
            JsonObject tier = tier(lt);
            if (price(c, tier) <= 0) throw new ApiException(2, "该顾问尚未设置服务价格");
            JsonObject s = service(me, cuid);
            if (status(s) == 2) throw new ApiException(2, "服务期内无需重复购买");
            s.addProperty("lt", lt);
            return Store.obj("result", Store.num(s, "id"));
        });
        server.route("consultant.createOrder", r -> {
            int me = Store.num(r.user(), "id");
            JsonObject s = service(r, "cid");
            if (Store.num(s, "custorm_uid") != me || !s.has("lt")) throw new ApiException(3, "请先选择要购买的服务");
            JsonObject tier = tier(Store.num(s, "lt"));
            int price = price(consultant(Store.num(s, "con_uid")), tier), voucher = 0;
            if (r.get("voucher_id") != null) {
                JsonObject v = voucher(me, r.getInt("voucher_id", 0));
                if (!"0".equals(Store.str(v, "voucher_status"))) throw new ApiException(2, "优惠券不可用");
                voucher = Math.min(price, Store.num(v, "voucher_amount"));
            }
            long[] period = period(tier, Store.now());
            JsonObject o = store.insert(ORDER, Store.obj("cid", Store.num(s, "id"), "custorm_uid", me,
                    "con_uid", Store.num(s, "con_uid"), "service_type", Store.num(s, "lt") == 0 ? 1 : 2,
                    "service_time_type", Store.num(s, "lt"), "service_price", price, "voucher_id", r.getInt("voucher_id", 0),
                    "voucher_amount", voucher, "order_pay_price", price - voucher, "pay_status", 0, "time", Store.now(),
                    "start_time", period[0], "end_time", period[1]));
            // The serial number is made locally from the current time (yyyyMMddHHmmss) and the new
            // row's id. An order with id 12 created at 09:30:05 on a given day gets SN<that
            // day>093005 followed by 12.
            o.addProperty("order_sn", "SN" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + Store.num(o, "id"));
            if (consult(s) == null) {
                store.insert(QUESTION, Store.obj("cid", Store.num(s, "id"), "uid", me,
                        "content", "购买了" + Store.str(tier, "name") + "搭配服务", "question_type", 1, "time", Store.now()));
            }
            return Store.obj("result", Store.obj("sn", Store.str(o, "order_sn")));
        });
        server.route("consultant.getOrder", r -> {
            int me = Store.num(r.user(), "id");
            JsonObject o = order(r.need("sn"));
            if (Store.num(o, "custorm_uid") != me && Store.num(o, "con_uid") != me) throw new ApiException(3, "不是您的订单");
            JsonObject data = new JsonObject();
            for (String name : new String[]{"service_time_type", "service_price", "voucher_amount", "order_pay_price"}) {
                data.addProperty(name, Store.str(o, name));
            }
            data.addProperty("start_time", day(Store.num(o, "start_time")));
            data.addProperty("end_time", day(Store.num(o, "end_time")));
            data.addProperty("pay_status", Store.num(o, "pay_status"));
            JsonArray options = new JsonArray();
            JsonArray channels = store.dataArray("pay_channels");
            for (int i = 0; i < channels.size(); i++) {
                // Every pay option links back to this server's own consultant.payPage, one per
                // entry of data.json's pay_channels, with the entry's index as channel. No payment
                // channel is contacted.
                options.add(Store.obj("channel_url", r.baseUrl() + "consultant.payPage?sn=" + Store.str(o, "order_sn") + "&channel=" + i));
            }
            data.add("payOption", options);
            return data;
        });
        // No payment is taken on this page. It only names the channel and reports whether the
        // order is already paid. pay_status becomes 1 only when PayApi receives alipay.notify.
        server.route("consultant.payPage", r -> {
            JsonObject o = order(r.need("sn"));
            JsonArray channels = store.dataArray("pay_channels");
            int channel = r.getInt("channel", 0);
            return page((channel >= 0 && channel < channels.size() ? channels.get(channel).getAsString() : "支付"),
                    "订单 " + Store.str(o, "order_sn") + "，应付 " + Store.str(o, "order_pay_price") + " 元："
                            + (Store.num(o, "pay_status") == 1 ? "已支付。" : "这种支付方式在本地不可用，订单尚未支付。"));
        });
        server.route("member.myConsultantList", r -> {
            int me = Store.num(r.user(), "id");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject s : store.rows(SERVICE, s -> Store.num(s, "custorm_uid") == me)) rows.add(0, serviceRow(s, false));
            return Store.page(rows, r);
        });
        server.route("member.myCustorm", r -> {
            int me = Store.num(r.user(), "id"), status = r.getInt("service_status", 0);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject s : store.rows(SERVICE, s -> Store.num(s, "con_uid") == me && status(s) == status)) rows.add(0, serviceRow(s, true));
            return Store.page(rows, r);
        });
        server.route("member.showCustorm", r -> {
            r.user();
            int cuid = r.getInt("consultant_uid", 0);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject s : store.rows(SERVICE, s -> Store.num(s, "con_uid") == cuid && paid(s) > 0)) rows.add(0, serviceRow(s, true));
            return Store.page(rows, r);
        });
        server.route("consultant.serviceStatus", r -> {
            int me = Store.num(r.user(), "id"), cuid = r.getInt("consultant_uid", me);
            JsonArray list = new JsonArray();
            for (int status : new int[]{1, 2, 4}) {
                int count = 0, unread = 0;
                for (JsonObject s : store.rows(SERVICE, s -> Store.num(s, "con_uid") == cuid && status(s) == status)) {
                    count++;
                    unread += unread(s, cuid, 1) + unread(s, cuid, 2);
                }
                list.add(Store.obj("count", unread, "service_count", count));
            }
            return Store.obj("list", list);
        });
        server.route("consultant.getNewConsultantMsg", this::messages);
        server.route("consultant.addReply", r -> {
            int me = Store.num(r.user(), "id");
            JsonObject q = store.find(QUESTION, r.getInt("question_id", 0), "问题不存在");
            party(store.find(SERVICE, Store.num(q, "cid"), "服务不存在"), me);
            JsonObject reply = store.insert(REPLY, Store.obj("question_id", Store.num(q, "id"), "cid", Store.num(q, "cid"),
                    "uid", me, "content", r.need("content"), "reply_type", r.getInt("reply_type", 1), "time", Store.now()));
            return Store.obj("result", Store.num(reply, "id"));
        });
        server.route("consultant.addQuestion", r -> {
            int me = Store.num(r.user(), "id");
            JsonObject s = service(r, "cid");
            if (Store.num(s, "con_uid") != me) throw new ApiException(3, "只有顾问可以发送搭配");
            JsonObject q = store.insert(QUESTION, Store.obj("cid", Store.num(s, "id"), "uid", me, "content", r.need("content"),
                    "question_type", r.getInt("question_type", 3), "time", Store.now()));
            return Store.obj("result", Store.num(q, "id"));
        });
        server.route("consultant.addImage", r -> {
            int me = Store.num(r.user(), "id"), type = r.getInt("type", 0);
            Request.Upload pic = r.getFile("pic");
            if (pic == null) throw new ApiException(1, "缺少参数 pic");
            JsonObject linked = store.find(type == 1 ? QUESTION : REPLY, r.getInt("linked_id", 0), "内容不存在");
            if (Store.num(linked, "uid") != me) throw new ApiException(3, "只能给自己的内容添加图片");
            JsonObject image = store.insert(IMAGE, Store.obj("type", type, "linked_id", Store.num(linked, "id"),
                    "image_index", r.getInt("image_index", 1), "url", store.saveUpload(pic, r.baseUrl())));
            if (type == 1 && Store.num(linked, "question_type") == 3) {
                FashionApi.addFromConsultant(store, Store.num(store.table(SERVICE).get(Store.num(linked, "cid")), "custorm_uid"), me,
                        Store.str(image, "url"), Store.imageSize(pic), Store.str(linked, "content").trim());
            }
            return null;
        });
        server.route("consultant.questionList", r -> {
            int me = Store.num(r.user(), "id"), type = r.getInt("type", 0);
            JsonObject s = party(service(r, "cid"), me);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject q : store.rows(QUESTION, q -> Store.num(q, "cid") == Store.num(s, "id") && (type <= 0 || Store.num(q, "question_type") == type))) {
                rows.add(0, Store.obj("consultant_question_id", Store.num(q, "id"), "consultant_id", Store.num(s, "id"),
                        "question_content", Store.str(q, "content"), "username", Store.str(store.user(Store.num(q, "uid")), "username"),
                        "question_avatar", Store.str(store.user(Store.num(q, "uid")), "avatar"),
                        "question_type", Store.num(q, "question_type"), "question_uid", Store.num(q, "uid"),
                        "question_time", Store.date(Store.num(q, "time")),
                        "question_is_read", Store.num(q, "uid") == me || Store.num(q, "id") <= seen(s, me, 2) ? 1 : 0,
                        "question_file", files(1, Store.num(q, "id"))));
            }
            return Store.page(rows, r);
        });
        server.route("consultant.replyList", r -> {
            int me = Store.num(r.user(), "id");
            JsonObject q = store.find(QUESTION, r.getInt("question_id", 0), "问题不存在");
            JsonObject s = party(store.find(SERVICE, Store.num(q, "cid"), "服务不存在"), me);
            JsonObject question = Store.obj("question_id", Store.num(q, "id"), "question_content", Store.str(q, "content"),
                    "avatar_image", Store.str(store.user(Store.num(q, "uid")), "avatar"), "question_time", Store.date(Store.num(q, "time")),
                    "question_file", files(1, Store.num(q, "id")));
            JsonArray replies = new JsonArray();
            for (JsonObject reply : store.rows(REPLY, x -> Store.num(x, "question_id") == Store.num(q, "id"))) {
                JsonObject row = reply(reply);
                row.addProperty("username", Store.str(store.user(Store.num(reply, "uid")), "username"));
                row.addProperty("role", Store.num(reply, "uid") == Store.num(s, "con_uid") ? 2 : 1);
                row.addProperty("reply_time", Store.date(Store.num(reply, "time")));
                row.addProperty("avatar_image", Store.str(store.user(Store.num(reply, "uid")), "avatar"));
                replies.add(row);
            }
            return Store.obj("reqdata", Store.obj("question", question, "reply", replies));
        });
        server.route("consultant.addRate", this::addRate);
        server.route("consultant.getRateInfo", r -> {
            r.user();
            List<JsonObject> found = store.rows(RATE, x -> Store.num(x, "rate_type") == r.getInt("rate_type", 0)
                    && Store.num(x, "linked_id") == r.getInt("linked_id", 0)
                    && Store.num(x, "other_linked_id") == r.getInt("other_linked_id", 0));
            JsonObject rate = found.isEmpty() ? null : found.get(0), data = new JsonObject();
            for (String name : new String[]{"professional", "response", "attitude"}) {
                data.addProperty(name + "_score", rate == null ? "" : Store.str(rate, name));
            }
            data.addProperty("rate_content", rate == null ? "" : Store.str(rate, "content"));
            data.addProperty("rate_time", rate == null ? "" : Store.date(Store.num(rate, "time")));
            data.addProperty("consultant_rate_id", rate == null ? "" : Store.str(rate, "id"));
            return data;
        });
        server.route("consultant.getComment", r -> {
            r.user();
            int cuid = r.getInt("consultant_uid", 0);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject rate : store.rows(RATE, x -> Store.num(x, "con_uid") == cuid)) {
                JsonObject by = store.user(Store.num(rate, "uid")), row = new JsonObject();
                row.addProperty("custorm_uid", Store.str(rate, "uid"));
                for (String name : new String[]{"professional", "response", "attitude"}) row.addProperty(name + "_score", Store.str(rate, name));
                row.addProperty("rate_content", Store.str(rate, "content"));
                row.addProperty("rate_time", Store.date(Store.num(rate, "time")));
                row.addProperty("username", Store.str(by, "username"));
                row.addProperty("total_score", "" + total(rate));
                row.addProperty("avatar_image", Store.str(by, "avatar"));
                rows.add(0, row);
            }
            return Store.page(rows, r);
        });
        server.route("member.getDetail", r -> profile(Store.num(r.user(), "id")));
        server.route("member.detail", r -> {
            int me = Store.num(r.user(), "id");
            JsonObject row = store.table(DETAIL).get(me);
            if (row == null) store.put(DETAIL, me, row = new JsonObject());
            JsonArray saved = new JsonArray();
            for (String[] names : new String[][]{TEXTS, INTS, FLOATS}) {
                for (String name : names) {
                    if (r.get(name) == null) continue;
                    row.addProperty(name, r.get(name).equals("null") ? "" : r.get(name));
                    saved.add(name);
                }
            }
            return saved;
        });
        server.route("member.getCustormInfo", r -> {
            JsonObject me = r.user();
            int custorm = r.getInt("custorm_uid", 0), cuid = r.getInt("consultant_uid", 0);
            if (Store.num(me, "id") != custorm && Store.num(me, "identify") != 1) throw new ApiException(3, "只有顾问可以查看客户资料");
            if (store.table("users").get(custorm) == null) throw new ApiException(404, "用户不存在");
            JsonObject data = profile(custorm), s = findService(custorm, cuid), report = new JsonObject();
            JsonArray items = store.dataArray("report_items");
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = items.get(i).getAsJsonObject().deepCopy();
                String type = Store.str(item, "report_type");
                JsonObject latest = null;
                if (s != null) for (JsonObject x : store.rows(REPORT, x -> Store.num(x, "cid") == Store.num(s, "id") && Store.str(x, "report_type").equals(type))) latest = x;
                item.addProperty("consultant_report_id", latest == null ? "" : Store.str(latest, "id"));
                item.addProperty("report_content", latest == null ? "" : Store.str(latest, "report_content"));
                report.add("" + (i + 1), item);
                if (latest != null && Store.num(me, "id") == custorm) see(s, custorm, 3, Store.num(latest, "id"));
            }
            data.add("report", report);
            return data;
        });
        server.route("consultant.addReport", r -> {
            int me = Store.num(r.user(), "id"), count = 0;
            for (Map.Entry<String, String> e : r.params().entrySet()) {
                if (!e.getKey().startsWith("data[") || !e.getKey().endsWith("]") || !e.getKey().contains("_")) continue;
                String[] key = e.getKey().substring(5, e.getKey().length() - 1).split("_", 2);
                JsonObject s = store.find(SERVICE, parse(key[0]), "服务不存在");
                if (Store.num(s, "con_uid") != me) throw new ApiException(3, "只有顾问可以填写报告");
                store.insert(REPORT, Store.obj("cid", Store.num(s, "id"), "report_type", key[1], "report_content", e.getValue(),
                        "time", Store.now()));
                count++;
            }
            if (count == 0) throw new ApiException(1, "缺少参数 data");
            return Store.obj("result", count);
        });
        server.route("consultant.addOpenWardrobeAndCat", r -> {
            int me = Store.num(r.user(), "id");
            String ids = r.get("param_ids") == null ? "" : r.get("param_ids");
            int count = 0;
            for (String pair : ids.split(",")) {
                if (pair.isEmpty()) continue;
                JsonObject w = store.find("wardrobe", parse(pair.substring(pair.indexOf('_') + 1)), "衣物不存在");
                if (Store.num(w, "uid") != me) throw new ApiException(3, "只能公开自己的衣物");
                count++;
            }
            store.put("open_wardrobe", me, Store.obj("param_ids", ids));
            return Store.obj("result", count);
        });
        server.route("consultant.custormGetWardrobeAndCat", r -> {
            JsonObject me = r.user();
            boolean own = r.get("custorm_uid") == null;
            int uid = own ? Store.num(me, "id") : r.getInt("custorm_uid", 0);
            if (!own && Store.num(me, "identify") != 1) throw new ApiException(3, "只有顾问可以查看客户的衣橱");
            JsonObject open = store.table("open_wardrobe").get(uid);
            Map<String, JsonArray> groups = new java.util.LinkedHashMap<String, JsonArray>();
            for (String pair : open == null ? new String[0] : Store.str(open, "param_ids").split(",")) {
                int cut = pair.indexOf('_');
                JsonObject w = cut < 0 ? null : store.table("wardrobe").get(parse(pair.substring(cut + 1)));
                if (w == null || Store.num(w, "uid") != uid) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", Store.num(w, "id"));
                if (!own) {
                    item.addProperty("img", Store.str(w, "img"));
                    item.addProperty("width", Store.num(w, "width"));
                    item.addProperty("height", Store.num(w, "height"));
                }
                groups.computeIfAbsent(pair.substring(0, cut), k -> new JsonArray()).add(item);
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
                JsonObject cat = new JsonObject(), named = store.table("category").get(parse(e.getKey()));
                cat.addProperty("cat_id", parse(e.getKey()));
                if (!own) cat.addProperty("cat_name", named == null || Store.num(named, "uid") != uid ? "未分类" : Store.str(named, "cat_name"));
                cat.add("wardrobe", e.getValue());
                data.add(cat);
            }
            return data;
        });
        server.route("member.updateMemberConsultant", r -> {
            JsonObject me = r.user();
            int uid = Store.num(me, "id");
            JsonObject c = store.table(CONSULTANT).get(uid);
            if (c == null) c = new JsonObject();
            for (String name : APPLY) if (r.get(name) != null) c.addProperty(name, r.get(name));
            if (r.get("reply_type") != null) c.addProperty("reply_type", r.getInt("reply_type", 0));
            if (r.get("price_once") != null) c.addProperty("price_once", r.getInt("price_once", 0));
            if (r.get("price") != null) c.addProperty("price_month", r.getInt("price", 0));
            if (r.getFile("pic") != null) c.addProperty("pic", store.saveUpload(r.getFile("pic"), r.baseUrl()));
            store.put(CONSULTANT, uid, c);
            if (Store.num(me, "identify") != 1) {
                if (Store.str(c, "tel").isEmpty() || Store.str(c, "qq").isEmpty() || Store.str(c, "pic").isEmpty()) {
                    throw new ApiException(2, "请填写手机、QQ并上传证件照片");
                }
                me.addProperty("identify", 1);
                c.addProperty("time", Store.now());
            }
            return Store.obj("result", uid);
        });
        server.route("member.memberConsultantInfo", r -> {
            JsonObject c = consultant(Store.num(r.user(), "id"));
            return Store.obj("special_service", Store.str(c, "special"),
                    "price_month", Store.num(c, "price_month") == 0 ? "" : Store.str(c, "price_month"),
                    "price_once", Store.num(c, "price_once") == 0 ? "" : Store.str(c, "price_once"),
                    "reply_type", Store.num(c, "reply_type"));
        });
        server.route("member.income", r -> {
            int me = Store.num(consultant(Store.num(r.user(), "id")), "id");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject o : served(me)) {
                JsonObject row = new JsonObject(), cus = store.user(Store.num(o, "custorm_uid")), con = store.user(me);
                row.addProperty("consultant_order_id", Store.str(o, "id"));
                for (String name : new String[]{"order_sn", "service_type", "service_time_type", "service_price"}) row.addProperty(name, Store.str(o, name));
                row.addProperty("start_time", Store.num(o, "start_time"));
                row.addProperty("end_time", Store.num(o, "end_time"));
                row.addProperty("consultant_uid", "" + me);
                row.addProperty("con_avatar", Store.str(con, "avatar"));
                row.addProperty("con_username", Store.str(con, "username"));
                row.addProperty("cus_avatar", Store.str(cus, "avatar"));
                row.addProperty("cus_username", Store.str(cus, "username"));
                rows.add(0, row);
            }
            return Store.obj("total_amount", money(earned(me)), "order_list", Store.page(rows, r));
        });
        server.route("member.drawCash", r -> {
            JsonObject c = consultant(Store.num(r.user(), "id")), data = new JsonObject();
            for (String name : new String[]{"bank_name", "bank_cardnum", "bank_account"}) data.addProperty(name, Store.str(c, name));
            data.addProperty("total_amount", money(balance(Store.num(c, "id"))));
            return data;
        });
        server.route("member.addDrawCash", r -> {
            JsonObject c = consultant(Store.num(r.user(), "id"));
            double fee = number(r.need("totle_fee"));
            if (fee <= 0) throw new ApiException(1, "提现金额不正确");
            if (Store.str(c, "bank_cardnum").isEmpty()) throw new ApiException(2, "请先设置银行卡");
            if (fee > balance(Store.num(c, "id")) + 1e-6) throw new ApiException(2, "可提现金额不足");
            JsonObject w = store.insert("consultant_withdraw", Store.obj("uid", Store.num(c, "id"), "fee", fee, "time", Store.now()));
            return Store.obj("result", Store.num(w, "id"));
        });
        server.route("member.setOnlineStatus", r -> {
            JsonObject me = r.user();
            me.addProperty("online", r.getInt("line", 0) == 1 ? 1 : 0);
            return Store.obj("res", Store.num(me, "online"));
        });
        server.route("member.getOnline", r -> {
            JsonObject me = r.user();
            return Store.obj("is_consultant", Store.num(me, "identify") == 1 ? 1 : 0, "res", Store.num(me, "online"));
        });
        server.route("member.getIdentity", r -> Store.obj("identity", Store.num(r.user(), "identify") == 1 ? 1 : 0));
        server.route("member.createInviteCode", r -> {
            int me = Store.num(r.user(), "id");
            JsonArray list = new JsonArray();
            for (JsonObject use : store.rows("invite", x -> Store.num(x, "host_uid") == me)) {
                JsonObject invited = store.user(Store.num(use, "invited_uid"));
                list.add(Store.obj("host_uid", me, "invited_uid", Store.num(use, "invited_uid"),
                        "invited_username", Store.str(invited, "username"), "invited_avatar", Store.str(invited, "avatar")));
            }
            return Store.obj("invite_code", code(me), "invite_list", list);
        });
        server.route("member.invite", r -> {
            int me = Store.num(r.user(), "id");
            String code = r.need("code").trim().toUpperCase(), imei = r.get("imei") == null ? "null" : r.get("imei");
            List<JsonObject> hosts = store.rows("users", u -> code(Store.num(u, "id")).equals(code));
            if (hosts.isEmpty()) throw new ApiException(404, "邀请码不存在");
            int host = Store.num(hosts.get(0), "id");
            if (host == me) throw new ApiException(3, "不能使用自己的邀请码");
            if (!store.rows("invite", x -> Store.num(x, "invited_uid") == me
                    || !imei.equals("null") && Store.str(x, "imei").equals(imei)).isEmpty()) {
                throw new ApiException(2, "已经接受过邀请");
            }
            store.insert("invite", Store.obj("host_uid", host, "invited_uid", me, "device_type", r.getInt("device_type", 1),
                    "imei", imei, "time", Store.now()));
            return null;
        });
        server.route("voucher.getVoucherList", r -> {
            int me = Store.num(r.user(), "id");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement v : store.dataArray("vouchers")) {
                JsonObject row = voucher(me, Store.num(v.getAsJsonObject(), "voucher_id"));
                if (r.getInt("status", 0) != 1 || "0".equals(Store.str(row, "voucher_status"))) rows.add(row);
            }
            return Store.page(rows, r);
        });
        // Whether instalments are offered comes only from data.json's qufenqi.open. No instalment
        // service is asked.
        server.route("consultant.open", r -> Store.obj("qufenqi", Store.num(terms(), "open")));
        server.route("consultant.commitQufenqiOrder", this::qufenqi);
        // The request is only stored and shown back as submitted and awaiting review. Nothing is
        // sent to an instalment service, and the stored request never changes state.
        server.route("consultant.qufenqiPage", r -> {
            JsonObject o = store.find("qufenqi_order", r.getInt("id", 0), "分期申请不存在");
            return page("分期申请", "商品：" + Store.str(o, "p") + "，价格 " + Store.str(o, "price") + " 元，首付 "
                    + Store.str(o, "real_amount") + " 元，分 " + Store.str(o, "month") + " 期，每期 " + Store.str(o, "payment")
                    + " 元。申请已提交，等待分期服务审核。");
        });
    }

    /**
     * The approved consultants of data.json: their accounts are seeded users (MemberApi) with identify 1, their
     * consultant rows as member.updateMemberConsultant leaves an approved application (the ID photo served).
     */
    private void seedConsultants(StubServer server) {
        // Consultants are not applied for or reviewed here: each entry of data.json's consultants
        // array is copied in as already approved, and its pic is pointed at this server's own
        // static folder.
        for (JsonElement e : store.dataArray("consultants")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("pic", server.getBaseUrl() + "static/" + Store.str(c, "pic"));
            store.put(CONSULTANT, Store.num(c, "id"), c);
        }
    }

    private Object consultants(Request r, JsonObject me) {
        String words = r.get("description") == null ? "" : r.get("description");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : store.rows("users", u -> Store.num(u, "identify") == 1 && store.table(CONSULTANT).get(Store.num(u, "id")) != null)) {
            JsonObject c = store.table(CONSULTANT).get(Store.num(u, "id"));
            if (!(Store.str(u, "username") + Store.str(c, "special") + Store.str(c, "base")).contains(words)) continue;
            JsonObject row = summary(new JsonObject(), Store.num(u, "id"));
            row.addProperty("uid", Store.str(u, "id"));
            row.addProperty("username", Store.str(u, "username"));
            row.addProperty("online_status", Store.num(u, "online"));
            row.addProperty("avatar", Store.str(u, "avatar"));
            row.addProperty("special_service", Store.str(c, "special"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JsonObject row) -> -Store.num(row, "online_status")).thenComparingInt(row -> -Store.num(row, "score")));
        JsonObject data = Store.page(rows, r);
        if (me != null) {
            JsonObject c = store.table(CONSULTANT).get(Store.num(me, "id"));
            boolean approved = Store.num(me, "identify") == 1 && c != null;
            JsonObject header = data.getAsJsonObject("retHeader");
            header.addProperty("is_consultant", approved ? 1 : 0);
            header.addProperty("is_reg", approved && Store.num(c, "notified") == 0 ? 1 : 0);
            if (approved) c.addProperty("notified", 1);
        }
        return data;
    }

    /** consultant.getNewConsultantMsg: class 1 the consult thread (replies newest first), class 2 the outfits. */
    private Object messages(Request r) throws ApiException {
        int me = Store.num(r.user(), "id"), lastId = r.getInt("last_id", 0), size = Math.max(1, r.getInt("pagesize", 20));
        boolean outfits = r.getInt("class", 1) == 2;
        JsonObject s = party(service(r, "consultant_id"), me), q = consult(s);
        List<JsonObject> items = outfits
                ? store.rows(QUESTION, x -> Store.num(x, "cid") == Store.num(s, "id") && Store.num(x, "question_type") == 3)
                : q == null ? new ArrayList<JsonObject>() : store.rows(REPLY, x -> Store.num(x, "question_id") == Store.num(q, "id"));
        List<JsonObject> older = new ArrayList<JsonObject>();
        for (JsonObject x : items) if (lastId <= 0 || Store.num(x, "id") < lastId) older.add(0, x);
        JsonArray replies = new JsonArray();
        for (JsonObject x : older.subList(0, Math.min(size, older.size()))) {
            JsonObject row = outfits ? new JsonObject() : reply(x);
            if (outfits) {
                row.addProperty("consultant_reply_id", Store.num(x, "id"));
                row.addProperty("consultant_question_id", Store.num(x, "id"));
                row.addProperty("reply_content", Store.str(x, "content"));
                row.addProperty("reply_type", 3);
                row.addProperty("uid", Store.num(x, "uid"));
                row.add("reply_file", files(1, Store.num(x, "id")));
            }
            row.addProperty("reply_time_1", Store.date(Store.num(x, "time")));
            row.addProperty("avatar", Store.str(store.user(Store.num(x, "uid")), "avatar"));
            replies.add(row);
        }
        if (!items.isEmpty()) see(s, me, outfits ? 2 : 1, Store.num(items.get(items.size() - 1), "id"));
        if (!outfits && q != null && Store.num(q, "uid") != me) see(s, me, 2, Store.num(q, "id"));
        JsonArray reqdata = new JsonArray();
        if (q != null || outfits) {
            reqdata.add(Store.obj("question_content", q == null ? "" : Store.str(q, "content"),
                    "question_uid", q == null ? 0 : Store.num(q, "uid"),
                    "question_avatar", q == null ? "" : Store.str(store.user(Store.num(q, "uid")), "avatar"),
                    "consultant_question_id", q == null ? 0 : Store.num(q, "id"),
                    "question_time", q == null ? "" : Store.date(Store.num(q, "time")),
                    "question_file", q == null ? new JsonArray() : files(1, Store.num(q, "id")), "reply_arr", replies));
        }
        return Store.obj("retHeader", Store.obj("totalput", Math.max(0, older.size() - size),
                "last_question_id", q == null ? 0 : Store.num(q, "id")), "reqdata", reqdata);
    }

    /** rate_type 1: linked_id = the service's consult question; 4: linked_id = a public question, other_linked_id = its consultant. */
    private Object addRate(Request r) throws ApiException {
        int me = Store.num(r.user(), "id"), type = r.getInt("rate_type", 0), linked = r.getInt("linked_id", 0), other = r.getInt("other_linked_id", 0), con;
        if (type == 1) {
            JsonObject s = store.find(SERVICE, Store.num(store.find(QUESTION, linked, "问题不存在"), "cid"), "服务不存在");
            if (Store.num(s, "custorm_uid") != me || paid(s) == 0) throw new ApiException(3, "购买服务后才能评价");
            con = Store.num(s, "con_uid");
        } else if (type == 4) {
            JsonObject q = store.find("know_question", linked, "问题不存在");
            if (Store.num(q, "uid") != me || store.rows("question_grab", g -> Store.num(g, "question_id") == linked
                    && Store.num(g, "consultant_uid") == other).isEmpty()) {
                throw new ApiException(3, "只能评价回答过您问题的顾问");
            }
            con = other;
        } else {
            throw new ApiException(1, "评价类型不正确");
        }
        List<JsonObject> old = store.rows(RATE, x -> Store.num(x, "uid") == me && Store.num(x, "rate_type") == type
                && Store.num(x, "linked_id") == linked && Store.num(x, "other_linked_id") == other);
        JsonObject rate = old.isEmpty() ? store.insert(RATE, new JsonObject()) : old.get(0);
        rate.addProperty("uid", me);
        rate.addProperty("con_uid", con);
        rate.addProperty("rate_type", type);
        rate.addProperty("linked_id", linked);
        rate.addProperty("other_linked_id", other);
        for (String name : new String[]{"professional", "response", "attitude"}) rate.addProperty(name, Math.max(0, Math.min(10, r.getInt(name, 0))));
        rate.addProperty("content", r.get("content") == null ? "" : r.get("content"));
        rate.addProperty("time", Store.now());
        return null;
    }

    /** consultant.commitQufenqiOrder: is_order 0 = the terms and the monthly payment; else the request itself. */
    private Object qufenqi(Request r) throws ApiException {
        int me = Store.num(r.user(), "id"), month = Math.max(1, r.getInt("month", 1));
        JsonObject terms = terms();
        if (Store.num(terms, "open") == 0) throw new ApiException(2, "分期服务暂未开通");
        double price = number(r.get("price")), down = number(r.get("real_amount")), rest = Math.max(0, price - down);
        double rate = terms.has("month_rate") ? terms.get("month_rate").getAsDouble() : 0;
        String payment = money(rest / month + rest * rate);
        JsonObject data = new JsonObject();
        if (r.getInt("is_order", 0) == 0) {
            data.add("max_fen_qi", terms.has("max_fen_qi") ? terms.get("max_fen_qi") : new JsonArray());
            data.addProperty("payment", payment);
            return data;
        }
        int allowed = 0;
        for (JsonElement e : terms.has("max_fen_qi") ? terms.getAsJsonArray("max_fen_qi") : new JsonArray()) {
            if (allowed == 0 && rest < Store.num(e.getAsJsonObject(), "max")) allowed = Store.num(e.getAsJsonObject(), "fenqi");
        }
        if (r.get("p") == null || r.get("p").trim().isEmpty()) throw new ApiException(1, "缺少参数 p");
        if (rest <= 0) throw new ApiException(2, "首付不能高于商品价格");
        if (month > allowed) throw new ApiException(2, "该金额最多分" + allowed + "期");
        JsonObject o = store.insert("qufenqi_order", Store.obj("uid", me, "p", r.get("p"), "month", month, "price", money(price),
                "real_amount", money(down), "payment", payment, "desc", r.get("desc") == null ? "" : r.get("desc"),
                "time", Store.now()));
        data.addProperty("message", "");
        data.add("data", Store.obj("jumpurl", r.baseUrl() + "consultant.qufenqiPage?id=" + Store.num(o, "id")));
        return data;
    }

    /** A row of member.myConsultantList (the customer's view) or member.myCustorm / showCustorm (the consultant's). */
    private JsonObject serviceRow(JsonObject s, boolean ofCustomer) {
        int con = Store.num(s, "con_uid"), cus = Store.num(s, "custorm_uid");
        JsonObject c = store.table(CONSULTANT).get(con), other = store.user(ofCustomer ? cus : con), latest = null;
        for (JsonObject o : orders(s)) latest = o;
        JsonObject row = summary(new JsonObject(), con);
        row.addProperty("consultant_id", Store.str(s, "id"));
        row.addProperty("con_uid", "" + con);
        row.addProperty("custorm_uid", "" + cus);
        row.addProperty(ofCustomer ? "cus_username" : "con_username", Store.str(other, "username"));
        row.addProperty(ofCustomer ? "cus_avatar" : "con_avatar", Store.str(other, "avatar"));
        row.addProperty("online_status", Store.num(store.user(con), "online"));
        row.addProperty("price_once", c == null ? 0 : Store.num(c, "price_once"));
        row.addProperty("service_status", status(s));
        row.addProperty("service_time_type", latest == null ? 0 : Store.num(latest, "service_time_type"));
        row.addProperty("start_time", latest == null ? Store.num(s, "time") : Store.num(latest, "start_time"));
        row.addProperty("end_time", latest == null ? Store.num(s, "time") : Store.num(latest, "end_time"));
        row.addProperty("time", Store.date(latest == null ? Store.num(s, "time") : Store.num(latest, "time")));
        row.addProperty("order_sn", latest == null ? "" : Store.str(latest, "order_sn"));
        row.addProperty("total_price", latest == null ? 0 : Store.num(latest, "service_price"));
        row.addProperty("success_buy_count", paid(s));
        row.addProperty("custorm_feedback_count", unread(s, cus, 1));
        row.addProperty("custorm_question_count", unread(s, cus, 2));
        row.addProperty("custorm_report_count", unread(s, cus, 3));
        row.addProperty("con_feedback_count", unread(s, con, 1));
        row.addProperty("con_question_count", unread(s, con, 2));
        return row;
    }

    /** reply_type, score (0..10, whole), reply_count (ratings, shown as "n条评价"), service_count, price_month of consultant uid, added to row. */
    private JsonObject summary(JsonObject row, int uid) {
        JsonObject c = store.table(CONSULTANT).get(uid);
        List<JsonObject> rates = store.rows(RATE, x -> Store.num(x, "con_uid") == uid);
        int sum = 0;
        for (JsonObject rate : rates) sum += total(rate);
        List<Integer> customers = new ArrayList<Integer>();
        for (JsonObject o : served(uid)) if (!customers.contains(Store.num(o, "custorm_uid"))) customers.add(Store.num(o, "custorm_uid"));
        row.addProperty("reply_type", c == null ? 0 : Store.num(c, "reply_type"));
        row.addProperty("score", "" + (rates.isEmpty() ? 0 : Math.round((float) sum / rates.size())));
        row.addProperty("reply_count", rates.size());
        row.addProperty("service_count", "" + customers.size());
        row.addProperty("price_month", c == null ? 0 : Store.num(c, "price_month"));
        return row;
    }

    /** 2 in service (a paid order not ended), 3 awaiting payment (latest order unpaid), 4 expired, 1 consulting. */
    private int status(JsonObject s) {
        JsonObject latest = null;
        for (JsonObject o : orders(s)) {
            if (Store.num(o, "pay_status") == 1 && Store.num(o, "end_time") > Store.now()) return 2;
            latest = o;
        }
        return latest != null && Store.num(latest, "pay_status") != 1 ? 3 : paid(s) > 0 ? 4 : 1;
    }

    private List<JsonObject> orders(JsonObject s) {
        return store.rows(ORDER, o -> Store.num(o, "cid") == Store.num(s, "id"));
    }

    private int paid(JsonObject s) {
        int n = 0;
        for (JsonObject o : orders(s)) if (Store.num(o, "pay_status") == 1) n++;
        return n;
    }

    /** The paid orders of consultant uid. */
    private List<JsonObject> served(int uid) {
        return store.rows(ORDER, o -> Store.num(o, "con_uid") == uid && Store.num(o, "pay_status") == 1);
    }

    private double earned(int uid) {
        double sum = 0;
        for (JsonObject o : served(uid)) sum += Store.num(o, "order_pay_price");
        return sum;
    }

    private double balance(int uid) {
        double sum = earned(uid);
        for (JsonObject w : store.rows("consultant_withdraw", x -> Store.num(x, "uid") == uid)) sum -= w.get("fee").getAsDouble();
        return sum;
    }

    /** The consult thread's question (type 1) of a service, or null. */
    private JsonObject consult(JsonObject s) {
        List<JsonObject> q = store.rows(QUESTION, x -> Store.num(x, "cid") == Store.num(s, "id") && Store.num(x, "question_type") == 1);
        return q.isEmpty() ? null : q.get(0);
    }

    private JsonObject findService(int custorm, int con) {
        List<JsonObject> s = store.rows(SERVICE, x -> Store.num(x, "custorm_uid") == custorm && Store.num(x, "con_uid") == con);
        return s.isEmpty() ? null : s.get(0);
    }

    /** The service of custorm with consultant con, opened (consulting) when there is none. */
    private JsonObject service(int custorm, int con) {
        JsonObject s = findService(custorm, con);
        if (s != null) return s;
        return store.insert(SERVICE, Store.obj("custorm_uid", custorm, "con_uid", con, "time", Store.now()));
    }

    private JsonObject service(Request r, String param) throws ApiException {
        return store.find(SERVICE, r.getInt(param, 0), "服务不存在");
    }

    private static JsonObject party(JsonObject s, int me) throws ApiException {
        if (Store.num(s, "custorm_uid") != me && Store.num(s, "con_uid") != me) throw new ApiException(3, "不是您的服务");
        return s;
    }

    /** Items of the other party in a service not yet seen by viewer: kind 1 replies, 2 questions (consult question, outfits), 3 report items. */
    private int unread(JsonObject s, int viewer, int kind) {
        JsonObject q = consult(s);
        List<JsonObject> items = kind == 1 ? (q == null ? new ArrayList<JsonObject>() : store.rows(REPLY, x -> Store.num(x, "question_id") == Store.num(q, "id")))
                : kind == 2 ? store.rows(QUESTION, x -> Store.num(x, "cid") == Store.num(s, "id"))
                : store.rows(REPORT, x -> Store.num(x, "cid") == Store.num(s, "id"));
        int n = 0, last = seen(s, viewer, kind);
        for (JsonObject x : items) if (Store.num(x, "id") > last && (kind == 3 || Store.num(x, "uid") != viewer)) n++;
        return n;
    }

    private static int seen(JsonObject s, int viewer, int kind) {
        return s.has("seen") ? Store.num(s.getAsJsonObject("seen"), viewer + "_" + kind) : 0;
    }

    private static void see(JsonObject s, int viewer, int kind, int id) {
        if (!s.has("seen")) s.add("seen", new JsonObject());
        s.getAsJsonObject("seen").addProperty(viewer + "_" + kind, Math.max(id, seen(s, viewer, kind)));
    }

    /** The consultant row of an approved consultant. */
    private JsonObject consultant(int uid) throws ApiException {
        JsonObject c = store.table(CONSULTANT).get(uid);
        if (c == null || Store.num(store.user(uid), "identify") != 1) throw new ApiException(404, "搭配顾问不存在");
        return c;
    }

    private JsonObject tier(int lt) throws ApiException {
        for (JsonElement t : store.dataArray("consultant_prices")) if (Store.num(t.getAsJsonObject(), "lt") == lt) return t.getAsJsonObject();
        throw new ApiException(1, "没有这种服务");
    }

    private static int price(JsonObject c, JsonObject tier) {
        return Store.num(tier, "lt") == 0 ? Store.num(c, "price_once")
                : Math.round(Store.num(c, "price_month") * Store.num(tier, "months") * Store.num(tier, "percent") / 100f);
    }

    private static long[] period(JsonObject tier, long start) {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(start * 1000);
        end.add(Calendar.MONTH, Store.num(tier, "months"));
        end.add(Calendar.DAY_OF_MONTH, Store.num(tier, "days"));
        return new long[]{start, end.getTimeInMillis() / 1000};
    }

    private JsonObject order(String sn) throws ApiException {
        List<JsonObject> o = store.rows(ORDER, x -> Store.str(x, "order_sn").equals(sn));
        if (o.isEmpty()) throw new ApiException(404, "订单不存在");
        return o.get(0);
    }

    /** A coupon of data.json with its state for uid: "0" usable, "1" used by a paid order, "2" expired. */
    private JsonObject voucher(int uid, int id) throws ApiException {
        for (JsonElement v : store.dataArray("vouchers")) {
            JsonObject row = v.getAsJsonObject().deepCopy();
            if (Store.num(row, "voucher_id") != id) continue;
            boolean used = !store.rows(ORDER, o -> Store.num(o, "custorm_uid") == uid && Store.num(o, "voucher_id") == id
                    && Store.num(o, "pay_status") == 1).isEmpty();
            row.addProperty("voucher_id", "" + id);
            // A coupon's state is worked out again on each call from data.json. It counts as used
            // only once a paid order of this user carries its id, so an unpaid order does not hold
            // it. The expiry test compares yyyy-MM-dd strings.
            row.addProperty("voucher_status", used ? "1" : Store.str(row, "voucher_end_date").compareTo(day(Store.now())) < 0 ? "2" : "0");
            return row;
        }
        throw new ApiException(404, "优惠券不存在");
    }

    /** A style profile (member.detail) as member.getDetail sends it: numbers, or "" when unset. */
    private JsonObject profile(int uid) {
        JsonObject row = store.table(DETAIL).get(uid), data = new JsonObject();
        if (row == null) row = new JsonObject();
        for (String name : TEXTS) data.addProperty(name, Store.str(row, name));
        for (String name : INTS) {
            try {
                data.addProperty(name, (int) Double.parseDouble(Store.str(row, name)));
            } catch (NumberFormatException e) {
                data.addProperty(name, "");
            }
        }
        for (String name : FLOATS) {
            double v = number(Store.str(row, name));
            if (Store.str(row, name).isEmpty()) data.addProperty(name, "");
            else data.addProperty(name, v);
        }
        JsonArray photos = new JsonArray();
        for (JsonObject d : store.rows("dress", x -> Store.num(x, "uid") == uid && Store.num(x, "recent_photo") == 1)) {
            photos.add(Store.obj("dress_id", Store.str(d, "id"), "dress_img", Store.str(d, "img")));
        }
        data.add("recent_photo", last(photos, 6));
        return data;
    }

    private JsonObject reply(JsonObject x) {
        return Store.obj("consultant_reply_id", Store.num(x, "id"), "consultant_question_id", Store.num(x, "question_id"),
                "reply_content", Store.str(x, "content"), "reply_type", Store.num(x, "reply_type"), "uid", Store.num(x, "uid"),
                "reply_file", files(2, Store.num(x, "id")));
    }

    /** [{thumb_image, source_image}] of the images of a question (type 1) or reply (2). */
    private JsonArray files(int type, int linked) {
        List<JsonObject> rows = store.rows(IMAGE, x -> Store.num(x, "type") == type && Store.num(x, "linked_id") == linked);
        rows.sort(Comparator.comparingInt(x -> Store.num(x, "image_index")));
        JsonArray out = new JsonArray();
        for (JsonObject x : rows) {
            out.add(Store.obj("thumb_image", Store.str(x, "url"), "source_image", Store.str(x, "url")));
        }
        return out;
    }

    private JsonObject terms() {
        return store.data().has("qufenqi") ? store.data().getAsJsonObject("qufenqi") : new JsonObject();
    }


    private static int total(JsonObject rate) {
        return Math.round((Store.num(rate, "professional") + Store.num(rate, "response") + Store.num(rate, "attitude")) / 3f);
    }

    /** The invite code of a user. */
    private static String code(int uid) {
        // Invite codes are not stored. Each is derived from the uid in base 36, and member.invite
        // finds the host by recomputing the code for every user.
        return Integer.toString(uid * 7919 + 104729, 36).toUpperCase();
    }

    private static JsonArray last(JsonArray items, int n) {
        JsonArray out = new JsonArray();
        for (int i = items.size() - 1; i >= 0 && out.size() < n; i--) out.add(items.get(i));
        return out;
    }

    private static Response page(String title, String text) {
        return Response.text("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>", "text/html; charset=utf-8");
    }

    private static String day(long seconds) {
        return Store.date(seconds).substring(0, 10);
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int parse(String s) {
        return (int) number(s);
    }

}
