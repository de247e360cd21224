package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.lanreza.kaman_android.core.dialog.PasswordHasher;

import apistub.ApiServer;

/** The chapter was bought on another device after this one opened it: the server answers "already purchased" (1036). */
public class BuyChapterAlreadyOwnedTest extends ContentTestBase {
	@Test
	public void alreadyPurchasedChapterOpensUp() throws Exception {
		server.creditWallet(ApiServer.STUDENT_ID, 100_000);
		startApp();
		signInOnLoginScreen();
		openLesson(ACCELERATION);
		waitForText("خرید مجموعه با قیمت ۵۰۰۰ تومان");

		// the other device: signs in and buys bundle 1 through the API
		String session = post("/signin", "username=" + ApiServer.STUDENT_PHONE + "&password=" + PasswordHasher.hash(ApiServer.SEEDED_PASSWORD), null);
		post("/student/" + ApiServer.STUDENT_ID + "/purchase/1", "", session.split(";")[0]);

		tap("خرید مجموعه با قیمت ۵۰۰۰ تومان");
		waitForDialog("این محصول قبلا توسط شما خریداری شده بود. مبلغی از  حساب شما کسر نشد");
		waitForText("دانلود کل مجموعه");
		assertEquals(50_000, server.balanceOf(ApiServer.STUDENT_ID));
	}

	/** POSTs a form; gives the Set-Cookie the server answered with. */
	private static String post(String path, String form, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (body.startsWith("{\"error\":"))
			throw new AssertionError(path + ": " + body);
		return c.getHeaderField("Set-Cookie");
	}
}
