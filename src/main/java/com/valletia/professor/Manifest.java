/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.valletia.professor;

public final class Manifest {

    public static final class permission {
        public static final String professor = "getui.permission.GetuiService.com.valletia.professor";
    }
}
