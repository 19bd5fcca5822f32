/*
 * Supplies category id "2" to StrategyListFragment, which loads and lists those strategies.
 */
package com.beldeto.zouyizou.strategy;

/**
 * @描述：美食攻略 (tab 2 of ZmyStrategyActivity)
 */
public class NiceFoodFragment extends StrategyListFragment {

    @Override
    protected String getCategoryId() {
        return "2";
    }
}
