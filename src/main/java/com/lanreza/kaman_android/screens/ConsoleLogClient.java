/*
 * Routes JavaScript console output from a WebFragment's WebView into Logcat under the JSTag tag.
 * Error-level messages go to Log.e and every other level to Log.i, each with its source line
 * number appended.
 */
package com.lanreza.kaman_android.screens;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class ConsoleLogClient extends WebChromeClient {
	final WebFragment fragment;
	
	ConsoleLogClient(WebFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		String msg = consoleMessage.message() + " -- line " + consoleMessage.lineNumber();

		switch (consoleMessage.messageLevel()) {
		case ERROR:
			logError(msg);
			break;

		default:
			logInfo(msg);
			break;
		}
		return true;
	}

    private void logInfo(String message) {
        Log.i("JSTag", message);

    }

    private void logError(String message) {
        Log.e("JSTag", message);

    }
}
