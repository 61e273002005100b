/*
 * Records a finger signature as one Path. Each touch-down starts a new stroke, and each move or
 * lift extends it with a straight segment. Every redraw strokes the whole path with the black
 * round-capped pen.
 */
package com.selderix.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature area placed in a layout (sv_sign): draws the finger's strokes in black.
 */
public class SignView extends View {

    private static final String TAG = SignView.class.getSimpleName();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * Inflated from XML.
     */
    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        // STROKE style draws the path as lines instead of filling it as a shape.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        // Round caps and joins smooth the corners between the short straight segments.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    /**
     * Adds the finger's movement to the strokes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo lifts the pen, so a new stroke does not join the previous one.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                break;
            // Other actions, such as cancel, are left unhandled and do not cause a redraw.
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
