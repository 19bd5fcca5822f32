/*
 * Supplies category id "4" to StrategyListFragment, which loads and lists those strategies.
 */
package com.beldeto.zouyizou.strategy;

/**
 * @描述：定制攻略 (tab 4 of ZmyStrategyActivity)
 */
public class CustomFragment extends StrategyListFragment {

    @Override
    protected String getCategoryId() {
        return "4";
    }
}
