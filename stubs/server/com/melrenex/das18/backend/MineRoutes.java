/*
 * Part of the backend replacement (see Backend): the Mine tab's calls.
 *
 *   GET  exploreUsersUrl{id}            [private_token] -> a user's card: careers[] (years as strings,
 *                                        "0" = open), detail (profile + average_score, lunches, counts),
 *                                        stat (counts, hidden counts, question_sales_count)
 *   GET  careersReloadUrl               private_token -> {careers: [{server_id, company, headline,
 *                                        start_year, end_year (0 = now), years}]}
 *   POST careersUrl                     private_token, company, headline, start_year, end_year -> 201
 *   PUT  careerUrl{id}                  private_token, any of those fields -> the career
 *   POST careerDetailUrl{id}/delete     private_token -> {detail}
 *   POST identificationsUrl             private_token, real_name, id_card_no (18), id_card_front,
 *                                        id_card_back (Base64 images) -> 201, identification "pending"
 *   GET  licenseDetailUrl{id}/users     private_token (of user id), page -> the users linked to that
 *                                        user's certificate (FindRoutes.agentUsers)
 *   GET  userPathUrl{id}/received_rates [private_token], page -> rates of the questions he answered
 *   GET  userPathUrl{id}/sent_rates     page -> rates he gave as asker
 *   POST feedbacksUrl                   private_token, body (1-200), email (optional), app_version,
 *                                        app_platform -> 201, kept in feedbacks
 *   POST bindPhoneUrl                   private_token, phone (new, not registered) -> issues an SMS code
 *   PUT  apiPathUrl phones/{phone}.json private_token, code -> the phone becomes the login name
 *   PUT  passwordUrl                    private_token, old_password, new_password (6-20) -> {token}
 * Careers live in User.detail "careers", which the login / reload answers carry too.
 */
package com.melrenex.das18.backend;

