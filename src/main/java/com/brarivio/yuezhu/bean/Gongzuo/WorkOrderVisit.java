/*
 * Holds one visit entry: id, user name, time string, type and result as int codes, and content
 * text.
 */
package com.brarivio.yuezhu.bean.Gongzuo;

public class WorkOrderVisit {
	private int Id;
	private String UserName;
	private String Time;
	/**
	 * Type and Result are bare int codes with no text companions here; their meaning lies with
	 * whatever code fills them.
	 */
	private int Type;
	private int Result;
	private String Content;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String visitTime) {
		Time = visitTime;
	}
	public int getType() {
		return Type;
	}
	public void setType(int visitType) {
		Type = visitType;
	}
	public int getResult() {
		return Result;
	}
	public void setResult(int visitResult) {
		Result = visitResult;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String visitContent) {
		Content = visitContent;
	}
	
}
