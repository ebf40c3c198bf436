/*
 * Lists the user's training plans as swipeable pages so one can be deleted, with up to five
 * indicator dots beneath the pager. initData first shows the locally stored plan list, then asks
 * the server for the current one; each successful fetch replaces the list, rebuilds the adapter
 * and resets the dots. onDelete asks for confirmation, sends the delete request and, on success,
 * fetches the list again. The dots and the page list are shared state: initPoint sizes the dots to
 * the page count and the page listener moves the selection.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.fragment.DeletePlanFragment;
import com.renmelin.ailing.sline.module.sline.ui.model.MyTrainingPlanListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我的计划删除界面
 */

public class DeleteMyTrainPlanActivity extends YesshouActivity {

	@ViewInject(R.id.vp_plan)
	private ViewPager vp_plan;

	// 页面指示点
	List<ImageView> mPointList = new ArrayList<ImageView>();
	@ViewInject(R.id.iv_main_page_1)
	private ImageView iv_main_page_1;
	@ViewInject(R.id.iv_main_page_2)
	private ImageView iv_main_page_2;
	@ViewInject(R.id.iv_main_page_3)
	private ImageView iv_main_page_3;
	@ViewInject(R.id.iv_main_page_4)
	private ImageView iv_main_page_4;
	@ViewInject(R.id.iv_main_page_5)
	private ImageView iv_main_page_5;
	@ViewInject(R.id.ll_content)
	private LinearLayout ll_content;

	private PlanAdapter planAdapter;

	private PromptDialog promptDialog;

