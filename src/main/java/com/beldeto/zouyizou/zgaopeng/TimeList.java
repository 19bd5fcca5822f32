/*
 * Holds four String values (guide number, order flag, start time, end time) behind getters and
 * setters, with no validation or conversion, so the times keep whatever text format they were
 * given.
 */
package com.beldeto.zouyizou.zgaopeng;

public class TimeList {
	 
		String guideNum;
		String isOrder;
		String startTime;
		String endTime;

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getGuideNum() {
			return guideNum;
		}

		public void setGuideNum(String guideNum) {
			this.guideNum = guideNum;
		}

		public String getIsOrder() {
			return isOrder;
		}

		public void setIsOrder(String isOrder) {
			this.isOrder = isOrder;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
}
