// Part of the stand-in for the app's backend server (see Backend): OtherController's endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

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
    }

    /** 每天一条的记录（体重、步数、饮水）：有就改，没有就加 */
    static void daily(String mmId, String type, String date, String value) {
        JSONObject rec = null;
        for (JSONObject x : where("records", x -> eq(x, "mmId", mmId) && eq(x, "type", type) && eq(x, "valueTime", date))) rec = x;
        if (rec == null) add("records", "dataId", o("mmId", mmId, "type", type, "valueTime", date, "value", value, "addTime", now()));
        else put(put(rec, "value", value), "addTime", now());
    }
}
