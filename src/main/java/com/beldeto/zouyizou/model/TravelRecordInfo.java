package com.beldeto.zouyizou.model;

public class TravelRecordInfo {
    private String strategyId;

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }
}
