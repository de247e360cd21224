package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.fragment.base.ScreenCallback;
import com.lanreza.kaman_android.rows.base.BoundRelativeLayout;

/**
 * Shows a TitleRow2 model as a logo image with a title and a subtitle label inside a relative
 * layout.
 */
public class TitleRow extends BoundRelativeLayout<TitleRow2> implements ScreenCallback {

    private ImageView logoView = null;
    private TextView infoLabel = null;
    private TextView detailLabel = null;

    public TitleRow(Context context) {
        super(context);
    }

    public TitleRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populate()
    {
        // row.imageId is a drawable resource ID. -1 leaves whatever image the logo
        // view already shows.
        if (row.imageId != -1){
            logoView.setImageResource(row.imageId);
        }

        // Title and subtitle are set as given, with no localization.
        infoLabel.setText(row.title);
        detailLabel.setText(row.subtitle);
    }

    @Override
    public void initViews()
    {
        logoView = (ImageView) findViewById(R.id.logo);
        infoLabel = (TextView) findViewById(R.id.infoLabel);
        detailLabel = (TextView) findViewById(R.id.detileLabel);
    }

    @Override
    public void updateAppearance()
    {
    }
}
