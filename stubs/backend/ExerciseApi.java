// Part of the stand-in for the app's backend server (see Backend): ExerciseController's endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import static backend.Backend.*;

final class ExerciseApi {

    static void register() {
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
