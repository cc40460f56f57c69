package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.ViewActions;

import host.AppDriver;

/**
 * Scanning a QR code: the screen's button starts the app's proxy activity, which starts the scanner for a result
 * (answered here as the scanner app would); the link read back is handled as a deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {

	@Test
	public void scannedVoucherLinkOpensTheVoucherDialog() throws Exception {
		AppDriver app = startOnScanScreen();
		app.click(R.id.buttonScan);
		Activity proxy = app.runStartedActivityForResult(Activity.RESULT_OK, scannerResult("http://cab-service.example/v/WELCOME"));

		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(proxy).getResultCode());
		String log = AppDriver.runLog();
		assertTrue(log, log.contains("[exproxy] ** on_scan_qr_code_result [data_url: http://cab-service.example/v/WELCOME]"));
		assertTrue(log, log.contains("[utils] linkCode: WELCOME"));
		// the voucher dialog for the scanned code; this account has not verified its phone yet
		assertTrue(app.screenText(), app.screenText().contains("WELCOME | To use voucher codes you first need to verify your account."));
	}

	@Test
	public void cancelledScanAndForeignLink() throws Exception {
		AppDriver app = startOnScanScreen();
		app.click(R.id.buttonScan);
		app.runStartedActivityForResult(Activity.RESULT_CANCELED, null);
		assertEquals(app.activity.getString(R.string.screen_scan_qr_code__scan_canceled), ShadowToast.getTextOfLatestToast());
		assertTrue(app.screenText(), app.screenText().startsWith("SCAN QR CODE | Scan QR code"));

		app.click(R.id.buttonScan);
		app.runStartedActivityForResult(Activity.RESULT_OK, scannerResult("http://shop.example/offer"));
		// a link that is not the app's own: offered to the browser
		assertTrue(app.screenText(), app.screenText().contains(app.activity.getString(R.string.dialog_unknown_external_link__title_allcaps)));
		assertTrue(app.screenText(), app.screenText().contains("http://shop.example/offer"));
	}

	@Test
	public void scannedVenueCodeIsLookedUpInTheVenueTable() throws Exception {
		AppDriver app = startOnScanScreen();
		app.click(R.id.buttonScan);
		app.runStartedActivityForResult(Activity.RESULT_OK, scannerResult("http://cab-service.example/r/live/NOSUCH"));
		app.waitForText(app.activity.getString(R.string.dialog_affiliate_program_error__no_info_for_venue));   // the look-up waits a second on its thread first
		assertTrue(app.screenText(), app.screenText().contains(app.activity.getString(R.string.dialog_affiliate_program_error__no_info_for_venue)));
		app.backKey();

		// a venue the operator adds, 1 km north of the device: the order from the device to the venue opens
		AppDriver.standin("venue/add?code=CAFE7&name=Cafe%20Central&lat=" + (AppDriver.DEVICE_LAT + 0.009) + "&lon=" + AppDriver.DEVICE_LON);
		app.click(R.id.buttonScan);
		app.runStartedActivityForResult(Activity.RESULT_OK, scannerResult("http://cab-service.example/r/live/CAFE7"));
		app.waitUntil(() -> app.view(R.id.txtNewOrderTo) != null && app.<TextView>view(R.id.txtNewOrderTo).getText().toString().equals("Cafe Central"), AppDriver.WAIT);
		TextView to = app.view(R.id.txtNewOrderTo);
		assertTrue(app.screenText(), to != null && to.getText().toString().equals("Cafe Central"));
	}

	private static AppDriver startOnScanScreen() {
		AppDriver app = AppDriver.startLoggedIn();
		app.waitFor(R.id.btnHandle, AppDriver.WAIT);   // the home screen, once the login's work is done
		// the ux3 side menu leaves its scan entries out: the action such an entry runs
		TaxiCustomerApplication00.getSingletonsHolder().viewActionExecutor.executeAction(ViewActions.SHOW_QR_SCAN_SCREEN);
		app.settle(1500);
		return app;
	}

	/** What the scanner app answers for a QR code holding this link. */
	private static Intent scannerResult(String link) {
		Intent scanned = new Intent();
		scanned.putExtra("PARSED_URI", link);
		return scanned;
	}
}
