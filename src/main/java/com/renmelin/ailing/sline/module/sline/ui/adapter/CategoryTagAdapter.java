/*
 * Renders plan category tags as text rows and lets a caller preselect one by its tag id.
 * setDefaultTag marks the first tag whose id matches as selected, records its index for
 * getDefaultPosition and refreshes the list. getView then colors selected tags pure white and the
 * rest translucent white. Only the last row shows its divider, which gives the list a bottom
 * separator.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanTagModel;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;

import java.util.List;

public class CategoryTagAdapter extends SlineBaseAdapter<PlanTagModel> {

  private Context mContext;
  private LayoutInflater mInflater;
  private LoadImageUtil mLoadImageUtil;
  private String mTagId;
  /**
   * -1 means no tag has been matched yet. It keeps its last value when a later call finds no
   * match.
   */
  private int mDefaultPosition = -1;

  public CategoryTagAdapter(Context context, LayoutInflater inflater) {
    super(inflater);
    mContext = context;
    mInflater = inflater;
    mLoadImageUtil = YesshouApplication.getLoadImageUtil();
  }


  /**
   * Call this after the data is loaded: with an empty list nothing is marked and no refresh
   * happens. Every tag's id must be non-null, because equals is called on it. Tags already
   * selected are left as they are.
   */
  public void setDefaultTag(String id) {
    if (YSStrUtil.isEmpty(id)) {
      return;
    }
    List<PlanTagModel> dataList = getData();
    if (dataList != null && dataList.size() > 0) {
      //查找相符的tag，有的话设为选中
      for (int i = 0; i < dataList.size(); i++) {
        PlanTagModel tagModel = dataList.get(i);
        if (tagModel.getTagId().equals(id)) {
          tagModel.setSelected(true);
          mDefaultPosition = i;
          break;
        }
      }
      // Refreshes even when no tag matched, as long as the list is non-empty.
      notifyDataSetChanged();
    }
  }

  public int getDefaultPosition() {
    return mDefaultPosition;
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
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view = null;
    CategoryTagViewHolder viewHolder = null;
    final PlanTagModel planTagModel = getData().get(position);

    if (convertView == null) {
      int type = getItemViewType(position);
      switch (type) {
        case 0:
          view = mInflater.inflate(R.layout.item_category_tag, null);
          viewHolder = new CategoryTagViewHolder(view);
          view.setTag(viewHolder);
          break;
      }
    } else {
      view = convertView;
      viewHolder = (CategoryTagViewHolder) view.getTag();
    }

    // The divider is set for every row after the text and color. Both branches below set
    // visibility, because a recycled view may have been the last row before.
    initItemData(planTagModel, viewHolder, position);
    //初始化最后bottom底部分隔线
    if (position == getData().size() - 1) {
      viewHolder.mDivider.setVisibility(View.VISIBLE);
    } else {
      viewHolder.mDivider.setVisibility(View.GONE);
    }

    return view;
  }


  private void initItemData(PlanTagModel planTagModel, CategoryTagViewHolder viewHolder, int position) {
    //更新tag文本
    viewHolder.mCategoryTag.setText(planTagModel.getTagName());

    if (planTagModel.isSelected()) {
      viewHolder.mCategoryTag.setTextColor(Color.WHITE);
    } else {
      // #88ffffff is ARGB: alpha 0x88 (136 of 255, about 53% opaque) over white, so unselected
      // tags look dimmed.
      viewHolder.mCategoryTag.setTextColor(Color.parseColor("#88ffffff"));
    }
  }

  public class CategoryTagViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.tv_category_tag)
    public TextView mCategoryTag;


    @BindView(R.id.view_divider)
    public View mDivider;

    public CategoryTagViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }
  }
}