import com.melrenex.das18.backend.Backend.Reply;
import com.melrenex.das18.backend.Backend.Request;
import com.melrenex.das18.endpoints.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MineRoutes {

    /** The feedback received, oldest first: {user_id, body, email, app_version, app_platform}. */
    public static final List<JSONObject> feedbacks = new ArrayList<>();

    static void register(Backend b) {
        b.route("GET", ApiUrls.exploreUsersUrl + "{}", MineRoutes::card);
        b.route("GET", ApiUrls.careersReloadUrl, MineRoutes::careers);
        b.route("POST", ApiUrls.careersUrl, MineRoutes::addCareer);
        b.route("PUT", ApiUrls.careerUrl + "{}", MineRoutes::updateCareer);
        b.route("POST", ApiUrls.careerDetailUrl + "{}/delete", MineRoutes::deleteCareer);
        b.route("POST", ApiUrls.identificationsUrl, MineRoutes::identify);
        b.route("GET", ApiUrls.licenseDetailUrl + "{}/users", MineRoutes::agentUsers);
        b.route("GET", ApiUrls.userPathUrl + "{}/received_rates", req -> rates(req, true));
        b.route("GET", ApiUrls.userPathUrl + "{}/sent_rates", req -> rates(req, false));
        b.route("POST", ApiUrls.feedbacksUrl, MineRoutes::feedback);
        b.route("POST", ApiUrls.bindPhoneUrl, MineRoutes::sendPhoneCode);
        b.route("PUT", ApiUrls.apiPathUrl + "phones/{}", MineRoutes::changePhone);
        b.route("PUT", ApiUrls.passwordUrl, MineRoutes::changePassword);
    }

    // ---- business card ----

    /** GET users/{id}: the card of a user as its viewer may see it. */
    static Reply card(Request req) throws Exception {
        User u = req.backend.usersById.get(req.var(0));
        if (u == null) {
            return Reply.error(404, "用户不存在");
        }
        boolean own = req.user() == u;
        int asked = 0, askedHidden = 0, answered = 0, answeredHidden = 0, rated = 0;
        double scores = 0;
        for (JSONObject q : QaRoutes.questions.values()) {
            if (!q.getString("state").equals("resolved")) {
                continue;
            }
            boolean privacy = q.getBoolean("privacy");
            if (q.getString("asker_id").equals(u.id)) {
                if (!own && (privacy || q.getBoolean("anonymous"))) {
                    askedHidden++;
                } else {
                    asked++;
                }
            }
            if (q.getString("answerer_id").equals(u.id)) {
                if (!own && privacy) {
                    answeredHidden++;
                } else {
                    answered++;
                }
                if (!q.isNull("rate")) {
                    rated++;
                    scores += q.getJSONObject("rate").optDouble("score", 0);
                }
            }
        }
        int lunches = 0;
        for (LunchRoutes.Lunch l : LunchRoutes.LUNCHES.values()) {
            if (l.owner == u && l.state.equals("pending")) {
                lunches++;
            }
        }
        JSONObject detail = new JSONObject(u.detail.toString())
                .put("average_score", rated == 0 ? "null" : String.valueOf(scores / rated))
                .put("real_name", own ? u.realName : "")
                .put("medium_avatar_url", u.detail.optString("small_avatar_url"))
                .put("lunches", lunches).put("questions_count", asked).put("answers_count", answered);
        JSONObject stat = new JSONObject().put("questions_count", asked).put("answers_count", answered)
                .put("anonymous_questions_count", askedHidden).put("private_questions_count", answeredHidden)
                .put("question_sales_count", u.questionSalesCount);
        JSONArray careers = new JSONArray();
        JSONArray stored = u.detail.getJSONArray("careers");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject c = stored.getJSONObject(i);
            careers.put(new JSONObject().put("company", c.getString("company")).put("headline", c.getString("headline"))
                    .put("start_year", String.valueOf(c.getInt("start_year")))
                    .put("end_year", String.valueOf(c.getInt("end_year"))));
        }
        return Reply.ok(new JSONObject().put("detail", detail).put("stat", stat).put("careers", careers));
    }

    // ---- careers ----

    static Reply careers(Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        return Reply.ok(new JSONObject().put("careers", u.detail.getJSONArray("careers")));
    }

    static Reply addCareer(Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        JSONObject career = new JSONObject().put("server_id", String.valueOf(req.backend.newId()));
        String error = fillCareer(req, career, true);
        if (error != null) {
            return Reply.error(400, error);
        }
        u.detail.getJSONArray("careers").put(career);
        return Reply.created(new JSONObject().put("career", career));
    }

    static Reply updateCareer(Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        JSONObject career = findCareer(u, req.var(0));
        if (career == null) {
            return Reply.error(404, "该工作经历不存在");
        }
        JSONObject changed = new JSONObject(career.toString());
        String error = fillCareer(req, changed, false);
        if (error != null) {
            return Reply.error(400, error);
        }
        for (String key : new String[]{"company", "headline", "start_year", "end_year", "years"}) {
            career.put(key, changed.get(key));
        }
        return Reply.ok(new JSONObject().put("career", career));
    }

    static Reply deleteCareer(Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        JSONArray careers = u.detail.getJSONArray("careers");
        for (int i = 0; i < careers.length(); i++) {
            if (careers.getJSONObject(i).getString("server_id").equals(req.var(0))) {
                careers.remove(i);
                return Reply.ok(Backend.obj("detail", "删除成功"));
            }
        }
        return Reply.error(404, "该工作经历不存在");
    }

    private static JSONObject findCareer(User u, String id) throws Exception {
        JSONArray careers = u.detail.getJSONArray("careers");
        for (int i = 0; i < careers.length(); i++) {
            if (careers.getJSONObject(i).getString("server_id").equals(id)) {
                return careers.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Copies the sent fields into career (all of them required when adding) and checks them:
     * company and headline not blank, years as numbers, end year 0 (now) or not before the start.
     * Returns the refusal, or null.
     */
    private static String fillCareer(Request req, JSONObject career, boolean all) throws Exception {
        for (String key : new String[]{"company", "headline"}) {
            if (all || req.params.containsKey(key)) {
                String value = req.param(key).trim();
                if (value.isEmpty()) {
                    return key.equals("company") ? "请填写公司名称" : "请填写职位";
                }
                career.put(key, value);
            }
        }
        for (String key : new String[]{"start_year", "end_year"}) {
            if (all || req.params.containsKey(key)) {
                try {
                    career.put(key, Integer.parseInt(req.param(key).trim()));
                } catch (NumberFormatException e) {
                    return "请选择起止年份";
                }
            }
        }
        int start = career.getInt("start_year");
        int end = career.getInt("end_year");
        if (start <= 0 || (end != 0 && end < start)) {
            return "开始年份不能晚于结束年份";
        }
        career.put("years", start + "-" + (end == 0 ? "至今" : String.valueOf(end)));
        return null;
    }

    // ---- real-name verification ----

    static Reply identify(Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        if (u.identification.equals("pending") || u.identification.equals("approved")) {
            return Reply.error(422, u.identification.equals("pending") ? "实名认证正在审核中" : "已通过实名认证");
        }
        String name = req.param("real_name").trim();
        String number = req.param("id_card_no").trim();
        if (name.isEmpty()) {
            return Reply.error(400, "请填写真实姓名");
        }
        if (!number.matches("\\d{17}[\\dXx]")) {
            return Reply.error(400, "请输入有效身份证号码");
        }
        if (req.param("id_card_front").isEmpty() || req.param("id_card_back").isEmpty()) {
            return Reply.error(400, "请上传身份证正反面照片");
        }
        u.realName = name;
        u.identification = "pending";
        return Reply.created(new JSONObject().put("identification", u.identification).put("real_name", name));
    }

    // ---- certificate users ----

    static Reply agentUsers(Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        if (!u.id.equals(req.var(0))) {
            return Reply.error(403, "只能查看自己的关联用户");
        }
        List<JSONObject> rows = new ArrayList<>();
        List<String> linked = FindRoutes.agentUsers.get(u.id);
        for (int i = 0; linked != null && i < linked.size(); i++) {
            User a = req.backend.usersById.get(linked.get(i));
            rows.add(QaRoutes.userJson(a).put("skill_list", a.detail.getJSONArray("skill_list"))
                    .put("headline", a.detail.optString("headline"))
                    .put("company_name", a.detail.optString("company_name")));
        }
        return Reply.ok(QaRoutes.page(req, rows, "users"));
    }

    // ---- comments ----

    /**
     * The rates given on resolved questions: received = of the questions the user answered,
     * sent = of those he asked. Other viewers see no private question; an anonymous asker's
     * avatar and id are left out of a received rate.
     */
    static Reply rates(Request req, boolean received) throws Exception {
        User u = req.backend.usersById.get(req.var(0));
        if (u == null) {
            return Reply.error(404, "用户不存在");
        }
        boolean own = req.user() == u;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject q : QaRoutes.questions.values()) {
            if (q.isNull("rate") || !q.getString(received ? "answerer_id" : "asker_id").equals(u.id)
                    || (!own && q.getBoolean("privacy"))) {
                continue;
            }
            JSONObject rate = q.getJSONObject("rate");
            User rater = req.backend.usersById.get(q.getString("asker_id"));
            boolean hidden = received && q.getBoolean("anonymous");
            rows.add(0, new JSONObject().put("question_id", q.getString("server_id"))
                    .put("question_description", q.getString("description"))
                    .put("question_credits", q.get("credits")).put("question_anonymous", q.getBoolean("anonymous"))
                    .put("privacy", q.getBoolean("privacy")).put("score", rate.getString("score"))
                    .put("content", rate.optString("content"))
                    .put("created_at", rate.optString("created_at", q.getString("created_at")))
                    .put("rater_id", hidden || rater == null ? "" : rater.id)
                    .put("rater_avatar", hidden || rater == null ? "" : rater.detail.optString("small_avatar_url")));
        }
        return Reply.ok(QaRoutes.page(req, rows, "rates"));
    }

    // ---- settings ----

    static Reply feedback(Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        String body = req.param("body").trim();
        String email = req.param("email").trim();
        if (body.isEmpty() || body.length() > 200) {
            return Reply.error(400, "反馈内容为1至200字");
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.error(400, "请输入正确的邮箱地址");
        }
        JSONObject f = new JSONObject().put("user_id", u.id).put("body", body).put("email", email)
                .put("app_version", req.param("app_version")).put("app_platform", req.param("app_platform"));
        feedbacks.add(f);
        return Reply.created(f);
    }

    static Reply sendPhoneCode(Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        String phone = req.param("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            return Reply.error(400, "手机号格式不正确");
        }
        if (req.backend.usersByPhone.containsKey(phone)) {
            return Reply.error(400, "该手机号已注册");
        }
        return AccountRoutes.sendCode(req, false);
    }

    /** PUT phones/{phone}.json: binds the new phone once its code matches. */
    static Reply changePhone(Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        String file = URLDecoder.decode(req.var(0), "UTF-8");
        if (!file.endsWith(".json")) {
            return Reply.error(404, "no such call: " + req.path);
        }
        String phone = file.substring(0, file.length() - 5).trim();
        if (req.backend.usersByPhone.containsKey(phone)) {
            return Reply.error(400, "该手机号已注册");
        }
        if (!AccountRoutes.codeMatches(req, phone)) {
            return Reply.error(400, "验证码错误");
        }
        req.backend.smsCodes.remove(phone);
        req.backend.usersByPhone.remove(u.phone);
        u.phone = phone;
        req.backend.usersByPhone.put(phone, u);
        return Reply.ok(new JSONObject().put("phone", phone));
    }

    static Reply changePassword(Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        if (!u.password.equals(req.param("old_password"))) {
            return Reply.error(400, "旧密码错误");
        }
        String password = req.param("new_password");
        if (password.length() < 6 || password.length() > 20) {
            return Reply.error(400, "密码长度为6至20位");
        }
        u.password = password;
        return Reply.ok(new JSONObject().put("token", u.token));
    }
}
