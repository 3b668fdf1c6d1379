/*
 * Adds three worker-side fields to CustomerOrderDetail. Gson fills both these and the inherited
 * private fields from one reply.
 */
package com.brarivio.yuezhu.bean.Gongzuo;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修工看到的工单详情：与客服的相同，报单人、工单类型和结单人在这里另有名字。
 */
public class WorkerOrderDetail extends CustomerOrderDetail {
	private String OrderTypeText;
	private String ReportName;
	private String EndWorkOrderUserName;

	public String getOrderTypeText() {
		return OrderTypeText;
	}
	public String getReportName() {
		return ReportName;
	}
	public String getEndWorkOrderUserName() {
		return EndWorkOrderUserName;
	}
	/** 空的时间表，用来先清掉 StepsView 上的时间 */
	public List<String> clearTime() {
		// Returns a new list on each call, so callers can fill or change it without affecting one
		// another.
		return new ArrayList<>();
	}
}
