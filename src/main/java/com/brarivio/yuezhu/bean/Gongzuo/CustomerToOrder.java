/*
 * Holds one to-do entry linked to a work order: its own ID, the work order and MyWorkOrder ids,
 * title, content, a time string, a source type as number plus text, and a duplicate-order flag.
 * All members are plain accessors.
 */
package com.brarivio.yuezhu.bean.Gongzuo;

public class CustomerToOrder {
	private int ID;
	private int WorkOrderId;
	private int MyWorkOrderId;
	private String Title;
	private String Content;
	private String TodoListTime;
	/**
	 * SourcesType and SourcesTypeText are set separately; nothing here keeps the text in step with
	 * the number.
	 */
	private int SourcesType;
	private String SourcesTypeText;
	private boolean IsDoubleWorkOrder;//是否重单
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getWorkOrderId() {
		return WorkOrderId;
	}
	public void setWorkOrderId(int workOderId) {
		WorkOrderId = workOderId;
	}
	public int getMyWorkOrderId() {
		return MyWorkOrderId;
	}
	public void setMyWorkOrderId(int myWorkOrderId) {
		MyWorkOrderId = myWorkOrderId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getTodoListTime() {
		return TodoListTime;
	}
	public void setTodoListTime(String todoListTime) {
		TodoListTime = todoListTime;
	}
	public int getSourcesType() {
		return SourcesType;
	}
	public void setSourcesType(int sourcesType) {
		SourcesType = sourcesType;
	}
	public String getSourcesTypeText() {
		return SourcesTypeText;
	}
	public void setSourcesTypeText(String sourcesTypeText) {
		SourcesTypeText = sourcesTypeText;
	}
	/**
	 * Under JavaBeans naming, this getter and its setter form the boolean property
	 * isDoubleWorkOrder.
	 */
	public boolean isIsDoubleWorkOrder() {
		return IsDoubleWorkOrder;
	}
	public void setIsDoubleWorkOrder(boolean isDoubleWorkOrder) {
		IsDoubleWorkOrder = isDoubleWorkOrder;
	}
	
}
