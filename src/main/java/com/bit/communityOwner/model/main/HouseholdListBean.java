/*
 * Models one household with its key number, ids, name, building and a list of sub-devices, and
 * derives one BleDeviceBean from them. getBleDevice reads the getters and scans the sub-devices
 * for one of equipment type 5, preferring an online one. It copies the household fields plus that
 * device's code and mac type into the builder. SubDevicesBean is the per-device record the scan
 * reads.
 */
package com.bit.communityOwner.model.main;

import com.bit.communityOwner.model.bean.BleDeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseholdListBean implements Serializable {

  private String keyNo, id, name, buildId, buildName;
  private List<SubDevicesBean> subDevices;

  /**
   * Example: entries [type 5, offline, code A, macType 2] then [type 5, online, code B, macType 4]
   * give code B, type 4 and status 1. With only the first entry the result is code A, type 3 and
   * status 0, because an offline pick never copies its mac type.
   */
  public BleDeviceBean getBleDevice() {
    List<SubDevicesBean> subDevices = getSubDevices();
    // A null list is handled as empty, which leads to mac "" and offline status.
    if (subDevices == null) {
      subDevices = new ArrayList<>();
    }
    boolean isBleItem = false,
        onLine = false;
    String code = null;
    int macType = 1;
    // 优先取在线的设备，否则取第一个离线的设备
    for (SubDevicesBean item : subDevices) {
      if (item.getEquipmentType() == 5) {
        if (item.getOnlineStatus() == 1) {
          code = item.getDeviceCode();
          macType = item.getMacType();
          isBleItem = true;
          onLine = true;
          break;
        } else if (!isBleItem) {
          code = item.getDeviceCode();
          isBleItem = true;
        }
      }
    }
    if (!isBleItem) {
      code = "";
    }
    // Mac type 1, which is also the value whenever no online device was picked, is sent as 3;
    // every other value passes through unchanged.
    macType = macType == 1 ? 3 : macType;
    return new BleDeviceBean.Builder()
        .id(getId())
        .buildId(getBuildId())
        .buildName(getBuildName())
        .name(getName())
        .keyNo(getKeyNo())
        .mac(code)
        .type(macType)
        .deviceType(1)
        .onLineStatues(onLine ? 1 : 0)
        .build();
  }

  public String getBuildId() {
    return buildId;
  }

  public String getBuildName() {
    return buildName;
  }

  public String getId() {
    return id;
  }

  public String getKeyNo() {
    return keyNo;
  }

  public String getName() {
    return name;
  }

  public List<SubDevicesBean> getSubDevices() {
    return subDevices;
  }

  public void setBuildId(String buildId) {
    this.buildId = buildId;
  }

  public void setBuildName(String buildName) {
    this.buildName = buildName;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setKeyNo(String keyNo) {
    this.keyNo = keyNo;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSubDevices(List<SubDevicesBean> subDevices) {
    this.subDevices = subDevices;
  }

  /**
   * getBleDevice reads only the equipment type, online status, device code and mac type of these
   * records; device type and mac address are carried but not read in this class.
   */
  public static class SubDevicesBean implements Serializable {

    private int onlineStatus, macType, equipmentType, deviceType;
    private String deviceCode, macAddress;

    public String getDeviceCode() {
      return deviceCode;
    }

    public int getDeviceType() {
      return deviceType;
    }

    public int getEquipmentType() {
      return equipmentType;
    }

    public String getMacAddress() {
      return macAddress;
    }

    public int getMacType() {
      return macType;
    }

    public int getOnlineStatus() {
      return onlineStatus;
    }

    public void setDeviceCode(String deviceCode) {
      this.deviceCode = deviceCode;
    }

    public void setDeviceType(int deviceType) {
      this.deviceType = deviceType;
    }

    public void setEquipmentType(int equipmentType) {
      this.equipmentType = equipmentType;
    }

    public void setMacAddress(String macAddress) {
      this.macAddress = macAddress;
    }

    public void setMacType(int macType) {
      this.macType = macType;
    }

    public void setOnlineStatus(int onlineStatus) {
      this.onlineStatus = onlineStatus;
    }
  }
}
