/*
 * Hosts a two-page pager for the album passed in the intent: page 0 is a comment list and page 1
 * is a like list, with two icons acting as tabs. initData builds both fragments, hands each the
 * album model, and posts a delayed message whose handler asks the comment fragment to load.
 * Swiping to a page or tapping its icon swaps the selected and unselected icon images and calls
 * show() on that page's fragment, so each change of page reloads that list.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.FragmentAdapter;
import com.renmelin.ailing.sline.common.ui.handler.BaseActivityHandler;
import com.renmelin.ailing.sline.module.sline.ui.fragment.CommentFragment;
import com.renmelin.ailing.sline.module.sline.ui.fragment.LikeFragment;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;

import java.util.ArrayList;

public class CommentLikeActivity extends YesshouActivity {

    /**
     * Handler bound to this activity; in this class it is used only for the delayed first load
     * posted at the end of initData.
     */
    private Handler mHandler = new CommentLikeHandler(this);

    private static class CommentLikeHandler extends BaseActivityHandler<CommentLikeActivity> {

        public CommentLikeHandler(CommentLikeActivity commentLikeActivity) {
            super(commentLikeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message's what value is ignored, so any message reaching this handler triggers a
            // comment load.
            super.handleMessage(msg);

            // activty is the activity reference held by BaseActivityHandler.
            if (activty.commentFragment != null) {
                activty.commentFragment.show();
            }
        }
    }


    /**
     * HD视频列表
     */
    private HDAlbumModel hdAlbumModel;

    @ViewInject(R.id.vp_comment_like)
    private ViewPager vp_comment_like;
    @ViewInject(R.id.iv_comment)
    private ImageView iv_comment;
    @ViewInject(R.id.iv_like)
    private ImageView iv_like;

    private FragmentAdapter fragmentAdapter;

    /**
     * 评论
     */
    private CommentFragment commentFragment;
    /**
     * 点赞
     */
    private LikeFragment likeFragment;

    @Override
    public void initView(Bundle saveInstanceState) {
        setContentView(R.layout.activity_comment_like);
        super.initView(saveInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
        vp_comment_like.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions match the order the fragments were added in initData: 0 is comments
                // and 1 is likes. Any other position is ignored.
                switch (position) {
                    case 0:
                        iv_comment.setImageResource(R.mipmap.icon_comment_sel);
                        iv_like.setImageResource(R.mipmap.icon_like_un);
                        commentFragment.show();
                        break;
                    case 1:
                        iv_comment.setImageResource(R.mipmap.icon_comment_un);
                        iv_like.setImageResource(R.mipmap.icon_like_sel);
                        likeFragment.show();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        FragmentManager fm = getSupportFragmentManager();
        // The album arrives as a Serializable extra under the key "HDAlbumModel" and is cast back
        // here.
        hdAlbumModel = (HDAlbumModel) getIntent().getSerializableExtra("HDAlbumModel");
        commentFragment = new CommentFragment();
        likeFragment = new LikeFragment();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(commentFragment);
        fragments.add(likeFragment);
        fragmentAdapter = new FragmentAdapter(fm, fragments);
        vp_comment_like.setAdapter(fragmentAdapter);
        // With a limit of 2, both pages stay alive, so swiping does not destroy either fragment or
        // its loaded list.
        vp_comment_like.setOffscreenPageLimit(2);
        vp_comment_like.setCurrentItem(0);
        // CommentFragment.setHdAlbumModel loads at once only if the fragment's view has already
        // been created. The delayed message below covers the case where it has not.
        commentFragment.setHdAlbumModel(hdAlbumModel);
        likeFragment.setHdAlbumModel(hdAlbumModel);



        // About 100 ms later the handler calls commentFragment.show(), giving the pager time to
        // create the fragment views before the first comment load.
        mHandler.sendEmptyMessageDelayed(0,100);
    }

    @OnClick(R.id.iv_like)
    public void iv_likeClick(View v) {
        // Tapping the like icon selects page 1 and applies the same icon swap and load that
        // onPageSelected does for that page.
        vp_comment_like.setCurrentItem(1);
        iv_comment.setImageResource(R.mipmap.icon_comment_un);
        iv_like.setImageResource(R.mipmap.icon_like_sel);
        likeFragment.show();
    }

    @OnClick(R.id.iv_comment)
    public void iv_commentClick(View v) {
        // Tapping the comment icon is the page-0 counterpart of iv_likeClick.
        vp_comment_like.setCurrentItem(0);
        iv_comment.setImageResource(R.mipmap.icon_comment_sel);
        iv_like.setImageResource(R.mipmap.icon_like_un);
        commentFragment.show();
    }

}
