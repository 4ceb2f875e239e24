/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.selbelix.activity;

public final class Manifest { 
    public static final class permission { 
        public static final String JPUSH_MESSAGE="com.selbelix.activity.permission.JPUSH_MESSAGE";
    } 
}
