/*
 * Binds a day's training actions to a RecyclerView in one of two modes chosen by setMode: in
 * NORMAL every row shows a count and opens the action player, while in CUSTOM each orderNum group
 * is drawn as a fixed header row (canChange "NO") plus selectable alternatives. getItemViewType
 * derives the layout from the mode and each TrainModel, and onBindViewHolder wires the matching
 * clicks. Count buttons edit the model in place within its min and max, and the pick button calls
 * changeAction, which rebuilds the group and re-sorts through setData. Launches share
 * mDayPlanClassModel and currentPosition, which getNormalList sets just before the launch reads
 * it.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseRecyclerAdapter;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.module.sline.ui.activity.ActionAnalysisActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.DayPlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 竖向课表新适配
 */

public class DayPlanClassAdapter extends SlineBaseRecyclerAdapter<TrainModel, DayPlanClassAdapter.NormalViewHolder> {

    private LayoutInflater mInflater;
    private LoadImageUtil loadImageUtil;
    private Context mcontext;
    private DayPlanClassModel mDayPlanClassModel;
    /**
     * Read by getItemViewType on every bind; stays NORMAL until setMode changes it.
     */
    private int mode = NORMAL;
    /**
     * The two mode constants double as view types; CUSTOM + 1 (2) is a third type for swappable
     * rows.
     */
    public static final int NORMAL = 0;
    public static final int CUSTOM = 1;
    private int height;
    NormalCallBack callBack;
    private PromptDialog promptDialog;
    /**
     * Position handed to the player; NORMAL clicks and getNormalList write it, CUSTOM clicks read
     * it.
     */
    int currentPosition = 0;
    private StringBuilder sb;

