// Stand-in for the ZXing barcode scanner's com.google.zxing.client.android.CaptureActivity, which the app's
// proxy activity starts by class name for a QR code scan (request code 80404) and whose result it reads back
// (RESULT_OK with the scanned link in the extra "PARSED_URI"). There is no camera behind the stand-in: it ends
// at once as a scan the user cancelled (RESULT_CANCELED, no data).
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
