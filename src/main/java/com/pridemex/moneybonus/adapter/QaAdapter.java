/*
 * Shows question and answer pairs from a list of QA, one pair per row, with each question prefixed
 * by a label and its number, and rows recycled through a ViewHolder kept in the view tag.
 */
package com.pridemex.moneybonus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnenor.sdk.objects.QA;
import com.pridemex.moneybonus.R;

import java.util.List;

public class QaAdapter extends BaseAdapter {

	private Context context;
	List<QA> questions;

	static class ViewHolder {
		TextView question;
		TextView answer;

	}

	public QaAdapter(Context context, List<QA> questions) {
		this.context = context;
		this.questions = questions;

	}

	@Override
	public int getCount() {
		System.out.println("kkkk" + questions.size());
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Only a new row is inflated; a recycled one reuses the holder in its tag.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.garnenor_item_qa, null);
			holder = new ViewHolder();
			holder.question = (TextView) convertView.findViewById(R.id.tvQuestion);
			holder.answer = (TextView) convertView.findViewById(R.id.tvAnswer);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Numbering follows list position plus one, so the first row is question 1 whatever the QA
		// holds.
		holder.question.setText("Câu hỏi " + (position + 1) + ": " + questions.get(position).getQuestion());
		holder.answer.setText(questions.get(position).getAnswer());
		return convertView;
	}

}
