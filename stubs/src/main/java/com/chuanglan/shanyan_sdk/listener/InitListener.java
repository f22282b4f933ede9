/*
 * Stand-in for InitListener of Chuanglan Shanyan one-key sign-in, which is served by no registry here and
 * needs a carrier network and Shanyan's cloud (see OneKeyLoginManager). Tells the result of OneKeyLoginManager.init.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {

    void getInitStatus(int code, String result);
}
