/*
 * Stand-in for OnGuideChangedListener of NewbieGuide (com.app.hubert.guide). Not the real package:
 * it is not served here. Told when the guide overlay is shown and when it is removed.
 */
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {

    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
