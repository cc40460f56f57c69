/*
 * Declares one callback that receives an activity's request code, result code and result intent.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.content.Intent;

public interface IActivityResultHandler {
	
	void onActivityResult(int requestCode, int resultCode, Intent data);

}
