/*
 * Stand-in for OpenLoginAuthListener of Chuanglan Shanyan one-key sign-in, which is served by no registry here and
 * needs a carrier network and Shanyan's cloud (see OneKeyLoginManager). Tells whether the authorisation page opened.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
