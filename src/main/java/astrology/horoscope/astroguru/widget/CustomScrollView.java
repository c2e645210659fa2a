/*
 * A ScrollView that decides once per gesture, when the first finger goes down, whether the touch
 * falls inside the visible area of the ScratchView given to setScratchView. For the whole of such
 * a gesture it refuses to intercept, so the card receives every move and the page does not scroll.
 */
package astrology.horoscope.astroguru.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import astrology.anupkumarpanwar.scratchview.ScratchView;

/**
 * A ScrollView that leaves a touch that starts on the scratch card to the card, so scratching does
 * not scroll the page.
 */
public class CustomScrollView extends ScrollView {

    private ScratchView scratchView;
    /**
     * Set only on ACTION_DOWN and kept for the MOVE and UP events of the same gesture.
     */
    private boolean scratching;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScratchView(ScratchView scratchView) {
        this.scratchView = scratchView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect card = new Rect();
            // The card's visible rectangle and the event's raw coordinates are both taken as
            // whole-screen positions. A card that is hidden, or not yet set, never counts as a
            // hit.
            scratching = scratchView != null && scratchView.isShown() && scratchView.getGlobalVisibleRect(card)
                    && card.contains((int) ev.getRawX(), (int) ev.getRawY());
        }
        // When the touch is not on the card, ScrollView's own interception rules apply unchanged.
        return !scratching && super.onInterceptTouchEvent(ev);
    }
}
