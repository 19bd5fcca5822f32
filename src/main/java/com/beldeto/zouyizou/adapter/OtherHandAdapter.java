/*
 * Shows other users' posts. Each row is inflated from otherhand_item and reused through a Holder
 * on its tag. It gets the poster's avatar, name, label and short creation time, plus a grid of the
 * post's images. Tapping the avatar opens that user's photo screen with their id, name and avatar
 * URL; tapping a grid image opens the picture album at that image.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.DateUtil;
import com.beldeto.core.util.MyGridView;
import com.beldeto.zouyizou.model.OtherhandInfo;
import com.beldeto.zouyizou.photo.OtherPhotoActivity;
import com.beldeto.zouyizou.ui.album.BeautifulPictureAlumActivity;
import com.zenronor.zouyizou.R;

/** 其他人的动态的列表 */
public class OtherHandAdapter extends BaseCacheListAdapter<OtherhandInfo> {

	private Context context;
	private PicturedownGrideAdapter gridaAdapter;

	public OtherHandAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.otherhand_item,
					parent, false);
			holder = new Holder();
			holder.name = (TextView) v.findViewById(R.id.name); // 用户名
			holder.contentview = (TextView) v.findViewById(R.id.content); // 文字内容
			holder.shopnameview = (TextView) v.findViewById(R.id.tite); // 店铺名称
			holder.timeview = (TextView) v.findViewById(R.id.time); // 时间
			holder.gridView = (MyGridView) v.findViewById(R.id.img_gridview);
			holder.bg_user_background = (ImageView) v
					.findViewById(R.id.bg_user_background); // 用户头像
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		final OtherhandInfo info = getItem(position);
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0,
				holder.bg_user_background, info.getUserImg());
		// Only a null name falls back to the placeholder text; an empty name is shown as empty.
		if (info.getUserName() != null) {
			holder.name.setText(info.getUserName()); // 用户名
		} else {
			holder.name.setText("匿名");
		}
		holder.shopnameview.setText(info.getLabelName()); // 手的标题
		holder.timeview.setText(DateUtil.getShortTime(info.getCreateDate())); // 创建日期


		// The listener is rebound on each bind, so it sends the user now shown in a recycled row.
		holder.bg_user_background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, OtherPhotoActivity.class);
				intent.putExtra(OtherPhotoActivity.INTENT_USERID,
						info.getUserId());
				intent.putExtra(OtherPhotoActivity.INTENT_NAME,
						info.getUserName());
				intent.putExtra(OtherPhotoActivity.INTENT_IMGURL,
						info.getUserImg());
				context.startActivity(intent);
			}
		});

		/** 动态图片 */
		gridaAdapter = new PicturedownGrideAdapter(context);
		// A new grid adapter is created and set on every bind, so a recycled row's grid never
		// keeps the previous item's adapter. The gridaAdapter field only ever refers to the most
		// recently bound row's adapter.
		holder.gridView.setAdapter(gridaAdapter);

		// Images are added only when the list is non-empty; otherwise the fresh adapter is left as
		// constructed.
		if (info.getImgList() != null && info.getImgList().size() > 0) {

			gridaAdapter.clear();
			gridaAdapter.addAll(info.getImgList());
			gridaAdapter.notifyDataSetChanged();
		}
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long l) {
				// Here position is the tapped image's index in the grid, shadowing the row
				// position. It is passed as "pos" along with the full image list as "piclist".
				Intent intent = new Intent(context,
						BeautifulPictureAlumActivity.class);
				intent.putStringArrayListExtra("piclist", info.getImgList());
				intent.putExtra("pos", position);
				context.startActivity(intent);
			}
		});

		return v;
	}

	class Holder {
		ImageView bg_user_background;// 用户头像
		TextView name;// 用户名
		TextView contentview;// 文字内容
		TextView shopnameview;// 店铺名称
		TextView timeview;// 时间
		MyGridView gridView;
	}
}
