/*
 * Shows a list screen of share rows and acts on row clicks: it opens an Instagram profile, shares
 * a downloaded image to Instagram through BitmapShareCallback, or sends a text invitation to
 * Telegram. While the page is shown it listens for Notification and Authentication events. After
 * authentication it rebuilds its sections, and it shows dialogs for the outcomes of partner-number
 * submission. Partner numbers come in through onPhoneNumberClicked or through NumberCheckCallback,
 * and both paths call UserSession.submitPartnerPhone.
 */
package com.lanreza.kaman_android.screens;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.lanreza.kaman_android.activity.toolbox.ActionBarState;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.rows.ButtonRow2;
import com.lanreza.kaman_android.rows.HeaderRow;
import com.lanreza.kaman_android.rows.PhoneNumberListener;
import com.lanreza.kaman_android.rows.SimpleTextRowModel;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;

public class ShareFragment extends SectionListFragment implements TitleSource, ActionListener, PhoneNumberListener {
	/**
	 * Set when the request for the Instagram share image starts; BitmapShareCallback dismisses it
	 * and resets it to null on either outcome.
	 */
	AlertDialog loadingDialog;
	@Override
	public String getLabel() {
		return "Share US!";
	}

	@Override
	public ArrayList<ArrayList<RowHolder>> getSectionData() {
		// Builds one untitled section holding an intro text row, then a headed section with three
		// button rows whose ids are the ShareOption values that onRowClick compares against.
		RowBuilder builder = new RowBuilder();
		builder.startSection(null).
		addRow(new SimpleTextRowModel("با اشتراک گذاشتن نمونه در شبکه های اجتماعی و معرفی به دوستان، ما را در ارایه خدمات هرچه با کیفیت تر و ارزان تر یاری نمایید")).
		startSection(new HeaderRow("معرفی نمونه به دوستان")).
		addRow(new ButtonRow2(ShareOption.OpenInstagram.getValue(), "صفحه نمونه در Instagram")).
		addRow(new ButtonRow2(ShareOption.ShareInstagram.getValue(), "معرفی نمونه در صفحه instagram")).
		addRow(new ButtonRow2(ShareOption.ShareTelegram.getValue(), "معرفی نمونه در Telegram "));
		return builder.getSections();
	}

	@Override
	public void onBeforeAdapter() {
		
	}

	@Override
	public void onRestoreState(Bundle savedState) {
		
	}

	@Override
	public void onLoadState(Bundle savedState) {
		
	}
	

	@Override
	public void onPageShown(boolean resumed) {
		// Both listeners are added on every selection change and removed in onPageHidden, so
		// onEvent gets Authentication events only between those two calls.
		ListenerRegistry.getInstance().addListener(FeatureType.Notification, this);
		ListenerRegistry.getInstance().addListener(FeatureType.Authentication, this);
		setFooter("actionbar_back_white", true);
		setSubtitle("actionbar_settings_white", true);
    	scrollToTopEnabled = false;
		getToolboxActivity().updateActionBar(this, resumed);
	}
	
	@Override
	public void onPageHidden() {
		ListenerRegistry.getInstance().removeListener(FeatureType.Notification, this);
		ListenerRegistry.getInstance().removeListener(FeatureType.Authentication, this);

	}

	@Override
	public void onPrepareList(LayoutInflater inflater) {
		
	}

	@Override
	public void onReleaseList() {
		
	}

