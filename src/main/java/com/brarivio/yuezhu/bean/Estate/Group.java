/*
 * Extends TextName with the id of the owning estate and reports the group text type.
 */
package com.brarivio.yuezhu.bean.Estate;

import com.brarivio.yuezhu.Enum.Enum;

public class Group extends TextName {
	private int EstateId;

	public int getEstateId() {
		return EstateId;
	}

	public void setEstateId(int estateId) {
		EstateId = estateId;
	}

	@Override
	public int getTextType() {
		return Enum.TEXT_TYPE_GROUP;
	}
}
