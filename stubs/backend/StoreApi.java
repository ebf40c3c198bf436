// Part of the stand-in for the app's backend server (see Backend): StoreController's endpoints.
package backend;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import static backend.Backend.*;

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
            if (ms(date) == 0) throw new Refused("日期不对");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(ms(date));
            String weekday = String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1); // 周一 1 … 周日 7
            List<JSONObject> classes = where("classes", x -> x.optString("weekdays").contains(weekday));
            List<JSONObject> shops = where("shops", s -> classes.stream().anyMatch(x -> eq(x, "shopId", s.optString("shopId"))));
            int size = r.i("pageSize", 20);
            return o("total", pages(shops.size(), size), "data", map(page(shops, r.i("pageNum", 1), size), s -> {
                String shopId = s.optString("shopId");
                return pick(s, "shopId", "shopName", "shopImage", "shopStreet", "h5Url").put("leagueList",
                        map(classes.stream().filter(x -> eq(x, "shopId", shopId)).collect(Collectors.toList()), x -> league(x, date)));
            }));
        });
    }

    /** 某天的一节团课；isAll "1" 为约满 */
    static JSONObject league(JSONObject c, String date) {
        long booked = where("orders", x -> eq(x, "busType", "7") && eq(x, "busId", c.optString("leagueId"))
                && eq(x, "dateTime", date) && !x.optString("states").matches("3|4|-1")).size();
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
}
