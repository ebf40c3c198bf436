// Part of the stand-in for the app's backend server (see Backend): FindController's endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.function.Predicate;

import static backend.Backend.*;

final class FindApi {

    static void register() {
        on("new/found/foundIndex.htm", r -> {
            JSONObject viewer = r.member();
            // 发现页的动态：有文字或图片的，新的在前
            List<JSONObject> posts = where("posts", x -> !x.optString("content").isEmpty() || !x.optString("imageUrl").isEmpty());
            posts.sort(NEWEST);
            return o("adversList", ads("find"),
                    // 发现页放前两个减脂营（一行两个），其余在减脂营列表里
                    "hiitList", map(page(all("camps"), 1, 2), c -> pick(c, "hiitId", "imageHiit", "mainTitle", "subTitle")),
                    "dynamicList", map(page(posts, r.i("pageNum", 1), r.i("pageSize", 20)), p -> post(p, viewer)),
                    "total", pages(posts.size(), r.i("pageSize", 20)));
        });
        // 一条动态的详情：点赞的人、评论分页（新的在前）
        on("new/allAchieve/achieveDetail.htm", r -> {
            JSONObject viewer = r.member(), p = achieve(r.s("achieveId"));
            List<JSONObject> cs = comments("achieve", p.optString("achieveId"));
            cs.sort(NEWEST);
            int size = r.i("pageSize", 20);
            JSONArray logos = map(likes("achieve", p.optString("achieveId")), x -> pick(who(x.optString("mmId")), "mmId", "memberLogo"));
            return post(p, viewer).put("formatTime", ago(p.optString("addTime"))).put("isAuthor", mine(p, viewer))
                    .put("goodMemberLogo", logos).put("total", pages(cs.size(), size)).put("totalRow", cs.size())
                    .put("data", map(page(cs, r.i("pageNum", 1), size), c -> comment(c, viewer)));
        });
        // 赞或取消赞一条动态：actionType 1 赞，其他取消
        on("new/achieve/achieveGoodAction.htm", r -> like("achieve", achieve(r.s("achieveId")).optString("achieveId"), r));
        on("new/achieveComment/achieveGoodAction.htm", r -> like("comment", comment(r.s("commentId")).optString("commentId"), r));
        // 评论一条动态，或回复其中一条评论（returnId、returnMemberId）
        on("new/achieve/addComment.htm", r -> {
            JSONObject me = r.me(), p = achieve(r.s("achieveId"));
            if (r.s("comment").trim().isEmpty()) throw new Refused("评论内容不能为空");
            if (!r.s("returnId").isEmpty()) comment(r.s("returnId"));
            add("comments", "commentId", o("kind", "achieve", "targetId", p.optString("achieveId"), "mmId", me.optString("mmId"),
                    "comment", r.s("comment"), "imageUrl", "", "returnMemberId", r.s("returnMemberId"), "returnId", r.s("returnId"), "addTime", now()));
            return null;
        });
        // 一条动态的评论和回复（10044），旧的在前
        on("new/achieve/achieveCommentList.htm", r -> {
            JSONObject p = achieve(r.s("achieveId"));
            List<JSONObject> cs = comments("achieve", p.optString("achieveId"));
            cs.sort(NEWEST.reversed());
            int size = r.i("pageSize", 20);
            return o("total", pages(cs.size(), size), "achieveNetName", who(p.optString("mmId")).optString("netName"), "data",
                    map(page(cs, r.i("pageNum", 1), size), c -> pick(who(c.optString("mmId")), "mmId", "netName", "memberLogo", "sex")
                            .put("comment", c.optString("comment")).put("returnId", c.optString("returnId")).put("addTime", c.optString("addTime"))
                            .put("formatTime", ago(c.optString("addTime"))).put("formartTime", ago(c.optString("addTime")))
                            .put("commentType", c.optString("returnId").isEmpty() ? "1" : "2")));
        });
        on("new/achieveComment/deleteAchieveComment.htm", r -> {
            JSONObject c = comment(r.s("commentId"));
            if (!"1".equals(mine(c, r.me()))) throw new Refused("只能删除自己的评论");
            remove("comments", x -> x == c);
            remove("likes", x -> eq(x, "kind", "comment") && eq(x, "targetId", c.optString("commentId")));
            return null;
        });
        on("new/achieve/deleteAchieve.htm", r -> {
            JSONObject p = achieve(r.s("achieveId"));
            if (!"1".equals(mine(p, r.me()))) throw new Refused("只能删除自己的动态");
            String id = p.optString("achieveId");
            remove("posts", x -> x == p);
            remove("comments", x -> eq(x, "kind", "achieve") && eq(x, "targetId", id));
            remove("likes", x -> eq(x, "kind", "achieve") && eq(x, "targetId", id));
            return null;
        });
        // 举报（动态、话题、减脂营）：记下来，没有读它的接口
        on("new/report/reportContent.htm", r -> {
            if (r.s("reportContent").isEmpty()) throw new Refused("请选择举报原因");
            array("reports").put(o("mmId", r.me().optString("mmId"), "reportId", r.s("reportId"), "reportType", r.s("reportType"),
                    "reportContent", r.s("reportContent"), "addTime", now()));
            return null;
        });
        // 赞过一条动态的人，新的在前
        on("new/allAchieve/achieveGoodActionList.htm", r -> ExerciseApi.likers(r, "achieve", r.s("achieveId")));
        // 一个话题下的动态，新的在前
        on("new/allAchieve/allAchieveList.htm", r -> {
            JSONObject viewer = r.member();
            List<JSONObject> ps = where("posts", x -> has(x.optJSONArray("themes"), r.s("themeId")));
            ps.sort(NEWEST);
            int size = r.i("pageSize", 20);
            return o("total", pages(ps.size(), size), "totalRow", ps.size(), "data",
                    map(page(ps, r.i("pageNum", 1), size), p -> post(p, viewer).put("isAuthor", mine(p, viewer))));
        });
        // 话题列表，新的在前；页码在 "total" 里
        on("new/theme/themePageList.htm", r -> {
            List<JSONObject> ts = all("topics");
            ts.sort(NEWEST);
            return o("total", pages(ts.size(), 20), "data", map(page(ts, r.i("total", 1), 20),
                    t -> o("themeId", t.optString("themeId"), "themeTitle", t.optString("themeTitle"), "add_time", t.optString("addTime"))));
        });
        on("new/theme/themeAdd.htm", r -> {
            JSONObject me = r.me();
            String title = r.s("themeTitle").trim();
            if (title.isEmpty()) throw new Refused("话题不能为空");
            if (title.length() > 10) throw new Refused("话题最多10个字");
            if (find("topics", "themeTitle", title) != null) throw new Refused("该话题已存在");
            return add("topics", "themeId", o("themeTitle", title, "mmId", me.optString("mmId"), "addTime", now())).toString();
        });
        // 发布动态（10072）：文字、图片、话题和 @ 的人（themes：[{"themeId"},{"mmId"}]，正文里的 #已有话题# 也算）；
        // 带 achieveId 时（10043）给已有的训练动态配上文字和图片
        on("new/achieve/updateAchieveContent170.htm", r -> {
            JSONObject me = r.me();
            if (!r.s("achieveId").isEmpty()) {
                JSONObject p = achieve(r.s("achieveId"));
                if (!"1".equals(mine(p, me))) throw new Refused("只能修改自己的动态");
                put(p, "content", r.s("content"));
                if (!r.s("file").isEmpty()) put(p, "imageUrl", r.s("file"));
                return null;
            }
            if (r.s("content").trim().isEmpty()) throw new Refused("内容不能为空");
            String type = r.s("largeType");
            if ("4".equals(type) && !joined(r.s("planListId"), me)) throw new Refused("请先加入减脂营");
            JSONArray themes = new JSONArray(), to = new JSONArray(), tags = new JSONArray(r.s("themes").isEmpty() ? "[]" : r.s("themes"));
            for (int i = 0; i < tags.length(); i++) {
                JSONObject t = tags.getJSONObject(i);
                if (t.has("themeId") && !has(themes, t.getString("themeId"))) themes.put(t.getString("themeId"));
                if (t.has("mmId") && !has(to, t.getString("mmId"))) to.put(t.getString("mmId"));
            }
            for (JSONObject t : all("topics")) {
                if (r.s("content").contains("#" + t.optString("themeTitle") + "#") && !has(themes, t.optString("themeId"))) themes.put(t.optString("themeId"));
            }
            JSONObject p = o("mmId", me.optString("mmId"), "largeType", type, "planListId", r.s("planListId"), "planDayId", r.s("planDayId"),
                    "exeId", r.s("exeId"), "content", r.s("content"), "imageUrl", r.s("file"), "addTime", now());
            return add("posts", "achieveId", p.put("themes", themes).put("toMembers", to)).optString("achieveId");
        });
        // @ 时可选的人：减脂营里的其他成员，searchKey 按昵称找
        on("new/hiitMember/hiitMemberPageList.htm", r -> {
            String me = r.me().optString("mmId");
            List<JSONObject> ms = where("members", m -> !eq(m, "mmId", me) && joined(r.s("hiitId"), m) && m.optString("netName").contains(r.s("searchKey")));
            return o("total", pages(ms.size(), 20), "totalRow", ms.size(), "data",
                    map(page(ms, r.i("pageNum", 1), 20), m -> pick(m, "mmId", "netName", "memberLogo", "sex").put("hiitRole", role(r.s("hiitId"), m))));
        });
        // ---------------------------------------------------------------- 减脂营：打卡即发一条 largeType 4、planListId 为营号的动态
        on("new/hiit/hiitPageList.htm", r -> {
            List<JSONObject> cs = all("camps");
            return o("total", pages(cs.size(), 20), "data", map(page(cs, r.i("pageNum", 1), 20), c -> camp(c, r.member())));
        });
        // 营的详情和营里的动态：orderType 1 最新，2 精选（有人赞的，赞多的在前）
        on("new/hiit/hiitDetail.htm", r -> {
            JSONObject c = camp(r.s("hiitId")), viewer = r.member();
            List<JSONObject> ps = checkIns(c, null);
            ps.sort(NEWEST);
            if ("2".equals(r.s("orderType"))) {
                ps.removeIf(p -> likes("achieve", p.optString("achieveId")).isEmpty());
                ps.sort(Comparator.comparing((JSONObject p) -> likes("achieve", p.optString("achieveId")).size()).reversed());
            }
            int size = r.i("pageSize", 20);
            return camp(c, viewer).put("total", pages(ps.size(), size)).put("totalRow", ps.size()).put("data", map(page(ps, r.i("pageNum", 1), size),
                    p -> post(p, viewer).put("isAuthor", mine(p, viewer)).put("topOne", "0")
                            .put("goodSelect", likes("achieve", p.optString("achieveId")).isEmpty() ? "2" : "1")));
        });
        on("new/hiit/addHiit.htm", r -> {
            JSONObject c = camp(r.s("hiitId")), me = r.me();
            if (joined(c.optString("hiitId"), me)) throw new Refused("你已经加入了这个减脂营");
            if ("1".equals(state(c))) throw new Refused("减脂营已结束");
            if (c.optJSONArray("members").length() >= c.optInt("limitMemberNum")) throw new Refused("减脂营人数已满");
            c.optJSONArray("members").put(o("mmId", me.optString("mmId"), "hiitRole", "0", "addTime", now()));
            return null;
        });
        // action 2 自己退出，3 管理员开除 mmId
        on("new/hiit/outHiit.htm", r -> {
            JSONObject c = camp(r.s("hiitId")), me = r.me();
            String who = "3".equals(r.s("action")) ? r.s("mmId") : me.optString("mmId");
            if (!joined(c.optString("hiitId"), find("members", "mmId", who))) throw new Refused("不是这个减脂营的成员");
            if ("3".equals(r.s("action")) && (!"4".equals(role(c.optString("hiitId"), me)) || who.equals(me.optString("mmId")))) {
                throw new Refused("只有管理员可以开除成员");
            }
            JSONArray left = new JSONArray();
            for (int i = 0; i < c.optJSONArray("members").length(); i++) {
                if (!eq(c.optJSONArray("members").optJSONObject(i), "mmId", who)) left.put(c.optJSONArray("members").optJSONObject(i));
            }
            c.put("members", left);
            return null;
        });
        on("new/hiit/hiitTaskDetail.htm", r -> camp(camp(r.s("hiitId")), r.member()));
        // 打卡日历：营里每天（到今天为止）我打没打卡；某天（默认今天或最后一天）打卡的人
        on("new/hiitMember/clockedDateList.htm", r -> {
            JSONObject c = camp(r.s("hiitId")), viewer = r.member();
            String last = today().compareTo(c.optString("endTime")) < 0 ? today() : c.optString("endTime");
            String day = r.s("dateTime").isEmpty() ? last : r.s("dateTime");
            JSONArray days = new JSONArray();
            for (LocalDate d = LocalDate.parse(c.optString("startTime")), end = LocalDate.parse(last); !d.isAfter(end); d = d.plusDays(1)) {
                String date = d.toString();
                boolean mine = viewer != null && !checkIns(c, date).stream().noneMatch(p -> eq(p, "mmId", viewer.optString("mmId")));
                days.put(o("formartDate", date, "clockedState", mine ? "1" : "0"));
            }
            List<JSONObject> ps = checkIns(c, day);
            ps.sort(NEWEST.reversed());
            List<JSONObject> who = new ArrayList<>(ps.stream().collect(Collectors.toMap(p -> p.optString("mmId"), p -> p, (a, b) -> a, LinkedHashMap::new)).values());
            return o("total", pages(who.size(), 20), "addMemberNum", c.optJSONArray("members").length(), "clockedMemberNum", who.size(),
                    "dateTime", day, "dateList", days, "data", map(page(who, r.i("pageNum", 1), 20),
                            p -> pick(who(p.optString("mmId")), "mmId", "memberLogo", "netName").put("formarTime", p.optString("addTime").substring(11, 16))));
        });
        // 打卡排行：打卡次数多的在前
        on("new/hiitMember/clockedReport.htm", r -> {
            JSONObject c = camp(r.s("hiitId"));
            List<JSONObject> ms = members(c);
            ms.sort(Comparator.comparing((JSONObject m) -> checkIns(c, null).stream().filter(p -> eq(p, "mmId", m.optString("mmId"))).count()).reversed());
            return o("total", pages(ms.size(), 20), "data", map(page(ms, r.i("pageNum", 1), 20), m -> pick(m, "mmId", "netName", "memberLogo", "hiitRole", "formarTime")
                    .put("clockedAllCount", String.valueOf(checkIns(c, null).stream().filter(p -> eq(p, "mmId", m.optString("mmId"))).count()))));
        });
        // 成员和角色：管理员在前
        on("new/hiit/hiitDetailManagerMember.htm", r -> {
            JSONObject c = camp(r.s("hiitId"));
            List<JSONObject> ms = members(c);
            ms.sort(Comparator.comparing((JSONObject m) -> !"4".equals(m.optString("hiitRole"))));
            return camp(c, r.member()).put("total", pages(ms.size(), 20)).put("totalRow", ms.size())
                    .put("data", map(page(ms, r.i("pageNum", 1), 20), m -> m));
        });
    }

