package com.valletia.common.utils;

/**
 * Turns the codes of a case record into the words shown for them. A value that is no known code
 * is shown as it is.
 */
public class CodeToStringUtil {

    private static final String[] GENDERS = {"男", "女"};
    private static final String[] RELATIONS = {"本人", "父母", "配偶", "子女", "其他"};

    public static String getGender(String code) {
        return lookUp(GENDERS, code);
    }

    public static String getRelationStatus(String code) {
        return lookUp(RELATIONS, code);
    }

    private static String lookUp(String[] names, String code) {
        for (int i = 0; i < names.length; i++) {
            if (String.valueOf(i).equals(code)) {
                return names[i];
            }
        }
        return code == null ? "" : code;
    }
}
