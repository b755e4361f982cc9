package com.valletia.professor.im.pojo;

/**
 * What is known of an IM user: the account, the name to show and the avatar.
 */
public class UserProfile {

    private final String userName;
    private final String nickName;
    private final String avatarUrl;

    public UserProfile(String userName, String nickName, String avatarUrl) {
        this.userName = userName;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
