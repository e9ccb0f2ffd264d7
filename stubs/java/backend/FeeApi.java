// Stand-in for the community backend's property fees and for the payment side: bills the property
// issues to a room's owner, the community's trade platforms, pay orders and the H5 pay page.
// Billing stand-in: nothing the app or the pay page does pays a bill; every order stays unpaid and
// a bill is marked paid only by a test's own call to markPaid. State: Bills.
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.fail;

public class FeeApi {

    public static final int NOT_ALLOWED = 1003;

    public static class Bills {
        public final List<Bill> bills = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
        /** communityId -> its trade set-up; communities not listed get the default one. */
        public final Map<String, Trade> trades = new LinkedHashMap<>();

        public Trade trade(String communityId) {
            return trades.computeIfAbsent(communityId, k -> new Trade());
        }
    }

    /** Platforms "1" WeChat, "2" H5 (Alipay page); WeChat pays in the app (1) or on an H5 page (2). */
    public static class Trade {
        public List<String> platforms = new ArrayList<>(Arrays.asList("1", "2"));
        public int wechatTradeType = 2;
    }

    public static class Charge {
        public String itemName;
        public int totalPrice;
    }

    /** Amounts in fen. status 0 unpaid, 1 paid; receiveWay 1 online. */
    public static class Bill {
        public String id;
        public String communityId;
        public String roomId;
        public String roomLocation;
        public String proprietorId;
        public String proprietorName;
        public String name;
        public List<Charge> charges = new ArrayList<>();
        public int totalPrice;
        public int status;
        public int receiveWay;
        public long payAt;
        public long createAt;
    }

    public static class Order {
        public String id;
        public String billId;
        public String userId;
        public String platform;
        public int tradeType;
        public long amount;
        public long createAt;
    }

    public static void register(Backend b) {
        Bills bs = b.data(Bills.class);

        b.get("/v1/fees/bills", r -> {
            Accounts.User u = r.user();
            String owner = r.str("proprietorId");
            if (owner != null && !owner.equals(u.id)) throw fail(NOT_ALLOWED, "只能查看本人的账单");
            String status = r.str("status");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Bill bill : bs.bills) {
                if (bill.proprietorId.equals(u.id) && (status == null || String.valueOf(bill.status).equals(status))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", bill.id);
                    m.put("name", bill.name);
                    m.put("roomLocation", bill.roomLocation);
                    m.put("totalPrice", bill.totalPrice);
                    m.put("status", bill.status);
                    out.add(0, m);
                }
            }
            return r.page(out);
        });

        b.get("/v1/fees/bills/{id}/detail", r -> bill(bs, r.need("id"), r.user()));

