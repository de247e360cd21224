/*
 * Shows what happened to a phone number the user submitted: the number itself, whether anyone has
 * registered with it, and any gift credit it has produced. populate picks one of two states from
 * row.status.Submitant. With a registered user, the row names that user, hides the resend button
 * and shows gift text that depends on isActive(). Without one, it shows a red not-registered
 * message, shows the resend button and hides the gift text. Every string passes through
 * Localizer.localize, and initViews wires the resend button to a
 * SubmittedPhoneStatusClickListener.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class SubmittedPhoneStatusRow extends BoundLinearLayout<SubmittedPhoneStatusModel> {

    protected TextView numberView;
    protected TextView statusView;
    protected TextView giftView;
    protected Button resendButton;

    public SubmittedPhoneStatusRow(Context context) {
        super(context);
    }

    public SubmittedPhoneStatusRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populate()
    {
        // The phone number is formatted into the message before localizing, so the localizer sees
        // the full sentence.
        numberView.setText(Localizer.localize(String.format("شماره همراه %s ثبت شده", row.status.PhoneNumber)));

        if(row.status.Submitant != null) {
            // The first and last name are joined with one space and then inserted into the status
            // message.
            String fullName = String.format("%s %s", row.status.Submitant.Firstname, row.status.Submitant.Lastname);
            statusView.setText(Localizer.localize(String.format("با نام %s ثبت نام کرده", fullName)));
            statusView.setTextColor(getResources().getColor(R.color.KamanTransactionAmountColor));
            // INVISIBLE keeps the button's space in the layout, so rows in both states keep the
            // same geometry.
            resendButton.setVisibility(View.INVISIBLE);

            if(row.status.Submitant.isActive()) {
                // "%,d" groups digits according to the default locale; for example, 1500000
                // becomes 1,500,000 in an English locale.
                giftView.setText(Localizer.localize(String.format("مجموعا %s ریال هدیه از این کاربر دریافت کرده اید", String.format("%,d", row.status.Submitant.BenefitRials))));
                giftView.setTextColor(getResources().getColor(R.color.KamanTransactionDateColor));
                giftView.setVisibility(View.VISIBLE);
            } else {
                // For an inactive user, the gift line becomes a warning shown in the important_red
                // color.
                giftView.setText(Localizer.localize("شما را معرف اعلام نکرده!"));
                giftView.setTextColor(getResources().getColor(R.color.important_red));
                giftView.setVisibility(View.VISIBLE);
            }
        } else {
            statusView.setText(Localizer.localize("کاربری با این شماره هنوز ثبت نام نکرده است"));
            statusView.setTextColor(getResources().getColor(R.color.important_red));
            resendButton.setVisibility(View.VISIBLE);
            giftView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initViews() {
        numberView = (TextView)findViewById(R.id.nc_submitted_phone_status_number);
        statusView = (TextView)findViewById(R.id.nc_submitted_phone_status_status);
        giftView = (TextView)findViewById(R.id.nc_submitted_phone_status_gift);
        resendButton = (Button)findViewById(R.id.nc_submitted_phone_status_resend);

        // The label is set once when the views are found, not on each bind.
        resendButton.setText(Localizer.localize("ارسال پیام دعوت به این شماره"));
        resendButton.setOnClickListener(new SubmittedPhoneStatusClickListener(this));
    }

    /**
     * Left empty because all colors and visibility are set in populate.
     */
    @Override
    public void updateAppearance() {

    }
}