	/**
	 * Replaced whole, first by the database list in initData and then by the server list on each
	 * successful fetch; every new PlanAdapter receives this same reference.
	 */
	private List<TrainingPlanModel> myTrainPlanList;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_delete_plan);
		super.initView(savedInstanceState);

		// Cleared first so a repeated initView cannot add the dots twice; the order of the adds
		// fixes which dot belongs to which page index.
		mPointList.clear();
		mPointList.add(iv_main_page_1);
		mPointList.add(iv_main_page_2);
		mPointList.add(iv_main_page_3);
		mPointList.add(iv_main_page_4);
		mPointList.add(iv_main_page_5);
	}

	@Override
	public void initListener() {
		super.initListener();

		// ViewPager滚动监听
		vp_plan.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 当前所在页面回调,滑动时多次回调
			@Override
			public void onPageScrolled(int didPosition, float positionOffset, int positionOffsetPixels) {
			}

			// 滑动状态变化回调
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			// 每次都会回调
			@Override
			public void onPageSelected(int position) {
				// Keeps the selected dot in step with swipes; pages past the fifth are clamped
				// onto the last dot by setPointSelected.
				setPointSelected(position);
			}
		});

	}

	/**
	 * 初始化指示点
	 * 
	 * @param listLength
	 */
	public void initPoint(int listLength) {
		// With 3 plans, dots 0 to 2 become visible and dots 3 and 4 are hidden; with 8 plans all
		// five show, since there are only five dots.
		for (int i = 0; i < mPointList.size(); i++) {
			ImageView mPointImageView = mPointList.get(i);

			if (i < listLength) {
				mPointImageView.setVisibility(View.VISIBLE);
			} else {
				mPointImageView.setVisibility(View.GONE);
			}
			// Every dot is reset to unselected here, and setPointSelected(0) then marks only the
			// first one.
			mPointImageView.setImageResource(R.mipmap.icon_point_nor);
		}
		setPointSelected(0);
	}

	/**
	 * 设置选中的指示点
	 * 
	 * @param position
	 */
	public void setPointSelected(int position) {
		// Clamps into 0 to size minus 1, so setPointSelected(7) selects dot 4 and a negative
		// position selects dot 0.
		if (position < 0) {
			position = 0;
		} else if (position > mPointList.size() - 1) {
			position = mPointList.size() - 1;
		}

		for (int i = 0; i < mPointList.size(); i++) {
			ImageView mPointImageView = mPointList.get(i);
			if (i == position) {
				mPointImageView.setImageResource(R.mipmap.icon_point_sel);
			} else {
				mPointImageView.setImageResource(R.mipmap.icon_point_nor);
			}
		}
	}

	public void deletePoint() {

	}

	@Override
	protected void initData() {
		super.initData();

		// The list from the local database sets both the page count and the number of visible
		// points until the server's list replaces it.
		myTrainPlanList = SLineDBHelp.getInstance().getMyTrainPlanList();
		// The adapter reads the list as it is, so the database helper must return a non-null list
		// or getCount fails.
		planAdapter = new PlanAdapter(getSupportFragmentManager(), myTrainPlanList);

		vp_plan.setAdapter(planAdapter);
		if (planAdapter != null) {
			initPoint(planAdapter.getCount());
		}
		// myTrainingPlan() runs while building the argument, so the request is already started
		// when httpLoad gets its boolean result.
		httpLoad(myTrainingPlan());
	}

	public void onDelete(final TrainingPlanModel viewModel) {
		// Deletion is sent only from the confirm button of prompt dialog type 2.
		promptDialog = new PromptDialog(this, 2, new PromptDialog.Confirm() {
			@Override
			public void onClickConfirm() {
				httpLoad(deletePlan(viewModel));

			}
		});
		// The prompt quotes the plan name and warns that progress cannot be restored after
		// deletion.
		promptDialog.setDate("确认删除\"" + viewModel.getPlanListName() + "\"删除后，进度将无法还原");
		promptDialog.show();
	}

	/**
	 * 删除我的计划
	 * 
	 * @return
	 */
	private boolean deletePlan(TrainingPlanModel model) {
		// A successful delete refreshes through myTrainingPlan directly rather than through
		// httpLoad; a failure is handed to ExceptionUtil with this activity.
		return TrainingPlanController.getInstance().deleteMyPlan(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int statusCode, Object response) {
				super.onSuccess(statusCode, response);
				myTrainingPlan();
			}

			@Override
			public void onFailue(int statusCode, Object response, Throwable error) {
				super.onFailue(statusCode, response, error);
				ExceptionUtil.catchException(error, DeleteMyTrainPlanActivity.this);
			}
		}, model.getPlanListId(), UserUtil.getMemberKey());
	}

	/**
	 * 我的训练列表
	 * 
	 * @return
	 */
	private boolean myTrainingPlan() {
		return TrainingPlanController.getInstance().myTrainingPlan(DeleteMyTrainPlanActivity.this,
				new UICallbackImpl() {

					@Override
					public void onSuccess(int statusCode, Object response) {
						super.onSuccess(statusCode, response);

						// The response is cast to MyTrainingPlanListModel without a check, so the
						// controller must deliver that type on success.
						removeProgressDialog();
						MyTrainingPlanListModel model = (MyTrainingPlanListModel) response;
						myTrainPlanList = model.list;
						if (model.list.size() > 0) {
							vp_plan.setVisibility(View.VISIBLE);
							ll_content.setVisibility(View.VISIBLE);
							// A new adapter is set instead of calling refreshData, and initPoint
							// then resizes the dots and selects the first one.
							planAdapter = new PlanAdapter(getSupportFragmentManager(), myTrainPlanList);
							vp_plan.setAdapter(planAdapter);
							if (planAdapter != null) {
								initPoint(planAdapter.getCount());
							}
						} else {
							// With no plans left, both the pager and the dot container are hidden.
							vp_plan.setVisibility(View.GONE);
							ll_content.setVisibility(View.GONE);
						}
					}

				}, UserUtil.getMemberKey());
	}

	/**
	 * Fragment适配器
	 * 
	 */
	private class PlanAdapter extends FragmentStatePagerAdapter {

		/**
		 * Must be non-null, because getCount calls size on it.
		 */
		private List<TrainingPlanModel> list;

		public PlanAdapter(FragmentManager fm, List<TrainingPlanModel> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			// Builds a new fragment from the plan at this position whenever the pager asks for a
			// page.
			return DeletePlanFragment.newInstance(list.get(position));
		}

		public void refreshData(List<TrainingPlanModel> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		// 设置每页宽度百分比
		@Override
		public float getPageWidth(int position) {
			// A value of 1 makes each page fill the full width of the pager.
			return 1;
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

}
