/*
 * Keeps an ARGB bitmap the size of the view, filled with opaque gray, and copies it over the view
 * on every draw. Finger strokes are drawn onto that bitmap with a CLEAR-mode paint, which makes
 * the pixels they pass fully transparent, so whatever lies beneath shows through. When the finger
 * lifts, the view counts the transparent pixels and reports the fraction to the listener. The
 * bitmap exists only after the first size change. Until then touches are refused and clearCanvas
 * only invalidates.
 */
package peldelia.spinto.wincash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scratch layer that covers what lies under it. A finger's strokes wipe the layer away where
 * they pass; when a stroke ends the listener hears the share of the card now uncovered.
 */
public class Activity_ScratchView extends View {

    public interface OnScratchListener {
        void onScratch(Activity_ScratchView scratchCard, float visiblePercent);
    }

    /**
     * Opaque, so after a refill a pixel has alpha 0 only where the eraser has passed, and
     * getVisiblePercent depends on that.
     */
    private static final int COVER_COLOR = Color.GRAY;

    private OnScratchListener onScratchListener;
    private Bitmap cover;
    private Canvas coverCanvas;
    private final Path stroke = new Path();
    /**
     * CLEAR mode writes transparent zero into every pixel the stroke covers, whatever colour the
     * paint has.
     */
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Activity_ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        // The width is 30 dp turned into pixels, so a screen of density 2 gets a stroke 60 px
        // wide.
        eraser.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
    }

    public void setOnScratchListener(OnScratchListener onScratchListener) {
        this.onScratchListener = onScratchListener;
    }

    /** Lays the full cover back on. */
    public void clearCanvas() {
        if (cover != null) {
            // eraseColor overwrites every pixel, wiped ones included, which restores their alpha
            // and puts the whole cover back.
            cover.eraseColor(COVER_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is made on every size change, so any scratches made at the old size are
        // lost.
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        // A new ARGB_8888 bitmap starts fully transparent; without this fill the whole card would
        // show through and count as wiped.
        clearCanvas();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cover == null) {
            // Returning false before the bitmap exists declines the gesture, so its later move and
            // up events are not delivered here.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The path is cleared on each touch-down so that a new stroke does not join on to
                // the last one.
                stroke.reset();
                stroke.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                stroke.lineTo(event.getX(), event.getY());
                // The whole path since touch-down is drawn again on every event; clearing pixels
                // that are already clear changes nothing, so the repeat is harmless.
                coverCanvas.drawPath(stroke, eraser);
                invalidate();
                // The share is reported only on lift, because getVisiblePercent reads and scans
                // every pixel of the bitmap.
                if (event.getAction() == MotionEvent.ACTION_UP && onScratchListener != null) {
                    onScratchListener.onScratch(this, getVisiblePercent());
                }
                break;
            default:
                break;
        }
        // Returning true claims the gesture, which keeps the move and up events coming to this
        // view.
        return true;
    }

    /** The share of the cover's pixels that have been wiped away, from 0 to 1. */
    private float getVisiblePercent() {
        // One int is needed per pixel: a 1080 by 600 view needs 648,000 of them on every lift.
        int[] pixels = new int[cover.getWidth() * cover.getHeight()];
        cover.getPixels(pixels, 0, cover.getWidth(), 0, 0, cover.getWidth(), cover.getHeight());
        int wiped = 0;
        for (int pixel : pixels) {
            // Only fully cleared pixels count; the partly transparent anti-aliased edges of a
            // stroke do not. For example, 200 wiped pixels out of 1,000 gives 0.2.
            if (Color.alpha(pixel) == 0) {
                wiped++;
            }
        }
        return (float) wiped / pixels.length;
    }
}
