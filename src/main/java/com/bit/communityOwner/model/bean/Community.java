/*
 * Holds community data read from the server and passed around whole. Every level is Serializable,
 * so a RecordsBean with its nested BroadcastSchema and protocol list can travel through an Intent
 * or be kept as the current community. Fields are read-only and are set only by deserialization.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of communities (/v1/community/page). A single RecordsBean is also the community
 * detail (/v1/community/{id}/detail) and the current community kept by BaseApplication.
 */
public class Community implements Serializable {
    /**
     * The outer class is Serializable too, so a whole page can be passed as one object.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean implements Serializable {
        private String id;
        private String name;
        private String address;
        /**
         * "lng,lat".
         */
        private String coordinate;
        /**
         * "1" or "2"; type "2" hides the trade and community tabs.
         */
        private String type;
        private String propertyId;
        /**
         * A nested object, also Serializable, so it goes along whenever the record is passed.
         */
        private BroadcastSchema broadcastSchema;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public String getType() {
            return type;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public BroadcastSchema getBroadcastSchema() {
            return broadcastSchema;
        }
    }

    /**
     * How the community's doors take BLE broadcasts: type "mix", "analog", or another value
     * (normal, e.g. "0").
     */
    public static class BroadcastSchema implements Serializable {
        private String type;
        /**
         * One entry per device protocol, each holding only a protocolType string.
         */
        private List<DeviceProtocolsBean> deviceProtocols;

        public String getType() {
            return type;
        }

        public List<DeviceProtocolsBean> getDeviceProtocols() {
            return deviceProtocols;
        }

        /**
         * Must stay Serializable like its parents; a non-serializable member anywhere in the chain
         * would make passing a community fail at runtime.
         */
        public static class DeviceProtocolsBean implements Serializable {
            private String protocolType;

            public String getProtocolType() {
                return protocolType;
            }
        }
    }
}
