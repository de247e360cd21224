/*
 * Seeds twelve support messages on the API replacement, then drives the signed-in support chat. It
 * covers the first full load, a reload that pages from the local store, a blank message that is
 * not sent, a text message, and a gallery image passed through the crop screen. Each send is
 * checked by the list's row count and by the messages the server holds, read through last().
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import com.lanreza.kaman_android.activity.MainActivity;

import apistub.ApiServer;

public class ChatTest extends AppTestBase {
	@Test
	public void supportChatSendsTextAndImageAndPagesBack() throws Exception {
		// Twelve messages are more than the ten a reopened chat shows, so the older-messages row
		// has something to load.
		for (int i = 1; i <= 12; i++)
			server.sendAsUser(ApiServer.SUPPORT_ID, ApiServer.STUDENT_ID, "پیام پشتیبانی " + i);
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone used by touch
		MainActivity activity = startLaterRun();
		signInAsStudent();

		tap("گفتگو با پشتیبانی");
		waitForText("پیام پشتیبانی 12");
		waitForText("پیام پشتیبانی 1");

		// Reopened from the local store: the ten newest, and older pages on request.
		activity.onRefresh();
		// With the ten newest of twelve, messages 3 to 12 show, so waiting for message 1 to vanish
		// proves the reload replaced the full list.
		waitUntil("the first page only", () -> findText(root(), "پیام پشتیبانی 1") == null);
		waitForText("پیام پشتیبانی 3");
		tap("پیامهای قبلی");
		waitForText("پیام پشتیبانی 1");

		// An empty message is not sent: no new row, nothing reaches the server.
		int held = server.messages().size();
		ListView list = (ListView) root().findViewById(R.id.list_view_self_id);
		// The row count before sending is the base that both the blank send and the real send are
		// checked against.
		int rows = list.getCount();
		EditText input = (EditText) root().findViewById(R.id.nc_send_message_view_text);
		input.setText("   ");
		tap("ارسال");
		// The input is whitespace only, and tap already idled the looper, so an unchanged count
		// means no row was added.
		assertEquals(rows, list.getCount());

		input.setText("سلام، فیلم درس دوم باز نمی‌شود");
		tap("ارسال");
		// The test polls for up to 20 seconds until the server holds exactly one message more than
		// the count taken before the blank send.
		waitUntil("the message on the server", () -> server.messages().size() == held + 1);
		assertEquals(rows + 1, list.getCount());
		ApiServer.Message sent = last();
		assertEquals("سلام، فیلم درس دوم باز نمی‌شود", sent.text);
		assertEquals(ApiServer.STUDENT_ID, sent.senderId);
		assertEquals(ApiServer.SUPPORT_ID, sent.receiverId);
		waitForText("سلام، فیلم درس دوم باز نمی‌شود"); // the chat keeps its newest message in view

		// An image: pick one from the gallery, crop it, send it.
		tap("تصویر");
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File photo = png(new File(activity.getCacheDir(), "photo.png"), 300, 200);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		idle();
		// Returning the picked photo makes the app start the crop screen, with the photo as its
		// data and an output file as an extra.
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.intent.getComponent().getClassName());
		assertEquals(Uri.fromFile(photo), crop.intent.getData());
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the square the crop screen would cut out at the output path the app gave it,
		// before reporting success.
		png(new File(out.getPath()), 200, 200); // what the crop screen writes
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
		waitUntil("the image on the server", () -> server.messages().size() == held + 2);
		assertTrue((last().flags & 2) != 0);
		assertEquals(ApiServer.SUPPORT_ID, last().receiverId);
	}

	/**
	 * The newest message the server holds; this fails with an index error if the server holds
	 * none.
	 */
	private static ApiServer.Message last() {
		List<ApiServer.Message> all = server.messages();
		return all.get(all.size() - 1);
	}

	/**
	 * Writes a solid-colour PNG of w by h pixels, creating the directory first, and returns the
	 * same file so it can be turned into a Uri.
	 */
	private static File png(File file, int w, int h) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream os = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		return file;
	}
}
