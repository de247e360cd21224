package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import apistub.ApiServer;

/** A signed-in student's year picked on the books list becomes their profile's year on the server. */
public class ProfileYearFromBooksTest extends AppTestBase {
	@Test
	public void yearPickedOnBooksListIsSavedToProfile() {
		startLaterRun();
		signInAsStudent();
		tap("کتاب‌ها", "سال تحصیلی");
		pick("سوم دبیرستان");

		waitForText("سوم دبیرستان");
		waitUntil("the year on the server", () -> Integer.valueOf(4).equals(
				((Map<?, ?>) server.profile(ApiServer.STUDENT_ID).get("student")).get("study_year")));
		assertEquals(1, ((Map<?, ?>) server.profile(ApiServer.STUDENT_ID).get("student")).get("study_field"));
	}
}
