/*
 * Holds a user's profile as flat strings, from account data and contact details to place, level
 * and status, plus an optional BusinessInfo. Every value, dates and codes included, is kept as
 * text with no parsing or checks, so a getter returns exactly what was set and null for anything
 * never set. Place is stored as an id and a name for each of province, city and county; the class
 * does not keep each pair in step, so a setter for one leaves the other as it was.
 */
package com.beldeto.zouyizou.model;

public class UserInfo {
    private String account;
    private String accountType;
    private String address;
    /**
     * A date kept as text; nothing here parses or validates it, so its format is whatever was set.
     */
    private String birthday;
    /**
     * cityId and cityName are separate fields; changing one never updates the other.
     */
    private String cityId;
    private String cityName;
    private String comments;
    private String countyId;
    private String countyName;
    /**
     * Kept apart from credentialsType; the class does not check that the two belong together.
     */
    private String credentialsCode;
    private String credentialsType;
    private String email;
    /**
     * Another date held as text, null when never set.
     */
    private String lockDate;
    private String mobile;
    private String nickName;
    private String provinceId;
    private String provinceName;
    private String regChannel;
    /**
     * A string, not an enum, so any value set is kept as it is.
     */
    private String sex;
    private String status;
    /**
     * userId, userName and nickName are separate strings; none is derived from another.
     */
    private String userId;
    private String userImg;
    private String userLabel;
    private String userLevel;
    private String userName;
    private String userType;
    /**
     * Null for a user that has none; getBusinessInfo then returns null, so callers must check it
     * before reading getCode.
     */
    private BusinessInfo businessInfo;

    /** The business account of a merchant user. */
    public static class BusinessInfo {
        /**
         * The only value a business account carries here; null until set.
         */
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCredentialsCode() {
        return credentialsCode;
    }

    public void setCredentialsCode(String credentialsCode) {
        this.credentialsCode = credentialsCode;
    }

    public String getCredentialsType() {
        return credentialsType;
    }

    public void setCredentialsType(String credentialsType) {
        this.credentialsType = credentialsType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLockDate() {
        return lockDate;
    }

    public void setLockDate(String lockDate) {
        this.lockDate = lockDate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getRegChannel() {
        return regChannel;
    }

    public void setRegChannel(String regChannel) {
        this.regChannel = regChannel;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Returns the stored object itself, so changes made through it change this user's business
     * data too.
     */
    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }
}
