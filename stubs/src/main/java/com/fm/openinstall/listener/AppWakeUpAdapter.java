/*
 * Stand-in for AppWakeUpAdapter of OpenInstall, which is served by no registry here and needs OpenInstall's
 * cloud (see OpenInstall). Receives the data of the link that woke the app.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {

    public abstract void onWakeUp(AppData appData);
}
