/*
 * Part of the backend replacement (see Backend): a question's chat (ui/reward). The question
 * detail, its talks, gifts paid from the balance, ending (request, agree, refuse), rating with
 * payout and refund, the asker's settings (anonymity, privacy, description), the answerer's
 * settings (free this time, reject with refund), the paid-time report, the release of a grabbed
 * question, the user's quick replies and the helper library.
 *
 * Questions live in QaRoutes.questions (shape in its top comment). Fields this part adds to a
 * question (read with opt*, so older questions work):
 *   "promotion"       boolean  the answerer made this answer free (no payout on rating)
 *   "period"          int      paid seconds left of a paid question (chat-data "paid_period")
 *   "period_reported" int      elapsed seconds already counted of the answerer's open chat screen
 *   "reject_reason"   String
 * A talk (in the question's "talks") may also hold, for a gift: gift_code, sender_payout,
 * sender_available_credits, receiver_income, receiver_available_credits (balances after it).
 * "rate" holds score, content, rater_id, rater_payout, refund, rater_available_credits,
 * receiver_income, receiver_available_credits.
 *
 * Money: a paid question's price sits in the asker's lockedCredits until it is rated (payout to
 * the answerer by score out of 5, the rest unlocked = refund) or rejected (all unlocked). Gifts
 * and payouts go through MoneyRoutes.record / sellQuestion.
 * Quick replies are kept per user in ChatRoutes.quickReplies ({server_id, content, created_at}).
 */
package com.melrenex.das18.backend;

