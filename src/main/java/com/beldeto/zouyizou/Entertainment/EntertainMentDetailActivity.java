package com.beldeto.zouyizou.Entertainment;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.specialtyGift.SpecialtyGiftDetailActivity;

/**
 * 娱乐详情: the entertainment place (shop type 4) of the "shopId" extra: picture, name, hours,
 * address, phone and introduction, shown as SpecialtyGiftDetailActivity shows a specialty shop.
 */
public class EntertainMentDetailActivity extends SpecialtyGiftDetailActivity {

	@Override
	protected void initView() {
		super.initView();
		titleLayout.setTitle("娱乐详情");
	}

	@Override
	protected DetailInfo queryDetail() throws NetworkUnavailableException, HttpApiException, HttpParseException {
		return ((HttpApi) mApplication.getApi()).QueryEntertainmentInfoTask(shopId);
	}
}
