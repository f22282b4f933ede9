// Stand-in for NetEase IM SDK (nimlib) team.model.Team: the SDK is not served here. A team (group)
// session; only its id is read by the app.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();
}
