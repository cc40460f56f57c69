/*
 * Feeds a ListView with question rows from a string-array resource. At most one row is expanded at
 * a time, showing its HTML answer from a parallel array. onItemClicked toggles the selected
 * position and redraws the list, and getView reuses row views through a ViewHolder kept in the
 * view tag.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;

import java.util.Arrays;
import java.util.List;

public class WhatsNewScreenListAdapter_ux4 extends BaseAdapter {

  /**
   * -1 means no row is expanded; it holds at most one open position.
   */
  private int selectedPos = -1;

  private Context ctx;
  private List<String> questions;
  private List<String> answers;


  public WhatsNewScreenListAdapter_ux4(SingletonsHolder singletonsHolder) {
    this.ctx = singletonsHolder.activityContext;


    this.questions = Arrays.asList(ctx.getResources().getStringArray(R.array.array_ux4_whatsnew_normal__questions));
    // answers is indexed by question position, so the two arrays must line up entry for entry;
    // getCount looks only at questions.
    this.answers = Arrays.asList(ctx.getResources().getStringArray(R.array.array_ux4_whatsnew_normal__answers));

  }

  public int getCount() {
    return questions.size();
  }

  public Object getItem(int position) {
    return questions.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

    // Recycled views already carry a ViewHolder in their tag; new rows are inflated and tagged
    // once.
    if (convertView == null) {
      convertView = LayoutInflater.from(ctx).inflate(R.layout.screen_ux4_whats_new_list_item, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    else {
      holder = (ViewHolder)convertView.getTag();
    }

    holder.textViewQuestion.setText(questions.get(position));

    // Both branches set visibility and the icon because a recycled row may come from an expanded
    // position. Only the expanded row has its answer parsed from HTML.
    if (selectedPos == position) {
      holder.textViewAnswer.setText(Html.fromHtml(answers.get(position)));
      holder.textViewAnswer.setVisibility(View.VISIBLE);
      holder.imageViewExpandIndicator.setImageResource(R.drawable.icon_common_expand);
    }
    else {
      holder.textViewAnswer.setVisibility(View.GONE);
      holder.imageViewExpandIndicator.setImageResource(R.drawable.icon_common_collapse);
    }

    return convertView;
  }

  // ******** api

  void onItemClicked(int position) {
    // Clicking the open row closes it, and clicking another row moves the selection. With 2
    // selected, clicking 2 gives -1 and clicking 4 gives 4.
    selectedPos = (position == selectedPos) ? -1 : position;
    notifyDataSetChanged();
  }


  // ******** helpers

  private static class ViewHolder {

    private final TextView textViewQuestion;
    private final TextView textViewAnswer;
    private final ImageView imageViewExpandIndicator;

    public ViewHolder(View convertView) {
      textViewQuestion = (TextView)V.findById(convertView, R.id.textViewQuestion);
      textViewAnswer = (TextView)V.findById(convertView, R.id.textViewAnswer);
      imageViewExpandIndicator = (ImageView)V.findById(convertView, R.id.imageViewExpandIndicator);
    }

  }


}
