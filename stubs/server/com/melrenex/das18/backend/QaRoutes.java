/*
 * Part of the backend replacement (see Backend): questions (asking, re-asking, paid questions to one
 * expert), recommended questions and grabbing them (alloc), mentors and expert search, expert
 * applications (verifications) and a user's own question / answer lists.
 *
 * SHARED QUESTION STORE (read and written by ChatRoutes and FindRoutes too):
 *   QaRoutes.questions: Map<String id, JSONObject q>, in creation order. Each q holds:
 *     "server_id"    String  the question id (Backend.newId())
 *     "description"  String
 *     "anonymous"    boolean
 *     "privacy"      boolean
 *     "skill_id"     String  ("" when no field was picked)
 *     "skill_name"   String or JSONObject.NULL
 *     "created_at"   String  "yyyy-MM-ddTHH:mm:ss+08:00"
 *     "asker_id"     String  User.id of the asker
 *     "answerer_id"  String  User.id of the answerer; "" while nobody has grabbed it (a paid p2p
 *                            question names its mentor from the start)
 *     "credits"      Double or JSONObject.NULL (free); a paid price is held in the asker's
 *                            User.lockedCredits until the chat part settles or refunds it
 *     "state"        String  "pending" | "request_close" | "resolved" | "rejected"
 *     "race"         boolean true once an answerer holds it (grabbed, or p2p)
 *     "reopen_count" int
 *     "p2p"          boolean (optional) true for a question put to one mentor (p2pQuestionsUrl)
 *     "talks"        JSONArray of talk JSONObjects, oldest first, appended by ChatRoutes:
 *                            {"server_id","question_id","content","sender_id","receiver_id",
 *                             "talk_type" ("message"/"gift"/...),"created_at"}
 *     "rate"         JSONObject {"score","content",...} or JSONObject.NULL (set when rated)
 *   Helpers for other parts: QaRoutes.question(id), QaRoutes.newQuestion(b, asker, description)
 *   (a free pending question without field, stored), QaRoutes.listJson(b, q, viewer) (the list-row
 *   shape E6/E7: description, anonymous, privacy, asker_avatar, answerer{}, asker{}, server_id,
 *   talks_count, credits, score, created_at, state).
 *
 * EXPERT STATE: User.detail "level" ("0" = not an expert; an approved application makes it "1"),
 *   User.verification = the expert application ("" / "pending" / "approved" / "rejected"),
 *   User.verificationMessage = its message / rejection reason. Fields (skills) come from
 *   Backend.data("account-data") "skills" ([{id, name, cover_url}]).
 *
 * Routes here: POST questionsUrl, POST p2pQuestionsUrl, GET recommendedQuestionsUrl,
 * POST questionsUrl/{id}/alloc, GET randomMentorUrl, GET userSearchUrl (mentors),
 * POST verificationsUrl, GET users/{id}/questions/ask|answer, GET userStatsReloadUrl.
 * GET topSkillsUrl is AccountRoutes'; GET questionPathUrl+{id} (question detail) is left to ChatRoutes.
 */
package com.melrenex.das18.backend;

