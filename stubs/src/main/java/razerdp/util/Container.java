/*
 * Stand-in for razerdp.util.Container, the popup register that came with the early BasePopup this
 * app uses. Not the real package: the served BasePopup 3.1.x has no such class (see
 * BasePopupWindow). Written from the app's calls: show(key, popup) shows a popup and files it
 * under a key (the app passes its activity's simple class name); removePopupAll(key) dismisses
 * those filed under that key, and all of them when the key is "".
 */
package razerdp.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class Container {

    private static final Container INSTANCE = new Container();

    private final Map<String, List<BasePopupWindow>> mPopups = new HashMap<>();

    public static Container getInstance() {
        return INSTANCE;
    }

    public void show(String key, BasePopupWindow popup) {
        List<BasePopupWindow> popups = mPopups.get(key);
        if (popups == null) {
            popups = new ArrayList<>();
            mPopups.put(key, popups);
        }
        for (Iterator<BasePopupWindow> it = popups.iterator(); it.hasNext(); ) {
            if (!it.next().isShowing()) it.remove();
        }
        popup.show();
        if (!popups.contains(popup)) popups.add(popup);
    }

    public void removePopupAll(String key) {
        List<List<BasePopupWindow>> lists = new ArrayList<>();
        if ("".equals(key)) {
            lists.addAll(mPopups.values());
            mPopups.clear();
        } else if (mPopups.containsKey(key)) {
            lists.add(mPopups.remove(key));
        }
        for (List<BasePopupWindow> popups : lists) {
            for (BasePopupWindow popup : popups) {
                popup.dismiss();
            }
        }
    }
}
