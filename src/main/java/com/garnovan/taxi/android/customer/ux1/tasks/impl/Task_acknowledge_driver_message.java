/*
 * Acknowledges a driver message by id through the proxy. With progress message 0 and no callback,
 * it shows no dialog and notifies no one.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;

class Task_acknowledge_driver_message extends Task_abstract_base<Object> {

	private int messageId;

	public Task_acknowledge_driver_message(SingletonsHolder singletonsHolder, int messageId) {
		super(singletonsHolder, 0);
		this.messageId = messageId;
	}

	@Override
	protected Object runTask() throws Exception {
		proxy.acknowledgeDriverMessage(messageId);
		return null;
	}

}
