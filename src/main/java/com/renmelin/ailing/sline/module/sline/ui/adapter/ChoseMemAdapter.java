/*
 * Lists members with avatar, nickname and role on a selection screen and reports the tapped member
 * to a caller. getView reuses rows through the holder in the view tag and hides the divider on the
 * last row only. The role text is the one the model derives from getHiitRole. Two taps are wired:
 * the avatar opens that member's detail page, and the whole row passes the model to the
 * OnItemClickCallBack set through setCallBack.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.HiitRoleModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.LoadImageUtil;

public class ChoseMemAdapter extends SlineBaseAdapter<HiitRoleModel> {
  private Context mContext;
  private LayoutInflater mInflater;
  private LoadImageUtil loadImageUtil;
  /**
   * Optional: it stays null until setCallBack and is checked before each use.
   */
  private OnItemClickCallBack callBack;

  public ChoseMemAdapter(Context context, LayoutInflater inflater) {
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
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view = null;
    HiitRoleViewHolder viewHolder = null;
    final HiitRoleModel model = getItem(position);

    int viewType = getItemViewType(position);
    if (convertView == null) {
      switch (viewType) {
        case 0:
          view = mInflater.inflate(R.layout.item_member_chose, null);
          viewHolder = new HiitRoleViewHolder(view);
          view.setTag(viewHolder);
          break;
      }
    } else {
      view = convertView;
      viewHolder = (HiitRoleViewHolder) view.getTag();
    }

    // Both branches set visibility so a recycled row that was last before gets its divider back.
    // For example, with 3 rows, positions 0 and 1 show the divider and 2 hides it.
    if (position == getCount() - 1) {
      viewHolder.imgDivision.setVisibility(View.GONE);
    } else {
      viewHolder.imgDivision.setVisibility(View.VISIBLE);
    }
    // 头像
    loadImageUtil.loadImage_user_head(mContext, model.getMemberLogo(),
        viewHolder.civ_head);

    // 昵称
    viewHolder.tv_netname.setText(model.getNetName());

    // Logs the raw role on every bind, including while scrolling.
    YSLog.d("model.getHiitRole()=="+model.getHiitRole());

    viewHolder.tv_member_role.setText(model.getMemberRole(model
        .getHiitRole()));
    viewHolder.civ_head.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("mmid", model.getMmId());
        // NEW_TASK lets the start succeed even when mContext is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
      }
    });

    // The row listener is replaced on each bind so it always passes this position's model.
    initItemClick(view, model);

    return view;
  }

  private void initItemClick(View view, final HiitRoleModel model) {
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap before setCallBack is ignored rather than failing.
        if (callBack != null) {
          callBack.onClickItem(model);
          YSLog.d("执行了点击事件");
        }
      }
    });
  }

  public void setCallBack(OnItemClickCallBack callBack) {
    this.callBack = callBack;
  }

  /**
   * Implemented by the screen that owns the list to receive the chosen member.
   */
  public interface OnItemClickCallBack {
    void onClickItem(HiitRoleModel model);
  }

  public static class HiitRoleViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.img_division)
    public View imgDivision;

    @ViewInject(R.id.civ_head)
    public CircleImageView civ_head;

    /** 昵称 */
    @ViewInject(R.id.tv_netname)
    public TextView tv_netname;

    /** 身份 */
    @ViewInject(R.id.tv_member_role)
    public TextView tv_member_role;

    public HiitRoleViewHolder(View v) {
      super(v);
      ViewUtils.inject(this, v);
    }
  }
}
