/*
 * Plain LinearLayout section header that implements ScreenCallback directly instead of extending a
 * Bound base class. setRow casts the holder to HeaderRow, keeps it in header and calls refresh,
 * which copies header.text into the title view.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.fragment.base.ScreenCallback;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class KamanDefaultHeader extends LinearLayout implements ScreenCallback {

	protected TextView titleView; 
	
	protected HeaderRow header;

	public KamanDefaultHeader(Context context) {
		super(context);
	}

	public KamanDefaultHeader(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	public void initViews() {
		// Must run before setRow, since refresh writes to titleView.
		titleView = (TextView)this.findViewById(R.id.nc_default_header_row_title);
	}

	@Override
	public void setRow(RowHolder row){
		// Any holder that is not a HeaderRow makes this cast throw ClassCastException.
		header = (HeaderRow)row;
		this.refresh();
	}
	
	
	@Override
	public void updateAppearance() {
	}

	@Override
	public void refresh() {
		titleView.setText(header.text);
	}

}
