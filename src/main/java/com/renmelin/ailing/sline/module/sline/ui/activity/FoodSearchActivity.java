/*
 * Lets the user pick a food for one meal and date, either from their search history or from a
 * paged keyword search. initData stores the meal and date, attaches the adapter and loads the
 * history. Pressing Enter or pulling down runs a page-1 search with the field's text; pulling up
 * fetches the next page of the same keyword, bounded by the server's total. mFoodModels, mPage,
 * mTotal and mSearchKey are shared across these callbacks. Tapping a result opens
 * FoodEditActivity, and the page finishes when that screen posts a FoodModel on EventBus.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.module.sline.controller.OtherController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.FoodAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.FoodListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FoodModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 食物搜索页面：显示历史搜索的食物，并可按关键字搜索食物。
 */
public class FoodSearchActivity extends YesshouActivity {


    /**
     * Passed to startActivityForResult when opening FoodEditActivity.
     */
    private static final int KEY_FOOD_REQUEST_CODE = 1001;

    /**
     * These must equal FoodEditActivity's extra keys, because that activity reads the extras put
     * here.
     */
    private static final String KEY_FOOD_MODEL = "food_model";
    private static final String KEY_WHICH_MEAL = "which_meal";
    private static final String KEY_WHICH_DAY = "which_day";

