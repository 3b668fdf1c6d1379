/*
 * Holds one resident record as a plain serializable bean: the ids and names of an estate's group,
 * building, cell and house, plus a person's id, name, mobile, head count, relation and photo
 * string. Each of the fifteen private fields has a getter and setter pair that returns or stores
 * the value unchanged. Nothing is validated or defaulted, so int fields read 0 and String fields
 * read null until a setter runs.
 */
package com.brarivio.yuezhu.bean.Household;

import java.io.Serializable;

public class Household implements Serializable {

    /**
     * The estate is carried only as an id; unlike group, building and cell it has no matching name
     * field.
     */
    private int EstateId;
    private String GroupName;
    private int GroupId;
    private String BuildingName;
    private int BuildingId;
    private String CellName;
    private int CellId;
    /**
     * The house is identified by a code string rather than a name, next to its numeric HouseId.
     */
    private String HouseCode;
    private int HouseId;
    /**
     * Id is separate from HouseId, so one house can appear in several records with different Id
     * values.
     */
    private int Id;
    private String Name;
    private String Mobile;
    private int Peoples;
    private String Relation;
    private String Photo;

    public int getEstateId() {
        return EstateId;
    }

    public void setEstateId(int EstateId) {
        this.EstateId = EstateId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int GroupId) {
        this.GroupId = GroupId;
    }

    public String getBuildingName() {
        return BuildingName;
    }

    public void setBuildingName(String BuildingName) {
        this.BuildingName = BuildingName;
    }

    public int getBuildingId() {
        return BuildingId;
    }

    public void setBuildingId(int BuildingId) {
        this.BuildingId = BuildingId;
    }

    public String getCellName() {
        return CellName;
    }

    public void setCellName(String CellName) {
        this.CellName = CellName;
    }

    public int getCellId() {
        return CellId;
    }

    public void setCellId(int CellId) {
        this.CellId = CellId;
    }

    public String getHouseCode() {
        return HouseCode;
    }

    public void setHouseCode(String HouseCode) {
        this.HouseCode = HouseCode;
    }

    public int getHouseId() {
        return HouseId;
    }

    public void setHouseId(int HouseId) {
        this.HouseId = HouseId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public int getPeoples() {
        return Peoples;
    }

    public void setPeoples(int Peoples) {
        this.Peoples = Peoples;
    }

    public String getRelation() {
        return Relation;
    }

    public void setRelation(String Relation) {
        this.Relation = Relation;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }
}
