package com.lanreza.kaman_android;

import static com.lanreza.kaman_android.AccountScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.MainActivity;
import com.lanreza.kaman_android.models.ModelDevice;
import com.lanreza.kaman_android.screens.MainMenuScreen;

/**
 * Job 3: continue as a guest choosing gender, study year and field; the guest settings show the
 * kept choices and their pickers change them; the next start sends them with the device profile.
 */
public class GuestProfileTest extends AppTestBase {
	@Test
	public void guestChoicesAreKeptAndSentWithTheDevice() {
		MainActivity app = startApp();
		tapRow(app, "ادامه بدون ثبت نام");
		tapRow(app, "جنسیت");
		pick(app, "دختر");
		tapRow(app, "سال تحصیلی");
		pick(app, "سوم دبیرستان");
		tapRow(app, "رشته تحصیلی");
		pick(app, "علوم تجربی");
		tapRow(app, "ادامه");
		assertTrue(app.getSupportFragmentManager().findFragmentById(R.id.activity_root_layout) instanceof MainMenuScreen);

		tapActionBarLeft(app);
		FullscreenActivity settings = nextFullscreen(app);
		assertTrue(visibleTexts(screen(settings)).containsAll(List.of("دختر", "سوم دبیرستان", "علوم تجربی")));
		tapRow(settings, "رشته تحصیلی");
		pick(settings, "ریاضی و فیزیک");
		waitUntil("field shown", () -> findText(screen(settings), "ریاضی و فیزیک") != null);

		startApp();
		String duid = ModelDevice.getOfflineDevice().DeviceUID;
		waitUntil("device profile sent", () -> server.deviceProfile(duid) != null && server.deviceProfile(duid)[1] == 4);
		assertArrayEquals(new int[] { 2, 4, 1 }, server.deviceProfile(duid));
	}
}
