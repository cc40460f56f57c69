/*
 * Shows a list of FAQ questions in which tapping a question expands its answer below it.
 * FaqAdapter loads parallel question and answer string arrays once, choosing the corporate or
 * normal set by DevConstants.isCorporateAccount. It also keeps a single selected index. Each click
 * goes through the screen's item listener to onItemClicked, which toggles that index and asks the
 * list to redraw, so at most one answer is open at a time.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;

public class FaqScreen extends AbstractUXScreen {
	
	//--------------------------------------------------------------------------------	
	public FaqScreen(SingletonsHolder theSingletonsHolder, Object adata) {
	    super(theSingletonsHolder, R.layout.screen_faq);
	    
	    this.data = adata;
	    this.screenDebugPrefix = "screen_faq";
	    this.logScreenExit = true;
	}	
	//--------------------------------------------------------------------------------	
	@Override
	protected void createView() {
		super.createView();
		// With no screen data the FAQ title is shown; with any non-null data the title area is
		// hidden instead.
		if(data == null) {
			setScreenTitle(R.string.screen_faq__title_allcaps);	
		} else {
			hideScreenTitle();
		}
		
    	adapter = new FaqAdapter(this.ctx);

	    ListView listMain = (ListView) findById(R.id.listMain);
	    listMain.setAdapter(adapter);
	    listMain.setOnItemClickListener(onItemClickListener);

	    // The logged event records how many questions were loaded.
	    this.logScreenEvent("init [" + adapter.getCount() + "]");
	}
	//--------------------------------------------------------------------------------
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			implonItemClick(parent, view, pos, id);
		}
	};
	//--------------------------------------------------------------------------------
	private void implonItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		this.logScreenEvent("onItemClick [" + pos + "]");
		
		this.adapter.onItemClicked(pos);			
	}	
	//--------------------------------------------------------------------------------
	static class ViewHolder {
		
		/**
		 * The three child views are looked up once per inflated row, so recycled rows skip the
		 * lookups.
		 */
		public ViewHolder(View convertView) {
			this.txtQuestion = (TextView) V.findById(convertView, R.id.textViewQuestion);
			this.txtAnswer = (TextView) V.findById(convertView, R.id.textViewAnswer);
			this.imgChecked = (ImageView) V.findById(convertView, R.id.imageViewExpandIndicator);
		}
		
		final TextView txtQuestion;
		final TextView txtAnswer;
		final ImageView imgChecked;
	}
	//--------------------------------------------------------------------------------
	static class FaqAdapter extends BaseAdapter {
		
		private String[] questions;
		/**
		 * This array is indexed in parallel with questions. getView reads answers[position] for
		 * the expanded row, so the answer array must have an entry for every question.
		 */
		private String[] answers;
		
		/**
		 * A value of -1 means no answer is expanded.
		 */
		private int selected = -1;

		public FaqAdapter(Context ctx) {			
			if(DevConstants.isCorporateAccount){
				questions = ctx.getResources().getStringArray(UIConfigData.faq_corporate_array__questions);
				answers = ctx.getResources().getStringArray(UIConfigData.faq_corporate_array__answers);				
			} else {
				questions = ctx.getResources().getStringArray(UIConfigData.faq_normal_array__questions);
				answers = ctx.getResources().getStringArray(UIConfigData.faq_normal_array__answers);				
			}
		}
		
		@Override
		public int getCount() {
			// A null questions array counts as an empty list.
			return this.questions == null ? 0 : this.questions.length;
		}

		@Override
		public Object getItem(int position) {
			return this.questions == null ? null : this.questions[position];
		}

		@Override
		public long getItemId(int position) {
			return this.questions == null ? 0 : this.questions.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			// A new row is inflated only when the list offers none to recycle, and its holder is
			// kept in the row's tag for reuse.
			if (null == convertView) {
				int resID = R.layout.screen_faq_ux4__list_item;
				
				convertView = LayoutInflater.from(TaxiCustomerApplication00.getApplication()).inflate(resID, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.txtQuestion.setText(questions[position]);
			
			// Both branches set the answer visibility and the indicator icon, so a recycled row
			// from an expanded position does not keep its answer showing.
			if (selected == position) {
				// The answer text is parsed as HTML, so answers may carry simple markup such as
				// bold text.
				holder.txtAnswer.setText(Html.fromHtml(answers[position]));
				holder.txtAnswer.setVisibility(View.VISIBLE);
				holder.imgChecked.setImageResource(R.drawable.icon_common_expand);
			} else {
				holder.txtAnswer.setVisibility(View.GONE);
				holder.imgChecked.setImageResource(R.drawable.icon_common_collapse);
			}
			
			return convertView;
		}

		void onItemClicked(int position) {
			// Clicking the open row closes it, and clicking another row opens that one and closes
			// the previous one. For example, with selected at 2, a click on 2 gives -1 and a click
			// on 4 gives 4.
			this.selected = position == this.selected ? -1 : position;
			this.notifyDataSetChanged();
		}
	}
	//--------------------------------------------------------------------------------
	private Object data;
	//--------------------------------------------------------------------------------
	private FaqAdapter adapter;
}
