/*
 * Shows a titled list of what's-new entries: createView builds a WhatsNewScreenListAdapter_ux4
 * from the shared singletons holder, binds it to the layout's list and logs how many entries it
 * has. Each row tap is logged with its position and passed to the adapter's onItemClicked. The
 * adata argument is not stored or read.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;

public class WhatsNewScreen_ux4 extends AbstractUXScreen
{

	/**
	 * Created in createView, and the click handler calls it, so taps can only be handled once
	 * createView has run.
	 */
	private WhatsNewScreenListAdapter_ux4 adapter;

	public WhatsNewScreen_ux4(SingletonsHolder theSingletonsHolder, Object adata)
	{
		super(theSingletonsHolder, R.layout.screen_ux4_whats_new);
		screenDebugPrefix = "screen_whats_new";
		logScreenExit = true;
	}

	@Override
	protected void createView()
	{
		super.createView();
		setScreenTitle(R.string.screen_whatsnew__title_allcaps);

		adapter = new WhatsNewScreenListAdapter_ux4(singletonsHolder);

		ListView listMain = (ListView) findById(R.id.listMain);
		listMain.setAdapter(adapter);
		listMain.setOnItemClickListener(onItemClickListener);

		logScreenEvent("init [" + adapter.getCount() + "]");
	}

	private AdapterView.OnItemClickListener	onItemClickListener	= new AdapterView.OnItemClickListener() {
		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			implonItemClick(parent, view, position, id);
		}
	};

	private void implonItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		logScreenEvent("onItemClick [" + pos + "]");
		adapter.onItemClicked(pos);
	}

}
