/*
 * Holds a building-to-room tree as plain Serializable data with no logic. BuildingRoomBean names a
 * building and lists its card products, each IotCardProductsDTO ties a card product to a virtual
 * device and lists its rooms, and each RoomParamListDTO describes one room. Everything is read and
 * written only through getters and setters.
 */
package com.bit.communityOwner.model.notouch;

import java.io.Serializable;
import java.util.List;

/**
 * Nested data: a building holds IoT card products, and each product holds its room parameters.
 * Lists stay null until set, so callers check them before iterating. All three are Serializable,
 * so the no-touch tabs keep them in their arguments.
 */
public class BuildingRoomBean implements Serializable {

  private String buildId, buildName;
  private List<IotCardProductsDTO> iotCardProducts;

  public String getBuildId() {
    return buildId;
  }

  public String getBuildName() {
    return buildName;
  }

  public List<IotCardProductsDTO> getIotCardProducts() {
    return iotCardProducts;
  }

  public void setBuildId(String buildId) {
    this.buildId = buildId;
  }

  public void setBuildName(String buildName) {
    this.buildName = buildName;
  }

  public void setIotCardProducts(List<IotCardProductsDTO> iotCardProducts) {
    this.iotCardProducts = iotCardProducts;
  }

  /**
   * Pairs a card product id with a virtual device id and name. It has no back reference to its
   * building, so code that needs the building id must keep hold of the enclosing BuildingRoomBean.
   */
  public static class IotCardProductsDTO implements Serializable {

    /**
     * These three strings are null until set.
     */
    private String cardProductId, virtualDeviceId, virtualDeviceName;
    private List<RoomParamListDTO> roomParamList;

    public String getCardProductId() {
      return cardProductId;
    }

    public List<RoomParamListDTO> getRoomParamList() {
      return roomParamList;
    }

    public String getVirtualDeviceId() {
      return virtualDeviceId;
    }

    public String getVirtualDeviceName() {
      return virtualDeviceName;
    }

    public void setCardProductId(String cardProductId) {
      this.cardProductId = cardProductId;
    }

    public void setRoomParamList(List<RoomParamListDTO> roomParamList) {
      this.roomParamList = roomParamList;
    }

    public void setVirtualDeviceId(String virtualDeviceId) {
      this.virtualDeviceId = virtualDeviceId;
    }

    public void setVirtualDeviceName(String virtualDeviceName) {
      this.virtualDeviceName = virtualDeviceName;
    }

    /**
     * One room entry. Its int fields read 0 until set, so a room with floor 0 or door type 0 looks
     * the same as one whose values never arrived. roomId and roomName read null until set.
     */
    public static class RoomParamListDTO implements Serializable {
      private int type, floorNo, no, doorType;
      private String roomName, roomId;

      public int getDoorType() {
        return doorType;
      }

      public int getFloorNo() {
        return floorNo;
      }

      public int getNo() {
        return no;
      }

      public String getRoomId() {
        return roomId;
      }

      public String getRoomName() {
        return roomName;
      }

      public int getType() {
        return type;
      }

      public void setDoorType(int doorType) {
        this.doorType = doorType;
      }

      public void setFloorNo(int floorNo) {
        this.floorNo = floorNo;
      }

      public void setNo(int no) {
        this.no = no;
      }

      public void setRoomId(String roomId) {
        this.roomId = roomId;
      }

      public void setRoomName(String roomName) {
        this.roomName = roomName;
      }

      public void setType(int type) {
        this.type = type;
      }
    }
  }
}
