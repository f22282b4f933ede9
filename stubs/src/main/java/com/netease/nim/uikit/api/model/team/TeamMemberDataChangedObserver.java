// Stand-in for NetEase IM UI kit (uikit) api.model.team.TeamMemberDataChangedObserver: the kit is
// not served here. Hears of team members updated or removed.
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamMemberDataChangedObserver {
    void onUpdateTeamMember(List<TeamMember> members);

    void onRemoveTeamMember(List<TeamMember> members);
}
