/*
 * On a 600dp-wide tablet configuration, set on the test method, the main activity starts in
 * two-pane mode, with the main menu in the root layout and the tablet details screen in the
 * details layout.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

import com.lanreza.kaman_android.screens.MainMenuScreen;
import com.lanreza.kaman_android.screens.TabletDetailsScreen;

public class TabletStartTest extends AppTestBase {
	@Test
	@Config(qualifiers = "sw600dp-w800dp-h1280dp")
	public void tabletShowsTheDetailsPaneBesideTheMenu() {
		startLaterRun();
		assertTrue(controller.get().isTwoPane());
		assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.activity_root_layout) instanceof MainMenuScreen);
		assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.activity_details_layout) instanceof TabletDetailsScreen);
	}
}
