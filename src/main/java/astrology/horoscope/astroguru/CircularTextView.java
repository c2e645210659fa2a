/*
 * A TextView that paints a light grey full circle, then an arc in the accent colour over it, then
 * its own text on top. The arc's sweep is the ratio times 360 degrees. setRatio only stores the
 * value and asks for a redraw, and onDraw works out the square bounds again from the current size
 * on every pass, so a resize needs no extra call.
 */
package astrology.horoscope.astroguru;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A gauge: the text in the middle and the ratio drawn as a ring around it, from the top,
 * clockwise.
 */
public class CircularTextView extends TextView {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float ratio;

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six dp turned into pixels, shared by both paints; at density 2 the stroke is 12 px wide.
        float width = 6 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(width);
        track.setColor(Color.LTGRAY);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(width);
        ring.setColor(getResources().getColor(R.color.purple_1));
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke is inset on each side so the stroke stays inside the view. For example,
        // a 200×100 view with a 12 px stroke gets an 88 px square from x 56 to 144 and y 6 to 94.
        float inset = track.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight()) - 2 * inset;
        bounds.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        canvas.drawOval(bounds, track);
        // A start angle of -90 is twelve o'clock, so a ratio of 0.25 sweeps 90 degrees to three
        // o'clock.
        canvas.drawArc(bounds, -90, 360 * ratio, false, ring);
        // The text is drawn last so that it sits over the ring.
        super.onDraw(canvas);
    }
}
