// Part of the stand-in for the app's backend server (see Backend): ExerciseController's endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;

import static backend.Backend.*;

final class ExerciseApi {

    static void register() {
        on("new/exercise/exerciseListThird.htm", r -> {
            JSONObject viewer = r.member();
            JSONArray out = new JSONArray();
            for (JSONObject a : page(all("albums"), r.i("pageNum", 1), r.i("pageSize", 100))) out.put(album(a, viewer));
            return out;
        });
        // 视频点赞 / 取消（actionType "1" / "-1"）
        on("new/exercise/goodAction.htm", r -> like(r, "exercise", "exerciseId"));
        on("new/exercise/goodPageList.htm", r -> likers(r, "exercise", r.s("exeId")));
        // 专辑的动态：带文字或图片的视频动态（10008 发的评论、10072 发的 largeType 2 动态），新的在前
        on("new/exercise/commentPageList.htm", r -> {
            JSONObject viewer = r.member();
            List<JSONObject> rows = feed(r.s("exeId"));
            rows.sort(NEWEST);
            int size = r.i("pageSize", 10);
            return o("total", pages(rows.size(), size), "data", map(page(rows, r.i("pageNum", 1), size), p -> {
                JSONObject v = post(p, viewer);
                return put(put(put(v, "commentId", p.optString("achieveId")), "comment", p.optString("content")), "commentType", "1");
            }));
        });
        // 给视频发评论（可带一张图）：成为这个专辑的一条视频动态
        on("new/exercise/2/addComment.htm", r -> {
            JSONObject me = r.me();
            if (find("albums", "id", r.s("exeId")) == null) throw new Refused("视频不存在");
            if (r.s("comment").trim().isEmpty() && r.s("file").isEmpty()) throw new Refused("请输入评论内容");
            JSONArray to = new JSONArray();
            if (!r.s("returnMemberId").isEmpty()) to.put(r.s("returnMemberId"));
            add("posts", "achieveId", o("mmId", me.optString("mmId"), "largeType", "2", "exeId", r.s("exeId"), "content", r.s("comment"),
                    "imageUrl", r.s("file"), "themes", new JSONArray(), "toMembers", to, "addTime", now()));
            r.message = "评论成功";
            return null;
        });
        // 评论（视频动态）的赞：actionType 1 赞，2 取消
        on("new/exercise/comGoodAction.htm", r -> like(r, "achieve", "comExeId"));
        // 评论下的回复，旧的在前；returnId 是这条回复自己的 id（App 回复它时原样发回）
        on("new/exercise/comExerciseList.htm", r -> {
            JSONObject p = find("posts", "achieveId", r.s("commentId"));
            if (p == null) throw new Refused("评论不存在");
            List<JSONObject> rows = comments("achieve", r.s("commentId"));
            int size = r.i("pageSize", 20);
            return o("total", pages(rows.size(), size), "achieveNetName", who(p.optString("mmId")).optString("netName"),
                    "data", map(page(rows, r.i("pageNum", 1), size), c -> who(c.optString("mmId")).put("comment", c.optString("comment"))
                            .put("commentType", c.optString("returnId").isEmpty() ? "1" : "2").put("returnId", c.optString("commentId"))
                            .put("addTime", c.optString("addTime")).put("formatTime", ago(c.optString("addTime"))).put("formartTime", ago(c.optString("addTime")))));
        });
        on("new/exercise/addComExercise.htm", r -> {
            JSONObject me = r.me();
            if (find("posts", "achieveId", r.s("commentId")) == null) throw new Refused("评论不存在");
            if (r.s("comment").trim().isEmpty()) throw new Refused("请输入评论内容");
            add("comments", "commentId", o("kind", "achieve", "targetId", r.s("commentId"), "mmId", me.optString("mmId"), "comment", r.s("comment"),
                    "imageUrl", "", "returnMemberId", r.s("returnMemberId"), "returnId", r.s("returnId"), "addTime", now()));
            r.message = "回复成功";
            return null;
        });
        // 播放记录：每人每天每个视频一条，当天再看时更新播放到的时间
        on("new/exercise/savePlayLog.htm", r -> {
            JSONObject me = r.me(), a = find("albums", "id", r.s("exerciseId"));
            if (a == null) throw new Refused("视频不存在");
            JSONObject log = where("playLogs", x -> eq(x, "mmId", me.optString("mmId")) && eq(x, "exeId", r.s("exerciseId"))
                    && x.optString("editTime").startsWith(today())).stream().findFirst()
                    .orElseGet(() -> add("playLogs", "id", o("mmId", me.optString("mmId"), "exeId", r.s("exerciseId"))));
            put(put(log, "time", r.s("time")), "editTime", now());
            return null;
        });
        // 播放记录按天分组，新的在前；分页按记录条数
        on("new/exercise/getPlayLogList.htm", r -> {
            JSONObject me = r.me();
            List<JSONObject> rows = where("playLogs", x -> eq(x, "mmId", me.optString("mmId")));
            rows.sort(Comparator.comparing((JSONObject x) -> x.optString("editTime")).reversed());
            int size = r.i("pageSize", 20);
            JSONArray days = new JSONArray();
            JSONObject day = null;
            for (JSONObject x : page(rows, r.i("pageNum", 1), size)) {
                String d = x.optString("editTime").substring(0, 10);
                if (day == null || !eq(day, "day", d)) days.put(day = o("day", d, "playLogList", new JSONArray()));
                JSONObject a = find("albums", "id", x.optString("exeId"));
                day.getJSONArray("playLogList").put(pick(a, "id", "videoUrlSmall", "videoLong", "videoUrl", "courseName")
                        .put("time", x.optString("time")).put("editTime", x.optString("editTime")).put("memberId", me.optString("mmId")));
            }
            return o("total", pages(rows.size(), size), "data", days);
        });
        on("new/exercise/deletePlayLogList.htm", r -> {
            JSONObject me = r.me();
            JSONArray keep = new JSONArray();
            for (JSONObject x : all("playLogs")) if (!eq(x, "mmId", me.optString("mmId"))) keep.put(x);
            put(db, "playLogs", keep);
            return null;
        });
        // 看完视频：记一条视频训练（time 分钟），算进练过的人数、训练记录
        on("new/exercise/addAchieve170.htm", r -> {
            JSONObject me = r.me();
            if (find("albums", "id", r.s("exeId")) == null) throw new Refused("视频不存在");
            JSONObject p = add("posts", "achieveId", o("mmId", me.optString("mmId"), "largeType", "2", "exeId", r.s("exeId"), "time", r.i("time", 0),
                    "useEnergy", r.s("useEnergy"), "actionNum", "0", "state", r.s("state"), "okState", r.s("okState"), "content", "", "imageUrl", "",
                    "themes", new JSONArray(), "toMembers", new JSONArray(), "addTime", now()));
            return o("achieveId", p.optString("achieveId"));
        });
    }

