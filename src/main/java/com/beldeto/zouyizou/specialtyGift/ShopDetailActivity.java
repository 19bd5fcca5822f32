package com.beldeto.zouyizou.specialtyGift;

/**
 * 商家详情: the shop (category 14 购物) of the INTENT_SHOP_ID extra, shown as a specialty shop.
 */
public class ShopDetailActivity extends SpecialtyGiftDetailActivity {

	public static String INTENT_SHOP_ID = "intent_shop_id";

	@Override
	protected String readShopId() {
		return getIntent().getStringExtra(INTENT_SHOP_ID);
	}

	@Override
	protected void initView() {
		super.initView();
		titleLayout.setTitle("商家详情");
	}
}
