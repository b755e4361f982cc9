package com.valletia.professor.im.storage;

import com.valletia.professor.im.pojo.UserProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * The profiles of the patients the doctor talks with, by account (kept for the running app).
 */
public class UserInfoStore {

    private static final Map<String, UserProfile> users = new HashMap<>();

    public static synchronized void save(UserProfile profile) {
        users.put(profile.getUserName(), profile);
    }

    public static synchronized UserProfile queryUser(String account) {
        return users.get(account);
    }

    public static String queryName(String account) {
        UserProfile user = queryUser(account);
        return user == null ? null : user.getNickName();
    }

    public static String queryAvatarUrl(String account) {
        UserProfile user = queryUser(account);
        return user == null ? null : user.getAvatarUrl();
    }

    public static synchronized void clear() {
        users.clear();
    }
}