import com.melrenex.das18.backend.Backend.Reply;
import com.melrenex.das18.endpoints.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ChatRoutes {

    /** Talks per page of the talk list. */
    static final int TALK_PAGE = 10;

    /** Each user's quick replies, oldest first. */
    public static final Map<User, List<JSONObject>> quickReplies = new IdentityHashMap<>();

    static void register(Backend b) {
        b.route("GET", ApiUrls.questionPathUrl + "{}", ChatRoutes::detail);
        b.route("GET", ApiUrls.questionAnswersUrl + "{}/talks", ChatRoutes::talks);
        b.route("POST", ApiUrls.questionCommentsUrl + "{}/talks.json", ChatRoutes::sendTalk);
        b.route("GET", ApiUrls.talksUrl + "/{}", ChatRoutes::talk);
        b.route("GET", ApiUrls.giftsUrl, req -> Reply.ok(new JSONObject().put("gifts", data().getJSONArray("gifts"))));
        b.route("POST", ApiUrls.giftUrl + "{}/give.json", ChatRoutes::give);
        b.route("POST", ApiUrls.questionDetailUrl + "{}/release", ChatRoutes::release);
        b.route("POST", ApiUrls.questionFollowUrl + "{}/resolve", ChatRoutes::resolve);
        b.route("POST", ApiUrls.questionVotesUrl + "{}/request_close", ChatRoutes::requestClose);
        b.route("POST", ApiUrls.questionVotesUrl + "{}/cancel_close", ChatRoutes::cancelClose);
        b.route("POST", ApiUrls.questionDetailUrl + "{}/rate", ChatRoutes::rate);
        b.route("POST", ApiUrls.questionReportUrl + "{}/report", ChatRoutes::report);
        b.route("PUT", ApiUrls.questionEditUrl + "{}", ChatRoutes::edit);
        b.route("POST", ApiUrls.questionDeleteUrl + "{}/set_credits", ChatRoutes::setCredits);
        b.route("POST", ApiUrls.questionShareUrl + "{}/reject", ChatRoutes::reject);
        b.route("GET", ApiUrls.quickRepliesUrl, ChatRoutes::listReplies);
        b.route("POST", ApiUrls.quickRepliesListUrl, ChatRoutes::addReply);
        b.route("PUT", ApiUrls.quickReplyItemUrl + "{}", ChatRoutes::editReply);
        b.route("POST", ApiUrls.quickReplyUrl + "{}/delete", ChatRoutes::deleteReply);
        b.route("POST", ApiUrls.quickRepliesBulkDeleteUrl, ChatRoutes::deleteReplies);
        b.route("GET", ApiUrls.questionHelpersUrl, ChatRoutes::helpers);
    }

    static JSONObject data() {
        return Backend.data("chat-data");
    }

    /** The question of the path's first "{}" and its asker / answerer, checked against the caller. */
    private static class Chat {
        JSONObject q;
        User user;
        User asker;
        User answerer;
        Reply error;

        boolean isAsker() {
            return user == asker;
        }

        boolean isAnswerer() {
            return answerer != null && user == answerer;
        }

        String state() throws Exception {
            return q.getString("state");
        }

        boolean open() throws Exception {
            return state().equals("pending") || state().equals("request_close");
        }

        boolean paid() {
            return !q.isNull("credits");
        }

        double credits() throws Exception {
            return paid() ? q.getDouble("credits") : 0;
        }
    }

    private static Chat chat(Backend.Request req, String questionId) throws Exception {
        Chat c = new Chat();
        c.user = req.user();
        c.q = QaRoutes.question(questionId);
        if (c.q != null) {
            c.asker = req.backend.usersById.get(c.q.getString("asker_id"));
            c.answerer = req.backend.usersById.get(c.q.getString("answerer_id"));
        }
        if (c.user == null) {
            c.error = Reply.error(401, "请先登录");
        } else if (c.q == null) {
            c.error = Reply.error(404, "问题不存在");
        }
        return c;
    }

    // ---- the question and its talks ----

    /**
     * GET questions/{id}: {is_owner, question} with everything the chat and the answer lists read.
     * Without a token (the square's thread, which tells its asker apart itself, as its talks
     * history does) the question is answered as anyone reads it.
     */
    static Reply detail(Backend.Request req) throws Exception {
        Chat c = chat(req, req.var(0));
        boolean visitor = c.user == null && c.q != null;
        if (c.error != null && !visitor) {
            return c.error;
        }
        JSONObject q = c.q;
        JSONObject json = QaRoutes.listJson(req.backend, q, c.user);
        JSONObject asker = json.optJSONObject("asker");
        if (asker != null && q.getBoolean("anonymous") && !c.isAsker()) {
            asker.put("name", "匿名用户").put("thumb_avatar_url", "").put("small_avatar_url", "");
            json.put("asker_avatar", "");
        }
        int period = 0;
        if (c.paid()) {
            period = q.optInt("period", data().getInt("paid_period"));
            if (c.isAnswerer()) {
                // A new chat screen of the answerer counts its paid time from zero.
                q.put("period_reported", 0);
            }
        }
        json.put("promotion", q.optBoolean("promotion"))
                .put("reopen_count", q.getInt("reopen_count"))
                .put("user_available_credits", visitor ? "0.00" : User.money(c.user.availableCredits))
                .put("skill_mentor_count", mentorCount(req.backend, q))
                .put("period", c.paid() ? (Object) period : JSONObject.NULL)
                .put("mentor", c.paid() && c.answerer != null
                        ? QaRoutes.userJson(c.answerer) : JSONObject.NULL)
                .put("rate", q.get("rate"));
        return Reply.ok(new JSONObject().put("is_owner", c.isAsker()).put("question", json));
    }

    /** How many experts work in the question's field. */
    static int mentorCount(Backend b, JSONObject q) throws Exception {
        String skill = q.optString("skill_name");
        int n = 0;
        for (User u : QaRoutes.experts(b)) {
            JSONArray skills = u.detail.optJSONArray("skill_list");
            if (skills != null && skills.toString().contains(JSONObject.quote(skill))) {
                n++;
            }
        }
        return n;
    }

    /** A stored talk as the app reads it, with the sender's name and avatar. */
    static JSONObject talkJson(Backend b, JSONObject talk) throws Exception {
        JSONObject json = new JSONObject(talk.toString());
        User sender = b.usersById.get(talk.getString("sender_id"));
        json.put("sender_name", sender == null ? "" : sender.detail.optString("name"))
                .put("sender_avatar", sender == null ? "" : sender.detail.optString("small_avatar_url"));
        return json;
    }

    /**
     * GET questions/{id}/talks?last_talk_id=: the 10 talks before that talk ("0": the latest),
     * newest first; last_talk_id is the oldest of the page, has_more whether older ones remain.
     */
    static Reply talks(Backend.Request req) throws Exception {
        Chat c = chat(req, req.var(0));
        if (c.error != null) {
            return c.error;
        }
        if (c.q.getBoolean("privacy") && !c.isAsker() && !c.isAnswerer()) {
            return Reply.error(403, "该问答未公开");
        }
        long before = Long.MAX_VALUE;
        String cursor = req.param("last_talk_id");
        if (!cursor.isEmpty() && !cursor.equals("0")) {
            try {
                before = Long.parseLong(cursor);
            } catch (NumberFormatException e) {
                return Reply.error(422, "last_talk_id 不正确");
            }
        }
        JSONArray all = c.q.getJSONArray("talks");
        JSONArray page = new JSONArray();
        int i = all.length() - 1;
        while (i >= 0 && Long.parseLong(all.getJSONObject(i).getString("server_id")) >= before) {
            i--;
        }
        String last = cursor;
        for (; i >= 0 && page.length() < TALK_PAGE; i--) {
            page.put(talkJson(req.backend, all.getJSONObject(i)));
            last = all.getJSONObject(i).getString("server_id");
        }
        return Reply.ok(new JSONObject().put("has_more", i >= 0).put("last_talk_id", last).put("talks", page));
    }

    /** Appends a talk from the caller to the other party of the question. */
    static JSONObject addTalk(Backend b, Chat c, String content, String type) throws Exception {
        User receiver = c.isAsker() ? c.answerer : c.asker;
        JSONObject talk = new JSONObject().put("server_id", String.valueOf(b.newId()))
                .put("question_id", c.q.getString("server_id")).put("content", content)
                .put("sender_id", c.user.id).put("receiver_id", receiver == null ? "" : receiver.id)
                .put("talk_type", type).put("created_at", QaRoutes.now());
        c.q.getJSONArray("talks").put(talk);
        return talk;
    }

    /** POST questions/{id}/talks.json content [receiver_id]: a message of the asker or the answerer. */
    static Reply sendTalk(Backend.Request req) throws Exception {
        Chat c = chat(req, req.var(0));
        if (c.error != null) {
            return c.error;
        }
        if (!c.isAsker() && !c.isAnswerer()) {
            return Reply.error(403, "你不在这个问答中");
        }
        if (!c.open()) {
            return Reply.error(422, "问答已结束");
        }
        String content = req.param("content").trim();
        if (content.isEmpty()) {
            return Reply.error(422, "内容不能为空");
        }
        JSONObject talk = addTalk(req.backend, c, content, "message");
        if (c.state().equals("request_close") && c.isAnswerer()) {
            // The answerer talking again withdraws the end request.
            c.q.put("state", "pending");
        }
        return Reply.created(new JSONObject().put("errno", 0).put("talk", talkJson(req.backend, talk)));
    }

    /** GET talks/{id}: {talk} for a party of its question (or anyone, when it is public). */
    static Reply talk(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        for (JSONObject q : QaRoutes.questions.values()) {
            JSONArray all = q.getJSONArray("talks");
            for (int i = 0; i < all.length(); i++) {
                JSONObject t = all.getJSONObject(i);
                if (t.getString("server_id").equals(req.var(0))) {
                    if (q.getBoolean("privacy") && !u.id.equals(q.getString("asker_id"))
                            && !u.id.equals(q.getString("answerer_id"))) {
                        return Reply.error(403, "该问答未公开");
                    }
                    return Reply.ok(new JSONObject().put("talk", talkJson(req.backend, t)));
                }
            }
        }
        return Reply.error(404, "消息不存在");
    }

    /**
     * POST gifts/{code}/give.json question_id receiver_id: the asker gives the answerer a gift at
     * the server's price, paid from the free balance (available - locked), else 402.
     */
    static Reply give(Backend.Request req) throws Exception {
        JSONObject gift = null;
        JSONArray gifts = data().getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            if (String.valueOf(gifts.getJSONObject(i).getInt("code")).equals(req.var(0))) {
                gift = gifts.getJSONObject(i);
            }
        }
        Chat c = chat(req, req.param("question_id"));
        if (c.error != null) {
            return c.error;
        }
        if (gift == null) {
            return Reply.error(404, "礼物不存在");
        }
        if (!c.isAsker()) {
            return Reply.error(403, "只有提问者可以送礼物");
        }
        if (c.answerer == null || !c.answerer.id.equals(req.param("receiver_id"))) {
            return Reply.error(422, "还没有智客回答，不能送礼物");
        }
        if (!c.open()) {
            return Reply.error(422, "问答已结束");
        }
        double price = gift.getDouble("credits");
        if (c.user.availableCredits - c.user.lockedCredits < price) {
            return Reply.error(402, "余额不足，请先充值");
        }
        String qid = c.q.getString("server_id");
        MoneyRoutes.record(c.user, "give.gift", price, false, qid);
        MoneyRoutes.record(c.answerer, "receive.gift", price, true, qid);
        JSONObject talk = addTalk(req.backend, c, "cofe_xdcg" + gift.getInt("code"), "gift");
        talk.put("gift_code", String.valueOf(gift.getInt("code"))).put("sender_payout", User.money(price))
                .put("sender_available_credits", User.money(c.user.availableCredits))
                .put("receiver_income", User.money(price))
                .put("receiver_available_credits", User.money(c.answerer.availableCredits));
        return Reply.created(new JSONObject().put("sender_payout", User.money(price))
                .put("sender_available_credits", User.money(c.user.availableCredits))
                .put("talk", talkJson(req.backend, talk)));
    }

    // ---- ending, rating, refunds ----

    /** POST questions/{id}/release: the answerer gives back a free question he has not answered. */
    static Reply release(Backend.Request req) throws Exception {
        Chat c = chat(req, req.var(0));
        if (c.error != null) {
            return c.error;
        }
        if (!c.isAnswerer() || c.paid()) {
            return Reply.error(403, "不能释放这个问题");
        }
        if (c.q.getJSONArray("talks").length() > 0 || !c.state().equals("pending")) {
            return Reply.error(422, "问题已有回答");
        }
        c.q.put("answerer_id", "").put("race", false);
        return Reply.ok(new JSONObject().put("question", QaRoutes.listJson(req.backend, c.q, c.user)));
    }

    /** POST questions/{id}/resolve: the asker ends the question (also agreeing to an end request). */
    static Reply resolve(Backend.Request req) throws Exception {
        Chat c = chat(req, req.var(0));
        if (c.error != null) {
            return c.error;
        }
        if (!c.isAsker()) {
            return Reply.error(403, "只有提问者可以结束问答");
        }
        if (!c.open()) {
            return Reply.error(422, "问答已结束");
        }
        if (c.answerer == null || c.q.getJSONArray("talks").length() == 0) {
            return Reply.error(422, "您还没有进行问答，不能结束！");
        }
        c.q.put("state", "resolved");
        return Reply.created(new JSONObject().put("question", QaRoutes.listJson(req.backend, c.q, c.user)));
    }

    /** POST questions/{id}/request_close: the answerer asks to end. */
    static Reply requestClose(Backend.Request req) throws Exception {
        Chat c = chat(req, req.var(0));
        if (c.error != null) {
            return c.error;
        }
        if (!c.isAnswerer()) {
            return Reply.error(403, "只有回答者可以申请结束");
        }
        if (!c.state().equals("pending")) {
            return Reply.error(422, "问答不在进行中");
        }
        if (c.q.getJSONArray("talks").length() == 0) {
            return Reply.error(422, "您还没有进行问答，不能结束！");
        }
        c.q.put("state", "request_close");
        return Reply.created(new JSONObject().put("question", QaRoutes.listJson(req.backend, c.q, c.user)));
    }

    /** POST questions/{id}/cancel_close: the asker refuses the end request. */
    static Reply cancelClose(Backend.Request req) throws Exception {
        Chat c = chat(req, req.var(0));
        if (c.error != null) {
            return c.error;
        }
        if (!c.isAsker()) {
            return Reply.error(403, "只有提问者可以处理结束申请");
        }
        if (!c.state().equals("request_close")) {
            return Reply.error(422, "没有结束申请");
        }
        c.q.put("state", "pending");
        return Reply.created(new JSONObject().put("question", QaRoutes.listJson(req.backend, c.q, c.user)));
    }

    /**
     * POST questions/{id}/rate score (1-5) content: the asker rates an ended question once. A paid
     * price is settled: score/5 of it is paid to the answerer (nothing when he made it free), the
     * rest unlocked back to the asker.
     */
    static Reply rate(Backend.Request req) throws Exception {
        Chat c = chat(req, req.var(0));
        if (c.error != null) {
            return c.error;
        }
        if (!c.isAsker()) {
            return Reply.error(403, "只有提问者可以评分");
        }
        if (!c.state().equals("resolved")) {
            return Reply.error(422, "问答还未结束");
        }
        if (!c.q.isNull("rate")) {
            return Reply.error(422, "已经评过分了");
        }
        int score;
        try {
            score = Integer.parseInt(req.param("score"));
        } catch (NumberFormatException e) {
            score = 0;
        }
        if (score < 1 || score > 5) {
            return Reply.error(422, "请评1到5分");
        }
        double price = c.credits();
        double payout = c.q.optBoolean("promotion") ? 0 : Math.round(price * score / 5 * 100) / 100.0;
        double refund = price - payout;
        c.asker.lockedCredits -= price;
        if (payout > 0 && c.answerer != null) {
            MoneyRoutes.sellQuestion(c.answerer, c.asker, payout);
        }
        JSONObject rate = new JSONObject().put("score", String.valueOf(score))
                .put("content", req.param("content")).put("rater_id", c.user.id)
                .put("rater_payout", User.money(payout)).put("refund", User.money(refund))
                .put("rater_available_credits", User.money(c.asker.availableCredits))
                .put("receiver_income", User.money(payout))
                .put("receiver_available_credits",
                        c.answerer == null ? JSONObject.NULL : User.money(c.answerer.availableCredits));
        c.q.put("rate", rate);
        return Reply.created(new JSONObject().put("rate", rate));
    }

    /**
     * POST questions/{id}/reject content: the answerer of a paid question turns it down with a
     * reason (at most 20 characters); the asker's price is unlocked.
     */
    static Reply reject(Backend.Request req) throws Exception {
        Chat c = chat(req, req.var(0));
        if (c.error != null) {
            return c.error;
        }
        if (!c.isAnswerer() || !c.paid()) {
            return Reply.error(403, "不能拒绝这个问题");
        }
        if (!c.open()) {
            return Reply.error(422, "问答已结束");
        }
        String reason = req.param("content").trim();
        if (reason.isEmpty() || reason.length() > 20) {
            return Reply.error(422, "请填写20字以内的理由");
        }
        c.asker.lockedCredits -= c.credits();
        c.q.put("state", "rejected").put("reject_reason", reason);
        return Reply.created(new JSONObject().put("question", QaRoutes.listJson(req.backend, c.q, c.user))
                .put("user_available_credits", User.money(c.asker.availableCredits)));
    }

    /**
     * POST questions/{id}/report period: the answerer's chat screen reports the paid seconds it
     * has counted so far; the new part is taken from the question's paid time. Answers {period}
     * = seconds left.
     */
    static Reply report(Backend.Request req) throws Exception {
        Chat c = chat(req, req.var(0));
        if (c.error != null) {
            return c.error;
        }
        if (!c.isAnswerer() || !c.paid()) {
            return Reply.error(403, "不是付费问答的回答者");
        }
        int counted;
        try {
            counted = Integer.parseInt(req.param("period"));
        } catch (NumberFormatException e) {
            return Reply.error(422, "period 不正确");
        }
        int left = c.q.optInt("period", data().getInt("paid_period"));
        int reported = c.q.optInt("period_reported", 0);
        if (counted > reported && c.state().equals("pending")) {
            left = Math.max(0, left - (counted - reported));
            c.q.put("period", left).put("period_reported", counted);
        }
        return Reply.ok(new JSONObject().put("period", left));
    }

    // ---- settings of the asker and of the answerer ----

    /** PUT questions/{id} [anonymous] [privacy] [description]: the asker's settings. */
    static Reply edit(Backend.Request req) throws Exception {
        Chat c = chat(req, req.var(0));
        if (c.error != null) {
            return c.error;
        }
        if (!c.isAsker()) {
            return Reply.error(403, "只有提问者可以修改");
        }
        String anonymous = req.params.get("anonymous");
        String privacy = req.params.get("privacy");
        String description = req.params.get("description");
        if (description != null) {
            description = description.trim();
            if (description.isEmpty() || description.length() > 200) {
                return Reply.error(422, "问题描述应在200字以内");
            }
        }
        if ((anonymous != null && !anonymous.equals("true") && !anonymous.equals("false"))
                || (privacy != null && !privacy.equals("true") && !privacy.equals("false"))) {
            return Reply.error(422, "设置不正确");
        }
        if (anonymous != null) {
            c.q.put("anonymous", anonymous.equals("true"));
        }
        if (privacy != null) {
            c.q.put("privacy", privacy.equals("true"));
        }
        if (description != null) {
            c.q.put("description", description);
        }
        return Reply.ok(new JSONObject().put("question", QaRoutes.listJson(req.backend, c.q, c.user)));
    }

    /** POST questions/{id}/set_credits promotion=true|false: the answerer makes this answer free or not. */
    static Reply setCredits(Backend.Request req) throws Exception {
        Chat c = chat(req, req.var(0));
        if (c.error != null) {
            return c.error;
        }
        if (!c.isAnswerer() || !c.paid()) {
            return Reply.error(403, "不能设置这个问题");
        }
        if (!c.open()) {
            return Reply.error(422, "问答已结束");
        }
        c.q.put("promotion", req.param("promotion").equals("true"));
        return Reply.ok(new JSONObject().put("promotion", c.q.getBoolean("promotion"))
                .put("credits", c.q.get("credits")).put("free_time", c.answerer.detail.optString("free_time")));
    }

    // ---- quick replies and the helper library ----

    static List<JSONObject> repliesOf(User u) {
        List<JSONObject> list = quickReplies.get(u);
        if (list == null) {
            list = new ArrayList<>();
            quickReplies.put(u, list);
        }
        return list;
    }

    /** GET quick_replies?private_token: {quick_replies: [{server_id, content, created_at}]}. */
    static Reply listReplies(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        return Reply.ok(new JSONObject().put("quick_replies", new JSONArray(repliesOf(u))));
    }

    static String checkReply(String content) {
        if (content.isEmpty()) {
            return "内容不能为空";
        }
        return content.length() > 200 ? "内容不能超过200字" : null;
    }

    /** POST quick_replies private_token content: a new quick reply (201). */
    static Reply addReply(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        String content = req.param("content").trim();
        if (checkReply(content) != null) {
            return Reply.error(422, checkReply(content));
        }
        JSONObject reply = new JSONObject().put("server_id", String.valueOf(req.backend.newId()))
                .put("content", content).put("created_at", QaRoutes.now());
        repliesOf(u).add(reply);
        return Reply.created(new JSONObject().put("quick_reply", reply));
    }

    static JSONObject reply(User u, String id) throws Exception {
        for (JSONObject r : repliesOf(u)) {
            if (r.getString("server_id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** PUT quick_replies/{id}?private_token&content: changes one of the user's quick replies. */
    static Reply editReply(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        JSONObject r = reply(u, req.var(0));
        if (r == null) {
            return Reply.error(404, "快捷回复不存在");
        }
        String content = req.param("content").trim();
        if (checkReply(content) != null) {
            return Reply.error(422, checkReply(content));
        }
        r.put("content", content);
        return Reply.ok(new JSONObject().put("quick_reply", r));
    }

    /** POST quick_replies/{id}/delete: removes one. */
    static Reply deleteReply(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        JSONObject r = reply(u, req.var(0));
        if (r == null) {
            return Reply.error(404, "快捷回复不存在");
        }
        repliesOf(u).remove(r);
        return Reply.ok(new JSONObject().put("deleted", new JSONArray().put(req.var(0))));
    }

    /** POST quick_replies/delete?private_token&ids=9,7: removes several (all must be the user's). */
    static Reply deleteReplies(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        List<JSONObject> found = new ArrayList<>();
        for (String id : req.param("ids").split(",")) {
            JSONObject r = reply(u, id.trim());
            if (r == null) {
                return Reply.error(404, "快捷回复不存在");
            }
            found.add(r);
        }
        JSONArray deleted = new JSONArray();
        for (JSONObject r : found) {
            repliesOf(u).remove(r);
            deleted.put(r.getString("server_id"));
        }
        return Reply.ok(new JSONObject().put("deleted", deleted));
    }

    /** GET quick_replies/helpers?[skill_id]&private_token: the helper library, all or of one field. */
    static Reply helpers(Backend.Request req) throws Exception {
        if (req.user() == null) {
            return Reply.error(401, "请先登录");
        }
        String skillId = req.param("skill_id");
        JSONArray all = data().getJSONArray("helpers");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject h = all.getJSONObject(i);
            if (skillId.isEmpty() || skillId.equals("0") || h.getString("skill_id").equals(skillId)) {
                String skill = QaRoutes.skillName(h.getString("skill_id"));
                rows.put(new JSONObject().put("title", h.getString("title")).put("content", h.getString("content"))
                        .put("skill", skill == null ? "" : skill));
            }
        }
        return Reply.ok(new JSONObject().put("helpers", rows));
    }
}
