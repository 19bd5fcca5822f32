/*
 * Shows a titled block of text handed in by the caller. initView reads the intro_text and
 * title_text extras and puts them into the text view and the title bar's title. Nothing is
 * fetched, and initData does nothing.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class TicketsIntroActivity extends BaseCommonActivityWithFragment{
	private TextView text_intro;
	private TopTitleLayout topTitleLayout;
	private String introInfo;
	private String title_text;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ticket_intro_layout);
		
	}

	@Override
	protected void initView() {
		// Read in initView because the views are filled right here, and no other method uses these
		// fields.
		introInfo=getIntent().getStringExtra("intro_text");
		title_text=getIntent().getStringExtra("title_text");
		
		text_intro=(TextView) findViewById(R.id.text_intro);
		text_intro.setText(introInfo);
		
		topTitleLayout=(TopTitleLayout)findViewById(R.id.title);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText(title_text);
	}

	@Override
	protected void initData() {
		
	}

}
