// Stand-in for Todd Davies' ProgressWheel (com.todddavies.components.progressbar), which is not on
// Maven Central. A View that draws a ring with an arc; while spinning the arc moves on by the spin
// speed (degrees) on every frame.
package com.todddavies.components.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {

    private static final int BAR_LENGTH = 60;
    private static final long FRAME_DELAY_MS = 16;

    private final Paint rimPaint = new Paint();
    private final Paint barPaint = new Paint();
    private final RectF circleBounds = new RectF();

    private int spinSpeed = 2;
    private int progress = 0;
    private boolean isSpinning = false;

    private final Runnable spinner = new Runnable() {
        @Override
        public void run() {
            if (!isSpinning) {
                return;
            }
            progress = (progress + spinSpeed) % 360;
            invalidate();
            postDelayed(this, FRAME_DELAY_MS);
        }
    };

    public ProgressWheel(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library's ProgressWheel, which reads its colours and widths from XML attributes,
     * this stub passes attrs only to View and always draws a 4 dp black bar on a translucent black
     * rim.
     */
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        rimPaint.setColor(0x33000000);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        barPaint.setColor(0xff000000);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
    }

    public void setSpinSpeed(int speed) {
        spinSpeed = speed;
    }

    public void spin() {
        if (isSpinning) {
            return;
        }
        isSpinning = true;
        post(spinner);
    }

    public void stopSpinning() {
        isSpinning = false;
        progress = 0;
        removeCallbacks(spinner);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = barPaint.getStrokeWidth() / 2f;
        circleBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        if (isSpinning) {
            canvas.drawArc(circleBounds, progress - 90, BAR_LENGTH, false, barPaint);
        }
    }
}
