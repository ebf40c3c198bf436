/*
 * Adapts a list of plan days (groups) and their per-day entries (children) for an
 * ExpandableListView, reading both lists from one AllClassModel whose child lists run parallel to
 * the groups by index. Group rows use one of two layouts, picked by mGroupType. The full-course
 * layout lets the user mark one day as current, which updates the models, calls
 * CurrentTrainPlanListener and refreshes the list, while the not-added layout only shows the day,
 * title and minutes. Each child row is either an avatar strip of members who finished the day,
 * opening CommentTrainActivity, or a training action that opens ActionAnalysisActivity. View
 * holders filled by xUtils injection are kept in each row's tag, so recycled rows reuse them
 * instead of injecting again.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.ActionAnalysisActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.CommentTrainActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.AllClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

public class XExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    private List<PlanClassModel> mListGroup;
    /**
     * Indexed like mListGroup, so mListChilder.get(i) holds the rows under group i;
     * getChildrenCount calls get for every group position, so this list needs at least as many
     * entries as there are groups.
     */
    private List<List<AllClassModel.Childer>> mListChilder;
    private CurrentTrainPlanListener mCurrentTrainPlanListener;
    private List<View> mGroupView = new ArrayList<>();
    /**
     * 区别，设置一个标志
     */
    private int mGroupType = TYPE_GROUP_ALL_CLASS;
    /**
     * 全部课程
     */
    public static final int TYPE_GROUP_ALL_CLASS = 1;
    /**
     * 未加入课程
     */
    public static final int TYPE_GROUP_PLAN_NOT_ADD = 2;

    public CurrentTrainPlanListener getmCurrentTrainPlanListener() {
        return mCurrentTrainPlanListener;
    }

    /**
     * Optional; when it is null, choosing a current day still updates the models and the list but
     * notifies no one.
     */
    public void setCurrentTrainPlanListener(CurrentTrainPlanListener mCurrentTrainPlanListener) {
        this.mCurrentTrainPlanListener = mCurrentTrainPlanListener;
    }

    public int getmGroupType() {
        return mGroupType;
    }

    /**
     * The type is read on every group bind, but the layout itself is only chosen when a row is
     * inflated.
     */
    public void setmGroupType(int mGroupType) {
        this.mGroupType = mGroupType;
    }

    public XExpandableListViewAdapter(Context mContext, AllClassModel mAllClassModelT) {
        super();
        this.mContext = mContext;
        // If the model or either of its lists is null, both fields stay null, and the adapter then
        // reports zero groups and zero children instead of throwing.
        if (null == mAllClassModelT || null == mAllClassModelT.group || null == mAllClassModelT.childer)
            return;
        this.mListGroup = mAllClassModelT.group;
        this.mListChilder = mAllClassModelT.childer;
    }

    @Override
    public int getGroupCount() {
        return null == mListGroup ? 0 : mListGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        YSLog.d("TAG", "getChildrenCount groupPosition = " + groupPosition + ",count = " + (null == mListChilder ? 0 : mListChilder.get(groupPosition).size()));
        // Only the outer list is null-checked here; a null inner list for this group would throw
        // on size().
        return null == mListChilder ? 0 : mListChilder.get(groupPosition).size();
    }

    @Override
    public PlanClassModel getGroup(int groupPosition) {
        return null == mListGroup ? null : mListGroup.get(groupPosition);
    }

    @Override
    public AllClassModel.Childer getChild(int groupPosition, int childPosition) {
        // Returns null when the outer list or this group's inner list is null; otherwise an
        // out-of-range childPosition throws from List.get.
        if (null == mListChilder || null == mListChilder.get(groupPosition))
            return null;

        YSLog.d("TAG", "getChild groupPosition = " + groupPosition + ",childPosition = " + childPosition);
        YSLog.d("TAG", "getChildm ListChilder.size() = " + mListChilder.size());
        for (int i = 0; i < mListChilder.size(); i++) {
            YSLog.d("TAG", "getChild mListChilder.get(i).size() = " + mListChilder.get(i).size());
        }

        return mListChilder.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so the list cannot match rows across
     * data changes by id.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder mGroupHoder;

        // A recycled row carries its holder in its tag, so only freshly inflated rows pay for
        // inflation and injection.
        if (null == convertView) {
            int layoutId = R.layout.item_plan_class_group_new;
            switch (getmGroupType()) {
                case TYPE_GROUP_PLAN_NOT_ADD:
                    layoutId = R.layout.item_plan_class_group_not_add;
                    break;
                default:
                    break;
            }
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            mGroupHoder = new GroupHolder(convertView);
            convertView.setTag(mGroupHoder);
        } else {
            mGroupHoder = (GroupHolder) convertView.getTag();
        }

        // The bind method follows the current type, matching the layout chosen above for freshly
        // inflated rows.
        if (getmGroupType() == TYPE_GROUP_PLAN_NOT_ADD) {
            initGroupViewNotAdd(groupPosition, mGroupHoder);
        } else {
            initGroupView(groupPosition, mGroupHoder);
        }

        return convertView;
    }

    public void initGroupViewNotAdd(int groupPosition, GroupHolder groupHolder) {
        // The divider is hidden on the first group only, so no line appears above the top row.
        if (groupPosition == 0) {
            groupHolder.mDividing.setVisibility(View.GONE);
        } else {
            groupHolder.mDividing.setVisibility(View.VISIBLE);
        }
        PlanClassModel mPlanClassModel = getGroup(groupPosition);
        // A single-train day shows a fixed label in place of its day number; the title and minutes
        // are shown either way.
        if (mPlanClassModel.isSingleTrain()) {
            groupHolder.mTxtDay.setText("单次循环");
        } else {
            groupHolder.mTxtDay.setText(String.format("第%s节", mPlanClassModel.dayNum));
        }
        groupHolder.mTxtName.setText(mPlanClassModel.dayTitle);
        groupHolder.mTxtTime.setText(String.format("%s分钟", mPlanClassModel.dayLongMinute));
    }

    /**
     * Receives the planDayId and dayNum of the group the user has just made current; it is called
     * before the list is refreshed.
     */
    public static interface CurrentTrainPlanListener {
        void onClickCurrent(String planDayId, String dayNum);
    }


    /**
     * 当前训练所在的组位置
     */
    private int mCurrentGroupPosition = -1;

    /**
     * 加载数据
     *
     * @param position
     * @param groupHolder
     */
    public void initGroupView(final int position, GroupHolder groupHolder) {
        if (position == 0) {
            groupHolder.mDividing.setVisibility(View.GONE);
        } else {
            groupHolder.mDividing.setVisibility(View.VISIBLE);
        }

        final PlanClassModel mPlanClassModel = getGroup(position);
        groupHolder.mTxtDay.setText(String.format("第%s节", mPlanClassModel.dayNum));
        groupHolder.mTxtName.setText(mPlanClassModel.dayTitle);
        groupHolder.mTxtCompleteCount.setText(String.format("已完成%s次训练", mPlanClassModel.achieveNum));
        //点击当前训练按钮
        Utils.onClickListener(groupHolder.mImgSelect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the day that is already current returns early, so the listener fires
                // only on a real change. Binding also sets mCurrentGroupPosition, so the check
                // covers days the data marked current.
                if (mCurrentGroupPosition == position) {
                    return;
                }
                // Every group is cleared, including one that has not been bound yet.
                for (int i = 0; i < getGroupCount(); i++) {
                    getGroup(i).setNowUse(false);
                }
                // Only after all flags are cleared is this one set, leaving exactly one group
                // flagged current in the model list.
                getGroup(position).setNowUse(true);
                mCurrentGroupPosition = position;
                if (null != mCurrentTrainPlanListener) {
                    mCurrentTrainPlanListener.onClickCurrent(mListGroup.get(position).planDayId, mListGroup.get(position).dayNum);
                }
                // Rebinds the visible groups so the previous day switches to the unselected icon
                // and the new one to the selected icon and label.
                notifyDataSetChanged();

            }
        });
        // Each bound group flagged current overwrites mCurrentGroupPosition, so if the data flags
        // several, the last one bound is the one the click check compares against.
        if (mPlanClassModel.isNowUse()) {
            mCurrentGroupPosition = position;
            groupHolder.mTxtIsCur.setVisibility(View.VISIBLE);
            groupHolder.mImgSelect.setImageResource(R.mipmap.icon_class_sel);
        } else {
            groupHolder.mTxtIsCur.setVisibility(View.GONE);
            groupHolder.mImgSelect.setImageResource(R.mipmap.icon_class_unsel);
        }
        groupHolder.mTxtTime.setText(String.format("%s分钟", mPlanClassModel.dayLongMinute));

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChilderHolder mChilderHolder;
        if (null == convertView) {
            YSLog.d("TAG", "折叠listview getChildView childPosition = " + childPosition);
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_plan_class_child_new, parent, false);
            mChilderHolder = new ChilderHolder(convertView);
            // The action image size is set once per inflated row and kept on recycling. When the
            // view has no params, a new set is created whose width and height are overwritten just
            // below.
            ViewGroup.LayoutParams layoutParams = mChilderHolder.mImgAction.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new ViewGroup.LayoutParams(YesshouApplication.getWidth(), 0);
            }
            // The dp size steps with YesshouApplication.getWidth(): below 720 gives 60x40 dp,
            // below 1080 gives 80x55 dp, otherwise 100x70 dp. For example, a width of 800 fails
            // the first test and passes the second, giving 80x55 dp.
            if (YesshouApplication.getWidth() < 720) {
                layoutParams.height = YSDisplayUtil.convertDIP2PX(mContext, 40);
                layoutParams.width = YSDisplayUtil.convertDIP2PX(mContext, 60);
            } else if (YesshouApplication.getWidth() < 1080) {
                layoutParams.height = YSDisplayUtil.convertDIP2PX(mContext, 55);
                layoutParams.width = YSDisplayUtil.convertDIP2PX(mContext, 80);
            } else {
                layoutParams.height = YSDisplayUtil.convertDIP2PX(mContext, 70);
                layoutParams.width = YSDisplayUtil.convertDIP2PX(mContext, 100);
            }
            mChilderHolder.mImgAction.setLayoutParams(layoutParams);
            convertView.setTag(mChilderHolder);
        } else {
            mChilderHolder = (ChilderHolder) convertView.getTag();
        }

        initDataChilder(mChilderHolder, groupPosition, childPosition);

        return convertView;
    }

    public void initDataChilder(final ChilderHolder childerHolder, final int groupPosition, final int childerPosition) {
        // Each child row has both sub-layouts inflated, and isAvatar picks which one is visible,
        // so every bind must set both visibilities to undo the state left by a recycled row.
        AllClassModel.Childer mChilder = getChild(groupPosition, childerPosition);
        if (mChilder.isAvatar) {/** 是 **/
            childerHolder.mLayItemAvatar.setVisibility(View.VISIBLE);
            childerHolder.mLayItemNomal.setVisibility(View.GONE);
            childerHolder.mTxtCompleteNum.setText(String.format("%s次完成", mChilder.dayMemberNum));
            Utils.onClickListener(childerHolder.mLayItemAvatar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YSLog.d("TAG", "mListGroup.get(groupPosition).planListId = " + mListGroup.get(groupPosition).planListId);
                    YSLog.d("TAG", "mListGroup.get(groupPosition).planDayId = " + mListGroup.get(groupPosition).planDayId);
                    YSLog.d("TAG", "mListGroup.get(groupPosition).dayNum = " + mListGroup.get(groupPosition).dayNum);
                    // The comment screen is opened with the group's planListId, planDayId and
                    // dayNum; the tapped child's own fields are not passed.
                    CommentTrainActivity.startActivityMyself(mContext, mListGroup.get(groupPosition).planListId, mListGroup.get(groupPosition).planDayId, mListGroup.get(groupPosition).dayNum);
                }
            });

            addAvatar(childerHolder.mLayAvatarAll, mChilder.dayMemberLogo);
        } else {/** 不是 **/
            // Action rows show the train model's image, name and repetition count.
            childerHolder.mLayItemAvatar.setVisibility(View.GONE);
            childerHolder.mLayItemNomal.setVisibility(View.VISIBLE);

            (YesshouApplication.getLoadImageUtil()).loadImage_training_plan_main(mContext, mChilder.trainModel.getImageUrl(), childerHolder.mImgAction);
            childerHolder.mTxtActionName.setText(mChilder.trainModel.getActionName());
            childerHolder.mTxtActionCount.setText(String.format("%s次", mChilder.trainModel.getActionNum()));

            /**点击进入训练动画 **/
            Utils.onClickListener(childerHolder.mLayItemNomal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list built for the action screen skips the group's child at index 0. A
                    // tap on child 3 then finds that child at index 2 of the new list, which is
                    // why childerPosition - 1 is passed on.
                    PlanClassModel mCurrentPlanClassModel = new PlanClassModel();
                    mCurrentPlanClassModel.list = new ArrayList<>();
                    for (int i = 0; i < mListChilder.get(groupPosition).size(); i++) {
                        if (i == 0) {
                            continue;
                        }
                        mCurrentPlanClassModel.list.add(mListChilder.get(groupPosition).get(i).trainModel);
                    }
                    toActionAnalysisActivity(mCurrentPlanClassModel,
                            childerPosition - 1);
                }
            });
        }
    }

    /**
     * 进入动作分解
     *
     * @param model
     * @param childerPosition
     */
    private void toActionAnalysisActivity(PlanClassModel model, int childerPosition) {
        Intent i = new Intent(mContext, ActionAnalysisActivity.class);
        i.putExtra("PlanClassModel", model);
        // Adding 1 undoes the caller's -1, so currentAction carries the child's own position
        // within the group; in the example of child 3, the value is 3.
        i.putExtra("currentAction", childerPosition + 1);
        i.putExtra("from_who", "class");
        mContext.startActivity(i);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves as not selectable, so the list's own selection does not act
        // on them; taps are handled only by the click listeners set in initDataChilder.
        return false;
    }

    public void addAvatar(LinearLayout mAll, List<String> list_user_head) {
        // Clearing first keeps a recycled row from stacking new avatars onto those from its
        // previous bind; a null or empty list leaves the strip empty.
        mAll.removeAllViews();
        if (null == list_user_head || list_user_head.size() <= 0) {
            return;
        }
        for (int i = 0; i < list_user_head.size(); i++) {
            mAll.addView(getImg(i, list_user_head.get(i)));
        }
    }

    public CircleImageView getImg(int i, String strUrl) {
        CircleImageView imageview = new CircleImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(mContext, 30), Utils.dip2px(mContext, 30));
        // Each avatar after the first gets a -10 dp left margin, so they overlap: three 30 dp
        // avatars take 30 + 20 + 20 = 70 dp.
        if (i != 0) {
            params.leftMargin = -Utils.dip2px(mContext, 10);
        }
        imageview.setLayoutParams(params);
        YesshouApplication.getLoadImageUtil().loadImage_user_head(mContext, strUrl, imageview);

        return imageview;
    }


    /**
     * Holds the views of either group layout; one holder class serves both layouts, and each bind
     * method only touches the views it uses.
     */
    class GroupHolder {
        @ViewInject(R.id.tv_class_num_order)
        TextView mTxtDay;

        @ViewInject(R.id.tv_class_name)
        TextView mTxtName;

        @ViewInject(R.id.tv_curent_train)
        TextView mTxtIsCur;

        @ViewInject(R.id.tv_complete_num)
        TextView mTxtCompleteCount;

        @ViewInject(R.id.iv_class_sel)
        ImageView mImgSelect;

        @ViewInject(R.id.view_dividing)
        View mDividing;

        @ViewInject(R.id.tv_time)
        TextView mTxtTime;

        @ViewInject(R.id.rl_title_right)
        RelativeLayout mLayRightAll;

        public GroupHolder(View view) {
            // ViewUtils.inject fills each @ViewInject field by finding its id within the given row
            // view.
            ViewUtils.inject(this, view);
        }
    }

    /**
     * Holds the views of a child row, covering both the avatar sub-layout and the action
     * sub-layout that initDataChilder switches between.
     */
    class ChilderHolder {
        @ViewInject(R.id.iv_item_image)
        ImageView mImgAction;

        @ViewInject(R.id.tv_item_name)
        TextView mTxtActionName;

        @ViewInject(R.id.tv_item_count)
        TextView mTxtActionCount;

        @ViewInject(R.id.iv_right)
        ImageView mImgAvatarRight;

        @ViewInject(R.id.tv_complete_person_num)
        TextView mTxtCompleteNum;

        @ViewInject(R.id.ll_avatar_all)
        LinearLayout mLayAvatarAll;

        @ViewInject(R.id.rl_avatar_and_complete_all)
        RelativeLayout mLayItemAvatar;

        @ViewInject(R.id.rl_item_content)
        RelativeLayout mLayItemNomal;

        public ChilderHolder(View view) {
            ViewUtils.inject(this, view);
        }

    }
}
