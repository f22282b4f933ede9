// Stand-in for NetEase IM UI kit (uikit) business.session.fragment.TeamMessageFragment: the kit is
// not served here. The chat of a team session: the MessageFragment stand-in, told the team it is of.
package com.netease.nim.uikit.business.session.fragment;

import com.netease.nimlib.sdk.team.model.Team;

public class TeamMessageFragment extends MessageFragment {
    private Team team;

    public void setTeam(Team team) {
        this.team = team;
    }
}
