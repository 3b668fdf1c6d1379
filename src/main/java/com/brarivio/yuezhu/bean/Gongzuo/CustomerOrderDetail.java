/*
 * Read-only bean for a work order, filled by Gson from JSON keys that must match the field names,
 * including case; WorkerOrderDetail extends it. It groups the order itself, the reporter's
 * contact, the staff who dispatched, received and ended it, the handling record, the comment, and
 * the progress steps with their times.
 */
package com.brarivio.yuezhu.bean.Gongzuo;

import java.util.List;

/**
 * 客服看到的工单详情。Steps 是已完成到的流程步骤，DateTime 是各步骤的时间（与 workflowstep 一一对应）。
 */
public class CustomerOrderDetail {
	private int OrderId;
	private String OrderCode;
	private String OrderParentTypeText;
	private String OrderChildTypeText;
	private String OrderContent;
	private String OrderTime;
	private int OrderStatus;
	private String OrderStatusText;
	/**
	 * The image lists are null, not empty, when the reply omits them; WorkheetImageAdapter counts
	 * null as zero items.
	 */
	private List<String> OrderImgs;
	/**
	 * The getter is named isIsDoubleOrder from the field name. Gson reads fields, not getters, so
	 * renaming the getter does not change parsing, but renaming the field does.
	 */
	private boolean IsDoubleOrder;
	private String Contacts;
	private String Phone;
	private String Address;
	private String DistributeUserName;
	private String DistributePhone;
	private String ReceiveUserName;
	private String ReceivePhone;
	private String EndWorkUserName;
	/**
	 * MyWorkOrder fields describe the handling record attached to this order. Its id and status
	 * are 0 when the reply leaves them out.
	 */
	private int MyWorkOrderId;
	private int MyWorkOrderStatus;
	private String MyWorkOrderStatusText;
	private List<String> MyWorkOrderImgs;
	private int HandleMode;
	private int HandleResult;
	private String FillOrderContent;
	private String RevokedReason;
	private int CommentResult;
	private String CommentResultText;
	private String CommentContent;
	private List<String> CommentImgs;
	/**
	 * Steps is an int that defaults to 0 when absent. DateTime is null when absent, so users must
	 * handle both before drawing the steps.
	 */
	private int Steps;
	private List<String> DateTime;

	public int getOrderId() {
		return OrderId;
	}
	public String getOrderCode() {
		return OrderCode;
	}
	public String getOrderParentTypeText() {
		return OrderParentTypeText;
	}
	public String getOrderChildTypeText() {
		return OrderChildTypeText;
	}
	public String getOrderContent() {
		return OrderContent;
	}
	public String getOrderTime() {
		return OrderTime;
	}
	public int getOrderStatus() {
		return OrderStatus;
	}
	public String getOrderStatusText() {
		return OrderStatusText;
	}
	public List<String> getOrderImgs() {
		return OrderImgs;
	}
	public boolean isIsDoubleOrder() {
		return IsDoubleOrder;
	}
	public String getContacts() {
		return Contacts;
	}
	public String getPhone() {
		return Phone;
	}
	public String getAddress() {
		return Address;
	}
	public String getDistributeUserName() {
		return DistributeUserName;
	}
	public String getDistributePhone() {
		return DistributePhone;
	}
	public String getReceiveUserName() {
		return ReceiveUserName;
	}
	public String getReceivePhone() {
		return ReceivePhone;
	}
	public String getEndWorkUserName() {
		return EndWorkUserName;
	}
	public int getMyWorkOrderId() {
		return MyWorkOrderId;
	}
	public int getMyWorkOrderStatus() {
		return MyWorkOrderStatus;
	}
	public String getMyWorkOrderStatusText() {
		return MyWorkOrderStatusText;
	}
	public List<String> getMyWorkOrderImgs() {
		return MyWorkOrderImgs;
	}
	public int getHandleMode() {
		return HandleMode;
	}
	public int getHandleResult() {
		return HandleResult;
	}
	public String getFillOrderContent() {
		return FillOrderContent;
	}
	public String getRevokedReason() {
		return RevokedReason;
	}
	public int getCommentResult() {
		return CommentResult;
	}
	public String getCommentResultText() {
		return CommentResultText;
	}
	public String getCommentContent() {
		return CommentContent;
	}
	public List<String> getCommentImgs() {
		return CommentImgs;
	}
	public int getSteps() {
		return Steps;
	}
	public List<String> getDateTime() {
		return DateTime;
	}
}
