// Stand-in for the iFlytek speech SDK's InitListener: the app passes none, so only the type is here.
package com.iflytek.cloud;

public interface InitListener {
}
