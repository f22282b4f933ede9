// Stand-in for NetEase IM SDK (nimlib) team.model.TeamMember: the SDK is not served here. A member of
// a team; the app only passes these lists on.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface TeamMember extends Serializable {
    String getTid();

    String getAccount();
}
