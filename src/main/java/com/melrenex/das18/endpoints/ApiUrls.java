package com.melrenex.das18.endpoints;

/**
 * Server addresses. The base comes from the system property "das18.baseUrl" (default
 * "https://api.reward-app.example"); the API lives under base + "/api/v1/". Callers append ids,
 * suffixes and queries directly, so each constant ends the way its callers expect: "/" before an
 * id, "?" before a bare "private_token=" or "page=", nothing before "?..." or "/...". No two
 * calls of the same method share a path shape where a literal segment could be taken for an id
 * (hence "search/users" rather than "users/search").
 */
public class ApiUrls {

    public static String baseUrl = System.getProperty("das18.baseUrl",
            "https://api.reward-app.example");
    public static String apiUrl = baseUrl + "/api/v1/";
    /** + "phones/{phone}.json?..." */
    public static String apiPathUrl = apiUrl;
    /** + "users/{id}/customers?page=" */
    public static String apiBasePathUrl = apiUrl;

    // ---- sharing ----

    public static String sharePackage = "com.umeng.share";
    public static String wechatAppId = "wx0000000000000000";
    public static String wechatAppSecret = "00000000000000000000000000000000";

    // ---- web pages ----

    /** The user agreement page. */
    public static String tofuUrl = baseUrl + "/protocol";
    /** + "version=v1.2" */
    public static String aboutUrl = baseUrl + "/about?";
    /** + qrcode id */
    public static String qrcodesUrl = baseUrl + "/qrcodes/";
    /** + licence id */
    public static String licensesUrl = baseUrl + "/licenses/";

    // ---- login, registration, current user ----

    public static String sessionUrl = apiUrl + "session";
    /** + "private_token=" */
    public static String userReloadUrl = apiUrl + "user?";
    /** + "private_token=" */
    public static String privateReloadUrl = apiUrl + "user/private?";
    /** + "private_token=" */
    public static String userStatsReloadUrl = apiUrl + "user/stats?";
    /** + "private_token=" */
    public static String userStatsReloadJsonUrl = apiUrl + "user/stats.json?";
    /** + "?private_token=" */
    public static String appReportUrl = apiUrl + "app_reports";
    public static String phonesUrl = apiUrl + "phones";
    public static String resendCodeUrl = apiUrl + "phones/resend";
    /** + phone + "/verify.json" */
    public static String phoneUrl = apiUrl + "phones/";
    public static String registerUrl = apiUrl + "users";
    public static String passwordResetUrl = apiUrl + "password_resets";
    /** + "?private_token=" (PUT old_password, new_password) */
    public static String passwordUrl = apiUrl + "user/password";
    public static String profileUpdateUrl = apiUrl + "user/profile";
    public static String bindPhoneUrl = apiUrl + "user/phone";
    /** + "?private_token=" (GET) */
    public static String careersReloadUrl = apiUrl + "user/careers";
    /** + "?private_token=" (POST) */
    public static String careersUrl = apiUrl + "user/careers";
    /** + id + "?private_token=" (PUT) */
    public static String careerUrl = apiUrl + "user/careers/";
    /** + id + "/delete?private_token=" */
    public static String careerDetailUrl = apiUrl + "user/careers/";
    public static String identificationsUrl = apiUrl + "identifications";
    /** + "?private_token=" */
    public static String verificationsUrl = apiUrl + "verifications";
    public static String feedbacksUrl = apiUrl + "feedbacks";
    /** version param */
    public static String androidAppsUrl = apiUrl + "android_apps";

    // ---- users ----

    /** + id */
    public static String exploreUsersUrl = apiUrl + "users/";
    /** + uid + "/questions/answer?state=resolved&page=" */
    public static String usersUrl = apiUrl + "users/";
    /** + uid + "/received_rates?" or "/sent_rates?" */
    public static String userPathUrl = apiUrl + "users/";
    /** + uid + "/lunches?page=" */
    public static String userPrefixUrl = apiUrl + "users/";
    /** + "?page=" [+ "&keyword=" + "&skill_id=" + "&organization_id="] */
    public static String userSearchByNameUrl = apiUrl + "search/users";
    /** + "page=" [+ "&skill_id=" | "&keyword="] */
    public static String userSearchUrl = apiUrl + "mentors?";
    public static String randomMentorUrl = apiUrl + "mentors/random";

    // ---- skills and organisations ----

    public static String topSkillsUrl = apiUrl + "skills/top";
    /** as is, or + "?page=" */
    public static String organizationsUrl = apiUrl + "organizations";
    /** + "?page=" [+ "&skill_id="] */
    public static String organizationListUrl = apiUrl + "organizations/list";

    // ---- questions ----

