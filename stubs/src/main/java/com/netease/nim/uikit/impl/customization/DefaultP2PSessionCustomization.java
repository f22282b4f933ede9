// Stand-in for NetEase IM UI kit (uikit) impl.customization.DefaultP2PSessionCustomization: the kit
// is not served here. Rides in the chat screen's Intent; the stand-in screen needs no settings.
package com.netease.nim.uikit.impl.customization;

import java.io.Serializable;

public class DefaultP2PSessionCustomization implements Serializable {
}
