/*
 * Stand-in for OnLayoutInflatedListener of NewbieGuide. Not the real package: it is not served
 * here. Given a guide page's own layout once it is inflated into the overlay.
 */
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {

    void onLayoutInflated(View view, Controller controller);
}
