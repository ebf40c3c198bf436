// Part of the stand-in for the app's backend server (see Backend): FindController's endpoints.
package backend;

import org.json.JSONObject;

import java.util.List;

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
                    "dynamicList", map(page(posts, r.i("pageNum", 1), r.i("pageSize", 20)), p -> post(p, viewer)),
                    "total", pages(posts.size(), r.i("pageSize", 20)));
        });
        // 赞过一条动态的人，新的在前
        on("new/allAchieve/achieveGoodActionList.htm", r -> ExerciseApi.likers(r, "achieve", r.s("achieveId")));
    }
}
