/*
 * Static methods that build, show and return Android dialogs for login, purchases, errors,
 * downloads, exit and pickers, with most of their text run through Localizer.localize. Most create
 * an AlertDialog with AlertDialog.Builder(context).create(), set the title, message and buttons,
 * and call show() before returning it, so callers get a dialog that is already visible and can
 * dismiss it later. Button clicks go either to listeners the caller supplies or to small
 * package-private listener classes. The two picker methods instead configure a
 * PickerDialogFragment, attach a FieldSelectCallback and show it through the activity's support
 * fragment manager. checkNetworkAndWarn returns a boolean and formatSize returns a string rather
 * than a dialog.
 */
package com.lanreza.kaman_android.core.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelQuality;
import com.lanreza.kaman_android.models.ModelUser;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;
import com.lanreza.kaman_android.rows.custom_views.PickerDialogFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DialogHelper {
   /**
    * The first caller listener goes on the neutral button and the second on the positive button,
    * so the argument order matters. The negative button only cancels, through SkipCancelListener.
    */
   public static AlertDialog showLoginDialog(Context context, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener1) {
      AlertDialog alertDialog = new AlertDialog.Builder(context).create();
      alertDialog.setMessage(Localizer.localize("برای ادامه وارد آکادمی شوید!"));
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Localizer.localize("ورود"), onClickListener);
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, Localizer.localize("ثبت نام"), onClickListener1);
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Localizer.localize("بگذریم"), new SkipCancelListener());
      alertDialog.show();
      return alertDialog;
   }

   /**
    * Builds a two-field form in code: the username and password EditTexts are stacked in a
    * vertical LinearLayout that becomes the dialog's view. Both fields are handed to
    * CredentialsClickListener together with the callback.
    */
   public static AlertDialog showCredentialsDialog(Context context, CredentialsCallback credentialsCallback) {
      AlertDialog alertDialog = new AlertDialog.Builder(context).create();
      alertDialog.setTitle(Localizer.localize("لطفا تمام قسمت ها را پر کنید"));
      EditText usernameInput = new EditText(context);
      EditText passwordInput = new EditText(context);
      // plain text, right-aligned and vertically centered
      usernameInput.setInputType(1);
      // 21 is 5 (right) combined with 16 (center vertical).
      usernameInput.setGravity(21);
      // password text
      passwordInput.setInputType(129);
      passwordInput.setGravity(21);
      // One listener instance serves both buttons, so the which argument it receives
      // (BUTTON_NEGATIVE or BUTTON_POSITIVE) is the only thing that tells the two clicks apart.
      CredentialsClickListener credentialsClickListener = new CredentialsClickListener(credentialsCallback, usernameInput, passwordInput);
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Localizer.localize("بگذریم"), credentialsClickListener);
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, Localizer.localize("ورود"), credentialsClickListener);
      // -1 is MATCH_PARENT, used for both the width and the height of each field.
      LinearLayout.LayoutParams usernameParams = new LinearLayout.LayoutParams(-1, -1);
      LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(-1, -1);
      usernameInput.setHint(Localizer.localize("شماره همراه یا پست الکترونیک"));
      // Prefills the username with the last stored login name when there is one. When that value
      // is null, the field stays empty and shows its hint.
      if(AppPreferences.getInstance().getLastLoginUsername() != null) {
         usernameInput.setText(AppPreferences.getInstance().getLastLoginUsername());
      }

      usernameInput.setLayoutParams(usernameParams);
      passwordInput.setHint(Localizer.localize("رمز عبور"));
      passwordInput.setLayoutParams(passwordParams);
      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout.setOrientation(LinearLayout.VERTICAL);
      linearLayout.addView(usernameInput);
      linearLayout.addView(passwordInput);
      alertDialog.setView(linearLayout);
      alertDialog.show();
      return alertDialog;
   }

   /**
    * ProgressDialog is an AlertDialog subclass, so it fits the return type. The arguments give no
    * message and an indeterminate spinner, and they let the user cancel the dialog.
    */
   public static AlertDialog showProgressDialog(Context context) {
      return ProgressDialog.show(context, Localizer.localize("لطفا صبر کنید..."), null, true, true);
   }

   /**
    * Both the title and the message go through Localizer.localize, unlike in showConfirmDialog.
    * The only button is neutral and calls the caller's listener.
    */
   public static AlertDialog showMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener onClickListener) {
      AlertDialog alertDialog = new AlertDialog.Builder(context).create();
      alertDialog.setTitle(Localizer.localize(title));
      alertDialog.setMessage(Localizer.localize(message));
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Localizer.localize("خب"), onClickListener);
      alertDialog.show();
      return alertDialog;
   }

   public static AlertDialog showPasswordMismatchDialog(Context context) {
      AlertDialog alertDialog = new AlertDialog.Builder(context).create();
      alertDialog.setTitle("خطا!");
      alertDialog.setMessage(Localizer.localize("تکرار رمز عبور با خودش یکسان نیست!"));
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Localizer.localize("خب"), new PasswordMismatchListener());
      alertDialog.show();
      return alertDialog;
   }

   /**
    * Both amounts are inserted with %d before the text is localized. For example, balance 5000 and
    * price 12000 put the digits 5000 and 12000 into the sentence. Each of the two buttons wraps
    * the same PurchaseCallback in its own listener.
    */
   public static AlertDialog showInsufficientBalanceDialog(Context context, int balance, int price, PurchaseCallback purchaseCallback) {
      AlertDialog alertDialog = new AlertDialog.Builder(context).create();
      alertDialog.setTitle(Localizer.localize("موجودی شما کافی نیست!"));
      alertDialog.setMessage(Localizer.localize(String.format("موجودی شما %d ریال و قیمت محصول %d ریال است", balance, price)));
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, Localizer.localize("افزایش موجودی حساب"), new BalanceIncreaseListener(purchaseCallback));
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Localizer.localize("بگذریم"), new BalanceSkipListener(purchaseCallback));
      alertDialog.show();
      return alertDialog;
   }

   /**
    * The title and message are set as given, without Localizer, so callers must pass text that is
    * ready for display. The positive and negative buttons call the two caller listeners in that
    * order.
    */
   public static AlertDialog showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener1) {
      AlertDialog alertDialog = new AlertDialog.Builder(context).create();
      alertDialog.setTitle(title);
      alertDialog.setMessage(message);
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, Localizer.localize("خب"), onClickListener);
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Localizer.localize("بگذریم"), onClickListener1);
      alertDialog.show();
      return alertDialog;
   }

   /**
    * Only the confirmation goes to the caller's listener. The negative button is handled by
    * PurchaseConfirmSkipListener, so declining never reaches the caller.
    */
   public static AlertDialog showPurchaseConfirmDialog(Context context, int balance, int price, DialogInterface.OnClickListener onClickListener) {
      AlertDialog alertDialog = new AlertDialog.Builder(context).create();
      alertDialog.setTitle(Localizer.localize("تایید خرید"));
      alertDialog.setMessage(Localizer.localize(Localizer.localize(String.format("موجودی شما %d ریال و قیمت محصول %d ریال است، خرید انجام شود؟", balance, price))));
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, Localizer.localize("خب"), onClickListener);
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Localizer.localize("بگذریم"), new PurchaseConfirmSkipListener());
      alertDialog.show();
      return alertDialog;
   }

   /**
    * Returns true when an active network is connected or connecting. Otherwise it shows a
    * one-button warning and returns false, so callers can simply stop when the result is false.
    */
   public static boolean checkNetworkAndWarn(Context context) {
      // The dialog is created on every call but shown only on the failure path.
      AlertDialog alertDialog = (new AlertDialog.Builder(context)).create();
      NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      // getActiveNetworkInfo returns null when no network is active; state then stays null and
      // falls into the warning branch.
      NetworkInfo.State state = activeNetworkInfo == null ? null : activeNetworkInfo.getState();
      // A network that is still connecting counts as available. No active network, or any other
      // state, shows the warning and returns false.
      if(state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING) {
         alertDialog.setMessage(Localizer.localize("به نظر میرسد اتصال به اینترنت برقرار نیست!"));
         alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, Localizer.localize("خب"), new NetworkWarnListener());
         alertDialog.show();
         return false;
      } else {
         return true;
      }
   }

   public static AlertDialog showPurchaseSuccessDialog(Context context) {
      AlertDialog alertDialog = new AlertDialog.Builder(context).create();
      alertDialog.setMessage(Localizer.localize("خرید انجام شد!"));
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Localizer.localize("خب"), new PurchaseDoneListener());
      alertDialog.show();
      return alertDialog;
   }

   public static AlertDialog showAlreadyPurchasedDialog(Context context) {
      AlertDialog alertDialog = new AlertDialog.Builder(context).create();
      alertDialog.setTitle(Localizer.localize("تبریک!"));
      alertDialog.setMessage(Localizer.localize("این محصول قبلا توسط شما خریداری شده بود. مبلغی از  حساب شما کسر نشد"));
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Localizer.localize("خب"), new AlreadyPurchasedCancelListener());
      alertDialog.show();
      return alertDialog;
   }

   /**
    * Requires that modelError.Wrapper and its Type are non-null, because Type.equals is called
    * directly. A ValidationException uses the wrapper message as the title and lists the
    * individual errors as the body. Any other type shows only the wrapper message as the body.
    */
   public static AlertDialog showErrorDialog(Context context, ModelError modelError) {
      AlertDialog alertDialog = (new AlertDialog.Builder(context)).create();
      if(modelError.Wrapper.Type.equals("ValidationException")) {
         alertDialog.setTitle(Localizer.localize(modelError.Wrapper.Message));
         // Each map value is cast to Object[] by the loop below, so a value of any other type
         // throws ClassCastException.
         Collection validationErrors = modelError.Wrapper.ValidationErrors.values();
         String message = "";

         // one line per validation error
         for(Object[] errors : (Collection<Object[]>) validationErrors) {
            // Each array element ends with a newline, in the iteration order of values(). For
            // example, the values [a, b] and [c] give a, b and c on three lines. An empty map
            // leaves the message empty, and these lines are not localized.
            for(int i = 0; i < errors.length; ++i) {
               message = message + errors[i] + "\n";
            }
         }

         alertDialog.setMessage(message);
      } else {
         alertDialog.setMessage(Localizer.localize(modelError.Wrapper.Message));
      }

      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Localizer.localize("خب"), new ErrorDismissListener());
      alertDialog.show();
      return alertDialog;
   }

   /**
    * Both arguments are byte counts, converted by formatSize before the text is localized.
    */
   public static AlertDialog showInsufficientSpaceDialog(Context context, long freeSpace, long requiredSpace) {
      AlertDialog alertDialog = new AlertDialog.Builder(context).create();
      alertDialog.setTitle(Localizer.localize("خطا!"));
      alertDialog.setMessage(Localizer.localize(String.format("فضای مورد نیاز کافی نیست. فضای خالی شما %s و فضای مورد نیاز %s است!", formatSize(freeSpace), formatSize(requiredSpace))));
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Localizer.localize("خب"), new StorageFullDismissListener());
      alertDialog.show();
      return alertDialog;
   }

   /**
    * Scales by decimal thousands with integer division, up to megabytes. For example, 1500 gives 1
    * Kb, and 2500000 gives 2500 Kb and then 2 Mb. The tests use strictly greater than, so 1000
    * stays in bytes and 1000500 stops at 1000 Kb. Nothing scales past Mb, so 5000000000 gives 5000
    * Mb, and zero or negative values stay in bytes.
    */
   public static String formatSize(long size) {
      String suffix = " بایت";
      if(size > 1000L) {
         size /= 1000L;
         suffix = " Kb";
      }

      if(size > 1000L) {
         size /= 1000L;
         suffix = " Mb";
      }

      return String.format("%d%s", size, suffix);
   }

   /**
    * Labels are built in array order, so the which index passed to the listener is the position in
    * qualitys. An empty array shows the title with no items.
    */
   public static AlertDialog showDownloadQualityDialog(Context context, ModelQuality[] qualitys, DialogInterface.OnClickListener onClickListener) {
      android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context);
      alertDialog.setTitle(Localizer.localize("کیفیت فایل دانلود، فضای موجود شما:"));
      CharSequence[] labels = new CharSequence[qualitys.length];

      for(int i = 0; i < qualitys.length; ++i) {
         labels[i] = Localizer.localize(qualitys[i].Label);
      }

      alertDialog.setItems(labels, onClickListener);
      AlertDialog dialog = alertDialog.create();
      dialog.show();
      return dialog;
   }

   /**
    * Works the same way as showDownloadQualityDialog with a different title; which is again the
    * index into qualitys.
    */
   public static AlertDialog showVideoQualityDialog(Context context, ModelQuality[] qualitys, DialogInterface.OnClickListener onClickListener) {
      android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context);
      alertDialog.setTitle(Localizer.localize("کیفیت فایل ویدیو"));
      CharSequence[] labels = new CharSequence[qualitys.length];

      for(int i = 0; i < qualitys.length; ++i) {
         labels[i] = Localizer.localize(qualitys[i].Label);
      }

      alertDialog.setItems(labels, onClickListener);
      AlertDialog dialog = alertDialog.create();
      dialog.show();
      return dialog;
   }

   /**
    * One listener handles both the neutral and the negative button and must check which
    * (BUTTON_NEUTRAL or BUTTON_NEGATIVE) to tell them apart.
    */
   public static AlertDialog showResumeDownloadDialog(Context context, DialogInterface.OnClickListener onClickListener) {
      AlertDialog alertDialog = (new AlertDialog.Builder(context)).create();
      alertDialog.setTitle(Localizer.localize("این فایل  در حال دانلود است"));
      alertDialog.setMessage(Localizer.localize("آیا دانلود از ابتدا دوباره شروع شود؟"));
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Localizer.localize("خب"), onClickListener);
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Localizer.localize("بگذریم"), onClickListener);
      alertDialog.show();
      return alertDialog;
   }

   /**
    * Has the same buttons and shared listener as showResumeDownloadDialog; only the title differs.
    */
   public static AlertDialog showAlreadyDownloadedDialog(Context context, DialogInterface.OnClickListener onClickListener) {
      AlertDialog alertDialog = (new AlertDialog.Builder(context)).create();
      alertDialog.setTitle(Localizer.localize("این فایل قبلا دانلود شده"));
      alertDialog.setMessage(Localizer.localize("آیا دانلود از ابتدا دوباره شروع شود؟"));
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Localizer.localize("خب"), onClickListener);
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Localizer.localize("بگذریم"), onClickListener);
      alertDialog.show();
      return alertDialog;
   }

   /**
    * The positive button runs the caller's listener, and the negative button only cancels, through
    * ExitCancelListener.
    */
   public static AlertDialog showExitDialog(Context context, DialogInterface.OnClickListener onClickListener) {
      AlertDialog alertDialog = (new AlertDialog.Builder(context)).create();
      alertDialog.setTitle(Localizer.localize("خروج از برنامه"));
      alertDialog.setMessage(Localizer.localize("با خروج از برنامه تمام دانلودها متوقف میشود. از برنامه خارج میشوید؟"));
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, Localizer.localize("خارج شو"), onClickListener);
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Localizer.localize("بگذریم"), new ExitCancelListener());
      alertDialog.show();
      return alertDialog;
   }

   /**
    * The first and last names fill the two %s slots, and a null name is formatted as the text
    * null.
    */
   public static AlertDialog showWelcomeDialog(Context context, ModelUser modelUser) {
      AlertDialog alertDialog = (new AlertDialog.Builder(context)).create();
      alertDialog.setTitle(Localizer.localize("تبریک!"));
      alertDialog.setMessage(Localizer.localize(String.format("خوش آمدی %s %s", modelUser.Firstname, modelUser.Lastname)));
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, Localizer.localize("خب"), new WelcomeListener());
      alertDialog.show();
      return alertDialog;
   }

   /**
    * The single options array becomes the only entry of a list, and defaultOption becomes a
    * one-element int array, giving the same argument shape that showMultiPicker passes through.
    * The callback is set before show(), and both pickers use the same fragment tag.
    */
   public static PickerDialogFragment showSinglePicker(FragmentActivity fragmentActivity, String title, String[] options, int defaultOption, FieldSelectCallback fieldSelectCallback) {
      List options1 = new ArrayList<>();
      options1.add(options);
      PickerDialogFragment pickerDialogFragment = (new PickerDialogFragment()).configure(title, Localizer.localize("خب"), Localizer.localize("بگذریم"), options1, null, new int[]{defaultOption});
      pickerDialogFragment.callback = fieldSelectCallback;
      pickerDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "NemoPicker");
      return pickerDialogFragment;
   }

   /**
    * options and defaultOptions go to configure unchanged, with the same null argument that
    * showSinglePicker passes.
    */
   public static PickerDialogFragment showMultiPicker(FragmentActivity fragmentActivity, String title, List<String[]> options, int[] defaultOptions, FieldSelectCallback fieldSelectCallback) {
      PickerDialogFragment picker = (new PickerDialogFragment()).configure(title, Localizer.localize("خب"), Localizer.localize("بگذریم"), options, null, defaultOptions);
      picker.callback = fieldSelectCallback;
      picker.show(fragmentActivity.getSupportFragmentManager(), "NemoPicker");
      return picker;
   }

   /**
    * The only button is positive and calls the caller's listener.
    */
   public static AlertDialog showTimeUpDialog(Context context, DialogInterface.OnClickListener onClickListener) {
      AlertDialog alertDialog = (new AlertDialog.Builder(context)).create();
      alertDialog.setTitle(Localizer.localize("خسته نباشید"));
      alertDialog.setMessage(Localizer.localize("وقت آزمون به پایان رسید!"));
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, Localizer.localize("خب"), onClickListener);
      alertDialog.show();
      return alertDialog;
   }

   /**
    * Unlike most methods here, the message and both button labels are shown as given. The same
    * listener serves the positive and negative buttons, which it tells apart by which.
    */
   public static AlertDialog showNewVersionDialog(Context context, String message, String accept, String cancel, DialogInterface.OnClickListener onClickListener) {
      AlertDialog alertDialog = (new AlertDialog.Builder(context)).create();
      alertDialog.setTitle(Localizer.localize("نسخه جدید کمان"));
      alertDialog.setMessage(message);
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, accept, onClickListener);
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, onClickListener);
      alertDialog.show();
      return alertDialog;
   }

   /**
    * The download button is positive and carries the ActionCallback. Skipping uses the neutral
    * button rather than the negative one and is handled by OfflineCancelListener.
    */
   public static AlertDialog showOfflineFileDialog(Context context, ActionCallback actionCallback) {
      AlertDialog alertDialog = (new AlertDialog.Builder(context)).create();
      alertDialog.setMessage(Localizer.localize("نمایش آنلاین فایل در حال حاضر میسر نیست. فایل دانلود شود؟"));
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, Localizer.localize("دانلود"), new OfflineDownloadListener(actionCallback));
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Localizer.localize("بگذریم"), new OfflineCancelListener());
      alertDialog.show();
      return alertDialog;
   }
}
