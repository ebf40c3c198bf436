/*
 * Lays a two-column "find" feed over a flat list of FindDynamicModel by turning every pair of
 * items into one list row. getView inflates or reuses a row and hands it to initData, which fills
 * the left half from item row*2 and the right half from item row*2+1, or hides the right half when
 * no such item exists. Click listeners on each half open a user page, a dynamic detail page or a
 * topic page by flat data index. Image size is worked out once in the constructor from the screen
 * width and applied to both halves.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.FindItemDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.TopicDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.helper.FindFragmentHelper;
import com.renmelin.ailing.sline.module.sline.ui.model.FindDynamicModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FindDynamicThemeModel;
import com.renmelin.ailing.sline.module.sline.ui.model.IndexModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.List;

/**
 * List adapter whose rows each hold up to two items; getItem and datas come from SlineBaseAdapter
 * and are indexed by flat item index, not by row.
 */
public class FindFragmentAdapter extends SlineBaseAdapter<FindDynamicModel> {

    private Context mContext;
    private LoadImageUtil loadImageUtil;
    /**
     * Side length of the square content image in pixels, set once by caclImgWidthAndHeight and
     * reused for every row.
     */
    private int mWidthImg;
    private int mHeightImg;
    /**
     * Praise codes; neither is read inside this adapter.
     */
    public static final int PRAISE_CONFIRM = 1;
    public static final int PRAISE_CANCEL = -1;
    /**
     * The context must be a YesshouActivity, because caclImgWidthAndHeight casts it to read the
     * screen width.
     */
    public FindFragmentAdapter(Context context, LayoutInflater mInflater) {
        super(mInflater);
        mContext = context;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
        // Runs after mContext is assigned, since the size calculation needs it.
        caclImgWidthAndHeight();
    }


    @Override
    public void setData(List<FindDynamicModel> data) {
        super.setData(data);
        // Refreshes the list at once, so callers need not notify after replacing the data.
        notifyDataSetChanged();
    }

    /**
     * Only one layout is used: every row is a pair layout whose right half may be hidden.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // Rounds half the item count up, e.g. 5 items give 2 + 1 = 3 rows, 4 items give 2 rows,
        // and null data gives 0.
        return datas == null ? 0 : datas.size() % 2 == 0 ? datas.size() / 2 : datas.size() / 2 + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        DynamicViewHolder viewHolder = null;
        if (convertView == null) {
            switch (type) {
                case 0:
                    // A fresh row gets a holder stored as its tag, so a recycled row can skip the
                    // view lookup.
                    convertView = mInflater.inflate(R.layout.item_find_dynamic, parent, false);
                    viewHolder = new DynamicViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            viewHolder = (DynamicViewHolder) convertView.getTag();
        }
        initData(position, viewHolder);
        return convertView;
    }

    /**
     * Rebinds one visible row in place from its tag holder, using the same row position as
     * getView.
     */
    public void updataItem(int position, View convertView) {
        DynamicViewHolder viewHolder = (DynamicViewHolder) convertView.getTag();
        YSLog.d("TAG", "viewHolder = " + viewHolder);
        initData(position, viewHolder);
    }

