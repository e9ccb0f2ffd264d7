// Stand-in for the trade area (/v1/biz/...): shop types, shops around each community with their
// goods, activities and coupon templates, the community's banner slides and convenience services,
// and the users' coupons. Claiming a template issues a coupon with its own code; the shop's scan
// (useCoupon) marks it used. Nearby lists are sorted by distance from the location sent.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.fail;

public class TradeApi {
    static final long DAY = 24L * 3600 * 1000;
    /** Shops farther than this from the location sent are not "nearby". */
    static final double NEARBY_KM = 5.0;
    /** A coupon template that can't be claimed any more (ended, expired, unknown). */
    public static final int COUPON_INVALID = 7010001;
    /** A claim refused for now (sold out, the user's limit reached): only a toast. */
    public static final int COUPON_REFUSED = 50000;
    static final java.util.Random RANDOM = new java.util.Random();

    public static class ShopType {
        public int code;
        public String name;
        public List<String> tag;

        ShopType(int code, String name, String... tags) {
            this.code = code;
            this.name = name;
            this.tag = Arrays.asList(tags);
        }
    }

    public static class Shop {
        public String id, communityId, name, typeName, address, city, openAt, closeAt, description, logoName;
        public int type;
        public double lat, lng;
        public List<String> tags = new ArrayList<>(), serviceTags = new ArrayList<>(), phone = new ArrayList<>();
        public int imageCount = 2;
    }

    public static class Goods {
        public String id, shopId, name, description;
        public double price;
        public int imageCount = 2;
    }

    public static class Activity {
        public String id, shopId, title, details;
        public long beginAt, endAt, publishAt;
        public int popularity, status = 2;
    }

    /** A coupon template of a shop. couponType 1 = discount ("满100享8折"), 2 = cash ("20元"). */
    public static class Template {
        public String id, shopId, name, parValue, prompt;
        public int couponType, quantity, receivedNum, receiveLimit = 1, usedNum;
        /** 2 = running (claimable); 3 = ended. */
        public int status = 2;
        public long beginAt, endAt, couponEnableAt, couponDisableAt;
    }

    /** A coupon issued to a user. useStatus "0" unused, "1" used. */
    public static class Coupon {
        public String id, templateId, userId, code;
        public String useStatus = "0";
        public long receiveAt, usedAt;
    }

    public static class Slide {
        public String communityId, photoName, href, shopId;
        public int gotoType;
    }

    /** A convenience service; serviceWay 1 = phone call, else a web page; serviceType 1 life, 2 housekeeping. */
    public static class Service {
        public String communityId, name, iconName, contact, page;
        public int serviceType, serviceWay;
    }

    public static class Trade {
        public final List<ShopType> types = new ArrayList<>();
        public final List<Shop> shops = new ArrayList<>();
        public final List<Goods> goods = new ArrayList<>();
        public final List<Activity> activities = new ArrayList<>();
        public final List<Template> templates = new ArrayList<>();
        public final List<Coupon> coupons = new ArrayList<>();
        public final List<Slide> slides = new ArrayList<>();
        public final List<Service> services = new ArrayList<>();

        public Shop shop(String id) {
            for (Shop s : shops) if (s.id.equals(id)) return s;
            return null;
        }

        public Template template(String id) {
            for (Template t : templates) if (t.id.equals(id)) return t;
            return null;
        }

        ShopType type(int code) {
            for (ShopType t : types) if (t.code == code) return t;
            return null;
        }

        /** The coupons a user holds of a template, oldest first. */
        List<Coupon> held(String userId, String templateId) {
            List<Coupon> found = new ArrayList<>();
            for (Coupon c : coupons) {
                if (c.userId.equals(userId) && c.templateId.equals(templateId)) found.add(c);
            }
            return found;
        }

        /** The shop's scan of a coupon's QR code: marks it used; false when unknown, used or expired. */
        public synchronized boolean useCoupon(String code) {
            for (Coupon c : coupons) {
                if (c.code.equals(code)) {
                    Template t = template(c.templateId);
                    if (!"0".equals(c.useStatus) || System.currentTimeMillis() > t.couponDisableAt) return false;
                    c.useStatus = "1";
                    c.usedAt = System.currentTimeMillis();
                    t.usedNum++;
                    return true;
                }
            }
            return false;
        }

