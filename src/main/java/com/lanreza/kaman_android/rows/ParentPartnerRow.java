/*
 * Shows who is recorded as the current user's parent partner, with a button that passes this row
 * to ParentPartnerClickListener. populate reads the user from the UserSession singleton rather
 * than from the bound model, so the text is the same whatever the row holds.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.models.ModelUser;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class ParentPartnerRow extends BoundLinearLayout<ParentPartnerModel>
{
    protected TextView textView;

    protected Button removeButton;

    public ParentPartnerRow(Context context)
    {
        super(context);
    }

    public ParentPartnerRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void populate()
    {
        ModelUser user = UserSession.getInstance().getUser();
        // Without a user or a partner the text is cleared, so a reused row never shows old partner
        // details.
        if (user != null && user.ParentPartner != null) {
            String phone = user.ParentPartner.PhoneNumber;
            // Builds "First Last". A null name part prints as "null", because String.format writes
            // null that way.
            String name = String.format("%s %s", user.ParentPartner.Firstname, user.ParentPartner.Lastname);
            // Phone and name are placed into the sentence before localizing, so Localizer receives
            // the completed text.
            textView.setText(Localizer.localize(String.format("معرف شما در کمان %s با نام %s ثبت شده است.", phone, name)));
        }
        else
        {
            textView.setText("");
        }
    }

    @Override
    public void initViews()
    {
        removeButton = (Button) findViewById(R.id.nc_parent_partner_remove);
        textView = (TextView) findViewById(R.id.nc_parent_partner_text);

        removeButton.setText(Localizer.localize("معرف من این شماره نیست!"));
        removeButton.setOnClickListener(new ParentPartnerClickListener(this));
    }

    @Override
    public void updateAppearance()
    {

    }
}
