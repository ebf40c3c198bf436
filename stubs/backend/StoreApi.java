// Part of the stand-in for the app's backend server (see Backend): StoreController's endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static backend.Backend.*;

/**
 * Serves the shop, class, order, card, booking and comment endpoints, and renders simple H5 pages
 * for shops, classes, courses, group deals and cards, all from the tables reached through
 * Backend's helpers. An order's state lives in its states field: a card booking is stored as 1
 * with amount 0.00, any other order starts at -1, a refund sets 3, and cancelling a booking only
 * sets bookStatus to 2. The charge that submitOrder returns is built locally in test mode, with
 * livemode false, a fixed client IP and an empty credential object. Nothing in this file contacts
 * a payment service or moves an order from -1 to paid.
 */
final class StoreApi {

    static void register() {
        on("new/shop/shopList.htm", r -> {
            JSONObject me = r.member();
            double lon = number(r.s("longitude")), lat = number(r.s("latitude"));
            boolean located = lon != 0 || lat != 0;
            int range = r.i("distanceType", 0), size = r.i("pageSize", 20);
            // distanceType：几公里以内（0 全城）；orderType：1 评论最多，2 距离最近
            List<JSONObject> shops = where("shops", s -> !located || range <= 0 || km(s, lat, lon) <= range);
            if ("1".equals(r.s("orderType"))) shops.sort(Comparator.comparing(s -> -comments("shop", s.optString("shopId")).size()));
            if ("2".equals(r.s("orderType")) && located) shops.sort(Comparator.comparing(s -> km(s, lat, lon)));
            // 我的商户：有会员卡或订单的
            Set<String> mine = new HashSet<>();
            for (String kind : me == null ? new String[0] : new String[]{"cards", "orders"})
                mine.addAll(distinct(where(kind, x -> eq(x, "mmId", me.optString("mmId"))), "shopId"));
            View view = s -> put(pick(s, "shopId", "shopName", "shopImage", "shopStreet", "h5Url"), "distance",
                    located ? String.format(Locale.ROOT, "%.1f", km(s, lat, lon)) : "--");
            return o("total", pages(shops.size(), size), "adversList", ads("store"),
                    "myShopList", map(where("shops", s -> mine.contains(s.optString("shopId"))), view),
                    "data", map(page(shops, r.i("pageNum", 1), size), view));
        });
        on("new/shop/shopLeagueList.htm", r -> {
            String date = r.s("dateTime");
            String weekday = weekday(date);
            List<JSONObject> classes = where("classes", x -> x.optString("weekdays").contains(weekday));
            List<JSONObject> shops = where("shops", s -> classes.stream().anyMatch(x -> eq(x, "shopId", s.optString("shopId"))));
            int size = r.i("pageSize", 20);
            return o("total", pages(shops.size(), size), "data", map(page(shops, r.i("pageNum", 1), size), s -> {
                String shopId = s.optString("shopId");
                return pick(s, "shopId", "shopName", "shopImage", "shopStreet", "h5Url").put("leagueList",
                        map(classes.stream().filter(x -> eq(x, "shopId", shopId)).collect(Collectors.toList()), x -> league(x, date)));
            }));
        });
        on("new/league/leagueList.htm", r -> {
            // 门店某天的团课，按 type（1 小班，2 大班）分组；total 在顶层
            String weekday = weekday(r.s("dateTime"));
            int size = r.i("pageSize", 20);
            List<JSONObject> all = where("classes", x -> eq(x, "shopId", r.s("shopId")) && x.optString("weekdays").contains(weekday));
            List<JSONObject> classes = page(all, r.i("pageNum", 1), size);
            JSONArray groups = new JSONArray();
            for (String type : distinct(classes, "type"))
                groups.put(o("type", type, "leagueList", map(having(classes, "type", type), x -> league(x, r.s("dateTime")))));
            r.top.put("total", pages(all.size(), size));
            return groups;
        });
        // UserController 的 10096：门店的减脂训练营课程
        on("new/train/trainList.htm", r -> {
            List<JSONObject> courses = where("courses", x -> eq(x, "shopId", r.s("shopId")));
            r.top.put("total", pages(courses.size(), 10));
            return o("data", map(page(courses, r.i("page", 1), 10), x -> pick(x, "trainId", "shopId", "title", "h5Url", "courseDesc",
                    "coverImage", "cycle", "price", "totalCount")));
        });
        on("new/order/orderShowDetail.htm", r -> {
            JSONObject me = r.me(), item = item(r.s("busType"), r.s("busId")), shop = find("shops", "shopId", item.optString("shopId"));
            JSONObject card = card(me, shop.optString("shopId"));
            return put(pick(item, "name", "price", "dateTime", "isCardFree", "maxValue"), "busId", r.s("busId")).put("busType", r.s("busType"))
                    .put("type", r.s("busType")).put("shopId", shop.optString("shopId")).put("shopStreet", shop.optString("shopStreet"))
                    .put("cardFree", card == null ? "0" : "1").put("cardUrl", base + "h5/shop/cardList.htm?shopId=" + shop.optString("shopId"))
                    .put("cardName", card == null ? "" : card.optString("name") + "(" + card.optString("useSTime") + "至" + card.optString("useETime") + ")");
        });
        on("new/order/submitOrder.htm", r -> {
            JSONObject me = r.me(), item = item(r.s("busType"), r.s("busId"));
            int n = r.i("buyAmount", 0);
            if (n < 1 || n > item.optInt("maxValue", 1)) throw new Refused("购买数量为1到" + item.optInt("maxValue", 1) + "个");
            boolean byCard = "card".equals(r.s("channel"));
            if (byCard && (card(me, item.optString("shopId")) == null || !eq(item, "isCardFree", "0"))) throw new Refused("您的会籍卡不能预约这节课");
            String price = String.format(Locale.ROOT, "%.2f", item.optDouble("price"));
            String time = now(), no = "SL" + time.replaceAll("\\D", "") + String.format("%02d", all("orders").size() + 1);
            // 会籍卡预约不用付钱，直接成交；其余待 Ping++ 付款，付款前是支付失败（-1）
            JSONObject order = add("orders", "orderId", o("orderNo", no, "mmId", me.optString("mmId"), "busType", r.s("busType"),
                    "busId", r.s("busId"), "shopId", item.optString("shopId"), "name", item.optString("name"), "type", r.s("busType"),
                    "quantity", n, "price", price, "amount", byCard ? "0.00" : String.format(Locale.ROOT, "%.2f", item.optDouble("price") * n),
                    "channel", r.s("channel"), "states", byCard ? "1" : "-1", "commentStatus", "0",
                    "dateTime", item.optString("dateTime").split(" ")[0], "orderTime", time));
            String charge = byCard ? "" : o("id", "ch_" + no, "object", "charge", "livemode", false, "channel", r.s("channel"),
                    "order_no", no, "amount", Math.round(order.optDouble("amount") * 100), "currency", "cny", "client_ip", "127.0.0.1",
                    "subject", item.optString("name"), "body", item.optString("name"), "credential", o("object", "credential", r.s("channel"), new JSONObject())).toString();
            return o("payOrdercharge", charge, "amount", order.optString("amount"), "orderNo", no, "channel", r.s("channel"), "orderTime", time);
        });
        on("new/order/orderList.htm", r -> {
            List<JSONObject> mine = where("orders", x -> eq(x, "mmId", r.me().optString("mmId")));
            mine.sort(Comparator.comparing((JSONObject x) -> x.optString("orderTime")).reversed());
            return o("total", pages(mine.size(), 10), "data", map(page(mine, r.i("pageNum", 1), 10), StoreApi::order));
        });
        on("new/order/orderDetail.htm", r -> order(myOrder(r, r.s("orderId"))));
        on("new/order/refundOrder.htm", r -> {
            JSONObject order = myOrder(r, r.s("orderId"));
            if (!eq(order, "states", "2")) throw new Refused("该订单不能退款");
            put(order, "states", "3").put("refundTime", now());
            return o("orderNo", order.optString("orderNo"), "refund_amount", order.optString("amount"), "applyTimes", order.optString("refundTime"));
        });
        on("new/order/refundOrderLog.htm", r -> {
            JSONObject order = myOrder(r, r.s("orderId"));
            if (!order.has("refundTime")) throw new Refused("该订单没有退款");
            return o("orderNo", order.optString("orderNo"), "refundAmount", order.optString("amount"), "applyTime", order.optString("refundTime"),
                    "refundStatus", order.optString("states"), "refundmodel", order.optString("channel"), "refundTime", order.optString("refundDone"),
                    "phone", find("shops", "shopId", order.optString("shopId")).optString("phone"));
        });
        on("new/shop/myCardList.htm", r -> {
            JSONObject me = r.me();
            List<JSONObject> cards = where("cards", x -> eq(x, "mmId", me.optString("mmId")));
            // 付过款的买卡订单也是一张卡
            for (JSONObject x : where("orders", x -> eq(x, "mmId", me.optString("mmId")) && eq(x, "busType", "5") && x.optString("states").matches("1|2"))) {
                JSONObject t = find("cardTypes", "cardTypeId", x.optString("busId"));
                cards.add(o("cardId", "o" + x.optString("orderId"), "shopId", x.optString("shopId"), "name", t.optString("name"),
                        "itemName", find("shops", "shopId", x.optString("shopId")).optString("shopName"), "cardFaceNo", x.optString("orderNo"),
                        "categoryId", t.optString("cardTypeId"), "useSTime", x.optString("orderTime").substring(0, 10), "useETime", "",
                        "useStatus", "1", "leftTimes", t.optString("times"), "h5Url", base + "h5/shop/cardList.htm?shopId=" + x.optString("shopId")));
            }
            return o("total", pages(cards.size(), 10), "data", map(page(cards, r.i("pageNum", 1), 10), x -> pick(x, "cardFaceNo", "cardId",
                    "h5Url", "itemName", "useETime", "useSTime", "useStatus", "name", "shopId", "categoryId", "leftTimes")));
        });
        on("new/book/bookList.htm", r -> {
            // 预约：成交的团课订单（取消了的不再列出），按上课的日子分组，新的在前
            List<JSONObject> books = where("orders", x -> eq(x, "mmId", r.me().optString("mmId")) && eq(x, "busType", "7")
                    && x.optString("states").matches("1|2") && !eq(x, "bookStatus", "2"));
            books.sort(Comparator.comparing((JSONObject x) -> x.optString("dateTime")).reversed());
            List<JSONObject> rows = page(books, r.i("pageNum", 1), 10);
            JSONArray days = new JSONArray();
            for (String day : distinct(rows, "dateTime"))
                days.put(o("dayStr", day, "dayData", map(having(rows, "dateTime", day), StoreApi::booking)));
            return o("total", pages(books.size(), 10), "data", days);
        });
        on("new/book/cancelBooking.htm", r -> {
            JSONObject order = myOrder(r, r.s("bookId"));
            if (!eq(booking(order), "status", "0")) throw new Refused("这节课不能取消了");
            put(order, "bookStatus", "2");
            return null;
        });
        on("new/shopComment/saveShopComment.htm", r -> {
            String id = !r.s("orderId").isEmpty() ? r.s("orderId") : !r.s("orderIdCms").isEmpty() ? r.s("orderIdCms") : r.s("bookId");
            JSONObject order = myOrder(r, id), me = r.me();
            if (r.s("comment").trim().isEmpty() || r.i("starLevel", 0) < 1 || r.i("starLevel", 0) > 5) throw new Refused("请写评价并打星");
            JSONArray pics = new JSONArray();
            for (int i = 0; r.p.containsKey("file" + i); i++) pics.put(r.s("file" + i));
            add("comments", "commentId", o("kind", "shop", "targetId", order.optString("shopId"), "orderId", id, "mmId", me.optString("mmId"),
                    "comment", r.s("comment"), "starLevel", r.s("starLevel"), "images", pics, "addTime", now()));
            put(order, "commentStatus", "1");
            return null;
        });
    }

