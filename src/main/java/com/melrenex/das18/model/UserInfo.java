package com.melrenex.das18.model;

import java.io.Serializable;

/**
 * The signed-in user, as cached in UserPrefs. Every value is a String and starts as "" (callers
 * trim and compare without null checks). Several getters read the field of a differently named
 * setter; each alias is noted at the getter.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serverId = "";
    private String privateToken = "";
    private String name = "";
    private String gender = "";
    private String avatarUrl = "";
    private String level = "";
    private String careerYear = "";
    private String area = "";
    private String skills = "";
    private String fieldId = "";
    private String companyName = "";
    private String companySize = "";
    private String industry = "";
    private String headline = "";
    private String bio = "";
    private String careers = "";
    private String availableCredits = "";
    private String lockedCredits = "";
    private String remainingCredits = "";
    private String totalIncome = "";
    private String agentUsersCount = "";
    private String identification = "";
    private String realName = "";
    private String lunchPrice = "";
    private String lunchOrdersCount = "";
    private String proportion = "";
    private String withdrawPassword = "";
    private String applyState = "";
    private String applyMessage = "";
    private String answerEnabled = "";
    private String questionCredits = "";
    private String freeTime = "";
    private String questionSalesCount = "";
    private String questionsCount = "";
    private String answersCount = "";
    private String noviceTask = "";
    private String phone = "";
    private String mobileAlias = "";
    private String uuid = "";
    private String address = "";
    private String idCard = "";
    private String licenseCode = "";
    private String lunchStatus = "";
    private String skillName = "";
    private String userJid = "";

    // ---- ids and token ----

    /** detail.server_id. */
    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /** The server id as set by the registration flow. */
    public void setId(String id) {
        this.serverId = id;
    }

    /** The server id; it is also the licence id in the licence URLs. */
    public String getId() {
        return serverId;
    }

    /** The server id (users/{id} URLs and per-user pref keys). */
    public String getUserId() {
        return serverId;
    }

    public void setUid(String uid) {
        this.serverId = uid;
    }

    /** The server id ("uid" extras, compared with other users' ids). */
    public String getUid() {
        return serverId;
    }

    public String getPrivateToken() {
        return privateToken;
    }

    public void setPrivateToken(String privateToken) {
        this.privateToken = privateToken;
    }

    /** The private token. */
    public String getToken() {
        return privateToken;
    }

    /** Sets the private token (a password change issues a new one). */
    public void setToken(String token) {
        this.privateToken = token;
    }

    // ---- profile ----

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The display name. */
    public String getUserName() {
        return name;
    }

    public void setUserName(String userName) {
        this.name = userName;
    }

    /** The display name. */
    public String getNickname() {
        return name;
    }

    /** "1" male, "2" female, "0" or "" unset. */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /** The gender code. */
    public String getSex() {
        return gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /** The avatar URL. */
    public String getAvatar() {
        return avatarUrl;
    }

    public void setHeadIcon(String headIcon) {
        this.avatarUrl = headIcon;
    }

    /** The avatar URL. */
    public String getHeadIcon() {
        return avatarUrl;
    }

    /** Zhike level; "0" means not a zhike. */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /** The level; "0" means not a zhike. */
    public String getZhikeFlag() {
        return level;
    }

    public void setZhikeFlag(String zhikeFlag) {
        this.level = zhikeFlag;
    }

    /** Set to "1" when the mentor application is approved. */
    public void setMentorFlag(String mentorFlag) {
        this.level = mentorFlag;
    }

    /** The level; "" or "0" means not a zhike. */
    public String getZhikeStatus() {
        return level;
    }


    public String getIsZhike() {
        return level;
    }

    public void setIsZhike(String isZhike) {
        this.level = isZhike;
    }

    /** The level; a change makes the wise tab reload. */
    public String getAccountState() {
        return level;
    }

    public void setCareerYear(String careerYear) {
        this.careerYear = careerYear;
    }

    /** The year work started (career_year). */
    public String getWorkTime() {
        return careerYear;
    }

    /** The year work started; "" or "null" means unset. */
    public String getCareerYear() {
        return careerYear;
    }

    /** "province city", or "". */
    public void setArea(String area) {
        this.area = area;
    }

    public String getLocation() {
        return area;
    }


    /** Skill names. */
    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public void setField(String field) {
        this.skills = field;
    }

    /** The skills. */
    public String getField() {
        return skills;
    }

    /** The skills. */
    public String getFields() {
        return skills;
    }

    /** The skills, separated by spaces or commas. */
    public String getSkillList() {
        return skills;
    }


    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompany() {
        return companyName;
    }

    /** "1".."9", 1-based. */
    public String getCompanySize() {
        return companySize;
    }

    public void setCompanySize(String companySize) {
        this.companySize = companySize;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }


    /** The job title. */
    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getProfession() {
        return headline;
    }


    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getIntroduction() {
        return bio;
    }

    /** Lines of "range  company   headline". */
    public String getCareers() {
        return careers;
    }

    public void setCareers(String careers) {
        this.careers = careers;
    }

    public void setCareerSummary(String careerSummary) {
        this.careers = careerSummary;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /** Real-name verification: "pending", "rejected", "approved" or "". */
    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getVerificationStatus() {
        return identification;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.identification = verificationStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.identification = verifyStatus;
    }

    public String getRealNameStatus() {
        return identification;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMobile(String mobile) {
        this.phone = mobile;
    }

    public String getMobile() {
        return phone;
    }

    public String getMobileAlias() {
        return mobileAlias;
    }

    public void setMobileAlias(String mobileAlias) {
        this.mobileAlias = mobileAlias;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** The uuid, used in the QR-code link. */
    public String getQrcodeId() {
        return uuid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /** "" or "null" means no licence. Nothing sets it. */
    public String getLicenseCode() {
        return licenseCode;
    }

    /** Nothing sets it. */
    public String getLunchStatus() {
        return lunchStatus;
    }

    /** Nothing sets it. */
    public String getSkillName() {
        return skillName;
    }

    /** Nothing sets it. */
    public String getUserJid() {
        return userJid;
    }

    // ---- money ----

    public String getAvailableCredits() {
        return availableCredits;
    }

    public void setAvailableCredits(String availableCredits) {
        this.availableCredits = availableCredits;
    }

    /** The available credits. */
    public String getBalance() {
        return availableCredits;
    }

    public void setBalance(String balance) {
        this.availableCredits = balance;
    }


    /** The available credits. */
    public String getAccountAmount() {
        return availableCredits;
    }


    public void setLockedCredits(String lockedCredits) {
        this.lockedCredits = lockedCredits;
    }


    /** The locked credits. */
    public String getFrozenCash() {
        return lockedCredits;
    }

    public void setRemainingCredits(String remainingCredits) {
        this.remainingCredits = remainingCredits;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getIncome() {
        return totalIncome;
    }

    public void setAgentUsersCount(String agentUsersCount) {
        this.agentUsersCount = agentUsersCount;
    }

    public String getAgentNum() {
        return agentUsersCount;
    }

    public void setLunchPrice(String lunchPrice) {
        this.lunchPrice = lunchPrice;
    }

    public String getLunchAmount() {
        return lunchPrice;
    }

    public void setLunchOrdersCount(String lunchOrdersCount) {
        this.lunchOrdersCount = lunchOrdersCount;
    }

    public String getOrderNum() {
        return lunchOrdersCount;
    }

    /** A fraction such as "0.35". */
    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getCommissionRate() {
        return proportion;
    }

    /** "true" once a withdrawal password is set. */
    public void setWithdrawPassword(String withdrawPassword) {
        this.withdrawPassword = withdrawPassword;
    }

    public String getWithdrawPasswordSet() {
        return withdrawPassword;
    }

    /** The price of a question to this user; "", "null" or "0.0" means unpriced. */
    public String getQuestionCredits() {
        return questionCredits;
    }

    public void setQuestionCredits(String questionCredits) {
        this.questionCredits = questionCredits;
    }

    public String getQuestionPrice() {
        return questionCredits;
    }

    public String getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(String freeTime) {
        this.freeTime = freeTime;
    }

    public void setQuestionSalesCount(String questionSalesCount) {
        this.questionSalesCount = questionSalesCount;
    }

    public String getBuyQuestionNum() {
        return questionSalesCount;
    }

    public void setQuestionsCount(String questionsCount) {
        this.questionsCount = questionsCount;
    }

    public void setAskTimes(String askTimes) {
        this.questionsCount = askTimes;
    }

    public void setAnswersCount(String answersCount) {
        this.answersCount = answersCount;
    }

    public void setAnswerTimes(String answerTimes) {
        this.answersCount = answerTimes;
    }

    // ---- zhike application and flags ----

    /** Zhike application: "pending", "approved", "rejected" or "". */
    public String getApplyState() {
        return applyState;
    }

    public void setApplyState(String applyState) {
        this.applyState = applyState;
    }


    public void setMentorState(String mentorState) {
        this.applyState = mentorState;
    }

    /** The message or rejection reason of the zhike application. */
    public String getApplyMessage() {
        return applyMessage;
    }

    public void setVerificationMessage(String verificationMessage) {
        this.applyMessage = verificationMessage;
    }

    public void setRejectReason(String rejectReason) {
        this.applyMessage = rejectReason;
    }

    public String getApplyReason() {
        return applyMessage;
    }

    /** "0" hides the answer list. */
    public String getAnswerEnabled() {
        return answerEnabled;
    }

    public void setAnswerEnabled(String answerEnabled) {
        this.answerEnabled = answerEnabled;
    }

    public void setNoviceTask(String noviceTask) {
        this.noviceTask = noviceTask;
    }

    /** The novice task flag; "true" for a new user. */
    public String getNewUserFlag() {
        return noviceTask;
    }

    /** The novice task flag, as set by setNoviceTask. */
    public String getNoviceTask() {
        return noviceTask;
    }
}
