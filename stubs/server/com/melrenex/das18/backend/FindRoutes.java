/*
 * Part of the backend replacement (see Backend): the find tab and the square. Answered questions
 * (the square), question / expert / lunch search, organizations (find-data.json) with their
 * members, a question's talk history, and the QR scan of a certificate (licenses/{code}/agent).
 *
 * Reads QaRoutes.questions (question store), LunchRoutes.LUNCHES (lunch store) and
 * account-data "skills" (fields).
 *
 * STORES (other parts may read them):
 *   FindRoutes.organizations : Map<String id, JSONObject org> {id, name, description,
 *                              small_avatar_url, skill_id}, from find-data.json.
 *   FindRoutes.members       : Map<String org id, List<String user id>> (seeded by phone from
 *                              find-data; the experts of the organization).
 *   FindRoutes.joinRequests  : Map<String org id, List<String user id>>: scans of an
 *                              organization's certificate, waiting for review.
 *   FindRoutes.agentUsers    : Map<String user id, List<String user id>>: the users linked to an
 *                              expert by scanning his certificate (licenses/<his user id>);
 *                              User.agentUsersCount follows it.
 */
package com.melrenex.das18.backend;

import com.melrenex.das18.endpoints.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FindRoutes {

    public static final Map<String, JSONObject> organizations = new LinkedHashMap<>();
    public static final Map<String, List<String>> members = new LinkedHashMap<>();
    public static final Map<String, List<String>> joinRequests = new LinkedHashMap<>();
    public static final Map<String, List<String>> agentUsers = new LinkedHashMap<>();

    static void register(Backend b) {
        b.route("GET", ApiUrls.resolvedQuestionsUrl, FindRoutes::square);
        b.route("GET", ApiUrls.questionSearchUrl, FindRoutes::searchQuestions);
        b.route("GET", ApiUrls.userSearchByNameUrl, FindRoutes::searchUsers);
        b.route("GET", ApiUrls.organizationsUrl, FindRoutes::organizationPage);
        b.route("GET", ApiUrls.organizationListUrl, FindRoutes::fieldOrganizations);
        b.route("GET", ApiUrls.groupLunchesUrl, FindRoutes::lunchHosts);
        b.route("GET", ApiUrls.lunchSearchListUrl, FindRoutes::searchLunches);
        b.route("GET", ApiUrls.questionTalksHistoryUrl + "{}/talks/history", FindRoutes::talks);
        b.route("POST", ApiUrls.licenseUrl + "{}/agent", FindRoutes::scanLicense);
        try {
            seed(b);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void seed(Backend b) throws Exception {
        JSONArray orgs = Backend.data("find-data").getJSONArray("organizations");
        for (int i = 0; i < orgs.length(); i++) {
            JSONObject o = orgs.getJSONObject(i);
            List<String> ids = new ArrayList<>();
            JSONArray phones = o.getJSONArray("members");
            for (int j = 0; j < phones.length(); j++) {
                User u = b.usersByPhone.get(phones.getString(j));
                if (u != null) {
                    ids.add(u.id);
                }
            }
            o.remove("members");
            organizations.put(o.getString("id"), o);
            members.put(o.getString("id"), ids);
        }
    }

    /** A filter value that means "all": empty, "0" (全部) or "-1" (不选择). */
    private static boolean all(String value) {
        return value.isEmpty() || value.equals("0") || value.equals("-1");
    }

    /** Answered questions that anybody may read (resolved and not hidden), newest first. */
    private static List<JSONObject> publicAnswered() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject q : QaRoutes.questions.values()) {
            if (q.getString("state").equals("resolved") && !q.getBoolean("privacy")) {
                list.add(0, q);
            }
        }
        return list;
    }

    /** GET resolvedQuestionsUrl page: the square's answered questions. */
    static Backend.Reply square(Backend.Request req) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject q : publicAnswered()) {
            rows.add(QaRoutes.listJson(req.backend, q, req.user()));
        }
        return Backend.Reply.ok(QaRoutes.page(req, rows, "questions"));
    }

    /**
     * GET questionSearchUrl page [keyword] [skill_id] [organization_id]: answered questions whose
     * text holds the keyword, of that field, answered by a member of that organization.
     */
    static Backend.Reply searchQuestions(Backend.Request req) throws Exception {
        String keyword = req.param("keyword").trim().toLowerCase();
        String skill = req.param("skill_id");
        String orgId = req.param("organization_id");
        JSONObject org = all(orgId) ? null : organizations.get(orgId);
        if (!all(orgId) && org == null) {
            return Backend.Reply.error(404, "机构不存在");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject q : publicAnswered()) {
            if ((!keyword.isEmpty() && !q.getString("description").toLowerCase().contains(keyword))
                    || (!all(skill) && !q.getString("skill_id").equals(skill))
                    || (org != null && !members.get(orgId).contains(q.getString("answerer_id")))) {
                continue;
            }
            rows.add(QaRoutes.listJson(req.backend, q, req.user()));
        }
        JSONObject reply = QaRoutes.page(req, rows, "questions");
        if (org != null) {
            reply.put("organization", organizationJson(org));
        }
        return Backend.Reply.ok(reply);
    }

    /**
     * GET userSearchByNameUrl page [keyword] [skill_id] [organization_id]: experts (or the members
     * of the organization) whose name holds the keyword and who list that field.
     */
    static Backend.Reply searchUsers(Backend.Request req) throws Exception {
        String keyword = req.param("keyword").trim();
        String skill = all(req.param("skill_id")) ? null : QaRoutes.skillName(req.param("skill_id"));
        String orgId = req.param("organization_id");
        JSONObject org = all(orgId) ? null : organizations.get(orgId);
        if (!all(orgId) && org == null) {
            return Backend.Reply.error(404, "机构不存在");
        }
        List<User> users = new ArrayList<>();
        if (org != null) {
            for (String id : members.get(orgId)) {
                users.add(req.backend.usersById.get(id));
            }
        } else {
            users = QaRoutes.experts(req.backend);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (User u : users) {
            JSONArray skillList = u.detail.optJSONArray("skill_list");
            if ((skill != null && !contains(skillList, skill))
                    || (!keyword.isEmpty() && !u.detail.optString("name").contains(keyword))) {
                continue;
            }
            rows.add(userRow(u, skillList));
        }
        JSONObject reply = QaRoutes.page(req, rows, "users");
        if (org != null) {
            reply.put("organization", organizationJson(org));
        }
        return Backend.Reply.ok(reply);
    }

    private static boolean contains(JSONArray list, String value) throws Exception {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** An expert row: his answers and the average score of the rated ones. */
    private static JSONObject userRow(User u, JSONArray skillList) throws Exception {
        int answers = 0;
        int rated = 0;
        double scores = 0;
        for (JSONObject q : QaRoutes.questions.values()) {
            if (q.getString("answerer_id").equals(u.id)) {
                answers++;
                if (!q.isNull("rate")) {
                    rated++;
                    scores += q.getJSONObject("rate").optDouble("score", 0);
                }
            }
        }
        return QaRoutes.userJson(u).put("skill_list", skillList == null ? new JSONArray() : skillList)
                .put("answers_count", answers).put("headline", u.detail.optString("headline"))
                .put("company_name", u.detail.optString("company_name"))
                .put("average_score", rated == 0 ? "0.0" : String.format(java.util.Locale.US, "%.1f", scores / rated));
    }

    /** The organization header of its page. */
    private static JSONObject organizationJson(JSONObject org) throws Exception {
        String skillName = QaRoutes.skillName(org.getString("skill_id"));
        return new JSONObject().put("id", org.getString("id")).put("name", org.getString("name"))
                .put("description", org.getString("description"))
                .put("small_avatar_url", org.getString("small_avatar_url"))
                .put("skill_name", skillName == null ? "" : skillName)
                .put("agent_user_count", members.get(org.getString("id")).size());
    }

    /**
     * GET organizationsUrl [page]: the organizations, a page at a time; without a page all of
     * them at once (the institution picker).
     */
    static Backend.Reply organizationPage(Backend.Request req) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject org : organizations.values()) {
            rows.add(organizationJson(org));
        }
        if (req.param("page").isEmpty()) {
            return Backend.Reply.ok(new JSONObject().put("total_pages", 1).put("current_page", 1)
                    .put("organizations", new JSONArray(rows)));
        }
        return Backend.Reply.ok(QaRoutes.page(req, rows, "organizations"));
    }

    /** GET organizationListUrl page [skill_id]: the organizations of a field, with their answers. */
    static Backend.Reply fieldOrganizations(Backend.Request req) throws Exception {
        String skill = req.param("skill_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject org : organizations.values()) {
            if (!all(skill) && !org.getString("skill_id").equals(skill)) {
                continue;
            }
            int answered = 0;
            for (JSONObject q : publicAnswered()) {
                if (members.get(org.getString("id")).contains(q.getString("answerer_id"))) {
                    answered++;
                }
            }
            rows.add(organizationJson(org).put("total_questions_count", answered));
        }
        return Backend.Reply.ok(QaRoutes.page(req, rows, "organizations"));
    }

    /** Lunches still for sale, in publishing order. */
    private static List<LunchRoutes.Lunch> lunchesForSale() throws Exception {
        LunchRoutes.refresh();
        List<LunchRoutes.Lunch> list = new ArrayList<>();
        for (LunchRoutes.Lunch l : LunchRoutes.LUNCHES.values()) {
            if (l.state.equals("pending")) {
                list.add(l);
            }
        }
        return list;
    }

    /**
     * GET groupLunchesUrl page: the experts with lunches for sale, each with his earliest date and
     * how many he offers.
     */
    static Backend.Reply lunchHosts(Backend.Request req) throws Exception {
        Map<User, JSONObject> hosts = new LinkedHashMap<>();
        for (LunchRoutes.Lunch l : lunchesForSale()) {
            JSONObject row = hosts.get(l.owner);
            if (row == null) {
                row = new JSONObject().put("title", l.title()).put("start_date", l.startDate)
                        .put("user_id", l.owner.id)
                        .put("small_avatar_url", l.owner.detail.optString("small_avatar_url"))
                        .put("lunches_count", 0);
                hosts.put(l.owner, row);
            }
            row.put("lunches_count", row.getInt("lunches_count") + 1);
            if (l.startDate.compareTo(row.getString("start_date")) < 0) {
                row.put("start_date", l.startDate);
            }
        }
        return Backend.Reply.ok(QaRoutes.page(req, new ArrayList<>(hosts.values()), "users"));
    }

    /** GET lunchSearchListUrl page keyword: lunches for sale of experts whose name holds the keyword. */
    static Backend.Reply searchLunches(Backend.Request req) throws Exception {
        String keyword = req.param("keyword").trim();
        if (keyword.isEmpty()) {
            return Backend.Reply.error(400, "请输入智客的昵称");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (LunchRoutes.Lunch l : lunchesForSale()) {
            if (l.owner.detail.optString("name").contains(keyword)) {
                rows.add(l.listJson());
            }
        }
        return Backend.Reply.ok(QaRoutes.page(req, rows, "lunches"));
    }

    /**
     * GET questionTalksHistoryUrl {id}/talks/history page: a question's talks, oldest first, ten a page
     * (at least one page). filter_content is what others than the two speakers see: the text with
     * phone numbers and other long digit runs masked.
     */
    static Backend.Reply talks(Backend.Request req) throws Exception {
        JSONObject q = QaRoutes.question(req.var(0));
        if (q == null) {
            return Backend.Reply.error(404, "问题不存在");
        }
        JSONArray talks = q.getJSONArray("talks");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < talks.length(); i++) {
            JSONObject t = talks.getJSONObject(i);
            User sender = req.backend.usersById.get(t.getString("sender_id"));
            String content = t.getString("content");
            rows.add(new JSONObject().put("server_id", t.opt("server_id")).put("content", content)
                    .put("filter_content", content.replaceAll("\\d{7,}", "********"))
                    .put("sender_id", t.getString("sender_id")).put("receiver_id", t.getString("receiver_id"))
                    .put("sender_name", sender == null ? "" : sender.detail.optString("name"))
                    .put("sender_avatar", sender == null ? "" : sender.detail.optString("small_avatar_url"))
                    .put("talk_type", t.optString("talk_type")).put("created_at", t.opt("created_at")));
        }
        JSONObject page = QaRoutes.page(req, rows, "talks");
        if (page.getInt("total_pages") == 0) {
            page.put("total_pages", 1);
        }
        return Backend.Reply.ok(page);
    }

    /**
     * POST licenseUrl {code}/agent private_token: the scanning user links himself to the owner of
     * a certificate. An expert's certificate (code = his user id) links at once and answers his
     * id as agent_id; an organization's certificate (code = its id) files a request to join it.
     */
    static Backend.Reply scanLicense(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Backend.Reply.error(401, "请先登录");
        }
        String code = req.var(0);
        if (organizations.containsKey(code)) {
            if (members.get(code).contains(u.id)) {
                return Backend.Reply.error(400, "你已经是该机构的成员");
            }
            List<String> waiting = joinRequests.get(code);
            if (waiting == null) {
                waiting = new ArrayList<>();
                joinRequests.put(code, waiting);
            }
            if (!waiting.contains(u.id)) {
                waiting.add(u.id);
            }
            return Backend.Reply.created(new JSONObject().put("detail", "入驻请求已提交"));
        }
        User owner = req.backend.usersById.get(code);
        if (owner == null) {
            return Backend.Reply.error(404, "证书不存在");
        }
        if (owner == u) {
            return Backend.Reply.error(400, "不能扫描自己的证书");
        }
        List<String> linked = agentUsers.get(owner.id);
        if (linked == null) {
            linked = new ArrayList<>();
            agentUsers.put(owner.id, linked);
        }
        String detail = "你已关联该智客";
        if (!linked.contains(u.id)) {
            linked.add(u.id);
            owner.agentUsersCount = linked.size();
            detail = "证书扫描成功";
        }
        return Backend.Reply.created(new JSONObject().put("agent_id", owner.id).put("detail", detail));
    }
}
