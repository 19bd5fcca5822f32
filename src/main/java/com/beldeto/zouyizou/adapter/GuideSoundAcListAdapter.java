package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.Guide;
import com.zenronor.zouyizou.R;

/**
 * Audio-guide rows (Guide): picture, name and a play control. The control broadcasts
 * ActionCode.INTENT_SHOW_ACPLAY with the spot's introduction, sound url, id and row position; the
 * guide screen plays it and marks the row through setPlaySeclection. The rows look the same
 * whatever fromWay the screen was opened with.
 */
public class GuideSoundAcListAdapter extends BaseCacheListAdapter<Guide> {
	private Context context;
	private String imageUrl;
	private int playSelection = -1;

	public GuideSoundAcListAdapter(Context context, String imageUrl, String fromWay) {
		super(context);
		this.context = context;
		this.imageUrl = imageUrl;
	}

	/** The row now playing; -1 for none. */
	public void setPlaySeclection(int position) {
		playSelection = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_guide_sound_ac_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.play = (ImageView) convertView.findViewById(R.id.play);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Guide guide = getItem(position);
		// A spot without a picture of its own shows the scenic spot's.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.img,
				StringUtil.isEmpty(guide.getImg()) ? imageUrl : guide.getImg());
		holder.title.setText(guide.getName());
		holder.play.setBackgroundResource(position == playSelection ? R.drawable.guide_voice_suspended
				: R.drawable.guide_voice_play);
		holder.play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActionCode.INTENT_SHOW_ACPLAY);
				// Any type but "Down" makes the screen play the spot.
				intent.putExtra("type", "Play");
				intent.putExtra("comment", StringUtil.isEmpty(guide.getIntroduction()) ? ""
						: Html.fromHtml(guide.getIntroduction()).toString().trim());
				intent.putExtra("url", guide.getSoundUrl());
				intent.putExtra("soundID", guide.getShopId());
				intent.putExtra("position", position);
				context.sendBroadcast(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img, play;
		TextView title;
	}
}
