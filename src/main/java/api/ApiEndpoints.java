/*
 * Reuses the dialog's room-list path, so both screens request the same template with its
 * {communityId} placeholder.
 */
package api;

/**
 * Request paths of CallPoliceActivity; the alarm's room list is the dialog's.
 */
public class ApiEndpoints {
    public static final String HOUSEHOLD_ROOM_LIST = ApiUrls.roomsUrl;
}
