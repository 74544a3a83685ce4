/*
 * Runs session login and keeps the signed-in user's profile cached. Three entry points (login with
 * given credentials, login with stored credentials, and login with a listener) share one static
 * loginState guard and post the same form to ApiUrls.sessionUrl, each with its own response
 * handler. Those handlers reset the guard and pass the body to handleLoginResponse.
 * handleLoginResponse fills a UserInfo, saves it through UserPrefs and, when credentials are to be
 * kept, stores them and calls bindPushAlias. Progress is reported as empty messages on the Handler
 * last given to a login call or setHandler.
 */
package com.melrenex.das18.ui.load.login;

import android.content.Context;
import android.os.Handler;
import android.text.format.Time;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.wqa.wise.loader.QuestionLoader;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager{
    /**
     * Used for preferences, resources and JPush. getInstance keeps the first context it receives,
     * so a caller must use setContext to replace it.
     */
    public Context context;
    public String userName;

    /**
     * These are the "what" values sent to the handler: 201 through 207 for login and alias
     * outcomes, and 520 after a user profile has been saved.
     */
    public static final int MSG_LOGIN_OK = 201;
    public static final int MSG_LOGIN_FAILED = 202;
    public static final int MSG_SERVER_ERROR = 203;
    public static final int MSG_PARSE_ERROR = 204;
    public static final int MSG_JSON_ERROR = 205;
    public static final int MSG_NO_CREDENTIALS = 206;
    public static final int MSG_ALIAS_SET = 207;
    public static final int MSG_USER_LOADED = 520;

    /**
     * The value -1 means idle and 1 means a session request is in flight. Each login entry point
     * proceeds only while the value is at most 0, and every session response handler sets it back
     * to -1. The field is static, so the guard is shared even across separately built instances.
     */
    public static int loginState = -1;

    /**
     * Filled from UserPrefs by the two saved-credential logins and read again by their callbacks
     * when the reply arrives. login leaves them untouched.
     */
    String loginName = null;
    String password = null;
    /**
     * Set by bindPushAlias, and read by AliasRetryTask when a registration is retried.
     */
    String alias;
    /**
     * Loaded as a side effect of hasPrivateToken, which reportAppChannel relies on to build its
     * URL.
     */
    private String privateToken = null;

    /**
     * The target for all status messages. Each login entry point replaces it, and bindPushAlias
     * dereferences it, so a handler must be set before an alias is bound.
     */
    Handler handler;
    /**
     * One callback instance serves every alias registration this manager starts.
     */
    final TagAliasCallback aliasCallback = new AliasCallback(this);

    private static LoginManager instance;




    public LoginManager(Context context) {
        this.context = context;
    }

    /**
     * The instance is created lazily without synchronization. Later calls ignore the context
     * argument.
     */
    public static LoginManager getInstance(final Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
        }
        return instance;
    }


    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Logs in with the account and password saved by an earlier login that kept its credentials.
     * The reply goes to SavedLoginCallback, which passes reservePassword through to
     * handleLoginResponse.
     */
    public void loginWithSavedCredentials(Handler handler, boolean reservePassword){
        this.handler = handler;
        // While a request is in flight (loginState 1) the call does nothing at all, and no message
        // is sent.
        if (loginState <= 0) {
            loginName = UserPrefs.getString(context, UserPrefs.USER_KEY);
            password = UserPrefs.getString(context, UserPrefs.PASSWORD_KEY);

            // Both values must be non-null and non-empty. Otherwise the handler gets
            // MSG_NO_CREDENTIALS and the state stays idle.
            if (loginName != null && loginName.length() > 0 && password != null && password.length() > 0) {
                // The guard is raised before the request is sent, so a second call made before the
                // reply is ignored.
                loginState = 1;
                NetCache net = new NetCache();
                RequestParams params = new RequestParams();
                String appVersion = AppUtils.getVersionName(context);
                // This keeps the version up to its last dot, so "2.3.1" is sent as "2.3". The
                // version name must contain a dot, because lastIndexOf returns -1 otherwise and
                // substring(0, -1) throws.
                appVersion = appVersion.substring(0, appVersion.lastIndexOf("."));
                params.put("login", loginName);

                params.put("password", password);
                params.put("app_version", appVersion);
                params.put("app_platform", "android");
                net.postRequest(ApiUrls.sessionUrl, params, new SavedLoginCallback(this, reservePassword));
            } else {
                handler.sendEmptyMessage(LoginManager.MSG_NO_CREDENTIALS);
            }
        }
    }

    /**
     * Same request as loginWithSavedCredentials, but CallbackLoginCallback also reports the
     * outcome to the listener. When the guard blocks the call, or no credentials are stored, the
     * listener is never called.
     */
    public void loginWithCallback(Handler handler, boolean reservePassword, final QuestionLoader.LoadListener callback){
        this.handler = handler;
        if (loginState <= 0) {
            loginName = UserPrefs.getString(context, UserPrefs.USER_KEY);
            password = UserPrefs.getString(context, UserPrefs.PASSWORD_KEY);

            if (loginName != null && loginName.length() > 0 && password != null && password.length() > 0) {
                loginState = 1;
                NetCache net = new NetCache();
                RequestParams params = new RequestParams();
                String appVersion = AppUtils.getVersionName(context);
                appVersion = appVersion.substring(0, appVersion.lastIndexOf("."));
                params.put("login", loginName);

                params.put("password", password);
                params.put("app_version", appVersion);
                params.put("app_platform", "android");
                net.postRequest(ApiUrls.sessionUrl, params, new CallbackLoginCallback(this, callback, reservePassword));
            } else {
                handler.sendEmptyMessage(LoginManager.MSG_NO_CREDENTIALS);
            }
        }
    }


    /**
     * A token made only of whitespace counts as absent. The token is also kept in privateToken for
     * reportAppChannel.
     */
    public boolean hasPrivateToken() {
        privateToken = UserPrefs.getString(context, "name_login_private_token");
        return (privateToken != null && !privateToken.trim().equals(""));
    }



    /**
     * Logs in with credentials supplied by the caller and, through AccountLoginCallback, always
     * keeps them on success.
     */
    public void login(Handler handler, String account, String password) {

        this.handler = handler;
        if (loginState <= 0) {
            // Empty input is rejected before the guard is raised, so the state stays idle.
            if (account == null || account.length() <= 0 || password == null || password.length() <= 0) {
                handler.sendEmptyMessage(LoginManager.MSG_NO_CREDENTIALS);
                return;
            }
            loginState = 1;

            NetCache net = new NetCache();
            RequestParams params = new RequestParams();
            String appVersion = AppUtils.getVersionName(context);
            appVersion = appVersion.substring(0, appVersion.lastIndexOf("."));

            params.put("login", account);

            params.put("password", password);

            params.put("app_version", appVersion);
            params.put("app_platform", "android");
            // The account and password go into the callback because this path does not set
            // loginName or password.
            net.postRequest(ApiUrls.sessionUrl, params, new AccountLoginCallback(this, account, password));

        }

    }

    /**
     * Reloads the current user with a stored token. The reply reaches handleLoginResponse through
     * UserInfoCallback with reservePassword false, so the profile is saved but no credentials are
     * stored and no alias is bound. The method neither reads nor changes loginState.
     */
    public void fetchUserByToken(final Handler handler, Context context, String privateToken, final QuestionLoader.LoadListener callback) {
        NetCache net = new NetCache();
        // The token is appended directly to ApiUrls.userReloadUrl, so that URL must already end
        // where a query parameter can follow.
        String url = ApiUrls.userReloadUrl + "private_token=" + privateToken;
        net.sendRequest(url, new UserInfoCallback(this, callback));
    }
    


    /**
     * Posts the platform, app version and channel for the signed-in user. Without a stored token
     * the method returns and nothing is sent.
     */
    public void reportAppChannel(String channel, String appVersion){
        if (!hasPrivateToken()){
            return;
        }
        NetCache net = new NetCache();
        // This relies on hasPrivateToken having just loaded privateToken.
        String appUrl = ApiUrls.appReportUrl + "?private_token=" + privateToken;
        RequestParams params = new RequestParams();
        params.put("app_platform", "android");
        params.put("app_version", appVersion);
        params.put("app_channel", channel);
        net.postRequest(appUrl, params, new ChannelReportCallback(this));
    }


    /**
     * Starts and resumes JPush, records the alias, shows a progress dialog, and registers the
     * alias two seconds later through AliasBinder. AliasCallback closes the dialog and may
     * schedule a retry through AliasRetryTask, which comes back here.
     */
    public void bindPushAlias(String alias){
        JPushInterface.init(context);
        this.alias = alias;
        JPushInterface.resumePush(context);
        ProgressDialogHelper.getInstance().showProgress(context, "");
        // give the push service time to start before setting the alias
        handler.postDelayed(new AliasBinder(this, alias), 2000);
    }


    /**
     * Fills the given UserInfo from a flat profile object (fields at the top level, not under
     * "detail") and saves it. Only the profile fields are written, so the caller's other UserInfo
     * values, such as credits and token, are kept.
     */
    public void saveUserFromJson(JSONObject json, UserInfo userInfo, Context context){
        try {
            String server_id;
            String name;
            String gender;
            String headUrl;
            String company_size;
            String company_name;
            String headline;
            String skill_str = "";
            String question_credits;
            String level;
            String free_time;
            JSONArray skillJsonArray;
            String bio;
            String industry;

            String year = "";
            String cereer_str = "";
            String province;
            String city;
            // Each career entry must have company, headline, start_year and end_year. getString or
            // getInt throws on a missing key and abandons the whole update.
            JSONArray cereer = JsonUtils.getJSONArray(json, "careers");
            String start_year = "";
            String end_year = "";
            // The current year is passed to formatYearRange, together with a year-label format
            // string from resources, to build each period's text.
            Time time = new Time();
            time.setToNow();
            for (int n = 0; n < cereer.length(); n++) {
                JSONObject obj = cereer.getJSONObject(n);
                String company = obj.getString("company");
                headline = obj.getString("headline");
                start_year = obj.getInt("start_year")+"";
                end_year =obj.getInt("end_year")+"";
                year = AppUtils.formatYearRange(Integer.valueOf(start_year), Integer.valueOf(end_year), time.year, this.context.getResources().getString(R.string.user_info_cereer_year));
                // Each career adds one line of period, company and headline separated by three
                // spaces, with the lines in array order.
                cereer_str = cereer_str + year + "   " + company + "   " + headline + "\n";
            }
            server_id = json.getString("server_id");

            province = json.getString("province");
            city = json.getString("city");

            String fullArea = province +" "+city;

            // getString yields the text "null" for a JSON null, so a missing province leaves the
            // area blank rather than showing "null city".
            if (province != null && (province.equals("null")||province.equals(""))) {
                fullArea = "";
            }

            name = json.getString("name");
            gender = json.getString("gender");

            company_size = json.getString("company_size");
            company_name = json.getString("company_name");
            bio = json.getString("bio");
            industry = json.getString("industry_list");
            // The JSON array text is flattened, so ["IT","Finance"] becomes IT,Finance.
            industry= industry.replace("[", "");
            industry= industry.replace("]","");
            industry= industry.replace("\"","");

            String career_year = json.getString("career_year");
            headline = json.getString("headline");
            skillJsonArray = json.getJSONArray("skill_list");
            skill_str = "";
            // Skills are joined with two trailing spaces each, so ["java","sql"] becomes "java
            // sql  ".
            for (int n = 0; n < skillJsonArray.length(); n++) {
                skill_str = skill_str +skillJsonArray.getString(n)+"  ";
            }
            question_credits = json.getString("question_credits");
            free_time = json.getString("free_time");
            level = json.getString("level");
            headUrl = json.getString("small_avatar_url");

            userInfo.setAvatarUrl(headUrl);
            userInfo.setName(name);
            userInfo.setGender(gender);
            userInfo.setCareerYear(career_year);
            userInfo.setArea(fullArea);
            userInfo.setSkills(skill_str);
            userInfo.setCompanyName(company_name);
            userInfo.setCompanySize(company_size);
            userInfo.setIndustry(industry);
            userInfo.setHeadline(headline);
            userInfo.setCareers(cereer_str);
            userInfo.setBio(bio);
            // The preferences write uses the context parameter, while career labels come from
            // this.context.
            UserPrefs.saveUserInfo(context, UserPrefs.USER_INFO_KEY, userInfo);
        } catch (JSONException e) {
            // Any missing key ends up here before saveUserInfo runs, so a partial object is never
            // saved.
            e.printStackTrace();
        }
    }

    // Parses a login response, caches the user and, if asked, stores the credentials and binds the push alias.
    void handleLoginResponse(String account, String password, String res, boolean reservePassword) {
        // The body must hold "detail", "stat" and "private" objects. Every field below is read
        // with a getter that throws on a missing key, so one absent key skips the save and every
        // message except MSG_JSON_ERROR.
        try {
            JSONObject json = new JSONObject(res);


            JSONObject detailJson = JsonUtils.getJSONObject(json, "detail");

            String server_id = "";
            String name = "";
            String gender = "";
            String headUrl = "";
            String company_size;
            String company_name;
            String headline;
            String skill_str = "";
            String question_credits;
            String level;
            String free_time;
            JSONArray skillJsonArray;
            String bio ="";
            String industry = "";

            String year = "";
            String cereer_str = "";
            String province;
            String city;
            JSONArray cereer = JsonUtils.getJSONArray(detailJson, "careers");
            String start_year = "";
            String end_year = "";
            Time time = new Time();

            time.setToNow();
            for (int n = 0; n < cereer.length(); n++) {
                JSONObject obj = cereer.getJSONObject(n);
                String company = obj.getString("company");
                headline = obj.getString("headline");
                // The "years" value must be present even though formatYearRange replaces it at
                // once.
                year = obj.getString("years");
                start_year = obj.getInt("start_year")+"";
                end_year =obj.getInt("end_year")+"";
                year = AppUtils.formatYearRange(Integer.valueOf(start_year), Integer.valueOf(end_year), time.year, context.getResources().getString(R.string.user_info_cereer_year));
                cereer_str = cereer_str + year + "  " + company + "   " + headline + "\n";
            }
            server_id = detailJson.getString("server_id");

            province = detailJson.getString("province");
            city = detailJson.getString("city");

            String fullArea = province +" "+city;

            if (province != null && (province.equals("null")||province.equals(""))) {
                fullArea = "";
            }

            name = detailJson.getString("name");
            gender = detailJson.getString("gender");

            company_size = detailJson.getString("company_size");
            company_name = detailJson.getString("company_name");
            bio = detailJson.getString("bio");
            industry = detailJson.getString("industry_list");
            industry= industry.replace("[", "");
            industry= industry.replace("]","");
            industry= industry.replace("\"","");

            String career_year = detailJson.getString("career_year");
            headline = detailJson.getString("headline");
            skillJsonArray = detailJson.getJSONArray("skill_list");
            skill_str = "";
            for (int n = 0; n < skillJsonArray.length(); n++) {
                skill_str = skill_str +skillJsonArray.getString(n)+"  ";
            }
            question_credits = detailJson.getString("question_credits");
            free_time = detailJson.getString("free_time");
            String uuid = detailJson.getString("uuid");
            level = detailJson.getString("level");
            headUrl = detailJson.getString("small_avatar_url");
            // The question and answer counts come from the separate "stat" object, not from
            // "detail".
            JSONObject statJsonOject = JsonUtils.getJSONObject(json, "stat");
            String question_sales_count = statJsonOject.getString("question_sales_count");
            String questions_count = statJsonOject.getString("questions_count");
            String answers_count = statJsonOject.getString("answers_count");

            // The token, alias, phone and credit balances all come from "private". Only this
            // response shape carries them, so parseUserDetail and saveUserFromJson leave them out.
            JSONObject privateJsonOject = JsonUtils.getJSONObject(json, "private");
            String available_credits = privateJsonOject.getString("available_credits");
            String locked_credits = privateJsonOject.getString("locked_credits");
            String remaining_credits = privateJsonOject.getString("remaining_credits");
            String total_income = privateJsonOject.getString("total_income");
            String novice_task = privateJsonOject.getString("novice_task");
            String phone = privateJsonOject.getString("phone");
            String private_token = privateJsonOject.getString("private_token");
            String mobile_alias = privateJsonOject.getString("mobile_alias");
            String agent_users_count = privateJsonOject.getString("agent_users_count");
            String identification=privateJsonOject.getString("identification");
            String real_name=privateJsonOject.getString("real_name");
            String lunch_price=privateJsonOject.getString("lunch_price");
            String lunch_orders_count=privateJsonOject.getString("lunch_orders_count");
            String proportion=privateJsonOject.getString("proportion");
            String withdraw_password = JsonUtils.getString(privateJsonOject,"withdraw_password");

            // A fresh UserInfo replaces the whole cached profile, unlike parseUserDetail, which
            // updates the caller's object.
            UserInfo userInfo = new UserInfo();
            userInfo.setServerId(server_id);
            userInfo.setNoviceTask(novice_task);
            userInfo.setName(name);
            userInfo.setAvatarUrl(headUrl);
            userInfo.setLevel(level);
            userInfo.setAvailableCredits(available_credits);
            userInfo.setLockedCredits(locked_credits);
            userInfo.setQuestionsCount(questions_count);
            userInfo.setAnswersCount(answers_count);
            userInfo.setGender(gender);
            userInfo.setCareerYear(career_year);
            userInfo.setArea(fullArea);
            userInfo.setSkills(skill_str);
            userInfo.setCompanyName(company_name);
            userInfo.setCompanySize(company_size);
            userInfo.setIndustry(industry);
            userInfo.setHeadline(headline);
            userInfo.setBio(bio);
            userInfo.setPrivateToken(private_token);
            userInfo.setMobileAlias(mobile_alias);
            userInfo.setPhone(phone);
            userInfo.setQuestionCredits(question_credits);
            userInfo.setFreeTime(free_time);
            userInfo.setQuestionSalesCount(question_sales_count);
            userInfo.setCareers(cereer_str);
            userInfo.setPhone(phone);
            userInfo.setApplyState(privateJsonOject.getString("verification"));
            userInfo.setVerificationMessage(privateJsonOject.getString("verification_message"));
            userInfo.setRemainingCredits(remaining_credits);
            userInfo.setTotalIncome(total_income);
            userInfo.setUuid(uuid);
            userInfo.setAgentUsersCount(agent_users_count);
            userInfo.setIdentification(identification);
            userInfo.setRealName(real_name);
            userInfo.setLunchPrice(lunch_price);
            userInfo.setLunchOrdersCount(lunch_orders_count);
            userInfo.setProportion(proportion);
            userInfo.setWithdrawPassword(withdraw_password);

            // The profile is saved before MSG_USER_LOADED is posted, so the handler can read it
            // from UserPrefs.
            UserPrefs.saveUserInfo(context, UserPrefs.USER_INFO_KEY, userInfo);
            if (handler != null) {
                handler.sendEmptyMessage(MSG_USER_LOADED);
            }
            // Only the login paths ask to keep credentials. fetchUserByToken passes false, with
            // null account and password.
            if (reservePassword) {
                UserPrefs.saveString(context, "name_login_private_token", private_token);
                UserPrefs.saveString(context, UserPrefs.USER_KEY, account);
                UserPrefs.saveString(context, UserPrefs.PASSWORD_KEY, password);
                // The alias is stored under a key that includes the server id, so each account
                // keeps its own entry.
                UserPrefs.saveString(context, "name_moblie_alias_id_" + server_id, mobile_alias);
                bindPushAlias(mobile_alias);
            }

        } catch (JSONException e) {
            // The handler gets MSG_JSON_ERROR, and nothing is saved for this response.
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(MSG_JSON_ERROR);
            }
        }
    }

    /**
     * Updates the caller's UserInfo from a "detail" and "stat" response and saves it. Fields found
     * only under "private" keep their current values, and no handler message is sent.
     */
    public void parseUserDetail(String str,UserInfo userInfo){
        // A null or empty body leaves both the object and the preferences unchanged.
        if (str == null || str.equals(""))
            return;
        try {
            JSONObject json = new JSONObject(str);

            JSONObject detailJson = JsonUtils.getJSONObject(json, "detail");

            String server_id = "";
            String name = "";
            String gender = "";
            String headUrl = "";
            String company_size;
            String company_name;
            String headline;
            String skill_str = "";
            String question_credits;
            String level;
            String free_time;
            JSONArray skillJsonArray;
            String bio ="";
            String industry = "";

            String year = "";
            String cereer_str = "";
            String province;
            String city;
            JSONArray cereer = JsonUtils.getJSONArray(detailJson, "careers");
            String start_year = "";
            String end_year = "";
            Time time = new Time();

            time.setToNow();
            for (int n = 0; n < cereer.length(); n++) {
                JSONObject obj = cereer.getJSONObject(n);
                String company = obj.getString("company");
                headline = obj.getString("headline");
                year = obj.getString("years");
                start_year = obj.getInt("start_year")+"";
                end_year =obj.getInt("end_year")+"";
                year = AppUtils.formatYearRange(Integer.valueOf(start_year), Integer.valueOf(end_year), time.year, context.getResources().getString(R.string.user_info_cereer_year));
                cereer_str = cereer_str + year + "  " + company + "   " + headline + "\n";
            }
            server_id = detailJson.getString("server_id");

            province = detailJson.getString("province");
            city = detailJson.getString("city");

            String fullArea = province +" "+city;

            if (province != null && (province.equals("null")||province.equals(""))) {
                fullArea = "";
            }

            name = detailJson.getString("name");
            gender = detailJson.getString("gender");

            company_size = detailJson.getString("company_size");
            company_name = detailJson.getString("company_name");
            bio = detailJson.getString("bio");
            industry = detailJson.getString("industry_list");
            industry= industry.replace("[", "");
            industry= industry.replace("]","");
            industry= industry.replace("\"","");

            String career_year = detailJson.getString("career_year");
            headline = detailJson.getString("headline");
            skillJsonArray = detailJson.getJSONArray("skill_list");
            skill_str = "";
            for (int n = 0; n < skillJsonArray.length(); n++) {
                skill_str = skill_str +skillJsonArray.getString(n)+"  ";
            }
            question_credits = detailJson.getString("question_credits");
            free_time = detailJson.getString("free_time");
            String uuid = detailJson.getString("uuid");
            level = detailJson.getString("level");
            headUrl = detailJson.getString("small_avatar_url");
            JSONObject statJsonOject = JsonUtils.getJSONObject(json, "stat");
            String question_sales_count = statJsonOject.getString("question_sales_count");
            String questions_count = statJsonOject.getString("questions_count");
            String answers_count = statJsonOject.getString("answers_count");


            // Values are written only after every key has been read, so a missing key leaves the
            // caller's object untouched.
            userInfo.setServerId(server_id);
            userInfo.setName(name);
            userInfo.setAvatarUrl(headUrl);
            userInfo.setLevel(level);
            userInfo.setQuestionsCount(questions_count);
            userInfo.setAnswersCount(answers_count);
            userInfo.setGender(gender);
            userInfo.setCareerYear(career_year);
            userInfo.setArea(fullArea);
            userInfo.setSkills(skill_str);
            userInfo.setCompanyName(company_name);
            userInfo.setCompanySize(company_size);
            userInfo.setIndustry(industry);
            userInfo.setHeadline(headline);
            userInfo.setBio(bio);
            userInfo.setQuestionCredits(question_credits);
            userInfo.setFreeTime(free_time);
            userInfo.setQuestionSalesCount(question_sales_count);
            userInfo.setCareers(cereer_str);
            userInfo.setUuid(uuid);
            UserPrefs.saveUserInfo(context, UserPrefs.USER_INFO_KEY, userInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
