/*
 * Supplies category id "1" to StrategyListFragment, which loads and lists those strategies.
 */
package com.beldeto.zouyizou.strategy;

/**
 * @描述：景点攻略 (tab 1 of ZmyStrategyActivity)
 */
public class NiceSceneFragment extends StrategyListFragment {

    @Override
    protected String getCategoryId() {
        return "1";
    }
}
