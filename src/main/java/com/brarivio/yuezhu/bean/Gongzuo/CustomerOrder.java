/*
 * Carries one work order record: ids and code, a parent type and a child type each as a number
 * plus display text, and two status pairs (the order's own and a My-prefixed one). It also holds
 * time and content strings, two flags and a list of image strings. Every member is a plain
 * accessor with no checks or derived values.
 */
package com.brarivio.yuezhu.bean.Gongzuo;

import java.io.Serializable;
import java.util.List;

public class CustomerOrder implements Serializable{
	private int WorkOrderId;
	private String WorkOrderCode;
	/**
	 * Each numeric type or status field has a matching Text field, and nothing here derives one
	 * from the other. A caller that changes the number must also set the text.
	 */
	private int WorkOrderParentType;
	private String WorkOrderParentTypeText;
	private int WorkOrderChildType;
	private String WorkOrderChildTypeText;
	/**
	 * The time is kept as a string in whatever format the source supplies; no parsing happens
	 * here.
	 */
	private String WorkOrderTime;
	private String WorkOrderContent;
	private boolean IsDoubleOrder;
	private boolean IsReceiveOverTime;
	private int WorkOrderStatus;
	private String WorkOrderStatusText;
	private int MyWorkOrderStatus;
	private String MyWorkOrderStatusText;
	private List<String> WorkOrderImgs;
	public int getWorkOrderId() {
		return WorkOrderId;
	}
	public void setWorkOrderId(int workOderId) {
		WorkOrderId = workOderId;
	}
	public String getWorkOrderCode() {
		return WorkOrderCode;
	}
	public void setWorkOrderCode(String workOderCode) {
		WorkOrderCode = workOderCode;
	}
	public int getWorkOrderParentType() {
		return WorkOrderParentType;
	}
	public void setWorkOrderParentType(int workOderParentType) {
		WorkOrderParentType = workOderParentType;
	}
	public String getWorkOrderParentTypeText() {
		return WorkOrderParentTypeText;
	}
	public void setWorkOrderParentTypeText(String workOderParentTypeText) {
		WorkOrderParentTypeText = workOderParentTypeText;
	}
	public int getWorkOrderChildType() {
		return WorkOrderChildType;
	}
	public void setWorkOrderChildType(int workOderChildType) {
		WorkOrderChildType = workOderChildType;
	}
	public String getWorkOrderChildTypeText() {
		return WorkOrderChildTypeText;
	}
	public void setWorkOrderChildTypeText(String workOderChildTypeText) {
		WorkOrderChildTypeText = workOderChildTypeText;
	}
	public String getWorkOrderTime() {
		return WorkOrderTime;
	}
	public void setWorkOrderTime(String workOderTime) {
		WorkOrderTime = workOderTime;
	}
	public String getWorkOrderContent() {
		return WorkOrderContent;
	}
	public void setWorkOrderContent(String workOderContent) {
		WorkOrderContent = workOderContent;
	}
	/**
	 * Under JavaBeans naming, this getter and setIsDoubleOrder both map to the property
	 * isDoubleOrder, so introspection-based mappers see one boolean property by that name.
	 */
	public boolean isIsDoubleOrder() {
		return IsDoubleOrder;
	}
	public void setIsDoubleOrder(boolean isDoubleOder) {
		IsDoubleOrder = isDoubleOder;
	}
	public boolean isIsReceiveOverTime() {
		return IsReceiveOverTime;
	}
	public void setIsReceiveOverTime(boolean isReceiverOverTime) {
		IsReceiveOverTime = isReceiverOverTime;
	}
	public int getWorkOrderStatus() {
		return WorkOrderStatus;
	}
	public void setWorkOrderStatus(int workOderStatus) {
		WorkOrderStatus = workOderStatus;
	}
	public String getWorkOrderStatusText() {
		return WorkOrderStatusText;
	}
	public void setWorkOrderStatusText(String workOderStatusText) {
		WorkOrderStatusText = workOderStatusText;
	}
	public int getMyWorkOrderStatus() {
		return MyWorkOrderStatus;
	}
	public void setMyWorkOrderStatus(int myWorkOderStatus) {
		MyWorkOrderStatus = myWorkOderStatus;
	}
	public String getMyWorkOrderStatusText() {
		return MyWorkOrderStatusText;
	}
	public void setMyWorkOrderStatusText(String myWorkOderStatusText) {
		MyWorkOrderStatusText = myWorkOderStatusText;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
	 * order; it is null until set.
	 */
	public List<String> getWorkOrderImgs() {
		return WorkOrderImgs;
	}
	public void setWorkOrderImgs(List<String> workOderImags) {
		WorkOrderImgs = workOderImags;
	}
}
