/*
 * Turns the URL list from the intent into HandsPhoto items for BaseObjectAlbumAdapter, whose page
 * adapter feeds the ViewPager. initView must run first, so the pager and adapter exist when
 * initData fills them and picks the starting page. After that, each page change rewrites the title
 * through showIndex.
 */
package com.beldeto.zouyizou.ui.album;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.adapter.BaseObjectAlbumAdapter;
import com.beldeto.zouyizou.model.HandsPhoto;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen album of the extra piclist (picture URLs), swiped page by page, the title showing
 * "i/n". It opens at the extra pos: an index, or one of the URLs.
 */
public class BeautifulPictureAlumActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout titleLayout;
	private ViewPager pager;
	private BaseObjectAlbumAdapter albumAdapter;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_beautiful_picture_alum);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		pager = (ViewPager) findViewById(R.id.album_pager);
		albumAdapter = new BaseObjectAlbumAdapter(this);
		pager.setAdapter(albumAdapter.getPageAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
	}

	@Override
	protected void initData() {
		// A missing list becomes empty, so the album shows "暂无图片" instead of failing.
		ArrayList<String> pics = getIntent().getStringArrayListExtra("piclist");
		if (pics == null) {
			pics = new ArrayList<String>();
		}
		List<HandsPhoto> photos = new ArrayList<HandsPhoto>();
		for (String url : pics) {
			HandsPhoto photo = new HandsPhoto();
			photo.setImgUrl(url);
			photos.add(photo);
		}
		albumAdapter.addAll(photos);
		albumAdapter.notifyDataSetChanged();
		Object pos = getIntent().getExtras() == null ? null : getIntent().getExtras().get("pos");
		// An Integer pos is used as the index. Anything else is looked up as a URL and gives -1
		// when not found; for example, "b.jpg" in [a.jpg, b.jpg] gives 1.
		int index = pos instanceof Integer ? (Integer) pos : pics.indexOf(pos);
		// Indices out of range fall back to the first page. For example, pos 5 with 3 pictures
		// opens page 1.
		index = index < 0 || index >= pics.size() ? 0 : index;
		pager.setCurrentItem(index, false);
		// Sets the title here as well, since onPageSelected need not fire for the initial page,
		// for example index 0.
		showIndex(index);
	}

	private void showIndex(int position) {
		// Shows a one-based counter. For example, position 0 of 5 pictures shows "1/5".
		titleLayout.setTitle(albumAdapter.getCount() == 0 ? "暂无图片" : (position + 1) + "/" + albumAdapter.getCount());
	}
}
