package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.education.UserSession;

import apistub.ApiServer;

public class ParentPartnerTest extends AppTestBase {
	@Test
	public void linkAndUnlinkParentByPhone() {
		View screen = openProfilePage();
		tapIn(screen, "تغییر مشخصات");
		waitForIn(screen, "ثبت شماره معرف");
		((EditText) screen.findViewById(R.id.nc_missing_parent_partner_number)).setText(ApiServer.TEACHER_PHYSICS_PHONE);
		tapIn(screen, "ثبت شماره معرف");

		waitForIn(screen, "معرف شما در کمان " + ApiServer.TEACHER_PHYSICS_PHONE + " با نام علی رضایی ثبت شده است.");
		assertEquals(ApiServer.TEACHER_PHYSICS_PHONE, ((Map<?, ?>) server.profile(ApiServer.STUDENT_ID).get("parent_partner")).get("phone"));

		tapIn(screen, "معرف من این شماره نیست!");
		waitForIn(screen, "ثبت شماره معرف");
		assertNull(server.profile(ApiServer.STUDENT_ID).get("parent_partner"));
	}

	private View openProfilePage() {
		startLaterRun();
		UserSession.getInstance().signIn(ApiServer.STUDENT_PHONE, ApiServer.SEEDED_PASSWORD);
		waitUntil("sign-in", () -> UserSession.getInstance().isLoggedIn());
		((ViewGroup) find(root(), NemoActionBar.class)).getChildAt(1).performClick(); // the settings icon
		idle();
		FullscreenActivity page = Robolectric.buildActivity(FullscreenActivity.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		idle();
		return page.getWindow().getDecorView();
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