    /**
     * Maps row position to items: row 2 shows items 4 and 5. Both halves are bound in full on
     * every call, so a recycled row never keeps an earlier row's text, images or listeners.
     */
    public void initData(int position, DynamicViewHolder holder) {
        FindDynamicModel model = getItem(position * 2);
        if (model != null) {
            if (holder != null) {
                //left
                //head
                loadImageUtil.loadImage_user_head(mContext, model.memberLogo, holder.mImgHead);
                //name
                holder.mTxtName.setText(model.netName);
                //img
                setSizeForMainImg(holder.mImgContent);
                loadImageUtil.loadImage_training_plan_main(mContext, model.imageUrl, holder.mImgContent);
                //detail
                setDetail(holder.mTxtDetail, model.content);
                //praise
                setPraise(model, holder.mTxtPraise);
                //comment
                setComment(model, holder.mTxtComment);
                //init Listener
                setHeadListener(holder.mLayHeadAll, model.mmId);
                // The praise area and the image both open the detail page for the left item's flat
                // index.
                addToDetailActListener(holder.mLayPraiseAll, position * 2);
                addToDetailActListener(holder.mImgContent, position * 2);
                // The right half is hidden when the row has only one item, e.g. with 5 items row 2
                // gives (2 + 1) * 2 = 6 > 5, so only item 4 shows.
                if ((position + 1) * 2 > datas.size()) {
                    holder.mLayMain2.setVisibility(View.GONE);
                } else {
                    // It is made visible again because a recycled row may have been hidden before.
                    holder.mLayMain2.setVisibility(View.VISIBLE);
                    model = getItem(position * 2 + 1);
                    loadImageUtil.loadImage_user_head(mContext, model.memberLogo, holder.mImgHead2);
                    //name
                    holder.mTxtName2.setText(model.netName);
                    //img
                    setSizeForMainImg(holder.mImgContent2);
                    loadImageUtil.loadImage_training_plan_main(mContext, model.imageUrl, holder.mImgContent2);
                    //detail
                    setDetail(holder.mTxtDetail2, model.content);
                    //praise
                    setPraise(model, holder.mTxtPraise2);
                    //comment
                    setComment(model, holder.mTxtComment2);
                    //init Listener
                    setHeadListener(holder.mLayHeadAll2, model.mmId);
                    addToDetailActListener(holder.mLayPraiseAll2, position * 2 + 1);
                    addToDetailActListener(holder.mImgContent2, position * 2 + 1);

                }
            }
        }
    }

    /**
     * Builds clickable spans from the text: the helper's index ranges for '#' are styled as themes
     * (type 0), then those for '@' up to a space as names (type 1). Each stage takes the span
     * string from the stage before it. Empty text clears the view, so no old text stays in a
     * recycled row.
     */
    public void setDetail(TextView txtDetail, String content) {
        if (!YSStrUtil.isEmpty(content)) {
            SpannableString spanStr = new SpannableString(content);
            //主题
            List<IndexModel> listForTheme = FindFragmentHelper.getGroupByRegulation(content, '#');
            spanStr = FindFragmentHelper.setThemeForList(spanStr, listForTheme, 0, mThemeListener);
            //@
            List<IndexModel> listForName = FindFragmentHelper.getGroupNameByRegulation(content, '@', ' ');
            spanStr = FindFragmentHelper.setThemeForList(spanStr, listForName, 1, mNameListener);
            txtDetail.setText(spanStr);
        } else {
            txtDetail.setText("");
        }
    }

    /**
     * ThemeAndNameListener2 is an inner class, so each listener needs a FindFragmentHelper
     * instance to be built from. Its clicks go to toTheme with the theme text and a position.
     */
    public FindFragmentHelper.ThemeAndNameListener2 mThemeListener = new FindFragmentHelper().new ThemeAndNameListener2() {
        @Override
        public void onClick(String theme, int position) {
            toTheme(theme, position);
        }
    };
    /**
     * Name clicks go to toName, which does nothing with them.
     */
    public FindFragmentHelper.ThemeAndNameListener2 mNameListener = new FindFragmentHelper().new ThemeAndNameListener2() {
        @Override
        public void onClick(String name, int position) {
            toName(name, position);
        }
    };

