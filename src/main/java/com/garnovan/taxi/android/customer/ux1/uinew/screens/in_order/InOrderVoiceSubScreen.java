/*
 * The voice-message page of the in-order screen. It holds a record sub-fragment and a play
 * sub-fragment, each in its own host panel inside this page's layout. On refresh,
 * syncVoiceFragments shows or tears down both of them together, based on whether messaging is
 * available and the model's voice-panel flag; it then refreshes whichever is visible. teardown
 * forwards only to the visible children. Incoming messages go straight to the play sub-fragment.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.in_order;

import android.view.ViewGroup;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.voice.CommonVoiceMessage;
import com.garnovan.taxi.android.customer.ux1.voice.VoicePlaySubfragment;
import com.garnovan.taxi.android.customer.ux1.voice.VoiceRecordSubfragment;

public class InOrderVoiceSubScreen extends AbstractUXScreen {
	
	private VoiceRecordSubfragment recordFragment;
	
	private VoicePlaySubfragment playFragment;
	
	public InOrderVoiceSubScreen(final SingletonsHolder theSingletonsHolder, final InOrderFragment parent) {
		super(theSingletonsHolder, R.layout.screen_in_order_page_2_voice);
	}
	
	@Override
	protected void createView() {
		super.createView();

		// The children are created here, so refresh and teardown depend on createView having run.
		final ViewGroup panelHostVoiceRecord = (ViewGroup) findViewById(R.id.panelHostVoiceRecord);
		final ViewGroup panelHostVoicePlay = (ViewGroup) findViewById(R.id.panelHostVoicePlay);
		
		// fragments
		recordFragment = new VoiceRecordSubfragment(singletonsHolder);
		recordFragment.setHost(panelHostVoiceRecord);
		
		playFragment = new VoicePlaySubfragment(singletonsHolder);
		playFragment.setHost(panelHostVoicePlay);
	}
	
	@Override
	public void showView() {
		super.showView();
	}

	@Override
	public void refresh() {
		super.refresh();
		syncVoiceFragments();
		if (recordFragment.isVisible()) {
			recordFragment.refresh();
		}
		if (playFragment.isVisible()) {
			playFragment.refresh();
		}
	}

	@Override
	public void teardown() {
		super.teardown();
		if (recordFragment.isVisible()) {
			recordFragment.teardown();
		}
		if (playFragment.isVisible()) {
			playFragment.teardown();
		}
	}
	
	/**
	 * Example: messaging available and the panel flag true shows both children; if either is
	 * false, both are torn down.
	 */
	private void syncVoiceFragments() {
		final boolean isVoiceMessagingAvailable = U.isVoiceMessagingAvailable(model);
		final boolean isRecordFragmentVisible = model.getVoiceMessagesPanelDisplayed();
		final boolean isPlayFragmentVisible = model.getVoiceMessagesAdapter().getCount() > 0;

		final boolean wannaShowRecordFragment = isVoiceMessagingAvailable && isRecordFragmentVisible;
		final boolean wannaShowPlayFragment = wannaShowRecordFragment;
		
		// Each child is shown or torn down only when its visibility differs from the wanted state,
		// so repeated refreshes do not restart it.
		if (wannaShowRecordFragment) {
			if (!recordFragment.isVisible()) {
				recordFragment.showView();
			}
		} else {
			if (recordFragment.isVisible()) {
				recordFragment.teardown();
			}
		}

		if (wannaShowPlayFragment) {
			if (!playFragment.isVisible()) {
				playFragment.showView();
			}
		} else {
			if (playFragment.isVisible()) {
				playFragment.teardown();
			}
		}
	}
	
	void implonNewIncomingMessage(final CommonVoiceMessage mes) {
		// The null check covers a message that arrives before createView has created playFragment.
		if (playFragment != null) {
			playFragment.implonNewIncomingMessage(mes);
		}
	}
}
