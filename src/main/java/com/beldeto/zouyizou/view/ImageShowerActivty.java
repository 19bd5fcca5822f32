package com.beldeto.zouyizou.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.AppUtil;
import com.zenronor.zouyizou.R;

/**
 * A voucher shown large: the QR code of the extra codevalue over the text of codetxt. A tap
 * anywhere closes it.
 */
public class ImageShowerActivty extends BaseCommonActivityWithFragment {

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_image_shower);
	}

	@Override
	protected void initView() {
		findViewById(R.id.shower_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		int side = getDesW() * 4 / 5;
		AppUtil.createQRImage(getIntent().getStringExtra("codevalue"),
				(ImageView) findViewById(R.id.shower_code_img), side, side);
		((TextView) findViewById(R.id.shower_code_txt)).setText(getIntent().getStringExtra("codetxt"));
	}
}
