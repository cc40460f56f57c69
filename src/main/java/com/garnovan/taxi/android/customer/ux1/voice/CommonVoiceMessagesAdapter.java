/*
 * Keeps the session's voice messages newest first and remembers the latest incoming and latest
 * outgoing message, which the play and record screens read. The listener hears only about incoming
 * messages. The list lives in an ArrayAdapter's data, but its rows are never drawn.
 */
package com.garnovan.taxi.android.customer.ux1.voice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.customer.lib.ICommonHelper;

public class CommonVoiceMessagesAdapter extends ArrayAdapter<CommonVoiceMessage> {

	private CommonVoiceMessagesAdapterListener listener;

	private CommonVoiceMessage lastIncomingMessage;
	private CommonVoiceMessage lastOutgoingMessage;
	
	public CommonVoiceMessagesAdapter(Context acontext) {   
		super(acontext, 0);
	}

	public void init(ITasksHelper atasksHelper, ICommonHelper acommonHelper) {
	}

	public void setListener(CommonVoiceMessagesAdapterListener alistener) {
		this.listener = alistener;
	}
	
	public CommonVoiceMessage getLastIncomingMessage() { return lastIncomingMessage; }
	public CommonVoiceMessage getLastOutgoingMessage() { return lastOutgoingMessage; }
	
	
	/**
	 * Any call throws, so this adapter must not be attached to a list view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		throw new RuntimeException("unexpected call to CommonVoiceMessagesAdapter.getView");
	} 

	@Override
	public void add(CommonVoiceMessage mes) {  
		super.insert(mes, 0); 
		
		if( mes.isDriverToClient() ) {
			lastIncomingMessage = mes;
			if( listener != null ) listener.onNewIncomingMessage(lastIncomingMessage);
		} else {
			lastOutgoingMessage = mes;
		}   
	}

	/**
	 * Drops both remembered messages as well, so the screens find none after a clear.
	 */
	public void clear() { 
		super.clear();
		lastIncomingMessage = null;
		lastOutgoingMessage = null; 
	}
	
	/**
	 * The item is not looked up or replaced; observers only get a data-changed notice.
	 */
	public void updateItem(CommonVoiceMessage mes) {
		notifyDataSetChanged();
	}
	
}
