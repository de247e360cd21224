package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.lanreza.kaman_android.fragment.base.ScreenCallback;
import com.lanreza.kaman_android.rows.base.BoundEditText;

/**
 * Single-line input row. Its current value lives in row.text and its placeholder in row.label.
 */
public class EditTextRow extends BoundEditText<EditTextRowData> implements
		ScreenCallback {

	private TextChangeWatcher textWatcher;

	public EditTextRow(Context context) {
		super(context);
	}

	public EditTextRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void updateAppearance() {
	}

	@Override
	public void populate() {
		// row.text holds the entered value, which setValue writes back. row.label is shown as the
		// placeholder.
		setText(row.text);
		setHint(row.label);
		// prepare the text style
		switch (row.type) {
		case CommonString:
		case Username:
			// Each case sets the whole input type, so flags from an earlier populate do not remain.
			this.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case Numbers:
			this.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case Password:
			// Password replaces the input type outright instead of OR-ing.
			this.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case PhoneNumber:
			this.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_CLASS_PHONE);
			break;
		case Email:
			this.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		default:
			break;
		}

		if (textWatcher == null) {
			textWatcher = new TextChangeWatcher(this);
			this.addTextChangedListener(textWatcher);
		}
	}

	/**
	 * Stores the value in the row and tells the listener, if one is set.
	 */
	void setValue(String value) {
		row.text = value;
		row.value = value;
		if (row.listener != null) {
			row.listener.onTextChanged(this, row);
		}
	}
}
