/*
 * Lays out a row of number pickers, one per string list, each showing that list's strings and
 * starting at a chosen index. Because the picker class depends on the API level, populate creates
 * and configures each picker through reflection and getValue reads it back the same way. populate
 * must run before measuring, layout or getValue, which use the pickers and pickerClass it sets.
 */
package com.lanreza.kaman_android.rows.custom_views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.AppPreferences;

import java.util.List;

public class NumberPickerGroup extends ViewGroup
{
    /**
     * Gap in pixels added on each side of every picker during layout.
     */
    public static int itemSpacing = (int) AppPreferences.getInstance().dpToPixels(4);
    
    private final static int sdkLevel= Build.VERSION.SDK_INT;
    private static boolean isLegacyApi() { return sdkLevel < 11; }
    
    /**
     * Below API 11 the internal picker class is loaded, otherwise the public
     * android.widget.NumberPicker.
     */
    private final static String pickerClassName 
    	= (sdkLevel < 11 ? "com.android.internal.widget.NumberPicker" : "android.widget.NumberPicker");

    protected ViewGroup[] pickers;
    protected int[] weights;
    protected int totalWeight;
    
    private Class<?> pickerClass;

    public NumberPickerGroup(Context context)
    {
        super( context );
    }

    public void populate( List<String[]> stringLists, int[] weights, int[] indices )
    {
        pickers = new ViewGroup[stringLists.size()];

        // Weights are used only when there is one per list; otherwise every picker is measured
        // against the full width.
        if ( weights != null && weights.length == stringLists.size() )
        {
            this.weights = weights;

            totalWeight = 0;
            for ( int i = 0; i < weights.length; i++ )
            {
                totalWeight += weights[i];
            }
        }
        else
        {
            this.weights = null;
            totalWeight = 0;
        }

        int textSize = (int) getResources().getDimension( R.dimen.text_picker_size );

        for ( int i = 0; i < stringLists.size(); i++ )
        {
            Object numberPicker;
            try
            {
            	Class<?> pickerCls= getContext().getClassLoader().loadClass(pickerClassName);
            	numberPicker = pickerCls.getConstructor(Context.class, AttributeSet.class)
						.newInstance(getContext(), null);

				pickerClass= numberPicker.getClass();

            	pickerClass.getMethod( "setDescendantFocusability", int.class )
            		.invoke(numberPicker, 393216); // FOCUS_BLOCK_DESCENDANTS
            }
            catch ( Exception e )
            {
                // Failures are rethrown unchecked, so populate stops with only the earlier pickers
                // added to the group.
                throw new RuntimeException(e);
            }

            String[] strings = stringLists.get( i );

            if (isLegacyApi()) {
            	try {
					// Legacy pickers take range and labels in one call; an entry of indices must
					// exist for each list, and null indices start every picker at 0.
					pickerClass.getMethod("setRange", int.class, int.class, String[].class)
						.invoke(numberPicker, 0, strings.length - 1, strings);
					pickerClass.getMethod("setCurrent", int.class)
						.invoke(numberPicker, indices == null ? 0 : indices[i]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
            } else {
            	try {
					// Max is set before the labels so the range 0..n−1 matches the n displayed
					// strings.
					pickerClass.getMethod("setMaxValue", int.class)
						.invoke(numberPicker, strings.length - 1);
					pickerClass.getMethod("setMinValue", int.class)
							.invoke(numberPicker, 0);
					// Wrapping the array keeps Method.invoke from spreading it as separate
					// arguments.
					pickerClass.getMethod("setDisplayedValues", String[].class)
							.invoke(numberPicker, new Object[]{strings});
					pickerClass.getMethod("setValue", int.class)
							.invoke(numberPicker, indices == null ? 0 : indices[i]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}

            }

            pickers[i] = (ViewGroup) numberPicker;

            // Text size is applied only when there is one picker; groups of several keep the
            // picker's own size.
            if ( pickers.length == 1 )
            {
                setTextSizeRecursive( pickers[i], textSize );
            }

            addView( pickers[i] );
        }
    }

    public int getValue( int pickerIndex )
    {
        int value=0;
        // Returns the selected index into that picker's string list, read with the getter matching
        // the API level.
        String selectorName= (isLegacyApi() ? "getCurrent" : "getValue");
    	try {
			value = (Integer) pickerClass.getMethod( selectorName )
				.invoke(pickers[pickerIndex]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
        return value;
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        int width = MeasureSpec.getSize( widthMeasureSpec );
        int height = MeasureSpec.getSize( heightMeasureSpec );

        // expectedWidth is one weight unit: width 600 with weights {1,2} gives 200, so the pickers
        // get 200 and 400; without weights each gets the full 600.
        int expectedWidth = totalWeight > 0 ? width / totalWeight : width;

        // A single picker is forced to the full width, while several may stay narrower than their
        // share.
        int sizeMode = pickers.length == 1 ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;

        int actualHeight = 0;
        int actualWidth = 0;

        for ( int i = 0; i < pickers.length; i++ )
        {
            int pickerWidth = weights == null ? expectedWidth : weights[i] * expectedWidth;
            pickers[i].measure(
                    MeasureSpec.makeMeasureSpec( pickerWidth, sizeMode ),
                    MeasureSpec.makeMeasureSpec( height, MeasureSpec.AT_MOST ) );

            actualWidth += pickers[i].getMeasuredWidth();
            actualHeight = Math.max( pickers[i].getMeasuredHeight(), actualHeight );
        }

        // Width takes the whole spec size and height the tallest picker.
        setMeasuredDimension( width, actualHeight );
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom )
    {
        int paddingLeft = getPaddingLeft();
        int paddingRight = right - left - getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = bottom - top - getPaddingBottom();

        int availableWidth = paddingRight - paddingLeft;
        int availableHeight = paddingBottom - paddingTop;

        int totalWidth = 0;

        for ( int i = 0; i < pickers.length; i++ )
        {
            totalWidth += pickers[i].getMeasuredWidth() + itemSpacing * 2;
        }

        // Worked example: 600 available, two 150-pixel pickers and spacing 4 give a total of 316,
        // start x 142, pickers at 146–296 and 304–454; a row wider than the space overflows
        // equally on both sides.
        int pickerX = paddingLeft + (int) ( ( (float) availableWidth - totalWidth ) * .5f );

        for ( int i = 0; i < pickers.length; i++ )
        {
            int pickerWidth = pickers[i].getMeasuredWidth();
            float pickerY = paddingTop + ( (float) availableHeight - pickers[i].getMeasuredHeight() ) * .5f;

            pickers[i].layout( (int) ( pickerX + itemSpacing ), (int) pickerY, (int) ( pickerX + pickerWidth + itemSpacing ), (int) ( pickerY + pickers[i].getMeasuredHeight() ) );

            pickerX += pickerWidth + itemSpacing * 2;
        }
    }

    /**
     * Sets the given pixel size on every EditText found at any depth under the group, then redraws
     * the group.
     */
    public static void setTextSizeRecursive( ViewGroup viewGroup, float size )
    {
        int childCount = viewGroup.getChildCount();

        for ( int index = 0; index < childCount; index++ )
        {
            View child = viewGroup.getChildAt( index );

            if ( child instanceof EditText )
            {
                try
                {
                    ( (EditText) child ).setTextSize( 0, size ); // COMPLEX_UNIT_PX
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
            else if ( child instanceof ViewGroup )
            {
                setTextSizeRecursive( (ViewGroup) child, size );
            }
        }

        viewGroup.invalidate();
    }
}
