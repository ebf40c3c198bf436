// Part of the stand-in for the app's backend server (see Backend): UserController's endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static backend.Backend.*;

/**
 * Serves the login, profile, message, health-record, target and feed endpoints from the same
 * tables. A verification code is kept in the codes map under its mobile number, written to the log
 * and returned in the result as code. login and check each remove the code once it matches, so a
 * code works only once. A login with an unknown mobile creates the member right away with a random
 * memberKey. A third-party account is tied to a member by writing that member's mmId into its
 * thirds row, and unbinding clears that field to an empty string.
 */
final class UserApi {

    /** 各达人等级要的累计训练分钟（同 UserInfoModel.mGradeTime） */
    static final int[] GRADES = {30, 60, 120, 240, 480, 1000, 2000};

    static void register() {
        // 我带图的动态，按天分组，新的在前
        on("new/achieve/achieveImagesList170.htm", r -> {
            JSONObject me = r.me();
            List<JSONObject> rows = where("posts", x -> eq(x, "mmId", me.optString("mmId")) && !x.optString("imageUrl").isEmpty());
            rows.sort(NEWEST);
            int size = r.i("pageSize", 20);
            Map<String, JSONArray> days = new LinkedHashMap<>();
            for (JSONObject x : page(rows, r.i("pageNum", 1), size)) {
                JSONObject v = put(put(post(x, me), "imageId", x.optString("achieveId")), "num", x.optString("dayNum"));
                days.computeIfAbsent(recordDay(x.optString("addTime")), k -> new JSONArray()).put(put(v, "type", x.optString("largeType")));
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, JSONArray> d : days.entrySet()) data.put(o("recordDate", d.getKey(), "recordList", d.getValue()));
            return o("total", pages(rows.size(), size), "data", data);
        });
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
        // 换手机号：先用旧号的验证码验证（10015），再用新号的验证码换号（10016）；新号的验证码是 10037
        on("others/2/yancodeTwo.htm", r -> {
            if (find("members", "loginMobile", r.s("loginMobile")) != null) throw new Refused("该手机号已被注册");
            return code(r, "验证码已发送");
        });
        on("new/user/changeMobileFir.htm", r -> {
            JSONObject me = r.me();
            if (!eq(me, "loginMobile", r.s("loginMobile"))) throw new Refused("不是当前绑定的手机号");
            check(r.s("loginMobile"), r.s("yanCode"));
            put(me, "oldMobileChecked", r.s("loginMobile"));
            return null;
        });
        on("new/user/changeMobileSec.htm", r -> {
            JSONObject me = r.me();
            if (!eq(me, "loginMobile", r.s("oldMobile")) || !eq(me, "oldMobileChecked", r.s("oldMobile"))) throw new Refused("请先验证原手机号");
            if (find("members", "loginMobile", r.s("loginMobile")) != null) throw new Refused("该手机号已被注册");
            check(r.s("loginMobile"), r.s("yanCode"));
            put(put(me, "loginMobile", r.s("loginMobile")), "oldMobileChecked", "");
            r.message = "手机号已更换";
            return null;
        });
        on("new/suggestion/addSuggestion.htm", r -> {
            JSONObject me = r.me();
            if (r.s("content").trim().isEmpty()) throw new Refused("请输入反馈内容");
            add("suggestions", "id", o("mmId", me.optString("mmId"), "content", r.s("content"), "addTime", now()));
            r.message = "感谢您的反馈";
            return null;
        });
        // 关联的第三方账号（1 QQ，2 微信，3 微博）
        on("new/user/loginType.htm", r -> {
            JSONObject me = r.me();
            return pick(me, "loginMobile", "quNum").put("thirdList", map(where("thirds", x -> eq(x, "mmId", me.optString("mmId"))),
                    x -> pick(x, "uid", "thirdType", "netName").put("quNum", me.optString("quNum"))));
        });
        on("new/user/bindMobileThird.htm", r -> {
            JSONObject me = r.me(), had = third(r);
            if (!r.s("thirdType").matches("[123]") || r.s("uid").isEmpty()) throw new Refused("绑定失败，请重试");
            if (had != null && !had.optString("mmId").isEmpty() && !eq(had, "mmId", me.optString("mmId"))) throw new Refused("该账号已绑定其他手机号");
            if (!where("thirds", x -> eq(x, "mmId", me.optString("mmId")) && eq(x, "thirdType", r.s("thirdType")) && x != had).isEmpty())
                throw new Refused("已绑定过该类账号，请先解绑");
            JSONObject t = had != null ? had : add("thirds", "id", o("thirdType", r.s("thirdType"), "uid", r.s("uid"), "netName", "", "memberLogo", ""));
            put(t, "mmId", me.optString("mmId"));
            r.message = "绑定成功";
            return null;
        });
        on("new/user/bindOutMobileThird.htm", r -> {
            JSONObject me = r.me(), t = third(r);
            if (t == null || !eq(t, "mmId", me.optString("mmId"))) throw new Refused("没有绑定该账号");
            put(t, "mmId", "");
            r.message = "解绑成功";
            return null;
        });
        // 改资料：只改带来的字段；file 是新头像；weight 记为 weightAddTime 那天（没有时为今天）的体重
        on("new/2/user/userInfoUpdate.htm", r -> {
            JSONObject me = r.me();
            for (String k : new String[]{"netName", "sex", "year", "addressName", "imageDynamic", "height"})
                if (!r.s(k).isEmpty()) put(me, k, r.s(k));
            if (!r.s("file").isEmpty()) put(me, "memberLogo", r.s("file"));
            if (!r.s("weight").isEmpty()) {
                put(me, "weight", r.s("weight"));
                OtherApi.daily(me.optString("mmId"), "1", r.s("weightAddTime").isEmpty() ? today() : r.s("weightAddTime"), r.s("weight"));
            }
            r.message = "保存成功";
            return null;
        });
        // 标签：type 1 运动目的（tagId1），2 运动强度（tagId2），各 1..3
        on("new/user/userTag.htm", r -> {
            JSONObject me = r.me();
            if (!r.s("type").matches("[12]") || !r.s("tagId").matches("[123]")) throw new Refused("标签不对");
            put(me, "tagId" + r.s("type"), r.s("tagId"));
            return null;
        });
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
        // 健康：体重曲线（四类记录按天）、BMI 列表、删除一条记录、步数统计、目标
        on("new/user/selectMemberWeightPage.htm", r -> {
            String mmId = r.me().optString("mmId");
            JSONObject v = new JSONObject();
            String[] names = {"weigthList", "runList", "foodList", "waterList"};
            for (int t = 1; t <= 4; t++) {
                String type = String.valueOf(t), target = target(mmId, type);
                List<JSONObject> rows = days(mmId, type);
                rows.removeIf(x -> x.optString("valueDate").compareTo(r.s("startTime")) > 0);
                int size = r.i("pageSize", 50);
                double max = rows.stream().mapToDouble(x -> x.optDouble("value")).max().orElse(0);
                v.put(names[t - 1], o("total", pages(rows.size(), size), "maxValue", rows.isEmpty() ? "" : num(max), "targetValue", target,
                        "diffValue", rows.isEmpty() || target.isEmpty() ? "" : num(rows.get(0).optDouble("value") - Double.parseDouble(target)))
                        .put("list", map(page(rows, r.i("pageNum", 1), size), x -> x)));
            }
            return v;
        });
        on("new/user/selectMemberBMIList.htm", r -> {
            JSONObject me = r.me();
            double h = me.optDouble("height", 0) / 100;
            List<JSONObject> rows = days(me.optString("mmId"), "1");
            rows.removeIf(x -> !x.optString("valueDate").startsWith(r.s("year")));
            int size = r.i("pageSize", 20);
            return o("total", pages(rows.size(), size)).put("list", map(page(rows, r.i("pageNum", 1), size), x -> o("weightAddTime",
                    x.optString("valueDate"), "weight", x.optString("value"), "bmi", h > 0 ? num(x.optDouble("value") / h / h) : "")));
        });
        on("new/user/deleteMemberData.htm", r -> {
            String mmId = r.me().optString("mmId");
            JSONArray a = array("records");
            for (int i = 0; i < a.length(); i++) {
                JSONObject x = a.getJSONObject(i);
                if (eq(x, "mmId", mmId) && eq(x, "type", r.s("type")) && eq(x, "dataId", r.s("dataId"))) {
                    a.remove(i);
                    r.message = "删除成功";
                    return null;
                }
            }
            throw new Refused("这条记录已经不在了");
        });
        on("new/user/selectMemberRunDatePage.htm", r -> {
            List<JSONObject> rows = steps(r.me().optString("mmId"), r.s("type"));
            int size = r.i("pageSize", 20);
            return o("total", pages(rows.size(), size)).put("list", map(page(rows, r.i("pageNum", 1), size), x -> x));
        });
        on("new/userTarget/selectMemberTarget.htm", r -> {
            String mmId = r.me().optString("mmId");
            return new JSONObject().put("list", map(where("targets", x -> eq(x, "mmId", mmId)),
                    x -> o("targetType", x.optString("type"), "targetValue", x.optString("value"))));
        });
        // 保存目标：3（每日摄入）由性别、生日、身高、体重和目标体重算出
        on("new/userTarget/saveMemberTarget.htm", r -> {
            JSONObject me = r.me();
            String type = r.s("targetType"), value = r.s("targetValue");
            if ("3".equals(type)) {
                double w = Double.parseDouble(r.s("weight")), bmr = 10 * w + 6.25 * Double.parseDouble(r.s("height"))
                        - 5 * (LocalDate.now().getYear() - Integer.parseInt(r.s("year").substring(0, 4))) + ("1".equals(r.s("sex")) ? 5 : -161);
                value = String.valueOf(Math.max(1200, Math.round(bmr * 1.3) - (Double.parseDouble(r.s("targetWeight")) < w ? 500 : 0)));
                for (String k : new String[]{"sex", "year", "height", "weight"}) put(me, k, r.s(k));
            } else if (!type.matches("[124]")) {
                throw new Refused("目标类型不对");
            }
            if (!value.matches("\\d+(\\.\\d+)?") || Double.parseDouble(value) <= 0) throw new Refused("目标值要大于0");
            JSONObject t = null;
            for (JSONObject x : where("targets", x -> eq(x, "mmId", me.optString("mmId")) && eq(x, "type", type))) t = x;
            if (t == null) array("targets").put(t = o("mmId", me.optString("mmId"), "type", type));
            put(put(t, "value", value), "addTime", now());
            r.message = "目标已保存";
            return null;
        });
        // 评论我的：commentType 1 评论我的动态（returnTitle 是动态内容），2 回复我的评论（returnTitle 是我那条评论）
        on("new/messages/commentList.htm", r -> {
            JSONObject me = r.me();
            List<JSONObject> rows = commentsToMe(me);
            return o("total", pages(rows.size(), r.i("pageSize", 20))).put("data", map(page(rows, r.i("pageNum", 1), r.i("pageSize", 20)), x -> {
                boolean reply = !x.optString("returnMemberId").isEmpty();
                JSONObject post = "achieve".equals(x.optString("kind")) ? find("posts", "achieveId", x.optString("targetId")) : null;
                JSONObject mine = reply ? find("comments", "commentId", x.optString("returnId")) : post;
                return who(x.optString("mmId")).put("comment", x.optString("comment")).put("comId", x.optString("commentId"))
                        .put("achieveId", post == null ? "" : post.optString("achieveId")).put("largeType", post == null ? "2" : post.optString("largeType"))
                        .put("commentType", reply ? "2" : "1").put("type", reply ? "2" : "1").put("returnNetName", me.optString("netName"))
                        .put("returnTitle", mine == null ? "" : mine.optString(reply ? "comment" : "content"))
                        .put("formatTime", ago(x.optString("addTime"))).put("formartTime", ago(x.optString("addTime")))
                        .put("add_time", String.valueOf(ms(x.optString("addTime")))).put("themeIdList", new JSONArray());
            }));
        });
        // 赞我的：type 1 赞我的动态，2 赞我的评论（带 commentId）
        on("new/messages/goodList.htm", r -> {
            List<JSONObject> rows = likesToMe(r.me());
            return o("total", pages(rows.size(), r.i("pageSize", 20))).put("data", map(page(rows, r.i("pageNum", 1), r.i("pageSize", 20)), x -> {
                boolean comment = "comment".equals(x.optString("kind"));
                JSONObject c = comment ? find("comments", "commentId", x.optString("targetId")) : null;
                return who(x.optString("mmId")).put("type", comment ? "2" : "1").put("commentId", comment ? x.optString("targetId") : "")
                        .put("achieveId", !comment ? x.optString("targetId") : c != null && eq(c, "kind", "achieve") ? c.optString("targetId") : "")
                        .put("exeId", c != null && eq(c, "kind", "exercise") ? c.optString("targetId") : "")
                        .put("formatTime", ago(x.optString("addTime")));
            }));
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

    /** 核对发给手机号的验证码，用过即废 */
    static void check(String mobile, String yanCode) {
        String code = codes.get(mobile);
        if (code == null) throw new Refused("请先获取验证码");
        if (!code.equals(yanCode)) throw new Refused("验证码错误");
        codes.remove(mobile);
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

    /** 会员某类目标的值，没有时为 "" */
    static String target(String mmId, String type) {
        JSONObject t = null;
        for (JSONObject x : where("targets", x -> eq(x, "mmId", mmId) && eq(x, "type", type))) t = x;
        return t == null ? "" : t.optString("value");
    }

    /** 某类记录按天合起来（饮食一天多条相加），新的在前：{dataId, valueDate, value, add_time} */
    static List<JSONObject> days(String mmId, String type) {
        Map<String, JSONObject> m = new TreeMap<>(Comparator.reverseOrder());
        for (JSONObject x : where("records", x -> eq(x, "mmId", mmId) && eq(x, "type", type))) {
            JSONObject d = m.get(x.optString("valueTime"));
            if (d == null) m.put(x.optString("valueTime"), o("dataId", x.optString("dataId"), "valueDate", x.optString("valueTime"),
                    "value", x.optString("value"), "add_time", ms(x.optString("addTime"))));
            else put(d, "value", num(d.optDouble("value") + x.optDouble("value")));
        }
        return new ArrayList<>(m.values());
    }

    /** 步数统计，新的在前，不含今天：type 1 每天；2 每周（周日起）、3 每月的日均，本周、本月只算到昨天 */
    static List<JSONObject> steps(String mmId, String type) {
        LocalDate today = LocalDate.now();
        Map<LocalDate, int[]> sums = new TreeMap<>(Comparator.reverseOrder());
        for (JSONObject d : days(mmId, "2")) {
            LocalDate day = LocalDate.parse(d.optString("valueDate"));
            if (!day.isBefore(today)) continue;
            LocalDate key = "2".equals(type) ? day.minusDays(day.getDayOfWeek().getValue() % 7) : "3".equals(type) ? day.withDayOfMonth(1) : day;
            sums.computeIfAbsent(key, k -> new int[1])[0] += d.optInt("value");
        }
        List<JSONObject> rows = new ArrayList<>();
        sums.forEach((k, s) -> {
            LocalDate end = "2".equals(type) ? k.plusDays(7) : "3".equals(type) ? k.plusMonths(1) : k.plusDays(1);
            boolean current = end.isAfter(today);
            String label = "1".equals(type) ? k.getMonthValue() + "/" + k.getDayOfMonth() : current ? ("2".equals(type) ? "本周" : "本月")
                    : "2".equals(type) ? k.getMonthValue() + "/" + k.getDayOfMonth() + "周" : k.getYear() + "/" + k.getMonthValue();
            rows.add(o("valueDate", label, "value", s[0] / ChronoUnit.DAYS.between(k, current ? today : end)));
        });
        return rows;
    }

    /** 数值写成字符串：整数不带小数，其余保留一位 */
    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 10) / 10.0);
    }

    /** 未读的通知、给我的评论和赞 */
    static JSONObject counts(JSONObject me) {
        long notices = all("notices").stream().filter(x -> unread(x, me, "1")).count();
        long comments = commentsToMe(me).stream().filter(x -> unread(x, me, "3")).count();
        long likes = likesToMe(me).stream().filter(x -> unread(x, me, "4")).count();
        return o("total", notices + comments + likes, "mesgNum", notices, "commentNum", comments, "goodNum", likes);
    }

    /** 别人回复我的评论、评论我的动态，新的在前 */
    static List<JSONObject> commentsToMe(JSONObject me) {
        String mmId = me.optString("mmId");
        List<JSONObject> l = where("comments", x -> !eq(x, "mmId", mmId)
                && (eq(x, "returnMemberId", mmId) || x.optString("returnMemberId").isEmpty() && owner(x).equals(mmId)));
        l.sort(NEWEST);
        return l;
    }

    /** 别人给我的动态、评论点的赞，新的在前 */
    static List<JSONObject> likesToMe(JSONObject me) {
        List<JSONObject> l = where("likes", x -> !eq(x, "mmId", me.optString("mmId")) && owner(x).equals(me.optString("mmId")));
        l.sort(NEWEST);
        return l;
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