        /** Issues the user one coupon of the template (what claiming does); refuses as the app is told. */
        public synchronized Coupon receive(Backend b, String userId, String templateId) {
            Template t = template(templateId);
            if (t == null || !claimable(t)) throw fail(COUPON_INVALID, "优惠券已失效");
            if (t.receivedNum >= t.quantity) throw fail(COUPON_REFUSED, "优惠券已领完");
            if (held(userId, t.id).size() >= t.receiveLimit) {
                throw fail(COUPON_REFUSED, "每个用户限领" + t.receiveLimit + "张");
            }
            Coupon c = new Coupon();
            c.id = b.newId();
            c.templateId = t.id;
            c.userId = userId;
            c.code = String.format("%04d%08d", RANDOM.nextInt(10000), Long.parseLong(c.id) % 100000000L);
            c.receiveAt = System.currentTimeMillis();
            coupons.add(c);
            t.receivedNum++;
            return c;
        }

        /** Adds a running template to a shop (its validity starts now and lasts the given days). */
        public synchronized Template addTemplate(Backend b, String shopId, String name, int couponType, String parValue,
                                                 int quantity, int receiveLimit, int validDays) {
            long now = System.currentTimeMillis();
            Template t = new Template();
            t.id = b.newId();
            t.shopId = shopId;
            t.name = name;
            t.couponType = couponType;
            t.parValue = parValue;
            t.quantity = quantity;
            t.receiveLimit = receiveLimit;
            t.beginAt = now - DAY;
            t.endAt = now + validDays * DAY;
            t.couponEnableAt = now - DAY;
            t.couponDisableAt = now + validDays * DAY;
            t.prompt = "到店出示二维码即可使用，不与其他优惠同享";
            templates.add(t);
            return t;
        }

        void seed(Backend b, List<Communities.Community> communities) {
            types.add(new ShopType(1, "美食", "火锅", "快餐", "甜品"));
            types.add(new ShopType(2, "生活服务", "洗衣", "家政", "维修"));
            types.add(new ShopType(3, "休闲娱乐", "健身", "KTV"));
            types.add(new ShopType(4, "购物", "超市", "便利店"));
            for (Communities.Community c : communities) {
                String[] ll = c.coordinate.split(",");
                double lng = Double.parseDouble(ll[0]), lat = Double.parseDouble(ll[1]);
                Shop hotpot = shop(b, c, "老码头火锅", 1, lat + 0.004, lng + 0.002, "火锅", "川菜");
                hotpot.serviceTags.addAll(Arrays.asList("免费WiFi", "可停车"));
                hotpot.description = "正宗重庆老火锅，锅底现炒，毛肚鸭肠每日鲜送。";
                Shop fast = shop(b, c, "禾风快餐", 1, lat + 0.001, lng - 0.001, "快餐");
                Shop laundry = shop(b, c, "洁丽洗衣", 2, lat - 0.002, lng + 0.001, "洗衣", "家政");
                laundry.serviceTags.add("上门取送");
                shop(b, c, "动力健身", 3, lat + 0.010, lng + 0.012, "健身");
                shop(b, c, "邻里便利店", 4, lat - 0.0005, lng + 0.0005, "便利店", "超市");
                shop(b, c, "远郊农庄", 1, lat + 0.2, lng + 0.2, "火锅");   // ~30 km away: not nearby
                String[] eateries = {"甜蜜蜜甜品", "湘味小厨", "粤来粥铺", "兰州拉面", "沙县小吃", "烧腊饭店",
                        "面包工坊", "日式拉面", "烤肉小馆", "饺子馆"};
                for (int i = 0; i < eateries.length; i++) {
                    shop(b, c, eateries[i], 1, lat + 0.006 + i * 0.001, lng - 0.003, i == 0 ? "甜品" : "快餐");
                }

                goods(b, hotpot, "招牌毛肚", 38, "新鲜牛毛肚，七上八下最脆嫩。");
                goods(b, hotpot, "鸳鸯锅底", 48, "麻辣与清汤各半。");
                goods(b, fast, "红烧肉套餐", 22, "红烧肉、时蔬、米饭、例汤。");
                activity(b, hotpot, "周末满减", "周六周日堂食满200减30。", 120);
                activity(b, fast, "新店开业", "开业一周全场8.8折。", 56);

                Template t = addTemplate(b, hotpot.id, "火锅代金券", 2, "20元", 100, 2, 30);
                t.receivedNum = 12;
                addTemplate(b, hotpot.id, "周中折扣券", 1, "满100享8折", 50, 1, 30);
                addTemplate(b, laundry.id, "洗衣立减券", 2, "10元", 3, 1, 15);
                Template ended = addTemplate(b, fast.id, "开业尝鲜券", 2, "5元", 20, 1, 10);
                ended.status = 3;

                slide(c, "banner1", 1, null, hotpot.id);
                slide(c, "banner2", 2, "/h5/biz/page/sale", null);
                service(c, "开锁换锁", "lock", 1, 1, "4008001234", null);
                service(c, "管道疏通", "pipe", 1, 2, null, "/h5/biz/page/pipe");
                service(c, "家政保洁", "clean", 2, 2, null, "/h5/biz/page/clean");
                service(c, "月嫂育儿", "nanny", 2, 1, "4008005678", null);
                service(c, "家电维修", "repair", 1, 2, null, "/h5/biz/page/repair");
                service(c, "快递代收", "express", 1, 2, null, "/h5/biz/page/express");
                service(c, "干洗熨烫", "iron", 2, 2, null, "/h5/biz/page/iron");
                service(c, "宠物寄养", "pet", 2, 2, null, "/h5/biz/page/pet");
                service(c, "搬家服务", "move", 2, 1, "4008009012", null);
            }
        }

