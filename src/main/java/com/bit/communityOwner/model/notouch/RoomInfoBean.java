/*
 * Flat mutable record of one room: numeric sizes and counts, two door flags, and string ids,
 * codes, names and timestamps. Each field has a plain getter and setter with no checks and no
 * derived values. Unlike the other room beans it does not implement Serializable, so as it stands
 * it cannot be passed as a Serializable extra.
 */
package com.bit.communityOwner.model.notouch;

public class RoomInfoBean {

  /**
   * All ints read 0 until set, so area, floorNo, rank and the proprietor ids cannot tell an unset
   * value from a real 0.
   */
  private int springlayerArea, proprietor_id, floorNo, area, beginNum,
      dataStatus, doorType, rank, roomNum, yun_proprietor_id;
  /**
   * Both door flags default to false; they are independent fields, and setting one does not clear
   * the other.
   */
  private boolean mainDoor, subDoor;
  /**
   * Every string here, including the createAt and updateAt times, is kept as raw text and is null
   * until set; nothing in this class parses or formats it.
   */
  private String buildingId, code, codeName, communityId, createAt, createId, direction, feesTemplateId,
      floorCode, floorId, id, name, outId, roomName, thirdPartId,
      updateAt;

  public int getArea() {
    return area;
  }

  public int getBeginNum() {
    return beginNum;
  }

  public String getBuildingId() {
    return buildingId;
  }

  public String getCode() {
    return code;
  }

  public String getCodeName() {
    return codeName;
  }

  public String getCommunityId() {
    return communityId;
  }

  public String getCreateAt() {
    return createAt;
  }

  public String getCreateId() {
    return createId;
  }

  public int getDataStatus() {
    return dataStatus;
  }

  public String getDirection() {
    return direction;
  }

  /**
   * doorType is an int kept apart from the mainDoor and subDoor flags, and no code here keeps them
   * consistent.
   */
  public int getDoorType() {
    return doorType;
  }

  public String getFeesTemplateId() {
    return feesTemplateId;
  }

  public String getFloorCode() {
    return floorCode;
  }

  public String getFloorId() {
    return floorId;
  }

  public int getFloorNo() {
    return floorNo;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getOutId() {
    return outId;
  }

  /**
   * The accessor keeps the underscore, so the bean property is named proprietor_id rather than
   * proprietorId; renaming the getter or setter changes that property name.
   */
  public int getProprietor_id() {
    return proprietor_id;
  }

  public int getRank() {
    return rank;
  }

  public String getRoomName() {
    return roomName;
  }

  public int getRoomNum() {
    return roomNum;
  }

  public int getSpringlayerArea() {
    return springlayerArea;
  }

  public String getThirdPartId() {
    return thirdPartId;
  }

  public String getUpdateAt() {
    return updateAt;
  }

  /**
   * Same underscore naming as proprietor_id. It is a separate field, and neither setter touches
   * the other.
   */
  public int getYun_proprietor_id() {
    return yun_proprietor_id;
  }

  /**
   * Boolean accessors use the is prefix, which gives the bean property names mainDoor and subDoor.
   */
  public boolean isMainDoor() {
    return mainDoor;
  }

  public boolean isSubDoor() {
    return subDoor;
  }

  public void setArea(int area) {
    this.area = area;
  }

  public void setBeginNum(int beginNum) {
    this.beginNum = beginNum;
  }

  public void setBuildingId(String buildingId) {
    this.buildingId = buildingId;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setCodeName(String codeName) {
    this.codeName = codeName;
  }

  public void setCommunityId(String communityId) {
    this.communityId = communityId;
  }

  public void setCreateAt(String createAt) {
    this.createAt = createAt;
  }

  public void setCreateId(String createId) {
    this.createId = createId;
  }

  public void setDataStatus(int dataStatus) {
    this.dataStatus = dataStatus;
  }

  public void setDirection(String direction) {
    this.direction = direction;
  }

  public void setDoorType(int doorType) {
    this.doorType = doorType;
  }

  public void setFeesTemplateId(String feesTemplateId) {
    this.feesTemplateId = feesTemplateId;
  }

  public void setFloorCode(String floorCode) {
    this.floorCode = floorCode;
  }

  public void setFloorId(String floorId) {
    this.floorId = floorId;
  }

  public void setFloorNo(int floorNo) {
    this.floorNo = floorNo;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setMainDoor(boolean mainDoor) {
    this.mainDoor = mainDoor;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOutId(String outId) {
    this.outId = outId;
  }

  public void setProprietor_id(int proprietor_id) {
    this.proprietor_id = proprietor_id;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public void setRoomName(String roomName) {
    this.roomName = roomName;
  }

  public void setRoomNum(int roomNum) {
    this.roomNum = roomNum;
  }

  public void setSpringlayerArea(int springlayerArea) {
    this.springlayerArea = springlayerArea;
  }

  public void setSubDoor(boolean subDoor) {
    this.subDoor = subDoor;
  }

  public void setThirdPartId(String thirdPartId) {
    this.thirdPartId = thirdPartId;
  }

  public void setUpdateAt(String updateAt) {
    this.updateAt = updateAt;
  }

  public void setYun_proprietor_id(int yun_proprietor_id) {
    this.yun_proprietor_id = yun_proprietor_id;
  }
}
