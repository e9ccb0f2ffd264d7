/*
 * Holds one configurable certification field for a community: whether it belongs to user or house
 * data, how it is entered (input box, single or multiple choice), its options and input rule, and
 * whether it is shown and required. It also carries the record status, creator and modifier
 * timestamps and the modifier id. It is a plain mutable holder with no logic. Every field is a
 * String or a primitive, so Java serialization of the whole object needs no other types.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;

/**
 * 用户认证配置实体类
 */
public class UserCertificationConfigBean implements Serializable{
    /**
     * 配置id
     */
    private String id;
    private String communityId;
    /**
     * dataType and type are plain ints with no range check, so any int is stored as given.
     */
    private int dataType;//数据类型 0用户信息, 1房屋信息
    private String key;//认证键
    private String name;//名称
    private int type;////认证类型 0输入框 1单选 2多选
    private String value;//认证信息(多选/单选/是否多选)
    private String inputRule;//默认的输入规则"|2|exp"
    private boolean isDisplay;//是否开启认证
    private boolean isRequired;//是否必填
    private int dataStatus;//数据状态 0有效 1删除
    private long createAt;//创建日期
    private String modifierId;//修改人id
    private long updateAt;//修改日期

    public String getCommunityId() {
        return communityId;
    }

    public long getCreateAt() {
        return createAt;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public int getDataType() {
        return dataType;
    }

    public String getId() {
        return id;
    }

    public String getInputRule() {
        return inputRule;
    }

    public String getKey() {
        return key;
    }

    public String getModifierId() {
        return modifierId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public String getValue() {
        return value;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * This sets the isDisplay field, but under JavaBean naming the accessor pair
     * isDisplay/setDisplay exposes the property as display, so tools that map by accessors and
     * tools that map by field names use different keys.
     */
    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInputRule(String inputRule) {
        this.inputRule = inputRule;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setModifierId(String modifierId) {
        this.modifierId = modifierId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The same naming pattern as setDisplay applies here: the accessor property is required while
     * the field is isRequired.
     */
    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
