/*
 * Shows one feed post with a header (author, time, text with clickable spans, optional image,
 * praise avatars) above a paged comment list, and lets the user praise, comment, reply, delete
 * comments, share, report or delete their own post. initData reads the two intent extras, sets the
 * title, attaches the header and adapter to the list, then calls getComment(true); every load goes
 * through getCommentForControll, whose success handler replaces mDetailModel, redraws the header
 * only on refresh and appends or replaces mListComment. Praising the post, sending a reply and
 * deleting a comment each end in getComment(true), so the whole screen is rebuilt from the
 * server's answer. Praising a single comment instead edits that comment in memory and redraws only
 * its row. When the user backs out after a praise or reply, an update event is posted over
 * EventBus with the latest counts.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.FindController;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.activity.helper.FindFragmentHelper;
import com.renmelin.ailing.sline.module.sline.ui.adapter.FindItemDetailAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentModelNew;
import com.renmelin.ailing.sline.module.sline.ui.model.FatLossDetailMemberAvatars;
import com.renmelin.ailing.sline.module.sline.ui.model.FindDynamicThemeModel;
import com.renmelin.ailing.sline.module.sline.ui.model.IndexModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FindItemDetailModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UpdatePariseAndReplyModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.Universalimageloader.core.assist.FailReason;
import com.renmelin.ysuni.Universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's CommentClickCallBack, so praise, reply and delete taps on comment rows
 * come back here with the row's position in the adapter data.
 */
public class FindItemDetailActivity extends YesshouActivity implements FindItemDetailAdapter.CommentClickCallBack {

