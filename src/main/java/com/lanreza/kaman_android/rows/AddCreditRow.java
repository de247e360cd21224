/*
 * Binds an AddCreditRow2 record to a credit-entry row: the typed amount is parsed on each change
 * and turned into a price label and an optional gift label. initViews must find the three views
 * first. populate then seeds the input from row.amount, runs updatePriceLabels once and only after
 * that attaches an AmountWatcher.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class AddCreditRow extends BoundLinearLayout<AddCreditRow2> {

	protected TextView tomanLabel;
	protected TextView giftLabel;

	protected EditText valueInput;
	
	/**
	 * Last parsed input value; it is reset to 0 before each parse, so it stays 0 whenever the text
	 * is not a whole number.
	 */
	protected int amount;

	public AddCreditRow(Context context) {
		super(context);
	}

	public AddCreditRow(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	public void populate() {
		// The field starts from the row's amount; the watcher is attached after the first
		// label update.
		valueInput.setText(((AddCreditRow2)row).amount+"");
		updatePriceLabels();
		valueInput.addTextChangedListener(new AmountWatcher(this));
	}
	
	protected void updatePriceLabels(){
		amount = 0;
		try{
			amount = Integer.valueOf(valueInput.getText().toString());
			
			// Integer division by ten before the suffix is appended, e.g. an input of 12345 shows
			// 1234.
			tomanLabel.setText(Localizer.localize(amount/10+" تومان"));
			giftLabel.setText("");
			// Gifts are checked in array order and the first whose MinAmount is met wins, so the
			// array order decides the label when several thresholds qualify.
			for(int i=0; i<((AddCreditRow2)row).gifts.length; ++i){
				if(amount>=((AddCreditRow2)row).gifts[i].MinAmount){
					giftLabel.setText(((AddCreditRow2)row).gifts[i].Label);
					break;
				}
			}
		}
		catch(Exception ex){
			// Empty or non-numeric text makes Integer.valueOf throw, which falls back to a zero
			// price and no gift.
			giftLabel.setText("");
			tomanLabel.setText(Localizer.localize("0 تومان"));
		}

	}

	@Override
	public void initViews() {
		giftLabel = (TextView)findViewById(R.id.nc_add_credit_gift);
		valueInput = (EditText)findViewById(R.id.nc_add_credit_value);
		tomanLabel = (TextView)findViewById(R.id.nc_add_credit_value_toman);
	}

	@Override
	public void updateAppearance() {
	}

}
