/*
 * Stand-in for GetPhoneInfoListener of Chuanglan Shanyan one-key sign-in, which is served by no registry here and
 * needs a carrier network and Shanyan's cloud (see OneKeyLoginManager). Tells the result of the phone-number probe.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
