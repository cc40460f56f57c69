package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/** A transaction of the account (a voucher the holder redeemed) in the payments' transactions and its details screen. */
@RunWith(RobolectricTestRunner.class)
public class TransactionDetailsTest {

	@Test
	public void voucherTopupShowsInTheTransactionsAndItsDetails() throws Exception {
		AppDriver app = AppDriver.startLoggedIn();
		assertTrue(AppDriver.standin("voucher/use?email=" + AppDriver.DEMO_EMAIL + "&code=WELCOME").contains("\"ACCEPTED\""));

		app.openMenuItem(R.string.menu_ux4_item__payments, R.string.menu_ux4_item__x_payments_transactions);
		app.waitUntil(() -> app.screenText().startsWith("TRANSACTIONS | Last 10 | Voucher | 5.00 BGN | "), AppDriver.WAIT);
		assertTrue(app.screenText(), app.screenText().startsWith("TRANSACTIONS | Last 10 | Voucher | 5.00 BGN | "));
		ListView list = app.view(R.id.listMain);
		list.performItemClick(list.getChildAt(0), 0, 0);
		app.settle(1500);

		// the voucher top-up (type 7081) with its id, time and amount
		assertTrue(app.screenText(), app.screenText().startsWith("TRANSACTION | "
				+ app.activity.getString(R.string.screen_transaction_details__topup_voucher_subtitle) + " | 1 / "));
		assertTrue(app.screenText(), app.screenText().endsWith(" | 5.00 BGN"));
	}
}
