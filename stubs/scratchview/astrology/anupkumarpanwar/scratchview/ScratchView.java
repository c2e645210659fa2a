/* Stand-in (stubs/scratchview) for the scratch-card view library, which is not served here: a
 * solid cover over what lies beneath it; touches scratch it away cell by cell, and the listener
 * hears the scratched share of the card. */
package astrology.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    /**
     * A 10 × 10 grid stands for the card, so shares move in steps of 0.01; the library counts the
     * scratched pixels of its overlay.
     */
    private static final int CELLS = 10;
    private final boolean[][] scratched = new boolean[CELLS][CELLS];
    private final Paint cover = new Paint();
    private IRevealListener revealListener;
    private boolean revealed;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cover is always a gray fill and no layout attribute is read; the library draws an
        // overlay image set through its attributes.
        cover.setColor(Color.GRAY);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    /** Removes the whole cover. */
    public void reveal() {
        if (revealed) {
            return;
        }
        revealed = true;
        setVisibility(GONE);
        if (revealListener != null) {
            revealListener.onRevealed(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // a finger scratches a cell and its neighbours
        int column = (int) (event.getX() * CELLS / getWidth());
        int row = (int) (event.getY() * CELLS / getHeight());
        for (int r = row - 1; r <= row + 1; r++) {
            for (int c = column - 1; c <= column + 1; c++) {
                if (r >= 0 && r < CELLS && c >= 0 && c < CELLS) {
                    scratched[r][c] = true;
                }
            }
        }
        invalidate();
        if (revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, scratchedShare());
        }
        return true;
    }

    private float scratchedShare() {
        int count = 0;
        for (boolean[] row : scratched) {
            for (boolean cell : row) {
                count += cell ? 1 : 0;
            }
        }
        return count / (float) (CELLS * CELLS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) CELLS;
        float h = getHeight() / (float) CELLS;
        for (int r = 0; r < CELLS; r++) {
            for (int c = 0; c < CELLS; c++) {
                if (!scratched[r][c]) {
                    canvas.drawRect(c * w, r * h, (c + 1) * w, (r + 1) * h, cover);
                }
            }
        }
    }
}
