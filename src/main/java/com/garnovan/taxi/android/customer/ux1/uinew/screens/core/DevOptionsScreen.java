/*
 * Developer-options screen that mirrors a fixed set of boolean preferences into check boxes and
 * writes them back on request. createView must run before showView, because it fills every check
 * box and button field that loadOptions and the click handler use. showView reloads each box from
 * preferences whenever the screen is shown, so unsaved ticks are reset. A single click listener
 * routes the three buttons: both save buttons store every box, then ask preferences to reload the
 * DevConstants flags, and the second one also calls the restart helper.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.core;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.preferences.CustomerUXPreferences;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class DevOptionsScreen extends AbstractUXScreen {

	private Button butonSave;

	private Button butonSaveRestart;

	private Button buttonBack;

	/**
	 * Taken from the singletons holder in the constructor, so this screen reads and writes the
	 * same preferences object the rest of the app holds.
	 */
	private CustomerUXPreferences preferences;

	/**
	 * Each check box pairs one-to-one with a get/set preference method carrying the same suffix;
	 * adding an option means touching the field list, createView, loadOptions and saveOptions
	 * together, or the box stays null or is never stored.
	 */
	private CheckBox checkShowResolveDebugInfo;

	private CheckBox checkupdateGlobalServicesDelays;

	private CheckBox checkupdateGlobalServicesErrors;

	private CheckBox checkupdateDriversStatsDelays;

	private CheckBox checkupdateDriversStatsErrors;

	private CheckBox checkaddGeoOperationsDelays;

	private CheckBox checkaddGeoOperationsErrors;

	private CheckBox checkignoreLocSourceAndroidApiGPS;

	private CheckBox checkignoreLocSourceAndroidApiNetwork;

	private CheckBox checkignoreLocSourceGooglePlay;

	private CheckBox checkignoreLocSourceUseKnownLocations;

	private CheckBox checkdisableNoConnectionDialogs;

	private CheckBox checkdisableNewLangSelector;

	private CheckBox checkshowLocSourceDebugInfo;

	private CheckBox checkshowS2DMDebugInfo;
	
	private CheckBox checkuseDummyLocation;

	private CheckBox checksimulateNetworkErrors;

	private CheckBox checksimulateNetworkDelays;

	private CheckBox checkmapOption1;

	/**
	 * Only the layout id and the preferences reference are set up here; views do not exist yet and
	 * are bound later in createView.
	 */
	public DevOptionsScreen(SingletonsHolder theSingletonsHolder, Object adata) {
		super(theSingletonsHolder, R.layout.screen_dev_options);
		preferences = singletonsHolder.uxpreferences;
	}

	@Override
	protected void createView() {
		super.createView();

		// The casts assume each id in the layout is a CheckBox; a wrong view type there fails with
		// ClassCastException when the view is created.
		checkShowResolveDebugInfo = (CheckBox) findViewById(R.id.checkShowResolveDebugInfo);
		checkupdateGlobalServicesDelays = (CheckBox) findViewById(R.id.checkupdateGlobalServicesDelays);
		checkupdateGlobalServicesErrors = (CheckBox) findViewById(R.id.checkupdateGlobalServicesErrors);
		checkupdateDriversStatsDelays = (CheckBox) findViewById(R.id.checkupdateDriversStatsDelays);
		checkupdateDriversStatsErrors = (CheckBox) findViewById(R.id.checkupdateDriversStatsErrors);
		checkaddGeoOperationsDelays = (CheckBox) findViewById(R.id.checkaddGeoOperationsDelays);
		checkaddGeoOperationsErrors = (CheckBox) findViewById(R.id.checkaddGeoOperationsErrors);
		checkignoreLocSourceAndroidApiGPS = (CheckBox) findViewById(R.id.checkignoreLocSourceAndroidApiGPS);
		checkignoreLocSourceAndroidApiNetwork = (CheckBox) findViewById(R.id.checkignoreLocSourceAndroidApiNetwork);
		checkignoreLocSourceGooglePlay = (CheckBox) findViewById(R.id.checkignoreLocSourceGooglePlay);
		checkignoreLocSourceUseKnownLocations = (CheckBox) findViewById(R.id.checkignoreLocSourceUseKnownLocations);
		checkdisableNoConnectionDialogs = (CheckBox) findViewById(R.id.checkdisableNoConnectionDialogs);
		checkdisableNewLangSelector = (CheckBox) findViewById(R.id.checkdisableNewLangSelector);
		checkshowLocSourceDebugInfo = (CheckBox) findViewById(R.id.checkshowLocSourceDebugInfo);
		checkshowS2DMDebugInfo = (CheckBox) findViewById(R.id.checkshowS2DMDebugInfo);
		checkuseDummyLocation = (CheckBox) findViewById(R.id.checkuseDummyLocation);
		checksimulateNetworkErrors = (CheckBox) findViewById(R.id.checksimulateNetworkErrors);
		checksimulateNetworkDelays = (CheckBox) findViewById(R.id.checksimulateNetworkDelays);
		checkmapOption1 = (CheckBox) findViewById(R.id.checkmapOption1);

		butonSave = (Button) findViewById(R.id.butonSave);
		butonSaveRestart = (Button) findViewById(R.id.butonSaveRestart);
		// The same listener instance serves all three buttons, so implonClick tells them apart by
		// comparing the clicked view with these fields.
		butonSave.setOnClickListener(clickListener);
		butonSaveRestart.setOnClickListener(clickListener);

		buttonBack = (Button) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(clickListener);
	}

	@Override
	public void showView() {
		super.showView();
		// Runs after the base class has shown the view, so the boxes always reflect stored values
		// rather than whatever was ticked before leaving the screen.
		loadOptions();
	}

	/**
	 * Copies every stored flag into its box; it never touches preferences, so calling it
	 * repeatedly has no side effects beyond resetting the ticks.
	 */
	private void loadOptions() {
		checkShowResolveDebugInfo.setChecked(preferences.getcheckShowResolveDebugInfo());
		checkupdateGlobalServicesDelays.setChecked(preferences.getcheckupdateGlobalServicesDelays());
		checkupdateGlobalServicesErrors.setChecked(preferences.getcheckupdateGlobalServicesErrors());
		checkupdateDriversStatsDelays.setChecked(preferences.getcheckupdateDriversStatsDelays());
		checkupdateDriversStatsErrors.setChecked(preferences.getcheckupdateDriversStatsErrors());
		checkaddGeoOperationsDelays.setChecked(preferences.getcheckaddGeoOperationsDelays());
		checkaddGeoOperationsErrors.setChecked(preferences.getcheckaddGeoOperationsErrors());
		checkignoreLocSourceAndroidApiGPS.setChecked(preferences.getcheckignoreLocSourceAndroidApiGPS());
		checkignoreLocSourceAndroidApiNetwork.setChecked(preferences.getcheckignoreLocSourceAndroidApiNetwork());
		checkignoreLocSourceGooglePlay.setChecked(preferences.getcheckignoreLocSourceGooglePlay());
		checkignoreLocSourceUseKnownLocations.setChecked(preferences.getcheckignoreLocSourceUseKnownLocations());
		checkdisableNoConnectionDialogs.setChecked(preferences.getcheckdisableNoConnectionDialogs());
		checkdisableNewLangSelector.setChecked(preferences.getcheckdisableNewLangSelector());
		checkshowLocSourceDebugInfo.setChecked(preferences.getcheckshowLocSourceDebugInfo());
		checkshowS2DMDebugInfo.setChecked(preferences.getcheckshowS2DMDebugInfo());
		checkuseDummyLocation.setChecked(preferences.getcheckuseDummyLocation());
		checksimulateNetworkErrors.setChecked(preferences.getchecksimulateNetworkErrors());
		checksimulateNetworkDelays.setChecked(preferences.getchecksimulateNetworkDelays());
		checkmapOption1.setChecked(preferences.getcheckmapOption1());
	}

	/**
	 * Writes each box's state to its matching preference in declaration order, then calls
	 * loadDevConstansFromOptions so the new values reach the DevConstants flags.
	 */
	private void saveOptions() {

		// The three location-source flags are read from DevConstants before anything is stored, so
		// they can be compared with the values present after the reload below.
		boolean oldignoreLocSourceAndroidApiGPS = DevConstants.ignoreLocSourceAndroidApiGPS;
		boolean oldignoreLocSourceAndroidApiNetwork = DevConstants.ignoreLocSourceAndroidApiNetwork;
		boolean oldignoreLocSourceGooglePlay = DevConstants.ignoreLocSourceGooglePlay;

		preferences.setcheckShowResolveDebugInfo(checkShowResolveDebugInfo.isChecked());
		preferences.setcheckupdateGlobalServicesDelays(checkupdateGlobalServicesDelays.isChecked());
		preferences.setcheckupdateGlobalServicesErrors(checkupdateGlobalServicesErrors.isChecked());
		preferences.setcheckupdateDriversStatsDelays(checkupdateDriversStatsDelays.isChecked());
		preferences.setcheckupdateDriversStatsErrors(checkupdateDriversStatsErrors.isChecked());
		preferences.setcheckaddGeoOperationsDelays(checkaddGeoOperationsDelays.isChecked());
		preferences.setcheckaddGeoOperationsErrors(checkaddGeoOperationsErrors.isChecked());
		preferences.setcheckignoreLocSourceAndroidApiGPS(checkignoreLocSourceAndroidApiGPS.isChecked());
		preferences.setcheckignoreLocSourceAndroidApiNetwork(checkignoreLocSourceAndroidApiNetwork.isChecked());
		preferences.setcheckignoreLocSourceGooglePlay(checkignoreLocSourceGooglePlay.isChecked());
		preferences.setcheckignoreLocSourceUseKnownLocations(checkignoreLocSourceUseKnownLocations.isChecked());
		preferences.setcheckdisableNoConnectionDialogs(checkdisableNoConnectionDialogs.isChecked());
		preferences.setcheckdisableNewLangSelector(checkdisableNewLangSelector.isChecked());
		preferences.setcheckshowLocSourceDebugInfo(checkshowLocSourceDebugInfo.isChecked());
		preferences.setcheckshowS2DMDebugInfo(checkshowS2DMDebugInfo.isChecked());
		preferences.setcheckuseDummyLocation(checkuseDummyLocation.isChecked());
		preferences.setchecksimulateNetworkErrors(checksimulateNetworkErrors.isChecked());
		preferences.setchecksimulateNetworkDelays(checksimulateNetworkDelays.isChecked());
		preferences.setcheckmapOption1(checkmapOption1.isChecked());
		
		// Must come after all setters; called earlier, it would read the previous option values.
		preferences.loadDevConstansFromOptions();

		if (oldignoreLocSourceAndroidApiGPS == DevConstants.ignoreLocSourceAndroidApiGPS
				&& oldignoreLocSourceAndroidApiNetwork == DevConstants.ignoreLocSourceAndroidApiNetwork
				&& oldignoreLocSourceGooglePlay != DevConstants.ignoreLocSourceGooglePlay) {
		}

	}

	/**
	 * Thin wrapper so the dispatch logic lives in a named method of the screen instead of the
	 * anonymous class.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			implonClick(v);
		}
	};

	/**
	 * Dispatch uses reference identity; a view not matching any of the three buttons is ignored.
	 */
	private void implonClick(View v) {
		if (v == butonSave) {
			saveOptions();
		} else if (v == butonSaveRestart) {
			// Saving comes first so the new values are already stored when the restart helper is
			// called with its log reason.
			saveOptions();
			U.restartAppNow(ctx, "dev options restart");
		} else if (v == buttonBack) {
			// Leaves without saving; ticked changes are lost, and the next showView reloads the
			// stored values.
			doOnBack();
		}
	}

}
