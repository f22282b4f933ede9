// Stand-in for NetEase IM UI kit (uikit) api.model.contact.ContactChangedObserver: the kit is not
// served here. Told by NimUIKit's contact observable when friends change.
package com.netease.nim.uikit.api.model.contact;

import java.util.List;

public interface ContactChangedObserver {
    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> account);

    void onRemoveUserFromBlackList(List<String> account);
}
