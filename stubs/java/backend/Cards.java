// Stand-in for the community backend: the users' phone-key cards (keyType 1), one per approved
// room, made on first use; the card of the user's room "in common use" is listed first.
// Shared through Backend.data(Cards.class).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cards {

    /** Field names as the app's CardListBean.RecordsBean / CardBean read them. */
    public static class Card {
        public String id;
        public String keyId;
        public String keyNo;
        public String protocolKey;
        public String communityId;
        public String userId;
        public String roomId;
        public List<String> roomName = new ArrayList<>();   // the card's rooms, as CardListBean reads them
        public int keyType = 1;
        public long startDate;
        public long endDate;
        public int validState = 1;
    }

    public final List<Card> cards = new ArrayList<>();
    /** userId -> roomId chosen as "in common use". */
    public final Map<String, String> commonRoom = new HashMap<>();

    /** The user's phone-key cards in a community (all communities when null), common room first. */
    public synchronized List<Card> phoneCards(Backend b, String userId, String communityId) {
        Communities cs = b.data(Communities.class);
        List<Card> out = new ArrayList<>();
        for (Communities.UserRoom ur : cs.userRooms) {
            if (!ur.userId.equals(userId) || ur.auditStatus != 1) continue;
            if (communityId != null && !communityId.equals(ur.communityId)) continue;
            Card c = card(b, ur);
            if (ur.roomId.equals(commonRoom.get(userId))) out.add(0, c);
            else out.add(c);
        }
        return out;
    }

    public synchronized Card byId(String id) {
        for (Card c : cards) if (c.id.equals(id)) return c;
        return null;
    }

    private Card card(Backend b, Communities.UserRoom ur) {
        for (Card c : cards) if (c.userId.equals(ur.userId) && c.roomId.equals(ur.roomId)) return c;
        Card c = new Card();
        c.id = b.newId();
        c.keyId = b.newId();
        c.keyNo = String.format("%012X", Long.parseLong(c.keyId) * 7919L + 0xA10000000000L);
        String bcc = String.format("%02X", xor("0A" + c.keyNo));
        c.protocolKey = "4B550A" + c.keyNo + bcc + "FE";
        c.communityId = ur.communityId;
        c.userId = ur.userId;
        c.roomId = ur.roomId;
        c.roomName.add(ur.roomLocation != null ? ur.roomLocation : ur.roomName);
        c.startDate = System.currentTimeMillis();
        c.endDate = c.startDate + 365L * 24 * 3600 * 1000;
        cards.add(c);
        return c;
    }

    static int xor(String hex) {
        int v = 0;
        for (int i = 0; i + 1 < hex.length(); i += 2) v ^= Integer.parseInt(hex.substring(i, i + 2), 16);
        return v;
    }
}
