/*
 * Turns each CommentListInfo into one item_sight_review_list row holding the reviewer's name, the
 * formatted creation date and the review text. The three TextViews are cached in a ViewHolder on
 * the reused row view.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.zouyizou.model.CommentListInfo;
import com.zenronor.zouyizou.R;

/**
 * Review rows (CommentListInfo): user, date and text.
 */
public class SightReviewListAdapter extends BaseListAdapter<CommentListInfo> {
	private Context context;

	public SightReviewListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sight_review_list, parent, false);
			holder = new ViewHolder();
			// The user name goes into the view whose id is title.
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentListInfo info = getItem(position);
		holder.name.setText(info.getUserName());
		// The create date passes through ItiYan_DateUtil.formatDateStrToOtherStr6 first; the row
		// never shows getCreateDate unformatted.
		holder.date.setText(ItiYan_DateUtil.formatDateStrToOtherStr6(info.getCreateDate()));
		holder.content.setText(info.getContent());
		return convertView;
	}

	class ViewHolder {
		TextView name, date, content;
	}
}