    static JSONObject achieve(String achieveId) {
        JSONObject p = find("posts", "achieveId", achieveId);
        if (p == null) throw new Refused("动态不存在或已删除");
        return p;
    }

    static JSONObject comment(String commentId) {
        JSONObject c = find("comments", "commentId", commentId);
        if (c == null) throw new Refused("评论不存在或已删除");
        return c;
    }

    /** x 是不是 viewer 发的："1" 或 "0" */
    static String mine(JSONObject x, JSONObject viewer) {
        return viewer != null && eq(x, "mmId", viewer.optString("mmId")) ? "1" : "0";
    }

    /** 详情里的一条评论：returnId 是它自己的编号；回复的带上被回复的人和那条评论 */
    static JSONObject comment(JSONObject c, JSONObject viewer) throws Exception {
        JSONObject to = find("comments", "commentId", c.optString("returnId"));
        String id = c.optString("commentId");
        return pick(who(c.optString("mmId")), "mmId", "memberLogo", "netName").put("returnId", id)
                .put("formartTime", ago(c.optString("addTime"))).put("comment", c.optString("comment"))
                .put("goodNum", String.valueOf(likes("comment", id).size())).put("goodFlag", liked("comment", id, viewer) ? "1" : "0")
                .put("returnNetName", c.optString("returnId").isEmpty() ? "" : who(c.optString("returnMemberId")).optString("netName"))
                .put("returnTitle", to == null ? "" : to.optString("comment")).put("isAuthor", mine(c, viewer))
                .put("commentType", c.optString("returnId").isEmpty() ? "1" : "2");
    }

