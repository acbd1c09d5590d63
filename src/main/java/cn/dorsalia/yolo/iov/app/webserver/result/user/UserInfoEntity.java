/*
 * The logged-in user's profile as the backend sends it.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.user;

import java.io.Serializable;

/**
 * GetUserInfoTask's ResJO extends this class, so the profile answer fills these public fields;
 * each getter only returns its field.
 */
public class UserInfoEntity implements Serializable {
    public String userId;
    public String userMobile;
    public String userNickName;
    public String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    @Override
    public String toString() {
        // Prints id, mobile and nickname but leaves out userIcon; a null field shows as the word
        // null through string concatenation.
        return "UserInfoEntity{userId=" + userId + ", userMobile=" + userMobile + ", userNickName=" + userNickName + "}";
    }
}
