/*
 * Lists the members of a HIIT group, each row showing an avatar, nickname, role label and join
 * time. getView inflates item_hiit_role once and keeps a HiitRoleViewHolder in the tag. It then
 * fills every field and rewires the click listeners on each call. A tap on the avatar or on the
 * nickname hands the row's model to the OnAvatorClick set through setCallBack.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.model.HiitRoleModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.LoadImageUtil;

public class HiitRoleAdapter extends SlineBaseAdapter<HiitRoleModel> {
    private Context mContext;
    //空间加载工具类
    private LoadImageUtil loadImageUtil;
    private LayoutInflater mInflater;
    private OnAvatorClick callBack;

    public HiitRoleAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mInflater = inflater;
        mContext = context;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HiitRoleViewHolder holder = null;
        final HiitRoleModel model = getItem(position);
        int type = getItemViewType(position);
        // Only type 0 exists, so every new row is item_hiit_role and every recycled one carries a
        // HiitRoleViewHolder.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_hiit_role, null);
                    holder = new HiitRoleViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (HiitRoleViewHolder) convertView.getTag();

        }
        // The last row hides its divider; all others show it.
        if (position == this.getCount() - 1) {
            holder.imgDivision.setVisibility(View.GONE);
        } else {
            holder.imgDivision.setVisibility(View.VISIBLE);
        }
        loadImageUtil.loadImage_user_head(mContext, model.getMemberLogo(), holder.civ_head);
        holder.tv_netname.setText(model.getNetName());
        YSLog.d("model.getHiitRole()==" + model.getHiitRole());
        // The role text comes from passing the model's own hiitRole back into getMemberRole.
        holder.tv_member_role.setText(model.getMemberRole(model.getHiitRole()));
        // Administrators get opaque orange text. Everyone else gets roleColors, the colors the
        // layout gave tv_member_role, which undoes the orange on a recycled row.
        if (model.isAdministrator()) {
            holder.tv_member_role.setTextColor(Color.parseColor("#ffFEA742"));
        } else {
            holder.tv_member_role.setTextColor(holder.roleColors);
        }
        holder.tv_join_time.setText(model.getFormarTime());
        initPerformClick(holder, model);
        return convertView;
    }

    /**
     * Both listeners forward the same model. callBack is read at tap time, so a listener set after
     * binding still receives taps, and with none set a tap does nothing.
     */
    private void initPerformClick(HiitRoleViewHolder holder, HiitRoleModel model) {
        holder.civ_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClickAvator(model);
                }


            }
        });

        holder.tv_netname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClickAvator(model);
                }
            }
        });
    }


    /**
     * view holder
     */
    public static class HiitRoleViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.lay_item)
        public RelativeLayout lay_item;
        @ViewInject(R.id.civ_head)
        public CircleImageView civ_head;
        @ViewInject(R.id.tv_netname)
        public TextView tv_netname;
        @ViewInject(R.id.tv_join_time)
        public TextView tv_join_time;
        @ViewInject(R.id.tv_member_role)
        public TextView tv_member_role;
        @ViewInject(R.id.img_division)
        public View imgDivision;
        /**
         * Captured in the constructor after injection and before any color change, so it holds the
         * layout's original text colors.
         */
        private ColorStateList roleColors;

        public HiitRoleViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
            roleColors = tv_member_role.getTextColors();
        }
    }


    /**
     * Receives the model of the member whose avatar or nickname was tapped.
     */
    public interface OnAvatorClick {
        void onClickAvator(HiitRoleModel model);
    }

    /**
     * Only one listener is kept; a new call replaces the previous one, and passing null turns the
     * taps off.
     */
    public void setCallBack(OnAvatorClick callBack) {
        this.callBack = callBack;
    }


}
