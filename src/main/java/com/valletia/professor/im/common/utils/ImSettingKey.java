package com.valletia.professor.im.common.utils;

/**
 * The IM settings kept in {@link ImPreferences}, each with its key and default value.
 */
public enum ImSettingKey {

    /**
     * 完全退出: MainActivity stops the IM and ends the process when it finds this set.
     */
    SETTINGS_FULLY_EXIT("com.valletia.professor.im.fully_exit", Boolean.FALSE),

    /**
     * 自动登录帐号: the signed-in ClientUser's toString(), read back with ClientUser.from.
     */
    SETTINGS_REGIST_AUTO("com.valletia.professor.im.regist_auto", "");

    private final String id;
    private final Object defaultValue;

    ImSettingKey(String id, Object defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public String getId() {
        return id;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
