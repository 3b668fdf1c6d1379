/*
 * Holds one work order entry keyed by MyWorkOrderId, together with the underlying work order's id,
 * code, types, statuses, time, flags, images and content. It carries the same data as
 * CustomerOrder under partly different names. Every member is a plain accessor with no checks or
 * derived values.
 */
package com.brarivio.yuezhu.bean.Gongzuo;

import java.util.List;

public class MyWorkOrder {
	/**
	 * MyWorkOrderId and WorkOrderId are separate ids; setting one never changes the other.
	 */
	private int MyWorkOrderId;
	/**
	 * Status code and status text are independent fields, as is each type code and its text. A
	 * caller changing a code must set the matching text too.
	 */
	private int MyWorkOrderStatus;
	private String MyWorkOrderStatusText;
	private int WorkOrderId;
	private String WorkOrderCode;
	private int WorkOrderParentType;
	private String WorkOrderParentTypeText;
	private int WorkOrderChildType;
	private String WorkOrderChildTypeText;
	private int WorkOrderStatus;
	private String WorkOrderStatusText;
	/**
	 * The time stays a raw string; no parsing or formatting happens in this class.
	 */
	private String WorkOrderTime;
	private boolean IsDoubleOrder;
	private boolean IsReceiveOverTime;
	private List<String> OrderImgs;
	private String WorkOrderContent;
	
	public String getWorkOrderContent() {
		return WorkOrderContent;
	}
	public void setWorkOrderContent(String workOderContent) {
		WorkOrderContent = workOderContent;
	}
	public int getMyWorkOrderId() {
		return MyWorkOrderId;
	}
	public void setMyWorkOrderId(int myWorkOrderId) {
		MyWorkOrderId = myWorkOrderId;
	}
	public int getMyWorkOrderStatus() {
		return MyWorkOrderStatus;
	}
	public void setMyWorkOrderStatus(int myWorkOrderStatus) {
		MyWorkOrderStatus = myWorkOrderStatus;
	}
	public String getMyWorkOrderStatusText() {
		return MyWorkOrderStatusText;
	}
	public void setMyWorkOrderStatusText(String myWorkOrderStatusText) {
		MyWorkOrderStatusText = myWorkOrderStatusText;
	}
	public int getWorkOrderId() {
		return WorkOrderId;
	}
	public void setWorkOrderId(int workOrderId) {
		WorkOrderId = workOrderId;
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
	public void setWorkOrderParentType(int workOrderParentType) {
		WorkOrderParentType = workOrderParentType;
	}
	public String getWorkOrderParentTypeText() {
		return WorkOrderParentTypeText;
	}
	public void setWorkOrderParentTypeText(String workOrderParentTypeText) {
		WorkOrderParentTypeText = workOrderParentTypeText;
	}
	public int getWorkOrderChildType() {
		return WorkOrderChildType;
	}
	public void setWorkOrderChildType(int workOrderChildType) {
		WorkOrderChildType = workOrderChildType;
	}
	public String getWorkOrderChildTypeText() {
		return WorkOrderChildTypeText;
	}
	public void setWorkOrderChildTypeText(String workOrderChildTypeText) {
		WorkOrderChildTypeText = workOrderChildTypeText;
	}
	public int getWorkOrderStatus() {
		return WorkOrderStatus;
	}
	public void setWorkOrderStatus(int workOrderStatus) {
		WorkOrderStatus = workOrderStatus;
	}
	public String getWorkOrderStatusText() {
		return WorkOrderStatusText;
	}
	public void setWorkOrderStatusText(String workOrderStatusText) {
		WorkOrderStatusText = workOrderStatusText;
	}
	public String getWorkOrderTime() {
		return WorkOrderTime;
	}
	public void setWorkOrderTime(String workOderTime) {
		WorkOrderTime = workOderTime;
	}
	/**
	 * JavaBeans introspection reads this getter and setIsDoubleOrder as the boolean property
	 * isDoubleOrder.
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
	/**
	 * The image list property here is orderImgs, not CustomerOrder's workOrderImgs. The getter
	 * returns the stored list itself, so a caller's edits show through, and it is null until set.
	 */
	public List<String> getOrderImgs() {
		return OrderImgs;
	}
	public void setOrderImgs(List<String> orderImgs) {
		OrderImgs = orderImgs;
	}
	
}
