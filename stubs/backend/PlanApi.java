// Part of the stand-in for the app's backend server (see Backend): TrainingPlanController's endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import static backend.Backend.*;

final class PlanApi {

    static void register() {
        on("new//plan/myPlanList220.htm", r -> {
            String mmId = r.me().optString("mmId");
            JSONArray list = new JSONArray();
            boolean diy = false;
            for (JSONObject mine : where("myPlans", x -> eq(x, "mmId", mmId))) {
                JSONObject plan = find("plans", "id", mine.optString("planListId"));
                list.put(myPlan(plan, mine));
                diy |= eq(plan, "planTrainFlag", "5");
            }
            // fastActionNum：正在练计划的人数
            return o("fastActionNum", distinct(all("myPlans"), "mmId").size(), "planTrainFlag", diy ? "5" : "0", "list", list);
        });
        on("new/plan/completeUseEnergy.htm", r -> {
            JSONObject me = r.me();
            int time = sum(trainings(me.optString("mmId")), "time"), grade = grade(time);
            // 达到新等级时只报一次：isComplete 是等级，否则 "-1"
            boolean fresh = grade > me.optInt("gradeShown", -1);
            if (fresh) put(me, "gradeShown", grade);
            long reached = all("members").stream()
                    .filter(x -> sum(trainings(x.optString("mmId")), "time") >= UserApi.GRADES[Math.max(grade, 0)]).count();
            return o("time", time, "isComplete", fresh ? grade : -1, "netName", me.optString("netName"),
                    "memberNum", reached, "memberLogo", me.optString("memberLogo"));
        });
    }

    /** 累计分钟对应的等级 0..6，不到最低一级为 -1 */
    static int grade(int minutes) {
        int g = -1;
        while (g + 1 < UserApi.GRADES.length && minutes >= UserApi.GRADES[g + 1]) g++;
        return g;
    }

    /** 会员加入的一个计划，带当前一节和完成情况 */
    static JSONObject myPlan(JSONObject plan, JSONObject mine) {
        String mmId = mine.optString("mmId"), id = plan.optString("id");
        JSONArray days = plan.optJSONArray("days");
        int n = Math.min(Math.max(mine.optInt("dayNum", 1), 1), days.length());
        JSONObject day = days.optJSONObject(n - 1);
        List<JSONObject> done = where("posts", x -> eq(x, "mmId", mmId) && eq(x, "planListId", id) && eq(x, "okState", "1"));
        List<JSONObject> now = done.stream().filter(x -> eq(x, "planDayId", day.optString("id"))).collect(Collectors.toList());
        JSONObject v = pick(plan, "planListName", "hardLevel", "qixieName", "dailyLong", "placeName", "mainImage", "detailImage",
                "imageCList", "imageCLoad", "remark", "planTrainFlag", "sportTarge", "sportPower");
        put(v, "id", id);
        put(v, "planListId", id);
        put(v, "dayLong", days.length());
        put(v, "userDaynum", distinct(done, "planDayId").size());
        put(v, "dayNum", n);
        put(v, "nowUse", n);
        put(v, "planDayId", day.optString("id"));
        put(v, "defaultShowStr", day.optString("defaultShowStr"));
        put(v, "dayLongMinute", day.optString("dayLongMinute"));
        put(v, "dayUseEnergy", day.optString("dayUseEnergy"));
        put(v, "dayActionNum", day.optJSONArray("actions").length());
        put(v, "dayAchieveLongMinute", sum(now, "time"));
        put(v, "dayAchieveUseEnergy", sum(now, "useEnergy"));
        put(v, "dayAchieveActionNum", sum(now, "actionNum"));
        put(v, "allUseEnergy", sum(done, "useEnergy"));
        put(v, "allDayTime", sum(done, "time"));
        put(v, "addMemberNum", where("myPlans", x -> eq(x, "planListId", id)).size());
        put(v, "addMemberFlag", "1");
        put(v, "planTypeFlag", "1");
        return put(v, "state", "0");
    }
}
