/*
 * Lets the user pick a from-to date range with two date pickers and returns it as a
 * LocalReportPeriod. The last range read is stored in static fields, so later instances reopen on
 * the same dates. Until the first read, only the start picker is moved, to the first day of its
 * current month. getDialogData saves both picker values before converting them through
 * TimeUtils.calcStartEndOffsets.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.utils.TimeUtils;
import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;
import com.garnovan.taxi.customer.lib.DialogType;

import net.simonvt.datepicker.DatePicker;

public class DialogSelectFromToPeriod extends NormalDialogView {

  /*
   * ********************************************************************************************************************
   *
   * fields -->
   */

  private static int lastStartYear;
  /**
   * Static, so the last chosen range outlives this dialog instance. lastStartYear of 0 means no
   * range has been read yet.
   */
  private static int lastStartMonth;
  private static int lastStartDate;
  
  private static int lastEndYear;
  private static int lastEndMonth;
  private static int lastEndDate;
  
  /**
   * Set in createView and read in getDialogData, which therefore must not run before the view
   * exists.
   */
  private DatePicker datePickerStart;
  private DatePicker datePickerEnd;
  
  /*
   * ********************************************************************************************************************
   *
   * <init>() -->
   */
	DialogSelectFromToPeriod(SingletonsHolder singletonsHolder, int zOrderOffset, IDialogActionListener listener, Context activityContext, DialogManager dialogManager, DialogType dialogType, Object... formatArgs) {
    super(singletonsHolder, zOrderOffset, listener, activityContext, dialogManager, dialogType, formatArgs);
  }

  /*
   * ********************************************************************************************************************
   *
   * createView() -->
   */
	@Override
	protected void createView(IDialogActionListener listener, Object... formatArgs) {
		// inflate with the current activity as context
		activityContext = MainActivityTmp.getInstance();
		
		int layoutId = R.layout.dialog_select_from_to_period;
		view = LayoutInflater.from(activityContext).inflate(layoutId, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		view.setLayoutParams(lp);
		  
		// These casts assume the layout holds this DatePicker class under both ids.
		datePickerStart = (DatePicker)view.findViewById(R.id.datePickerStart);
		datePickerEnd = (DatePicker)view.findViewById(R.id.datePickerEnd);
		
		
		// All buttons share onClickListener, and the base class decides what each click does.
		Button btnBack = (Button) view.findViewById(R.id.btnBack);
		if (btnBack != null) {
			btnBack.setOnClickListener(onClickListener);
		}
		
		Button btnBack2 = (Button) view.findViewById(R.id.btnBack2);
		if (btnBack2 != null) {
			btnBack2.setOnClickListener(onClickListener);
		}

		Button btnAction = (Button) view.findViewById(R.id.btnAction);
		if (btnAction != null) {
			btnAction.setOnClickListener(onClickListener);
		}
		
		// On the first use the start picker keeps its year and month and moves to day 1, and the
		// end picker keeps its default date.
		if (lastStartYear == 0) {
			datePickerStart.updateDate(datePickerStart.getYear(), datePickerStart.getMonth(), 1);
		} else {
			// Values are passed back exactly as the pickers returned them, so the month convention
			// round-trips unchanged.
			datePickerStart.updateDate(lastStartYear, lastStartMonth, lastStartDate);
			datePickerEnd.updateDate(lastEndYear, lastEndMonth, lastEndDate);
		}
	}

  /*
   * ********************************************************************************************************************
   *
   * getDialogData() -->
   */
	@Override
	protected Object[] getDialogData() {
		// Saving before the conversion means the next dialog reopens on this range even if the
		// caller discards the result.
		lastStartYear = datePickerStart.getYear();
		lastStartMonth = datePickerStart.getMonth();
		lastStartDate = datePickerStart.getDayOfMonth();
		
		lastEndYear = datePickerEnd.getYear();
		lastEndMonth = datePickerEnd.getMonth();
		lastEndDate = datePickerEnd.getDayOfMonth();
		
		// The conversion is done by TimeUtils using PERIOD_FROM_TO. The result is returned as the
		// only item of the data array.
		LocalReportPeriod res = TimeUtils.calcStartEndOffsets(LocalReportPeriod.PERIOD_FROM_TO, lastStartYear, lastStartMonth, lastStartDate, lastEndYear, lastEndMonth, lastEndDate);
		return new Object[] {res};
	}
	
	
  /*
   * ********************************************************************************************************************
   *
   * toString() -->
   */
	@Override
  public String toString() {
    // This fixed name is what DialogManager sees when it inspects a dialog it replaces. It
    // contains none of the names that suppress its warning.
    return "DialogSelectFromToPeriod";
  }
	
	
  /*
   * ********************************************************************************************************************
   * 
   * End of class -->
   */
	
}
