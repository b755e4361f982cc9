/*
 * Holds a static setWelcome method with an empty body, so calling it has no effect.
 */
package com.valletia.professor.common.cache;

public class CacheHelper {
    public static void setWelcome() {
    }

}
