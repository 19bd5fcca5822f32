/*
 * A ViewFlipper that turns a list of Ad objects into one single-line, ellipsized headline each and
 * cycles through them. The constructor fixes the interval and the slide-up animations once.
 * setData can be called again: it stops and clears the old lines before adding new ones. Each
 * line's click starts ArticleDetailActivity with that ad's article id and name.
 */
package com.beldeto.zouyizou.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.beldeto.zouyizou.homefourmodules.ArticleDetailActivity;
import com.beldeto.zouyizou.model.Ad;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * The home screen's news ticker: one headline at a time, rolling up every few seconds; a tap opens
 * that article.
 */
public class ScrollTopView extends ViewFlipper {

	public ScrollTopView(Context context) {
		this(context, null);
	}

	public ScrollTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 3000 ms between headlines.
		setFlipInterval(3000);
		setInAnimation(context, R.anim.fast_push_up_in);
		setOutAnimation(context, R.anim.push_up_out);
	}

	public void setData(List<Ad> ads) {
		// Stopping and clearing first keeps lines from an earlier list from mixing with the new
		// ones.
		stopFlipping();
		removeAllViews();
		// ads must not be null.
		for (final Ad ad : ads) {
			TextView line = new TextView(getContext());
			line.setText(ad.getTitle());
			line.setSingleLine(true);
			line.setEllipsize(TextUtils.TruncateAt.END);
			line.setGravity(Gravity.CENTER_VERTICAL);
			line.setTextColor(Color.DKGRAY);
			// Each listener captures its own final ad, so a tap opens the article of the line
			// tapped.
			line.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
					intent.putExtra("articleId", ad.getArticleId());
					intent.putExtra("articleName", ad.getArticleName());
					getContext().startActivity(intent);
				}
			});
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// One headline stays still. An empty list leaves the view blank and not flipping.
		if (ads.size() > 1) {
			startFlipping();
		}
	}
}
