// Part of the stand-in for the app's backend server (see Backend): UserController's endpoints.
package backend;

import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static backend.Backend.*;

final class UserApi {

    /** 各达人等级要的累计训练分钟（同 UserInfoModel.mGradeTime） */
    static final int[] GRADES = {30, 60, 120, 240, 480, 1000, 2000};

    static void register() {
        on("others/yancodeTwo.htm", r -> code(r, "验证码已发送"));
        on("others/yuyincode.htm", r -> code(r, "语音验证码已发送，请注意接听来电"));
        on("new/user/doLogin.htm", r -> o("memberKey", login(r, null).optString("memberKey"), "mobileFlag", "1"));
        // 第三方登录：账号没绑过手机号时 mobileFlag "0"，App 转去绑定（10003）
        on("new/user/thirdLogin.htm", r -> {
            if (r.s("uid").isEmpty()) throw new Refused("第三方登录失败，请重试");
            JSONObject t = third(r);
            if (t == null) t = add("thirds", "id", o("thirdType", r.s("thirdType"), "uid", r.s("uid"),
                    "netName", r.s("netName"), "memberLogo", r.s("memberLogo"), "mmId", ""));
            JSONObject m = find("members", "mmId", t.optString("mmId"));
            r.message = m == null ? "请绑定手机号" : "登录成功";
            return m == null ? o("mobileFlag", "0") : o("memberKey", m.optString("memberKey"), "mobileFlag", "1");
        });
        on("new/user/thirdLoginSec.htm", r -> {
            JSONObject t = third(r);
            if (t == null) throw new Refused("请先用第三方账号登录");
            JSONObject m = login(r, t);
            put(t, "mmId", m.optString("mmId"));
            return o("memberKey", m.optString("memberKey"), "mobileFlag", "1");
        });
        on("new/user/userInfo.htm", r -> info(r.me(), r.me()));
        on("new/2/messages/countMessages.htm", r -> counts(r.me()));
        on("new/messages/messagesRead.htm", r -> {
            JSONObject me = r.me();
            String type = r.s("type");
            if (!type.matches("[1345]")) throw new Refused("消息类型不对");
            // 5：全部已读，也关掉了启动广告
            for (String t : "5".equals(type) ? new String[]{"1", "3", "4"} : new String[]{type}) put(me, "read" + t, now());
            JSONObject ad = find("ads", "place", "start");
            if ("5".equals(type) && ad != null) put(me, "adSeen", ad.optString("adId"));
            return null;
        });
        // 改资料（10014）：只改带来的字段，file 是新头像
        on("new/2/user/userInfoUpdate.htm", r -> {
            JSONObject me = r.me();
            for (String k : new String[]{"netName", "sex", "year", "addressName", "imageDynamic", "height", "weight"}) {
                if (!r.s(k).isEmpty()) put(me, k, r.s(k));
            }
            if (!r.s("file").isEmpty()) put(me, "memberLogo", r.s("file"));
            return null;
        });
        // 别人的主页（10074）：资料和统计，data 是他的动态第 pageNum 页，total 为页数
        on("new/user/userInfoTwo170.htm", r -> {
            JSONObject m = find("members", "mmId", r.s("mmId"));
            if (m == null) throw new Refused("该用户不存在");
            return feed(info(m, r.member()), m, r.member(), r.i("pageNum", 1), 20);
        });
        // 我的动态（10048）
        on("new/2/achieve/achieveList.htm", r -> {
            JSONObject me = r.me();
            return feed(new JSONObject(), me, me, r.i("pageNum", 1), r.i("pageSize", 20));
        });
    }

    /** 往 v 里放会员 m 的动态一页（type "1"：训练、打卡、图片动态）和页数 */
    static JSONObject feed(JSONObject v, JSONObject m, JSONObject viewer, int page, int size) throws Exception {
        List<JSONObject> posts = where("posts", x -> eq(x, "mmId", m.optString("mmId")));
        posts.sort(NEWEST);
        put(v, "total", pages(posts.size(), size));
        return v.put("data", map(page(posts, page, size), p -> post(p, viewer).put("type", "1")));
    }

    /** 给手机号发一个新验证码：记下、写进日志、放在 result.code 里 */
    static JSONObject code(Req r, String message) {
        String mobile = r.s("loginMobile");
        if (!mobile.matches("\\d{5,15}")) throw new Refused("请输入正确的手机号");
        String code = String.format("%06d", RND.nextInt(1000000));
        codes.put(mobile, code);
        log("验证码 +" + r.s("quNum") + " " + mobile + "：" + code);
        r.message = message;
        return o("code", code);
    }

