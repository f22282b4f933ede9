/*
 * Stand-in for NewbieGuide (com.app.hubert.guide). Not the real package: it is not served here.
 * Written from the app's call: with(activity) starts a builder of guide pages; show() puts them
 * over the activity (see Controller). Unless alwaysShow(true), a label that was shown once is not
 * shown again (kept in SharedPreferences).
 */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        public final Activity activity;
        public final List<GuidePage> pages = new ArrayList<>();
        public String label = "";
        public boolean alwaysShow;
        public OnGuideChangedListener onGuideChangedListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
            this.onGuideChangedListener = listener;
            return this;
        }

        public Controller show() {
            Controller controller = new Controller(this);
            controller.show();
            return controller;
        }
    }
}
