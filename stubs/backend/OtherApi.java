// Part of the stand-in for the app's backend server (see Backend): OtherController's endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static backend.Backend.*;

final class OtherApi {

    static void register() {
        on("first/getList.htm", r -> {
            JSONObject me = r.member(), version = db.optJSONObject("version"), ad = find("ads", "place", "start");
            JSONObject v = o("version", o("versionCount", r.i("cversion", 0) < version.optInt("versionCode") ? "1" : "0",
                    "versionContent", version.optString("versionContent")));
            if (me != null) v.put("countMessages", o("result", UserApi.counts(me)));
            // 启动广告：关掉过（10047 type 5）就不再给
            if (ad != null && (me == null || !eq(me, "adSeen", ad.optString("adId"))))
                v.put("advers", o("adverTitle", ad.optString("adTitle"), "imageUrl", ad.optString("adPicture"), "hrefUrl", ad.optString("adHref")));
            return v;
        });
        // 系统通知，新的在前；翻页参数是 page
        on("new/messages/messagesListThird.htm", r -> {
            r.me();
            List<JSONObject> rows = all("notices");
            rows.sort(NEWEST);
            return o("total", pages(rows.size(), r.i("pageSize", 20))).put("data", map(page(rows, r.i("page", 1), r.i("pageSize", 20)),
                    x -> pick(x, "name", "content", "addTime", "type", "contentHref", "imageUrl")));
        });
        on("new/user/saveMemberData.htm", r -> {
            JSONObject me = r.me();
            String mmId = me.optString("mmId"), date = r.s("valueTime").matches("\\d{4}-.*") ? r.s("valueTime") : today();
            switch (r.s("type")) {
                case "1": // 体重
                    daily(mmId, "1", date, r.s("value"));
                    put(me, "weight", r.s("value"));
                    break;
                case "2": // 步数：[{"valueTime","value"}…] 每天的总数
                    JSONArray days = new JSONArray(r.s("value"));
                    for (int i = 0; i < days.length(); i++)
                        daily(mmId, "2", days.getJSONObject(i).optString("valueTime"), days.getJSONObject(i).optString("value"));
                    break;
                case "3": // 饮食
                    add("records", "dataId", o("mmId", mmId, "type", "3", "foodId", r.s("foodId"), "foodType", r.s("foodType"),
                            "amount", r.s("amount"), "value", r.s("value"), "valueTime", date, "addTime", now()));
                    break;
                case "4": // 今天喝了几杯水
                    daily(mmId, "4", today(), r.s("value"));
                    break;
                default:
                    throw new Refused("数据类型不对");
            }
            return null;
        });
        // 饮食：一天的四餐和摄入目标、吃过的食物、搜索食物（第 1 页起，每页 pageSize 条）、改一条
        on("new/food/myFoodList.htm", r -> {
            String mmId = r.me().optString("mmId");
            JSONObject v = o("targetValue", UserApi.target(mmId, "3"));
            String[] meals = {"breakFirstList", "lunchList", "dinnerList", "otherList"};
            for (int i = 0; i < meals.length; i++) {
                String meal = String.valueOf(i + 1);
                List<JSONObject> rows = where("records", x -> eq(x, "mmId", mmId) && eq(x, "type", "3")
                        && eq(x, "valueTime", r.s("valueTime")) && eq(x, "foodType", meal));
                v.put(meals[i], o("totalEnergy", sum(rows, "value")).put("list", map(rows, x -> food(find("foods", "foodId", x.optString("foodId")))
                        .put("heat", x.optString("value")).put("metering", x.optString("amount")).put("dataId", x.optString("dataId")))));
            }
            return v;
        });
        on("new/food/searchHistory.htm", r -> {
            String mmId = r.me().optString("mmId");
            List<JSONObject> eaten = where("records", x -> eq(x, "mmId", mmId) && eq(x, "type", "3"));
            eaten.sort(NEWEST);
            return o("total", 1).put("data", map(page(distinct(eaten, "foodId").stream().map(id -> find("foods", "foodId", id))
                    .collect(Collectors.toList()), 1, 20), OtherApi::food));
        });
        on("new/food/search.htm", r -> {
            List<JSONObject> rows = where("foods", x -> x.optString("foodName").contains(r.s("keyValue").trim()));
            int size = r.i("pageSize", 10), page = r.i("pageNum", 0);
            return o("total", pages(rows.size(), size)).put("data", map(page < 1 ? new ArrayList<>() : page(rows, page, size), OtherApi::food));
        });
        on("new/food/updateFood.htm", r -> {
            JSONObject rec = find("records", "dataId", r.s("dataId"));
            if (rec == null || !eq(rec, "mmId", r.me().optString("mmId")) || !eq(rec, "type", "3")) throw new Refused("这条记录已经不在了");
            put(put(rec, "amount", r.s("amount")), "value", r.s("value"));
            r.message = "修改成功";
            return null;
        });
    }

    /** 食物库里的一种食物 */
    static JSONObject food(JSONObject f) {
        return pick(f, "foodId", "foodName", "foodUnit", "grade", "heat", "metering");
    }

    /** 每天一条的记录（体重、步数、饮水）：有就改，没有就加 */
    static void daily(String mmId, String type, String date, String value) {
        JSONObject rec = null;
        for (JSONObject x : where("records", x -> eq(x, "mmId", mmId) && eq(x, "type", type) && eq(x, "valueTime", date))) rec = x;
        if (rec == null) add("records", "dataId", o("mmId", mmId, "type", type, "valueTime", date, "value", value, "addTime", now()));
        else put(put(rec, "value", value), "addTime", now());
    }
}
