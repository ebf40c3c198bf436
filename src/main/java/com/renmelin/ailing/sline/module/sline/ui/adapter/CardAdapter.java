/*
 * Fills list rows that show a user's cards from the CardModel list held by the base adapter, with
 * one layout for every row. getView inflates a row and stores a holder in its tag when no recycled
 * view is given; otherwise it reuses the tag's holder. initItemData then rewrites the fields, so a
 * recycled row keeps nothing from its last card. What a row shows depends on whether the card is
 * activated and on its type. Tapping the content opens the card's detail page at its H5 url, which
 * needs the context to be a YesshouActivity.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.activity.CardDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.CardModel;
import com.renmelin.ysuni.LoadImageUtil;

public class CardAdapter extends SlineBaseAdapter<CardModel>{

    /**
     * Used for string resources and, cast to YesshouActivity, to start the detail page.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private LoadImageUtil mLoadImageUtil;

    public CardAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mContext = context;
        mInflater = inflater;
        mLoadImageUtil = YesshouApplication.getLoadImageUtil();
    }


    @Override
    public int getViewTypeCount() {
        // There is only one row layout. Android requires getItemViewType to stay within 0 to
        // getViewTypeCount() - 1, so it must keep returning 0.
        return 1;
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        CardViewHolder viewHolder = null;
        final CardModel cardModel = getData().get(position);

        // A null convertView means there is no row to recycle. Only type 0 is handled, which
        // matches getItemViewType.
        if (convertView == null) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    view = mInflater.inflate(R.layout.item_card_manager, null);
                    viewHolder = new CardViewHolder(view);
                    view.setTag(viewHolder);
                    break;
            }
        } else {
            view = convertView;
            // Rows were tagged with their holder when first inflated, so this cast holds as long
            // as this adapter only ever tags CardViewHolder.
            viewHolder = (CardViewHolder) view.getTag();
        }

        initItemData(cardModel,viewHolder,position);

        return view;
    }


    private void initItemData(final CardModel cardModel, CardAdapter.CardViewHolder viewHolder, int position) {
        // Activated cards show their face number and their use start and end times through
        // card_time_formatter. Unactivated cards show fixed notice text in place of the number and
        // the period.
        if (cardModel.isCardActivate()) {
            viewHolder.mLayPeriod.setVisibility(View.VISIBLE);
            viewHolder.mCardNo.setText(String.format("NO: %s",cardModel.getCardFaceNo()));
            viewHolder.mValidatePeriod.setText(String.format(mContext.getString(R.string.card_time_formatter),cardModel.getUseSTime(),
                    cardModel.getUseETime()));
            viewHolder.mTimesRemain.setText(String.format(mContext.getString(R.string.card_remain_times),cardModel.leftTimes));
        } else {
            viewHolder.mCardNo.setText(String.format("NO: %s","未激活(到店激活后生成卡号)"));
            viewHolder.mLayPeriod.setVisibility(View.VISIBLE);
            viewHolder.mValidatePeriod.setText("有效期限：自到店激活起计算，不影响当前使用");
            viewHolder.mTimesRemain.setText(String.format(mContext.getString(R.string.card_remain_times),cardModel.leftTimes));
        }

        viewHolder.mShopName.setText(cardModel.getName());
        // The sale policy line is hidden for every card.
        viewHolder.mSalePolicy.setVisibility(View.GONE);


        // Visibility of the remaining count is decided after the activation branch and overrides
        // it. None and period cards hide it, and times cards show it only when activated. Any
        // other type shows it with the text already set above.
        if (cardModel.getCardType() == CardModel.CARD_TYPE_NONE) {
            viewHolder.mTimesRemain.setVisibility(View.GONE);
        } else if (cardModel.getCardType() == CardModel.CARD_TYPE_PERIOD) {
            viewHolder.mTimesRemain.setVisibility(View.GONE);
        } else if (cardModel.getCardType() == CardModel.CARD_TYPE_TIMES) {
            //已激活时显示剩余次数，未激活时不显示
            if (cardModel.isCardActivate()) {
                viewHolder.mTimesRemain.setVisibility(View.VISIBLE);
                viewHolder.mTimesRemain.setText(String.format(mContext.getString(R.string.card_remain_times), cardModel.leftTimes));
            } else {
                viewHolder.mTimesRemain.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mTimesRemain.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind, so a tap on a recycled view uses this row's current
        // model and not an earlier one.
        viewHolder.mLayContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardDetailActivity.startActivityMySelf((YesshouActivity) mContext, cardModel.getH5Url(),"卡详情",CardDetailActivity.class);
            }
        });

    }

    /**
     * These ids must match the ones the binder looks up. ButterKnife.bind in the constructor fills
     * the fields before the holder is used.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_content)
        public FrameLayout mLayContent;//父容器

        @BindView(R.id.tv_time_remain)
        public TextView mTimesRemain;//剩余次数

        @BindView(R.id.lay_card_period)
        public LinearLayout mLayPeriod;//卡有效期

        @BindView(R.id.tv_card_no)
        public TextView mCardNo;//卡号

        @BindView(R.id.tv_sale_policy)
        public TextView mSalePolicy;//优惠政策

        @BindView(R.id.tv_club_name)
        public TextView mShopName;//店名

        @BindView(R.id.tv_validate_period)
        public TextView mValidatePeriod;//卡有效时间

        public CardViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
