/*
 * Shows a screen with one scan button; tapping it asks MainActivityTmp to start a proxy activity
 * with the QR-code request code, registering this screen as the processor of the resulting
 * external request. When such a request arrives it goes through the shared deep-link processing,
 * so a scan result follows the same route as a deep link.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import android.view.View;
import android.widget.Button;

import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.ExternalDelayedRequestProcessor;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class ScanQRCodeScreen extends AbstractUXScreen implements ExternalDelayedRequestProcessor {

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            implonClick(v);
        }
    };

    private Button buttonScan;

    public ScanQRCodeScreen(SingletonsHolder singletonsHolder, Object data) {
        super(singletonsHolder, R.layout.screen_scan_qr_code);
    }

    @Override
    protected void createView() {
        super.createView();

        setScreenTitle(R.string.screen_scan_qr_code__title_allcaps);

        buttonScan = (Button) findById(R.id.buttonScan);
        buttonScan.setOnClickListener(onClickListener);
    }

    /**
     * The shared listener reacts only to buttonScan; any other view passed in is ignored.
     */
    private void implonClick(View v) {
        if (v == buttonScan)
            doScan();
    }

    private void doScan() {
        // 80404: request code for the QR code scan
        MainActivityTmp.getInstance().startProxyActivityForResult(Constants.request_code_scan_qr_code, this);
    }

    @Override
    public void onNewExternalDelayedRequest() {
        U.processExternalDelayedRequest_for_DeepLink(singletonsHolder);
    }
}