        private Shop shop(Backend b, Communities.Community c, String name, int type, double lat, double lng, String... tags) {
            Shop s = new Shop();
            s.id = b.newId();
            s.communityId = c.id;
            s.name = name;
            s.type = type;
            s.typeName = type(type).name;
            s.lat = lat;
            s.lng = lng;
            s.city = c.city;
            s.address = c.city + c.district + name + "（近" + c.name + "）";
            s.openAt = "09:00";
            s.closeAt = "22:00";
            s.phone.add("0755-8" + s.id.substring(s.id.length() - 4) + "00");
            s.tags.addAll(Arrays.asList(tags));
            s.logoName = "shop-" + s.id;
            s.description = name + "，服务周边居民。";
            shops.add(s);
            return s;
        }

        private void goods(Backend b, Shop shop, String name, double price, String description) {
            Goods g = new Goods();
            g.id = b.newId();
            g.shopId = shop.id;
            g.name = name;
            g.price = price;
            g.description = description;
            goods.add(g);
        }

        private void activity(Backend b, Shop shop, String title, String details, int popularity) {
            long now = System.currentTimeMillis();
            Activity a = new Activity();
            a.id = b.newId();
            a.shopId = shop.id;
            a.title = title;
            a.details = details;
            a.popularity = popularity;
            a.publishAt = now - 2 * DAY;
            a.beginAt = now - DAY;
            a.endAt = now + 14 * DAY;
            activities.add(a);
        }

        private void slide(Communities.Community c, String photo, int gotoType, String href, String shopId) {
            Slide s = new Slide();
            s.communityId = c.id;
            s.photoName = photo;
            s.gotoType = gotoType;
            s.href = href;
            s.shopId = shopId;
            slides.add(s);
        }

        private void service(Communities.Community c, String name, String icon, int serviceType, int serviceWay,
                             String contact, String page) {
            Service s = new Service();
            s.communityId = c.id;
            s.name = name;
            s.iconName = icon;
            s.serviceType = serviceType;
            s.serviceWay = serviceWay;
            s.contact = contact;
            s.page = page;
            services.add(s);
        }
    }

