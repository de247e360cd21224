/*
 * Drives the message input bar. initViews clears the field, wires the send and attach buttons to
 * their listeners, caps input at 200 characters and attaches a MessageTextWatcher. refresh turns
 * the stored text into a remaining-character count on the badge. refresh measures the text field,
 * not the EditText, so whatever updates text must call refresh afterwards for the badge to follow.
 * messageListener is only stored here, through setMessageListener.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.fragment.base.ScreenCallback;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.readystatesoftware.viewbadger.BadgeView;

/**
 * Message input bar with a live remaining-characters badge. It is not bound to row data, so
 * setRow does nothing.
 */
public class SendMessageView extends LinearLayout implements ScreenCallback
{
    private Button sendButton;
    private BadgeView counterBadge;
    private Button attachButton;
    /**
     * Holds the last text measured by refresh. It is package-private, so other classes in this
     * package can set it.
     */
    CharSequence text;
    EditText inputField;
    /**
     * Set by setMessageListener and null until then.
     */
    SendMessageListener messageListener;

    public SendMessageView(Context context)
    {
        super(context);
    }

    public SendMessageView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    @Override
    public void initViews()
    {
        sendButton = (Button) findViewById(R.id.nc_send_message_view_send_button);
        inputField = (EditText) findViewById(R.id.nc_send_message_view_text);
        attachButton = (Button) findViewById(R.id.nc_send_message_view_attach);
        counterBadge = (BadgeView) findViewById(R.id.nc_send_message_view_badge);

        counterBadge.setBadgeBackgroundColor(Color.LTGRAY);
        counterBadge.setTextColor(Color.WHITE);

        inputField.setText("");
        // text is what refresh measures, so it starts empty to match the cleared field; the
        // first count reads 200.
        text = "";

        sendButton.setText(Localizer.localize("ارسال"));
        sendButton.setOnClickListener(new SendMessageClickListener(this));

        attachButton.setText(Localizer.localize("تصویر"));
        attachButton.setOnClickListener(new SendMessageDismissListener(this));

        InputFilter[] filterArray = new InputFilter[1];
        // 200 must equal the limit used in refresh, or the counter and the real cap
        // disagree.
        filterArray[0] = new InputFilter.LengthFilter(200);

        inputField.setFilters(filterArray);
        // TYPE_CLASS_TEXT without the multi-line flag keeps the field to single-line text entry.
        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
        // The watcher receives this view, which gives it access to the package-private text and
        // inputField.
        inputField.addTextChangedListener(new MessageTextWatcher(this));
    }

    @Override
    public void setRow(RowHolder rowHolder)
    {
    }

    @Override
    public void updateAppearance()
    {

    }

    @Override
    public void refresh()
    {
        // Counts down from 200. For example, 190 characters leave 10 shown in white, and 195 leave
        // 5 shown in red.
        int remaining = 200 - text.length();
        // A negative result, which happens only if text is longer than the filter allows, leaves
        // the badge unchanged.
        if (remaining >= 0)
        {
            counterBadge.setText(String.format("%d", remaining));
            // Below 10 remaining characters the count turns red.
            if (remaining < 10)
            {
                counterBadge.setTextColor(Color.RED);
            } else
            {
                counterBadge.setTextColor(Color.WHITE);
            }
        }
    }

    public void setMessageListener(SendMessageListener messageListener)
    {
        this.messageListener = messageListener;
    }
}
