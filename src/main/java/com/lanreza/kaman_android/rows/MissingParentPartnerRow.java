/*
 * Shows a fixed form for entering a parent partner's mobile number. initViews sets the localized
 * message, input hint and button label once, and attaches a MissingParentPartnerClickListener
 * built with this row. populate does nothing, so the bound model never changes what is displayed.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class MissingParentPartnerRow extends BoundLinearLayout<MissingParentPartnerModel>
{
    private TextView textView;
    /**
     * This field is package-private, unlike the other views, so other classes in this package can
     * reach the input field.
     */
    EditText inputField;
    private Button addButton;

    public MissingParentPartnerRow(Context context)
    {
        super(context);
    }

    public MissingParentPartnerRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Empty, because all content is set in initViews and nothing depends on the bound model.
     */
    @Override
    public void populate()
    {
    }

    @Override
    public void initViews()
    {
        addButton = (Button) findViewById(R.id.nc_missing_parent_partner_add_btn);
        textView = (TextView) findViewById(R.id.nc_missing_parent_partner_text);
        inputField = (EditText) findViewById(R.id.nc_missing_parent_partner_number);

        textView.setText(Localizer.localize("شما معرفی در کمان ثبت نکرده اید."));
        inputField.setHint(Localizer.localize("شماره همراه معرف خود را با شروع ۰۹ وارد کنید"));
        addButton.setText(Localizer.localize("ثبت شماره معرف"));
        // The listener receives the row itself, which gives it access to the package-private
        // inputField.
        addButton.setOnClickListener(new MissingParentPartnerClickListener(this));
    }

    @Override
    public void updateAppearance()
    {

    }
}
