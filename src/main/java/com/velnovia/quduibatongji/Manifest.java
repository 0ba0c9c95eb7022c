/*
 * Holds the package's JPush message permission name as a string constant.
 */
package com.velnovia.quduibatongji;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.velnovia.quduibatongji.permission.JPUSH_MESSAGE";
    }
}
