/*
 * Contract for a card source: card count, base elevation and the CardView at each position.
 */
package net.welvetec.mixin.adapter;

import android.support.v7.widget.CardView;

public interface MatchCardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    int getCount();

    float getBaseElevation();

    CardView getCardViewAt(int position);
}