    /** 在售的东西：4 团购、5 会籍卡、6 训练营课程、7 团课；dateTime 是下一次上课，maxValue 是最多买几个 */
    static JSONObject item(String busType, String busId) throws Exception {
        int kind = busType.length() == 1 ? "4567".indexOf(busType) : -1;
        JSONObject x = kind < 0 ? null : find(new String[]{"tuans", "cardTypes", "courses", "classes"}[kind],
                new String[]{"tuanId", "cardTypeId", "trainId", "leagueId"}[kind], busId);
        if (x == null) throw new Refused("商品不存在或已下架");
        switch (busType) {
            case "4":
                return put(pick(x, "name", "price", "shopId", "dateTime"), "isCardFree", "1").put("maxValue", "10");
            case "5":
                return put(pick(x, "name", "price", "shopId"), "isCardFree", "1");
            case "6":
                return o("name", x.optString("title"), "price", x.optString("price"), "shopId", x.optString("shopId"),
                        "dateTime", x.optString("startDate"), "isCardFree", "1");
            default:
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                while (!x.optString("weekdays").contains(weekday(day.format(c.getTime())))) c.add(Calendar.DATE, 1);
                return o("name", x.optString("courseTitle"), "price", x.optString("trainerPrice"), "shopId", x.optString("shopId"),
                        "dateTime", day.format(c.getTime()) + " " + x.optString("startTime"),
                        "isCardFree", eq(x, "typeValue", "会员免费") ? "0" : "1");
        }
    }

