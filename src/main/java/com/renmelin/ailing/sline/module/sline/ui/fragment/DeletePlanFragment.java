/*
 * Shows one training plan, passed in through newInstance as a serialized argument: its picture,
 * difficulty icon, name, total time, energy and day progress. A tap on the delete area is sent to
 * the host DeleteMyTrainPlanActivity. initView records the host and injects the annotated views
 * with xUtils. initData then reads the plan back from the arguments and fills those views.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.ui.view.custom.RoundProgressBarWidthNumber;
import com.renmelin.ailing.sline.module.sline.ui.activity.DeleteMyTrainPlanActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;

public class DeletePlanFragment extends YesshouFragment {

	@ViewInject(R.id.iv_plan_level)
	private ImageView iv_plan_level;
	@ViewInject(R.id.tv_plan_name)
	private TextView tv_plan_name;
	@ViewInject(R.id.iv_plan_large)
	private RoundedImageView iv_plan_large;
	@ViewInject(R.id.rpb_plan_day)
	private RoundProgressBarWidthNumber rpb_plan_day;
	@ViewInject(R.id.tv_plan_total_time)
	private TextView tv_plan_total_time;
	@ViewInject(R.id.tv_plan_total_energy)
	private TextView tv_plan_total_energy;
	@ViewInject(R.id.tv_plan_tools)
	private TextView tv_plan_data;
	@ViewInject(R.id.tv_train_where)
	private TextView tv_train_where;
	private DeleteMyTrainPlanActivity activity;
	private TrainingPlanModel trainingPlanViewModel;
	
	/**
	 * Create the fragment through this method: initData reads the plan back under the same key and
	 * would otherwise have no arguments to read.
	 */
	public static DeletePlanFragment newInstance(TrainingPlanModel trainingPlanViewModel) {
        DeletePlanFragment fragment = new DeletePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TrainingPlanViewModel", trainingPlanViewModel);
        fragment.setArguments(bundle);
        return fragment;
    }

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast requires the host to be DeleteMyTrainPlanActivity; the click handler calls its
		// onDelete.
		activity = (DeleteMyTrainPlanActivity) getActivity();
		View root = inflater.inflate(R.layout.fragment_delete_plan, null);
		ViewUtils.inject(this, root);
		return root;
	}
	@Override
	public void initData() {
		super.initData();
		trainingPlanViewModel = (TrainingPlanModel) getArguments().getSerializable("TrainingPlanViewModel");
		YesshouApplication.getLoadImageUtil().loadImage_training_plan_large(activity, trainingPlanViewModel.getDetailImage(), iv_plan_large);
		// Hard level "2" gives the b icon and "3" the c icon. Any other value, null included, gets
		// the a icon, because equals is called on the literal.
		if ("2".equals(trainingPlanViewModel.getHardLevel())) {
			iv_plan_level.setImageResource(R.mipmap.icon_album_level_b);
		} else if("3".equals(trainingPlanViewModel.getHardLevel())){
			iv_plan_level.setImageResource(R.mipmap.icon_album_level_c);
		}else{
			iv_plan_level.setImageResource(R.mipmap.icon_album_level_a);
		}
		tv_plan_name.setText(trainingPlanViewModel.getPlanListName());
		tv_plan_total_time.setText(trainingPlanViewModel.getAllDayTime());
		tv_plan_total_energy.setText(trainingPlanViewModel.getAllUseEnergy());
		// The progress ring receives the values of getUserDaynum and getDayLong.
		rpb_plan_day.setData(trainingPlanViewModel.getUserDaynum(), trainingPlanViewModel.getDayLong());
	}
	
	@OnClick(R.id.ll_delete_bottom)
	public void ll_delete_bottomClick(View v) {
		// Passes the same model that was read from the arguments, so the host knows which plan to
		// delete.
		activity.onDelete(trainingPlanViewModel);
	}
	
}
