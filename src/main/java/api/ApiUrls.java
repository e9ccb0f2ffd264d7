package api;

/**
 * Request paths of the one-key alarm dialog.
 */
public class ApiUrls {
    /**
     * The user's rooms in a community, the same query the room lists make (/v1/room/query-by-user),
     * here by GET with the community in the query.
     */
    public static final String roomsUrl = "/v1/room/query-by-user?communityId={communityId}";
}
