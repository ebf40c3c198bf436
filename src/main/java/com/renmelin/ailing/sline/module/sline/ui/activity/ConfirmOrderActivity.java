/*
 * Shows an order confirmation screen for either a course or a group-buy item, identified by the
 * shop id, business type and business id passed as intent extras. initView reads the extras and
 * picks which layout block to show, with business type "4" meaning group buy. initData requests
 * the order info from StoreController; on success setData fills the views, sets the
 * membership-card checkbox and calls calculateNeedPay, which the quantity buttons and checkbox
 * listener also call. Submitting either books with the membership card through payOrder or opens
 * PaymentMethodActivity for a result. A pay-method result code, a login-success event or a
 * card-purchase event closes the screen.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.Constants;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.LoginUtil;
import com.renmelin.ailing.sline.module.sline.controller.StoreController;
import com.renmelin.ailing.sline.module.sline.ui.model.OrderInfoModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PingChargeModel;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSNetworkUtils;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class ConfirmOrderActivity extends YesshouActivity {
  private final static int MAX_BUY_NUM = 10;//购买数量最大数
  private final static int MIN_BUY_NUM = 1;//购买数量最小数
  @BindView(R.id.tv_course_value) public TextView mTexCourse;//课程名称
  @BindView(R.id.tv_main_title) public TextView mTexTitle;//标题
  @BindView(R.id.tv_main_right) public TextView mTexRight;//标题
  @BindView(R.id.tv_time_value) public TextView mTexTime;//课程时间
  @BindView(R.id.tv_address_value) public TextView mTexAddress;//地址
  @BindView(R.id.lay_tuan) public FrameLayout mLayTuan;
  @BindView(R.id.cb_card) public CheckBox mCbCard;//会籍卡复选按钮

  //课程类
  @BindView(R.id.lay_course) public FrameLayout mLayCourse;//课程布局
  @BindView(R.id.lay_vip_desc) public LinearLayout mLayVipDesc;//开会籍卡
  @BindView(R.id.lay_open_vip) public LinearLayout mLayOpenVip;//提示开会籍卡
  @BindView(R.id.tv_price_value) public TextView mCoursePrice;//课程加载费用
  @BindView(R.id.tv_tuan_price_value) public TextView mTuanPrice;//团购价格
  @BindView(R.id.tv_need_pay_value) public TextView mNeedPay;//应付款
  @BindView(R.id.tv_project_value) public TextView mTxtProject;//课程
  @BindView(R.id.tv_add_num) public TextView mTxtNumValue;//购买人人数
  @BindView(R.id.tv_tips) public TextView mTxtTips;//提示
  @BindView(R.id.tv_card_desc_one) public TextView mClubCardName;//卡名称
  @BindView(R.id.tv_card_desc_two) public TextView mClubCardDesc;//卡介绍
  @BindView(R.id.icon_reduce) public ImageView mImgReduce;
  @BindView(R.id.icon_add) public ImageView mImgAdd;
  private YesshouActivity mActivity;
  private OrderInfoModel mOrderInfoModel;
  private float mNeedPayFloat;//应付款
  private float mPrice;//课程价格
  private int mNumBuy = 1;//购买数量
  /**
   * Set true when the order info request fails and false when it succeeds; while true, submitting
   * only shows ERR_HINT.
   */
  private boolean status_err = false;
  /**
   * Default error text, replaced by the failure's exception text after its first colon.
   */
  private String ERR_HINT = "参数异常";
  /**
   * onActivityResult checks only the result code, not this request code.
   */
  private int REQ_CODE_CONFIRM_ORDER = 59;
  private String mShopId;
  private String mBusId;
  private String mBusType;//课程类型：4团购课程
  private String mIsCardFree;//是否支持会籍卡支付
  @Override public void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_confirm_order);
    ButterKnife.bind(this);
    mActivity = this;
    mTexTitle.setText(mResources.getString(R.string.activity_confirm_order_title));

    Intent intent = getIntent();
    if (intent.hasExtra("shopId")) {
      mShopId = intent.getStringExtra("shopId");
    }
    if (intent.hasExtra("busId")) {
      mBusId = intent.getStringExtra("busId");
    }
    if (intent.hasExtra("busType")) {
      mBusType = intent.getStringExtra("busType");
    }
    // Business type "4" selects the group-buy block and shows the starting quantity of 1; any
    // other value, including a missing extra, shows the course block.
    if ("4".equals(mBusType)) {
      //团购
      mLayTuan.setVisibility(View.VISIBLE);
      mLayCourse.setVisibility(View.GONE);
      mTxtNumValue.setText("" + mNumBuy);
    } else {
      //课程
      mLayTuan.setVisibility(View.GONE);
      mLayCourse.setVisibility(View.VISIBLE);
    }
  }

  @Override public void initListener() {
    super.initListener();
    // Does nothing until the order info has loaded. For items that allow the card, the checkbox is
    // forced back to match isVip, so a user toggle is undone before the total is recomputed. For
    // other items a toast is shown and a check is cleared; clearing it calls this listener again
    // with b false.
    mCbCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (mOrderInfoModel != null) {
          if (mOrderInfoModel.isCardFree()) {
            if(mOrderInfoModel.isVip()){
              mCbCard.setChecked(true);
            } else {
              mCbCard.setChecked(false);
            }
            calculateNeedPay();
          } else {
            showShortToastDialog("此商品不支持会籍卡！");
            if (b) {
              mCbCard.setChecked(false);
            }
          }
        }
      }
    });
  }

  @Override protected void initData() {
    super.initData();
    getConfirmOrderInfo();
    // Registration is paired with the unregister in onDestroy, and lets onEventMainThread receive
    // string events.
    EventBus.getDefault().register(this);
  }

  /**
   * 获取该课程相关信息
   */
  private void getConfirmOrderInfo() {
    StoreController.getInstance().getConfirmOrderInfo(this, new UICallbackImpl() {
      @Override public void onSuccess(int msgid, Object object) {
        super.onSuccess(msgid, object);
        status_err = false;
        mOrderInfoModel = (OrderInfoModel) object;
        onRequestComplete();
      }

      @Override public void onFailue(int msgid, Object object, Throwable e) {
        super.onFailue(msgid, object, e);
        status_err = true;
        ExceptionUtil.catchException(e, ConfirmOrderActivity.this);
        if (e != null) {
          // Keeps what follows the first colon of toString; for "java.io.IOException: timeout"
          // that is " timeout". With no colon, indexOf gives -1, so the whole string is kept.
          ERR_HINT = e.toString().substring(e.toString().indexOf(":") + 1);
        }
      }
    }, mShopId,mBusType,mBusId);
  }

  private void onRequestComplete() {
    if (mOrderInfoModel != null) {
      setData();
    }
  }

  /**
   * 赋值
   */
  private void setData() {
    // An empty price leaves mPrice at its previous value, 0 on first load; a non-numeric price
    // makes Float.parseFloat throw NumberFormatException.
    if (!YSStrUtil.isEmpty(mOrderInfoModel.getPrice())) {
      mPrice = Float.parseFloat(mOrderInfoModel.getPrice());
    }
    mIsCardFree = mOrderInfoModel.getIsCardFree();
    if (mOrderInfoModel.isVip()) {
      //用户拥有会籍卡
      mLayVipDesc.setVisibility(View.VISIBLE);
      mLayOpenVip.setVisibility(View.GONE);
      mClubCardName.setText(mOrderInfoModel.getCardName());
      mClubCardDesc.setText(mOrderInfoModel.getCardDesc());
      // Because mOrderInfoModel is already set, this change runs the checkbox listener, which may
      // re-check the box and recompute the total.
      mCbCard.setChecked(true);
      mCbCard.setEnabled(true);
    } else {
      //尚无会籍卡
      mLayVipDesc.setVisibility(View.GONE);
      mLayOpenVip.setVisibility(View.VISIBLE);
      mCbCard.setChecked(false);
      mCbCard.setEnabled(false);
      // Only users without a card get this click handler, which opens the card detail page at the
      // model's cardUrl.
      mLayOpenVip.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          CardDetailActivity.startActivityMySelf(mActivity,mOrderInfoModel.cardUrl,"卡详情", CardDetailActivity.class);
        }
      });
    }

    if ("4".equals(mBusType)) {
      //团购
      mTxtTips.setText(mResources.getString(R.string.activity_confirm_order_tips_two));
      mTuanPrice.setText(mOrderInfoModel.getPrice() + "元");
      mTxtProject.setText(mOrderInfoModel.getName());
    } else {
      //课程
      mTexCourse.setText(mOrderInfoModel.getName());
      mTexTime.setText(mOrderInfoModel.getDateTime());
      mTexAddress.setText(mOrderInfoModel.getShopStreet());
      mCoursePrice.setText(mOrderInfoModel.getPrice() + "元");
      mClubCardName.setText(mOrderInfoModel.getCardName());
      mClubCardDesc.setText(mOrderInfoModel.getCardDesc());
      mTxtTips.setText(mResources.getString(R.string.activity_confirm_order_tips_one));
    }
    // Runs after the VIP branch, so a VIP user's checkbox is still cleared when the item does not
    // allow the card.
    if (!mOrderInfoModel.isCardFree()) {
      showShortToastDialog("此商品不支持会籍卡！");
      mCbCard.setChecked(false);
    }
    calculateNeedPay();
  }

  /**
   * 计算实际花费
   */
  private void calculateNeedPay() {
    // Multiplies the float price by the quantity and rounds half-up to two decimals. For example,
    // price 19.9 and quantity 3 give a float near 59.699997, which rounds to 59.70 and is shown as
    // "59.7元". A VIP user with a card-allowed item and the box checked pays 0, shown as "0.0" with
    // no unit.
    mNeedPayFloat =
        new BigDecimal(mPrice * mNumBuy).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    if (mOrderInfoModel != null && mOrderInfoModel.isVip() && mOrderInfoModel.isCardFree()
        && mCbCard.isChecked()) {
      mNeedPayFloat = 0;
      mNeedPay.setText("" + mNeedPayFloat);
    } else {
      mNeedPay.setText(mNeedPayFloat + "元");
    }
  }

  @OnClick(R.id.icon_add) public void onClickAdd() {
    // Quantity stops at MAX_BUY_NUM (10); pressing add at 10 only shows a toast.
    if (mNumBuy < MAX_BUY_NUM) {
      mNumBuy++;
      setTuanNum();
    } else {
      showShortToastDialog("最大购买数量为" + MAX_BUY_NUM + "个！");
    }
  }

  /**
   * 设定团购数量
   */
  private void setTuanNum() {
    // Shows the new quantity and the group-buy price as a rounded total, then recomputes the
    // amount due.
    mTxtNumValue.setText("" + mNumBuy);
    float tuanPrice =
        new BigDecimal(mPrice * mNumBuy).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    mTuanPrice.setText(tuanPrice + "元");
    calculateNeedPay();
  }

  @OnClick(R.id.icon_reduce) public void onClickReduce() {
    // Quantity never drops below MIN_BUY_NUM (1); pressing reduce at 1 does nothing.
    if (mNumBuy > MIN_BUY_NUM) {
      mNumBuy--;
      setTuanNum();
    }
  }

  @OnClick(R.id.lay_submit) public void onClickSubmit(View view) {
    // The load state is checked before the network, so a failed or pending load always shows
    // ERR_HINT first.
    if (status_err || mOrderInfoModel == null) {
      showShortToastDialog(ERR_HINT);
    } else if (!YSNetworkUtils.isNetworkAvailable(mActivity)) {
      showShortToastDialog("请检查网络");
    } else {
      // The path is chosen from the model's isVip and isCardFree flags, not from the checkbox
      // state.
      if (mOrderInfoModel.isVip() && mOrderInfoModel.isCardFree()) {
        //使用会籍卡报名
        httpLoad(bookCourseFree());
      } else {
        //进入第三方支付
        PaymentMethodActivity.startActivityForResultMySelf(mActivity, mBusType, mBusId, mShopId,
            "" + mNumBuy, mIsCardFree, "" + mNeedPayFloat, REQ_CODE_CONFIRM_ORDER);
      }
    }
  }

  /**
   * Books through StoreController.payOrder with the fixed arguments "7" and "card" plus the
   * model's business and shop ids. It returns the boolean that payOrder returns, which
   * onClickSubmit passes to httpLoad. On success the screen always finishes, and the success page
   * opens only when a charge model comes back; on failure the screen stays open.
   */
  private boolean bookCourseFree() {
    //使用会籍卡报名
    return StoreController.getInstance().payOrder(mActivity, new UICallbackImpl() {
      @Override
      public void onSuccess(int msgid, Object object) {
        super.onSuccess(msgid, object);
        removeProgressDialog();
        PingChargeModel chargeModel = (PingChargeModel) object;
        if (chargeModel != null) {
          PaymentSuccessActivity.startActivityMySelf(mActivity, chargeModel.amount, "",
              chargeModel.channel, chargeModel.orderTime);
        }
        finish();
      }

      @Override
      public void onFailue(int msgid, Object object, Throwable e) {
        super.onFailue(msgid, object, e);
        removeProgressDialog();
        ExceptionUtil.catchException(e, mActivity);
      }
    }, "7", mOrderInfoModel.getBusId(), mOrderInfoModel.getShopId(), "card", "" + mNumBuy,
        mOrderInfoModel.getCardFree());
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // RESULT_CODE_PAY_METHOD closes this screen. Any other result keeps it open.
    if (resultCode == PaymentMethodActivity.RESULT_CODE_PAY_METHOD) {
      finish();
    }
  }

  /**
   * The login-success string and Constants.BUY_CARD_SUCC both close the screen; other strings are
   * ignored.
   */
  public void onEventMainThread(String event) {
    if ("com.renmelin.FROM_LOGIN_SUCCESS".equals(event)) {
      finish();
    } else if (Constants.BUY_CARD_SUCC.equals(event)) {
      //购买会籍卡成功
      finish();
    }
  }

  @Override protected void onDestroy() {
    // Unregisters before super.onDestroy, undoing the register in initData.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * @param context 上下文
   * @param shopId 商店id
   * @param busType 课程类型：4团购课程
   * @param busId 业务id
   */
  public static void startActivityMyself(Context context, String shopId, String busType,
      String busId) {
    // The login check comes before the null check on context; if the user is not logged in, the
    // login screen opens instead and no extras are passed.
    if (!LoginUtil.isLogin()) {
      // 未登录
      context.startActivity(new Intent(context, LoginActivity.class));
      return;
    }
    if (context != null) {
      Intent mIntent = new Intent(context, ConfirmOrderActivity.class);
      mIntent.putExtra("shopId", shopId);
      mIntent.putExtra("busType", busType);
      mIntent.putExtra("busId", busId);
      context.startActivity(mIntent);
    }
  }
}
