/*
 * Draws a toggle switch: a rounded track across the view's width and a round thumb that sits at
 * the left when unchecked and at the right when checked. Colors are read from styled XML
 * attributes in the constructor, and each setter replaces one and schedules a redraw. A click
 * flips the state and notifies the listener only while the class's own enabled flag is true;
 * otherwise the listener gets the unchanged state. setSwitchValue changes the state without
 * notifying the listener.
 */
package com.ixlaren.downloadinskt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixlaren.downloadins.R;

public class CustomSwitchViewJava extends View {
    private Paint paint;
    private int thumbColor = Color.WHITE;
    private int checkColor = Color.WHITE;
    private int uncheckColor = Color.WHITE;
    private int uncheckedThumbColor = Color.WHITE;
    private boolean checked = false;

    /**
     * isEnabled and setEnabled read and write only this field, so View's own enabled state is left
     * unchanged and clicks still reach the click listener while this is false.
     */
    private boolean enabled = true;

    private SwitchListener switchListener;

    public interface SwitchListener {
        void onSwitchChanged(boolean checked);
    }

    public CustomSwitchViewJava(Context context) {
        this(context, null);
    }


    public CustomSwitchViewJava(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CustomSwitchViewJava(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every color falls back to white.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitchViewJava);
        thumbColor = typedArray.getColor(R.styleable.CustomSwitchViewJava_thumbColor, Color.WHITE);
        checkColor = typedArray.getColor(R.styleable.CustomSwitchViewJava_checkColor, Color.WHITE);
        uncheckColor = typedArray.getColor(R.styleable.CustomSwitchViewJava_uncheckColor, Color.WHITE);
        uncheckedThumbColor = typedArray.getColor(R.styleable.CustomSwitchViewJava_uncheckedThumbColor, Color.WHITE);
        // The TypedArray must be recycled once all colors have been read from it.
        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enabled) {
                    checked = !checked;
                    if (switchListener != null) {
                        switchListener.onSwitchChanged(checked);
                    }
                    postInvalidateOnAnimation();
                } else {
                    // When disabled, only report the current state without toggling
                    if (switchListener != null) {
                        switchListener.onSwitchChanged(checked);
                    }
                }
            }
        });
    }

    public boolean getSwitchValue() {
        return checked;
    }
    
    public void setThumbColor(int color) {
        thumbColor = color;
        postInvalidateOnAnimation();
    }
    
    public void setCheckColor(int color) {
        checkColor = color;
        postInvalidateOnAnimation();
    }

    public void setUnCheckColor(int color) {
        uncheckColor = color;
        postInvalidateOnAnimation();
    }

    public void setSwitchValue(boolean isCheck) {
        // Setting the current value again does nothing, so no redraw is posted.
        if (isCheck != checked) {
            checked = isCheck;
            postInvalidateOnAnimation();
        }
    }

    public void setSwitchListener(SwitchListener listener) {
        this.switchListener = listener;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(checked ? checkColor : uncheckColor);
        // The track is inset 2 px on the sides and 8 px at top and bottom. Its corner radius is
        // half its height, which makes the ends fully round. For height 40 it spans y 8 to 32 with
        // radius 12. Odd heights round the radius down.
        canvas.drawRoundRect(new RectF(2, 8, getWidth()-2, getHeight()-8), (getHeight()-16)/2, (getHeight()-16)/2, paint);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(checked ? thumbColor : uncheckedThumbColor);
        // For width 80 and height 40, the diameter is 36. The checked beginX is 80-2-36 = 42, so
        // the thumb spans x 42 to 78, mirroring the unchecked span of 2 to 38.
        int ovalHeight = getHeight()-4;
        int beginX = checked ? (getWidth() - 2 - ovalHeight) : 2;
        // A full 360-degree sweep with useCenter true fills a complete circle.
        canvas.drawArc(new RectF(beginX, 2, beginX + ovalHeight, getHeight()-2), 0, 360, true, paint);
    }
}
