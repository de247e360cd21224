/*
 * Static checks for form input. Each method tests one value; on failure it shows an error dialog
 * through DialogHelper and returns false. Callers therefore only need to branch on the boolean
 * result. Message texts pass through Localizer.localize, and the context is used only to show the
 * dialog.
 */
package com.lanreza.kaman_android.core.dialog;

import android.content.Context;
import android.util.Patterns;

import com.lanreza.kaman_android.core.Localizer;

import java.util.regex.Pattern;

public class ValidationHelper
{
    public static boolean validatePasswordMatch(String first, String second, Context context)
    {
        // Case-sensitive comparison. A null first argument throws, while a null second argument
        // counts as a mismatch.
        if(!first.equals(second)) DialogHelper.showPasswordMismatchDialog(context);
        else return true;

        return false;
    }

    public static boolean validatePassword(String password, Context context)
    {
        // Any whitespace anywhere rejects the password: "ab cd" fails even though it has five
        // characters.
        boolean whiteSpace = Pattern.compile("\\s").matcher(password).find();
        // The minimum length is 4: "abc" fails and "abcd" passes.
        if(whiteSpace || password.length() < 4)
        {
            DialogHelper.showMessageDialog(context, Localizer.localize("\u062e\u0637\u0627!"), Localizer.localize("\u0631\u0645\u0632\u0639\u0628\u0648\u0631 \u062d\u062f\u0627\u0642\u0644 \u0628\u0627\u06cc\u062f \u06f4 \u06a9\u0627\u0631\u0627\u06a9\u062a\u0631 \u0628\u0627\u0634\u062f"), null);
            return false;
        }

        return true;
    }

    public static boolean validateEmail(String email, Context context)
    {
        // Uses Android's built-in email pattern, and matches() requires the whole string to fit
        // it.
        if(!Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
            DialogHelper.showMessageDialog(context, Localizer.localize("\u062e\u0637\u0627!"), Localizer.localize("\u067e\u0633\u062a \u0627\u0644\u06a9\u062a\u0631\u0648\u0646\u06cc\u06a9 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a"), null);
            return false;
        }

        return true;
    }

    public static boolean validatePhone(String phone, Context context)
    {
        // Only the length is checked, so any 11-character string passes, whether or not it is all
        // digits.
        if(phone.length() != 11)
        {
            DialogHelper.showMessageDialog(context, Localizer.localize("\u062e\u0637\u0627!"), Localizer.localize("\u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a"), null);
            return false;
        }

        return true;
    }
}