	@Override
	public void onRowClick(RowHolder holder, View view, int columnIndex, int rowIndex) {
		// Clicks without a row holder are ignored; otherwise the holder's startIndex picks the
		// action by ShareOption value.
		if (holder != null) {
			if (holder.startIndex == ShareOption.OpenInstagram.getValue()) {
                // The install check runs first; if the app is missing, a short toast is shown
                // instead of starting an intent.
                if (AppPreferences.getInstance().isPackageEnabled("com.instagram.android")) {
					// The app's launch intent is reused but pointed at its URL handler activity,
					// with the profile link as data, so the link goes to that activity instead of
					// the app's main screen.
					Intent i = getActivity().getPackageManager().getLaunchIntentForPackage("com.instagram.android");
					i.setComponent(new ComponentName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity"));
					i.setData(Uri.parse("http://instagram.com/_u/sampleacademy"));
					i.setPackage("com.instagram.android");
					startActivity(i);
				}
                else {
                    Toast.makeText(getActivity().getApplicationContext(),
                            Localizer.localize("نرم افزار اینستاگرام نصب نیست!"), Toast.LENGTH_SHORT).show();
                }
			}
			else if (holder.startIndex == ShareOption.ShareInstagram.getValue()) {
                if (AppPreferences.getInstance().isPackageEnabled("com.instagram.android")) {
					// The dialog is stored before the request so that BitmapShareCallback can
					// dismiss it when the image or a failure arrives.
					loadingDialog = DialogHelper.showProgressDialog(getActivity());
					NetworkManager.getInstance().loadImage("/instagram/android_image", null, new BitmapShareCallback(this));
				}
                else {
                    Toast.makeText(getActivity().getApplicationContext(),
                            Localizer.localize("نرم افزار اینستاگرام نصب نیست!"), Toast.LENGTH_SHORT).show();
                }
            }
			else if (holder.startIndex == ShareOption.ShareTelegram.getValue()) {
				if (AppPreferences.getInstance().isPackageEnabled("org.telegram.messenger")) {
					// A plain-text ACTION_SEND limited to the Telegram package carries only the
					// caption text, with no image.
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
			        String textTitle = "ببین. این اپلیکیشن رو از لینک زیر دانلود کن. هم فیلم تدریس کل درسها با جزوشو و تمرین و آزمون توشه و همین اینکه رایگانه. حالشو ببر.\nhttp://sampleacademy.example";
			        sendIntent.setType("text/plain");
			        sendIntent.setPackage("org.telegram.messenger");
			        sendIntent.putExtra(Intent.EXTRA_TEXT, textTitle);
			        getActivity().startActivity(sendIntent); 
				}
                else {
                    Toast.makeText(getActivity().getApplicationContext(),
                            Localizer.localize("نرم افزار تلگرام نصب نیست!"), Toast.LENGTH_SHORT).show();
                }
			}
			else if (holder.startIndex == ShareOption.ShareNumber.getValue()) {
				// Registers NumberCheckCallback with the toolbox activity so that the entries it
				// later loads are submitted as a partner number.
				getToolboxActivity().setItemsCallback(new NumberCheckCallback(this));
			}
		}
	}

	@Override
	public void onEvent(FeatureType type, int eventCode, Object eventData) {
		// Notification events are accepted but take no action.
		if (type == FeatureType.Notification) {
			
		}
		else if (type == FeatureType.Authentication) {
			// After authentication the sections are rebuilt from getSectionData and put into the
			// adapter before refreshSections redraws them, and the partner list is reloaded.
			if (eventCode == AccountEvent.Authenticated.getValue()) {
				adapter.sections = getSectionData();
				UserSession.getInstance().loadPartners();
				refreshSections();
			}
			else if (eventCode == AccountEvent.CheckNumberSubmitFailed.getValue()) {
				// Failure codes carry a ModelError as eventData, which is cast and shown in an
				// error dialog.
				DialogHelper.showErrorDialog(getActivity(), (ModelError) eventData);
			}
			else if (eventCode == AccountEvent.SubmitNumber.getValue()) {
				// A successful submission shows a fixed congratulation message with no button
				// callback.
				DialogHelper.showMessageDialog(getActivity(), "تبریک!", 
						"شماره معرفی شده ثبت گردید و لینک ثبت نام برای او ارسال شد. فقط کافیست دوست شما لینک ارسالی را مشاهده کند تا هدیه نمونه به حسابتان واریز شود. همچنین در صورت ثبت نام دوست شما مبلغ ۵٪ از شارژ برای شما واریز خواهد شد", null);
			}
			else if (eventCode == AccountEvent.SubmitNumberFailed.getValue()) {
				DialogHelper.showErrorDialog(getActivity(), (ModelError) eventData);
			}
		}
	}

	@Override
	public void onPhoneNumberClicked(String number) {
		// Same two steps as NumberCheckCallback, but the number comes directly from the clicked
		// row.
		AppPreferences.getInstance().showToast("در حال بررسی شماره");
		UserSession.getInstance().submitPartnerPhone(number);
	}
}
