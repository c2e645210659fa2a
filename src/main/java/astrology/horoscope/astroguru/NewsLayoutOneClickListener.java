/*
 * Opens the slot-one news item when that slot is tapped, by passing the item to the home
 * activity's onListFragmentInteraction.
 */
package astrology.horoscope.astroguru;

import android.view.View;

class NewsLayoutOneClickListener implements View.OnClickListener {
    final NewsLayoutOneUpdate update;

    NewsLayoutOneClickListener(NewsLayoutOneUpdate update) {
        this.update = update;
    }

    @Override
    public void onClick(View v) {
        update.continuation.fragment.activity.onListFragmentInteraction(update.item);
    }
}
