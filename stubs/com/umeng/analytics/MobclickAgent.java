/*
 * Stand-in for the Umeng analytics SDK's agent: keeps the settings the app passes and collects
 * nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL
    }

    private static PageMode pageCollectionMode = PageMode.AUTO;
    private static boolean catchUncaughtExceptions;

    public static void setPageCollectionMode(PageMode mode) {
        pageCollectionMode = mode;
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }
}
