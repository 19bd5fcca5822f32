/*
 * Keeps one list of HandsPhoto that feeds both a ViewPager adapter and a Gallery adapter. addAll
 * and clear change this list and the gallery adapter's items together. The pager adapter reads its
 * count and items from this list. After changing the data, notifyDataSetChanged must be called so
 * that both views refresh. Each pager page is an ImageViewTouch that loads its photo through the
 * shared AsyncImageLoader. Pages are tracked by position in a map of soft references until the
 * pager destroys them.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.beldeto.core.R;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.image.AsyncImageLoader;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.touch.ImageViewTouch;
import com.beldeto.zouyizou.model.HandsPhoto;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseObjectAlbumAdapter{

	private Context context;
	/**
	 * The default image passed for each page's photo; it can be replaced through setImg_def_big.
	 */
	private int img_def_big = R.drawable.img_default_big;
	/**
	 * When resBg is 0, pages get a black background; any other value is loaded as a background
	 * image resource.
	 */
	private int resBg;
	protected final List<HandsPhoto> list;

	protected  AsyncImageLoader mAil;
	protected BaseApplication application;
	private AlubmPagerAdapter pageAdapter;
	private GalleryAdapter galleryAdapter;
	
	public BaseObjectAlbumAdapter(final Context context) {
		super();
		this.context = context;
		list = new ArrayList<HandsPhoto>();
		
		application = (BaseApplication)context.getApplicationContext();
		mAil = new AsyncImageLoader(context);
		pageAdapter = new AlubmPagerAdapter();
		galleryAdapter = new GalleryAdapter(context);
	}
	
	public AlubmPagerAdapter getPageAdapter() {
		return pageAdapter;
	}

	public void setPageAdapter(AlubmPagerAdapter pageAdapter) {
		this.pageAdapter = pageAdapter;
	}
	
	public int getResBg() {
		return resBg;
	}

	public void setResBg(int resBg) {
		this.resBg = resBg;
	}

	public GalleryAdapter getGalleryAdapter() {
		return galleryAdapter;
	}

	public void setGalleryAdapter(GalleryAdapter galleryAdapter) {
		this.galleryAdapter = galleryAdapter;
	}

	public void setGallery(Gallery gallery){
		galleryAdapter.setGallery(gallery);
	}
	
	/**
	 * The gallery adapter gets the same photos in the same order; only the result of adding to
	 * this list is returned.
	 */
	public boolean addAll(List<HandsPhoto> collection) {
		galleryAdapter.addAll(collection);
		return list.addAll(collection);
	}

	public void clear() {
		galleryAdapter.clear();
		list.clear();
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public HandsPhoto getItem(int i) {
		return list.get(i);
	}
	
	/**
	 * Both views are refreshed, because the pager's count comes straight from this list.
	 */
	public void notifyDataSetChanged(){
		galleryAdapter.notifyDataSetChanged();
		pageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Delegates to CacheImageUtil with this adapter's resources and its shared loader mAil.
	 */
	public void setTouchImage(ImageViewTouch imageView, String imageUrl, int resDef , int scaleType){
		CacheImageUtil.setTouchImage( imageView, imageUrl,  context.getResources(),  resDef ,  scaleType ,mAil);
	}

	/**
	 * The position must be one the pager currently holds, or the map lookup returns null and the
	 * call throws a NullPointerException. The result is null if the soft reference has been
	 * cleared.
	 */
	public ImageViewTouch getImageView(int position){
		return pageAdapter.views.get(position).get();
	}
	public void setImg_def_big(int img_def_big) {
		this.img_def_big = img_def_big;
	}


	public class AlubmPagerAdapter extends PagerAdapter {
		
		/**
		 * Maps each page position created by instantiateItem to its view; destroyItem removes the
		 * entry again.
		 */
		public HashMap<Integer, SoftReference<ImageViewTouch>> views = new HashMap<Integer, SoftReference<ImageViewTouch>>();

		AlubmPagerAdapter() {
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageViewTouch imageView = new ImageViewTouch(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// The background is set before the photo is loaded into the same view.
			if(resBg != 0){
				setTouchImage( imageView, "",  resBg ,  CacheImageUtil.MODE_BACKGROUND);
			}else{
				imageView.setBackgroundColor(Color.BLACK);
			}
			final HandsPhoto photo = getItem(position);
			setTouchImage( imageView, photo.getImgUrl() ,  img_def_big ,  1);
			((ViewPager) container).addView(imageView);
			// The view is registered by position so that getImageView can find it.
			views.put(position, new SoftReference<ImageViewTouch>(imageView));
			return imageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// The map entry is dropped, the displayed bitmap is recycled and the view is cleared
			// before it leaves the pager.
			views.remove(position);
			ImageViewTouch view = (ImageViewTouch) object;
			view.mBitmapDisplayed.recycle();
			view.clear();
			((ViewPager) container).removeView(view);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so comparing by identity is
			// enough.
			return view == ((ImageViewTouch) object);
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so nothing is restored when the pager is recreated.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public int getCount() {
			// The count comes from the outer list, so it changes only through addAll or clear.
			return BaseObjectAlbumAdapter.this.getCount();
		}
	}
	
}
