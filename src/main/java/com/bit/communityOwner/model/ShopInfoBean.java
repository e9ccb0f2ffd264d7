/*
 * Describes one shop as a mutable bean: address parts, opening and closing times, contact data,
 * tag and image lists, status and type codes, and a nested LocationBean for coordinates. Values
 * enter through setters and leave through getters without conversion. The outer object holds the
 * LocationBean by reference, so editing the returned location edits the shop. No field is derived
 * from another.
 */
package com.bit.communityOwner.model;

import java.util.List;

public class ShopInfoBean {

    /**
     * An unset adCode reads 0, so a 0 value cannot be told apart from a missing one.
     */
    private int adCode;
    private String address;
    private String approver;
    /**
     * bizLicenses, identityCards, inviter and manager are typed Object and may hold any value or
     * null, so cast them only after checking the type.
     */
    private Object bizLicenses;
    private String city;
    /**
     * openAt and closeAt are free text rather than parsed times, so ordering or comparing them
     * needs a parse step that this class does not provide.
     */
    private String closeAt;
    private String contactPhone;
    private String country;
    private String description;
    private String district;
    private String id;
    private Object identityCards;
    private Object inviter;
    /**
     * Null until setLocation is called, so code reading getLocation().getLat() must check for null
     * first.
     */
    private LocationBean location;
    private String logo;
    private Object manager;
    private String name;
    private String openAt;
    /**
     * partner, status and type are raw int codes with no range check; typeName is set separately
     * and is not derived from type.
     */
    private int partner;
    private String province;
    /**
     * The serviceTags, tags, images and phone lists are stored and returned by reference with no
     * copy, and each is null until its setter runs.
     */
    private List<String> serviceTags;
    private int status;
    private List<String> tags;
    private int type;
    private String typeName;
    private List<String> images;
    /**
     * phone is a list while contactPhone is a single string; the two are set independently and may
     * disagree.
     */
    private List<String> phone;


    public int getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getApprover() {
        return approver;
    }

    public Object getBizLicenses() {
        return bizLicenses;
    }

    public String getCity() {
        return city;
    }

    public String getCloseAt() {
        return closeAt;
    }


    public String getContactPhone() {
        return contactPhone;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getDistrict() {
        return district;
    }

    public String getId() {
        return id;
    }

    public Object getIdentityCards() {
        return identityCards;
    }

    public Object getInviter() {
        return inviter;
    }

    public LocationBean getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    public Object getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    public String getOpenAt() {
        return openAt;
    }

    public int getPartner() {
        return partner;
    }


    public String getProvince() {
        return province;
    }

    public List<String> getServiceTags() {
        return serviceTags;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getPhone() {
        return phone;
    }

    public void setAdCode(int adCode) {
        this.adCode = adCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public void setBizLicenses(Object bizLicenses) {
        this.bizLicenses = bizLicenses;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCloseAt(String closeAt) {
        this.closeAt = closeAt;
    }


    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentityCards(Object identityCards) {
        this.identityCards = identityCards;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setInviter(Object inviter) {
        this.inviter = inviter;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setManager(Object manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenAt(String openAt) {
        this.openAt = openAt;
    }

    public void setPartner(int partner) {
        this.partner = partner;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setServiceTags(List<String> serviceTags) {
        this.serviceTags = serviceTags;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Static nested holder for a coordinate pair; it can be built on its own and attached with
     * setLocation.
     */
    public static class LocationBean {

        /**
         * Both coordinates default to 0.0, so a LocationBean whose setters were never called
         * reports a real-looking point rather than an absent one.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
