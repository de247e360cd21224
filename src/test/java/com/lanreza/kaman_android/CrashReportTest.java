/*
 * Causes a crash on the main looper after a later start and passes it to the default
 * uncaught-exception handler. Checks that the crash-report dialog activity is started and that
 * agreeing sends the stub server a report holding the crash message. A security manager set first
 * keeps the library's process exit from ending the test JVM, and it is removed after each test.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.acra.CrashReportDialog;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CrashReportTest extends AppTestBase {
	/**
	 * ACRA ends the process after a crash; here that must not end the test run: the thread that
	 * asks for the exit stops instead.
	 */
	@SuppressWarnings("removal")
	private static void forbidExit() {
		// Every permission check except exit passes, so only the exit request is intercepted.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The exiting thread sleeps in one-minute steps and fails with a SecurityException
				// only when interrupted, so the exit never goes through.
				while (true)
					try {
						Thread.sleep(60000);
					} catch (InterruptedException e) {
						throw new SecurityException("exit(" + status + ") refused in the test");
					}
			}
		});
	}

	@After
	@SuppressWarnings("removal")
	public void allowExit() {
		System.setSecurityManager(null);
	}

	@Test
	public void crashIsReportedAfterTheUserAgrees() {
		forbidExit();
		startLaterRun();
		new Handler(Looper.getMainLooper()).post(() -> {
			throw new IllegalStateException("crash in a running screen");
		});
		// The exception thrown by the posted task comes out of idle() here, so it is handed to the
		// default handler, as an uncaught crash on the main thread would be.
		try {
			idle();
		} catch (IllegalStateException crash) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		}

		waitUntil("the crash dialog", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CrashReportDialog.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records a started intent, so the dialog activity is built from that
		// intent by hand before its dialog can be clicked.
		Robolectric.buildActivity(CrashReportDialog.class, intent).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.crash_dialog_title), shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitUntil("the report at the server", () -> !server.crashReports().isEmpty());
		assertTrue(server.crashReports().get(0).contains("crash in a running screen"));
	}
}
