// Stand-in for the Hyphenate chat SDK's EMConnectionListener: told onConnected when a login is
// accepted; there is no server, so no connection is ever lost.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
