/*
 * Adds to the model chain accessors for the logged-in user and for state dialog data, both kept as
 * context attributes under the key strings declared here. A post-final info value is held in an
 * ordinary field instead, and its getter and setter first call a thread assertion that subclasses
 * must supply.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.core.lib.ILocalServiceCoverageInfo;

public abstract class ModelCore extends ModelPOITemplate {

	// атрибути от контекста
	public static final String LOGGED_USER_INFO = "LOGGED_USER_INFO";
	public static final String STATE_DIALOG_INFO = "STATE_DIALOG_INFO";

	public void setLoggedUserInfo(LocalLoggedUserInfo customerInfoBean) {
		context_setAttribute(LOGGED_USER_INFO, customerInfoBean);
	}

	public LocalLoggedUserInfo getLoggedUserInfo() {
		// The cast throws ClassCastException if an object other than a LocalLoggedUserInfo was
		// stored under this key.
		return (LocalLoggedUserInfo) context_getAttribute(LOGGED_USER_INFO);
	}

	// state dialog info
	public StateDialogInfo getStateDialogInfo() {
		StateDialogInfo retVal = (StateDialogInfo) this
				.context_getAttribute(STATE_DIALOG_INFO);
		return retVal;
	}

	public void setStateDialogInfo(StateDialogInfo data) {
		context_setAttribute(STATE_DIALOG_INFO, data);
	}

	public abstract void assertInMainUIThreadInChild();

	// local post final info
	private LocalPostFinalInfo localPostFinalInfo;

	public void setLocalPostFinalInfo(LocalPostFinalInfo postFinalInfo) {
		// The assertion runs before the write so a subclass can reject calls made off its main UI
		// thread; the field itself has no other guard.
		assertInMainUIThreadInChild();
		this.localPostFinalInfo = postFinalInfo;
	}

	public LocalPostFinalInfo getLocalPostFinalInfo() {
		assertInMainUIThreadInChild();
		return localPostFinalInfo;
	}

	// local service coverage info
	public abstract ILocalServiceCoverageInfo getLocalServiceCoverageInfo();

}
