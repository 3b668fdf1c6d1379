/*
 * Holds a cell record tied to an estate and a building by int id, extends TextName and reports the
 * cell text type.
 */
package com.brarivio.yuezhu.bean.Estate;

import com.brarivio.yuezhu.Enum.Enum;

public class Cell extends TextName{
	private int EstateId;
	private int BuildingId;
	public int getEstateId() {
		return EstateId;
	}
	public void setEstateId(int estateId) {
		EstateId = estateId;
	}
	public int getBuildingId() {
		return BuildingId;
	}
	public void setBuildingId(int buildingId) {
		BuildingId = buildingId;
	}
	
	@Override
	public int getTextType() {
		return Enum.TEXT_TYPE_CELL;
	}
}
