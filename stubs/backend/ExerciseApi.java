// Part of the stand-in for the app's backend server (see Backend): ExerciseController's endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import static backend.Backend.*;

final class ExerciseApi {

    static void register() {
        // 计划某一节的训练动态，新的在前
        on("new/plan/planDayAchieveList.htm", r -> {
            List<JSONObject> rows = where("posts", x -> eq(x, "planListId", r.s("planListId")) && eq(x, "planDayId", r.s("planDayId")));
            rows.sort(NEWEST);
            int size = r.i("pageSize", 20);
            JSONObject viewer = r.member();
            return o("total", pages(rows.size(), size), "data", map(page(rows, r.i("pageNum", 1), size),
                    x -> put(put(post(x, viewer), "num", x.optString("dayNum")), "id", x.optString("achieveId"))));
        });
        // 消耗排行：type 1 今天、2 本周、3 本月；我的名次，每页 pageSize 人
        on("new/user/topUseList.htm", r -> {
            JSONObject me = r.me();
            List<JSONObject> rank = new java.util.ArrayList<>();
            for (JSONObject m : all("members")) {
                int energy = sum(trainings(m.optString("mmId")).stream().filter(x -> PlanApi.within(x.optString("addTime"), r.s("type")))
                        .collect(java.util.stream.Collectors.toList()), "useEnergy");
                rank.add(put(pick(m, "mmId", "netName", "memberLogo", "sex", "addressName"), "useEnergy", energy));
            }
            rank.sort(java.util.Comparator.comparingInt((JSONObject x) -> -x.optInt("useEnergy")));
            for (int i = 0; i < rank.size(); i++) put(rank.get(i), "topNo", i + 1);
            JSONObject mine = rank.stream().filter(x -> eq(x, "mmId", me.optString("mmId"))).findFirst().get();
            int size = r.i("pageSize", 50);
            return o("total", pages(rank.size(), size), "mmId", me.optString("mmId"), "netName", me.optString("netName"),
                    "memberLogo", me.optString("memberLogo"), "useEnergy", mine.optString("useEnergy"), "topNum", mine.optString("topNo"),
                    "topList", new JSONArray(page(rank, r.i("pageNum", 1), size)));
        });
        // 累计训练时长达到 time 分钟的会员数
        on("new/user/useTimeNum.htm", r -> String.valueOf(all("members").stream()
                .filter(x -> sum(trainings(x.optString("mmId")), "time") >= r.i("time", 0)).count()));
        on("new/exercise/exerciseListThird.htm", r -> {
            JSONObject viewer = r.member();
            JSONArray out = new JSONArray();
            for (JSONObject a : page(all("albums"), r.i("pageNum", 1), r.i("pageSize", 100))) out.put(album(a, viewer));
            return out;
        });
    }

    /** 一个视频专辑，带练过的人数、赞、评论数 */
    static JSONObject album(JSONObject a, JSONObject viewer) throws Exception {
        String id = a.optString("id");
        List<JSONObject> likes = likes("exercise", id);
        JSONObject v = new JSONObject(a.toString());
        put(v, "memberNum", distinct(where("posts", x -> eq(x, "exeId", id)), "mmId").size());
        put(v, "goodNum", likes.size());
        put(v, "goodFlag", liked("exercise", id, viewer) ? "1" : "0");
        put(v, "commentNum", comments("exercise", id).size());
        return v.put("goodMemberLogo", map(likes, x -> pick(who(x.optString("mmId")), "memberLogo")));
    }
}