        b.get("/v1/{communityId}/trade-platform", r -> {
            Communities.Community c = CommunityApi.community(b.data(Communities.class), r.need("communityId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("platforms", bs.trade(c.id).platforms);
            return m;
        });

        b.post("/v1/fees/property-bill/order", r -> {
            Bill bill = bill(bs, r.need("id"), r.user());
            if (bill.status != 0) throw fail(BAD_PARAM, "该账单已缴费");
            if (Math.round(Double.parseDouble(r.need("totalAmount"))) != bill.totalPrice) throw fail(BAD_PARAM, "缴费金额与账单不符");
            String platform = r.need("platform");
            Trade trade = bs.trade(bill.communityId);
            if (!trade.platforms.contains(platform)) throw fail(BAD_PARAM, "该社区不支持此支付方式");
            Order o = new Order();
            o.id = b.newId();
            o.billId = bill.id;
            o.userId = bill.proprietorId;
            o.platform = platform;
            o.tradeType = "1".equals(platform) ? trade.wechatTradeType : 2;
            o.amount = bill.totalPrice;
            o.createAt = System.currentTimeMillis();
            bs.orders.add(o);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tradeType", o.tradeType);
            if (o.tradeType == 1) {
                m.put("appId", "YOUR_WECHAT_APP_ID");
                m.put("partnerId", "stand-in-merchant");
                m.put("prepayId", "prepay" + o.id);
                m.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                m.put("timestamp", String.valueOf(o.createAt / 1000));
                // The sign is an upper-case MD5 of the bare values joined by "&", with no
                // parameter names, no package field and no merchant key. That differs from the
                // sign WeChat Pay checks, which is built from the sorted name=value pairs with the
                // merchant's API key appended.
                m.put("sign", md5(m.get("appId") + "&" + m.get("partnerId") + "&" + m.get("prepayId") + "&"
                        + m.get("noncestr") + "&" + m.get("timestamp")));
            } else {
                m.put("paymentUrl", b.url() + "/h5/pay?order=" + o.id);
            }
            return m;
        });

        // The pay gateway's page: it shows the order, which stays unpaid; its link goes back to the app.
        b.get("/h5/pay", r -> {
            Order o = null;
            for (Order x : bs.orders) if (x.id.equals(r.need("order"))) o = x;
            if (o == null) throw fail(NOT_FOUND, "订单不存在");
            Bill bill = null;
            for (Bill x : bs.bills) if (x.id.equals(o.billId)) bill = x;
            String back = r.str("redirect_url");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                    + "<h3>" + (bill == null ? "" : bill.name) + "</h3><p>订单号 " + o.id + "，金额 ¥"
                    + String.format("%d.%02d", o.amount / 100, o.amount % 100) + "</p><p>"
                    + (bill != null && bill.status == 1 ? "已支付" : "待支付") + "</p>"
                    + (back == null ? "" : "<a id=\"back\" href=\"" + URLDecoder.decode(back, StandardCharsets.UTF_8) + "\">返回商户</a>")
                    + "</body></html>";
            return new Backend.Raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * Test side, as the property does it: a bill for the room's approved owner. Charges come as
     * pairs of item name and amount in fen. Returns the bill's id.
     */
    public static String issue(Backend b, String roomId, String name, Object... charges) {
        synchronized (b) {
            Communities cs = b.data(Communities.class);
            Communities.UserRoom owner = null;
            for (Communities.UserRoom ur : cs.userRooms) {
                if (ur.roomId.equals(roomId) && ur.relationship == 1 && ur.auditStatus == 1) owner = ur;
            }
            if (owner == null) throw fail(BAD_PARAM, "该房间没有已认证的业主");
            Bill bill = new Bill();
            bill.id = b.newId();
            bill.communityId = owner.communityId;
            bill.roomId = roomId;
            bill.roomLocation = owner.roomLocation;
            bill.proprietorId = owner.userId;
            bill.proprietorName = owner.name;
            bill.name = name;
            for (int i = 0; i + 1 < charges.length; i += 2) {
                Charge c = new Charge();
                c.itemName = (String) charges[i];
                c.totalPrice = (Integer) charges[i + 1];
                bill.charges.add(c);
                bill.totalPrice += c.totalPrice;
            }
            bill.createAt = System.currentTimeMillis();
            b.data(Bills.class).bills.add(bill);
            return bill.id;
        }
    }

    /** Test side only: the payment went through (the stand-in itself never pays). */
    public static void markPaid(Backend b, String billId) {
        synchronized (b) {
            for (Bill bill : b.data(Bills.class).bills) {
                if (bill.id.equals(billId)) {
                    bill.status = 1;
                    bill.receiveWay = 1;
                    bill.payAt = System.currentTimeMillis();
                    return;
                }
            }
            throw fail(NOT_FOUND, "账单不存在");
        }
    }

    private static Bill bill(Bills bs, String id, Accounts.User u) {
        for (Bill bill : bs.bills) {
            if (bill.id.equals(id)) {
                if (!bill.proprietorId.equals(u.id)) throw fail(NOT_ALLOWED, "只能查看本人的账单");
                return bill;
            }
        }
        throw fail(NOT_FOUND, "账单不存在");
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
