/*
 * Records the timeline of one work order: distribution, receipt, the worker's reply, cancellation
 * and its handling, and the rating. Every field is a plain string, int or boolean accessor except
 * the rating, which is stored as an int and read back as a label through a fixed lookup array.
 */
package com.brarivio.yuezhu.bean.Gongzuo;

public class WorkOrderHistory {
	private String DistributeName;// 分配人姓名
	private String DistributeTime;// 分配时间
	private int MyWorkOrderId;
	private String ReceiveUserName;// 接收人姓名
	private String ReceivePhone;// 接收人联系方式
	private String ReceiveTime;// 接收时间
	private String FillOrderContent;// 工作人员安排内容
	private String FillOrderTime;// 工作人员回单时间
	private String HandleResultText;// 客服处理结果
	private String MyOrderWorkStatusText;// 工作单处理结果
	private String CancelReason;// 作废工作人员原因
	private String CommentContent;// 评价内容
	private String CommentTime;// 评价时间
	private int Comment;// 评价：0-未评价（或客服未通过评价） 1-负面评价 2-中评 3-好评
	private String CancelOrderTime;// 作废工作单时间
	private String HandleCancelReason;// 对作废处理回复原因
	private boolean HandleCancelResult;// 作废处理结果:false/true
	/**
	 * Label table indexed by Comment: 0 maps to null, 1 to 差评 (negative), 2 to 中评 (neutral) and 3
	 * to 好评 (positive). It is an instance field, so each object builds its own copy of the array.
	 */
	private String[] Comments = { null, "差评", "中评", "好评" };

	public String getDistributeName() {
		return DistributeName;
	}

	public void setDistributeName(String distributeName) {
		DistributeName = distributeName;
	}

	public String getDistributeTime() {
		return DistributeTime;
	}

	public void setDistributeTime(String distributeTime) {
		DistributeTime = distributeTime;
	}

	public int getMyWorkOrderId() {
		return MyWorkOrderId;
	}

	public void setMyWorkOrderId(int myWorkOrderId) {
		MyWorkOrderId = myWorkOrderId;
	}

	public String getReceiveUserName() {
		return ReceiveUserName;
	}

	public void setReceiveUserName(String receiveUserName) {
		ReceiveUserName = receiveUserName;
	}

	public String getReceivePhone() {
		return ReceivePhone;
	}

	public void setReceivePhone(String receivePhone) {
		ReceivePhone = receivePhone;
	}

	public String getReceiveTime() {
		return ReceiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		ReceiveTime = receiveTime;
	}

	public String getFillOrderContent() {
		return FillOrderContent;
	}

	public void setFillOrderContent(String fillOderContent) {
		FillOrderContent = fillOderContent;
	}

	public String getFillOrderTime() {
		return FillOrderTime;
	}

	public void setFillOrderTime(String fillOderTime) {
		FillOrderTime = fillOderTime;
	}

	public String getHandleResultText() {
		return HandleResultText;
	}

	public void setHandleResultText(String handleResultText) {
		HandleResultText = handleResultText;
	}

	public String getMyOrderWorkStatusText() {
		return MyOrderWorkStatusText;
	}

	public void setMyOrderWorkStatusText(String myOderWorkStatusText) {
		MyOrderWorkStatusText = myOderWorkStatusText;
	}

	public String getCancelReason() {
		return CancelReason;
	}

	public void setCancelReason(String cancelReason) {
		CancelReason = cancelReason;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}

	public String getCommentTime() {
		return CommentTime;
	}

	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}

	/**
	 * Returns a label, not the stored int. For example, setComment(3) followed by getComment()
	 * gives 好评, while the default 0 gives null. Any value below 0 or above 3 makes this throw
	 * ArrayIndexOutOfBoundsException, because the index is used unchecked.
	 */
	public String getComment() {
		return Comments[Comment];
	}

	/**
	 * Stores the raw rating code without a range check, so an out-of-range code only fails later,
	 * when getComment reads it. Because getComment returns String and this setter takes int, bean
	 * introspection does not pair them as one read-write property.
	 */
	public void setComment(int comment) {
		Comment = comment;
	}

	public String getCancelOrderTime() {
		return CancelOrderTime;
	}

	public void setCancelOrderTime(String cancelOderTime) {
		CancelOrderTime = cancelOderTime;
	}

	public String getHandleCancelReason() {
		return HandleCancelReason;
	}

	public void setHandleCancelReason(String handleCancelReason) {
		HandleCancelReason = handleCancelReason;
	}

	public boolean isHandleCancelResult() {
		return HandleCancelResult;
	}

	public void setHandleCancelResult(boolean handleCancelResult) {
		HandleCancelResult = handleCancelResult;
	}

}
