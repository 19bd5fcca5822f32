/*
 * Renders the service process entries of one question. The first entry is shown as the answer, or
 * as a placeholder saying support is working on it when its description is empty. Later entries
 * are shown as notes, or as blank rows when empty.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.model.AskInfo;
import com.zenronor.zouyizou.R;

public class AssinExAdapter extends BaseCacheListAdapter<AskInfo.servicelist> {

	private Context context;

	public AssinExAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.assign_ex_list, parent, false);
			holder = new ViewHolder();
			holder.answer = (TextView) convertView.findViewById(R.id.answer);
			holder.anwerno = (TextView) convertView.findViewById(R.id.anwersymbol);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AskInfo.servicelist listInfo = getItem(position);

		// Only position 0 uses the answer label and the placeholder text.
		if (position == 0) {
			// A null entry or an empty description falls to the placeholder branch.
			if (null != listInfo && !StringUtil.isEmpty(listInfo.getOperDesc())) {
				holder.anwerno.setText("答:");
				holder.answer.setText(listInfo.getOperDesc());
			} else {
				holder.anwerno.setText("");
				holder.answer.setText("客服正在解决");
			}

		} else {

			// Both views are cleared for an empty note, because a recycled row could otherwise
			// show an old note.
			if (null != listInfo && !StringUtil.isEmpty(listInfo.getOperDesc())) {
				holder.anwerno.setText("附注:");
				holder.answer.setText(listInfo.getOperDesc());
			} else {
				holder.anwerno.setText("");
				holder.answer.setText("");
			}

		}

		return convertView;
	}

	class ViewHolder {
		// 回复内容
		TextView answer;
		TextView anwerno;
	}

}
