/*
 * Hosts two route tabs. A RadioGroup picks the tab, setWhichIndicatorOn shows the matching
 * indicator, and getFragment swaps a fragment from FragmentFactory into the container. The first
 * tab's fragment is placed in preparedCreate, since the change listener only fires when the
 * checked button changes. The right title button opens a web page screen for custom trips.
 */
package com.beldeto.zouyizou.homefourmodules;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.ui.home.WebView_SRActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class RecommendRouteActivity extends BaseCommonActivityWithFragment {
	RadioGroup mRadioGroup;

	TextView mIndicator0, mIndicator1;

	TopTitleLayout mTopTitleLayout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.recommend_route_activity);
		// This needs only the container from the layout set just above, so it can run before
		// initView binds the other views.
		getFragment(0);
	}

	@Override
	protected void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.recommend_rout_activity_radiogroup);
		mIndicator0 = (TextView) findViewById(R.id.recommend_rout_activity_indicator_0);
		mIndicator1 = (TextView) findViewById(R.id.recommend_rout_activity_indicator_1);

		mTopTitleLayout = (TopTitleLayout) findViewById(R.id.recommend_rout_activity_toptitle);
		mTopTitleLayout.getTitleView().setText("特色路线");
		mTopTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		mTopTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		mTopTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		mTopTitleLayout.getRightButton().setBackgroundResource(R.drawable.ic_sr);
		mTopTitleLayout.getRightButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The goback, url and title extras tell WebView_SRActivity which page and
						// title to show.
						startActivity(new Intent(RecommendRouteActivity.this,
								WebView_SRActivity.class)
								.putExtra("goback", "true")
								.putExtra(
										"url",
										"http://tour.example/app/tour/customSelect.jsp ")
								.putExtra("title", "私人定制"));
					}
				});
	}

	@Override
	protected void initData() {

		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Any other checked id is ignored, which leaves the current fragment and
						// indicator in place.
						switch (checkedId) {
						case R.id.recommend_rout_activity_radiobutton_0:
							setWhichIndicatorOn(0);
							getFragment(0);
							break;

						case R.id.recommend_rout_activity_radiobutton_1:
							setWhichIndicatorOn(1);
							getFragment(1);
							break;
						}
					}
				});
	}

	/**
	 * Each call builds a new fragment and replaces whatever is in the container, so switching back
	 * to a tab starts it fresh.
	 */
	void getFragment(int index) {
		Fragment fragment = FragmentFactory.getFragmentByIndex(index);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.recommend_rout_activity_container, fragment)
				.commit();
	}

	/**
	 * An index outside 0..1 hides both indicators; INVISIBLE keeps their space so the tab row does
	 * not shift.
	 */
	void setWhichIndicatorOn(int which) {
		TextView[] tvArray = { mIndicator0, mIndicator1 };
		for (int i = 0; i < tvArray.length; i++) {
			if (which == i) {
				tvArray[i].setVisibility(View.VISIBLE);
			} else {
				tvArray[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	static class FragmentFactory {
		/**
		 * Indices 0 and 1 both yield a new RecommendRouteFragment with no arguments; any other
		 * index yields null.
		 */
		public static Fragment getFragmentByIndex(int index) {
			Fragment fragment = null;
			switch (index) {
			case 0:
				fragment = new RecommendRouteFragment();
				break;

			case 1:
				fragment = new RecommendRouteFragment();
				break;
			}

			return fragment;
		}
	}

}