    /** 赞（actionType "1"）或取消赞，一人一次 */
    static Object like(String kind, String id, Backend.Req r) {
        String mmId = r.me().optString("mmId");
        remove("likes", x -> eq(x, "kind", kind) && eq(x, "targetId", id) && eq(x, "mmId", mmId));
        if ("1".equals(r.s("actionType"))) array("likes").put(o("kind", kind, "targetId", id, "mmId", mmId, "addTime", now()));
        return null;
    }

    static boolean has(JSONArray a, String v) {
        for (int i = 0; a != null && i < a.length(); i++) if (a.optString(i).equals(v)) return true;
        return false;
    }

    /** 营的状态："0" 未开始、"1" 已结束、"2" 进行中 */
    static String state(JSONObject c) {
        return today().compareTo(c.optString("startTime")) < 0 ? "0" : today().compareTo(c.optString("endTime")) > 0 ? "1" : "2";
    }

    /** 营的打卡动态，date 不为 null 时只要那天的 */
    static List<JSONObject> checkIns(JSONObject c, String date) {
        return where("posts", p -> eq(p, "largeType", "4") && eq(p, "planListId", c.optString("hiitId")) && (date == null || p.optString("addTime").startsWith(date)));
    }

    /** 营的成员：公开信息、角色和加入时间 */
    static List<JSONObject> members(JSONObject c) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < c.optJSONArray("members").length(); i++) {
            JSONObject m = c.optJSONArray("members").optJSONObject(i);
            l.add(put(put(who(m.optString("mmId")), "hiitRole", m.optString("hiitRole")), "formarTime", m.optString("addTime", "").replaceFirst(" .*", "")));
        }
        return l;
    }

    /** 营在 viewer 眼里的样子：人数、状态、是否加入、角色、今天打没打卡、今天打卡的人 */
    static JSONObject camp(JSONObject c, JSONObject viewer) throws Exception {
        String id = c.optString("hiitId"), me = viewer == null ? "" : viewer.optString("mmId");
        List<JSONObject> todays = checkIns(c, today());
        Set<String> who = distinct(todays, "mmId");
        JSONArray logos = new JSONArray();
        for (String mmId : who) logos.put(pick(who(mmId), "mmId", "memberLogo"));
        JSONObject admin = members(c).stream().filter(m -> "4".equals(m.optString("hiitRole"))).findFirst().orElse(null);
        return pick(c, "hiitId", "imageHiit", "mainTitle", "subTitle", "imageBackGroud", "description", "hiitRule", "limitMemberNum")
                .put("addMemberNum", String.valueOf(c.optJSONArray("members").length())).put("formartStartTime", c.optString("startTime"))
                .put("formartEndTime", c.optString("endTime")).put("hiitState", state(c)).put("addFlag", joined(id, viewer) ? "1" : "0")
                .put("hiitRole", role(id, viewer)).put("clockedState", who.contains(me) ? "1" : "0")
                .put("dayLockedMemberNum", String.valueOf(who.size())).put("dayLockedMemberLogo", logos)
                .put("allClockedNum", String.valueOf(checkIns(c, null).stream().filter(p -> eq(p, "mmId", me)).count()))
                .put("managerId", admin == null ? "" : admin.optString("mmId"));
    }

    static JSONObject camp(String hiitId) {
        JSONObject c = find("camps", "hiitId", hiitId);
        if (c == null) throw new Refused("减脂营不存在");
        return c;
    }

    /** 会员在营里的角色："1" 成员、"2" 管理员，不在营里为 "" */
    static String role(String hiitId, JSONObject m) {
        JSONArray ms = camp(hiitId).optJSONArray("members");
        for (int i = 0; m != null && i < ms.length(); i++) {
            if (eq(ms.optJSONObject(i), "mmId", m.optString("mmId"))) return ms.optJSONObject(i).optString("hiitRole");
        }
        return "";
    }

    static boolean joined(String hiitId, JSONObject m) {
        return !role(hiitId, m).isEmpty();
    }

    static void remove(String kind, Predicate<JSONObject> f) {
        put(db, kind, new JSONArray(where(kind, f.negate())));
    }
}
