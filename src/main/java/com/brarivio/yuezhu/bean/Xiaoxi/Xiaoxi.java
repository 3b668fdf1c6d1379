/*
 * Read-only holder for one message, filled by Gson from matching key names. MsgTime stays the
 * server's string, and absent numeric fields read as 0.
 */
package com.brarivio.yuezhu.bean.Xiaoxi;

/**
 * 消息。Type 1 通知，2 工单，3 缴费，4 建议；SourcesType/SourcesId 指向消息来源（如工单）。
 */
public class Xiaoxi {
	private int Type;
	private String Title;
	private String Content;
	private String MsgTime;
	private int SourcesType;
	private int SourcesId;

	public int getType() {
		return Type;
	}
	public String getTitle() {
		return Title;
	}
	public String getContent() {
		return Content;
	}
	public String getMsgTime() {
		return MsgTime;
	}
	public int getSourcesType() {
		return SourcesType;
	}
	public int getSourcesId() {
		return SourcesId;
	}
}
