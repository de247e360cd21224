/*
 * Registers launcher activities for two package names in Robolectric's package manager, so the app
 * sees both apps as installed, then taps the entries on the share page. Each tap is checked
 * through the intent it starts: a profile link for the first app, an ACTION_SEND with a PNG image
 * and text, and a plain-text ACTION_SEND for the second app.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import com.lanreza.kaman_android.activity.MainActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG encoding, so the shared file can be read back
public class ShareTest extends AppTestBase {
	@Test
	public void shareOpensInstagramAndSendsTheImageAndTheTelegramText() throws Exception {
		// A phone with Instagram and Telegram installed.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Each package gets a MainActivity with a MAIN/LAUNCHER filter, which is what a lookup for
		// a launchable app finds.
		for (String app : new String[] {"com.instagram.android", "org.telegram.messenger"}) {
			ComponentName main = new ComponentName(app, app + ".MainActivity");
			pm.addActivityIfNotPresent(main);
			IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
			launcher.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, launcher);
		}
		MainActivity activity = startLaterRun();
		tap("معرفی به دوستان");

		tap("صفحه نمونه در Instagram");
		// getNextStartedActivity removes the intent from Robolectric's queue, so each later check
		// sees only the intent that follows.
		Intent instagram = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.instagram.android", instagram.getPackage());
		assertEquals(Uri.parse("http://instagram.com/_u/sampleacademy"), instagram.getData());

		tap("معرفی نمونه در صفحه instagram");
		// The image share only starts after a wait. peek leaves the intent queued for the get on
		// the next line.
		waitUntil("the Instagram share", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent image = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, image.getAction());
		assertEquals("com.instagram.android", image.getPackage());
		Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI's path is read as a local file. decodeByteArray returns null when the
		// bytes are not a valid image, which the next assert catches.
		byte[] png = Files.readAllBytes(Paths.get(stream.getPath()));
		Bitmap shared = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertNotNull("the image from /instagram/android_image on disk", shared);
		// The shared image is expected to be 256 pixels wide.
		assertEquals(256, shared.getWidth());
		assertTrue(image.getStringExtra(Intent.EXTRA_TEXT).contains("http://sampleacademy.example"));

		// The label ends with a space, so it is matched exactly as written.
		tap("معرفی نمونه در Telegram ");
		Intent telegram = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, telegram.getAction());
		assertEquals("org.telegram.messenger", telegram.getPackage());
		assertEquals("text/plain", telegram.getType());
		assertTrue(telegram.getStringExtra(Intent.EXTRA_TEXT).contains("http://sampleacademy.example"));
	}
}
