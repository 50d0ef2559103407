// Stand-in for the Umeng analytics SDK, which no registry serves: only the members this app calls.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
