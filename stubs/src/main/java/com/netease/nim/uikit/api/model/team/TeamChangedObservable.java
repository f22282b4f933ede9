// Stand-in for NetEase IM UI kit (uikit) api.model.team.TeamChangedObservable: the kit is not served
// here. Keeps the team and team member observers; no team changes on this machine, so none is told.
package com.netease.nim.uikit.api.model.team;

import java.util.ArrayList;
import java.util.List;

public class TeamChangedObservable {
    private final List<TeamDataChangedObserver> teamObservers = new ArrayList<>();
    private final List<TeamMemberDataChangedObserver> memberObservers = new ArrayList<>();

    public void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
        teamObservers.remove(observer);
        if (register) {
            teamObservers.add(observer);
        }
    }

    public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer, boolean register) {
        memberObservers.remove(observer);
        if (register) {
            memberObservers.add(observer);
        }
    }
}
