/*
 * Binds AppointmentModel rows into recycled item_myappointment views through the getView path of
 * SlineBaseAdapter. getView inflates or reuses a row. initItemData then fills the text, the avatar
 * and the date column. setAppointmentStatus picks the status label and decides what the single
 * right-hand action icon does, and initClick wires the phone and detail clicks. Cancel, comment
 * and phone actions go to optional listeners set by the owner, and a null listener makes that
 * click do nothing. The Context passed in must be a YesshouActivity, because several bind steps
 * cast it.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.module.sline.ui.activity.CommentBuyActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.LeagueDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.ShopDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.AppointmentModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSNetworkUtils;
import com.renmelin.ysuni.LoadImageUtil;

public class AppointmentAdapter extends SlineBaseAdapter<AppointmentModel> {
    /**
     * Labels shown in the status text, one for each status code that setAppointmentStatus handles.
     */
    public static final String STATE_PRE_BEGIN = "未结束";
    public static final String STATE_ON_GOING = "进行中";
    public static final String STATE_CANCEL = "已取消";
    public static final String STATE_OVERDUE = "逾期";
    public static final String STATE_END = "已结束";

    /**
     * Holds the row's views, bound once by ButterKnife when the row is inflated and then kept as
     * the row view's tag so that recycled rows skip the view lookups.
     */
    public class AppointmentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_date)
        public LinearLayout mLayDate;
        @BindView(R.id.lay_appointment_content)
        public LinearLayout mLayContent;
        @BindView(R.id.tv_store)
        public TextView mTexStore;
        @BindView(R.id.tv_time)
        public TextView mTexTime;
        @BindView(R.id.tv_name)
        public TextView mTexTeacherName;
        @BindView(R.id.tv_month)
        public TextView mTexMon;
        @BindView(R.id.tv_week)
        public TextView mTexWeek;
        @BindView(R.id.tv_day)
        public TextView mTexDay;
        @BindView(R.id.tv_title)
        public TextView mTexCourseTitle;
        @BindView(R.id.tv_address)
        public TextView mTexAddress;
        @BindView(R.id.tv_status)
        public TextView mTexStatus;
        @BindView(R.id.civ_head)
        public CircleImageView mImgHead;
        @BindView(R.id.img_call)
        public ImageView mImgCall;
        @BindView(R.id.img_cancel_appointment)
        public ImageView mImgCancelAppointment;

        public AppointmentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Optional callbacks set by the owner; each field is read at click time, so setting a listener
     * after rows are bound still affects those rows.
     */
    private OnPhoneCallListener phoneCallListener;
    private OnCancelClickListener listener;
    private OnCommentClickListener commentClickListener;
    private Context mContext;
    private LayoutInflater mInflater;
    private LoadImageUtil mLoadImageUtil;

    public AppointmentAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mContext = context;
        mInflater = inflater;
        // Shared image loader from the application, used here for the teacher avatar.
        mLoadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * Only one row layout exists, so getItemViewType returns 0 and the switch in getView takes
     * case 0.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppointmentModel model = getData().get(position);
        AppointmentViewHolder viewHolder = null;
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    // Inflating with a null parent ignores the root's layout params from the XML;
                    // the holder is stored as the tag so the else branch can reuse it.
                    convertView = mInflater.inflate(R.layout.item_myappointment, null);
                    viewHolder = new AppointmentViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    break;
            }
        }else {
            viewHolder = (AppointmentViewHolder) convertView.getTag();
        }

        // Every bind, new or recycled, rewrites the row, because a recycled view still carries the
        // previous model's text, visibilities and click listeners.
        initItemData(model,viewHolder,position);

        return convertView;
    }

    private void initItemData(AppointmentModel model, AppointmentViewHolder viewHolder, int position) {
        viewHolder.mTexAddress.setText(model.shopStreet);
        viewHolder.mTexCourseTitle.setText(model.courseTitle);
        viewHolder.mTexStore.setText(model.shopName);
        viewHolder.mTexMon.setText(model.getMonthOfYeay());
        viewHolder.mTexDay.setText(model.getDayOfMonth());
        viewHolder.mTexWeek.setText(model.getDayOfWeek());
        viewHolder.mTexTeacherName.setText(model.adName);
        // The time_start_to_end format string receives the start and end times, in that order.
        viewHolder.mTexTime.setText(String.format
                (mContext.getString(R.string.time_start_to_end),
                        model.startTime,model.endTime));

        setAppointmentStatus(model,viewHolder,position);

        mLoadImageUtil.loadImage_user_head(mContext,
                model.adDvatar,
                viewHolder.mImgHead);

        // The date column shows only on rows whose model reports isHead; INVISIBLE rather than
        // GONE keeps the column's space, so content on other rows lines up with head rows.
        if (model.isHead()){
            viewHolder.mLayDate.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mLayDate.setVisibility(View.INVISIBLE);
        }

        initClick(model,viewHolder,position);
    }

    /**
     * Rebinds one row already on screen without refreshing the whole list; the view must be a row
     * produced by getView, because its tag is read as the holder, and the caller supplies the
     * matching model and position.
     */
    public void updateSingleItem(AppointmentModel model, View view, int position) {
        AppointmentViewHolder viewHolder = (AppointmentViewHolder) view.getTag();
        YSLog.d("TAG","viewHolder = " + viewHolder);
        initItemData(model,viewHolder,position);
    }

    /**
     * Sets the status label and color and decides what mImgCall and mImgCancelAppointment show.
     * mImgCancelAppointment is one slot that acts as cancel, write-comment or check-comment
     * depending on status, so each handled branch either sets it up or hides it, replacing
     * whatever a recycled row carried. Status is compared as a string, so a code outside "0" to
     * "4" falls to default and changes no views.
     */
    private void setAppointmentStatus(final AppointmentModel model, AppointmentViewHolder viewHolder, final int position) {
        // The cast requires the adapter's Context to be a YesshouActivity; this local shadows the
        // field and is passed on to the comment and check-comment actions.
        final YesshouActivity mContext = (YesshouActivity) this.mContext;
        /*
        *  课程状态（0：未结束，1：已结束，2：已取消，3：逾期，4：进行中）
        * */
            YSLog.d("TAG","model.status = " + model.status + "poistion = " + position);
            switch (model.status){
                case "0":
                    //未结束
                    viewHolder.mTexStatus.setText(STATE_PRE_BEGIN);
                    viewHolder.mTexStatus.setTextColor(Color.parseColor("#ff959595"));
                    setCancelClick(model, viewHolder,position);
                    break;
                case "1":
                    //已结束
                    viewHolder.mImgCall.setVisibility(View.GONE);
                    viewHolder.mTexStatus.setText(STATE_END);
                    viewHolder.mTexStatus.setTextColor(Color.parseColor("#ff959595"));
                    // For an ended class the action slot depends on commentStatus: "0" offers
                    // writing a comment, "1" offers viewing it, and anything else, including null
                    // because equals is called on the literal, hides the slot.
                    if ("0".equals(model.commentStatus)) {
                        setClickToComment(model, viewHolder, position, mContext);
                    }else if("1".equals(model.commentStatus)){
                        setClickToCheckComment(model, viewHolder, mContext);
                    }else {
                        viewHolder.mImgCancelAppointment.setVisibility(View.GONE);
                    }
                    break;
                case "2":
                    //已取消
                    viewHolder.mImgCall.setVisibility(View.VISIBLE);
                    viewHolder.mTexStatus.setText(STATE_CANCEL);
                    viewHolder.mTexStatus.setTextColor(Color.parseColor("#ff959595"));
                    viewHolder.mImgCancelAppointment.setVisibility(View.GONE);
                    break;
                case "3":
                    //逾期
                    viewHolder.mImgCall.setVisibility(View.VISIBLE);
                    viewHolder.mTexStatus.setText(STATE_OVERDUE);
                    viewHolder.mTexStatus.setTextColor(Color.parseColor("#ffff6060"));
                    viewHolder.mImgCancelAppointment.setVisibility(View.GONE);
                    break;
                case "4":
                    //进行中
                    viewHolder.mImgCall.setVisibility(View.VISIBLE);
                    viewHolder.mTexStatus.setText(STATE_ON_GOING);
                    viewHolder.mTexStatus.setTextColor(Color.parseColor("#ff69c450"));
                    viewHolder.mImgCancelAppointment.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }

    }

    /**
     * Turns the action slot into a check-comment button that opens the shop's H5 page, titled with
     * the shop name. The network is checked at click time rather than at bind time, and when
     * offline the click only shows a toast.
     */
    private void setClickToCheckComment(final AppointmentModel model, AppointmentViewHolder viewHolder, final YesshouActivity mActivity) {
        viewHolder.mImgCancelAppointment.setVisibility(View.VISIBLE);
        viewHolder.mImgCancelAppointment.setImageResource(R.mipmap.icon_check_comment);
        viewHolder.mImgCancelAppointment.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // mContext here is the adapter's Context field, while mActivity is the activity
                // the page is started from.
                if (YSNetworkUtils.isNetworkAvailable(mContext)) {
                    ShopDetailActivity.startActivityMySelf(mActivity,
                            model.shopH5Url,
                            model.shopName,
                            ShopDetailActivity.class);
                } else {
                    mActivity.showShortToastDialog("请检查网络!");
                }
            }
        });
    }

    /**
     * Turns the action slot into a write-comment button; the model is converted with
     * toCommentBuyModel before the comment screen is started.
     */
    private void setClickToComment(final AppointmentModel model, AppointmentViewHolder viewHolder, final int position, final YesshouActivity mActivity) {
        viewHolder.mImgCancelAppointment.setVisibility(View.VISIBLE);
        viewHolder.mImgCancelAppointment.setImageResource(R.mipmap.icon_store_comment);
        viewHolder.mImgCancelAppointment.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The comment listener is told about this row first, whether or not the comment
                // screen then opens.
                if (commentClickListener != null) {
                    commentClickListener.onCommentClick(model, position);
                }
                if (YSNetworkUtils.isNetworkAvailable(mContext)) {
                    CommentBuyActivity.startActivityMySelf(mActivity,
                            model.toCommentBuyModel());
                } else {
                    mActivity.showShortToastDialog("请检查网络!");
                }
            }
        });
    }

    /**
     * Used for rows that have not begun: shows the call button and makes the slot a cancel button.
     * The adapter only reports the tap with the model and the position captured at this bind; any
     * cancelling or list refresh happens in the listener.
     */
    private void setCancelClick(final AppointmentModel model, AppointmentViewHolder viewHolder, final int position) {
        viewHolder.mImgCall.setVisibility(View.VISIBLE);
        viewHolder.mImgCancelAppointment.setVisibility(View.VISIBLE);
        viewHolder.mImgCancelAppointment.setImageResource(R.mipmap.icon_calcel_appointment);
        viewHolder.mImgCancelAppointment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickCancel(model, position);
                }
            }
        });
    }

    /**
     * Wires the call icon and the content area. The phone number is prefixed with "tel:", so the
     * listener receives a tel URI string rather than the bare number. Tapping the content opens
     * the course detail page from model.getH5Url, titled with the course title.
     */
    private void initClick(final AppointmentModel model, AppointmentViewHolder viewHolder, int position) {
        final YesshouActivity mActivity = (YesshouActivity) mContext;
        viewHolder.mImgCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (phoneCallListener != null) {
                    phoneCallListener.onCallPhone("tel:" + model.phone);
                }
            }
        });
        viewHolder.mLayContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LeagueDetailActivity.startActivityMySelf(mActivity,
                        model.getH5Url(),
                        model.courseTitle,
                        LeagueDetailActivity.class);
            }
        });

    }

    /**
     * Replaces any earlier phone listener; passing null makes the call icon do nothing.
     */
    public void setOnPhoneCallListener(OnPhoneCallListener phoneCallListener) {
        this.phoneCallListener = phoneCallListener;
    }

    /**
     * Receives the "tel:"-prefixed string built in initClick.
     */
    public interface OnPhoneCallListener{
        void onCallPhone(String phone);
    }

    /**
     * Receives the row's model and its position at bind time when the cancel icon is tapped.
     */
    public interface OnCancelClickListener{
        void onClickCancel (AppointmentModel model, int position);
    }

    public interface OnCommentClickListener{
        void onCommentClick(AppointmentModel model, int position);
    }

    public void setOnCancelClickListener(OnCancelClickListener listener){
        this.listener = listener;
    }

    public void setOnCommentClickListener(OnCommentClickListener commentClickListener){
        this.commentClickListener = commentClickListener;
    }
}
