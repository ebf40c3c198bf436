/*
 * Shows albums in a two-column grid and sends the history and download buttons either to their
 * screens or to login. initView inflates the layout, injects the views and keeps the host
 * activity. initData then builds the grid and starts an exercise request through
 * ExerciseController. Both request callbacks reread the album list from SLineDBHelp, so the grid
 * is filled from the database whether the request succeeds or fails. updataItem lets a caller
 * replace one album in place after the grid is built.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.LoginUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.ui.activity.DownloadActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.HistoryActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.LoginActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.HDFragmentAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import java.util.List;

public class HDFragment extends YesshouFragment {
    @ViewInject(R.id.rv_hd)
    private RecyclerView mRecyclerView;
    private YesshouActivity activity;
    private List<HDAlbumModel> mAlbumList;
    private HDFragmentAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;



    private HDAlbumModel hdAlbumModel;
    public HDFragment() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the host is a YesshouActivity. initData, the
        // adapter and the navigation methods all use this reference, so initView must run before
        // them.
        activity = (YesshouActivity) getActivity();
        // With a null parent, the layout_ attributes on the XML root are not applied when it is
        // inflated.
        View view = inflater.inflate(R.layout.fragment_hd_video, null);
        // Injection fills mRecyclerView and binds the @OnClick methods below, so it has to happen
        // before initData touches the list.
        ViewUtils.inject(this,view);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // A span count of 2 lays the albums out two per row.
        mGridLayoutManager = new GridLayoutManager(activity,2);
        mAdapter = new HDFragmentAdapter(activity,activity.mInflater);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        // The returned flag is ignored here, so the grid fills only when one of the callbacks
        // runs.
        getExerciseList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The login screen is started without a request code, so its result does not come back through
     * onActivityResult.
     */
    private void toLoginActivity(){
        Intent intent=new Intent(activity,LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // There is only a default case, so every result is passed straight to the superclass.
        switch (requestCode){

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    private boolean getExerciseList(){
        return ExerciseController.getInstance().exercisrList(activity, new UICallbackImpl() {
            @Override
            public void onSuccess(int what, Object obj) {
                super.onSuccess(what, obj);
                // obj is not read. The grid data comes from SLineDBHelp's album list instead.
                mAlbumList= SLineDBHelp.getInstance().getAlbumList();
                onRefreshData();
            }

            @Override
            public void onFailue(int what, Object obj, Throwable error) {
                super.onFailue(what, obj, error);
                // The error is reported first, and then the albums already stored in the database
                // are still shown.
                ExceptionUtil.catchException(error,activity);
                YSLog.e("TAG","getExerciseList onFailue");
                mAlbumList= SLineDBHelp.getInstance().getAlbumList();
                onRefreshData();
            }
        });
    }


    private void onRefreshData(){
        // A null or empty list leaves the adapter's current data untouched, so a failed or empty
        // load never clears albums already on screen.
        if(mAlbumList!=null&&mAlbumList.size()!=0){
            mAdapter.setData(mAlbumList);
        }
    }




    @OnClick(R.id.tv_hd_offline_history)
    public void onClickHistory(View view){
        toHistoryActivity();
    }


    @OnClick(R.id.tv_hd_offline_download)
    public void onClickDownload(View view){
        toDownloadActivity();
    }



    /**
     * mAdapter is set only in initData, and position must be a valid adapter index. The album
     * posted by the player takes the place of the grid's copy, with its new like count.
     */
    public void updataItem(HDAlbumModel hdAlbumModel){
        mAdapter.getData().set(hdAlbumModel.position, hdAlbumModel);
        mAdapter.notifyItemChanged(hdAlbumModel.position);
    }

    private final int mRequestCodeComment = 101;


    public void toHistoryActivity(){
        // Both navigation methods use the same gate: they open their screen when LoginUtil reports
        // a login, and otherwise open LoginActivity.
        if(LoginUtil.isLogin()){
            HistoryActivity.startActivityMySelf(activity);
        }else{
            toLoginActivity();
        }
    }

    public void toDownloadActivity(){
        if(LoginUtil.isLogin()){
            DownloadActivity.startActivityMySelf(activity);
        }else{
            toLoginActivity();
        }
    }


}
