/*
 * Margin-aware layout parameters for rows, built from XML attributes, from an explicit width and
 * height, or from an existing set of parameters, each forwarded unchanged to MarginLayoutParams.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class RowLayoutParams extends ViewGroup.MarginLayoutParams {

        public RowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public RowLayoutParams(int width, int height) {
            super(width, height);
        }

        public RowLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
}
