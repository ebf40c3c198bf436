/*
 * List adapter that shows image posts as rows built from item_dynamic_picture. getView inflates a
 * row or reuses a recycled one, keeps an ImgAchieveViewHolder in the view's tag, and passes the
 * row to initData, which fills the texts, the square image and the click listeners. Reply, like
 * and more taps go to one optional ImgAchieveClickCallBack. Hashtag spans in the post text are
 * matched to topic ids and open TopicDetailActivity. updataItem lets a caller rebind one visible
 * row from its tag without refreshing the whole list.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.activity.TopicDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.helper.FindFragmentHelper;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ImageAchieveModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.List;

public class ImgAchieveAdapter extends SlineBaseAdapter<ImageAchieveModel> {

    /** 点赞确认 **/
    public static final int PRAISE_CONFIRM = 0x01;
    /** 点赞取消 **/
    public static final int PRAISE_CANCEL = -1;

    /**
     * Shared image loader, taken from the application once in the constructor and reused for every
     * row's content image.
     */
    private LoadImageUtil loadImageUtil;
    /**
     * Optional receiver of row clicks. It may stay null, and every listener checks it before
     * forwarding, so rows still render when no callback is set.
     */
    private ImgAchieveViewHolder.ImgAchieveClickCallBack mImgAchieveClickCallBack;
    /**
     * Used to start activities and, in initData, cast to YesshouActivity to read the screen width,
     * so it must be such an activity whenever a row has an image.
     */
    private Context mContext;

    public ImgAchieveAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mContext = context;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    public ImgAchieveViewHolder.ImgAchieveClickCallBack getmImageAchieveCallBack() {
        return mImgAchieveClickCallBack;
    }