    /** 用手机号和验证码登录：验证码用过即废；新手机号建会员，名字和头像取自第三方账号 t（可为 null） */
    static JSONObject login(Req r, JSONObject t) {
        String mobile = r.s("loginMobile"), code = codes.get(mobile);
        if (code == null) throw new Refused("请先获取验证码");
        if (!code.equals(r.s("yanCode"))) throw new Refused("验证码错误");
        codes.remove(mobile);
        r.message = "登录成功";
        JSONObject m = find("members", "loginMobile", mobile);
        if (m != null) return m;
        m = add("members", "mmId", o("memberKey", UUID.randomUUID().toString().replace("-", ""),
                "loginMobile", mobile, "quNum", r.s("quNum"), "sex", "", "year", "", "addressName", "", "personality", "",
                "height", "", "weight", "", "tagId1", "", "tagId2", "", "addTime", now(),
                "netName", t != null && !t.optString("netName").isEmpty() ? t.optString("netName") : "瘦友" + mobile.substring(mobile.length() - 4),
                "memberLogo", t != null && !t.optString("memberLogo").isEmpty() ? t.optString("memberLogo") : base + "media/avatar_default.png"));
        return put(m, "memberNo", 100000 + m.optInt("mmId"));
    }

    /** 请求里 thirdType + uid 对应的第三方账号 */
    static JSONObject third(Req r) {
        for (JSONObject t : where("thirds", x -> eq(x, "uid", r.s("uid")))) if (eq(t, "thirdType", r.s("thirdType"))) return t;
        return null;
    }

    /** 会员资料和统计，data 是最新的 20 条动态（viewer 决定点赞标记） */
    static JSONObject info(JSONObject m, JSONObject viewer) throws Exception {
        String mmId = m.optString("mmId"), month = today().substring(0, 7);
        List<JSONObject> done = trainings(mmId), posts = where("posts", x -> eq(x, "mmId", mmId));
        posts.sort(NEWEST);
        List<JSONObject> images = where("posts", x -> eq(x, "mmId", mmId) && !x.optString("imageUrl").isEmpty());
        images.sort(NEWEST);
        List<JSONObject> weights = where("records", x -> eq(x, "mmId", mmId) && eq(x, "type", "1"));
        weights.sort(Comparator.comparing((JSONObject x) -> x.optString("valueTime")).reversed());
        int mine = minutes(mmId, month);
        JSONObject v = pick(m, "loginMobile", "sex", "netName", "year", "personality", "memberLogo", "addressName",
                "tagId1", "tagId2", "height", "memberNo");
        put(v, "weight", weights.isEmpty() ? m.optString("weight") : weights.get(0).optString("value"));
        put(v, "allPlanTimes", done.stream().filter(x -> eq(x, "okState", "1")).count());
        put(v, "allGoOnTimes", done.stream().map(x -> x.optString("addTime").substring(0, 10)).distinct().count());
        put(v, "allUseTimeLong", sum(done, "time"));
        put(v, "allUseEnergy", sum(done, "useEnergy"));
        put(v, "topNum", 1 + all("members").stream().filter(x -> minutes(x.optString("mmId"), month) > mine).count());
        put(v, "foodTargetValueFlag", where("targets", x -> eq(x, "mmId", mmId) && eq(x, "type", "3")).isEmpty() ? "0" : "1");
        put(v, "total", posts.size());
        put(v, "imageDynamic", !m.optString("imageDynamic").isEmpty() ? m.optString("imageDynamic")
                : images.isEmpty() ? "" : images.get(0).optString("imageUrl"));
        put(v, "imageDynamicNum", images.size());
        put(v, "water", sum(where("records", x -> eq(x, "mmId", mmId) && eq(x, "type", "4") && eq(x, "valueTime", today())), "value"));
        put(v, "food", sum(where("records", x -> eq(x, "mmId", mmId) && eq(x, "type", "3") && eq(x, "valueTime", today())), "value"));
        put(v, "weekReportHost", base + "h5/weekReport.htm?mmId=" + mmId);
        return v.put("data", map(page(posts, 1, 20), p -> post(p, viewer)));
    }

    /** 会员从某月（yyyy-MM）起的训练分钟 */
    static int minutes(String mmId, String since) {
        return sum(where("posts", x -> eq(x, "mmId", mmId) && x.optString("addTime").compareTo(since) >= 0), "time");
    }

    /** 未读的通知、给我的评论和赞 */
    static JSONObject counts(JSONObject me) {
        String mmId = me.optString("mmId");
        long notices = all("notices").stream().filter(x -> unread(x, me, "1")).count();
        long comments = all("comments").stream().filter(x -> !eq(x, "mmId", mmId) && unread(x, me, "3")
                && (eq(x, "returnMemberId", mmId) || x.optString("returnMemberId").isEmpty() && owner(x).equals(mmId))).count();
        long likes = all("likes").stream().filter(x -> !eq(x, "mmId", mmId) && unread(x, me, "4") && owner(x).equals(mmId)).count();
        return o("total", notices + comments + likes, "mesgNum", notices, "commentNum", comments, "goodNum", likes);
    }

    static boolean unread(JSONObject x, JSONObject me, String type) {
        return x.optString("addTime").compareTo(me.optString("read" + type)) > 0;
    }

    /** 评论或赞的对象（动态、评论）的作者；视频没有作者 */
    static String owner(JSONObject x) {
        JSONObject target = "achieve".equals(x.optString("kind")) ? find("posts", "achieveId", x.optString("targetId"))
                : "comment".equals(x.optString("kind")) ? find("comments", "commentId", x.optString("targetId")) : null;
        return target == null ? "" : target.optString("mmId");
    }
}
