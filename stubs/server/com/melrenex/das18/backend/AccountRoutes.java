/*
 * Part of the backend replacement (see Backend): accounts, SMS codes, sessions and profiles.
 *
 *   POST sessionUrl        login, password          -> the U-shape (User.toJson)
 *   GET  userReloadUrl     private_token            -> the U-shape
 *   POST phonesUrl         phone (not registered)   -> issues a 6-digit code (Backend.smsCodes)
 *   POST resendCodeUrl     phone (registered, or with a code issued before) -> issues a new code
 *   POST phoneUrl{phone}/verify.json  code          -> checks the code
 *   POST registerUrl       phone, password, code    -> new user, the U-shape ("private"."private_token")
 *   POST passwordResetUrl  phone, password (6-20), code -> {"token"}
 *   POST profileUpdateUrl  private_token, any of PROFILE_KEYS, avatar (file) -> the U-shape
 *   GET  topSkillsUrl      -> account-data "skills", a top-level array of {id, name, cover_url}
 *   GET  tofuUrl / aboutUrl (version) -> small HTML pages from account-data
 * A code is used up by registerUrl / passwordResetUrl.
 */
package com.melrenex.das18.backend;

import com.melrenex.das18.backend.Backend.Reply;
import com.melrenex.das18.backend.Backend.Request;
import com.melrenex.das18.endpoints.ApiUrls;

import org.json.JSONArray;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Random;

class AccountRoutes {

    /** Profile fields a user may change; the list ones are sent as "a,b,c". */
    static final String[] PROFILE_KEYS = {"name", "gender", "company_name", "company_size", "headline",
            "bio", "career_year", "province", "city", "industry_list", "skill_list"};

    private static final Random RANDOM = new SecureRandom();

    static void register(Backend b) {
        b.route("POST", ApiUrls.sessionUrl, AccountRoutes::login);
        b.route("GET", ApiUrls.userReloadUrl, req -> {
            User u = req.user();
            return u == null ? Reply.error(401, "登录已过期，请重新登录") : Reply.ok(u.toJson());
        });
        b.route("POST", ApiUrls.phonesUrl, req -> sendCode(req, false));
        b.route("POST", ApiUrls.resendCodeUrl, req -> sendCode(req, true));
        b.route("POST", ApiUrls.phoneUrl + "{}/verify.json", req -> {
            String phone = URLDecoder.decode(req.var(0), "UTF-8").trim();
            if (!codeMatches(req, phone)) {
                return Reply.error(400, "验证码错误");
            }
            return Reply.ok(Backend.obj("detail", "验证成功"));
        });
        b.route("POST", ApiUrls.registerUrl, AccountRoutes::signUp);
        b.route("POST", ApiUrls.passwordResetUrl, AccountRoutes::resetPassword);
        b.route("POST", ApiUrls.profileUpdateUrl, AccountRoutes::updateProfile);
        b.route("GET", ApiUrls.topSkillsUrl, req -> Reply.ok(Backend.data("account-data").getJSONArray("skills")));
        b.route("GET", ApiUrls.tofuUrl, req -> Reply.html(Backend.data("account-data").getString("protocol")));
        b.route("GET", ApiUrls.aboutUrl, req -> Reply.html(String.format(
                Backend.data("account-data").getString("about"), req.param("version"))));
    }

    static Reply login(Request req) throws Exception {
        String login = req.param("login").trim();
        String password = req.param("password");
        if (login.isEmpty() || password.isEmpty()) {
            return Reply.error(400, "用户名和密码不能为空");
        }
        User u = req.backend.usersByPhone.get(login);
        if (u == null || !u.password.equals(password)) {
            return Reply.error(401, "用户名或密码错误");
        }
        return Reply.ok(u.toJson());
    }

    /** Issues a new code: a first one only for a new phone, a resent one for a known phone or pending code. */
    static Reply sendCode(Request req, boolean resend) {
        String phone = req.param("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            return Reply.error(400, "手机号格式不正确");
        }
        boolean registered = req.backend.usersByPhone.containsKey(phone);
        if (!resend && registered) {
            return Reply.error(400, "该手机号已注册");
        }
        if (resend && !registered && !req.backend.smsCodes.containsKey(phone)) {
            return Reply.error(404, "该手机号未注册");
        }
        req.backend.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return Reply.created(Backend.obj("detail", "验证码已发送"));
    }

    static boolean codeMatches(Request req, String phone) {
        String code = req.backend.smsCodes.get(phone);
        return code != null && code.equals(req.param("code").trim());
    }

    static Reply signUp(Request req) throws Exception {
        String phone = req.param("phone").trim();
        String password = req.param("password");
        if (!codeMatches(req, phone)) {
            return Reply.error(400, "验证码错误");
        }
        if (req.backend.usersByPhone.containsKey(phone)) {
            return Reply.error(400, "该手机号已注册");
        }
        if (password.isEmpty()) {
            return Reply.error(400, "请输入密码");
        }
        req.backend.smsCodes.remove(phone);
        return Reply.created(req.backend.newUser(phone, password).toJson());
    }

    static Reply resetPassword(Request req) throws Exception {
        String phone = req.param("phone").trim();
        String password = req.param("password");
        User u = req.backend.usersByPhone.get(phone);
        if (u == null) {
            return Reply.error(404, "该手机号未注册");
        }
        if (!codeMatches(req, phone)) {
            return Reply.error(400, "验证码错误");
        }
        if (password.length() < 6 || password.length() > 20) {
            return Reply.error(400, "密码长度为6至20位");
        }
        u.password = password;
        req.backend.smsCodes.remove(phone);
        return Reply.ok(Backend.obj("token", u.token));
    }

    static Reply updateProfile(Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        if (req.params.containsKey("name") && req.param("name").trim().isEmpty()) {
            return Reply.error(400, "昵称不能为空");
        }
        if (req.params.containsKey("skill_list")
                && (list(req.param("skill_list")).length() < 1 || list(req.param("skill_list")).length() > 3)) {
            return Reply.error(400, "请选择1至3个领域");
        }
        for (String key : PROFILE_KEYS) {
            if (req.params.containsKey(key)) {
                u.detail.put(key, key.endsWith("_list") ? list(req.param(key)) : req.param(key).trim());
            }
        }
        byte[] avatar = req.files.get("avatar");
        if (avatar != null && avatar.length > 0) {
            u.avatar = avatar;
            u.detail.put("small_avatar_url", req.backend.baseUrl() + "/avatars/" + u.id + ".jpg");
        }
        return Reply.ok(u.toJson());
    }

    /** "a, b,,c" as ["a","b","c"]. */
    static JSONArray list(String value) {
        JSONArray list = new JSONArray();
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) {
                list.put(item.trim());
            }
        }
        return list;
    }
}
