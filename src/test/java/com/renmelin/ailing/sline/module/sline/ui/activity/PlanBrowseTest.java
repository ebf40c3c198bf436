/*
 * Robolectric tests that browse training plans from the home screen into a category, a
 * level-filtered plan list and a plan's day detail, then add plans. A further test checks that
 * XTextView asks for layout again when its text changes. The long test runs on a tall h1600dp
 * screen and alternates taps with phone.run and opens, which gives back the named activity. Plan
 * membership is read straight from the backend's "myPlans" records, and the final list is
 * confirmed after the home screen is resumed.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import backend.Backend;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.common.ui.view.custom.XTextView;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing the plans by category and level, a plan's days, and adding plans to the Train tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PlanBrowseTest {
    private final Phone phone = new Phone();

    /**
     * True when the backend has a myPlans row linking the member to the plan. It is queried under
     * the Backend class lock and is also used by PlanDeleteTest.
     */
    static boolean follows(String mmId, String planListId) {
        synchronized (Backend.class) {
            return !Backend.where("myPlans", x -> x.optString("mmId").equals(mmId) && x.optString("planListId").equals(planListId)).isEmpty();
        }
    }

    @Test
    public void browseByCategoryAndLevelThenAddTwoPlans() throws Exception {
        login("member-key-3");
        Activity home = phone.start(HomeActivity.class);
        phone.run(500);
        home.findViewById(R.id.tv_train_all_train).performClick();
        TrainCategoryActivity category = opens(phone, TrainCategoryActivity.class);
        shows(phone, category, "塑形");
        // 分类的图是点击处
        ((View) find(category.getWindow().getDecorView(), "减脂").getParent()).findViewById(R.id.img_left).performClick();
        TrainingPlanListActivity list = opens(phone, TrainingPlanListActivity.class);

        // Waits for both plans of the category and compares their names in adapter order.
        phone.until(() -> plans(list).size() == 2, 8000);
        assertEquals("[七天燃脂入门, HIIT单次燃脂]", plans(list).toString());
        // 难度选初级：只剩初级的计划
        list.findViewById(R.id.lay_level).performClick();
        phone.run(300);
        // The level picker was opened by lay_level, and this choice reloads the list down to one
        // plan.
        tap(list, "初级");
        phone.until(() -> plans(list).size() == 1, 8000);
        assertEquals("[七天燃脂入门]", plans(list).toString());
        tap(list, "七天燃脂入门");
        TrainingDetailActivity detail = opens(phone, TrainingDetailActivity.class);
        // 第一节展开，动作由 10112 取来
        shows(phone, detail, "唤醒身体");
        shows(phone, detail, "开合跳");
        detail.findViewById(R.id.fl_train_detail_add_plan).performClick();
        TrainingDetailAddedActivity added = opens(phone, TrainingDetailAddedActivity.class);
        shows(phone, added, "七天燃脂入门");
        // Member 3 now has a myPlans row for plan 1.
        assertTrue(follows("3", "1"));
        // Finishing the added screen and the list brings the category screen back to the front for
        // the banner taps.
        added.finish();
        list.finish();

        // 广告位打开腹肌塑形计划，加入；再加一次被服务器拒绝
        for (int i = 0; i < 2; i++) {
            phone.run(300);
            tapBanner(category);
            detail = opens(phone, TrainingDetailActivity.class);
            shows(phone, detail, "腹肌塑形计划");
            detail.findViewById(R.id.fl_train_detail_add_plan).performClick();
            // Only the first add leads to the added screen; after the second, detail still refers
            // to the screen showing the refusal.
            if (i == 0) opens(phone, TrainingDetailAddedActivity.class).finish();
        }
        shows(phone, detail, "你已经加入了这个计划");
        assertTrue(follows("3", "2"));
        detail.finish();
        category.finish();
        // 回到训练页：两个计划都在列表里
        resume(home);
        shows(phone, home, "腹肌塑形计划");
        shows(phone, home, "七天燃脂入门");
    }

    @Test
    public void aCategorysEnglishNameDrawsBeforeItHasTextAndIsMeasuredAgainForANewOne() {
        XTextView name = new XTextView(RuntimeEnvironment.getApplication());
        // The view is measured with at most 400 wide and an unbounded height while it has no text.
        // The layout height is kept at least 1, because an empty view may measure 0 high.
        name.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        name.layout(0, 0, name.getMeasuredWidth(), Math.max(1, name.getMeasuredHeight()));
        // The draw happens while the view is still empty.
        name.draw(new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888)));
        name.setText("Fat Burning");
        // A layout request must be pending after the new text, so the text is measured again
        // rather than drawn at the earlier size.
        assertTrue("a new text is not measured again", name.isLayoutRequested());
    }

    /** The plans the list holds, in order. */
    static List<String> plans(Activity a) {
        // Only adapter items that are TrainingPlanModel are counted; any other item in the list is
        // skipped.
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.ptrlv_taining_plan)).getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof TrainingPlanModel) names.add(((TrainingPlanModel) lv.getAdapter().getItem(i)).getPlanListName());
        }
        return names;
    }

    static void tapBanner(Activity a) {
        View page = a.findViewById(R.id.viewpager_train_head_top);
        while (!page.hasOnClickListeners()) page = ((ViewGroup) page).getChildAt(0);
        page.performClick();
    }
}
