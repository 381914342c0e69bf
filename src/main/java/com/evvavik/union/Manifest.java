/*
 * Groups one custom permission name as a constant under a nested permission class.
 */
package com.evvavik.union;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String GetuiService="getui.permission.GetuiService";
    }
}