    /**
     * Number of slots in the praise-avatar row; when more people praised than this, the last slot
     * becomes a "more" icon, so at most eight avatars are drawn.
     */
    public final int AVATAR_MAX = 9;
    /**
     * Intent keys for the post's type and id; startActivityMySelf refuses to start without both,
     * and getCommentForControll sends no request while either is empty.
     */
    public static final String INTENT_LARGE_TYPE = "intent_large_type";
    public static final String INTENT_ACHIEVE_ID = "intent_achieve_id";
    private String mLargeType;
    private String mAchieveId;
    @ViewInject(R.id.lay_main_right)
    private FrameLayout mLayTitleRight;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.iv_title_right)
    private ImageView mImgTitleRight;
    @ViewInject(R.id.lv_find_item_detail)
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private List<CommentModelNew> mListComment = new ArrayList<>();
    private FindItemDetailModel mDetailModel;
    @ViewInject(R.id.fl_find_detail_praise_all)
    private FrameLayout mLayPraiseAll;
    @ViewInject(R.id.tv_find_dynamic)
    private TextView mTxtCommentNum;
    @ViewInject(R.id.ll_find_detail_praise)
    private LinearLayout mLayPraise;
    /**
     * 1-based page of comments last requested; load-more moves it up and a failed load-more moves
     * it back.
     */
    private int mPage;
    /**
     * Taken from the server's total on each successful load and compared with mPage, so it acts as
     * the last page number; it stays 0 until the first load succeeds.
     */
    private int mTotal;
    /**
     * Size given to the post image once it finishes loading; both are set together in
     * setImgDetail.
     */
    private int mWidthImg;
    private int mHeightImg;
    /**
     * Data index of the comment whose praise just changed, written before updateSingleItem reads
     * it.
     */
    private int mPosition;
    private FindItemDetailAdapter mAdapter;
    private View mHeaderView;
    @ViewInject(R.id.et_send_reply_content)
    private EditText mEtReply;
    @ViewInject(R.id.iv_find_detail_content)
    private ImageView mImgDetail;
    @ViewInject(R.id.civ_find_detail)
    private CircleImageView mImgAvatar;
    @ViewInject(R.id.tv_find_detail_name)
    private TextView mTxtName;
    @ViewInject(R.id.tv_find_detail_time)
    private TextView mTxtTime;
    @ViewInject(R.id.tv_find_detail_content)
    private TextView mTxtDetail;
    @ViewInject(R.id.tv_find_detail_comment)
    private TextView mTxtComment;
    @ViewInject(R.id.tv_find_detail_praise)
    private TextView mTxtPraise;
    @ViewInject(R.id.tv_find_detail_praise_num)
    private TextView mTxtPraiseNum;
    @ViewInject(R.id.tv_find_detail_forward)
    private TextView mTxtForward;
    /**
     * Target of the next reply: null means a comment on the post itself (set by onClickComment),
     * otherwise the id and member id of the comment picked in reply(position); sendReply passes
     * both.
     */
    private String mReturnID;
    private String mReturnMmid;
    /**
     * Set after a successful praise of the post or a sent reply; back() posts an update event only
     * when it is true. Deleting a comment does not set it.
     */
    private boolean hasPariseOrComment;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The header is a separate layout inflated here and injected with ViewUtils, so the
        // @ViewInject fields whose views live in it are bound before initListView adds it to the
        // list.
        setContentView(R.layout.activity_find_item_detail);
        super.initView(savedInstanceState);
        mHeaderView = View.inflate(this, R.layout.activity_find_item_detail_header, null);
        ViewUtils.inject(this, mHeaderView);
    }

    @Override
    public void initListener() {
        // Pulling down reloads from page 1; pulling up asks for the next page.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getComment(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getComment(false);
            }
        });
    }

    @Override
    protected void initData() {
        // initIntent must run first because getCommentForControll sends nothing without the
        // extras, and initListView must run before the first load because the success handler
        // fills mAdapter.
        initIntent();
        initTitle();
        initListView();
        getComment(true);
    }

    /**
     * 获取intent信息
     */
    public void initIntent() {
        mLargeType = this.getIntent().getStringExtra(INTENT_LARGE_TYPE);
        mAchieveId = this.getIntent().getStringExtra(INTENT_ACHIEVE_ID);
    }

    /**
     * 初始化标题
     */
    public void initTitle() {
        mTxtTitle.setText(mResources.getString(R.string.activity_title_find_item_detail));
        mLayTitleRight.setVisibility(View.GONE);
        mImgTitleRight.setVisibility(View.VISIBLE);
        mImgTitleRight.setImageResource(R.mipmap.icon_more_fat_loss_detail);
    }

    public void initListView() {
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.addHeaderView(mHeaderView);
        mAdapter = new FindItemDetailAdapter(this, getLayoutInflater());
        mAdapter.setmCommentClickCallBack(this);
        mListView.setAdapter(mAdapter);
    }

    @OnClick(R.id.iv_title_right)
    public void onClickMenu(View view) {
        onClickMenu();
    }

    /**
     * Works out which page to request. Example with mTotal 3 and mPage 3: a pull-up makes mPage 4,
     * which is past the end, so a toast is shown, mPage goes back to 3 and no request is sent.
     * Before any load succeeds mTotal is 0, so every pull-up stops here.
     */
    public void getComment(final boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
            if (mPage > mTotal) {
                showToastDialog(mResources.getString(R.string.to_the_end));
                mPage--;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        // Keeps the requested page at least 1.
        if (mPage < 1) {
            mPage = 1;
        }
        getCommentForControll(isRefresh);
    }

    public void getCommentForControll(final boolean isRefresh) {
        if (YSStrUtil.isEmpty(mAchieveId) || YSStrUtil.isEmpty(mLargeType)) {
            return;
        }
        // Requests page mPage with a page size of 20; the callback runs both for refresh and for
        // load-more, told apart by isRefresh.
        FindController.getInstance().getDynamic(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);
                mPullToRefreshListView.onRefreshComplete();
                // mDetailModel and mTotal are replaced on every load, including load-more, but the
                // header is only redrawn from it on refresh.
                mDetailModel = (FindItemDetailModel) data;
                mTotal = mDetailModel.total;
                // Clearing only on refresh is what makes load-more append the new page after the
                // comments already shown.
                if (isRefresh) {
                    mListComment.clear();
                    setHeaderData();
                }
                if (mDetailModel.listComment != null) {
                    mListComment.addAll(mDetailModel.listComment);
                }
                mAdapter.setData(mListComment);
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable ex) {
                super.onFailue(statusCode, data, ex);
                mPullToRefreshListView.onRefreshComplete();
                // Undoing the increment on a failed load-more means the next pull-up asks for the
                // same page again.
                if (!isRefresh) {
                    mPage--;
                }
                ExceptionUtil.catchException(ex, FindItemDetailActivity.this);
            }
        }, mAchieveId, mLargeType, "" + mPage, "20");
    }


    /**
     * Fills the list header from mDetailModel; called only after a refresh succeeds, so it always
     * reflects page 1's response.
     */
    public void setHeaderData() {
        YesshouApplication.getLoadImageUtil().loadImage_user_head(this, mDetailModel.memberLogo, mImgAvatar);
        mImgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserInfo(mDetailModel.mmId);
            }
        });
        mTxtName.setText(mDetailModel.netName);
        setSex(mTxtName);
        mTxtTime.setText(String.format(mResources.getString(R.string.txt_reply_dynamic_detail), mDetailModel.formatTime));


        // Post text goes through setComment to get clickable theme and name spans; the image,
        // praise label and avatar row are each rebuilt from the same model.
        setComment(mTxtDetail, mDetailModel.content);
        setImgDetail();
        setPraise();
        setAvatars();
        int commentNum;
        if (mDetailModel.listComment != null) {
            commentNum = mDetailModel.totalRow;
        } else {
            commentNum = 0;
        }
        // The number shown is the count of comments on every page (totalRow), or 0 when the
        // response has no comment list.
        mTxtCommentNum.setText(String.format(mResources.getString(R.string.txt_comment_num), commentNum));
    }

    /**
     * Hides the image view when the post has no image URL; otherwise loads it and, once loaded,
     * resizes the view to a square as wide as the screen minus 15dp on each side. Example: a
     * 1080px screen where 15dp is 45px gives 1080 - 90 = 990, so the image is 990 x 990. The cast
     * needs the image view's parent to be a LinearLayout.
     */
    public void setImgDetail() {
        if (YSStrUtil.isEmpty(mDetailModel.imageUrl)) {
            mImgDetail.setVisibility(View.GONE);
        } else {
            mImgDetail.setVisibility(View.VISIBLE);
            YesshouApplication.getLoadImageUtil().loadImage_training_plan_large(this, mDetailModel.imageUrl, mImgDetail, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    mWidthImg = mScreenWidth - Utils.dip2px(FindItemDetailActivity.this, 15) * 2;
                    mHeightImg = mWidthImg;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.width = mWidthImg;
                    params.height = mHeightImg;
                    view.setLayoutParams(params);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * Sizes nine equal square slots across the praise row with 3dp gaps between them. Example: a
     * 990px row and a 9px gap give (990 - 9 * 8) / 9 = 102px per slot. The same width is handed to
     * the adapter for its own avatars.
     */
    public void setAvatars() {
        final int mLayPraiseWidth = mLayPraise.getWidth();
        final int margin = Utils.dip2px(this, 3);
        final int width = (mLayPraiseWidth - margin * (AVATAR_MAX - 1)) / AVATAR_MAX;
        final int height = width;
        mAdapter.setmWidthImg(width);
        if (mDetailModel.listAvatar != null && mDetailModel.listAvatar.size() > 0) {
            int len = mDetailModel.listAvatar.size();
            YSLog.d("TAG", "mDetailModel.listAvatar.size() = " + mDetailModel.listAvatar.size());
            mLayPraiseAll.setVisibility(View.VISIBLE);
            // The count label uses the model's goodNum, not the size of the avatar list, so it can
            // be larger than the number of faces drawn.
            mTxtPraiseNum.setText(String.format(mResources.getString(R.string.txt_praise_num), mDetailModel.goodNum));
            boolean isMore = false;
            // Example with 12 people: len becomes 9 and isMore is true, so i = 0..7 add avatars
            // and i = 8 adds the "more" icon and stops. Avatars with an empty logo are skipped, so
            // fewer may appear.
            if (len > AVATAR_MAX) {
                isMore = true;
                len = AVATAR_MAX;
            }
            mLayPraise.removeAllViews();
            for (int i = 0; i < len; i++) {
                if (i == len - 1 && isMore) {
                    mLayPraise.addView(getAvatarMore(mDetailModel.achieveId, width, height, margin));
                    break;
                }
                CircleImageView avatar;
                // Only the first avatar is built without a left margin, so the row starts flush
                // with its edge.
                if (i == 0) {
                    avatar = getAvatar(mDetailModel.listAvatar.get(i), width, height, margin, true);
                } else {
                    avatar = getAvatar(mDetailModel.listAvatar.get(i), width, height, margin, false);
                }
                if (avatar != null) {
                    mLayPraise.addView(avatar);
                }
            }
        } else {
            mLayPraiseAll.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the "more" slot with the same size and left margin as an avatar; tapping it opens
     * LikeActivity for this post with the type argument "4".
     */
    public ImageView getAvatarMore(final String achieveId, int width, int height, int margin) {
        ImageView img = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(margin, 0, 0, 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        img.setLayoutParams(params);
        img.setImageResource(R.mipmap.icon_head_view_more_hd);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeActivity.startActivityMySelf(FindItemDetailActivity.this, achieveId, "4");
            }
        });
        return img;
    }

    /**
     * Returns null when the member has no logo URL, and setAvatars skips nulls; otherwise returns
     * a round avatar that opens that member's profile when tapped.
     */
    public CircleImageView getAvatar(final FatLossDetailMemberAvatars model, int width, int height, int margin, boolean isFirst) {
        if (YSStrUtil.isEmpty(model.memberLogo)) {
            return null;
        } else {
            CircleImageView img = new CircleImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            if (!isFirst) {
                params.setMargins(margin, 0, 0, 0);
            }
            params.gravity = Gravity.CENTER_VERTICAL;
            img.setLayoutParams(params);
            YesshouApplication.getLoadImageUtil().loadImage_user_head(this, model.memberLogo, img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toUserInfo(model.mmId);
                }
            });
            return img;
        }
    }

    /**
     * The parameter hides the field of the same name. '#'-delimited groups become theme spans that
     * call mThemeListener (type 0), then '@' names ending at a space become name spans that call
     * mNameListener (type 1), both on the same SpannableString.
     */
    public void setComment(TextView mTxtDetail, String content) {
        if (YSStrUtil.isEmpty(content)) {
            mTxtDetail.setVisibility(View.GONE);
        } else {
            mTxtDetail.setVisibility(View.VISIBLE);

            SpannableString spannableString = new SpannableString(content);
            spannableString = FindFragmentHelper.setThemeForList(spannableString, FindFragmentHelper.getGroupByRegulation(content, '#'), 0, mThemeListener);
            List<IndexModel> listName = FindFragmentHelper.getGroupNameByRegulation(content, '@', ' ');
            spannableString = FindFragmentHelper.setThemeForList(spannableString, listName, 1, mNameListener);
            mTxtDetail.setMovementMethod(LinkMovementMethod.getInstance());//否则没有效果
            mTxtDetail.setText(spannableString);
        }
    }

    /**
     * Puts a male or female icon to the right of the name. setBounds is needed because
     * setCompoundDrawables draws with the drawable's own bounds, which are empty until set.
     */
    public void setSex(TextView txt) {
        Drawable sex = null;
        if (mDetailModel.isBoy()) {
            sex = mResources.getDrawable(R.mipmap.icon_user_male_small);
        } else {
            sex = mResources.getDrawable(R.mipmap.icon_user_female_small);
        }
        sex.setBounds(0, 0, sex.getMinimumWidth(), sex.getMinimumHeight());
        txt.setCompoundDrawables(null, null, sex, null);
    }

    /**
     * Click target for theme spans in the post text; forwards the clicked text to toTheme.
     */
    public FindFragmentHelper.ThemeAndNameListener mThemeListener = new FindFragmentHelper.ThemeAndNameListener() {
        @Override
        public void onClick(String str) {
            toTheme(str);
        }
    };

    public FindFragmentHelper.ThemeAndNameListener mNameListener = new FindFragmentHelper.ThemeAndNameListener() {
        @Override
        public void onClick(String str) {
            toName(str);
        }
    };

    /**
     * Drops the first and last character of the clicked text (e.g. "#run#" becomes "run") and
     * looks it up in the post's theme list; indexOf matches through FindDynamicThemeModel's
     * equals. Only a match opens the topic page, passing its themeId and the text as clicked.
     */
    public void toTheme(String str) {
        FindDynamicThemeModel entity = new FindDynamicThemeModel(str.substring(1, str.length() - 1));
        int index = mDetailModel.listTheme.indexOf(entity);
        if (index != -1) {
            TopicDetailActivity.startActivityMySelf(this, mDetailModel.listTheme.get(index).themeId, str);
        }
    }

    public void toName(String str) {
    }

    /**
     * Opens the profile screen for a member, passing the id under the "mmid" extra.
     */
    public void toUserInfo(String mmId) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("mmid", mmId);
        startActivity(intent);
    }

    /**
     * Does nothing until a post has loaded; shares the post text as the title and attaches the
     * image only when the post has an image URL.
     */
    @OnClick(R.id.tv_find_detail_share)
    public void onClickShare(View view) {
        if (mDetailModel == null) {
            return;
        }
        setmShareTitle(mDetailModel.content);
        if (mDetailModel.imageUrl != null) {
            setUrlImage(new UMImage(this, mDetailModel.imageUrl));
        }
        showShare();
    }

    @OnClick(R.id.tv_find_detail_comment)
    public void onClickComment(View view) {
        // Clearing the reply target makes the next send a comment on the post rather than a reply
        // to a comment.
        mReturnID = null;
        mReturnMmid = null;
        enableReply();
    }

    private void enableReply() {
        mEtReply.setHint(mResources.getString(R.string.fragment_hd_video_comment_hint_default));
        mEtReply.setFocusable(true);
        mEtReply.setFocusableInTouchMode(true);
        mEtReply.requestFocus();
        showSoftInput();
    }

    @OnClick(R.id.tv_find_detail_praise)
    public void onClickPraise(View view) {
        // Toggles the praise: an already praised post sends "-1" to withdraw it, otherwise "1" to
        // add it.
        if (mDetailModel != null) {
            if (mDetailModel.isPraised()) {
                httpLoad(onClickPraise(this, "-1"));
            } else {
                httpLoad(onClickPraise(this, "1"));
            }
        }
    }

    @OnClick(R.id.btn_send_reply)
    public void onClickSendReply(View view) {
        // Empty text only shows a toast; anything else is sent through sendReply.
        String content = mEtReply.getText().toString();
        if (YSStrUtil.isEmpty(content)) {
            showToastDialog(mResources.getString(R.string.release_content_is_not_null));
        } else {
            httpLoad(sendReply(content));
        }
    }

    @OnClick(R.id.iv_find_detail_content)
    public void onClickImgContent(View view) {
        // Opens the full-size image, passing whether the viewer wrote the post as the preview's
        // flag.
        if (mDetailModel.isAuthor()) {
            YSLog.d("mDetailModel.largeType" + mDetailModel.largeType);
            PicturePreviewActivity.startActivityMySelf(this, true, mDetailModel.imageUrl, null);
        } else {
            YSLog.d("mDetailModel.largeType==" + mDetailModel.largeType);
            PicturePreviewActivity.startActivityMySelf(this, false, mDetailModel.imageUrl, null);
        }
    }

    /**
     * 主人详情
     */
    @OnClick(R.id.tv_find_detail_name)
    public void onClickName(View view) {
        if (mDetailModel != null) {
            toUserInfo(mDetailModel.mmId);
        }
    }

    /**
     * Sends the praise or un-praise for the post. On success it sets goodFlag, marks
     * hasPariseOrComment and reloads page 1, and that reload replaces mDetailModel and the header
     * with the server's state.
     */
    public boolean onClickPraise(Context context, final String actionType) {
        return TrainingPlanController.getInstance().trainDynamicLike(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);
                removeProgressDialog();
                if ("1".equals(actionType)) {
                    mDetailModel.goodFlag = "1";
                } else {
                    mDetailModel.goodFlag = "0";
                }
                hasPariseOrComment = true;
                getComment(true);
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable exception) {
                super.onFailue(statusCode, data, exception);
                ExceptionUtil.catchException(exception, FindItemDetailActivity.this);
            }
        }, mDetailModel.achieveId, "" + actionType, mLargeType);
    }

    /**
     * Header praise label: red "已赞" when the viewer has praised the post, gray "赞" otherwise.
     */
    public void setPraise() {
        if (mDetailModel.isPraised()) {
            mTxtPraise.setText("已赞");
            mTxtPraise.setTextColor(mResources.getColor(R.color.text_red));
        } else {
            mTxtPraise.setText("赞");
            mTxtPraise.setTextColor(mResources.getColor(R.color.color_gray_1));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the share SSO handler for the request code when one is
        // registered, so login-based sharing can finish.
        super.onActivityResult(requestCode, resultCode, data);

        //使用SSO授权必须添加如下代码
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }


    }

    // 取消 分享
    public void cancelShare(View view) {
        cancelPop();
    }

    /**
     * Entry point for other screens; returns without starting anything when the context is null or
     * either id is empty.
     */
    public static void startActivityMySelf(Context context, String largeType, String achieveId) {
        if (context == null || YSStrUtil.isEmpty(largeType) || YSStrUtil.isEmpty(achieveId)) {
            return;
        }
        Intent intent = new Intent(context, FindItemDetailActivity.class);
        intent.putExtra(INTENT_LARGE_TYPE, largeType);
        intent.putExtra(INTENT_ACHIEVE_ID, achieveId);
        context.startActivity(intent);
    }

    @Override
    public void onClickPraise(int position, final int type) {
        // Adapter callback for praising a comment; the type from the row is sent as the action,
        // with 1 meaning praise.
        httpLoad(onClickPraiseForComment(position, mAdapter.getData().get(position).returnId, type));
    }

    /**
     * Sends the praise for one comment. On success it updates that comment's count and flag in
     * memory and redraws only its row, without reloading the list.
     */
    public boolean onClickPraiseForComment(final int position, String returnId, final int actionType) {
        return FindController.getInstance().onPraiseComment(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);
                removeProgressDialog();
                // The position is stored before updateSingleItem, which reads it to redraw just
                // that row.
                mPosition = position;
                setPraise(mAdapter.getData().get(position), actionType);
                updateSingleItem();
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable exception) {
                super.onFailue(statusCode, data, exception);
                ExceptionUtil.catchException(exception, FindItemDetailActivity.this);
                removeProgressDialog();
            }
        }, returnId, mLargeType, "" + actionType);
    }

    /**
     * Adjusts a comment's praise count by one. Example: goodNum "5" with actionType 1 becomes "6"
     * and goodFlag "1"; any other actionType gives "4" and goodFlag "0". parseInt throws on a
     * non-numeric count.
     */
    private void setPraise(CommentModelNew comment, int actionType) {
        int goodNum = Integer.parseInt(comment.goodNum);

        if (actionType == 1) {
            goodNum += 1;
            comment.goodNum = "" + goodNum;
            comment.goodFlag = "1";
        } else {
            goodNum -= 1;
            comment.goodNum = "" + goodNum;
            comment.goodFlag = "0";
        }
    }

    /**
     * Returns when mPosition is outside the adapter data. Adding 2 turns the data index into the
     * list row index, counting two rows before the first comment, and subtracting the first
     * visible row gives the child index; e.g. mPosition 3 with first visible row 2 gives child 3.
     * A row that is off screen yields null from getChildAt, and that null is passed on.
     */
    public void updateSingleItem() {
        if (mPosition < 0 || mPosition >= mAdapter.getData().size()) {
            return;
        }
        int firstPosition = mListView.getFirstVisiblePosition();
        View view = mListView.getChildAt(mPosition + 2 - firstPosition);
        mAdapter.updataItem(mPosition, view);
    }

    @Override
    public void reply(int position) {
        mReturnMmid = mAdapter.getData().get(position).mmId;
        mReturnID = mAdapter.getData().get(position).returnId;
        mEtReply.setFocusable(true);
        mEtReply.setFocusableInTouchMode(true);
        mEtReply.requestFocus();
        mEtReply.setHint("回复" + mAdapter.getData().get(position).netName + ":");
        showSoftInput();
    }

    /**
     * Asks for confirmation first; the title says "评论" for a comment and "回复" for a reply. The
     * returnId is read from the row only when the user confirms.
     */
    @Override
    public void delete(final int position) {
        PromptDialog dialog = new PromptDialog(this, PromptDialog.TAG_DELETE_COMMENT_OR_REPLY, new PromptDialog.Confirm() {
            @Override
            public void onClickConfirm() {
                onDeleteComment(mAdapter.getData().get(position).returnId);
            }
        });
        if (mAdapter.getData().get(position).isComment()) {
            dialog.setTitle(String.format(mResources.getString(R.string.txt_delete_comment_or_reply), "评论"));
        } else {
            dialog.setTitle(String.format(mResources.getString(R.string.txt_delete_comment_or_reply), "回复"));
        }
        dialog.show();
    }

    /**
     * Deletes a comment or reply by id and reloads page 1 on success; it does not set
     * hasPariseOrComment.
     */
    public boolean onDeleteComment(String returnId) {
        return FindController.getInstance().onDeleteComment(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);
                removeProgressDialog();
                getComment(true);
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable exception) {
                super.onFailue(statusCode, data, exception);
                ExceptionUtil.catchException(exception, FindItemDetailActivity.this);
                removeProgressDialog();
            }
        }, returnId, mLargeType);
    }

    /**
     * Sends the text with the member key, the post id, the post author's id and the current reply
     * target, which is null for a plain comment. On success the keyboard is hidden, the field
     * cleared, the flag set and page 1 reloaded.
     */
    public boolean sendReply(String content) {
        return TrainingPlanController.getInstance().sendReplyForCommentTrain(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);
                removeProgressDialog();
                hideSoftInput();
                mEtReply.setText("");
                YSLog.d(TAG, "训练动态评论成功");
                hasPariseOrComment = true;
                getComment(true);
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable exception) {
                super.onFailue(statusCode, data, exception);
                ExceptionUtil.catchException(exception, FindItemDetailActivity.this);
            }
        }, UserUtil.getMemberKey(), mDetailModel.achieveId, content, mDetailModel.mmId, mReturnMmid, mReturnID, mLargeType);
    }

    /**
     * Does nothing until a post has loaded. The author is offered only "删除" (delete the post);
     * anyone else gets "举报", which opens the reason sheet with type "1".
     */
    public void onClickMenu() {
        if (mDetailModel == null) {
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        if (mDetailModel.isAuthor()) {
            dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            httpLoad(onDeleteMyDynamic());
                        }
                    });
        } else {
            dialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            reportFatLoss("1");
                        }
                    });
        }
        dialog.show();
    }

    /**
     * Reason sheet for a report: each of the six items sends its own label as the report content
     * with the type passed in.
     */
    public void reportFatLoss(final String type) {
        new ActionSheetDialog(this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false).addSheetItem("欺诈", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportFatLoss("欺诈", type);
                    }
                }).addSheetItem("色情", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportFatLoss("色情", type);
                    }
                }).addSheetItem("政治谣言", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportFatLoss("政治谣言", type);
                    }
                }).addSheetItem("恶意营销", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportFatLoss("恶意营销", type);
                    }
                }).addSheetItem("冒名、诽谤、抄袭", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportFatLoss("冒名、诽谤、抄袭", type);
                    }
                }).addSheetItem("隐私信息收集", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportFatLoss("隐私信息收集", type);
                    }
                }).show();
    }

    /**
     * Ignores an empty reason. Success shows a thank-you toast; failure only runs the base
     * handler.
     */
    public void reportFatLoss(String content, final String type) {
        if (YSStrUtil.isEmpty(content)) {
            return;
        }
        FindController.getInstance().reportFatLoss(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);
                showToastDialog("举报成功！感谢您的参与");
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable exception) {
                super.onFailue(statusCode, data, exception);
            }
        }, mDetailModel.achieveId, type, content);
    }


    /**
     * Deletes the viewer's own post. On success it posts two string events on EventBus so other
     * screens can refresh, then closes this screen.
     */
    private boolean onDeleteMyDynamic() {
        return UserController.getInstance().deleteMyDynamic(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);
                removeProgressDialog();
                YSLog.d("删除完成通知减脂营详情页更新数据");
                EventBus.getDefault().post("PUNCH_CARD_COMPLETE");
                EventBus.getDefault().post("com.renmelin.ailing.sline.ACTION_UPDATE_USER_FRAGMENT");
                finish();
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable exception) {
                super.onFailue(statusCode, data, exception);
                removeProgressDialog();
                ExceptionUtil.catchException(exception, FindItemDetailActivity.this);
            }
        }, UserUtil.getMemberKey(), mDetailModel.achieveId, mLargeType);
    }

    @Override
    public void back(View v) {
        // Reports the latest praise count, comment count and praise flag from mDetailModel only
        // when a praise or reply succeeded here, so the screen that opened this one can update its
        // row.
        if (hasPariseOrComment && mDetailModel != null) {
            UpdatePariseAndReplyModel model = new UpdatePariseAndReplyModel(mDetailModel.goodNum, mDetailModel.commentNum, mDetailModel.goodFlag);
            //发布一个更新点赞和评论数目的通知
            EventBus.getDefault().post(model);
        }
        super.back(v);
    }

    /**
     * Hides the keyboard using the window token of the currently focused view; HIDE_NOT_ALWAYS
     * leaves it open if it was forced open.
     */
    private void hideSoftInput() {//隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showSoftInput() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput opens the keyboard for the reply field and leaves it open when it is
        // already shown.
        m.showSoftInput(mEtReply, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
