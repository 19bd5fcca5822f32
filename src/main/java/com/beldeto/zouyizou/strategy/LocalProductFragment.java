/*
 * Supplies category id "3" to StrategyListFragment, which loads and lists those strategies.
 */
package com.beldeto.zouyizou.strategy;

/**
 * @描述：特产攻略 (tab 3 of ZmyStrategyActivity)
 */
public class LocalProductFragment extends StrategyListFragment {

    @Override
    protected String getCategoryId() {
        return "3";
    }
}
