/*
 * Stand-in for ForceUpdateListener of AllenVersionChecker. Not the real package: it is not served
 * here. Set on a DownloadBuilder (as a lambda in SetupActivity) when the update is compulsory;
 * called when the user closes the version dialog without updating.
 */
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {

    void onShouldForceUpdate();
}
