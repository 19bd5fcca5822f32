package com.beldeto.zouyizou.wight;

import android.view.View;

import com.beldeto.zouyizou.util.ChoosePopMenu;

/**
 * A drop-down holding the given content (the car-park list).
 */
public class PopMenu extends ChoosePopMenu {

	public PopMenu(View content) {
		super(content);
	}
}
