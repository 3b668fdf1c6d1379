/*
 * Holds one to-do entry tied to a MyWorkOrder and a work order by id, with title, content, a time
 * string, a source type as number plus text, and a duplicate-order flag. It matches
 * CustomerToOrder except that it lacks that class's own ID field.
 */
package com.brarivio.yuezhu.bean.Gongzuo;

public class MyWorkToOrder {
	private int MyWorkOrderId;
	private int WorkOrderId;
	private String Title;
	private String Content;
	private String TodoListTime;
	/**
	 * The source text is stored separately from the number and is not derived from it.
	 */
	private int SourcesType;
	private String SourcesTypeText;
	private boolean IsDoubleWorkOrder;//是否重单

	public int getMyWorkOrderId() {
		return MyWorkOrderId;
	}

	public void setMyWorkOrderId(int myWorkOrderId) {
		MyWorkOrderId = myWorkOrderId;
	}

	public int getWorkOrderId() {
		return WorkOrderId;
	}

	public void setWorkOrderId(int workOderId) {
		WorkOrderId = workOderId;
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
	 * Together with its setter, this getter maps to the JavaBeans boolean property
	 * isDoubleWorkOrder.
	 */
	public boolean isIsDoubleWorkOrder() {
		return IsDoubleWorkOrder;
	}

	public void setIsDoubleWorkOrder(boolean isDoubleWorkOrder) {
		IsDoubleWorkOrder = isDoubleWorkOrder;
	}

}
