/*
 * Changes the student's first name and study year on the edit-profile screen and submits with the
 * action bar's right button. Checks that the server stored both values and that the profile page
 * greets the new name.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import android.widget.TextView;

import org.junit.Test;

import apistub.ApiServer;

public class EditProfileTest extends AppTestBase {
	@Test
	public void editedNameAndYearAreSavedAndShown() {
		startLaterRun();
		signInAsStudent();
		page = openSettingsPage();
		tap("تغییر مشخصات");
		((TextView) findText(root(), "سارا")).setText("نگار");
		tap("سال تحصیلی");
		pick("سوم دبیرستان");
		waitForText("سوم دبیرستان");
		tapActionBarRight(); // ثبت

		waitForDialog("تغییرات ثبت شد!");
		Map<String, Object> saved = server.profile(ApiServer.STUDENT_ID);
		assertEquals("نگار", saved.get("firstname"));
		// The server keeps the study year as a number, and the picked year is expected as 4.
		assertEquals(4, ((Map<?, ?>) saved.get("student")).get("study_year"));
		waitForText("خوش آمدی نگار محمدی"); // back on the profile page
	}
}