    /** 会员在这家门店能用的会籍卡 */
    static JSONObject card(JSONObject me, String shopId) {
        return where("cards", x -> eq(x, "mmId", me.optString("mmId")) && eq(x, "shopId", shopId) && eq(x, "useStatus", "1"))
                .stream().findFirst().orElse(null);
    }

    static JSONObject myOrder(Req r, String orderId) {
        JSONObject o = find("orders", "orderId", orderId);
        if (o == null || !eq(o, "mmId", r.me().optString("mmId"))) throw new Refused("订单不存在");
        return o;
    }

    static List<JSONObject> having(List<JSONObject> rows, String key, String value) {
        return rows.stream().filter(x -> eq(x, key, value)).collect(Collectors.toList());
    }

    /** 周一 1 … 周日 7 */
    static String weekday(String date) {
        if (ms(date) == 0) throw new Refused("日期不对");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms(date));
        return String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
    }

    /** 订单（列表和详情用同一个样子） */
    static JSONObject order(JSONObject x) throws Exception {
        JSONObject shop = find("shops", "shopId", x.optString("shopId")), league = find("classes", "leagueId", x.optString("busId"));
        JSONObject v = pick(x, "orderId", "orderNo", "shopId", "type", "name", "quantity", "price", "amount", "states", "commentStatus",
                "busId", "dateTime", "orderTime");
        return v.put("orderIdCms", x.optString("orderId")).put("shopName", shop.optString("shopName")).put("shopStreet", shop.optString("shopStreet"))
                .put("shopH5Url", shop.optString("h5Url")).put("status", x.optString("states")).put("discountedPrice", "0")
                .put("itemId", x.optString("busId")).put("payMode", x.optString("channel")).put("tuanCode", x.optString("orderNo").substring(2))
                .put("ticketCode", x.optString("orderNo").substring(2)).put("useStatus", eq(x, "busType", "5") ? "1" : "0")
                .put("period", eq(x, "busType", "7") && league != null ? league.optString("startTime") + "-" + league.optString("endTime") : "");
    }

    /** 一个预约；status 0 未开始，1 已结束，2 已取消，4 进行中 */
    static JSONObject booking(JSONObject x) throws Exception {
        JSONObject c = find("classes", "leagueId", x.optString("busId")), shop = find("shops", "shopId", x.optString("shopId"));
        String day = x.optString("dateTime"), now = now();
        String start = day + " " + c.optString("startTime") + ":00", end = day + " " + c.optString("endTime") + ":00";
        String status = eq(x, "bookStatus", "2") ? "2" : now.compareTo(start) < 0 ? "0" : now.compareTo(end) < 0 ? "4" : "1";
        return o("bookId", x.optString("orderId"), "status", status, "commentStatus", x.optString("commentStatus"), "h5Url", c.optString("h5Url"),
                "courseId", c.optString("leagueId"), "courseTitle", c.optString("courseTitle"), "dayStr", day, "startTime", c.optString("startTime"),
                "endTime", c.optString("endTime"), "adDvatar", c.optString("avatar"), "adName", c.optString("coach"), "trainerId", c.optString("leagueId"),
                "type", c.optString("type"), "shopId", shop.optString("shopId"), "shopName", shop.optString("shopName"),
                "shopStreet", shop.optString("shopStreet"), "phone", shop.optString("phone"), "shopH5Url", shop.optString("h5Url"));
    }

    /** 某天的一节团课；isAll "1" 为约满 */
    static JSONObject league(JSONObject c, String date) {
        long booked = where("orders", x -> eq(x, "busType", "7") && eq(x, "busId", c.optString("leagueId"))
                && eq(x, "dateTime", date) && !x.optString("states").matches("3|4|-1") && !eq(x, "bookStatus", "2")).size();
        return put(pick(c, "type", "leagueId", "shopId", "avatar", "h5Url", "courseTitle", "tagsLable", "startTime", "endTime",
                "trainerPrice", "typeValue"), "isAll", booked >= c.optInt("limitNum") ? "1" : "0");
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 两点间的公里数 */
    static double km(JSONObject shop, double lat, double lon) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(shop.optDouble("latitude"));
        double dLon = Math.toRadians(shop.optDouble("longitude") - lon);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- H5 页面

    /**
     * 门店、团课、训练营、团购、卡的 H5 页面：标题是 "名称,地址"（页面分享用），链接带着各页面的处理方法读的参数；
     * 不是这些页面时为 null
     */
    static String html(String path, String query) throws Exception {
        Map<String, String> q = new HashMap<>();
        for (String kv : query == null ? new String[0] : query.split("&"))
            if (kv.contains("=")) q.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
        Matcher m = Pattern.compile("h5/(league|course|card)_(\\d+)\\.htm").matcher(path);
        String kind = m.matches() ? m.group(1) : path, id = m.matches() ? m.group(2) : null;
        StringBuilder b = new StringBuilder();
        JSONObject shop, x;
        switch (kind) {
            case "h5/shop/shopDetail.htm":
                shop = find("shops", "shopId", q.get("shopId"));
                String sid = shop.optString("shopId");
                b.append(link("new/league/leagueList.htm?shopId=" + sid, "团课和训练营"));
                for (JSONObject c : where("classes", c -> eq(c, "shopId", sid)))
                    b.append(link("new/order/orderShowDetail.htm?shopId=" + sid + "&busType=7&busId=" + c.optString("leagueId"), "预约" + c.optString("courseTitle")));
                for (JSONObject t : where("tuans", t -> eq(t, "shopId", sid)))
                    b.append(link("tuan/tuanDetail.htm?tuanId=" + t.optString("tuanId") + "&shopId=" + sid, t.optString("name")));
                b.append(link("shop/cardList.htm?shopId=" + sid, "会籍卡"));
                b.append(images(sid));
                break;
            case "league":
                x = find("classes", "leagueId", id);
                shop = find("shops", "shopId", x.optString("shopId"));
                b.append("<p>").append(x.optString("courseTitle")).append(' ').append(x.optString("startTime")).append('-').append(x.optString("endTime")).append("</p>");
                b.append(link("book/submitBooking.htm?shopId=" + x.optString("shopId") + "&busType=7&busId=" + id, "立即预约"));
                b.append(link("new/league/leagueList.htm?shopId=" + x.optString("shopId"), "更多团课"));
                b.append(link("shop/cardList.htm?shopId=" + x.optString("shopId"), "会籍卡"));
                b.append(images(x.optString("shopId")));
                break;
            case "course":
                x = find("courses", "trainId", id);
                shop = find("shops", "shopId", x.optString("shopId"));
                b.append("<p>").append(x.optString("title")).append(' ').append(x.optString("cycle")).append("</p>");
                b.append(link("book/submitBooking.htm?shopId=" + x.optString("shopId") + "&busType=6&busId=" + id, "立即报名"));
                b.append(link("shop/shopDetail.htm?shopId=" + x.optString("shopId"), shop.optString("shopName")));
                b.append(link("shop/cardList.htm?shopId=" + x.optString("shopId"), "会籍卡"));
                b.append(images(x.optString("shopId")));
                break;
            case "h5/tuan/tuanDetail.htm":
                x = find("tuans", "tuanId", q.get("tuanId"));
                shop = find("shops", "shopId", x.optString("shopId"));
                b.append("<p>").append(x.optString("name")).append(' ').append(x.optString("price")).append("元</p>");
                b.append(link("order/orderShowDetail.htm?shopId=" + x.optString("shopId") + "&busType=4&busId=" + x.optString("tuanId"), "立即参与"));
                b.append(link("shop/shopDetail.htm?shopId=" + x.optString("shopId"), shop.optString("shopName")));
                break;
            case "card":
            case "h5/shop/cardList.htm":
                // 我的卡（card_N）或门店在售的卡
                x = id == null ? null : find("cards", "cardId", id);
                shop = find("shops", "shopId", x != null ? x.optString("shopId") : q.get("shopId"));
                String shopId = shop.optString("shopId");
                if (x != null) b.append("<p>").append(x.optString("name")).append(' ').append(x.optString("useSTime")).append('至').append(x.optString("useETime")).append("</p>");
                else for (JSONObject t : where("cardTypes", t -> eq(t, "shopId", shopId)))
                    b.append(link("order/orderShowDetail.htm?shopId=" + shopId + "&busType=5&busId=" + t.optString("cardTypeId") + "&price=" + t.optString("price"),
                            t.optString("name") + " " + t.optString("price") + "元"));
                b.append(link("new/league/leagueList.htm?shopId=" + shopId, "团课和训练营"));
                b.append(link("shop/shopDetail.htm?shopId=" + shopId, shop.optString("shopName")));
                break;
            default:
                return null;
        }
        b.append(link("address?longitude=" + shop.optString("longitude") + "&latitude=" + shop.optString("latitude")
                + "&detailAddr=" + URLEncoder.encode(shop.optString("shopStreet"), "UTF-8"), shop.optString("shopStreet")));
        return "<html><head><title>" + shop.optString("shopName") + "," + shop.optString("shopStreet") + "</title></head><body><h1>"
                + shop.optString("shopName") + "</h1>" + b + "</body></html>";
    }

    static String link(String path, String text) {
        return "<p><a href=\"" + base + "h5/" + path.replace("&", "&amp;") + "\">" + text + "</a></p>";
    }

    /** 门店相册：点图由页面脚本交给 App 预览 */
    static String images(String shopId) {
        String paths = base + "media/shop_" + shopId + ".png," + base + "media/shop_" + shopId + "_2.png";
        return "<p><img src=\"" + base + "media/shop_" + shopId + ".png\" onclick=\"jsmethod.setImagePaths('" + paths + "')\"></p>";
    }

}
