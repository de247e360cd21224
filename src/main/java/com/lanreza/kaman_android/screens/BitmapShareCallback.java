/*
 * Handles the image download that ShareFragment starts for its Instagram share row. On a bitmap it
 * closes the fragment's loading dialog, saves the image and sends the file with a caption to the
 * Instagram app. On null it closes the dialog and shows an error message. The loading dialog field
 * belongs to ShareFragment, which sets it before the request.
 */
package com.lanreza.kaman_android.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.volley.Response;
import com.lanreza.kaman_android.core.StorageManager;
import com.lanreza.kaman_android.core.dialog.DialogHelper;

import java.io.File;

class BitmapShareCallback implements Response.Listener<Bitmap> {

	final ShareFragment shareFragment;
	BitmapShareCallback(ShareFragment shareFragment) { this.shareFragment = shareFragment; }
	
	@Override
	public void onResponse(Bitmap bitmap) {
		// A null bitmap is treated as a failed download and takes the error branch below.
		if (bitmap != null) {
			if (shareFragment.loadingDialog != null) {
				shareFragment.loadingDialog.dismiss();
				shareFragment.loadingDialog = null;
			}
			// The saved file name is turned into a full path so it can be wrapped as a file Uri
			// for EXTRA_STREAM.
			String fileName = StorageManager.getInstance().saveBitmap(bitmap);
			String path = StorageManager.getInstance().getAvatarPath(fileName);
	    	Intent i = new Intent(Intent.ACTION_SEND);
	        i.setType("image/*"); 
	        i.setPackage("com.instagram.android"); 
	        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
	        String caption = "ببین. این اپلیکیشن رو از لینک زیر دانلود کن. هم فیلم تدریس کل درسها با جزوشو و تمرین و آزمون توشه و همین اینکه رایگانه. حالشو ببر.\nhttp://sampleacademy.example";
	        i.putExtra(android.content.Intent.EXTRA_TEXT, caption);
	        shareFragment.startActivity(i); 
		}
		else {
			if (shareFragment.loadingDialog != null) {
				shareFragment.loadingDialog.dismiss();
				shareFragment.loadingDialog = null;
			}
			DialogHelper.showMessageDialog(shareFragment.getActivity(), "خطا!", "ارتباط برای دریافت تصویر برقرار نشد. لطفا دوباره تلاش کنید", null);
		}
	}

}
