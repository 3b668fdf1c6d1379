/*
 * Read-only holder for one report, filled by Gson. ReportTime stays the server's string, and
 * ImageUrl is null when the reply has no images.
 */
package com.brarivio.yuezhu.bean.Report;

import java.util.List;

/**
 * 我的报事。Type 1 公共服务，2 园区清洁，其他；Result 1 未解决，2 已解决。
 */
public class Report {
	private String Code;
	private int Type;
	private int Result;
	private String Content;
	private String ReportTime;
	private List<String> ImageUrl;

	public String getCode() {
		return Code;
	}
	public int getType() {
		return Type;
	}
	public int getResult() {
		return Result;
	}
	public String getContent() {
		return Content;
	}
	public String getReportTime() {
		return ReportTime;
	}
	public List<String> getImageUrl() {
		return ImageUrl;
	}
}
