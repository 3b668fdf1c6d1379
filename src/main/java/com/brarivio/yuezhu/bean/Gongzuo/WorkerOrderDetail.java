package com.brarivio.yuezhu.bean.Gongzuo;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修工看到的工单详情。Steps 是已完成到的流程步骤，DateTime 是各步骤的时间（与 workflowstep 一一对应）。
 */
public class WorkerOrderDetail {
	private int OrderId;
	private String OrderCode;
	private String OrderTypeText;
	private String OrderChildTypeText;
	private String OrderContent;
	private String OrderTime;
	private int OrderStatus;
	private String OrderStatusText;
	private List<String> OrderImgs;
	private boolean IsDoubleOrder;
	private String ReportName;
	private String Phone;
	private String Address;
	private String DistributeUserName;
	private String DistributePhone;
	private String ReceiveUserName;
	private String EndWorkOrderUserName;
	private int MyWorkOrderId;
	private int MyWorkOrderStatus;
	private String MyWorkOrderStatusText;
	private List<String> MyWorkOrderImgs;
	private int HandleMode;
	private int HandleResult;
	private String FillOrderContent;
	private String RevokedReason;
	private String CommentResultText;
	private String CommentContent;
	private List<String> CommentImgs;
	private int Steps;
	private List<String> DateTime;

	public int getOrderId() {
		return OrderId;
	}
	public String getOrderCode() {
		return OrderCode;
	}
	public String getOrderTypeText() {
		return OrderTypeText;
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
	public String getReportName() {
		return ReportName;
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
	public String getEndWorkOrderUserName() {
		return EndWorkOrderUserName;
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
	/** 空的时间表，用来先清掉 StepsView 上的时间 */
	public List<String> clearTime() {
		return new ArrayList<>();
	}
}
