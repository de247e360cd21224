/*
 * Links a parent partner by phone number from the profile edit form, then unlinks it, checking
 * both the text on screen and the profile the API stub holds for the student.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import android.widget.EditText;

import org.junit.Test;

import apistub.ApiServer;

public class ParentPartnerTest extends AppTestBase {
	@Test
	public void linkAndUnlinkParentByPhone() {
		startLaterRun();
		signInAsStudent();
		page = openSettingsPage();
		tap("تغییر مشخصات");
		waitForText("ثبت شماره معرف");
		((EditText) page.findViewById(R.id.nc_missing_parent_partner_number)).setText(ApiServer.TEACHER_PHYSICS_PHONE);
		tap("ثبت شماره معرف");

		waitForText("معرف شما در کمان " + ApiServer.TEACHER_PHYSICS_PHONE + " با نام علی رضایی ثبت شده است.");
		// The stub keeps the partner as a nested map under parent_partner. After unlinking, that
		// key reads back as null.
		assertEquals(ApiServer.TEACHER_PHYSICS_PHONE, ((Map<?, ?>) server.profile(ApiServer.STUDENT_ID).get("parent_partner")).get("phone"));

		tap("معرف من این شماره نیست!");
		waitForText("ثبت شماره معرف");
		assertNull(server.profile(ApiServer.STUDENT_ID).get("parent_partner"));
	}
}
