/*
 * Stand-in for AppInstallAdapter of OpenInstall, which is served by no registry here and needs OpenInstall's
 * cloud (see OpenInstall). Receives the install data.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {

    public abstract void onInstall(AppData appData);
}
