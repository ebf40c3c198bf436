/*
 * Turns a list of shops, each with its classes, into one flat list for a PinnedSectionListView,
 * where shop header rows stay pinned while their classes scroll under them. setData does the
 * flattening. The typeHead value of each ClassAndShopModel row then drives getItemViewType and
 * pinning. Both row kinds use the item_store_class layout, and getView shows either its header
 * section or its class section. A header click opens the shop detail page, a class row click opens
 * the class detail page, and the appointment button opens order confirmation; the last two cast
 * mContext to YesshouActivity.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.ConfirmOrderActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.LeagueDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.ShopDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.ClassAndShopModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ShopClassModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassStoreAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Flat rows in display order: each shop header followed by its classes.
     */
    private ArrayList<ClassAndShopModel> mList = new ArrayList<>();

    public ClassStoreAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 把返回的门店数据展开成门店头部加课程项，放到列表里面去
     *
     * @param list
     */
    public void setData(List<ShopClassModel> list) {
        // A null list clears every row, the flattening below is skipped, and the list redraws
        // empty.
        if (null == list) {
            mList.clear();
            notifyDataSetChanged();
        }
        if (null != list && list.size() >= 0) {
            mList.clear();
            for (int i = 0; i < list.size(); i++) {
                ShopClassModel model = list.get(i);
                // A null shop ends the loop, so it and every shop after it are left out of the
                // rows.
                if (model == null) {
                    break;
                }
                ClassAndShopModel c = new ClassAndShopModel(model);
                mList.add(c);
                // Example: shop A with two classes and shop B with one give rows A, A1, A2, B, B1,
                // with dividers hidden on A2 and B1, the last class of each shop.
                for (int j = 0; j < model.listClass.size(); j++) {
                    ClassAndShopModel child = new ClassAndShopModel(model.listClass.get(j));
                    if (j == model.listClass.size() - 1) {
                        child.isShowDividing = false;
                    }
                    mList.add(child);
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null rather than throwing; negative positions still reach
        // ArrayList.get.
        return (mList == null || position > mList.size() - 1) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one pool of recycled views per type, so every typeHead value must fall
        // between 0 and 1.
        return 2;//两种类型
    }

    @Override
    public int getItemViewType(int position) {
        // The same value decides pinning through isItemViewTypePinned.
        return ((ClassAndShopModel) getItem(position)).typeHead;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ClassAndShopModel model = (ClassAndShopModel) getItem(position);
        ChildViewHolder viewHolder = null;
        // Recycled views are reused only for class rows; the header branch below inflates a new
        // view on every call.
        if (convertView == null) {
            YSLog.d("TAG", "我是头部 false");
            convertView = mInflater.inflate(R.layout.item_store_class, parent, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Header rows get their own new view and holder, with the class section hidden and only
        // the shop name filled.
        if (model.isHeadView()) {
            YSLog.d("TAG ", "我是头部 position==" + position);
            YSLog.d("TAG model.shopName== ", model.shopName);
            convertView = mInflater.inflate(R.layout.item_store_class, parent, false);
            ChildViewHolder viewHolder2 = new ChildViewHolder(convertView);
            viewHolder2.mLayItemAll.setVisibility(View.GONE);
            viewHolder2.mLayHeadAll.setVisibility(View.VISIBLE);
            viewHolder2.mTxtShopName.setText(model.shopName);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the shop page with this row's getH5Url() and shop name.
                    ShopDetailActivity.startActivityMySelf(mContext, model.getH5Url(), model.shopName, ShopDetailActivity.class);
                }
            });
        } else {
            // A recycled view may have been another class row, so both sections' visibility is set
            // again before the fields are filled.
            viewHolder.mLayItemAll.setVisibility(View.VISIBLE);
            viewHolder.mLayHeadAll.setVisibility(View.GONE);
            setChildViewData(position, viewHolder);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's context must be a YesshouActivity for this cast to succeed.
                    LeagueDetailActivity.startActivityMySelf((YesshouActivity) mContext, model.getH5Url(), model.courseTitle,	LeagueDetailActivity.class);

                }
            });
        }
        return convertView;
    }

    public void setChildViewData(int position, ChildViewHolder viewHolder) {
        final ClassAndShopModel model = (ClassAndShopModel) getItem(position);
        // The divider flag comes from setData, which clears it on each shop's last class.
        if (model.isShowDividing) {
            viewHolder.mDividing.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDividing.setVisibility(View.GONE);
        }

        YesshouApplication.getLoadImageUtil().loadImage_user_head(mContext, model.avatar, viewHolder.mImgHead);
        // Big classes get the txt_big_class label in a fixed colour; all others get
        // txt_small_class in color_green_1.
        if (model.isBigClass()) {
            viewHolder.mTxtLeague.setText(mContext.getResources().getString(R.string.txt_big_class));
            viewHolder.mTxtLeague.setTextColor(Color.parseColor("#ff00afff"));
        } else {
            viewHolder.mTxtLeague.setText(mContext.getResources().getString(R.string.txt_small_class));
            viewHolder.mTxtLeague.setTextColor(mContext.getResources().getColor(R.color.color_green_1));
        }
        viewHolder.mTxtLeagueName.setText(model.courseTitle);
        // Both branches set visibility because a recycled view may still show a tag from an
        // earlier row.
        if (!YSStrUtil.isEmpty(model.tagsLable)) {
            viewHolder.mTxtFlag.setText(model.tagsLable);
            viewHolder.mTxtFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTxtFlag.setVisibility(View.GONE);
        }
        // Start and end times and the trainer price are filled into format strings from resources.
        viewHolder.mTxtTime.setText(String.format(mContext.getResources().getString(R.string.txt_time_start_and_end), model.startTime, model.endTime));
        viewHolder.mTxtPrice.setText(String.format(mContext.getResources().getString(R.string.txt_price), model.trainerPrice));
        // An empty typeValue hides the view; otherwise it is shown through the txt_free format.
        if (YSStrUtil.isEmpty(model.typeValue)) {
            viewHolder.mTxtFree.setVisibility(View.GONE);
        } else {
            viewHolder.mTxtFree.setVisibility(View.VISIBLE);
            viewHolder.mTxtFree.setText(String.format(mContext.getResources().getString(R.string.txt_free), model.typeValue));
        }

        // A full class shows the full icon and is disabled; a listener left from an earlier bind
        // stays attached, but a disabled view does not fire clicks.
        if (model.isAll()) {
            viewHolder.mImgAppointment.setImageResource(R.mipmap.icon_full_btn);
            viewHolder.mImgAppointment.setEnabled(false);
        } else {
            viewHolder.mImgAppointment.setImageResource(R.mipmap.icon_appointment_btn);
            viewHolder.mImgAppointment.setEnabled(true);
            viewHolder.mImgAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's shopId, the fixed string "7" and the class's leagueId to
                    // order confirmation.
                    ConfirmOrderActivity.startActivityMyself((YesshouActivity) mContext, model.shopId, "7", model.leagueId);
                }
            });
        }
    }

    /**
     * PinnedSectionListView keeps rows of the type that returns true stuck at the top while their
     * section scrolls.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // IS_HEAD is the shop header type.
        return viewType == ClassAndShopModel.IS_HEAD;
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_group_shop_name)
        public TextView mTxtShopName;

        public GroupViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }

    /**
     * One holder serves both row kinds: ll_group_shop and tv_group_shop_name make up the header
     * section, and the other views make up the class section.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.civ_class_head)
        public CircleImageView mImgHead; //社团的头像
        @ViewInject(R.id.tv_league)
        public TextView mTxtLeague; //标签大班小班
        @ViewInject(R.id.tv_league_name)
        public TextView mTxtLeagueName; //课程的名字
        @ViewInject(R.id.tv_flag)
        public TextView mTxtFlag; //课程的标签如燃脂
        @ViewInject(R.id.tv_time)
        public TextView mTxtTime; //时间
        @ViewInject(R.id.tv_price)
        public TextView mTxtPrice; //价格
        @ViewInject(R.id.tv_is_free)
        public TextView mTxtFree; //折扣
        @ViewInject(R.id.iv_store_appointment)
        ImageView mImgAppointment; //预约按钮图


        @ViewInject(R.id.ll_group_shop)
        public LinearLayout mLayHeadAll; //头部的社团名字
        @ViewInject(R.id.ll_class_item)
        public LinearLayout mLayItemAll;
        @ViewInject(R.id.tv_group_shop_name)
        public TextView mTxtShopName;
        @ViewInject(R.id.dividing)
        View mDividing;

        public ChildViewHolder(View view) {
            super(view);
            // ViewUtils.inject fills each @ViewInject field by looking up its id inside the given
            // view.
            ViewUtils.inject(this, view);
        }
    }

}
