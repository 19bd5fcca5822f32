/*
 * Shows photos in a three-column square grid. Cell 0 always shows a fixed "all pictures" drawable,
 * and the other cells load an image URL chosen by type. addAll pages incoming photos in batches of
 * 16, holding the 16th of a full batch back and adding it at the start of the next call.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.zouyizou.model.PhotoInfo;
import com.zenronor.zouyizou.R;

import java.util.List;

public class BeautifaultPictureGridAdapter extends
		BaseCacheListAdapter<PhotoInfo> {

	private Context context;

	private String type;

	public BeautifaultPictureGridAdapter(Context context, String type) {
		super(context);
		this.context = context;
		this.type = type;
	}

	PhotoInfo mLastPhoto = null;

	/**
	 * Trace: a first batch of 16 adds 15 and holds photo 16. The next call first adds the held
	 * photo 16, then, if that batch is also 16 long, adds its first 15 and holds its 16th. A batch
	 * of any other size is added whole.
	 */
	@Override
	public boolean addAll(
			List<? extends PhotoInfo> collection) {
		
		// Hold back the last photo of a full page of 16 and prepend it to the next page
		if(getList().size() == 0 && collection.size() == 16) {
			mLastPhoto = collection.remove(15);
		} else
		if(getList().size() != 0 && mLastPhoto != null) {
			getList().add(mLastPhoto);
			mLastPhoto = null;
			if(collection.size() == 16) {
				mLastPhoto = collection.get(15);
				collection = collection.subList(0, 15);
			}
		}
		
		return super.addAll(collection);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pic_grid, parent, false);// 绑定布局文件

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.pic_item1);

			convertView.setTag(holder);// holder放进tag
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.imageView.setVisibility(View.VISIBLE);
		// The cell side is the parent width minus 8, divided by 3; for a parent 728 pixels wide,
		// each cell is 240 by 240.
		int width = (parent.getWidth() - 8) / 3;
		holder.imageView.getLayoutParams().width = width;
		holder.imageView.getLayoutParams().height = width;

		// The item at position 0 is never drawn, because this fixed drawable takes its cell.
		if (0 == position) {
			holder.imageView.setImageDrawable(context
					.getResources().getDrawable(R.drawable.picture_picture_all));
		} else {
			PhotoInfo photoinfo = getItem(position);
			// An empty type loads the small image URL, and "1" or "2" load getImg; any other type
			// leaves the image view unchanged.
			if (type.equals("")) {
				setImageRoundLoader(context, R.drawable.default_small, 0,
						holder.imageView, photoinfo.getSmallImgUrl());
			} else if (type.equals("1")) {
				setImageRoundLoader(context, R.drawable.default_small, 0,
						holder.imageView, photoinfo.getImg());
			} else if (type.equals("2")) {
				setImageRoundLoader(context, R.drawable.default_small, 0,
						holder.imageView, photoinfo.getImg());
			}

		}
		return convertView;
	}

	class Holder {

		ImageView imageView;
	}

}
