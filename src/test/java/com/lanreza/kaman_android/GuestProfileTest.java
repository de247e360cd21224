package com.lanreza.kaman_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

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
		tap("ادامه بدون ثبت نام", "جنسیت");
		pick("دختر");
		tap("سال تحصیلی");
		pick("سوم دبیرستان");
		tap("رشته تحصیلی");
		pick("علوم تجربی");
		tap("ادامه");
		assertTrue(app.getSupportFragmentManager().findFragmentById(R.id.activity_root_layout) instanceof MainMenuScreen);

		page = openSettingsPage();
		assertTrue(visibleTexts(root()).containsAll(List.of("دختر", "سوم دبیرستان", "علوم تجربی")));
		tap("رشته تحصیلی");
		pick("ریاضی و فیزیک");
		waitForText("ریاضی و فیزیک");

		startApp();
		String duid = ModelDevice.getOfflineDevice().DeviceUID;
		waitUntil("device profile sent", () -> server.deviceProfile(duid) != null && server.deviceProfile(duid)[1] == 4);
		assertArrayEquals(new int[] { 2, 4, 1 }, server.deviceProfile(duid));
	}
}
