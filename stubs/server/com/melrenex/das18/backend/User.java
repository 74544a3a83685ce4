/*
 * Part of the backend replacement (see Backend): one account, with its profile and money.
 */
package com.melrenex.das18.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

public class User {
    public final String id;
    public String phone;
    public String password;
    public final String token = UUID.randomUUID().toString().replace("-", "");
    /** Profile fields as the app reads them from "detail". */
    public final JSONObject detail = new JSONObject();
    /** Account fields as the app reads them from "private" (money in credits). */
    public double availableCredits;
    public double lockedCredits;
    public double totalIncome;
    public boolean noviceTask = true;
    public String identification = "";
    public String realName = "";
    public String verification = "";
    public String verificationMessage = "";
    public String withdrawPassword = "";
    public int agentUsersCount;
    public int questionsCount;
    public int answersCount;
    public int questionSalesCount;
    /** The last uploaded avatar image (profileUpdateUrl "avatar"), or null. */
    public byte[] avatar;

    User(String id, String phone, String password) {
        this.id = id;
        this.phone = phone;
        this.password = password;
        try {
            detail.put("server_id", id).put("uuid", UUID.randomUUID().toString()).put("name", "")
                    .put("gender", "0").put("province", "").put("city", "").put("company_size", "")
                    .put("company_name", "").put("bio", "").put("industry_list", new JSONArray())
                    .put("career_year", JSONObject.NULL).put("headline", "").put("skill_list", new JSONArray())
                    .put("question_credits", "0").put("free_time", "").put("level", "0")
                    .put("small_avatar_url", "").put("careers", new JSONArray());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The login / reload answer: detail, stat and private side by side. */
    public JSONObject toJson() throws Exception {
        JSONObject stat = new JSONObject().put("question_sales_count", questionSalesCount)
                .put("questions_count", questionsCount).put("answers_count", answersCount);
        return new JSONObject().put("detail", detail).put("stat", stat).put("private", privateJson());
    }

    public JSONObject privateJson() throws Exception {
        return new JSONObject().put("available_credits", money(availableCredits))
                .put("locked_credits", money(lockedCredits))
                .put("remaining_credits", money(availableCredits - lockedCredits))
                .put("total_income", money(totalIncome)).put("novice_task", noviceTask)
                .put("phone", phone).put("private_token", token).put("mobile_alias", "alias_" + id)
                .put("agent_users_count", agentUsersCount).put("identification", identification)
                .put("real_name", realName).put("lunch_price", money(LunchRoutes.lunchPrice(this)))
                .put("lunch_orders_count", LunchRoutes.ordersCount(this)).put("proportion", "0.8")
                .put("withdraw_password", withdrawPassword.isEmpty() ? "false" : "true")
                .put("verification", verification).put("verification_message", verificationMessage);
    }

    public static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }
}
