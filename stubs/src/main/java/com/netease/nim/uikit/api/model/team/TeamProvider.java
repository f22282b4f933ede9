// Stand-in for NetEase IM UI kit (uikit) team provider: the kit is not served here. Teams are made
// by the IM server, which is not here: no team is known on this machine, so a look-up finds none and
// a fetch answers that it failed.
package com.netease.nim.uikit.api.model.team;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamProvider {

    public Team getTeamById(String teamId) {
        return null;
    }

    public void fetchTeamById(String teamId, SimpleCallback<Team> callback) {
        callback.onResult(false, null, 404);
    }
}
