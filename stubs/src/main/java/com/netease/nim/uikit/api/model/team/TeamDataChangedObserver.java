// Stand-in for NetEase IM UI kit (uikit) api.model.team.TeamDataChangedObserver: the kit is not
// served here. Hears of teams updated or removed.
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public interface TeamDataChangedObserver {
    void onUpdateTeams(List<Team> teams);

    void onRemoveTeam(Team team);
}
