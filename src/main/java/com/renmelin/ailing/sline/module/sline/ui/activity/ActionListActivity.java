/*
 * Lists the TrainModel entries of a FastTrainModel in a vertical RecyclerView through
 * PlanDayActionAdapter. startActivityMySelf puts the model in the intent under
 * INTENT_FASTTRAINMODEL, and initData reads it back from there. When the extra is missing or its
 * list is null, no layout manager or adapter is attached, so the screen shows an empty list.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.PlanDayActionAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.FastTrainModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;

import java.util.List;

/**
 * desc: 动作列表
 */
public class ActionListActivity extends YesshouActivity {

    public static final String INTENT_FASTTRAINMODEL = "mFastTrainModel";

    @ViewInject(R.id.rv_action_list)
    private RecyclerView mRecyclerView;

    private List<TrainModel> mTrainModelList;
    private FastTrainModel mFastTrainModel;

    private PlanDayActionAdapter mAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_action_list);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        // hasExtra is checked first, so the model stays null instead of the cast running on a
        // missing extra.
        if (getIntent().hasExtra(INTENT_FASTTRAINMODEL)) {
            mFastTrainModel = (FastTrainModel) getIntent().getSerializableExtra(INTENT_FASTTRAINMODEL);
        }
        if (mFastTrainModel != null && mFastTrainModel.getTrainModelList() != null) {
            mTrainModelList = mFastTrainModel.getTrainModelList();
            // The adapter gets its data only after it is attached to the RecyclerView.
            mAdapter = new PlanDayActionAdapter(this, getLayoutInflater());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setData(mTrainModelList);
        }
    }

    /**
     * Does nothing when context or model is null; the model travels as a Serializable extra,
     * matching getSerializableExtra in initData.
     */
    public static void startActivityMySelf(Context context, FastTrainModel model) {
        if (context != null && model != null) {
            Intent intent = new Intent(context, ActionListActivity.class);
            intent.putExtra(INTENT_FASTTRAINMODEL, model);
            context.startActivity(intent);
        }
    }
}
