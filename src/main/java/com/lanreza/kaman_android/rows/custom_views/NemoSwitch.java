/*
 * Draws a custom switch on a Canvas with Off, On and Loading states. setSwitchStatus stores the
 * state and either moves the thumb offset to -1 or 1 or, for Loading, runs an endless animator
 * that drives setLoadingFlow. It then requests a redraw. onDraw paints a spinning arc while
 * loading; otherwise it paints a filled rounded thumb shifted inside a stroked rounded track,
 * colored by state. Clicks toggle the state unless a SwitchClickListener returns true.
 */
package com.lanreza.kaman_android.rows.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanreza.kaman_android.core.AppPreferences;

/**
 * A switch view with on, off and loading states.
 */
public class NemoSwitch extends View implements View.OnClickListener {

    // Ratio of the drawn parts to the view size
    protected static float sizeRatio = 0.6f;
    /**
     * Thumb offsets are measured in units of the track's free travel: -1 puts the thumb at the
     * left end and 1 at the right.
     */
    protected static float onPosition = 1f;
    protected static float offPosition = -1f;
    /**
     * Computed once at class load from AppPreferences, so AppPreferences must be usable before the
     * first switch class use.
     */
    protected static int strokeWidth = (int)(AppPreferences.getInstance().dpToPixels(2));

    /**
     * These rects are created lazily on the first onDraw and then reused, so they keep the size
     * seen at that first draw.
     */
    protected RectF offTrackRect;
    protected RectF onTrackRect;
    protected RectF loadingRect;
    protected RectF thumbRect;
    protected int viewWidth;
    protected int viewHeight;
    protected float thumbOffset;

    // Loading component
    protected float loadingProgress;
    /**
     * Exists only while in Loading; it is cancelled and set back to null when the state changes.
     */
    protected com.nineoldandroids.animation.ObjectAnimator loadingAnimator;

    protected Paint strokePaint;
    protected Paint fillPaint;
    protected int offColor = Color.LTGRAY;
    protected int onColor = Color.rgb(7, 97, 238);
    protected int offBorderColor = Color.LTGRAY;
    protected SwitchState state;
    protected SwitchClickListener listener;

    public NemoSwitch(Context context) {
        super(context);
        this.initPaints();
    }

    public NemoSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints();
    }

    public NemoSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initPaints();
    }

    protected void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(offColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setAntiAlias(true);
        // Stroke paint
        strokePaint = new Paint();
        strokePaint.setColor(offColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        // A new switch starts Off with the thumb at the left.
        state = SwitchState.Off;
        thumbOffset = offPosition;
        // The view is its own click listener, so taps reach onClick below.
        setOnClickListener(this);
    }

    /**
     * Set switch listener to control on click events
     * @param listener listener
     */
    public void setSwitchListener(SwitchClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Set switch state
     * @param newState next switch state
     */
    public void setSwitchStatus(SwitchState newState)
    {
        state = newState;
        // The animator calls setLoadingFlow through the "LoadingFlow" property name, so that
        // setter must keep its name. An existing animator is cancelled and restarted rather than
        // created again.
        if (state == SwitchState.Loading) {
            // Animates the LoadingFlow property from 0 to 1
            if (loadingAnimator == null)
                loadingAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "LoadingFlow", new float[]{0f, 1f});
            else loadingAnimator.cancel();
            // A repeat count of -1 repeats forever, so a 0-to-1 sweep runs every 800 ms until the
            // state changes.
            loadingAnimator.setRepeatCount(-1);
            loadingAnimator.setDuration(800L);
            loadingAnimator.start();
        }
        else
        {
            // Leaving Loading stops the animator and drops it. The thumb offset changes only in
            // this branch, so Loading keeps the previous offset.
            if (loadingAnimator != null) {
                loadingAnimator.cancel();
                loadingAnimator = null;
            }
            if (newState == SwitchState.Off) {
                thumbOffset = offPosition;
            }
            else
            {
                thumbOffset = onPosition;
            }
        }

        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the sizes from the parent's specs without checking their mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();

        if (this.state == SwitchState.Loading) {

            // The loading arc fits a centered square whose side is 0.6 of the height, so a 50 px
            // tall view gets 30 px.
            float size = viewHeight * sizeRatio;

            if (loadingRect == null)
            {
                // Init loading rect
                loadingRect = new RectF(viewWidth/2f - size/2f,
                        viewHeight/2f - size/2f,
                        viewWidth/2f+size/2f,
                        viewHeight/2f+size/2f);
            }

            strokePaint.setColor(offColor);
            // The start angle turns a full circle as progress goes from 0 to 1. The arc spans 320
            // of 360 degrees, which leaves a visible gap.
            canvas.drawArc(loadingRect,
                    360 * loadingProgress,
                    320,
                    false, strokePaint);
        }
        else {

            if (offTrackRect == null)
            {
                // The track is inset by 0.2 of each dimension on every side, so a 100 by 50 view
                // gets a track from (20,10) to (80,40).
                float widthSpace = (1-sizeRatio)/2f;
                offTrackRect = new RectF(viewWidth*widthSpace, viewHeight*widthSpace, viewWidth-viewWidth*widthSpace, viewHeight-widthSpace*viewHeight);
            }

            if (onTrackRect == null)
            {
                float h = viewHeight*sizeRatio;
                // Thumb width is the larger of 0.15 of the width and the track height. For 100 by
                // 50 that is max(15, 30) = 30 px, so the thumb is never narrower than it is tall.
                float w =  Math.max(viewWidth * sizeRatio*0.25f, h);

                onTrackRect = new RectF(viewWidth / 2f - w / 2f, viewHeight / 2f - h / 2f, viewWidth / 2f + w / 2f, viewHeight / 2f + h / 2f);

                // Init thumb rect
                thumbRect = new RectF(onTrackRect);
            }

            // Free travel from center to either track end: 100 * 0.6 / 2 - 30 / 2 = 15 px, which
            // the offset multiplies.
            float space = (viewWidth * sizeRatio / 2f) - (onTrackRect.width()/2f);
            // The corner radius is half the track height, giving fully rounded ends.
            float radius = viewHeight*sizeRatio/2f;

            // On paints the thumb and border in onColor; Off paints both in offColor.
            if (state == SwitchState.On)
            {
                fillPaint.setColor(onColor);
                strokePaint.setColor(onColor);
            }
            else
            {
                fillPaint.setColor(offColor);
                strokePaint.setColor(offColor);
            }

            // Only left and right move while top and bottom stay. Offset -1 gives 35 - 15 = 20,
            // the track's left edge.
            thumbRect.left = onTrackRect.left + thumbOffset*space;
            thumbRect.right = onTrackRect.right + thumbOffset*space;

            // Draw thumb
            canvas.drawRoundRect(thumbRect, radius, radius, fillPaint);

            // Draw stroke
            canvas.drawRoundRect(offTrackRect, radius, radius, strokePaint);
        }

    }

    @Override
    public void onClick(View v) {
        // A listener returning true takes over the click and leaves the state alone. With no
        // listener, or a false result, On becomes Off and any other state, including Loading,
        // becomes On.
        if (listener == null || !listener.onSwitchClick(this)) {
            setSwitchStatus(state == SwitchState.On ? SwitchState.Off : SwitchState.On);
        }
    }

    //region loading modifier
    public void setLoadingFlow(float progress) {
        // Called by the loading animator with values from 0 to 1; each call stores the progress
        // and redraws.
        this.loadingProgress = progress;
        invalidate();
    }
    //endregion
}
