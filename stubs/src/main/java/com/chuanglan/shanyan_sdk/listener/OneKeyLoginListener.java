/*
 * Stand-in for OneKeyLoginListener of Chuanglan Shanyan one-key sign-in, which is served by no registry here and
 * needs a carrier network and Shanyan's cloud (see OneKeyLoginManager). Tells what the user did on the authorisation page.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
