// Stand-in for NetEase IM UI kit (uikit) business.contact.core.query.PinYin: the kit and its pinyin
// table are not served here. Contact search by pinyin is not offered, so there is nothing to load.
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {
    public static void init(Context context) {
    }

    public static boolean validate() {
        return true;
    }
}