    @ViewInject(R.id.iv_main_right)
    private ImageView mImgShare;
    @ViewInject(R.id.tv_main_right)
    private TextView mTxtSure;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.iv_back)
    private ImageView mBack;

    @ViewInject(R.id.food_list)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.tv_search_history)
    private TextView mTexHistory;

    @ViewInject(R.id.fl_no_content)
    private FrameLayout mFlNoContent;

    @ViewInject(R.id.tv_cancel)
    private TextView mTexCancel;

    @ViewInject(R.id.et_search)
    private EditText mEditSearch;

    /**
     * This is the inner list of the pull-to-refresh widget and is assigned in initListener.
     * initData uses it, so initListener has to run first.
     */
    private ListView mFoodListView;

    /**
     * mFoodModels collects search results across pages; it is never null and is cleared on each
     * refresh. mHistoryFoodModels keeps the history apart, so cancel can restore it without a new
     * request.
     */
    private List<FoodModel> mFoodModels = new ArrayList<>();
    private List<FoodModel> mHistoryFoodModels; // 服务器返回的历史食物

    private FoodAdapter mFoodAdapter;

    /**
     * Holds the last server response for both the history and the search callbacks; each handler
     * reads it right after assigning it.
     */
    private FoodListModel mFoodList;

    private String mDate;
    private String mMealTag;

    /**
     * mPage is the last requested page. mTotal is the server's total and is compared against
     * mPage, so it acts as a page count. mSearchKey is the keyword of the last successful refresh
     * and is reused when loading more.
     */
    private int mPage = 0;
    private int mTotal;
    private String mSearchKey = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        // 显示布局，继承父实类的初始化方法
        setContentView(R.layout.activity_add_food);
        super.initView(savedInstanceState);

        mTxtTitle.setText(R.string.activity_add_food_title);
        mTxtSure.setVisibility(View.GONE);
        mImgShare.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();

        addListenerForEt();

        // Registering enables onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(FoodSearchActivity.this);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts at page 1 with the current text; pulling up asks for the
                // next page.
                getFoodList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFoodList(false);
            }
        });

        mFoodListView = mPullToRefreshListView.getRefreshableView();
        mFoodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FoodModel foodModel = (FoodModel) parent.getItemAtPosition(position);

                YSLog.d("当前点击了：" + position + "个条目" + " food==" + foodModel.getFoodName());

                // The chosen food is opened for editing together with this page's date and meal
                // tag.
                toFoodEditActivity(foodModel);
            }
        });

    }


    private void toFoodEditActivity(FoodModel foodModel) {

        Intent intent = new Intent(this, FoodEditActivity.class);

        intent.putExtra(KEY_WHICH_DAY, mDate);
        intent.putExtra(KEY_WHICH_MEAL, mMealTag);
        intent.putExtra(KEY_FOOD_MODEL, foodModel);

        // After a successful save, FoodEditActivity posts the model and finishes, and
        // onEventMainThread then closes this page too.
        startActivityForResult(intent, KEY_FOOD_REQUEST_CODE);
    }

    @Override
    protected void initData() {
        super.initData();

        // 接受传递过来的数据

        Intent intent = getIntent();

        // 拿到餐别和日期
        if (intent.hasExtra(KEY_WHICH_MEAL)) {
            mMealTag = intent.getStringExtra(KEY_WHICH_MEAL);
        }

        if (intent.hasExtra(KEY_WHICH_DAY)) {
            mDate = intent.getStringExtra(KEY_WHICH_DAY);
        }

        // This needs mFoodListView from initListener; the history is requested right after the
        // adapter is attached.
        mFoodAdapter = new FoodAdapter(mApplication, getLayoutInflater());

        mFoodListView.setAdapter(mFoodAdapter);
        showHistorySearch();
    }

    /**
     * 历史食物不设置page属性。直接获取。
     */
    private void showHistorySearch() {

        // The history request carries no keyword or page. Success and failure both call
        // onRefreshComplete to end any pull-to-refresh in progress.
        OtherController.getInstance().getSearchHistory(mApplication, new UICallbackImpl() {
            @Override
            public void onSuccess(int backCode, Object obj) {
                super.onSuccess(backCode, obj);

                YSLog.d("获取历史搜索记录成功~");
                mFoodList = (FoodListModel) obj;

                onRequestHistoryComplete();
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailue(int backCode, Object obj, Throwable throwable) {
                super.onFailue(backCode, obj, throwable);
                YSLog.d("获取历史搜索失败~  " + throwable.getMessage());
                mPullToRefreshListView.onRefreshComplete();
            }
        }, UserUtil.getMemberKey());
    }

    protected void onRequestHistoryComplete() {
        // A missing or empty list shows the no-content view; otherwise the history replaces
        // whatever the adapter held. mPage and mTotal are left as they were.
        mHistoryFoodModels = mFoodList.getData();
        if (mHistoryFoodModels == null || mHistoryFoodModels.size() == 0) {
            mTexHistory.setText("历史记录");
            mFlNoContent.setVisibility(View.VISIBLE);
            mFoodListView.setVisibility(View.GONE);

        } else { // 有数据
            mFlNoContent.setVisibility(View.GONE);
            mFoodListView.setVisibility(View.VISIBLE);
            mFoodAdapter.setData(mHistoryFoodModels);
        }
    }


    public void addListenerForEt() {
        mEditSearch.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter hides the keyboard and starts a fresh page-1 search with the current text.
                // Returning false lets the key event go on to the field's default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 隐藏键盘的代码
                    hideSoftInput();
                    getFoodList(true); // 重新下载数据

                }
                return false;
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable v) { // 有输入时显示取消按钮
                // Text made only of whitespace counts as empty, so the cancel button is hidden.
                String keyValue = v.toString().trim();
                if (!YSStrUtil.isEmpty(keyValue)
                        && keyValue.length() != 0) {
                    mTexCancel.setVisibility(View.VISIBLE);
                } else {
                    mTexCancel.setVisibility(View.GONE);
                }
            }
        });
    }

    public void getFoodList(boolean isRefresh) {
        // A refresh restarts at page 1. Load-more advances first and undoes the step if it goes
        // past mTotal: with mPage 3 and mTotal 3, page 4 is refused with a toast and mPage returns
        // to 3. Before any search mTotal is 0, so pulling up is always refused.
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
            if (mPage > mTotal) {
                showToastDialog(mResources
                        .getString(R.string.to_the_end));
                mPage--;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        // Keeps the page sent to the server at 1 or more.
        if (mPage < 1) {
            mPage = 1;
        }


        getFoodListBySearch(isRefresh);

    }

    // 跟搜索使用同一个方法
    private void getFoodListBySearch(final boolean isRefresh) {

        // A refresh reads the field, while load-more reuses mSearchKey, so later pages stay on the
        // same query even if the text has been edited since.
        final String keyValue = isRefresh ? mEditSearch.getText().toString().trim() : mSearchKey;

        // An empty keyword sends no request; the list is passed to PullToRefrshUtil.help instead.
        if (YSStrUtil.isEmpty(keyValue)) {
            YSLog.d("keyValue==null");
            PullToRefrshUtil.help(mPullToRefreshListView);
        } else {
            YSLog.d("输入字符   " + keyValue + "的长度：" + keyValue.length());

            OtherController.getInstance().getFoodByKeyWord(mApplication, new UICallbackImpl() {
                @Override
                public void onSuccess(int backCode, Object obj) {
                    super.onSuccess(backCode, obj);

                    mFoodList = (FoodListModel) obj;
                    YSLog.d(TAG, mFoodList.toString());
                    // mSearchKey changes only after a successful refresh, so after a failed new
                    // search, paging continues on the previous keyword.
                    mTotal = Integer.parseInt(mFoodList.getTotal());
                    if (isRefresh) {
                        mSearchKey = keyValue;
                    }

                    onRequestFinish(isRefresh);
                }

                @Override
                public void onFailue(int backCode, Object data, Throwable throwable) {
                    super.onFailue(backCode, data, throwable);
                    // A failed load-more undoes the increment from getFoodList, so the next pull
                    // asks for the same page again.
                    if (!isRefresh) {
                        mPage--;
                    }
                    mPullToRefreshListView.onRefreshComplete();
                    ExceptionUtil.catchException(throwable, FoodSearchActivity.this);
                    YSLog.d("获取食物失败~" + throwable.getMessage());
                }
            }, UserUtil.getMemberKey(), keyValue, mPage + "");
        }
    }

    private void onRequestFinish(boolean isRefresh) {

        // A refresh replaces the list, and load-more appends from page 2 onward. A load-more that
        // lands on page 1 only rebinds the current list and does not add the fetched items.
        if (isRefresh) {
            mFoodModels.clear();
            mFoodModels.addAll(mFoodList.getData());
        } else {
            YSLog.i(TAG, "刷新Adapter");
            if (mPage == 1) {
                mFoodAdapter.setData(mFoodModels);
            } else {
                mFoodModels.addAll(mFoodList.getData());
            }
        }

        mPullToRefreshListView.onRefreshComplete();
        flushUi();
    }


    protected void flushUi() {
        // The header counts the items held, not the server total: after pages of 20 and 5 items it
        // reads 搜索到25个搜索记录.
        if (mFoodModels != null && mFoodModels.size() > 0) { // 有数据

            mFlNoContent.setVisibility(View.GONE);
            mFoodListView.setVisibility(View.VISIBLE);
            mTexHistory.setText("搜索到" + mFoodModels.size() + "个搜索记录");
            mFoodAdapter.setData(mFoodModels);

        } else {
            mTexHistory.setText("搜索到0个搜索记录");
            mFlNoContent.setVisibility(View.VISIBLE);
            mFoodListView.setVisibility(View.GONE);

        }
    }


    @OnClick(R.id.iv_back)
    public void onClickBack(View v) {
        finish();
    }


    @OnClick(R.id.tv_cancel)
    public void onClickCancel(View v) {

        // Clearing the text also triggers afterTextChanged. The history is restored from the
        // cached list without a new request, and mSearchKey and mFoodModels are kept.
        mEditSearch.setText(""); // 清空输入
        mTexCancel.setVisibility(View.GONE);

        mTexHistory.setText("最近搜索");
        if (mHistoryFoodModels != null && mHistoryFoodModels.size() > 0) {
            mFlNoContent.setVisibility(View.GONE);
            mFoodListView.setVisibility(View.VISIBLE);
            mFoodAdapter.setData(mHistoryFoodModels);
        } else {
            mFlNoContent.setVisibility(View.VISIBLE);
            mFoodListView.setVisibility(View.GONE);
        }
    }


    public static void startActivityMySelf(Context context, String mealTag, String date) {
        // An empty meal tag makes the call do nothing; the date may be null.
        if (context == null || YSStrUtil.isEmpty(mealTag)) {
            return;
        }
        Intent intent = new Intent(context, FoodSearchActivity.class);

        intent.putExtra(KEY_WHICH_MEAL, mealTag);
        intent.putExtra(KEY_WHICH_DAY, date);

        context.startActivity(intent);

    }

    //隐藏键盘
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 食物添加或修改成功后收到事件，关闭此Activity
     *
     * @param foodModel
     */
    public void onEventMainThread(FoodModel foodModel) {
        // EventBus calls this on the main thread for any FoodModel posted while the page is
        // registered, not only for one coming from the edit screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
