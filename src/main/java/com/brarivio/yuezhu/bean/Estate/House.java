/*
 * Ties a house record to its estate, building and cell by int id, and reports the house text type.
 * The three ids are stored as given and are never checked against each other.
 */
package com.brarivio.yuezhu.bean.Estate;

import com.brarivio.yuezhu.Enum.Enum;

public class House extends TextName {
	private int EstateId;
	private int CellId;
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
	public int getCellId() {
		return CellId;
	}
	public void setCellId(int cellId) {
		CellId = cellId;
	}
	
	@Override
	public int getTextType() {
		return Enum.TEXT_TYPE_HOUSE;
	}
	
}
