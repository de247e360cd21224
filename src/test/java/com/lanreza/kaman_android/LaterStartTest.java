/*
 * On a later start the main menu is the root fragment, and each row of the dashboard string array
 * from the app's resources appears on screen.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lanreza.kaman_android.screens.MainMenuScreen;

public class LaterStartTest extends AppTestBase {
	@Test
	public void laterStartShowsTheEightDashboardRows() {
		startLaterRun();
		assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.activity_root_layout) instanceof MainMenuScreen);
		for (String row : controller.get().getResources().getStringArray(R.array.dashboard))
			waitForText(row);
	}
}
