/*
 * Opens the slot-two news item when that slot is tapped, by passing the item to the home
 * activity's onListFragmentInteraction.
 */
package astrology.horoscope.astroguru;

import android.view.View;

class NewsLayoutTwoClickListener implements View.OnClickListener {
    final NewsLayoutTwoUpdate update;

    NewsLayoutTwoClickListener(NewsLayoutTwoUpdate update) {
        this.update = update;
    }

    @Override
    public void onClick(View v) {
        update.continuation.fragment.activity.onListFragmentInteraction(update.item);
    }
}
