/*
 * Plain holder for a user's eight string fields, with getters and setters that check nothing;
 * every field starts null. UserSessionLoader saves all eight and restores all but the token, which
 * the caller sets before load as the match key.
 */
package com.app.data.model;

/**
 * The signed-in user as the login reply gives it.
 */
public class UserSession {
    private String userId;
    private String userType;
    private String userLevel;
    private String userStatus;
    /**
     * UserSessionLoader.load compares this field with the stored token by calling equals on the
     * stored value, so a session whose token is still null never matches and is never filled.
     */
    private String token;
    private String phone;
    private String redirect;
    private String permission;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
