/*
 * Carries one gate device's id, type code and name, plus its IP and MAC as plain strings with no
 * format check on either.
 */
package com.brarivio.yuezhu.bean.GateDevice;

import java.io.Serializable;

/**
 * Serializable, so instances can pass through Java serialization; every field is a primitive or a
 * String.
 */
public class GateDevice implements Serializable{
	private int Id;
	private int Type;
	private String Ip;
	private String Mac;
	private String Name;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getIp() {
		return Ip;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public void setIp(String ip) {
		Ip = ip;
	}
	public String getMac() {
		return Mac;
	}
	public void setMac(String mac) {
		Mac = mac;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
