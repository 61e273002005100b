package com.selderix.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selderix.pos2.iso8583.model.StIso8583;

/**
 * Signature pad of a card transaction. Strokes are drawn in black on a white bitmap the size of
 * the view; the transaction's trace number and reference are written faintly in its corner, so
 * the saved signature names its transaction.
 */
public class PaintView extends View {

    private static final String TAG = PaintView.class.getSimpleName();

    private final StIso8583 iso8583;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private float lastX, lastY;

    /**
     * A pad for the signature of the given transaction.
     */
    public PaintView(Context context, StIso8583 iso8583) {
        super(context);
        this.iso8583 = iso8583;
        setFocusable(true);
        setFocusableInTouchMode(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(6f);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        markPaint.setColor(Color.LTGRAY);
        markPaint.setTextSize(24f);
    }

    /**
     * The drawing as a bitmap (null before the view has a size).
     */
    public Bitmap getCachebBitmap() {
        return cacheBitmap;
    }

    /**
     * Wipes the signature.
     */
    public void clear() {
        path.reset();
        if (cacheCanvas != null) {
            drawBackground();
        }
        invalidate();
    }

    /**
     * Makes a new white bitmap of the view's size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            drawBackground();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Follows the finger; each finished stroke is drawn into the bitmap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(path, strokePaint);
                }
                path.reset();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * White background with the transaction mark.
     */
    private void drawBackground() {
        cacheCanvas.drawColor(Color.WHITE);
        if (iso8583 != null) {
            String mark = (iso8583.field11 == null ? "" : iso8583.field11)
                    + (iso8583.field37 == null ? "" : " " + iso8583.field37);
            cacheCanvas.drawText(mark.trim(), 10f, markPaint.getTextSize() + 6f, markPaint);
        } else {
            Log.d(TAG, "drawBackground: no transaction");
        }
    }
}