//给点赞等设置监听
    public void setmImageAchieveCallBack(ImgAchieveViewHolder.ImgAchieveClickCallBack mImgAchieveCallBack) {
        this.mImgAchieveClickCallBack = mImgAchieveCallBack;
    }

    public void updataItem(int position, View view, ExerciseAchieveModel data) {

        // Reads the holder that getView stored as the view's tag, so the view must be a row built
        // by this adapter or the cast fails.
        ImgAchieveViewHolder viewHolder = (ImgAchieveViewHolder) view.getTag();

        YSLog.d("TAG", "viewHolder = " + viewHolder);

    }

    /**
     * 设置列表数据
     *
     * @param data
     */
    @Override
    public void setData(List<ImageAchieveModel> data) {
        super.setData(data);
        // The base class keeps the list, and notifying here makes the list view call getView again
        // so the visible rows show the new items.
        notifyDataSetChanged();
    }

    /**
     * Must agree with getItemViewType, because the list view requires every returned type to lie
     * between 0 and count minus 1; with one type, 0 is the only valid value.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ImgAchieveViewHolder viewHolder = null;
        //得到数据模型
        final ImageAchieveModel data = getItem(position);
        //得到item的类型
        int itemViewType = getItemViewType(position);

        // A null convertView means no recycled row is available, so a row is inflated without a
        // parent and its holder is stored in the tag. Otherwise the holder saved earlier is
        // reused, which avoids repeating the view lookups.
        if (convertView == null) {
            switch (itemViewType) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_dynamic_picture, null);
                    viewHolder = new ImgAchieveViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            viewHolder = (ImgAchieveViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike, so initData must reset every field and
        // listener on each call, or a recycled row would keep the previous item's values.
        initData(position, data, viewHolder);

        return convertView;
    }



    /**
     * 主题标签点击事件回调
     */
    protected void toTheme(String theme, int position) {
        // The clicked span text carries a marker at each end, which substring(1, length - 1)
        // strips, so "#run#" becomes "run". The bare name is wrapped in a TopicModel so it can be
        // searched for in the post's theme list.
        TopicModel topicModel = new TopicModel(theme.substring(1, theme.length() - 1));
        YSLog.d(" theme===== " + theme + "position===" + position);
        ImageAchieveModel imageAchieveModel = getData().get(position);
        YSLog.d("imageAchieveModel.toString()==" + imageAchieveModel.toString());
        // A post without a theme id list cannot map a name to an id, so the click is ignored.
        if (imageAchieveModel.getThemeIdList() == null) {
            YSLog.d(" imageAchieveModel.getThemeIdList()为空");
            return;
        }
        // indexOf uses TopicModel equality to find the entry whose name matches. A result of -1
        // means the name has no id and nothing opens; otherwise the activity gets the found theme
        // id plus the marked text.
        int index = imageAchieveModel.getThemeIdList().indexOf(topicModel); // 获取下标
        if (index != -1) {
            TopicDetailActivity.startActivityMySelf(mContext, imageAchieveModel.getThemeIdList().get(index).getThemeId(), theme);
        }
    }

    protected void toName(String name, int position) {

    }

    /**
     * Rebinds one row in place. The view must be a row built by getView so its tag holds the
     * holder, and the result matches what getView would show for this model.
     */
    public void updataItem(int postion, View view, ImageAchieveModel data) {
        ImgAchieveViewHolder viewHolder = (ImgAchieveViewHolder) view.getTag();
        YSLog.d("TAG", "viewHolder = " + viewHolder);
        initData(postion, data, viewHolder);
    }


    public void setDetail(TextView textView, final int position) {
        YSLog.d("setDetail的 position==" + position);
        final ImageAchieveModel imageAchieveModel = getItem(position);
        // The post text is wrapped in a SpannableString so clickable spans can be attached. Each
        // setThemeForList call returns the text that the next call works on, so the name pass
        // builds on the result of the theme pass.
        SpannableString text = new SpannableString(imageAchieveModel.content);
        // First pass: groups that FindFragmentHelper finds with the '#' marker get spans of kind
        // 0, whose clicks go to toTheme with the row position.
        text = FindFragmentHelper.setThemeForList(position, text, FindFragmentHelper.getGroupByRegulation(imageAchieveModel.content, '#'), 0, new FindFragmentHelper().new ThemeAndNameListener2() {

            /**
             * 事件处理集合
             *
             * @param theme
             * @param position
             */
            @Override
            public void onClick(String theme, int position) {
                YSLog.d("toTheme" + theme + "position===" + position);
                toTheme(theme, position);
            }

        });
        // Second pass: groups marked by '@' and ended by a space get spans of kind 1, whose clicks
        // go to toName.
        text = FindFragmentHelper.setThemeForList(position, text, FindFragmentHelper.getGroupNameByRegulation(imageAchieveModel.content, '@', ' '), 1, new FindFragmentHelper().new ThemeAndNameListener2() {
            @Override
            public void onClick(String name, int position) {
                toName(name, position);
            }
        });

        // Without LinkMovementMethod a TextView does not pass taps to clickable spans, so the
        // topic and name links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
    }

    /**
     * 初始化的方法
     */

    public void initData(final int position, final ImageAchieveModel model, final ImgAchieveViewHolder viewHolder) {

        // A missing model or holder leaves the row as it was.
        if (model == null || viewHolder == null) {
            return;
        }
        // The day count is set again further down for every item, so only the exercise name
        // actually depends on this flag.
        if(model.isTrainAchieveShow()){
            viewHolder.tvExerciseName.setText(model.getPlanListName());
            viewHolder.tvExerciseDayNum.setText(model.getNum());
        } else {
            viewHolder.tvExerciseName.setText("");
        }

        // Only head rows show the date bar. For other rows it is set to GONE, so a recycled row
        // does not keep a date bar from its earlier item.
        if (model.isShowHead()) {
            viewHolder.tvDate.setText(model.getRecordTimeFormat("yyyy.MM.dd"));
            viewHolder.layHead.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layHead.setVisibility(View.GONE);
        }

        viewHolder.tvTime.setText(model.getAddTime());

        viewHolder.tvPriseNum.setText(model.goodNum);

        viewHolder.tvCommentNum.setText(model.getCommentNum());

        YSLog.d("model.toString==" + model.toString());
        viewHolder.tvExerciseDayNum.setText(model.getNum());

        // The description view is hidden when the content is empty, but setDetail still runs on
        // every bind so the view's text always belongs to the current item.
        if (!YSStrUtil.isEmpty(model.content)) {
            YSLog.d("动态内容==" + model.getContent());
            viewHolder.tvTrainDesc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvTrainDesc.setVisibility(View.GONE);
        }
        setDetail(viewHolder.tvTrainDesc, position);

        // With no image URL the image view is removed from the layout. Otherwise it is sized
        // before loading, so the loader fills a box of its final size.
        if (YSStrUtil.isEmpty(model.imageUrl)) {
            viewHolder.imgContent.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.imgContent.getLayoutParams();
            // The square side is the screen width minus a 15 margin on each side, converted by
            // dip2px. For example, a 1080 wide screen with dip2px returning 45 gives 1080 - 90 =
            // 990. This needs LinearLayout params on the image and a YesshouActivity as the
            // context.
            layoutParams.width = layoutParams.height = ((YesshouActivity) mContext).mScreenWidth - 2 * Utils.dip2px(mContext, 15);
            viewHolder.imgContent.setLayoutParams(layoutParams);
            loadImageUtil.loadImage_hd_album_image(mContext, model.imageUrl, viewHolder.imgContent);
            viewHolder.imgContent.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind so they capture the current position, model and
        // holder instead of those of the item the recycled row showed before. The comment area and
        // the content area both forward to onClickReply.
        viewHolder.layComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImgAchieveClickCallBack != null)
                    mImgAchieveClickCallBack.onClickReply(position);
            }
        });

        // The like area goes through initPraise only when a callback exists, so with no callback
        // the like count is not redrawn either.
        viewHolder.layParaims.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mImgAchieveClickCallBack != null)
                    initPraise(position, model, viewHolder);
            }
        });

        // Forwards the row position so the callback can look up the item.
        viewHolder.layMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImgAchieveClickCallBack != null)
                    mImgAchieveClickCallBack.onClickMore(position);
            }
        });

        viewHolder.layContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImgAchieveClickCallBack != null)
                    mImgAchieveClickCallBack.onClickReply(position);
            }
        });
    }
    //调转用户详情
    public void toUserInfo(String memberKey) {
        // Opens the user detail screen, passing the key as the memberKey extra.
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("memberKey", memberKey);
        mContext.startActivity(intent);
    }

    public void initPraise(int position, ImageAchieveModel data, ImgAchieveViewHolder viewHolder) {
        // isPraiseEnable being true means the item is not liked yet, so the callback gets
        // PRAISE_CONFIRM (1). Otherwise it gets PRAISE_CANCEL (-1) to undo the like.
        if (data.isPraiseEnable()) { // 未点赞
            if (mImgAchieveClickCallBack != null)
                mImgAchieveClickCallBack.onClickPraise(position, PRAISE_CONFIRM);
        } else {
            if (mImgAchieveClickCallBack != null)
                mImgAchieveClickCallBack.onClickPraise(position, PRAISE_CANCEL);
        }
        // The count text is refreshed from data.goodNum right after the callback returns, so any
        // change the callback makes to the model synchronously shows at once.
        initPraiseData(data, viewHolder);
    }

    public void initPraiseData(ImageAchieveModel data, ImgAchieveViewHolder viewHolder) {
        YSLog.d(TAG, "model.goodFlag = " + data.goodFlag);

        // Only the like count text changes here; goodFlag is only logged.
        viewHolder.tvPriseNum.setText(data.goodNum);
    }

    public static class ImgAchieveViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.lay_head)
        public LinearLayout layHead;
        @ViewInject(R.id.img_train_exercise_mood)
        public ImageView imgExerciseMood;
        @ViewInject(R.id.tv_train_exercise_name)
        public TextView tvExerciseName;
        @ViewInject(R.id.tv_train_exercise_day_num)
        public TextView tvExerciseDayNum;

        @ViewInject(R.id.tv_date)
        public TextView tvDate;
        @ViewInject(R.id.tv_time)
        public TextView tvTime;

        @ViewInject(R.id.fl_text_content)
        public FrameLayout layTexContent;
        @ViewInject(R.id.iv_content_train)
        public ImageView imgContent;
        @ViewInject(R.id.tv_train_desc)
        public TextView tvTrainDesc;
        @ViewInject(R.id.tv_content)
        public TextView texContent;

        @ViewInject(R.id.lay_comment)
        public LinearLayout layComment;        // 回复
        @ViewInject(R.id.lay_prise)
        public LinearLayout layParaims;  // 点赞
        @ViewInject(R.id.img_praise)
        public ImageView imgPraise;     // 点赞图标
        @ViewInject(R.id.tv_prise_num)
        public TextView tvPriseNum;
        @ViewInject(R.id.tv_comment_num)
        public TextView tvCommentNum;

        @ViewInject(R.id.lay_content)
        public LinearLayout layContent;
        @ViewInject(R.id.lay_more)
        public LinearLayout layMore;           // 更多
        @ViewInject(R.id.tv_more)
        public TextView tvMore;

        public ImgAchieveViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }

        /**
         * 点击回调
         */
        public interface ImgAchieveClickCallBack {

            /**
             * 赞事件
             *
             * @param position 位置
             * @param optFlag  类型
             */
            void onClickPraise(int position, int optFlag);

            /**
             * 回复点击
             *
             * @param position 位置
             */
            void onClickReply(int position);

            /**
             * 更多点击
             *
             * @param position 位置
             */
            void onClickMore(int position);
        }
    }
}
