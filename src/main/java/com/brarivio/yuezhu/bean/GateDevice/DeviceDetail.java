/*
 * Read-only holder for one gate device, filled by Gson from keys named exactly like the fields.
 * Missing numbers stay 0 and missing strings stay null.
 */
package com.brarivio.yuezhu.bean.GateDevice;

/**
 * 门禁设备详情。Position 是组团、楼幢、单元名称；Type 是开门方式。
 */
public class DeviceDetail {
	private int Id;
	private int Type;
	private String Ip;
	private String Mac;
	private String Name;
	private String Position;

	public int getId() {
		return Id;
	}
	public int getType() {
		return Type;
	}
	public String getIp() {
		return Ip;
	}
	public String getMac() {
		return Mac;
	}
	public String getName() {
		return Name;
	}
	public String getPosition() {
		return Position;
	}
}
