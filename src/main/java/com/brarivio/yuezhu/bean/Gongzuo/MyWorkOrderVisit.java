/*
 * Read-only holder for one work order and its visit records, filled by Gson. Visits is null rather
 * than empty when the reply omits it.
 */
package com.brarivio.yuezhu.bean.Gongzuo;

import java.util.List;

/**
 * 客服回访过的一个工单及其回访记录。
 */
public class MyWorkOrderVisit {
	private int WorkOrderId;
	private String WorkOrderContent;
	private String UserName;
	private String Phone;
	private List<WorkOrderVisit> Visits;

	public int getWorkOrderId() {
		return WorkOrderId;
	}
	public String getWorkOrderContent() {
		return WorkOrderContent;
	}
	public String getUserName() {
		return UserName;
	}
	public String getPhone() {
		return Phone;
	}
	public List<WorkOrderVisit> getVisits() {
		return Visits;
	}
}