    /**
     * One DayPlanClassModel is created here and reused by every click, which overwrites its list
     * before each launch.
     */
    public DayPlanClassAdapter(Context context, LayoutInflater mInflater) {
        super(mInflater);
        this.mInflater = mInflater;
        this.mcontext = context;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
        mDayPlanClassModel = new DayPlanClassModel();
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 uses the child layout, 1 the group layout, and any other value (2 from
        // getItemViewType) the custom child layout; one holder class serves all three.
        switch (viewType) {
            case NORMAL:
                return new NormalViewHolder(mInflater.inflate(R.layout.item_plan_class_child, parent, false));
            case CUSTOM:
                return new NormalViewHolder(mInflater.inflate(R.layout.item_day_plan_class_group, parent, false));
            default:
                return new NormalViewHolder(mInflater.inflate(R.layout.item_day_plan_class_custom_child, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final NormalViewHolder holder, final int position) {
        int type = getItemViewType(position);
        final TrainModel model = getData().get(position);

        holder.tv_item_name.setText(model.getActionName());
        loadImageUtil.loadImage_plan_class_action(mcontext, model.getImageUrl(), holder.iv_item_image);

        // Image size steps by screen width: under 720 px gets 60x40 dp, 720 to 1079 gets 80x55 dp,
        // and 1080 or more gets 100x70 dp, so a width of 720 falls in the middle band.
        ViewGroup.LayoutParams layoutParams = holder.iv_item_image.getLayoutParams();
        // The params can be null before the view has been laid out, so a placeholder is made; both
        // sizes are overwritten below.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(YesshouApplication.getWidth(), 0);
        }
        //根据手机分辨率区别调整

        if (YesshouApplication.getWidth() < 720) {
            layoutParams.height = YSDisplayUtil.convertDIP2PX(mcontext, 40);
            layoutParams.width = YSDisplayUtil.convertDIP2PX(mcontext, 60);
        } else if (YesshouApplication.getWidth() < 1080) {
            layoutParams.height = YSDisplayUtil.convertDIP2PX(mcontext, 55);
            layoutParams.width = YSDisplayUtil.convertDIP2PX(mcontext, 80);
        } else {
            layoutParams.height = YSDisplayUtil.convertDIP2PX(mcontext, 70);
            layoutParams.width = YSDisplayUtil.convertDIP2PX(mcontext, 100);
        }
        holder.iv_item_image.setLayoutParams(layoutParams);

        switch (type) {
            case NORMAL:  //普通模式
                // NORMAL rows add a "次" suffix to the count; CUSTOM rows show the raw number
                // because the +/- buttons rewrite that text.
                holder.tv_item_count.setText(model.getActionNum() + "次");
                holder.rl_item_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires the adapter's data list to be an ArrayList, otherwise
                        // it throws ClassCastException.
                        mDayPlanClassModel.setNorList((ArrayList<TrainModel>) getData());
                        // position is fixed when the row is bound; the player receives it plus
                        // one.
                        currentPosition = position;
                        toActionAnalysisActivity(mDayPlanClassModel, currentPosition);
                    }
                });
                break;

            case CUSTOM:
                holder.tv_item_count.setText(model.getActionNum());

                holder.iv_item_add_num.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counts are stored as strings and parsed on every tap, so a non-numeric
                        // value throws NumberFormatException.
                        int currentNum = Integer.parseInt(model.getActionNum());
                        int minNum = Integer.parseInt(model.getMinActionNum());
                        int maxNum = Integer.parseInt(model.getMaxActionNum());
                        // At or above the maximum, prompt mode 10 replaces the increment; for
                        // example count "11" with max "12" becomes "12", and the next tap shows
                        // the prompt. Only the model and this text change; the list is not
                        // re-sorted.
                        if (currentNum >= maxNum) {
                            showDialog(10);
                        } else {
                            model.setActionNum((currentNum + 1) + "");
                            holder.tv_item_count.setText(model.getActionNum());
                        }

                    }
                });
                holder.iv_item_reduce_num.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentNum = Integer.parseInt(model.getActionNum());
                        int minNum = Integer.parseInt(model.getMinActionNum());
                        int maxNum = Integer.parseInt(model.getMaxActionNum());
                        // Mirrors the + button: at or below the minimum, prompt mode 9 is shown
                        // instead of decrementing.
                        if (currentNum <= minNum) {
                            showDialog(9);
                        } else {
                            model.setActionNum((currentNum - 1) + "");
                            holder.tv_item_count.setText(model.getActionNum());
                        }

                    }
                });
                holder.rl_item_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getNormalList sets currentPosition as a side effect, so it must run
                        // before the next line reads it.
                        mDayPlanClassModel.setNorList(getNormalList(model.getOrderNum()));
                        toActionAnalysisActivity(mDayPlanClassModel, currentPosition);
                    }
                });
                break;

            default:

                holder.iv_item_pitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swaps this row in as its group's chosen action; see changeAction.
                        changeAction(position);
                        YSLog.e("a", "A");
                    }
                });
                // setOnClickListener above makes the view clickable, so setClickable is applied
                // after it to disable taps on the row already chosen.
                if ("1".equals(model.getShowUse()) && "YES".equals(model.getCanChange())) {
                    holder.iv_item_pitch.setImageResource(R.mipmap.icon_pitch_on);
                    holder.iv_item_pitch.setClickable(false);
                } else {
                    holder.iv_item_pitch.setImageResource(R.mipmap.icon_pitch_off);
                    holder.iv_item_pitch.setClickable(true);
                }
                holder.iv_item_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays only the alternatives of this row's group, starting from the first
                        // one.
                        mDayPlanClassModel.setNorList(getCustomList(model.getOrderNum()));
                        toActionAnalysisActivity(mDayPlanClassModel, 0);
                    }
                });
                break;
        }

    }

    /**
     * Collects the rows whose normal flag is "1" and points currentPosition at the group being
     * opened. n is the index in normalList of the last normal row seen so far, and each match
     * records it, so the last match wins. Example: rows [normal "1" order 3, normal "2" order 2,
     * normal "1" order 2] with "2" record 0 at the second row and 1 at the third, ending at 1.
     * With no match currentPosition keeps its old value.
     */
    private ArrayList<TrainModel> getNormalList(String CurrentClassNum) {
        List<TrainModel> allList = getData();
        ArrayList<TrainModel> normalList = new ArrayList<>();
        int n = -1;//Init

        for (TrainModel model : allList) {

            // getNormal() and getOrderNum() are dereferenced directly, so null values throw
            // NullPointerException.
            if (model.getNormal().equals("1")) {
                normalList.add(model);
                n++;//For Postion
            }
            if (model.getOrderNum().equals(CurrentClassNum)) {
                currentPosition = n;
            }
        }
        return normalList;
    }

    /**
     * Returns, in list order, the rows whose normal flag is "2" and whose orderNum equals
     * ClassNum.
     */
    private ArrayList<TrainModel> getCustomList(String ClassNum) {
        List<TrainModel> allList = getData();
        ArrayList<TrainModel> customList = new ArrayList<>();
        for (TrainModel model : allList) {
            if (model.getNormal().equals("2") && model.getOrderNum().equals(ClassNum)) {
                customList.add(model);
            }
        }
        return customList;
    }

    /**
     * Makes the tapped row its group's chosen action. modelA is the group's fixed row (canChange
     * "NO") and modelB its current choice (canChange "YES", showUse "1"); if several match, the
     * last in list order wins. Nothing changes unless both are found.
     */
    private void changeAction(int position) {
        TrainModel modelA = null, modelB = null;
        List<TrainModel> allList = getData();
        TrainModel mModel = allList.get(position);  //被点选的动作

        for (TrainModel model : allList) {

            if (model.getOrderNum().equals(mModel.getOrderNum()) && model.getCanChange().equals("NO")) {
                modelA = model;   //同组中 canChange 为 NO 的那个
            } else if (model.getOrderNum().equals(mModel.getOrderNum()) && model.getCanChange().equals("YES") && model.getShowUse().equals("1")) {
                modelB = model;  //同组中当前选用的那个
            }
        }

        if (modelA != null && modelB != null) {

            // The previous choice is marked "2", so its pick icon shows off and becomes clickable
            // again.
            modelB.setShowUse("2");

            // The old fixed row is replaced by a copy of the new choice, so the group header shows
            // the selected action.
            allList.remove(allList.indexOf(modelA));
            mModel.setShowUse("1");
            mModel.setCanChange("YES");

            // The clone is taken after setShowUse("1"), so the new fixed row carries showUse "1"
            // and canChange "NO", which the sort in setData places first in its group.
            TrainModel noModel = mModel.clone();
            noModel.setCanChange("NO");
            allList.add(noModel);

            setData(allList);
        }

    }

    //刷新界面时排序
    @Override
    public void setData(List<TrainModel> data) {

        // Sorts the caller's list in place, larger orderNum first: orders 1, 3, 2 become 3, 2, 1.
        // Within one orderNum the row with showUse "1" and canChange "NO" comes first, and other
        // ties keep their order because Collections.sort is stable. A non-numeric orderNum throws
        // NumberFormatException.
        Collections.sort(data, new Comparator<TrainModel>() {
            @Override
            public int compare(TrainModel v1, TrainModel v2) {
                int flag = -1;
                if (Integer.valueOf(v1.getOrderNum()) > Integer.valueOf(v2.getOrderNum())) {
                    flag = -1;
                } else if (Integer.valueOf(v1.getOrderNum()).equals(Integer.valueOf(v2.getOrderNum()))) {
                    boolean h1 = "1".equals(v1.getShowUse()) && "NO".equals(v1.getCanChange());
                    boolean h2 = "1".equals(v2.getShowUse()) && "NO".equals(v2.getCanChange());
                    if (h1 == h2) {
                        flag = 0;
                    } else {
                        flag = h1 ? -1 : 1;
                    }
                } else {
                    flag = 1;
                }
                return flag;
            }
        });

        super.setData(data);
    }

    /**
     * A new PromptDialog is built for each prompt; dialogmode is passed through unchanged, with
     * callers using 9 at the lower limit and 10 at the upper.
     */
    private void showDialog(int dialogmode) {
        promptDialog = new PromptDialog(mcontext, dialogmode);
        promptDialog.show();
    }


    public interface NormalCallBack {
        void onClickItem(TrainModel models, int modes);
    }

    public void setCallBack(NormalCallBack callBack) {
        this.callBack = callBack;
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.iv_item_image)
        public ImageView iv_item_image;
        @ViewInject(R.id.tv_item_name)
        public TextView tv_item_name;
        @ViewInject(R.id.tv_item_count)
        public TextView tv_item_count;
        @ViewInject(R.id.rl_item_content)
        public RelativeLayout rl_item_content;

        @ViewInject(R.id.iv_item_add_num)
        public ImageView iv_item_add_num;    //+
        @ViewInject(R.id.iv_item_reduce_num)
        public ImageView iv_item_reduce_num;  // -

        @ViewInject(R.id.iv_item_play)      //播放
        public ImageView iv_item_play;
        @ViewInject(R.id.iv_item_pitch)    //选中
        public ImageView iv_item_pitch;

        public NormalViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }


    /**
     * currentAction is sent 1-based, so position 0 arrives as 1, and from_who is always "custom",
     * even in NORMAL mode.
     */
    private void toActionAnalysisActivity(DayPlanClassModel model, int currentPosition) {
        Intent intent = new Intent(mcontext, ActionAnalysisActivity.class);
        intent.putExtra("DayPlanClassModel", model);
        intent.putExtra("currentAction", currentPosition + 1);
        intent.putExtra("from_who", "custom");
        mcontext.startActivity(intent);
    }

    /**
     * In NORMAL mode every row is type 0; otherwise a canChange of "NO" gives type 1 (group
     * layout) and anything else, including null, gives type 2.
     */
    @Override
    public int getItemViewType(int position) {
        TrainModel model = getData().get(position);
        int viewType;
        if (mode == NORMAL) viewType = NORMAL;
        else {
            if ("NO".equals(model.getCanChange())) {
                viewType = CUSTOM;
            } else {
                viewType = CUSTOM + 1;
            }
        }
        return viewType;
    }

    /**
     * Only stores the mode; getItemViewType reads it when rows are next bound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
