/*
 * On a first start the root fragment is the login screen, showing both the login and
 * continue-without-signing-up actions.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lanreza.kaman_android.form.LoginFragment;

public class FirstStartTest extends AppTestBase {
	@Test
	public void firstStartShowsLogin() {
		startApp();
		assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.activity_root_layout) instanceof LoginFragment);
		waitForText("ورود");
		waitForText("ادامه بدون ثبت نام");
	}
}
