package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.taxi.customer.core_impl.model.LocalTemplate;

/**
 * A route template to be saved on the server; the task creates it when it has no id yet and
 * updates it otherwise.
 */
public class OrderTemplatePack {

	public final LocalTemplate template;

	public OrderTemplatePack(LocalTemplate template) {
		this.template = template;
	}
}
