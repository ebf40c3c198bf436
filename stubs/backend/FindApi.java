// Part of the stand-in for the app's backend server (see Backend): FindController's endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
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
                    "hiitList", map(all("camps"), c -> pick(c, "hiitId", "imageHiit", "mainTitle", "subTitle")),
                    "dynamicList", map(page(posts, r.i("pageNum", 1), r.i("pageSize", 20)), p -> post(p, viewer)));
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
        on("new/allAchieve/achieveGoodActionList.htm", r -> {
            List<JSONObject> ls = likes("achieve", achieve(r.s("achieveId")).optString("achieveId"));
            ls.sort(NEWEST);
            int size = r.i("pageSize", 20);
            return o("total", pages(ls.size(), size), "data", map(page(ls, r.i("pageNum", 1), size),
                    x -> who(x.optString("mmId")).put("formatTime", ago(x.optString("addTime"))).put("addTime", x.optString("addTime"))));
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

    static void remove(String kind, Predicate<JSONObject> f) {
        put(db, kind, new JSONArray(where(kind, f.negate())));
    }
}
