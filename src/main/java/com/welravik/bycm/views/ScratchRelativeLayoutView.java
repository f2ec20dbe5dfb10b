/*
 * Draws a layer over the layout's children and erases it under the finger. setScratchView inflates
 * the layer, and paintLayer renders it into an off-screen bitmap. dispatchDraw paints that bitmap
 * over the children, and each touch event clears a stroke from it with a CLEAR-mode paint so the
 * children show through. Alongside the pixels, uncover marks the cells of a 10 by 10 grid that a
 * stroke came near and reports the share to the RevealListener, calling onRevealed once when half
 * the cells are marked.
 */
package com.welravik.bycm.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A card whose children lie under a layer to scratch off: dragging a finger erases the layer
 * along the stroke. What is uncovered is counted on a coarse grid of the cells the stroke passed.
 */
public class ScratchRelativeLayoutView extends RelativeLayout {
    private static final int GRID = 10;
    /**
     * Indexed [column][row]. A cell is set once and never cleared, so uncoveredCells counts
     * distinct cells, from 0 to 100.
     */
    private final boolean[][] uncovered = new boolean[GRID][GRID];
    private final Paint erase = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private View layer;
    private Bitmap layerBitmap;
    private Canvas layerCanvas;
    private RevealListener revealListener;
    /**
     * The previous touch point; each event draws the segment from it to the current point.
     */
    private float lastX, lastY;
    private int uncoveredCells;
    /**
     * Limits onRevealed to a single call for this view.
     */
    private boolean revealed;

    public interface RevealListener {
        void onRevealed(ScratchRelativeLayoutView scratchView);

        void onRevealPercentChanged(ScratchRelativeLayoutView scratchView, float progress);
    }

    public ScratchRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        erase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erase.setStyle(Paint.Style.STROKE);
        erase.setStrokeCap(Paint.Cap.ROUND);
        erase.setStrokeJoin(Paint.Join.ROUND);
    }

    /** The stroke's width in dp. */
    public void setStrokeWidth(int width) {
        // Converted to pixels: 20 dp on a density-3 screen gives a 60 px stroke.
        erase.setStrokeWidth(width * getResources().getDisplayMetrics().density);
    }

    public void setScratchView(int layout) {
        // This view is passed only for layout params, and the layer is not attached. It is never a
        // child and exists only as the bitmap drawn from it.
        layer = LayoutInflater.from(getContext()).inflate(layout, this, false);
        // Before the first layout the size is 0 and nothing is painted; onSizeChanged paints the
        // layer once a size is known.
        paintLayer(getWidth(), getHeight());
    }

    public void setRevealListener(RevealListener listener) {
        revealListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paintLayer(w, h);
    }

    // Draws the layer into a bitmap, from which the strokes are then erased.
    private void paintLayer(int w, int h) {
        // Needs a layer and a nonzero size, since a bitmap cannot be created with a zero side.
        if (layer == null || w == 0 || h == 0) return;
        layerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layerBitmap);
        // Measured and laid out at exactly the view's size so the layer fills the whole bitmap.
        layer.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        layer.layout(0, 0, w, h);
        layer.draw(layerCanvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the layer covers them; erased pixels are transparent and let
        // the children show.
        if (layerBitmap != null) canvas.drawBitmap(layerBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no painted layer the touch is not consumed and nothing is scratched.
        if (layerCanvas == null) return false;
        float x = event.getX(), y = event.getY();
        // A new touch starts the segment at its own point, so the first draw is a zero-length
        // stroke that the round cap turns into a dot.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        path.reset();
        path.moveTo(lastX, lastY);
        path.lineTo(x, y);
        // Every action, up and cancel included, draws the segment to its point.
        layerCanvas.drawPath(path, erase);
        uncover(lastX, lastY, x, y);
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    // Marks the cells within half a stroke of the segment, sampled every half stroke.
    private void uncover(float x0, float y0, float x1, float y1) {
        // r is half the stroke width. For an 80 px stroke r is 40, and a 100 px segment gives 100
        // / 40 = 2.5, truncated to 2, plus 1: 3 steps, so 4 sample points 25 px apart. With no
        // width set r is 0 and the divisor is held at 1, giving one sample per pixel.
        float r = erase.getStrokeWidth() / 2;
        int steps = (int) (Math.hypot(x1 - x0, y1 - y0) / Math.max(1, r)) + 1;
        int before = uncoveredCells;
        for (int s = 0; s <= steps; s++) {
            float x = x0 + (x1 - x0) * s / steps, y = y0 + (y1 - y0) * s / steps;
            // Each sample marks every cell that its square of side 2r overlaps, with cell clamping
            // the indexes to the grid.
            for (int col = cell(x - r, getWidth()); col <= cell(x + r, getWidth()); col++) {
                for (int row = cell(y - r, getHeight()); row <= cell(y + r, getHeight()); row++) {
                    if (!uncovered[col][row]) {
                        uncovered[col][row] = true;
                        uncoveredCells++;
                    }
                }
            }
        }
        // The listener hears only when a new cell was marked; with no listener nothing is
        // reported.
        if (uncoveredCells == before || revealListener == null) return;
        float fraction = uncoveredCells / (float) (GRID * GRID);
        revealListener.onRevealPercentChanged(this, fraction);
        // At 50 of the 100 cells the fraction reaches 0.5 and the reveal fires.
        if (fraction >= 0.5f && !revealed) {
            revealed = true;
            revealListener.onRevealed(this);
        }
    }

    /**
     * Maps a pixel position to a grid index. On a 500 px side, 123 gives 123 * 10 / 500 = 2.46, so
     * cell 2. Negative positions clamp to 0, and positions at or past the edge clamp to 9.
     */
    private static int cell(float position, int size) {
        return Math.max(0, Math.min(GRID - 1, (int) (position * GRID / size)));
    }
}
