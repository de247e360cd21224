/*
 * Drives the app as a signed-in student through the teachers tab. It opens one teacher's profile
 * and checks the text and avatar the server sends. It then toggles the like and follow switches,
 * waiting each time until the server has recorded the change. Finally it sends a question from the
 * contact screen and checks the message both on the server and on screen.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;

import com.lanreza.kaman_android.rows.custom_views.NemoSwitch;

import apistub.ApiServer;

public class TeachersTest extends AppTestBase {
	@Test
	public void teacherProfileShowsAvatarAndPostsTakesLikeAndFollowAndOpensTheChat() {
		startLaterRun();
		signInAsStudent();

		tap("دبیران");
		// Both seeded teachers must be listed before the tap; the chemistry teacher's brief
		// description is shown in the list row itself.
		waitForText("مریم احمدی");
		waitForText("دبیر شیمی و مولف کتاب‌های کمک‌آموزشی");
		tap("علی رضایی");

		// The profile: the teacher's message, the avatar from the server and the teacher's posts.
		waitForText("پرسش‌های فیزیک خود را اینجا بفرستید.");
		waitForText("جزوه فصل حرکت‌شناسی در بخش کتاب‌ها آماده است.");
		ImageView avatar = (ImageView) root().findViewById(R.id.nc_teacher_profile_title_avatar);
		// ApiServer.avatar() answers a generated 128-pixel PNG for a user with no uploaded avatar,
		// so the width ties the decoded bitmap to that reply.
		waitUntil("the teacher's avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 128);

		toggle("دبیر محبوب من");
		waitUntil("the like stored on the server", () -> server.likes(ApiServer.STUDENT_ID, ApiServer.TEACHER_PHYSICS_ID));
		toggle("اخبار دبیر را دنبال کن");
		waitUntil("the follow stored on the server", () -> server.follows(ApiServer.STUDENT_ID, ApiServer.TEACHER_PHYSICS_ID));
		// The like must land on the physics teacher only; the other seeded teacher stays unliked.
		assertEquals(false, server.likes(ApiServer.STUDENT_ID, ApiServer.TEACHER_CHEMISTRY_ID));

		// Contacting the teacher opens the chat with the teacher.
		tap("ارتباط با دبیر");
		((EditText) root().findViewById(R.id.nc_send_message_view_text)).setText("استاد، جزوه فصل دوم کی می‌آید؟");
		tap("ارسال");
		// Bit 8 is ApiServer's GLOBAL flag, set when someone other than the teacher sends through
		// the teacher's public conversation, so this checks which path the chat screen used.
		waitUntil("the question on the server", () -> server.messages().stream().anyMatch(m -> m.text.equals("استاد، جزوه فصل دوم کی می‌آید؟")
				&& m.receiverId == ApiServer.TEACHER_PHYSICS_ID && m.senderId == ApiServer.STUDENT_ID && (m.flags & 8) != 0));
		waitForText("استاد، جزوه فصل دوم کی می‌آید؟");
	}

	/** Taps the switch in the row with this title. */
	private void toggle(String title) {
		NemoSwitch sw = find(listRow(title), NemoSwitch.class);
		// A row without a NemoSwitch fails here, with the row title as the assertion message.
		assertTrue(title, sw != null);
		sw.performClick();
		idle();
	}
}
