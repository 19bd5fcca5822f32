/*
 * Binds nearby-user rows for a list. Each row is inflated from item_friends_list once, its views
 * are cached in a ViewHolder kept as the view's tag, and it is refilled from the FriendsInfo at
 * the given position on every getView call. The row's greeting button opens an SMS screen
 * addressed to that user's mobile number with a fixed greeting text.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.zouyizou.model.FriendsInfo;
import com.zenronor.zouyizou.R;

/**
 * 周边的乐友adapter
 */
public class NearFriendsListAdapter extends BaseCacheListAdapter<FriendsInfo> {
	private Context context;

	public NearFriendsListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.item_friends_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) v.findViewById(R.id.imge);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.distance = (TextView) v.findViewById(R.id.distance);
			holder.btn_hi = (Button) v.findViewById(R.id.btn_hi);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The click listener is replaced on each bind, so a recycled row's button targets the
		// friend now shown rather than the one the row was first built for.
		final FriendsInfo friendsinfo = getItem(position);
		setImageRoundLoader(context, R.drawable.default_small, 0, holder.img,
				friendsinfo.getUserImg());
		holder.title.setText(friendsinfo.getUsername());
		holder.distance.setText(friendsinfo.getDistance());
		holder.btn_hi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 打开发送短信界面
				context.startActivity(IntentUtil.getSmsIntent(
						friendsinfo.getUserMobile(), "你好哦！很高兴认识您！"));
			}
		});
		return v;
	}

	class ViewHolder {
		ImageView img;// 用户头像
		TextView title;// 用户名称
		TextView distance;// 距离
		Button btn_hi;// 打个招呼
	}
}
