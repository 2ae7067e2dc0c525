// Stand-in for the Hyphenate chat SDK's EMGroupManager: there are no groups here.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    /** No groups exist, so there is nothing to load. */
    public void loadAllGroups() {
    }
}
