/*
 * Builds and sends the training requests for plans, classes, results and posts. These cover
 * listing, adding, downloading and deleting plans, reading a plan's days and classes, and
 * recording training results. They also cover likes, comments and replies on training posts,
 * statistics, custom plans and training records. Each public method takes the parameter set
 * initParameter returns for the Context, adds its keys and hands them with one SLineHttpFactory
 * request-type constant to sendRequest, returning the resulting handle. Most methods take
 * memberKey from the caller, but addTrainAchieve and trainDynamicLike read it from
 * UserUtil.getMemberKey. sendCommentTrain and updateAchieveContent switch off JSON streaming and
 * may attach one file, while every other method sends text fields only.
 */
package com.renmelin.ailing.sline.module.sline.bll;

import android.content.Context;

import com.renmelin.ailing.sline.common.bll.base.BaseService;
import com.renmelin.ailing.sline.module.sline.app.SLineHttpFactory;
import com.renmelin.ailing.sline.module.sline.util.TranCharset;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 训练计划模块
 * 
 */
public class TrainingPlanService  extends BaseService {

	/**
	 * Volatile so that the unlocked null check in getInstance never sees a partly constructed
	 * service.
	 */
	private static volatile TrainingPlanService instance;

	/**
	 * Double-checked locking: the lock is taken only while the instance is still null, and the
	 * second test inside it prevents two threads from each creating one.
	 */
	public static TrainingPlanService getInstance() {
		if (instance == null) {
			synchronized (TrainingPlanService.class) {
				if (instance == null) {
					instance = new TrainingPlanService();
				}
			}
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the service.
	 */
	private TrainingPlanService() {
		super();
	}

	/**
	 * Gives the BaseService hook the shared SLineHttpFactory, whose request-type constants each
	 * method below passes to sendRequest.
	 */
	@Override
	protected YSHttpFactory initHttpFactory() {
		return SLineHttpFactory.getInstance();
	}

	/**
	 * 所有训练计划列表
	 * 
	 * @param callback
	 * @return
	 */
	public YSRequestHandle getTrainingPlanList(Context context, YSHttpCallback callback, String memberKey) {
		// memberKey is sent as passed, so the caller decides whose plan list is read; compare
		// addTrainAchieve, which takes the key from UserUtil instead.
		RequestParams params = initParameter(context);
		params.put("memberKey", memberKey);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_TRAINING_PLAN_LIST);

	}

	/**
	 * 添加训练计划
	 * 
	 * @param callback
	 * @return
	 */
	public YSRequestHandle addTrainingPlan(Context context, 
			YSHttpCallback callback , String memberKey, String planListId) {
		RequestParams params = initParameter(context);
		params.put("memberKey", memberKey);
		params.put("planListId", planListId);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_ADD_TRAINING_PLAN);
	}

