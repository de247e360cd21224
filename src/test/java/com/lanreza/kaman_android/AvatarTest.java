package com.lanreza.kaman_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.education.UserSession;
import com.soundcloud.android.crop.CropImageActivity;

import apistub.ApiServer;

public class AvatarTest extends AppTestBase {
	@Test
	public void pickedAndCroppedImageBecomesTheAvatar() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FullscreenActivity page = openProfilePage();
		View screen = page.getWindow().getDecorView();
		tapIn(screen, "تغییر مشخصات");
		tapIn(screen, "یک تصویر انتخاب کنید");

		// the gallery answers the pick (request 2) with a photo
		ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(2, pick.requestCode);
		File photo = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		idle();

		// the crop screen (request 3) writes the square it cut out to the output it was given
		ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(Uri.fromFile(photo), crop.intent.getData());
		File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(90, 90, BufferedImage.TYPE_INT_RGB), "png", cropped);
		shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		idle();

		tapIn(screen, "ارسال این تصویر");
		waitUntil("the saved message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& "تغییرات ثبت شد!".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
		waitForIn(screen, "یک تصویر انتخاب کنید");
		try (InputStream in = new URL(server.baseUrl() + "/avatar/user/" + ApiServer.STUDENT_ID).openStream()) {
			assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
		}

		// back on the profile page, the new avatar is fetched again and shown
		((ViewGroup) find(screen, NemoActionBar.class)).getChildAt(4).performClick();
		idle();
		waitUntil("the new avatar on the profile page", () -> {
			ImageView avatar = screen.findViewById(R.id.nc_profile_row_avatar);
			return avatar != null && avatar.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 90;
		});
	}

	private FullscreenActivity openProfilePage() {
		startLaterRun();
		UserSession.getInstance().signIn(ApiServer.STUDENT_PHONE, ApiServer.SEEDED_PASSWORD);
		waitUntil("sign-in", () -> UserSession.getInstance().isLoggedIn());
		((ViewGroup) find(root(), NemoActionBar.class)).getChildAt(1).performClick(); // the settings icon
		idle();
		FullscreenActivity page = Robolectric.buildActivity(FullscreenActivity.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		idle();
		return page;
	}

	private static void waitForIn(View screen, String text) {
		waitUntil("\"" + text + "\" on screen", () -> findText(screen, text) != null);
	}

	private static void tapIn(View screen, String text) {
		waitForIn(screen, text);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lists take one tap a second
		View view = findText(screen, text);
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof android.widget.AdapterView))
			view = (View) view.getParent();
		if (view.getParent() instanceof android.widget.ListView) {
			android.widget.ListView list = (android.widget.ListView) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else
			view.performClick();
		idle();
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
