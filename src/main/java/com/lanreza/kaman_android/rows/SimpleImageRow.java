/*
 * Shows one image from a SimpleImageRowModel and falls back to the model's placeholder drawable
 * when no bitmap is set.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class SimpleImageRow extends BoundLinearLayout<SimpleImageRowModel>
{
    protected ImageView imageView;

    public SimpleImageRow(Context context)
    {
        super(context);
    }

    public SimpleImageRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void populate()
    {
        // A null image shows the placeholder drawable instead. If that is also null the view is
        // cleared, so a reused row keeps nothing from its previous content.
        if (row.image != null)
        {
            imageView.setImageBitmap(row.image);
        }
        else
        {
            imageView.setImageDrawable(row.placeholder);
        }
    }

    @Override
    public void initViews()
    {
        imageView = (ImageView) findViewById(R.id.nc_simple_image_row_image);
    }

    @Override
    public void updateAppearance()
    {
    }
}
