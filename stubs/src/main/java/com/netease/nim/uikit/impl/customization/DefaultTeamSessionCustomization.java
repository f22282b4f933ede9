// Stand-in for NetEase IM UI kit (uikit) impl.customization.DefaultTeamSessionCustomization: the kit
// is not served here. Rides in the team chat screen's Intent; the stand-in screen needs no settings.
package com.netease.nim.uikit.impl.customization;

import java.io.Serializable;

public class DefaultTeamSessionCustomization implements Serializable {
}
