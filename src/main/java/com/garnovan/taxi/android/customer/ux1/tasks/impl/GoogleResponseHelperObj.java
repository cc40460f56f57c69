package com.garnovan.taxi.android.customer.ux1.tasks.impl;

/**
 * Gson target for Google's user-info answer; only the e-mail is read.
 */
class GoogleResponseHelperObj {

	String email;
}