    /**
     * The mmid is captured per bind, so a recycled row always opens the user of the item it now
     * shows.
     */
    public void setHeadListener(View layHead, final String mmid) {
        layHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserInfo(mmid);
            }
        });
    }

    /**
     * Takes the flat data index, not the row position, so the left and right halves open different
     * items.
     */
    public void addToDetailActListener(View view, final int reallyPosition) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDynamicDetail(reallyPosition);
            }
        });
    }

    public void setPraise(FindDynamicModel model, TextView txtPraise) {
        if (model != null) {
            Drawable drawable = null;
            // When praise is still possible the unselected icon is shown; otherwise the selected
            // one.
            if (model.isPraiseEnable()) {
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_praise_hd_unselected);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.icon_praise_hd_selected);
            }
            // setCompoundDrawables draws only drawables whose bounds are set, so the bounds are
            // set to the drawable's own minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txtPraise.setCompoundDrawables(drawable, null, null, null);
            // Concatenation turns the count into text before it is shown.
            txtPraise.setText("" + model.goodNum);
        }
    }


    public void setComment(FindDynamicModel model, TextView txtComment) {
        if (model != null) {
            txtComment.setText("" + model.commentNum);
        }
    }

    /**
     * Strips the first and last characters of the clicked theme text, e.g. "#run#" becomes "run".
     * It then looks that theme up in the item's theme list by position, using
     * FindDynamicThemeModel's equality. The topic page opens only on a match and gets the
     * unstripped text.
     */
    public void toTheme(String theme, int position) {
        FindDynamicThemeModel themeObj = new FindDynamicThemeModel(theme.substring(1, theme.length() - 1));
        FindDynamicModel dynamicModel = getData().get(position);
        if (dynamicModel.mThemeList != null) {
            int index = dynamicModel.mThemeList.indexOf(themeObj);
            if (index != -1) {
                TopicDetailActivity.startActivityMySelf(mContext, dynamicModel.mThemeList.get(index).themeId, theme);
            }
        }
    }

    public void toName(String name, int position) {

    }


    public void toUserInfo(String mmid) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("mmid", mmid);
        mContext.startActivity(intent);
    }

    public void toDynamicDetail(int position) {
        FindDynamicModel model = getItem(position);
        FindItemDetailActivity.startActivityMySelf(mContext, model.largeType, model.achieveId);
    }

    /**
     * The screen width less four 10dp gaps, split over two columns, gives a square image. For
     * example, 1080px at density 3: (1080 - 4 * 30) / 2 = 480px per side.
     */
    public void caclImgWidthAndHeight() {
        mWidthImg = (((YesshouActivity) mContext).mScreenWidth - Utils.dip2px(mContext, 10) * 4) / 2;
        mHeightImg = mWidthImg;
    }

    /**
     * The image's parent must be a LinearLayout, because of the cast of its layout params.
     */
    public void setSizeForMainImg(View mImg) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImg.getLayoutParams();
        layoutParams.width = mWidthImg;
        layoutParams.height = mHeightImg;
        mImg.setLayoutParams(layoutParams);
    }

    public static class DynamicViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.ll_find_dynamic_head_all)
        public LinearLayout mLayHeadAll;
        @ViewInject(R.id.civ_find_dynamic_head)
        public CircleImageView mImgHead;
        @ViewInject(R.id.tv_find_dynamic_name)
        public TextView mTxtName;
        @ViewInject(R.id.iv_find_dynamic_content)
        public RoundedImageView mImgContent;
        @ViewInject(R.id.tv_find_dynamic_detail)
        public TextView mTxtDetail;
        @ViewInject(R.id.tv_find_dynamic_praise)
        public TextView mTxtPraise;
        @ViewInject(R.id.ll_find_dynamic_praise_all)
        public LinearLayout mLayPraiseAll;
        @ViewInject(R.id.tv_find_dynamic_comment)
        public TextView mTxtComment;
        //right
        @ViewInject(R.id.ll_find_dynamic_main2)
        public LinearLayout mLayMain2;
        @ViewInject(R.id.ll_find_dynamic_head_all2)
        public LinearLayout mLayHeadAll2;
        @ViewInject(R.id.civ_find_dynamic_head2)
        public CircleImageView mImgHead2;
        @ViewInject(R.id.tv_find_dynamic_name2)
        public TextView mTxtName2;
        @ViewInject(R.id.iv_find_dynamic_content2)
        public RoundedImageView mImgContent2;
        @ViewInject(R.id.tv_find_dynamic_detail2)
        public TextView mTxtDetail2;
        @ViewInject(R.id.tv_find_dynamic_praise2)
        public TextView mTxtPraise2;
        @ViewInject(R.id.ll_find_dynamic_praise_all2)
        public LinearLayout mLayPraiseAll2;
        @ViewInject(R.id.tv_find_dynamic_comment2)
        public TextView mTxtComment2;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
