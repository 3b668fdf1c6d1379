/*
 * Holds three int tallies: work orders, reports and a favorable rate, each zero until set. The
 * rate is a plain int, with no range check or computation here.
 */
package com.brarivio.yuezhu.bean.Gongzuo;

public class WorkerCount {
	private int WorkOrders;
	private int Reports;
	private int FavorableRate;

	public int getWorkOrders() {
		return WorkOrders;
	}

	public void setWorkOrders(int workOrders) {
		WorkOrders = workOrders;
	}

	public int getReports() {
		return Reports;
	}

	public void setReports(int reports) {
		Reports = reports;
	}

	public int getFavorableRate() {
		return FavorableRate;
	}

	public void setFavorableRate(int favorableRate) {
		FavorableRate = favorableRate;
	}
}
