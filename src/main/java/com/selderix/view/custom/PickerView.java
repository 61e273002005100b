package com.selderix.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical scroll picker: the chosen entry is drawn large in the middle, its neighbours smaller
 * and fainter above and below. Dragging moves the choice one entry per row height; on release
 * the listener gets the chosen text.
 */
public class PickerView extends View {

    private static final String TAG = PickerView.class.getSimpleName();

    /**
     * Rows visible at once (the chosen one and two on each side).
     */
    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;
    private onSelectListener listener;

    /**
     * Told the chosen entry when a drag ends.
     */
    public interface onSelectListener {
        /**
         * The entry now chosen.
         */
        void onSelect(String text);
    }

    /**
     * Inflated from XML.
     */
    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#333333"));
    }

    /**
     * Replaces the entries; the first one is chosen.
     */
    public void setData(String[] data) {
        this.data = new ArrayList<>(Arrays.asList(data));
        selected = 0;
        offset = 0;
        invalidate();
    }

    /**
     * Chooses the entry at index (ignored when out of range).
     */
    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        return getHeight() / (float) VISIBLE_ROWS;
    }

    /**
     * Draws the chosen entry and its neighbours, shrinking and fading with the distance.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty() || getHeight() == 0) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int side = VISIBLE_ROWS / 2 + 1;
        for (int i = -side; i <= side; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * row + offset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (centerY));
            paint.setTextSize(row * (0.7f - 0.35f * distance));
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(data.get(index), x, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    /**
     * Moves the choice with the finger and reports it on release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float row = rowHeight();
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (row > 0 && offset > row / 2 && selected > 0) {
                    selected--;
                    offset -= row;
                }
                while (row > 0 && offset < -row / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += row;
                }
                offset = Math.max(-row / 2, Math.min(row / 2, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null && !data.isEmpty()) {
                    listener.onSelect(data.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
