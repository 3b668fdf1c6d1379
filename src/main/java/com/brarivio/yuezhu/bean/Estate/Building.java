/*
 * Holds a building record's links to its estate and group by int id, on top of the TextName base,
 * and reports the building text type.
 */
package com.brarivio.yuezhu.bean.Estate;

import com.brarivio.yuezhu.Enum.Enum;

public class Building extends TextName {
	private int EstateId;
	private int GroupId;
	public int getEstateId() {
		return EstateId;
	}
	public void setEstateId(int estateId) {
		EstateId = estateId;
	}
	public int getGroupId() {
		return GroupId;
	}
	public void setGroupId(int groupId) {
		GroupId = groupId;
	}
	
	@Override
	public int getTextType() {
		return Enum.TEXT_TYPE_BUILDING;
	}
}
