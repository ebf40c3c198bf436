/*
 * Drives the fat-loss camp screens under Robolectric and checks two things: what the screens show
 * and what the in-process Backend stores. The helpers unwrap the pull-to-zoom and pull-to-refresh
 * widgets to their inner ListViews. The statically imported Discover helpers then search those
 * ListViews' adapter-drawn rows for text. Screens load their data asynchronously, so most steps
 * tap and then wait for a text before asserting. memberIds turns membership checks into a
 * substring search for an mmId. Two tests add rows to Backend.db while holding the Backend.class
 * lock, which pushes results onto a second page.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.view.custom.pulltozoomlistview.XPullToZoomListViewEx;
import com.renmelin.ailing.sline.module.sline.ui.model.FatLossDetailModel;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Discover.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Fat-loss camps: the list, a camp's page, join, check in, records, ranking, members, quit. */
@RunWith(RobolectricTestRunner.class)
public class CampTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own Phone and starts
     * with no screens open.
     */
    private final Phone phone = new Phone();

    /**
     * The camp page's list sits inside an XPullToZoomListViewEx; getPullRootView yields the inner
     * ListView whose adapter the row helpers read.
     */
    private static ListView camp(Activity a) {
        return ((XPullToZoomListViewEx) a.findViewById(R.id.lv_fat_loss_detail)).getPullRootView();
    }

    /**
     * Unwraps a PullToRefreshListView to its ListView, since the row helpers take an AdapterView
     * rather than the refresh wrapper.
     */
    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Waits for a row with the text, with 8000 as the limit passed to phone.until, then asserts.
     * The failure message is the dump of every row, so a timeout reports what the list did show.
     */
    private void rowsShow(ListView l, String text) {
        phone.until(() -> rows(l).contains(text), 8000);
        assertTrue(rows(l), rows(l).contains(text));
    }

    /**
     * Opens the camp page directly by its hiitId extra, skipping the home tab and the camp list.
     */
    private Activity open(String hiitId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FatLossDetailActivity.class);
        return phone.start(i.putExtra(FatLossDetailActivity.INTENT_HIITID, hiitId));
    }

    /** Back on a screen after the one on top of it closed. */
    private static void backTo(Activity a) {
        // Resumes the screen through the instrumentation, as the system does when the screen above
        // finishes. The waits after each call expect the resumed screen to show fresh server data.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    private static String memberIds(String hiitId) {
        // Returns the members array, as JSON text, of the first camp whose hiitId matches. Callers
        // search it for a fragment like "mmId":"2" with the closing quote included, so mmId 2
        // never matches mmId 21. An unknown hiitId throws IndexOutOfBoundsException from get(0).
        return server("camps", c -> c.optString("hiitId").equals(hiitId)).get(0).optJSONArray("members").toString();
    }

    @Test
    public void aMemberJoinsACampChecksInAndSeesTheRecords() throws Exception {
        // The join below is checked as mmId 2 in the camp's member list, so this key logs in that
        // member.
        login("member-key-2");
        // From the Discover tab: 减脂营 更多
        Activity home = phone.start(HomeActivity.class);
        home.findViewById(R.id.rl_home_tab_find).performClick();
        // Waiting for a camp title makes sure the tab's data has arrived before its more link is
        // tapped.
        shows(phone, home, "21天燃脂营");
        home.findViewById(R.id.ll_find_fat_loss_more).performClick();
        // phone.run here returns the screen now on top, and its class is checked at once.
        Activity camps = phone.run(300);
        assertEquals(FatLossActivity.class, camps.getClass());
        rowsShow(list(camps, R.id.prlv_fatloss), "长期燃脂打卡营");
        assertTrue(rows(list(camps, R.id.prlv_fatloss)).contains("21天燃脂营"));
        // shownRow scrolls the row into view, so the click reaches the on-screen child rather than
        // an adapter-drawn copy.
        shownRow(phone, list(camps, R.id.prlv_fatloss), "长期燃脂打卡营").performClick();
        Activity a = phone.run(300);
        assertEquals(FatLossDetailActivity.class, a.getClass());
        shows(phone, a, "每天一次训练打卡，坚持就是胜利。");
        rowsShow(camp(a), "周晓晓");
        // For a member not yet in the camp this button joins. The success text, mmId 2 in camp 3's
        // members and the check-in screen must all follow.
        a.findViewById(R.id.iv_fat_loss_detail_add_or_edit).performClick();
        shows(phone, a, "加入成功，进行你的打卡任务吧");
        assertTrue(memberIds("3").contains("\"mmId\":\"2\""));
        Activity punch = phone.run(300);
        assertEquals(PunchCardActivity.class, punch.getClass());
        shows(phone, punch, "每天发布一条训练打卡动态");

        punch.findViewById(R.id.iv_punch_card).performClick();
        Activity release = phone.run(300);
        type(release, R.id.et_release_comment, "今天跑了五公里");
        // An 8×8 ARGB bitmap saved as PNG in the cache gives the picker a real image file; its
        // pixels do not matter to any assertion.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "run.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        release.findViewById(R.id.lay_release_img).performClick();
        tap(release, "打开相册");
        // Delivers RESULT_OK with a file Uri to the PNG as the answer to the activity the release
        // screen started for a result.
        result(release, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        tap(release, "确定");
        // The release screen finishes only after confirming; waiting for that before resuming the
        // check-in screen keeps the refresh from running before the post exists.
        phone.until(release::isFinishing, 5000);
        backTo(punch);
        // Once checked in, the check-in button hides and the progress text reads 1/3.
        phone.until(() -> !punch.findViewById(R.id.iv_punch_card).isShown(), 5000);
        assertFalse(punch.findViewById(R.id.iv_punch_card).isShown());
        shows(phone, punch, "1/3");
        backTo(a);
        // The resumed camp page must list the new post and the checked-in label.
        rowsShow(camp(a), "今天跑了五公里");
        shows(phone, a, "已打卡");

        // The title-bar menu leads to the records screen, and its summary option leads to the
        // totals screen; both must list seeded members.
        a.findViewById(R.id.iv_title_right).performClick();
        tap(a, "打卡记录");
        Activity record = phone.run(300);
        assertEquals(ClockInRecordActivity.class, record.getClass());
        rowsShow(list(record, R.id.ptrlv_clockin), "陈大力");
        tap(record, "汇总");
        Activity total = phone.run(300);
        assertEquals(TotalClockInActivity.class, total.getClass());
        rowsShow(list(total, R.id.prlv_total_clock), "陈大力");
        assertTrue(rows(list(total, R.id.prlv_total_clock)).contains("周晓晓"));
    }

    @Test
    public void anEndedCampRefusesToJoinAndAMemberQuits() {
        login("member-key-2");
        // Camp 1 must refuse a join with its ended message, and the server's member list must stay
        // without mmId 2.
        Activity a = open("1");
        shows(phone, a, "21天燃脂营");
        a.findViewById(R.id.iv_fat_loss_detail_add_or_edit).performClick();
        shows(phone, a, "减脂营已结束");
        assertFalse(memberIds("1").contains("\"mmId\":\"2\""));

        Activity b = open("2");
        shows(phone, b, "腹肌养成营");
        b.findViewById(R.id.iv_title_right).performClick();
        tap(b, "退出小组");
        // The quit tap only starts a request, so the test polls the server until mmId 2 is gone
        // from camp 2.
        phone.until(() -> !memberIds("2").contains("\"mmId\":\"2\""), 5000);
        assertFalse(memberIds("2").contains("\"mmId\":\"2\""));
    }

    @Test
    public void aReportIsConfirmedThoughTheTabIsSwitchedAtOnce() {
        login("member-key-1");
        Activity a = open("3");
        rowsShow(camp(a), "周晓晓");
        a.findViewById(R.id.iv_title_right).performClick();
        tap(a, "举报");
        tap(a, "欺诈");
        // The tab switch follows the report reason with no wait between them, yet the success text
        // must still appear.
        a.findViewById(R.id.tv_fat_loss_detail_sel).performClick();
        shows(phone, a, "举报成功！感谢您的参与");
    }

    @Test
    public void selectedPostsAreTheLikedOnes() {
        login("member-key-1");
        Activity a = open("3");
        rowsShow(camp(a), "周晓晓");
        // Before any like, the selected tab must not list the seeded post.
        a.findViewById(R.id.tv_fat_loss_detail_sel).performClick();
        phone.until(() -> !rows(camp(a)).contains("周晓晓"), 5000);
        assertFalse(rows(camp(a)), rows(camp(a)).contains("周晓晓"));
        a.findViewById(R.id.tv_fat_loss_detail_newest).performClick();
        rowsShow(camp(a), "周晓晓");
        shownRow(phone, camp(a), "周晓晓").findViewById(R.id.tv_fat_loss_detail_praise).performClick();
        // Waits for the server to store a like with targetId 5 before switching tabs; otherwise
        // the selected list could load before the like exists.
        phone.until(() -> !server("likes", x -> x.optString("targetId").equals("5")).isEmpty(), 5000);
        a.findViewById(R.id.tv_fat_loss_detail_sel).performClick();
        rowsShow(camp(a), "周晓晓");
    }

    @Test
    public void theAdministratorExpelsAMember() {
        login("member-key-1");
        Activity a = open("3");
        shows(phone, a, "长期燃脂打卡营");
        a.findViewById(R.id.iv_title_right).performClick();
        tap(a, "成员管理");
        Activity m = phone.run(300);
        assertEquals(MemberManagerActivity.class, m.getClass());
        rowsShow(list(m, R.id.prlv_mem_manager), "周晓晓");
        assertTrue(texts(rowWith(list(m, R.id.prlv_mem_manager), "林小满")).contains("管理员"));
        // Scrolls the row into view first, because tap only finds visible views and rows scrolled
        // off are not children of the list.
        shownRow(phone, list(m, R.id.prlv_mem_manager), "周晓晓");
        tap(m, "周晓晓");
        tap(m, "开除成员");
        // The confirm button is reached by id on the latest Robolectric dialog rather than by its
        // text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tell_phone).performClick();
        shows(phone, m, "移除成功");
        // Expelling removes mmId 3 from camp 3 on the server, and the row then leaves the list.
        assertFalse(memberIds("3").contains("\"mmId\":\"3\""));
        phone.until(() -> !rows(list(m, R.id.prlv_mem_manager)).contains("周晓晓"), 5000);
    }

    @Test
    public void leavingACampOneIsNotInShowsTheServersMessage() {
        login("member-key-3");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MemberManagerActivity.class);
        // The member list opens straight on camp 2. The exit must be refused, and the server's
        // message must reach the screen.
        Activity m = phone.start(i.putExtra("hiitId", "2"));
        rowsShow(list(m, R.id.prlv_mem_manager), "陈大力");
        m.findViewById(R.id.lay_exit_hiit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tell_phone).performClick();
        shows(phone, m, "不是这个减脂营的成员");
    }

    @Test
    public void theDaysCheckInsLoadPageByPage() throws Exception {
        login("member-key-3");
        // Posts are stamped with the current local time so they fall on today's list.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        // Writes happen under the same Backend.class lock that the server helper takes.
        synchronized (Backend.class) {
            // 21 more members checked in today: the day's list has two pages.
            for (int i = 1; i <= 21; i++) {
                // Ids are built by string concatenation: i = 1 gives mmId 101 and achieveId 801,
                // and i = 21 gives 1021 and 8021.
                Backend.db.getJSONArray("members").put(new JSONObject().put("mmId", "10" + i).put("netName", "打卡人" + i).put("sex", "1"));
                Backend.db.getJSONArray("posts").put(new JSONObject().put("achieveId", "80" + i).put("mmId", "10" + i).put("largeType", "4")
                        .put("planListId", "3").put("content", "打卡").put("addTime", now));
            }
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClockInRecordActivity.class);
        Activity a = phone.start(i.putExtra("hiitId", "3"));
        PullToRefreshListView records = a.findViewById(R.id.ptrlv_clockin);
        // texts ends every TextView with a bar, so "打卡人1|" matches that name alone and not 打卡人10
        // to 打卡人19.
        rowsShow(records.getRefreshableView(), "打卡人1|");
        assertFalse(rows(records.getRefreshableView()).contains("打卡人21"));
        // Repeats the pull at most 30 times, each followed by 200 of run time, and stops as soon
        // as 打卡人21 appears.
        for (int k = 0; k < 30 && !rows(records.getRefreshableView()).contains("打卡人21"); k++) {
            phone.pull(records, false);
            phone.run(200);
        }
        assertTrue(rows(records.getRefreshableView()).contains("打卡人21"));
        // Back at the top, the day I checked in (marked on the calendar) is tapped: its first page.
        records.getRefreshableView().setSelection(0);
        phone.run(100);
        // checkedDay finds the visible completion mark and clicks its parent cell, which reloads
        // that day from its first page.
        checkedDay(a.findViewById(R.id.xcalendar_clockin)).performClick();
        rowsShow(records.getRefreshableView(), "周晓晓");
    }

    @Test
    public void theCheckInTotalsLoadTheirSecondPage() throws Exception {
        login("member-key-1");
        synchronized (Backend.class) {
            // 20 more members in the camp: 22 rows, two pages of 20.
            for (int i = 1; i <= 20; i++) {
                Backend.db.getJSONArray("members").put(new JSONObject().put("mmId", "10" + i).put("netName", "营员" + i).put("sex", "1"));
                // Each new member is also added to camp 3's own members, so they count toward the
                // totals list.
                Backend.where("camps", c -> c.optString("hiitId").equals("3")).get(0).getJSONArray("members")
                        .put(new JSONObject().put("mmId", "10" + i).put("hiitRole", "0").put("addTime", "2024-02-01 09:00:00"));
            }
        }
        Activity total = phone.start(new Intent(RuntimeEnvironment.getApplication(), TotalClockInActivity.class).putExtra("hiitId", "3"));
        // The first page shows 营员18 but not 营员20; the bar after each name stops a longer name from
        // matching.
        rowsShow(list(total, R.id.prlv_total_clock), "营员18|");
        assertFalse(rows(list(total, R.id.prlv_total_clock)).contains("营员20|"));
        PullToRefreshListView totals = total.findViewById(R.id.prlv_total_clock);
        for (int k = 0; k < 30 && !rows(totals.getRefreshableView()).contains("营员20|"); k++) {
            phone.pull(totals, false);
            phone.run(200);
        }
        assertTrue(rows(totals.getRefreshableView()), rows(totals.getRefreshableView()).contains("营员20|"));
    }

    @Test
    public void theDaysAvatarsAreReadFromADetailWithoutPosts() throws Exception {
        // The detail JSON carries only the day's avatar list and no posts, yet paser must still
        // fill listAvatars with one entry whose mmId is 3.
        FatLossDetailModel m = new FatLossDetailModel().paser(new JSONObject(
                "{\"result\":{\"hiitId\":\"3\",\"dayLockedMemberLogo\":[{\"mmId\":\"3\",\"memberLogo\":\"http://x/avatar_3.png\"}]}}"));
        assertNotNull("no avatars read", m.listAvatars);
        assertEquals(1, m.listAvatars.size());
        assertEquals("3", m.listAvatars.get(0).mmId);
    }

    /**
     * Depth-first search, in child order, for the first visible completion mark; its parent is the
     * day cell. It returns null when no mark is found.
     */
    private static View checkedDay(View v) {
        if (v.getId() == R.id.iv_item_complete && v.getVisibility() == View.VISIBLE) return (View) v.getParent();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View day = checkedDay(((ViewGroup) v).getChildAt(i));
            if (day != null) return day;
        }
        return null;
    }
}
