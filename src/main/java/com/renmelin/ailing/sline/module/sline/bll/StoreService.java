/*
 * Builds and sends the store, class-schedule, review, order, payment, refund, membership-card and
 * appointment requests through one shared service object. Each public method starts from the
 * parameter set initParameter returns for the given Context and adds its own keys. It then passes
 * them with one SLineHttpFactory request-type constant to sendRequest and returns the
 * YSRequestHandle it gets back. getInstance creates the single instance lazily, and
 * initHttpFactory supplies the SLineHttpFactory singleton to the BaseService hook. No method reads
 * or writes a field, so the calls need no particular order.
 */
package com.renmelin.ailing.sline.module.sline.bll;

import android.content.Context;

import com.renmelin.ailing.sline.common.bll.base.BaseService;
import com.renmelin.ailing.sline.module.sline.app.SLineHttpFactory;
import com.renmelin.ailing.sline.module.sline.util.BitmapUtil;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 商铺信息
 * 
 */


public class StoreService  extends BaseService {

	private FileInputStream is;

	/**
	 * Held volatile so that a thread reading it outside the lock in getInstance sees a fully
	 * constructed object, which the double-checked locking below relies on.
	 */
	private static volatile StoreService instance;

	/**
	 * Double-checked locking: the outer null test skips the lock once the instance exists, and the
	 * inner test under the class lock stops two threads that both passed the outer test from each
	 * constructing a service.
	 */
	public static StoreService getInstance() {
		if (instance == null) {
			synchronized (StoreService.class) {
				if (instance == null) {
					instance = new StoreService();
				}
			}
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the service.
	 */
	private StoreService() {
		super();
	}

	/**
	 * Hands the BaseService hook the app-wide SLineHttpFactory, the same class whose request-type
	 * constants every method here passes to sendRequest.
	 */
	@Override
	protected YSHttpFactory initHttpFactory() {
		return SLineHttpFactory.getInstance();
	}

	/**
	 * 获取可预约信息
	 * 
	 * @param callback
	 * @return
	 */
	public YSRequestHandle getStoreInfo(Context context,
			YSHttpCallback callback, String pageNum, String pageSize, String longitude, String latitude, String orderType, String distanceType) {
		// The paging keys are always sent, but each of the four filters below is added only when
		// YSStrUtil.isEmpty reports it non-empty. A caller without a location therefore sends no
		// longitude or latitude key at all, rather than an empty value.
		RequestParams params = initParameter(context);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		if (!YSStrUtil.isEmpty(longitude)){
			params.put("longitude", longitude);
		}
		if (!YSStrUtil.isEmpty(latitude))
		{
			params.put("latitude", latitude);
		}
		if (!YSStrUtil.isEmpty(orderType)){
			params.put("orderType", orderType);
		}
		if (!YSStrUtil.isEmpty(distanceType)){
			params.put("distanceType", distanceType);
		}
		return sendRequest(context, callback, params , SLineHttpFactory.REQ_TYPE_POST_HOME_STORE);
	}

	/**
	 * 课程表信息
	 * 
	 * @param callback
	 * @return
	 */
	public YSRequestHandle getClassInfo(Context context,
			YSHttpCallback callback, String pageNum, String pageSize, String dateTime) {
		RequestParams params = initParameter(context);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("dateTime", dateTime);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_HOME_STORE_CLASS);
	}

	/***
	 * 评价商家
	 * @param context
	 * @param callback
	 * @param busType 1:约课   2：商城
	 * @param bookId 约课预约Id
	 * @param comment
	 * @param starLevel
	 * @param picPaths 上传图片地址
	 * @param orderIdCms
	 * @return
	 */
	public YSRequestHandle releaseCommentShop(Context context,
			YSHttpCallback callback, String busType, String shopId,  String bookId, String orderIdCms, String comment,
			String starLevel, ArrayList<String> picPaths, String orderId) {
		// busType, bookId, comment and starLevel are always sent. shopId, orderId and orderIdCms
		// are sent only when non-empty, so one method covers both busType cases the Javadoc names,
		// each supplying just the ids it has.
		RequestParams params = initParameter(context);
		// JSON streaming is switched off for this request because it carries image files alongside
		// the text fields.
		params.setUseJsonStreamer(false);
		params.put("busType", busType);
		if (!YSStrUtil.isEmpty(shopId))
		{
			params.put("shopId", shopId);
		}
		if (!YSStrUtil.isEmpty(orderId))
		{
			params.put("orderId", orderId);
		}
		if (!YSStrUtil.isEmpty(orderIdCms))
		{
			params.put("orderIdCms", orderIdCms);
		}
		params.put("bookId", bookId);
		params.put("comment", comment);
		params.put("starLevel", starLevel);
		// picPaths must not be null, since its size is read here; an empty list sends the review
		// with no file parts.
		File[] files = new File[picPaths.size()];
		for (int i = 0; i < picPaths.size(); i++){
			YSLog.d("TAG", "未压缩的图片 大小 = " + new File(picPaths.get(i)).length()  + ",picPath = " + picPaths.get(i));
			// Each picture is compressed by BitmapUtil.scalSquare before upload, and the sizes
			// before and after are logged so the reduction can be checked.
			File file = BitmapUtil.scalSquare(picPaths.get(i));
			YSLog.d("TAG", "压缩过后图片 大小 = " + file.length() + ",压缩过后的路径 = " + file.getPath());
			files[i] = file;
			try {
				// Parts are keyed by position, so three pictures go as file0, file1 and file2. If
				// adding one throws, the trace is printed, that picture is left out, and the
				// request is still sent with the rest.
				params.put("file"+i , files[i]);
			}catch (Exception e){
				e.printStackTrace();
			}

		}
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_RELEASE_COMMENT_SHOP);
	}

