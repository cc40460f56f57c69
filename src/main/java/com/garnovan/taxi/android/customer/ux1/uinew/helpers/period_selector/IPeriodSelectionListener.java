/*
 * Callback through which a period selector hands the resolved report period to its owner.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.period_selector;

import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;

public interface IPeriodSelectionListener {

		public void periodSelected(LocalReportPeriod period); 

}
