/*
 * Shows a paged pull-to-refresh list of likes for one album and opens a member's detail screen
 * when an entry is clicked. setHdAlbumModel must be called before initData, because every request
 * reads the album id from hdAlbumModel. getFirstData resets page to 1, and a pull-up moves to the
 * next page only while the last response's total allows it. The request callbacks replace the list
 * on page 1 or append to it, and failures roll the page back. The fragment registers itself as the
 * adapter's click callback.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.LikeAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LikeListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LikeModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;

public class LikeFragment extends  YesshouFragment implements LikeAdapter.OnLikeClickCallBack{

    @ViewInject(R.id.ptrlv_like)
    private PullToRefreshListView ptrlv_like;
    private ListView mListView;
    private LikeAdapter adapter;
    @ViewInject(R.id.ll_like_bottom)
    private LinearLayout ll_like_bottom;


    private YesshouActivity activity;
    private HDAlbumModel hdAlbumModel;
    private LikeListModel likeListModel;
    private LikeListModel likeListModel2;

    public LikeFragment() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the host is a YesshouActivity. getData does
        // nothing while this is still null.
        activity= (YesshouActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_like, null);
        ViewUtils.inject(this,view);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        ptrlv_like.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
               getFirstData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
              page++;
                // total is parsed as a page count. With total "3" and page 3, page becomes 4 and 3
                // >= 4 fails, so page returns to 3 and the pull is reset. A non-numeric total
                // throws NumberFormatException. A null likeListModel blocks paging until page 1
                // has loaded.
                if(likeListModel!=null&&Integer.parseInt(likeListModel.total)>=page){
                    getData();
                }else{
                    page--;
                    PullToRefrshUtil.help(ptrlv_like);
                }
            }
        });
    }

    public static final int REFRESH_COMPLETE = Integer.MAX_VALUE;

    @Override
    public void initData() {
        super.initData();
        mListView = ptrlv_like.getRefreshableView();
        adapter = new LikeAdapter(activity,activity.getLayoutInflater());
        mListView.setAdapter(adapter);
        // The adapter reports item clicks to onClickItem below.
        adapter.setCallBack(this);
        getFirstData();
    }

    /**
     * A 1-based page that is shared with the callbacks, which may decrement it.
     */
    private int page=1;

    /**
     * Lets a caller reload from page 1.
     */
    public void show(){
        getFirstData();
    }

    private void getFirstData(){
        page=1;
        getData();
    }

    private void getData(){
        if(activity!=null){
            // A progress dialog is shown only when the request starts. Otherwise the page is
            // rolled back, the pull is ended and a toast is shown.
            if(videoLikeList()){
                showProgressDialog();
            }else{
                if(page>1){
                    page--;
                }
                ptrlv_like.onRefreshComplete();
                activity.showToastDialog("请检查网络");
            }
        }
    }

    @OnClick(R.id.ll_like_bottom)
    public void ll_like_bottomClick(View view){

    }

    private boolean videoLikeList(){
        // Sends the album id, the current page and the member key from UserUtil. A null
        // hdAlbumModel throws here.
        return ExerciseController.getInstance().videoLikeList(activity, new UICallbackImpl() {
            @Override
            public void onSuccess(int what, Object obj) {
                super.onSuccess(what, obj);
                removeProgressDialog();
                // Page 1 replaces likeListModel. Later pages append their rows to that first
                // model's list, which the non-null check in the pull-up path guarantees exists.
                if(page==1){
                    likeListModel= (LikeListModel) obj;
                }else{
                    likeListModel2= (LikeListModel) obj;
                    likeListModel.list.addAll(likeListModel2.list);
                }
                // The adapter receives the same accumulated list after each page.
                adapter.setData(likeListModel.list);
                ptrlv_like.onRefreshComplete();
            }

            @Override
            public void onFailue(int what, Object obj, Throwable error) {
                super.onFailue(what, obj, error);
                removeProgressDialog();
                // Undoes a pull-up's increment, so the next pull-up asks for the same page again.
                if(page>1){
                    page--;
                }
                ptrlv_like.onRefreshComplete();
                ExceptionUtil.catchException(error,activity);
            }
        },hdAlbumModel.getAlbumId(),page, UserUtil.getMemberKey());
    }

    public void setHdAlbumModel(HDAlbumModel hdAlbumModel) {
        this.hdAlbumModel = hdAlbumModel;
    }

    @Override
    public void onClickItem(LikeModel likeModel) {
        toUserDetail(likeModel.mmId);
    }

    private void toUserDetail(String mmId){
        Intent intent = new Intent(activity, UserDetailActivity.class);
        // The clicked entry's mmId is passed under the "memberKey" extra.
        intent.putExtra("memberKey", mmId);
        activity.startActivity(intent);
    }
}