	/**
	 *  我的训练计划
	 * @param context
	 * @param callback
	 * @param memberKey
	 * @return
	 */
	public YSRequestHandle myTrainingPlan(Context context,
			YSHttpCallback callback, String memberKey) {
		RequestParams params = initParameter(context);
		params.put("memberKey", memberKey);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_MY_TRAINING_PLAN);
	}


	/**
	 * 
	 * @param callBack
	 * @param planListId
	 * @param planDaysId  //自由训练id = 1
	 * @return
	 */
	public YSRequestHandle downloadTrainPlan(Context context, YSHttpCallback callBack , 
			 String planListId, String planDaysId) {
		// No memberKey is added here, unlike most plan calls. The day key is spelled planDaysId,
		// whereas getDayClass, getDiyTrainDayDetail and the other day-level calls send planDayId.
		// Per the Javadoc, free training passes 1 as planDaysId.
		RequestParams params = initParameter(context);
		params.put("planListId", planListId);
		params.put("planDaysId", planDaysId);
		return sendRequest(context, callBack, params, SLineHttpFactory.REQ_TYPE_POST_TRAINING_PLAN_DOWNLOAD);
	}


	/**
	 * 删除我的训练计划
	 * 
	 * @param context
	 * @return
	 */
	public YSRequestHandle deleteMyPlan(Context context,
			YSHttpCallback callback, String planListId, String memberKey) {
		// Both ids are sent unconditionally, and the order of the two String arguments is
		// planListId then memberKey, the reverse of addTrainingPlan.
		RequestParams params = initParameter(context);
		params.put("planListId", planListId);
		params.put("memberKey", memberKey);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_DELETE_MY_PLAN);
	}

	/**
	 * 获取课程表上的课程列表
	 * 
	 * @param context
	 * @return
	 */
	public YSRequestHandle getPlanAllClass(Context context,
			YSHttpCallback callback, String planListId, String memberKey) {
		RequestParams params = initParameter(context);
		params.put("planListId", planListId);
		params.put("memberKey", memberKey);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_PLAN_ALL_CLASS);
	}

	/**
	 * 我的训练计划上课程信息
	 * 
	 * @param context
	 * @return
	 */
	public YSRequestHandle getDayClass(Context context,
			YSHttpCallback callback, String planListId, String planDayId, String memberKey) {
		RequestParams params = initParameter(context);
		params.put("planListId", planListId);
		params.put("planDayId", planDayId);
		params.put("memberKey", memberKey);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_DAY_CLASS_LIST);
	}

	/**
	 * 添加训练成果
	 * 
	 * @param callback
	 * @param planListId
	 *            //自由训练id = 1
	 * @param planDayId
	 *            //自由训练id = 1
	 * @param time
	 * @param useEnergy
	 * @param beat
	 * @param state
	 *            0 打卡
	 * @param okState
	 *            1成功 0失败
	 * @param actionNum
	 *            //个数sp
	 * @return
	 */
	public YSRequestHandle addTrainAchieve(Context context,
			YSHttpCallback callback, String planListId, String planDayId,
			String time, String useEnergy, String beat, String state,
			String okState, String actionNum) {
		// memberKey comes from UserUtil.getMemberKey rather than a parameter, so the result is
		// recorded for whatever key UserUtil holds at call time. All other values, including state
		// and okState with the codes listed in the Javadoc, are sent as the strings passed.
		RequestParams params = initParameter(context);
		params.put("planListId", planListId);
		params.put("memberKey", UserUtil.getMemberKey());
		params.put("planDayId", planDayId);
		params.put("time", time);
		params.put("useEnergy", useEnergy);
		params.put("beat", beat);
		params.put("state", state);
		params.put("okState", okState);
		params.put("actionNum", actionNum);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_TADD_ACHIEVE);
	}

	/**
	 *	点赞
	 * @param context
	 * @param callback
	 * @param achieveId
	 * @param actionType
	 * @param largeType
	 * @return
	 */
	public YSRequestHandle trainDynamicLike(Context context,
										YSHttpCallback callback, String achieveId, String actionType,String largeType) {
		// As in addTrainAchieve, the member key is read from UserUtil here, so callers cannot like
		// on behalf of another key.
		RequestParams params = initParameter(context);
		params.put("achieveId", achieveId);
		params.put("memberKey", UserUtil.getMemberKey());
		params.put("actionType", actionType);
		params.put("largeType", largeType);
		return sendRequest(context,callback,params, SLineHttpFactory.REQ_TYPE_POST_TRAIN_DYNAMIC_LIKE);
	}

	/**
	 * 训练动态评论
	 * @param context
	 * @param callback
	 * @param achieveId
	 * @param memberKey
	 * @param content
	 * @param file
	 * @return
	 */
	public YSRequestHandle sendCommentTrain(Context context,
											YSHttpCallback callback, String achieveId, String memberKey,
											String content, File file) {
		// Streaming is off because a file may be attached. content is sent only when non-empty and
		// the file only when not null, so a comment with just text or just a picture goes out
		// without the missing key.
		RequestParams params = initParameter(context);
		params.setUseJsonStreamer(false);
		params.put("achieveId", achieveId);
		params.put("memberKey", memberKey);
		if (!YSStrUtil.isEmpty(content)){
			params.put("content", content);
		}
		if (file != null) {
			try {
				// If the file cannot be added, the trace is printed and the comment is still sent
				// without it.
				params.put("file", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return sendRequest(context,callback,params, SLineHttpFactory.REQ_TYPE_POST_SEND_COMMENT_TRAIN);
	}

	/**
	 * 训练动态查看评论列表
	 * @param context
	 * @param achieveId
	 * @param memberKey
	 * @param pageSize
	 * @param pageNum
	 * @return
	 */
	public YSRequestHandle getCommentReplyTrain(Context context,
												YSHttpCallback callback, String memberKey, String achieveId,
												String pageSize, String pageNum) {
		// Arguments arrive as memberKey, achieveId, pageSize, pageNum, an order that differs from
		// the Javadoc. All four are plain Strings, so a swapped call compiles and sends the wrong
		// values.
		RequestParams params = initParameter(context);
		params.put("memberKey", memberKey);
		params.put("achieveId", achieveId);
		params.put("pageSize", pageSize);
		params.put("pageNum", pageNum);
		return sendRequest(context,callback,params, SLineHttpFactory.REQ_TYPE_POST_GET_REPLY_LIST_TRAIN);
	}

	/**
	 *训练动态回复评论
	 * @param context
	 * @param callback
	 * @param memberKey
	 * @param achieveId
	 * @param comment
	 * @param mmId
	 * @param returnMemberId
	 * @param returnId
	 * @param largeType
	 * @return
	 */
	public YSRequestHandle sendReplyForCommentTrain(Context context,
	                                                YSHttpCallback callback,  String memberKey, String achieveId,
	                                                String comment, String mmId, String returnMemberId, String returnId, String largeType) {
		// comment, mmId and largeType are always sent, while returnMemberId and returnId are added
		// only when non-empty, so leaving them empty sends the reply without those two keys.
		RequestParams params = initParameter(context);
		params.put("memberKey", memberKey);
		params.put("achieveId", achieveId);
		params.put("comment", comment);
		// The encoding reported by TranCharset is only logged; the comment text itself is put
		// above unchanged.
		YSLog.d("评论内容的编码格式===" + TranCharset.getEncoding(comment));
		params.put("mmId", mmId);
		params.put("largeType", largeType);
		if (!YSStrUtil.isEmpty(returnMemberId)){
			params.put("returnMemberId", returnMemberId);
		}
		if (!YSStrUtil.isEmpty(returnId)){
			params.put("returnId", returnId);
		}
		return sendRequest(context,callback,params, SLineHttpFactory.REQ_TYPE_POST_SEND_REPLAY_TRAIN);
	}

	/**
	 * 获取完成训练目标评级
	 * @param context
	 * @param callback
	 * @param memberKey
	 * @return
	 */
	public YSRequestHandle getCompleteTrainGrade(Context context,
			YSHttpCallback callback,  String memberKey) {
		RequestParams params = initParameter(context);
		params.put("memberKey", memberKey);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_TRAIN_GRADE);
	}

	/**
	 * 获取上一周的统计数据
	 * @param context
	 * @param callback
	 * @param memberKey
	 * @return
	 */
	public YSRequestHandle getTrainStatisticLastWeek(Context context,
			YSHttpCallback callback,  String memberKey) {
		RequestParams params = initParameter(context);
		params.put("memberKey", memberKey);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_LAST_WEEK_TRAIN);
	}

	/**
	 * 获取快速训练内容
	 * @param context
	 * @param callback
	 * @param memberKey
	 * @param tagId
	 * @return
	 */
	public YSRequestHandle getFastTrainContent(Context context,
			YSHttpCallback callback, String memberKey,String tagId) {
		RequestParams params = initParameter(context);
		params.put("memberKey", memberKey);
		params.put("tagId", tagId);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_FAST_TRAIN_CONTENT);
	} 

	/**
	 * 获取取自定义计划
	 * @param context
	 * @param callback
	 * @param memberKey
	 * @param tagIds  "1,2"
	 * @param power
	 * @return
	 */
	public YSRequestHandle getDIYTrainPlan(Context context,
			YSHttpCallback callback, String memberKey,
			String tagIds, String power) {
		// The server keys differ from the parameter names. tagIds goes out as sportTarge, a
		// comma-separated list such as "1,2" per the Javadoc, and power goes out as sportPower.
		RequestParams params = initParameter(context);
		params.put("sportTarge", tagIds);
		params.put("sportPower", power);
		params.put("memberKey", memberKey);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_DIY_TRAIN_PLAN);
	} 
	
	
	/**
	 * 自定义计划的每天内容
	 * @param context
	 * @param callback
	 * @param memberKey
	 * @param planListId
	 * @param planDayId
	 * @return
	 */
	public YSRequestHandle getDiyTrainDayDetail(Context context,
			YSHttpCallback callback, String memberKey,
			String planListId, String planDayId) {
		RequestParams params = initParameter(context);
		params.put("memberKey", memberKey);
		params.put("planListId", planListId);
		params.put("planDayId", planDayId);
		// planTrainFlag is fixed at "5" on every call, so callers cannot choose it; the other
		// three values come from the arguments.
		params.put("planTrainFlag", "5");
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_DIY_TRAIN_DAY_DETAIL);
	}
	
	/**
	 * 自定义预览计划
	 * @param context
	 * @param callback
	 * @param planListId
	 * @param memberKey
	 * @return
	 */
	public YSRequestHandle previewDIYTrainPlan(Context context,
			YSHttpCallback callback, String planListId, 
			String memberKey) {
		RequestParams params = initParameter(context);
		params.put("planListId", planListId);
		params.put("memberKey", memberKey);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_DIY_TRAIN_DAY_PREVIEW);
	}
	
	/**
	 * 我的训练记录
	 * @param context
	 * @param callback
	 * @param memberKey
	 * @param type	 0:自由训练  1：训练计划 
	 * @param pageSize
	 * @param pageNum
	 * @return
	 */
	public YSRequestHandle getMyTrainRecordList(Context context,
			YSHttpCallback callback, String memberKey, 
			String type, String pageSize, String pageNum) {
		// The String arguments come in the order type, pageSize, pageNum, and type takes the 0 or
		// 1 codes from the Javadoc.
		RequestParams params = initParameter(context);
		params.put("pageSize", pageSize);
		params.put("memberKey", memberKey);
		params.put("pageNum", pageNum);
		params.put("type", type);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_GET_TRAIN_RECORD_LIST);
	}

	/**
	 * 发表训练心得
	 * @param context
	 * @param callback
	 * @param speech --心得
	 * @param largeType --发表训练心得的类型(1:每日,2:训练,3:训练完成)
	 * @return
	 */
	public YSRequestHandle updateAchieveContent(Context context,
			YSHttpCallback callback, String memberKey, String largeType, String speech, File file,
			String exeId, String planListId, String planDayId, String themes) {
		// Only memberKey and largeType are always sent. planListId, planDayId, themes, exeId and
		// speech are each added only when non-empty, so every largeType case from the Javadoc uses
		// this one method and sends just the fields it has.
		RequestParams params = initParameter(context);
		params.setUseJsonStreamer(false);
		params.put("memberKey", memberKey);
		params.put("largeType", largeType);
		if (!YSStrUtil.isEmpty(planListId)){
			params.put("planListId", planListId);
		}
		if (!YSStrUtil.isEmpty(planDayId)){
			params.put("planDayId", planDayId);
		}
		if (!YSStrUtil.isEmpty(themes)){
			params.put("themes", themes);
			YSLog.d("themes==" + themes);
		}
		if (!YSStrUtil.isEmpty(exeId)){
			params.put("exeId", exeId);
		}
		if (!YSStrUtil.isEmpty(speech)){
		// The speech text is sent under the key content, the same key sendCommentTrain uses for
		// comment text.
		params.put("content",speech);
		}
		if (file != null) {
			try {
				// A failed file add is printed and the post is still sent without the file.
				params.put("file", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_UPDATE_ACHIEVE_CONTENT);
	}

	/**
	 * 获取训练目标类型
	 * @param context
	 * @param callback
	 * @param memberKey
	 * @param pageNum
	 * @return
	 */
	public YSRequestHandle getTrainCategory(Context context,
			YSHttpCallback callback, String memberKey,
			String pageNum) {
		RequestParams params = initParameter(context);
		params.put("memberKey", memberKey);
		params.put("pageNum", pageNum);
		// Page size is fixed at 20, so callers move through categories only by changing pageNum.
		params.put("pageSize", "20");
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_TRAIN_CATEGORY);
	}

	/**
	 * 获取分类训练计划列表
	 * @param context
	 * @param callback
	 * @param memberKey
	 * @param planTagId 1 减脂增肌 2 形体塑造 3 运动康复 4 核心力量
	 * @param hardLevel 0 初级 1 中级 2 高级
	 * @param pageNum
	 * @return
	 */
	public YSRequestHandle getCategoryTrainingPlanList(Context context,
			YSHttpCallback callback, String memberKey,
			String planTagId,
			String hardLevel,
			String pageNum) {
		// planTagId and hardLevel carry the codes listed in the Javadoc and, like pageNum, are
		// sent even when empty.
		RequestParams params = initParameter(context);
		params.put("memberKey", memberKey);
		params.put("planTagId", planTagId);
		params.put("hardLevel", hardLevel);
		params.put("pageNum", pageNum);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_TRAINING_PLAN_LIST_NEW);
	}

	/**
	 * @description: 获取课程表上的课程列表(新)
	 */
	public YSRequestHandle getPlanAllClass(Context context,
			YSHttpCallback callback, String planListId) {
		// This overload sends only planListId and uses REQ_TYPE_POST_ALL_PLAN_AND_DAY. The
		// overload that also takes memberKey uses REQ_TYPE_POST_PLAN_ALL_CLASS, so the number of
		// arguments decides which endpoint is called.
		RequestParams params = initParameter(context);
		params.put("planListId", planListId);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_ALL_PLAN_AND_DAY);
	}

	/**
	 * @description: 获取课程表每天课程列表(新)
	 */
	public YSRequestHandle getPlanDayClass(Context context,
			YSHttpCallback callback, String planListId, String planDayId) {
		// Unlike getDayClass, no memberKey is sent, and the request type is
		// REQ_TYPE_POST_DAY_PLAN_CLASS.
		RequestParams params = initParameter(context);
		params.put("planListId", planListId);
		params.put("planDayId", planDayId);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_DAY_PLAN_CLASS);
	}

	/**
	 * @description: 训练计划完后修改计划天数
	 */
	public YSRequestHandle updateTrainPlan(Context context,
			YSHttpCallback callback, String planListId, String planDayId, String dayNum) {
		// dayNum is sent as passed along with both ids.
		RequestParams params = initParameter(context);
		params.put("planListId", planListId);
		params.put("planDayId", planDayId);
		params.put("dayNum", dayNum);
		return sendRequest(context, callback, params, SLineHttpFactory.REQ_TYPE_POST_UPDATE_TRAIN_PLAN);
	}

}
