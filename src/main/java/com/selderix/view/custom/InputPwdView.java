/*
 * A numeric keypad laid out as a 3×4 grid of twelve buttons. Each button is labelled from num by
 * its index. Taps are reported to a single onClickListener as a digit with ACTION_NUM, or as
 * ACTION_DELETE or ACTION_ENTER for the Del and OK keys. Each cell is sized to a third of the
 * inner width and a quarter of the inner height. onLayout places the buttons row by row and
 * restyles them on every pass.
 */
package com.selderix.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.iwomi.mosa.R;

public class InputPwdView extends ViewGroup {

    public static final int ACTION_NUM = 8224;
    public static final int ACTION_DELETE = 8214;
    public static final int ACTION_CANCEL = 8215;
    public static final int ACTION_CLEAR = 8216;
    public static final int ACTION_ENTER = 8217;

    /**
     * Index i holds the label of the button at row i/3, column i%3; for example, index 10 is row
     * 3, column 1, the "0" key.
     */
    private String[] num = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "Del", "0", "OK"};

    private onClickListener listener;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The tag is the button's index as a string, set in init, so it also serves as the
                // index into num.
                Integer tag = Integer.valueOf(v.getTag().toString());
                if (tag == 9) {
                    listener.onClick("", ACTION_DELETE);
                } else if (tag == 11) {
                    listener.onClick("", ACTION_ENTER);
                } else {
                    // Any tag other than 9 or 11 is a digit key; for example, tag 10 sends "0".
                    listener.onClick(num[tag], ACTION_NUM);
                }
            }
        }
    };
    ViewGroup.LayoutParams params;

    public InputPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The loop count of 12 must match the length of num and the 4×3 loops in onLayout, because
        // getChildAt indexes are assumed to run from 0 to 11.
        for (int i = 0; i < 12; i++) {
            Button button = new Button(getContext());
            button.setTag("" + i);
            button.setOnClickListener(clickListener);
            addView(button);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For example, a 360×480 view with no padding gives cells of 120×120.
        int num_width = (width - getPaddingLeft() - getPaddingRight()) / 3;
        int num_height = (height - getPaddingTop() - getPaddingBottom()) / 4;

        params = new ViewGroup.LayoutParams(num_width, num_height);
        for (int i = 0; i < 12; i++) {
            Button button = (Button) getChildAt(i);
            button.setLayoutParams(params);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int num_width = (width - getPaddingLeft() - getPaddingRight()) / 3;
        int num_height = (height - getPaddingTop() - getPaddingBottom()) / 4;
        int vL = getPaddingLeft();
        int vT = getPaddingTop();
        int vR;
        int vB;

        // each row advances by the measured height of its last button
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                // The row-major index i*3+j keeps each button in the same slot as its label in
                // num.
                Button button = (Button) getChildAt((i * 3) + j);
                int measuredWidth = button.getMeasuredWidth();
                num_height = button.getMeasuredHeight();
                vR = vL + measuredWidth;
                vB = vT + num_height;
                button.layout(vL, vT, vR, vB);
                vL = vR;
            }
            vT = vT + num_height;
            vL = getPaddingLeft();
        }

        // Styling is reapplied on every layout pass. Del (9) and OK (11) get smaller white text on
        // their own backgrounds, and the digit keys get larger dark text.
        for (int i = 0; i < 12; i++) {
            Button button = (Button) getChildAt(i);
            button.setText(num[i]);
            if (i == 9) {
                button.setTextSize(22);
                button.setTextColor(Color.WHITE);
                button.setBackgroundResource(R.drawable.delete_bg);
            } else if (i == 11) {
                button.setTextSize(22);
                button.setTextColor(Color.WHITE);
                button.setBackgroundResource(R.color.actionBar_color);
            } else {
                button.setTextSize(30);
                button.setTextColor(Color.parseColor("#323232"));
                button.setBackgroundResource(R.drawable.text_bg);
            }
        }
    }

    /**
     * Overloads View.setOnClickListener with this class's own interface; only one listener is
     * kept, and a later call replaces it.
     */
    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    public interface onClickListener {
        void onClick(String input, int action);
    }
}