    /** 赞过的人，新的在前 */
    static JSONObject likers(Req r, String kind, String id) throws Exception {
        List<JSONObject> rows = likes(kind, id);
        rows.sort(NEWEST);
        int size = r.i("pageSize", 20);
        return o("total", pages(rows.size(), size), "data", map(page(rows, r.i("pageNum", 1), size),
                x -> who(x.optString("mmId")).put("addTime", x.optString("addTime")).put("formatTime", ago(x.optString("addTime")))));
    }

    /** 专辑的视频动态：有文字或图片的 */
    static List<JSONObject> feed(String exeId) {
        return where("posts", x -> eq(x, "exeId", exeId) && (!x.optString("content").isEmpty() || !x.optString("imageUrl").isEmpty()));
    }

    /** 赞（actionType "1"）或取消赞，对象 id 在参数 idKey 里 */
    static Object like(Req r, String kind, String idKey) {
        JSONObject me = r.me();
        String id = r.s(idKey);
        if (kind.equals("exercise") ? find("albums", "id", id) == null : find("posts", "achieveId", id) == null) throw new Refused("内容不存在");
        boolean liked = liked(kind, id, me);
        if ("1".equals(r.s("actionType"))) {
            if (liked) throw new Refused("已经赞过了");
            array("likes").put(o("kind", kind, "targetId", id, "mmId", me.optString("mmId"), "addTime", now()));
        } else {
            if (!liked) throw new Refused("还没有赞过");
            JSONArray keep = new JSONArray();
            for (JSONObject x : all("likes")) if (!(eq(x, "kind", kind) && eq(x, "targetId", id) && eq(x, "mmId", me.optString("mmId")))) keep.put(x);
            put(db, "likes", keep);
        }
        return null;
    }

    /** 一个视频专辑，带练过的人数、赞、评论数 */
    static JSONObject album(JSONObject a, JSONObject viewer) throws Exception {
        String id = a.optString("id");
        List<JSONObject> likes = likes("exercise", id);
        JSONObject v = new JSONObject(a.toString());
        put(v, "memberNum", distinct(where("posts", x -> eq(x, "exeId", id)), "mmId").size());
        put(v, "goodNum", likes.size());
        put(v, "goodFlag", liked("exercise", id, viewer) ? "1" : "0");
        put(v, "commentNum", feed(id).size());
        return v.put("goodMemberLogo", map(likes, x -> pick(who(x.optString("mmId")), "memberLogo")));
    }
}
