/*
 * Latest-version reply read by MainActivity: VersionName is compared with the installed version,
 * Content fills the dialog, DownloadUrl is opened.
 */
package com.brarivio.yuezhu.bean.PhoneAppVersion;

/**
 * 最新版本：版本名、更新说明、下载地址。
 */
public class AppVersionInfo {
	private String VersionName;
	private String Content;
	private String DownloadUrl;

	public String getVersionName() {
		return VersionName;
	}
	public String getContent() {
		return Content;
	}
	public String getDownloadUrl() {
		return DownloadUrl;
	}
}
