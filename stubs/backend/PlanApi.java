// Part of the stand-in for the app's backend server (see Backend): TrainingPlanController's endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Set;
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
        // 练完一节：记一条训练动态（okState "1" 为完成），回答它的 achieveId
        on("new/achieve/addAchieve170.htm", r -> {
            JSONObject me = r.me(), plan = plan(r.s("planListId")), day = day(plan, r.s("planDayId"));
            JSONObject post = add("posts", "achieveId", o("mmId", me.optString("mmId"), "largeType", "1", "planListId", plan.optString("id"),
                    "planDayId", day.optString("id"), "dayNum", day.optString("dayNum"), "time", r.i("time", 0), "useEnergy", r.i("useEnergy", 0),
                    "actionNum", r.i("actionNum", 0), "beat", r.i("beat", 0), "state", r.s("state"), "okState", r.s("okState"),
                    "content", "", "imageUrl", "", "addTime", now()));
            post.put("themes", new JSONArray()).put("toMembers", new JSONArray());
            return o("achieveId", post.optString("achieveId"));
        });
        // 快速训练（70 习惯、71 减重、72 塑形、73 挑战）：某个计划的一节
        on("new/plan/fastPlanDayAction.htm", r -> {
            JSONObject fast = find("fastTrains", "tagId", r.s("tagId"));
            if (fast == null) throw new Refused("没有这种快速训练");
            JSONObject plan = plan(fast.optString("planListId")), day = day(plan, fast.optString("planDayId"));
            return put(pick(day, "dayLongMinute", "dayUseEnergy"), "planName", day.optString("dayTitle"))
                    .put("detailImage", plan.optString("detailImage")).put("imageCLoad", plan.optString("imageCLoad"))
                    .put("planListId", plan.optString("id")).put("planDaysId", day.optString("id"))
                    .put("dayActionNum", String.valueOf(day.optJSONArray("actions").length())).put("planDayActionList", actions(plan, day));
        });
        // 我的训练记录：type 4 全部、1 今天、2 本周、3 本月；新的在前，按天分组，每页 pageSize 条
        on("new/achieve/achieveList170.htm", r -> {
            JSONObject me = r.me();
            List<JSONObject> done = trainings(me.optString("mmId")).stream().filter(x -> within(x.optString("addTime"), r.s("type")))
                    .sorted(NEWEST).collect(Collectors.toList());
            int size = r.i("pageSize", 20);
            Map<String, JSONArray> days = new LinkedHashMap<>();
            for (JSONObject x : page(done, r.i("pageNum", 1), size)) {
                JSONObject plan = find("plans", "id", x.optString("planListId"));
                JSONObject v = pick(x, "achieveId", "actionNum", "okState", "state", "time", "useEnergy", "dayNum");
                put(v, "num", x.optString("dayNum"));
                put(v, "type", x.optString("largeType"));
                put(v, "planListName", plan != null ? plan.optString("planListName")
                        : find("albums", "id", x.optString("exeId")) == null ? "" : find("albums", "id", x.optString("exeId")).optString("courseName"));
                put(v, "addTime", x.optString("addTime").substring(11, 16));
                put(v, "add_time", ms(x.optString("addTime")));
                days.computeIfAbsent(recordDay(x.optString("addTime")), k -> new JSONArray()).put(v);
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, JSONArray> d : days.entrySet()) data.put(o("recordDate", d.getKey(), "recordList", d.getValue()));
            return o("total", pages(done.size(), size), "allPlanTimes", done.stream().filter(x -> eq(x, "okState", "1")).count(),
                    "allGoOnTimes", distinct(done.stream().map(x -> o("d", x.optString("addTime").substring(0, 10))).collect(Collectors.toList()), "d").size(),
                    "allUseTimeLong", sum(done, "time"), "allUseEnergy", sum(done, "useEnergy"), "data", data);
        });
        // 计划分类：广告、难度、分类（每页 20 个分类）
        on("new/plan/tagsList220.htm", r -> {
            List<JSONObject> tags = all("planTags");
            return o("adversList", map(where("ads", x -> eq(x, "place", "plan")), x -> pick(x, "adHref", "adType", "adContent",
                    "adPicture", "adTitle", "orderNum", "largeType", "planListId", "achieveId", "planDayId")),
                    "hardLevelTags", map(all("hardLevels"), x -> pick(x, "tagName", "selfNo")),
                    "planListTags", map(page(tags, r.i("pageNum", 1), 20), x -> put(pick(x, "images", "tag2Name", "tagId", "tagName"),
                            "tagNum", catalog(x.optString("tagId"), "").size())));
        });
        // 按分类和难度的计划列表，每页 10 个；planTypeFlag "1" 是我已加入的
        on("new/plan/planList230.htm", r -> {
            JSONObject me = r.member();
            List<JSONObject> rows = catalog(r.s("planTagId"), r.s("hardLevel"));
            return o("total", pages(rows.size(), 10), "data", map(page(rows, r.i("pageNum", 1), 10), x -> {
                JSONObject mine = me == null ? null : mine(me, x.optString("id"));
                return mine == null ? put(put(myPlan(x, o("dayNum", "1")), "planTypeFlag", "0"), "addMemberFlag", "0") : myPlan(x, mine);
            }));
        });
        on("new/plan/planListAdd.htm", r -> {
            JSONObject me = r.me(), plan = plan(r.s("planListId"));
            if (mine(me, plan.optString("id")) != null) throw new Refused("你已经加入了这个计划");
            if (eq(plan, "planTrainFlag", "5")) put(plan, "startDate", today());
            array("myPlans").put(o("mmId", me.optString("mmId"), "planListId", plan.optString("id"), "dayNum", "1", "addTime", now()));
            r.message = "加入成功";
            return null;
        });
        on("new/plan/planListDelete.htm", r -> {
            JSONObject mine = mine(r.me(), r.s("planListId"));
            if (mine == null) throw new Refused("你没有加入这个计划");
            JSONArray left = new JSONArray();
            for (JSONObject x : all("myPlans")) if (x != mine) left.put(x);
            db.put("myPlans", left);
            r.message = "删除成功";
            return null;
        });
        // 设为当前的一节
        on("new/plan/updateNowUseDay.htm", r -> {
            JSONObject mine = mine(r.me(), r.s("planListId"));
            if (mine == null) throw new Refused("你没有加入这个计划");
            put(mine, "dayNum", day(plan(r.s("planListId")), r.s("planDayId")).optString("dayNum"));
            return null;
        });
        // 计划的全部节（当前一节带动作），10027 带上计划的头部
        on("new/plan/planDaysList230.htm", r -> days(plan(r.s("planListId")), r.member(), false));
        on("new/plan/planDayActionsList230.htm", r -> {
            JSONObject plan = plan(r.s("planListId")), me = r.member();
            JSONObject v = myPlan(plan, me == null || mine(me, plan.optString("id")) == null ? o("dayNum", "1") : mine(me, plan.optString("id")));
            put(v, "totalDay", plan.optJSONArray("days").length());
            return v.put("playDayList", days(plan, me, true));
        });
        on("new/plan/planDayDetail230.htm", r -> {
            JSONObject plan = plan(r.s("planListId"));
            return planDay(plan, day(plan, r.s("planDayId")), r.member(), true);
        });
        on("new/plan/planDay240.htm", r -> dayDetail(r, r.s("planListId"), r.s("planDayId")));
        on("new/diyPlan/dayDetail.htm", r -> dayDetail(r, r.s("planListId"), r.s("planDayId")));
        // 一节的动作，供下载
        on("new/plan/planListDowload.htm", r -> {
            JSONObject plan = plan(r.s("planListId"));
            return actions(plan, day(plan, r.s("planDaysId")));
        });
        // 定制计划：目的定动作，强度定每周练几天；生成后预览，加入（10022）后从当天开始
        on("new/diyPlan/days.htm", r -> {
            JSONObject me = r.me();
            if (r.s("sportTarge").isEmpty() || r.s("sportPower").isEmpty()) throw new Refused("请选择运动目的和运动强度");
            String[] powers = {"低强度", "中强度", "高强度"};
            int power = Math.max(0, java.util.Arrays.asList(powers).indexOf(r.s("sportPower"))), trainDays = 4 + power;
            List<JSONObject> pool = new java.util.ArrayList<>();
            for (JSONObject p : catalog("", "")) {
                JSONArray days = p.optJSONArray("days");
                for (int i = 0; i < days.length(); i++) {
                    JSONArray a = days.optJSONObject(i).optJSONArray("actions");
                    for (int j = 0; j < a.length(); j++) if (a.optJSONObject(j).optInt("hardLevel") <= power + 1) pool.add(a.optJSONObject(j));
                }
            }
            JSONObject plan = add("plans", "id", o("planListName", r.s("sportTarge") + "定制计划", "planTrainFlag", "5", "mmId",
                    me.optString("mmId"), "sportTarge", r.s("sportTarge"), "sportPower", r.s("sportPower"), "hardLevel", power + 1,
                    "qixieName", "无", "placeName", "全身", "dailyLong", 10 + 5 * power, "startDate", today(),
                    "imageCList", base + "media/diy_list.png", "imageCLoad", base + "media/diy_load.png",
                    "mainImage", base + "media/diy_main.png", "remark", "按你的目的和强度生成的7天计划"));
            JSONArray days = new JSONArray();
            for (int n = 1, done = 0; n <= 7; n++) {
                boolean rest = n * trainDays / 7 == done;
                JSONArray acts = new JSONArray();
                for (int j = 0; !rest && j < 2 + power && !pool.isEmpty(); j++) acts.put(new JSONObject(pool.get((n + j) % pool.size()).toString()).put("orderNum", String.valueOf(j + 1)));
                if (!rest) done++;
                days.put(o("id", plan.optInt("id") * 100 + n, "dayNum", n, "dayName", "第" + n + "天", "dayTitle", rest ? "休息" : "燃脂训练",
                        "defaultShowStr", rest ? "1" : "0", "dayLongMinute", rest ? 0 : 10 + 5 * power,
                        "dayUseEnergy", rest ? 0 : acts.length() * 40, "actions", acts));
            }
            plan.put("days", days);
            return diy(plan, me);
        });
        on("new/diyPlan/showDays.htm", r -> diy(plan(r.s("planListId")), r.me()));
    }

    /** 时间在 type 所说的范围里：1 今天、2 本周（周一起）、3 本月，其他为全部 */
    static boolean within(String time, String type) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(ms(today()));
        if ("2".equals(type)) c.add(java.util.Calendar.DAY_OF_MONTH, -((c.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7));
        if ("3".equals(type)) c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        return !"1".equals(type) && !"2".equals(type) && !"3".equals(type) || ms(time.substring(0, 10)) >= c.getTimeInMillis();
    }

    /** 分类里的计划（不含定制计划）：tagId、hardLevel 为空或 "0" 时不按它筛 */
    static List<JSONObject> catalog(String tagId, String hardLevel) {
        return where("plans", x -> !eq(x, "planTrainFlag", "5") && (tagId.isEmpty() || eq(x, "planTagId", tagId))
                && (hardLevel.isEmpty() || "0".equals(hardLevel) || eq(x, "hardLevel", hardLevel)));
    }

    static JSONObject plan(String id) {
        JSONObject p = find("plans", "id", id);
        if (p == null) throw new Refused("计划不存在");
        return p;
    }

    static JSONObject mine(JSONObject me, String planListId) {
        for (JSONObject x : all("myPlans")) if (eq(x, "mmId", me.optString("mmId")) && eq(x, "planListId", planListId)) return x;
        return null;
    }

    static JSONObject day(JSONObject plan, String dayId) {
        JSONArray days = plan.optJSONArray("days");
        for (int i = 0; i < days.length(); i++) if (eq(days.optJSONObject(i), "id", dayId)) return days.optJSONObject(i);
        throw new Refused("这一节不存在");
    }

    /** 一节的动作（TrainModel）：每个动作是固定的（showUse "1"），标了 showUse "2" 的是同 orderNum 那个动作的替换动作；计划里头一次出现的是新动作（isNew "1"） */
    static JSONArray actions(JSONObject plan, JSONObject day) throws Exception {
        JSONArray a = day.optJSONArray("actions"), out = new JSONArray(), days = plan.optJSONArray("days");
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < days.length() && days.optJSONObject(i) != day; i++) {
            JSONArray earlier = days.optJSONObject(i).optJSONArray("actions");
            for (int j = 0; j < earlier.length(); j++) seen.add(earlier.optJSONObject(j).optString("id"));
        }
        for (int i = 0; i < a.length(); i++) {
            JSONObject v = new JSONObject(a.optJSONObject(i).toString());
            put(v, "isNew", seen.contains(v.optString("id")) ? "0" : "1");
            put(v, "planDaysId", day.optString("id"));
            put(v, "planListId", plan.optString("id"));
            // 本地文件名：地址的最后一段
            put(v, "videoName", v.optString("videoUrl").replaceAll(".*/", ""));
            put(v, "shortVideoName", v.optString("shortVideoUrl").replaceAll(".*/", ""));
            put(v, "actionAudioName", v.optString("actionAudioUrl").replaceAll(".*/", ""));
            out.put(put(v, "showUse", eq(v, "showUse", "2") ? "2" : "1"));
        }
        return out;
    }

    /** 某节的完成记录 */
    static List<JSONObject> done(String dayId) {
        return where("posts", x -> eq(x, "planDayId", dayId) && eq(x, "okState", "1"));
    }

    /** PlanClassModel：一节，withActions 时带动作 */
    static JSONObject planDay(JSONObject plan, JSONObject day, JSONObject me, boolean withActions) throws Exception {
        List<JSONObject> done = done(day.optString("id"));
        JSONObject v = pick(day, "id", "dayNum", "dayName", "dayTitle", "dayLongMinute", "dayUseEnergy", "defaultShowStr");
        put(v, "planListId", plan.optString("id"));
        put(v, "planListName", plan.optString("planListName"));
        put(v, "qixieName", plan.optString("qixieName"));
        put(v, "dayActionNum", day.optJSONArray("actions").length());
        put(v, "dayMemberNum", distinct(done, "mmId").size());
        put(v, "dayMemberLogo", distinct(done, "mmId").stream().map(m -> who(m).optString("memberLogo")).collect(Collectors.joining(",")));
        String mmId = me == null ? "" : me.optString("mmId");
        put(v, "achieveNum", done.stream().filter(x -> eq(x, "mmId", mmId)).count());
        JSONObject mine = me == null ? null : mine(me, plan.optString("id"));
        put(v, "nowUse", mine != null && eq(mine, "dayNum", day.optString("dayNum")) ? "1" : "0");
        return withActions ? v.put("planDayActionList", actions(plan, day)) : v;
    }

    /** 全部节：all 时每节都带动作，否则只有当前一节带 */
    static JSONArray days(JSONObject plan, JSONObject me, boolean all) throws Exception {
        JSONArray days = plan.optJSONArray("days"), out = new JSONArray();
        for (int i = 0; i < days.length(); i++) {
            JSONObject v = planDay(plan, days.optJSONObject(i), me, all);
            out.put(eq(v, "nowUse", "1") ? planDay(plan, days.optJSONObject(i), me, true) : v);
        }
        return out;
    }

    /** DayPlanClassModel：我在计划里的这一节，动作两层嵌套（每组一个 orderNum：动作和它的替换动作） */
    static JSONObject dayDetail(Backend.Req r, String planListId, String dayId) throws Exception {
        JSONObject me = r.me(), plan = plan(planListId), day = day(plan, dayId);
        JSONObject mine = mine(me, planListId);
        JSONObject v = myPlan(plan, mine == null ? o("mmId", me.optString("mmId"), "dayNum", day.optString("dayNum")) : mine);
        JSONObject pd = planDay(plan, day, me, false);
        for (String k : new String[]{"dayNum", "dayName", "dayTitle", "dayLongMinute", "dayUseEnergy", "defaultShowStr", "dayActionNum",
                "dayMemberNum", "dayMemberLogo", "achieveNum"}) put(v, k, pd.optString(k));
        List<JSONObject> now = where("posts", x -> eq(x, "mmId", me.optString("mmId")) && eq(x, "planDayId", dayId) && eq(x, "okState", "1"));
        put(v, "planDaysId", dayId);
        put(v, "planName", plan.optString("planListName"));
        put(v, "totalDay", plan.optJSONArray("days").length());
        put(v, "nowUse", now.isEmpty() ? "0" : "1");
        put(v, "dayAchieveLongMinute", sum(now, "time"));
        put(v, "dayAchieveUseEnergy", sum(now, "useEnergy"));
        put(v, "dayAchieveActionNum", sum(now, "actionNum"));
        put(v, "beat", now.isEmpty() ? 0 : now.get(now.size() - 1).optInt("beat"));
        JSONObject c = calendarDay(plan, day, me);
        for (String k : new String[]{"formartDate", "showDate", "functionTag", "trainStatus"}) put(v, k, c.optString(k));
        JSONArray groups = new JSONArray(), acts = actions(plan, day);
        Map<String, JSONArray> slots = new LinkedHashMap<>();
        for (int i = 0; i < acts.length(); i++) slots.computeIfAbsent(acts.optJSONObject(i).optString("orderNum"), k -> new JSONArray()).put(acts.get(i));
        for (JSONArray slot : slots.values()) groups.put(o("dayActionList", slot));
        return v.put("planDayActionList", groups);
    }

    /** 定制计划日历里的一天：trainStatus 0 待练、1 休息、2 已完成 */
    static JSONObject calendarDay(JSONObject plan, JSONObject day, JSONObject me) {
        long start = ms(plan.optString("startDate", today())) + (day.optLong("dayNum") - 1) * 86400000L;
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(start));
        boolean done = done(day.optString("id")).stream().anyMatch(x -> eq(x, "mmId", me.optString("mmId")));
        JSONObject v = pick(day, "dayLongMinute", "dayName", "dayNum", "defaultShowStr");
        put(v, "planDayId", day.optString("id"));
        put(v, "dayNameTitle", day.optString("dayTitle"));
        put(v, "functionTag", day.optString("dayTitle"));
        put(v, "formartDate", date);
        put(v, "showDate", date.substring(5, 7) + "月" + date.substring(8) + "日");
        return put(v, "trainStatus", eq(day, "defaultShowStr", "1") ? "1" : done ? "2" : "0");
    }

    /** DIYCalendarListModel：定制计划和它的日历 */
    static JSONObject diy(JSONObject plan, JSONObject me) throws Exception {
        JSONArray days = plan.optJSONArray("days"), list = new JSONArray();
        int trainDays = 0, energy = 0;
        for (int i = 0; i < days.length(); i++) {
            list.put(calendarDay(plan, days.optJSONObject(i), me));
            if (!eq(days.optJSONObject(i), "defaultShowStr", "1")) trainDays++;
            energy += days.optJSONObject(i).optInt("dayUseEnergy");
        }
        JSONObject v = pick(plan, "planListName", "sportTarge", "sportPower", "imageCList", "imageCLoad", "remark", "dailyLong");
        put(v, "planListId", plan.optString("id"));
        put(v, "dayLong", days.length());
        put(v, "totalDay", days.length());
        put(v, "actionDayLong", trainDays);
        put(v, "totalUseEnergy", energy);
        put(v, "userDaynum", distinct(where("posts", x -> eq(x, "mmId", me.optString("mmId")) && eq(x, "planListId", plan.optString("id"))
                && eq(x, "okState", "1")), "planDayId").size());
        return v.put("planDayList", list);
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
