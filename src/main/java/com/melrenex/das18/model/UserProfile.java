package com.melrenex.das18.model;

import java.io.Serializable;

/**
 * A record reused for two kinds of rows. A career row keeps the year range in nickname, the
 * company in avatarUrl, the headline in birthday, the start year in token, the end year in email
 * ("0" while ongoing) and the server id in userName. A quick-reply row keeps the content in
 * address, created_at in idCard, the server id in userName, the title in realName, the skill in
 * phone and the checked flag in loggedIn. Strings start as "".
 */
public class UserProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickname = "";
    private String avatarUrl = "";
    private String birthday = "";
    private String token = "";
    private String email = "";
    private String userName = "";
    private String gender = "";
    private String address = "";
    private String idCard = "";
    private String realName = "";
    private String phone = "";
    private String college = "";
    private boolean enabled;
    private boolean loggedIn;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /** The company of a career row (avatarUrl). */
    public String getPic() {
        return avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /** The headline of a career row (birthday). */
    public String getWho() {
        return birthday;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The start year of a career row (token). */
    public String getName() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** The end year of a career row (email); "0" while ongoing. */
    public String getGraduationYear() {
        return email;
    }

    /** Nothing sets it. */
    public String getCollege() {
        return college;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
