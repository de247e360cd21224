package com.lanreza.kaman_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import com.soundcloud.android.crop.CropImageActivity;

import apistub.ApiServer;

public class AvatarTest extends AppTestBase {
	@Test
	public void pickedAndCroppedImageBecomesTheAvatar() throws Exception {
		startLaterRun();
		signInAsStudent();
		page = openSettingsPage();
		tap("تغییر مشخصات", "یک تصویر انتخاب کنید");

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

		tap("ارسال این تصویر");
		waitForDialog("تغییرات ثبت شد!");
		waitForText("یک تصویر انتخاب کنید");
		try (InputStream in = new URL(server.baseUrl() + "/avatar/user/" + ApiServer.STUDENT_ID).openStream()) {
			assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
		}

		// The open profile page keeps the avatar its header row had (ProfileTitleRow); the user
		// leaves it and opens it again from the settings icon: the new avatar is fetched and shown.
		tapActionBarLeft();
		waitForText("خوش آمدی سارا محمدی");
		tapActionBarLeft();
		page = openSettingsPage();
		waitUntil("the new avatar on the profile page", () -> {
			ImageView avatar = page.findViewById(R.id.nc_profile_row_avatar);
			return avatar != null && avatar.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 90;
		});
	}
}
