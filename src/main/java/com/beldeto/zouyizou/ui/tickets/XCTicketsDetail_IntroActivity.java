package com.beldeto.zouyizou.ui.tickets;

/**
 * @description: 乡村旅游景点图文详情(extra "shopId")
 */
public class XCTicketsDetail_IntroActivity extends TicketsDetail_IntroActivity {
}
