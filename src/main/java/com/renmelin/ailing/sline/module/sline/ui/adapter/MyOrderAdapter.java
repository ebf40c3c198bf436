/*
 * Fills each row of the order list and wires its buttons to the order screens. getView inflates a
 * row once and reuses its holder through the view tag. initItemData then writes the order texts,
 * picks the operation icon and calls initClick to attach listeners. The icon's resource id is also
 * stored as the ImageView tag, and the click handler reads that tag back to choose between the
 * comment, shop, refund progress and refund request screens, so the two must stay in step.
 * updateSingleItem refreshes a row already on screen through the same initItemData path.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.activity.ApplyRefundActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.CommentBuyActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.OrderDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.RefundScheduleActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.ShopDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.AppointmentModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentBuyModel;
import com.renmelin.ailing.sline.module.sline.ui.model.OrderModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.LoadImageUtil;

public class MyOrderAdapter extends SlineBaseAdapter<OrderModel> {
    private Context mContext;
    private LayoutInflater mInflater;
    private LoadImageUtil mLoadImageUtil;
    private OnCommentClickListener commentClickListener;

    public MyOrderAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mContext = context;
        mInflater = inflater;
        this.mLoadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, getItemViewType always returns 0 and every row takes the one
        // inflation branch in getView.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Optional; while it is null, clicks only open the target screen.
     */
    public OnOrderItemClickListener listener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyOrderViewHolder holder = null;
        final OrderModel model = getData().get(position);
        // A recycled row already carries its holder in the tag, so inflation and view lookup
        // happen once per row view.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_my_order, null);
                    holder = new MyOrderViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (MyOrderViewHolder) convertView.getTag();
        }

        initItemData(model, holder, position);
        // Only the last row hides its divider: with 5 orders, position 4 is GONE and positions 0
        // to 3 are VISIBLE. Both branches are set because recycled rows keep their old visibility.
        if (position == getData().size() - 1) {
            holder.mImgDivider.setVisibility(View.GONE);
        } else {
            holder.mImgDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * update single item view on listView
     *
     * @param model
     * @param view
     * @param position
     */
    public void updateSingleItem(OrderModel model, View view, int position) {
        // The view must be a row returned by getView, since its tag is expected to hold the
        // MyOrderViewHolder.
        MyOrderViewHolder viewHolder = (MyOrderViewHolder) view.getTag();
        YSLog.d("TAG", "viewHolder = " + viewHolder);
        initItemData(model, viewHolder, position);
    }


    /**
     * 处理item 事件
     *
     * @param holder
     */
    private void initClick(final OrderModel model, MyOrderViewHolder holder, final int position) {
        // The adapter's context must be a YesshouActivity, otherwise this cast throws as soon as a
        // row is bound.
        final YesshouActivity activty = (YesshouActivity) mContext;
        // Listeners are replaced on every bind so a recycled row captures the current model and
        // position instead of the previous ones.
        holder.mTxtCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onOrderItemClick(position);
                OrderDetailActivity.startActivityMyself(activty, model.getOrderId(), model.getOrderNo());
            }
        });
        holder.mImgOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onOrderItemClick(position);
                // The tag is the Integer icon id set in initItemData, unboxed here to select the
                // action.
                int tag = (int) ((ImageView) view).getTag();
                switch (tag) {
                    case R.mipmap.icon_store_comment://评论
                        CommentBuyModel buyModel = new CommentBuyModel(model.shopId, model.type, model.orderId,
                                model.orderIdCms, model.name, model.shopName, model.shopStreet);
                        CommentBuyActivity.startActivityMySelf(mContext, buyModel);
                        break;
                    case R.mipmap.icon_check_comment://再次购买
                        //进入店铺主页面
                        ShopDetailActivity.startActivityMySelf(activty, model.shopH5Url, "", ShopDetailActivity.class);
                        break;
                    case R.mipmap.icon_pay_progress:
                        RefundScheduleActivity.startActivityMySelf(activty, model.getOrderId());
                        break;
                    // Any icon id other than the three cases above falls through to the refund
                    // request screen.
                    default: //申请退款
                        ApplyRefundActivity.startActivityMySelf(activty, model.getOrderNo(), model.getOrderId());
                        break;
                }
            }
        });
    }

    /**
     * 初始化数据
     *
     * @param model
     * @param holder
     * @param position
     */
    private void initItemData(final OrderModel model, final MyOrderViewHolder holder, final int position) {
        holder.mTexOrderId.setText(String.format("订单编号:%s", model.getOrderNo()));//订单编号
        holder.mTexPayStatus.setText(model.getPayStatusDesc());//订单状态
        holder.mTexCardName.setText(model.getName());//卡名称
        // Price and shop name go through string resources used as format patterns, each with the
        // model value as the single argument.
        holder.mTexPrice.setText(String.format(mContext.getString(R.string.money_formatter), model.getTotalPrice()));//价格
        holder.mTexClubName.setText(String.format(mContext.getString(R.string.club_name_formatter), model.getShopName()));//支持的场馆
        holder.mImgOperation.setImageResource(model.getBtnImgByPayStatus());//操作图标
        // Stored beside the image so the click handler in initClick can tell which action the row
        // currently offers.
        holder.mImgOperation.setTag(new Integer(model.getBtnImgByPayStatus()));
        holder.mTexCardNum.setText("x "+model.quantity);          //卡数量
        String commentStatus = model.commentStatus;
        // A comment status of "4" swaps the icon for the text operation; null or any other status
        // shows the icon and hides the text.
        if ("4".equals(commentStatus)) {
            holder.mImgOperation.setVisibility(View.GONE);
            holder.mTexOperation.setVisibility(View.VISIBLE);
        }else {
            holder.mImgOperation.setVisibility(View.VISIBLE);
            holder.mTexOperation.setVisibility(View.GONE);
        }
        // The group badge shows only for group-buy orders; setting both states keeps recycled rows
        // correct.
        holder.mImgGroup.setVisibility((model.isTuanBuy() ? View.VISIBLE : View.GONE));
        // Bound last so the listeners see the same model and position just written into the row.
        initClick(model, holder, position);
    }

    public void setOnCommentClickListener(OnCommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public interface OnCommentClickListener {
        void onCommentClick(AppointmentModel appointmentModel, int position);
    }


    public interface OnOrderItemClickListener {
        void onOrderItemClick(int position);
    }

    /**
     * Inner, non-static holder used as the row tag; ButterKnife fills its fields and the matching
     * unbinder clears them.
     */
    public class MyOrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_order_id)
        public TextView mTexOrderId;
        @BindView(R.id.tv_operation)
        public TextView mTexOperation;
        @BindView(R.id.tv_pay_status)
        public TextView mTexPayStatus;
        @BindView(R.id.tv_check)
        public TextView mTxtCheck;
        @BindView(R.id.iv_operation)
        public ImageView mImgOperation;
        @BindView(R.id.img_group)
        public ImageView mImgGroup;
        @BindView(R.id.tv_name)
        public TextView mTexCardName;
        @BindView(R.id.tv_card_num)
        public TextView mTexCardNum;
        @BindView(R.id.tv_club_name)
        public TextView mTexClubName;
        @BindView(R.id.tv_price)
        public TextView mTexPrice;
        @BindView(R.id.view_divider)
        public View mImgDivider;


        public MyOrderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnOrderItemClickListener(OnOrderItemClickListener onOrderItemClickListener) {
        listener = onOrderItemClickListener;
    }
}