    public static void register(Backend b) {
        Trade trade = b.data(Trade.class);
        trade.seed(b, b.data(Communities.class).communities);

        b.get("/v1/biz/{communityId}/getTopSlideAndService", r -> {
            String cid = r.need("communityId");
            if (b.data(Communities.class).community(cid) == null) throw fail(NOT_FOUND, "小区不存在");
            List<Object> slides = new ArrayList<>();
            for (Slide s : trade.slides) {
                if (!s.communityId.equals(cid)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("photo", image(r, s.photoName));
                m.put("gotoType", s.gotoType);
                m.put("href", s.href == null ? null : b.url() + s.href);
                m.put("shopId", s.shopId);
                slides.add(m);
            }
            List<Object> services = new ArrayList<>();
            for (Service s : trade.services) {
                if (!s.communityId.equals(cid)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", s.name);
                m.put("icon", image(r, "svc-" + s.iconName));
                m.put("serviceType", s.serviceType);
                m.put("serviceWay", s.serviceWay);
                m.put("contact", s.contact);
                m.put("url", s.page == null ? null : b.url() + s.page);
                services.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("slideVOS", slides);
            m.put("convenienceVOS", services);
            return m;
        });

        b.get("/v1/biz/shop/type/list", r -> trade.types);

        // Shops within NEARBY_KM of location, nearest first; type (a code, "0" = all) and tags filter.
        b.post("/v1/biz/shop/nearby", r -> {
            double[] at = location(r);
            String type = r.str("type"), tag = r.str("tags");
            List<Shop> found = new ArrayList<>();
            for (Shop s : nearby(trade, at)) {
                if (!allTypes(type) && !String.valueOf(s.type).equals(type.trim())) continue;
                if (tag != null && !tag.trim().isEmpty() && !s.tags.contains(tag.trim())) continue;
                found.add(s);
            }
            List<Object> rows = new ArrayList<>();
            for (Shop s : found) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", s.id);
                m.put("name", s.name);
                m.put("address", s.address);
                m.put("logo", image(r, s.logoName));
                m.put("tags", s.tags);
                List<String> names = new ArrayList<>();
                for (Template t : trade.templates) {
                    if (t.shopId.equals(s.id) && claimable(t)) names.add(t.name);
                }
                m.put("couponNames", names.subList(0, Math.min(2, names.size())));
                m.put("distance", Math.round(km(at, s) * 1000));
                rows.add(m);
            }
            return r.page(rows);
        });

        // Running coupon templates of the shops near location, nearest shop first; shopType "0" = all.
        b.post("/v1/biz/shop/coupon/periphery", r -> {
            double[] at = location(r);
            String type = r.str("shopType"), tag = r.str("tag");
            String uid = userId(r);
            List<Object> rows = new ArrayList<>();
            for (Shop s : nearby(trade, at)) {
                if (!allTypes(type) && !String.valueOf(s.type).equals(type.trim())) continue;
                if (tag != null && !tag.trim().isEmpty() && !s.tags.contains(tag.trim())) continue;
                for (Template t : trade.templates) {
                    if (t.shopId.equals(s.id) && t.status == 2) rows.add(template(r, trade, t, uid));
                }
            }
            return r.page(rows);
        });

        b.get("/v1/biz/shop/{id}/detail2", r -> {
            Shop s = trade.shop(r.need("id"));
            if (s == null) throw fail(NOT_FOUND, "商户不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.id);
            m.put("name", s.name);
            m.put("logo", image(r, s.logoName));
            m.put("address", s.address);
            m.put("city", s.city);
            m.put("phone", s.phone);
            Map<String, Object> loc = new LinkedHashMap<>();
            loc.put("lat", s.lat);
            loc.put("lng", s.lng);
            m.put("location", loc);
            m.put("openAt", s.openAt);
            m.put("closeAt", s.closeAt);
            m.put("description", s.description);
            m.put("type", s.type);
            m.put("typeName", s.typeName);
            m.put("tags", s.tags);
            m.put("serviceTags", s.serviceTags);
            m.put("images", images(r, s.logoName + "-pic", s.imageCount));
            m.put("status", 1);
            return m;
        });

        b.post("/v1/biz/activity/page", r -> {
            String shopId = r.need("shopId");
            List<Object> rows = new ArrayList<>();
            for (Activity a : trade.activities) {
                if (!a.shopId.equals(shopId)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", a.id);
                m.put("title", a.title);
                m.put("details", a.details);
                m.put("images", images(r, "act-" + a.id, 2));
                m.put("beginAt", a.beginAt);
                m.put("endAt", a.endAt);
                m.put("publishAt", a.publishAt);
                m.put("popularity", String.valueOf(a.popularity));
                m.put("status", a.status);
                m.put("shopIds", Arrays.asList(a.shopId));
                rows.add(m);
            }
            return r.page(rows);
        });

        // A shop's templates; status (2 = running) filters when sent.
        b.post("/v1/biz/couponTemplate/page", r -> {
            String shopId = r.need("shopId");
            int status = r.num("status", 0);
            String uid = userId(r);
            List<Object> rows = new ArrayList<>();
            for (Template t : trade.templates) {
                if (t.shopId.equals(shopId) && (status == 0 || t.status == status)) rows.add(template(r, trade, t, uid));
            }
            return r.page(rows);
        });

        b.post("/v1/biz/goods/page2", r -> {
            String shopId = r.need("shopId");
            List<Object> rows = new ArrayList<>();
            for (Goods g : trade.goods) {
                if (!g.shopId.equals(shopId)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", g.id);
                m.put("name", g.name);
                m.put("price", g.price);
                m.put("images", images(r, "goods-" + g.id, g.imageCount));
                rows.add(m);
            }
            return r.page(rows);
        });

        b.get("/v1/biz/goods/{id}/detail2", r -> {
            String id = r.need("id");
            for (Goods g : trade.goods) {
                if (!g.id.equals(id)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", g.id);
                m.put("name", g.name);
                m.put("price", g.price);
                m.put("description", g.description);
                m.put("images", images(r, "goods-" + g.id, g.imageCount));
                return m;
            }
            throw fail(NOT_FOUND, "商品不存在");
        });

        // A template as the signed-in user sees it: claimed or not, the coupon's code and status.
        b.get("/v1/biz/couponTemplate/{id}/current/detail", r -> {
            Accounts.User u = r.user();
            Template t = trade.template(r.need("id"));
            if (t == null) throw fail(COUPON_INVALID, "优惠券已失效");
            List<Coupon> held = trade.held(u.id, t.id);
            if (held.isEmpty() && !claimable(t)) throw fail(COUPON_INVALID, "优惠券已失效");
            return template(r, trade, t, u.id);
        });

        // Claims one coupon of template id for the user: a new coupon with its own code.
        b.get("/v1/biz/couponTemplate/receive", r -> {
            Accounts.User u = r.user();
            Template t = trade.template(r.need("id"));
            String shopId = r.str("shopId");
            if (t != null && shopId != null && !shopId.equals(t.shopId)) throw fail(BAD_PARAM, "优惠券不属于该商户");
            trade.receive(b, u.id, r.need("id"));
            return "领取成功";
        });

        // The user's coupons: status 0 unused, 1 used, -1 expired (unused past its validity).
        b.post("/v1/biz/coupon/page2", r -> {
            Accounts.User u = r.user();
            int status = r.num("status", 0);
            String cid = r.str("communityId");
            List<Object> rows = new ArrayList<>();
            for (Coupon c : mine(trade, u.id)) {
                if (status(trade, c) != status) continue;
                if (cid != null && !cid.equals(trade.shop(trade.template(c.templateId).shopId).communityId)) continue;
                Template t = trade.template(c.templateId);
                Map<String, Object> m = template(r, trade, t, u.id);
                m.put("id", c.id);
                m.put("templateId", t.id);
                m.put("userId", u.id);
                m.put("code", c.code);
                m.put("useStatus", c.useStatus);
                m.put("receiveAt", c.receiveAt);
                m.put("status", status);
                rows.add(m);
            }
            return r.page(rows);
        });

        // The same coupons in the older list form; useStatus "0" unused, "1" used, "4" expired.
        b.post("/v1/biz/couponToUser/page", r -> {
            Accounts.User u = r.user();
            String want = r.str("useStatus");
            int status = "4".equals(want) ? -1 : "1".equals(want) ? 1 : 0;
            List<Object> rows = new ArrayList<>();
            for (Coupon c : mine(trade, u.id)) {
                if (status(trade, c) != status) continue;
                Template t = trade.template(c.templateId);
                Shop s = trade.shop(t.shopId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.id);
                m.put("couponId", t.id);
                m.put("name", t.name);
                m.put("shopId", s.id);
                m.put("shopName", s.name);
                m.put("userId", u.id);
                m.put("useStatus", want);
                m.put("validCode", c.code);
                m.put("validityBeginAt", t.couponEnableAt);
                m.put("validityEndAt", t.couponDisableAt);
                m.put("createAt", c.receiveAt);
                rows.add(m);
            }
            return r.page(rows);
        });

        // The pages the banner and the services open, and the images the lists show.
        b.get("/h5/biz/page/{name}", r -> {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + r.vars.get("name")
                    + "</title></head><body><p>" + r.vars.get("name") + "</p></body></html>";
            return new Backend.Raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        b.get("/v1/biz/img/{name}", r -> new Backend.Raw(200, "image/png", png(r.vars.get("name"))));
    }

    static boolean claimable(Template t) {
        long now = System.currentTimeMillis();
        return t.status == 2 && now >= t.beginAt && now <= t.endAt && now <= t.couponDisableAt;
    }

    static boolean allTypes(String type) {
        return type == null || type.trim().isEmpty() || type.trim().equals("0") || type.trim().equals("null");
    }

    static List<Coupon> mine(Trade trade, String userId) {
        List<Coupon> found = new ArrayList<>();
        for (Coupon c : trade.coupons) if (c.userId.equals(userId)) found.add(c);
        found.sort(Comparator.comparingLong((Coupon c) -> c.receiveAt).reversed());
        return found;
    }

    /** 1 used, -1 expired, 0 usable. */
    static int status(Trade trade, Coupon c) {
        if ("1".equals(c.useStatus)) return 1;
        return System.currentTimeMillis() > trade.template(c.templateId).couponDisableAt ? -1 : 0;
    }

    /** A template row (ShopCouponList / CouponBeanList / CounpdetailBean fields) for the user. */
    static Map<String, Object> template(Backend.Req r, Trade trade, Template t, String uid) {
        Shop s = trade.shop(t.shopId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("name", t.name);
        m.put("parValue", t.parValue);
        m.put("couponType", t.couponType);
        m.put("brandName", s.name);
        m.put("icon", image(r, s.logoName));
        m.put("shopId", s.id);
        m.put("shopIds", Arrays.asList(s.id));
        m.put("quantity", String.valueOf(t.quantity));
        m.put("receivedNum", t.receivedNum);
        m.put("receiveLimit", t.receiveLimit);
        m.put("usedNum", t.usedNum);
        m.put("beginAt", t.beginAt);
        m.put("endAt", t.endAt);
        m.put("couponEnableAt", t.couponEnableAt);
        m.put("couponDisableAt", t.couponDisableAt);
        m.put("prompt", t.prompt);
        m.put("status", t.status);
        List<Coupon> held = uid == null ? new ArrayList<>() : trade.held(uid, t.id);
        m.put("amounts", held.size());
        if (held.isEmpty()) {
            m.put("validStatus", "0");
            m.put("useStatus", null);
            m.put("code", null);
        } else {
            // The coupon shown is the first one still usable, else the latest one.
            Coupon shown = held.get(held.size() - 1);
            for (Coupon c : held) {
                if (status(trade, c) == 0) {
                    shown = c;
                    break;
                }
            }
            int st = status(trade, shown);
            m.put("validStatus", "1");
            m.put("useStatus", String.valueOf(st));
            m.put("code", shown.code);
        }
        return m;
    }

    static List<Shop> nearby(Trade trade, double[] at) {
        List<Shop> found = new ArrayList<>();
        for (Shop s : trade.shops) if (km(at, s) <= NEARBY_KM) found.add(s);
        found.sort(Comparator.comparingDouble(s -> km(at, s)));
        return found;
    }

    /** The {lng, lat} the request sends as location (numbers or strings); required. */
    static double[] location(Backend.Req r) {
        JsonObject loc = r.obj().has("location") && r.obj().get("location").isJsonObject()
                ? r.obj().getAsJsonObject("location") : null;
        if (loc == null || !loc.has("lng") || !loc.has("lat")) throw fail(BAD_PARAM, "缺少参数 location");
        try {
            return new double[]{Double.parseDouble(loc.get("lng").getAsString()), Double.parseDouble(loc.get("lat").getAsString())};
        } catch (RuntimeException e) {
            throw fail(BAD_PARAM, "location 不是坐标");
        }
    }

    /** Great-circle distance in km from {lng, lat} to the shop. */
    static double km(double[] at, Shop s) {
        double p1 = Math.toRadians(at[1]), p2 = Math.toRadians(s.lat);
        double dp = p2 - p1, dl = Math.toRadians(s.lng - at[0]);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The signed-in user's id when the request names one, else null (lists are open to guests). */
    static String userId(Backend.Req r) {
        try {
            return r.user().id;
        } catch (Backend.ApiException e) {
            return null;
        }
    }

    static String image(Backend.Req r, String name) {
        return r.backend.url() + "/v1/biz/img/" + name + ".png";
    }

    static List<String> images(Backend.Req r, String name, int count) {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) list.add(image(r, name + "-" + i));
        return list;
    }

    /** A 32x32 PNG of one colour taken from the name. */
    static byte[] png(String name) {
        int rgb = name.hashCode() & 0xFFFFFF;
        int w = 32;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0, i = 0; y < w; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = d.deflate(buf);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(java.io.ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