import com.melrenex.das18.endpoints.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QaRoutes {

    /** All questions of the server by id, in creation order (shape above). */
    public static final Map<String, JSONObject> questions = new LinkedHashMap<>();

    /** Rows per page of every paged list here. */
    static final int PAGE_SIZE = 10;

    /** The question with this id, or null. */
    public static JSONObject question(String id) {
        return questions.get(id);
    }

    static void register(Backend b) {
        b.route("POST", ApiUrls.questionsUrl, req -> ask(req, false));
        b.route("POST", ApiUrls.p2pQuestionsUrl, req -> ask(req, true));
        b.route("POST", ApiUrls.questionsUrl + "/{}/alloc", QaRoutes::alloc);
        b.route("GET", ApiUrls.recommendedQuestionsUrl, QaRoutes::recommended);
        b.route("GET", ApiUrls.userStatsReloadUrl, QaRoutes::stats);
        b.route("GET", ApiUrls.randomMentorUrl, QaRoutes::randomMentors);
        b.route("GET", ApiUrls.userSearchUrl, QaRoutes::searchMentors);
        b.route("POST", ApiUrls.verificationsUrl, QaRoutes::apply);
        b.route("GET", ApiUrls.apiUrl + "users/{}/questions/{}", QaRoutes::userQuestions);
        try {
            seed(b);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The fields (skills) of account-data: [{id, name, cover_url}]. */
    static JSONArray skills() throws Exception {
        return Backend.data("account-data").getJSONArray("skills");
    }

    static String skillName(String skillId) throws Exception {
        JSONArray all = skills();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("id").equals(skillId)) {
                return all.getJSONObject(i).optString("name");
            }
        }
        return null;
    }

    /** Whether the user is an expert (level other than "", "0"). */
    static boolean isExpert(User u) throws Exception {
        String level = u.detail.optString("level");
        return !level.equals("") && !level.equals("0");
    }

    static String now() throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'", Locale.US).format(new Date());
    }

    /** A new question of the asker (free to a field, or p2p to one mentor), stored and returned. */
    public static JSONObject newQuestion(Backend b, User asker, String description) throws Exception {
        JSONObject q = new JSONObject();
        String id = String.valueOf(b.newId());
        q.put("server_id", id).put("description", description).put("anonymous", false)
                .put("privacy", false).put("skill_id", "").put("skill_name", JSONObject.NULL)
                .put("created_at", now()).put("asker_id", asker.id).put("answerer_id", "")
                .put("credits", JSONObject.NULL).put("state", "pending").put("race", false)
                .put("reopen_count", 0).put("talks", new JSONArray()).put("rate", JSONObject.NULL);
        questions.put(id, q);
        asker.questionsCount++;
        return q;
    }

    /**
     * POST questionsUrl (skill_id, anonymous) or p2pQuestionsUrl (mentor_id, credits, privacy),
     * both with description and optionally reopen=true + question_id. A paid question needs the
     * asker's free balance (available - locked) to cover the price, else error "1"; the price is
     * then held in lockedCredits. A free question completes the novice task.
     */
    static Backend.Reply ask(Backend.Request req, boolean p2p) throws Exception {
        User u = req.user();
        if (u == null) {
            return Backend.Reply.error(401, "请先登录");
        }
        String description = req.param("description").trim();
        if (description.isEmpty()) {
            return Backend.Reply.error(422, "请输入问题内容");
        }
        if (description.length() > 200) {
            return Backend.Reply.error(422, "问题内容不能超过200字");
        }
        JSONObject q = null;
        if (req.param("reopen").equals("true")) {
            q = questions.get(req.param("question_id"));
            if (q == null || !q.getString("asker_id").equals(u.id)) {
                return Backend.Reply.error(404, "问题不存在");
            }
            String state = q.getString("state");
            if (!state.equals("resolved") && !state.equals("rejected")) {
                return Backend.Reply.error(422, "问题还未结束");
            }
        }
        double credits = 0;
        User mentor = null;
        if (p2p) {
            mentor = req.backend.usersById.get(req.param("mentor_id"));
            if (mentor == null || !isExpert(mentor)) {
                return Backend.Reply.error(404, "智客不存在");
            }
            if (mentor == u) {
                return Backend.Reply.error(422, "不能向自己提问");
            }
            try {
                credits = req.param("credits").isEmpty() ? 0 : Double.parseDouble(req.param("credits"));
            } catch (NumberFormatException e) {
                return Backend.Reply.error(422, "金额不正确");
            }
            if (credits < 0) {
                return Backend.Reply.error(422, "金额不正确");
            }
            if (u.availableCredits - u.lockedCredits < credits) {
                return new Backend.Reply(402, Backend.obj("detail", "余额不足，请先充值", "error", "1").toString());
            }
        } else {
            String skill = skillName(req.param("skill_id"));
            if (skill == null) {
                return Backend.Reply.error(422, "请选择问题的领域");
            }
        }
        if (q == null) {
            q = newQuestion(req.backend, u, description);
        } else {
            q.put("description", description).put("state", "pending").put("answerer_id", "")
                    .put("race", false).put("p2p", false).put("privacy", false).put("rate", JSONObject.NULL)
                    .put("credits", JSONObject.NULL)
                    .put("reopen_count", q.getInt("reopen_count") + 1).put("created_at", now());
        }
        if (p2p) {
            u.lockedCredits += credits;
            q.put("answerer_id", mentor.id).put("race", true).put("p2p", true)
                    .put("privacy", req.param("privacy").equals("true"))
                    .put("credits", credits > 0 ? (Object) credits : JSONObject.NULL);
        } else {
            q.put("skill_id", req.param("skill_id")).put("skill_name", skillName(req.param("skill_id")))
                    .put("anonymous", req.param("anonymous").equals("true"));
            u.noviceTask = false;
        }
        return Backend.Reply.created(new JSONObject().put("question", listJson(req.backend, q, u))
                .put("novice_task", String.valueOf(u.noviceTask)));
    }

    /** POST questionsUrl/{id}/alloc: an expert grabs a free question nobody holds yet. */
    static Backend.Reply alloc(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Backend.Reply.error(401, "请先登录");
        }
        JSONObject q = questions.get(req.var(0));
        if (q == null) {
            return Backend.Reply.error(404, "问题不存在");
        }
        if (!isExpert(u)) {
            return Backend.Reply.error(403, "请先申请成为智客");
        }
        if (q.getString("asker_id").equals(u.id)) {
            return Backend.Reply.error(422, "不能回答自己的问题");
        }
        if (q.getBoolean("race") || !q.getString("state").equals("pending")) {
            return Backend.Reply.error(409, "该问题已被抢答");
        }
        q.put("answerer_id", u.id).put("race", true);
        u.answersCount++;
        return Backend.Reply.ok(new JSONObject().put("question", listJson(req.backend, q, u)));
    }

    /** Open free questions to any field, newest first: those nobody holds yet and those being answered. */
    static List<JSONObject> openFreeQuestions() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject q : questions.values()) {
            String state = q.getString("state");
            if (q.isNull("credits") && !q.optBoolean("p2p") && !q.getBoolean("privacy")
                    && (state.equals("pending") || state.equals("request_close"))) {
                list.add(0, q);
            }
        }
        return list;
    }

    /** GET recommendedQuestionsUrl [private_token] page: {total_pages, current_page, questions}. */
    static Backend.Reply recommended(Backend.Request req) throws Exception {
        User u = req.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject q : openFreeQuestions()) {
            rows.add(listJson(req.backend, q, u));
        }
        return Backend.Reply.ok(page(req, rows, "questions"));
    }

    /** One page (param "page", from 1) of rows under key: {total_pages, current_page, key: [...]}. */
    static JSONObject page(Backend.Request req, List<?> rows, String key) throws Exception {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(req.param("page")));
        } catch (NumberFormatException e) {
        }
        int total = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        return new JSONObject().put("total_pages", total).put("current_page", page)
                .put(key, new JSONArray(rows.subList(from, to)));
    }

    /** GET userStatsReloadUrl private_token: the user's counters and the open questions nobody holds. */
    static Backend.Reply stats(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Backend.Reply.error(401, "请先登录");
        }
        int unraced = 0;
        for (JSONObject q : openFreeQuestions()) {
            if (!q.getBoolean("race") && !q.getString("asker_id").equals(u.id)) {
                unraced++;
            }
        }
        JSONObject stat = new JSONObject().put("unrace_questions_count", unraced)
                .put("questions_count", u.questionsCount).put("answers_count", u.answersCount)
                .put("question_sales_count", u.questionSalesCount);
        return Backend.Reply.ok(new JSONObject().put("stat", stat));
    }

    /** All experts, in registration order. */
    static List<User> experts(Backend b) throws Exception {
        List<User> list = new ArrayList<>();
        for (User u : b.usersByPhone.values()) {
            if (isExpert(u)) {
                list.add(u);
            }
        }
        return list;
    }

    /** A user as a short JSON object: server_id, name, small_avatar_url. */
    static JSONObject userJson(User u) throws Exception {
        return new JSONObject().put("server_id", u.id).put("name", u.detail.optString("name"))
                .put("small_avatar_url", u.detail.optString("small_avatar_url"))
                .put("thumb_avatar_url", u.detail.optString("small_avatar_url"));
    }

    /** GET randomMentorUrl: three experts picked at random (fewer if there are fewer). */
    static Backend.Reply randomMentors(Backend.Request req) throws Exception {
        List<User> all = experts(req.backend);
        Collections.shuffle(all);
        JSONArray users = new JSONArray();
        for (User u : all.subList(0, Math.min(3, all.size()))) {
            users.put(userJson(u));
        }
        return Backend.Reply.ok(new JSONObject().put("users", users));
    }

    /** GET userSearchUrl page [skill_id | keyword]: experts of that field / with that name part. */
    static Backend.Reply searchMentors(Backend.Request req) throws Exception {
        String skill = req.param("skill_id").isEmpty() || req.param("skill_id").equals("0")
                ? null : skillName(req.param("skill_id"));
        String keyword = req.param("keyword").trim();
        List<JSONObject> rows = new ArrayList<>();
        for (User u : experts(req.backend)) {
            JSONArray skillList = u.detail.optJSONArray("skill_list");
            if (skill != null && (skillList == null || !skillList.toString().contains(JSONObject.quote(skill)))) {
                continue;
            }
            if (!keyword.isEmpty() && !u.detail.optString("name").contains(keyword)) {
                continue;
            }
            int answers = 0;
            int rated = 0;
            double scores = 0;
            for (JSONObject q : questions.values()) {
                if (q.getString("answerer_id").equals(u.id)) {
                    answers++;
                    if (!q.isNull("rate")) {
                        rated++;
                        scores += q.getJSONObject("rate").optDouble("score", 0);
                    }
                }
            }
            rows.add(userJson(u).put("skill_list", skillList == null ? new JSONArray() : skillList)
                    .put("answers_count", answers).put("headline", u.detail.optString("headline"))
                    .put("company_name", u.detail.optString("company_name"))
                    .put("average_score", rated == 0 ? 0 : scores / rated));
        }
        return Backend.Reply.ok(page(req, rows, "users"));
    }

    /** POST verificationsUrl: the user applies to be an expert; the application stays pending. */
    static Backend.Reply apply(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Backend.Reply.error(401, "请先登录");
        }
        if (isExpert(u)) {
            u.verification = "approved";
        } else if (!u.verification.equals("pending")) {
            u.verification = "pending";
            u.verificationMessage = "";
        }
        return Backend.Reply.created(new JSONObject().put("state", u.verification));
    }

    /**
     * GET users/{id}/questions/ask|answer [private_token] [state=resolved|24h] [page]: the questions
     * the user asked / answers, newest first. "24h" are the live ones (pending, request_close),
     * all of them when no page is asked for.
     * Others than the user see neither privacy questions nor, among the asked, anonymous ones.
     */
    static Backend.Reply userQuestions(Backend.Request req) throws Exception {
        User owner = req.backend.usersById.get(req.var(0));
        String role = req.var(1);
        if (owner == null) {
            return Backend.Reply.error(404, "用户不存在");
        }
        if (!role.equals("ask") && !role.equals("answer")) {
            return Backend.Reply.error(404, "no such call: " + req.path);
        }
        User viewer = req.user();
        boolean own = viewer == owner;
        String state = req.param("state");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject q : questions.values()) {
            String holder = q.getString(role.equals("ask") ? "asker_id" : "answerer_id");
            String s = q.getString("state");
            if (!holder.equals(owner.id)
                    || (state.equals("resolved") && !s.equals("resolved"))
                    || (state.equals("24h") && !s.equals("pending") && !s.equals("request_close"))
                    || (!own && (q.getBoolean("privacy") || (role.equals("ask") && q.getBoolean("anonymous"))))) {
                continue;
            }
            rows.add(0, listJson(req.backend, q, viewer));
        }
        if (state.equals("24h") && req.param("page").isEmpty()) {
            // the app asks for the live ones once, with no page: all of them
            return Backend.Reply.ok(new JSONObject().put("total_pages", 1).put("questions", new JSONArray(rows)));
        }
        return Backend.Reply.ok(page(req, rows, "questions"));
    }

    /**
     * A question as the app's lists read it: description, anonymous, privacy, race, state,
     * server_id, skill_id, skill_name, created_at, credits, score, talks_count, last_talk,
     * last_talk_type, asker {server_id, name, small_avatar_url}, asker_avatar, answerer (or null).
     */
    public static JSONObject listJson(Backend b, JSONObject q, User viewer) throws Exception {
        User asker = b.usersById.get(q.getString("asker_id"));
        User answerer = b.usersById.get(q.getString("answerer_id"));
        JSONArray talks = q.getJSONArray("talks");
        JSONObject last = talks.length() == 0 ? null : talks.getJSONObject(talks.length() - 1);
        Object score = q.isNull("rate") ? JSONObject.NULL : q.getJSONObject("rate").opt("score");
        return new JSONObject().put("server_id", q.getString("server_id"))
                .put("description", q.getString("description")).put("anonymous", q.getBoolean("anonymous"))
                .put("privacy", q.getBoolean("privacy")).put("race", q.getBoolean("race"))
                .put("state", q.getString("state")).put("skill_id", q.getString("skill_id"))
                .put("skill_name", q.get("skill_name")).put("created_at", q.getString("created_at"))
                .put("credits", q.get("credits")).put("score", score).put("talks_count", talks.length())
                .put("last_talk", last == null ? JSONObject.NULL : last.opt("content"))
                .put("last_talk_type", last == null ? JSONObject.NULL : last.opt("talk_type"))
                .put("asker", asker == null ? JSONObject.NULL : userJson(asker))
                .put("asker_avatar", asker == null ? "" : asker.detail.optString("small_avatar_url"))
                .put("answerer", answerer == null ? JSONObject.NULL : userJson(answerer));
    }

    /** The experts and open questions of qa-data, so the lists are not empty at the start. */
    static void seed(Backend b) throws Exception {
        JSONArray users = Backend.data("qa-data").getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject d = users.getJSONObject(i);
            User u = b.newUser(d.getString("phone"), d.getString("password"));
            JSONObject detail = d.getJSONObject("detail");
            for (java.util.Iterator<String> keys = detail.keys(); keys.hasNext(); ) {
                String key = keys.next();
                u.detail.put(key, detail.get(key));
            }
            JSONArray asked = d.optJSONArray("questions");
            for (int j = 0; asked != null && j < asked.length(); j++) {
                JSONObject a = asked.getJSONObject(j);
                newQuestion(b, u, a.getString("description")).put("skill_id", a.getString("skill_id"))
                        .put("skill_name", a.getString("skill_name"));
            }
        }
    }
}
