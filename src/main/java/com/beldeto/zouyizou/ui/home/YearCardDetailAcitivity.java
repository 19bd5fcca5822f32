/*
 * Shows the details of one year card that the caller passes in the intent, and draws a QR code
 * from the card's user id. The base-class hooks do the work: preparedCreate sets the layout,
 * initView binds the views and the back button, and initData fills those views from the card.
 * initData uses the views bound in initView, so initView must run first. generateBitmap turns a
 * string into a black-and-white bitmap through a ZXing BitMatrix.
 */
package com.beldeto.zouyizou.ui.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.model.BestRoadInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 旅游年卡详情
 *
 */
public class YearCardDetailAcitivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout titleLayout;
	private TextView name;
	private TextView card_num;
	private TextView name_txt;
	private TextView card;
	private TextView id_card;
	private TextView tel;
	private TextView enddate;
	private ImageView icon_ygq;
	private ImageView erweima;
	/**
	 * Card read from the intent in initData; its userid fills both card-number views and is also
	 * the QR code content.
	 */
	private BestRoadInfo bean;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_nianka_detail);
	}
	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.setTitle("我的旅游年卡");
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		name=(TextView) findViewById(R.id.name);
		card_num=(TextView) findViewById(R.id.card_num);
		name_txt=(TextView) findViewById(R.id.name_txt);
		card=(TextView) findViewById(R.id.card);
		id_card=(TextView) findViewById(R.id.id_card);
		tel=(TextView) findViewById(R.id.tel);
		enddate=(TextView) findViewById(R.id.enddate);
		erweima=(ImageView) findViewById(R.id.erweima);
		icon_ygq=(ImageView) findViewById(R.id.icon_ygq);
	}

	@Override
	protected void initData() {
		// The caller must put a BestRoadInfo under "niankaBean", as YearCardListAcitivity does on
		// item click.
		bean=(BestRoadInfo) getIntent().getSerializableExtra("niankaBean");
		name.setText(bean.getName());
		name_txt.setText("尊敬的"+bean.getName()+"先生");
		card_num.setText(bean.getUserid());
		card.setText(bean.getUserid());
		id_card.setText(bean.getIdcard());
		tel.setText(bean.getTel());
		enddate.setText(bean.getExpirydate());
		//生成二维码
		Bitmap erweimaBitmap = generateBitmap(bean.getUserid(), 900, 700);
		erweima.setImageBitmap(erweimaBitmap);
		// The null check comes before equals so a missing field does not throw; only exactly "0"
		// shows the marker, and any other value leaves the layout's visibility unchanged.
		if (bean.getOrlose()!=null) {
			if (bean.getOrlose().equals("0")) {
				//过期
				icon_ygq.setVisibility(View.VISIBLE);
			}
		}
	}
	  /**
     * 用字符串生成二维码
     * 
     * @param str 二维码内容
     * @return Bitmap，生成失败时为 null
     */
    private Bitmap generateBitmap(String str, int widthPix, int heightPix) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        // The UTF-8 hint lets non-ASCII content be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            // 把输入的文本转为二维码
            BitMatrix martix = writer.encode(str, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, hints);

            // Holds one int per pixel in row-major order at index y*widthPix+x; for example, x=10,
            // y=2 and width 900 give 1810.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (martix.get(x, y)) {
                        // A set module becomes 0 (black, because RGB_565 drops alpha) and an unset
                        // one becomes 0xffffffff (white).
                        pixels[y * widthPix + x] = 0;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            // Offset 0 and stride widthPix match the row-major layout that fills the array.
            return Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix,
                    Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Reached only after a WriterException; initData passes the result straight to
        // setImageBitmap.
        return null;
    }
}