	/**
	 * 联盟课程列表
	 *
	 * @param callback
	 * @return
	 */
	public YSRequestHandle getLeagueList(Context context,
			YSHttpCallback callback, String pageNum, String pageSize, String shopId, String dateTime) {
		// All four keys are sent every time, even empty ones, unlike the optional filters in
		// getStoreInfo.
		RequestParams params = initParameter(context);
		params.put("shopId", shopId);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("dateTime",dateTime);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_LEAGUE_LIST);
	}

	/**
	 * 确认支付订单信息
	 *
	 * @param callback
	 * @return
	 */
	public YSRequestHandle getConfirmOrderInfo(Context context,
			YSHttpCallback callback,String shopId, String busType, String busId) {
		RequestParams params = initParameter(context);
		params.put("shopId",shopId);
		params.put("busType", busType);
		params.put("busId", busId);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_CONFIRM_ORDER_INFO);
	}


	/**
	 * 确认支付（支付商品 或者 约课）
	 *  busId                   instageList                     shopId
	 *   put("busId", id);         put(instageId, number);     put("shopId", shopId)
	 *   busType
	 *   put("busType", busType);
	 *     小程序有赞付款                     jsapi支付宝             jsapi微信支付
	 *     WX_MONIPRO_PAY                   ALIJS_PAY                WX_JSAPI_PAY
	 *     小程序微信支付                     合作伙伴平台app支付宝       合作伙伴平台app微信支付
	 *     WX_MONI_PAY                     ALIAPP_PAY               WXAPP_PAY
	 *
	 * @param callback
	 * @return
	 */
	public YSRequestHandle payOrder(Context context,
			YSHttpCallback callback,String busType,String busId, String shopId, String channel,String buyAmount,String cardFree) {
		// Every value, including buyAmount and cardFree, is sent exactly as passed; no key is
		// dropped when empty and no check is made on the amount here.
		RequestParams params = initParameter(context);
		params.put("busType", busType);
		params.put("busId", busId);
		params.put("shopId",shopId);
		params.put("channel",channel);
		params.put("buyAmount",buyAmount);
		params.put("cardFree", cardFree);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_ORDER_SUBMIT);
	}

	/**
	 * 我的订单列表
	 * @param callback
	 * @return
	 */
	public YSRequestHandle getMyOrderList(Context context,
			YSHttpCallback callback, String pageNum) {
		// Only the page number is sent, with no pageSize key, unlike getStoreInfo and
		// getClassInfo.
		RequestParams params = initParameter(context);
		params.put("pageNum", pageNum);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_ORDER_LIST);
	}

	/**
	 * 我的会员卡列表
	 * @param callback
	 * @return
	 */
	public YSRequestHandle getMyCardList(Context context,
			YSHttpCallback callback, String pageNum) {
		RequestParams params = initParameter(context);
		params.put("pageNum", pageNum);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_CARD_LIST);
	}

	/**
	 * 退款
	 * @param callback
	 * @return
	 */
	public YSRequestHandle refund(Context context,
			YSHttpCallback callback, String orderId) {
		RequestParams params = initParameter(context);
		params.put("orderId", orderId);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_REFUND);
	}

	/**
	 * 退款查询
	 * @param callback
	 * @return
	 */
	public YSRequestHandle refundQuery(Context context,
			YSHttpCallback callback, String orderId) {
		RequestParams params = initParameter(context);
		params.put("orderId", orderId);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_REFUND_QUERY);
	}

	/**
	 * 订单详情
	 * @param callback
	 * @return
	 */
	public YSRequestHandle orderDetail(Context context,
			YSHttpCallback callback, String orderId, String orderNo) {
		// Both orderId and orderNo are put unconditionally, so a caller that knows only one still
		// sends the other key with whatever value it passes.
		RequestParams params = initParameter(context);
		params.put("orderId", orderId);
		params.put("orderNo", orderNo);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_ORDER_DETAIL);
	}

	/**
	 * 我的预约列表
	 * @param callback
	 * @return
	 */
	public YSRequestHandle getMyAppointmentList(Context context,
			YSHttpCallback callback, String pageNum) {
		RequestParams params = initParameter(context);
		params.put("pageNum", pageNum);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_APPOINTMENT_LIST);
	}

	/**
	 * 取消预约
	 * @param callback
	 * @return
	 */
	public YSRequestHandle cancelAppointment(Context context,
			YSHttpCallback callback, String bookId) {
		RequestParams params = initParameter(context);
		params.put("bookId", bookId);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_CANCEL_APPOINTMENT);
	}

}
