// Stand-in for the iFlytek speech SDK's InitListener: told when a speech component has set up.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
