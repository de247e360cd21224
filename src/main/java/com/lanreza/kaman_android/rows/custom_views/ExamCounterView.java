/*
 * Draws a question's order number inside a ring colored by its answer state, with a badge arc and
 * a filled disc when pressed or highlighted. bindQuestion must run before the first draw, since
 * onDraw reads the question and the paints it builds; it also installs the click listener that
 * reports selection.
 */
package com.lanreza.kaman_android.rows.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.models.ModelQuestion;

public class ExamCounterView extends TextView
{
    // Constants.
    protected static float borderWidth = AppPreferences.getInstance().dpToPixels(4);

    protected Paint fillPaint;
    protected Paint outlinePaint;
    protected Paint badgePaint;
    protected RectF arcBounds;

    protected boolean pressed;
    protected boolean selected;

    public ModelQuestion question;
    public ExamCounterSelectListener selectListener;

    public ExamCounterView(Context context)
    {
        super( context );
    }

    /**
     * Binds without highlight, so the ring and press fill use the answer color and the text is
     * black.
     */
    public void setQuestion( ModelQuestion question )
    {
        bindQuestion( question, false, false );
    }

    public void bindQuestion( ModelQuestion question, boolean highlight, boolean dayModeEnabled )
    {
        this.question = question;

        outlinePaint = new Paint();

        // Highlighted counters use the no-answer color for the outline and always show the fill,
        // since selected stays true.
        if ( !highlight )
        {
            outlinePaint.setColor( StudyDataUtils.getAnswerColor( this.question ) );
        }
        else
        {
            outlinePaint.setColor( StudyDataUtils.noAnswerColor );
        }

        outlinePaint.setAntiAlias( true );
        outlinePaint.setStyle( Paint.Style.STROKE );
        outlinePaint.setStrokeWidth( borderWidth );

        fillPaint = new Paint();

        if ( !highlight )
        {
            fillPaint.setColor( StudyDataUtils.getAnswerColor( this.question ) );
            selected = false;
        }
        else
        {
            selected = true;

            // Day mode inverts the highlight: dark fill with white text, otherwise white fill with
            // black text.
            if ( dayModeEnabled )
            {
                fillPaint.setColor( Color.DKGRAY );
                setTextColor( Color.WHITE );
            }
            else
            {
                fillPaint.setColor( Color.WHITE );
                setTextColor( Color.BLACK );
            }
        }

        fillPaint.setAntiAlias( true );
        fillPaint.setStyle( Paint.Style.FILL );

        badgePaint = new Paint();
        badgePaint.setColor( Color.YELLOW );
        badgePaint.setAntiAlias( true );
        badgePaint.setStyle( Paint.Style.STROKE );
        badgePaint.setStrokeWidth( borderWidth );
        badgePaint.setShadowLayer( 2f, 0f, 2f, Color.BLACK );

        this.setGravity( Gravity.CENTER );
        this.setText( "" + this.question.getOrder() );

        if ( !highlight )
        {
            setTextColor( Color.BLACK );
        }

        setTextSize( 0, getResources().getDimension( R.dimen.text_exam_counter_numbers ) );

        arcBounds = null;
        pressed = false;

        setOnClickListener( new ExamCounterClickListener( this ) );
        invalidate();
    }

    @Override
    public void onDraw( Canvas canvas )
    {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Inset by the full stroke width so the stroke, centered on the path, stays on the canvas:
        // a 100-pixel canvas with borderWidth 8 gives an oval from 8 to 92.
        if ( arcBounds == null )
        {
            arcBounds = new RectF( borderWidth, borderWidth, width - borderWidth, height - borderWidth );
        }

        if ( pressed || selected )
        {
            canvas.drawArc( arcBounds, 0, 360, false, fillPaint );
        }

        // Starting at −45° and sweeping 270° clockwise leaves a 90° gap at the top, from −135° to
        // −45°; the badge arc sweeps back over exactly that gap.
        canvas.drawArc( arcBounds, -45, 270, false, outlinePaint );

        if ( this.question.Badge > 0 )
        {
            canvas.drawArc( arcBounds, -45, -90, false, badgePaint );
        }

        super.onDraw( canvas );
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        // Only ACTION_DOWN sets pressed; any later action, including moves, clears it and the fill
        // disappears.
        if ( event.getAction() == MotionEvent.ACTION_DOWN )
        {
            pressed = true;
        }
        else
        {
            pressed = false;
        }

        invalidate();

        // Letting TextView handle the event fires the click listener on a tap; returning true
        // keeps the rest of the gesture coming here.
        super.onTouchEvent( event );

        return true;
    }
}
