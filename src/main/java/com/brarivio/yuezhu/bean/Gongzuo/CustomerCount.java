/*
 * Holds three int tallies, for distributed work orders, reports and visits. Each is zero until
 * set, and nothing here keeps them consistent with one another.
 */
package com.brarivio.yuezhu.bean.Gongzuo;

public class CustomerCount {
	private int DistributeWorkOrders;
	private int Reports;
	private int Visits;

	public int getDistributeWorkOrders() {
		return DistributeWorkOrders;
	}

	public void setDistributeWorkOrders(int distributeWorkOrders) {
		DistributeWorkOrders = distributeWorkOrders;
	}

	public int getReports() {
		return Reports;
	}

	public void setReports(int reports) {
		Reports = reports;
	}

	public int getVisits() {
		return Visits;
	}

	public void setVisits(int visits) {
		Visits = visits;
	}
}
