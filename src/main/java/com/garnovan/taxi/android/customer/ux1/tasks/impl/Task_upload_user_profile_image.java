/*
 * Uploads profile image bytes and returns the same bytes decoded into a Bitmap.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;

import java.io.ByteArrayInputStream;

class Task_upload_user_profile_image extends Task_abstract_base<Object> {

	private byte[] data;
	
	public Task_upload_user_profile_image(SingletonsHolder singletonsHolder, byte[] data, String debugInfo, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);

		this.data = data;
	}
	
	@Override
	protected Object runTask() throws Exception {
		// Runs before the upload so that the upload call has a session to use.
		proxy.callAnyAPIToResestablishSession();
		proxy.uploadUserProfileImage(data);
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		// BitmapFactory.decodeStream returns null for undecodable data, so the result can be null
		// even after a successful upload.
		Bitmap bitmap = BitmapFactory.decodeStream(bis);
		return bitmap;
	}
	
}
