/*
 * Starts a message broker with a shell script once for the whole class, then checks that a support
 * reply sent through the API stub shows up in the open support chat. The test waits for the
 * activity to report the Connected state before sending, so the reply is only sent once the chat
 * is connected.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lanreza.kaman_android.activity.MainActivity;
import com.lanreza.kaman_android.core.ConnectionState;

import apistub.ApiServer;

/** Live updates: the real MessageService, bound by the open chat, listens on the real RabbitMQ broker. */
public class LiveChatTest extends AppTestBase {
	@BeforeClass
	public static void startBroker() throws Exception {
		Process p = new ProcessBuilder("bash", "build/start-broker.sh").inheritIO().start();
		// A non-zero exit code from the script fails the class before any test runs.
		assertEquals("build/start-broker.sh", 0, p.waitFor());
	}

	@Test
	public void aMessageFromSupportReachesTheOpenChat() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone used by touch
		MainActivity activity = startLaterRun();
		signInAsStudent();

		tap("گفتگو با پشتیبانی");
		waitUntil("the chat connected to the broker", () -> activity.getConnectionState() == ConnectionState.Connected);

		ApiServer.Message reply = server.sendAsUser(ApiServer.SUPPORT_ID, ApiServer.STUDENT_ID, "پاسخ پشتیبانی: فایل را دوباره دریافت کنید");
		assertNotNull(reply);
		// The reply is only expected on screen after the stub's pending events are flushed.
		server.flushEvents();
		waitForText("پاسخ پشتیبانی: فایل را دوباره دریافت کنید");
	}
}