    /** POST a new question; + "/" + id + "/alloc" */
    public static String questionsUrl = apiUrl + "questions";
    public static String p2pQuestionsUrl = apiUrl + "p2p_questions";
    /** + id [+ "?private_token="] */
    public static String questionPathUrl = apiUrl + "questions/";
    /** + id + "/talks/history?page=" */
    public static String questionTalksHistoryUrl = apiUrl + "questions/";
    /** + id [+ "?private_token="], or + id + "/release?" */
    public static String questionDetailUrl = apiUrl + "questions/";
    /** + id + "/talks?last_talk_id=" */
    public static String questionAnswersUrl = apiUrl + "questions/";
    /** + id + "/talks.json?" */
    public static String questionCommentsUrl = apiUrl + "questions/";
    /** + id (PUT) */
    public static String questionEditUrl = apiUrl + "questions/";
    /** + id + "/set_credits" */
    public static String questionDeleteUrl = apiUrl + "questions/";
    /** + id + "/resolve?" */
    public static String questionFollowUrl = apiUrl + "questions/";
    /** + id + "/request_close?" or "/cancel_close?" */
    public static String questionVotesUrl = apiUrl + "questions/";
    /** + id + "/report?" */
    public static String questionReportUrl = apiUrl + "questions/";
    /** + id + "/reject" */
    public static String questionShareUrl = apiUrl + "questions/";
    /** + "?page=" [+ "&keyword=" + "&skill_id=" + "&organization_id="] */
    public static String questionSearchUrl = apiUrl + "search/questions";
    /** + "page=" */
    public static String resolvedQuestionsUrl = apiUrl + "resolved_questions?";
    /** [+ "private_token=...&"] + "page=" */
    public static String recommendedQuestionsUrl = apiUrl + "recommended_questions?";
    /** + "/" + id + "?private_token=" */
    public static String talksUrl = apiUrl + "talks";
    /** + "?private_token=" */
    public static String giftsUrl = apiUrl + "gifts";
    /** + type + "/give.json" */
    public static String giftUrl = apiUrl + "gifts/";

    // ---- quick replies ----

    /** + "private_token=" */
    public static String quickRepliesUrl = apiUrl + "quick_replies?";
    /** POST a new one */
    public static String quickRepliesListUrl = apiUrl + "quick_replies";
    /** + id + "?private_token=...&content=" (PUT) */
    public static String quickReplyItemUrl = apiUrl + "quick_replies/";
    /** + id + "/delete?private_token=" */
    public static String quickReplyUrl = apiUrl + "quick_replies/";
    /** + "private_token=...&ids=" */
    public static String quickRepliesBulkDeleteUrl = apiUrl + "quick_replies/delete?";
    /** [+ "skill_id=...&"] + "private_token=" */
    public static String questionHelpersUrl = apiUrl + "quick_replies/helpers?";

    // ---- lunches ----

    /** + "?page=" */
    public static String groupLunchesUrl = apiUrl + "lunches";
    /** + "?page=...&keyword=" */
    public static String lunchSearchListUrl = apiUrl + "search/lunches";
    /** POST a new lunch */
    public static String lunchesJsonUrl = apiUrl + "lunches";
    /** + id (GET) */
    public static String lunchUrl = apiUrl + "lunches/";
    /** + id (PUT) */
    public static String lunchDetailUrl = apiUrl + "lunches/";
    /** + id + "/delete" */
    public static String lunchItemUrl = apiUrl + "lunches/";
    /** + id + "/book?private_token=" */
    public static String lunchSubUrl = apiUrl + "lunches/";
    /** + id + "/questions" (PUT) */
    public static String LUNCHES = apiUrl + "lunches/";
    /** + "?private_token=...&page=" [+ "&state="]: the user's own lunches */
    public static String lunchesUrl = apiUrl + "user/lunches";
    /** + "?private_token=...&page=" [+ "&state="]: the user's bookings */
    public static String LUNCH_ORDERS = apiUrl + "user/bookings";
    /** + id + "?private_token=" */
    public static String lunchBookingUrl = apiUrl + "bookings/";
    /** + id + "/cancel" */
    public static String lunchBookingsUrl = apiUrl + "bookings/";

    // ---- money and licences ----

    /** + "?private_token=" [+ "&outgoing="] + "&page=" */
    public static String transactionsUrl = apiUrl + "transactions";
    /** Alipay order */
    public static String ordersUrl = apiUrl + "orders";
    public static String unionpayOrderUrl = apiUrl + "orders/unionpay";
    public static String banksUrl = apiUrl + "banks";
    /** + "private_token=" */
    public static String userBanksUrl = apiUrl + "user/banks?";
    public static String addBankCardUrl = apiUrl + "user/banks";
    public static String withdrawPasswordUrl = apiUrl + "user/withdraw_password";
    public static String withdrawDepositUrl = apiUrl + "withdrawals";
    /** PUT question_credits or free_time */
    public static String paymentUrl = apiUrl + "user/payment";
    /** + id + "/users?private_token=" */
    public static String licenseDetailUrl = apiUrl + "licenses/";
    /** + code + "/agent?private_token=" */
    public static String licenseUrl = apiUrl + "licenses/";
}
