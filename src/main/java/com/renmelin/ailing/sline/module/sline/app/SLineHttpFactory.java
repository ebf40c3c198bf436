/*
 * Maps integer request-type codes to server endpoint URLs and to the model that parses each reply,
 * through one shared subclass of YesshouHttpFactory. Each feature pairs a REQ_TYPE_POST_* int with
 * a REQ_URL_POST_* string built on the inherited BASE_URL. getUrl and getParser each switch on
 * that int, so one code picks both the address and a fresh BaseJSONEntity parser for the reply.
 * The transport and the parser tool are not chosen per type: both createHttpRequest overloads
 * return AsyncHttpRequestImpl.getInstance(), and createParserTool returns the JSON tool. An
 * unlisted code gets a null URL but still gets a BaseEntity parser.
 */
package com.renmelin.ailing.sline.module.sline.app;

import android.content.Context;

import com.renmelin.ailing.sline.common.app.YesshouHttpFactory;
import com.renmelin.ailing.sline.model.BaseEntity;
import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.ailing.sline.module.sline.ui.model.AppointmentListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CardListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ChartsListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ClockRecordListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ClockTotalModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CodeModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentListHDModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentMessageListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CourseListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DIYCalendarListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DayFoodModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DayPlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FastTrainModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FatLossDetailModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FindItemDetailModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FindModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FoodListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HiitListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HiitRoleListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ImageAchieveListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LeagueClassListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LikeListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LoginTypeModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MessageCount;
import com.renmelin.ailing.sline.module.sline.ui.model.MyDynamicListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MyOrderListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MyTrainingPlanListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.NotificationListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.OrderDetailModel;
import com.renmelin.ailing.sline.module.sline.ui.model.OrderInfoModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PingChargeModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassListNewModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlayHistoryListNewModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PraiseListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PunchCardModel;
import com.renmelin.ailing.sline.module.sline.ui.model.RefundModel;
import com.renmelin.ailing.sline.module.sline.ui.model.RefundQueryModel;
import com.renmelin.ailing.sline.module.sline.ui.model.RemindListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ReplyListHDModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ReplyListTrainModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ShopListClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.StartAppModel;
import com.renmelin.ailing.sline.module.sline.ui.model.StepStatisticsListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.StoreModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TargetsListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ThirdLoginModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicDetailListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainCategoryModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainGradeCompleteModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainRecordModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainStatisticLastWeekModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.ui.model.WeightDataListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.WeightListDataModel;
import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.toothin.net.http.impl.AsyncHttpRequestImpl;
import com.renmelin.toothin.parser.Parser;
import com.renmelin.toothin.parser.ParserTool;
import com.renmelin.toothin.parser.parsertool.JsonParserTool;

/**
 * Apart from the constants, the only state is the static singleton reference, and the private
 * constructor means the single instance comes from getInstance. Adding an endpoint takes three
 * edits: a new type code and URL pair, a case in getUrl, and a case in getParser. The getParser
 * case can be skipped if a plain BaseEntity reply is enough, because getParser's default already
 * returns BaseEntity. getUrl has no default, so a code missing from it returns null.
 */
public class SLineHttpFactory extends YesshouHttpFactory {

    /**
     * Type codes run consecutively from 10001 to 10113 and every one is a case label in getUrl, so
     * two constants sharing a value would stop the class from compiling. The reply for this code
     * is parsed with ThirdLoginModel, as are the replies for 10003 and the plain login at 10032.
     */
    public static final int REQ_TYPE_POST_THIRD_LOGIN = 10001;
    /**
     * Every URL is the inherited BASE_URL followed by a relative path and is fixed once the class
     * loads. A change to BASE_URL in the parent therefore moves all endpoints below together.
     */
    public static final String REQ_URL_POST_THIRD_LOGIN = BASE_URL + "new/user/thirdLogin.htm";

    /**
     * The reply is parsed into CodeModel, the same model getParser uses for 10037 and for the
     * voice code at 10052.
     */
    public static final int REQ_TYPE_POST_GET_YAN_CODE = 10002;
    public static final String REQ_URL_POST_GET_YAN_CODE = BASE_URL + "others/yancodeTwo.htm";

    /**
     * This type constant and its URL constant are spelled differently. They are tied together only
     * by the case in getUrl, so when renaming either one, find it through the switch rather than
     * by name.
     */
    public static final int REQ_TYPE_POST_BIND_MOBILEE = 10003;
    public static final String REQ_URL_POST_BIND_MOBILE = BASE_URL + "new/user/thirdLoginSec.htm";

    /**
     * Replies for 10004, 10010 and 10074 are all parsed with UserInfoModel, so a change to that
     * model affects how all three replies are handled.
     */
    public static final int REQ_TYPE_POST_USER_INFO = 10004;
    public static final String REQ_URL_POST_USER_INFO = BASE_URL + "new/user/userInfo.htm";

    /**
     * The list reply goes to HDAlbumListModel. The like action (10006) and the send-comment action
     * (10008) get only a BaseEntity, while the comment list (10007) uses CommentListHDModel.
     */
    public static final int REQ_TYPE_POST_EXERCISE_LIST = 10005;
    public static final String REQ_URL_POST_EXERCISE_LIST = BASE_URL + "new/exercise/exerciseListThird.htm";

    public static final int REQ_TYPE_POST_EXERCISE_LIKE = 10006;
    public static final String REQ_URL_POST_EXERCISE_LIKE = BASE_URL + "new/exercise/goodAction.htm";

    public static final int REQ_TYPE_POST_COMMENT_LIST = 10007;
    public static final String REQ_URL_POST_COMMENT_LIST = BASE_URL + "new/exercise/commentPageList.htm";

    public static final int REQ_TYPE_POST_SEND_COMMENT = 10008;
    public static final String REQ_URL_POST_SEND_COMMENT = BASE_URL + "new/exercise/2/addComment.htm";

    /**
     * Parsed with LikeListModel, the same model used for the praise list at 10093.
     */
    public static final int REQ_TYPE_POST_VIDEO_LIKE_LIST = 10009;
    public static final String REQ_URL_POST_VIDEO_LIKE_LIST = BASE_URL + "new/exercise/goodPageList.htm";

    public static final int REQ_TYPE_POST_OTHER_USER_INFO = 10010;
    public static final String REQ_URL_POST_OTHER_USER_INFO = BASE_URL + "new/user/userInfoTwo.htm";

    /**
     * Parsed with MyDynamicListModel, like 10048, whose path differs only in its last segment.
     * Code 10018, with a similar achieve path, uses ExerciseAchieveListModel instead. Check the
     * getParser case before assuming two look-alike paths share a model.
     */
    public static final int REQ_TYPE_POST_EXERCISE_ACHIEVE_LIST = 10011;
    public static final String REQ_URL_POST_EXERCISE_ACHIEVE_LIST = BASE_URL + "new/2/achieve/achieveListTwo.htm";

    /**
     * Reading play history uses PlayHistoryListNewModel, while saving (10013) and clearing (10030)
     * both return only a BaseEntity status.
     */
    public static final int REQ_TYPE_POST_GET_PLAY_HISTORY = 10012;
    public static final String REQ_URL_POST_GET_PLAY_HISTORY = BASE_URL + "new/exercise/getPlayLogList.htm";

    public static final int REQ_TYPE_POST_SAVE_PALY_INFO = 10013;
    public static final String REQ_URL_POST_SAVE_PALY_INFO = BASE_URL + "new/exercise/savePlayLog.htm";

    public static final int REQ_TYPE_POST_UPDATE_USER_INFO = 10014;
    public static final String REQ_URL_POST_UPDATE_USER_INFO = BASE_URL + "new/2/user/userInfoUpdate.htm";

    /**
     * The first and second change-mobile steps are separate codes, and both are parsed into
     * BaseEntity. The factory keeps no state linking them, so any required order between the two
     * calls is up to the caller.
     */
    public static final int REQ_TYPE_POST_CHANGE_MOBILE_VER = 10015;
    public static final String REQ_URL_POST_CHANGE_MOBILE_VER = BASE_URL + "new/user/changeMobileFir.htm";

    public static final int REQ_TYPE_POST_CHANGE_MOBILE_SEC = 10016;
    public static final String REQ_URL_POST_CHANGE_MOBILE_SEC = BASE_URL + "new/user/changeMobileSec.htm";

    /**
     * The head-update reply is parsed only as BaseEntity, with no dedicated model.
     */
    public static final int REQ_TYPE_POST_UPDATE_USER_HEAD = 10017;
    public static final String REQ_URL_POST_UPDATE_USER_HEAD = BASE_URL + "new/user/userUpdateLogo.htm";

    /**
     * Parsed with ExerciseAchieveListModel, the same model getParser returns for the train-dynamic
     * list at 10028.
     */
    public static final int REQ_TYPE_POST_MY_ACHIEVE = 10018;
    public static final String REQ_URL_POST_MY_ACHIEVE = BASE_URL + "new/achieve/achieveList.htm";

    /**
     * Reminders use RemindListModel and notifications (10020) use NotificationListModel. These are
     * two separate models even though both paths sit under messages.
     */
    public static final int REQ_TYPE_POST_REMIND_LIST = 10019;
    public static final String REQ_URL_POST_REMIND_LIST = BASE_URL + "new/messages/remindList.htm";

    public static final int REQ_TYPE_POST_NOTIFICATION_LIST = 10020;
    public static final String REQ_URL_POST_NOTIFICATION_LIST = BASE_URL + "new/messages/messagesListThird.htm";

    /**
     * This list and the newer list at 10101 both parse into TrainingPlanListModel, although their
     * paths differ. A model change must suit both replies.
     */
    public static final int REQ_TYPE_POST_TRAINING_PLAN_LIST = 10021;
    public static final String REQ_URL_POST_TRAINING_PLAN_LIST = BASE_URL + "new/plan/planList.htm";

    public static final int REQ_TYPE_POST_ADD_TRAINING_PLAN = 10022;
    public static final String REQ_URL_POST_ADD_TRAINING_PLAN = BASE_URL + "new/plan/planListAdd.htm";

    /**
     * Parsed with MyTrainingPlanListModel. Adding a plan (10022) and deleting one (10026) get only
     * BaseEntity.
     */
    public static final int REQ_TYPE_POST_MY_TRAINING_PLAN = 10023;
    public static final String REQ_URL_POST_MY_TRAINING_PLAN = BASE_URL + "new//plan/myPlanList220.htm";

    /**
     * The download reply is parsed with TrainListModel, a different model from the one used for
     * the plan lists.
     */
    public static final int REQ_TYPE_POST_TRAINING_PLAN_DOWNLOAD = 10024;
    public static final String REQ_URL_POST_TRAINING_PLAN_DOWNLOAD = BASE_URL + "new/plan/planListDowload.htm";

    /**
     * The type name and the URL name differ here as well, and getUrl's case links them. The reply
     * is BaseEntity. The HD variant at 10094 posts to a path with the same file name under
     * exercise instead of achieve.
     */
    public static final int REQ_TYPE_POST_TADD_ACHIEVE = 10025;
    public static final String REQ_URL_POST_ADD_ACHIEVE = BASE_URL + "new/achieve/addAchieve170.htm";

    public static final int REQ_TYPE_POST_DELETE_MY_PLAN = 10026;
    public static final String REQ_URL_POST_DELETE_MY_PLAN = BASE_URL + "new/plan/planListDelete.htm";

    /**
     * Parsed with PlanClassListModel. The later all-plan-and-day code 10111 uses
     * PlanClassListNewModel, and the single-day code 10112 uses PlanClassModel.
     */
    public static final int REQ_TYPE_POST_PLAN_ALL_CLASS = 10027;
    public static final String REQ_URL_POST_PLAN_ALL_CLASS = BASE_URL + "new/plan/planDayActionsList230.htm";

    public static final int REQ_TYPE_POST_TRAIN_DYNAMIC = 10028;
    public static final String REQ_URL_POST_TRAIN_DYNAMIC = BASE_URL + "new/plan/planDayAchieveList.htm";

    /**
     * Like actions on train dynamics are parsed only as BaseEntity.
     */
    public static final int REQ_TYPE_POST_TRAIN_DYNAMIC_LIKE = 10029;
    public static final String REQ_URL_POST_TRAIN_DYNAMIC_LIKE = BASE_URL + "new/achieve/achieveGoodAction.htm";

    public static final int REQ_TYPE_POST_CLEAR_PLAY_HISTORY = 10030;
    public static final String REQ_URL_POST_CLEAR_PLAY_HISTORY = BASE_URL + "new/exercise/deletePlayLogList.htm";

    /**
     * Parsed with DayPlanClassModel, which getParser also returns for the DIY day detail at 10060.
     */
    public static final int REQ_TYPE_POST_DAY_CLASS_LIST = 10031;
    public static final String REQ_URL_POST_DAY_CLASS_LIST = BASE_URL + "new/plan/planDay240.htm";

    public static final int REQ_TYPE_POST_LOGIN = 10032;
    public static final String REQ_URL_POST_LOGIN = BASE_URL + "new/user/doLogin.htm";

    /**
     * Feedback submission, login-type lookup (10034, LoginTypeModel), and third-party bind and
     * unbind (10035, 10036) are separate codes. Every one of them except the lookup replies with
     * BaseEntity.
     */
    public static final int REQ_TYPE_POST_SEND_TICKLING = 10033;
    public static final String REQ_URL_POST_SEND_TICKLING = BASE_URL + "new/suggestion/addSuggestion.htm";

    public static final int REQ_TYPE_POST_QUERY_LOGIN_TYPE = 10034;
    public static final String REQ_URL_POST_QUERY_LOGIN_TYPE = BASE_URL + "new/user/loginType.htm";

    public static final int REQ_TYPE_POST_BIND_MOBILE_THIRD = 10035;
    public static final String REQ_URL_POST_BIND_MOBILE_THIRD = BASE_URL + "new/user/bindMobileThird.htm";



    public static final int REQ_TYPE_POST_UNBIND_MOBILE_THIRD = 10036;
    public static final String REQ_URL_POST_UNBIND_MOBILE_THIRD = BASE_URL + "new/user/bindOutMobileThird.htm";

    /**
     * The code for a new mobile (changing the bound one); parsed into CodeModel like
     * REQ_TYPE_POST_GET_YAN_CODE.
     */
    public static final int REQ_TYPE_POST_GET_YAN_CODE_CHECK = 10037;
    public static final String REQ_URL_POST_GET_YAN_CODE_CHECK = BASE_URL + "others/2/yancodeTwo.htm";


    /**
     * Comment messages parse into CommentMessageListModel and praise messages (10039) into
     * PraiseListModel. PraiseListModel is a different model from the LikeListModel used by the
     * praise list at 10093.
     */
    public static final int REQ_TYPE_POST_GET_COMMENT_MESSAGE = 10038;
    public static final String REQ_URL_POST_GET_COMMENT_MESSAGE = BASE_URL + "new/messages/commentList.htm";

    public static final int REQ_TYPE_POST_GET_PRAISE_MESSAGE = 10039;
    public static final String REQ_URL_POST_GET_PRAISE_MESSAGE = BASE_URL + "new/messages/goodList.htm";

    /**
     * The HD reply list uses ReplyListHDModel. Sending an HD reply (10041) and praising an HD
     * comment (10042) get only BaseEntity.
     */
    public static final int REQ_TYPE_POST_GET_REPLY_LIST_HD = 10040;
    public static final String REQ_URL_POST_GET_REPLY_LIST_HD = BASE_URL + "new/exercise/comExerciseList.htm";

    public static final int REQ_TYPE_POST_SEND_REPLY_HD = 10041;
    public static final String REQ_URL_POST_SEND_REPLY_HD = BASE_URL + "new/exercise/addComExercise.htm";

    public static final int REQ_TYPE_POST_PRAISE_HD_COMMENT = 10042;
    public static final String REQ_URL_POST_PRAISE_HD_COMMENT = BASE_URL + "new/exercise/comGoodAction.htm";

    /**
     * This URL string is identical to the one for 10072, and both codes parse into BaseEntity. As
     * far as this factory is concerned the two codes behave the same, so changing the path of one
     * does not change the other.
     */
    public static final int REQ_TYPE_POST_SEND_COMMENT_TRAIN = 10043;
    public static final String REQ_URL_POST_SEND_COMMENT_TRAIN = BASE_URL + "new/achieve/updateAchieveContent170.htm";

    /**
     * Train replies are listed with ReplyListTrainModel, and sending one (10045) returns
     * BaseEntity.
     */
    public static final int REQ_TYPE_POST_GET_REPLY_LIST_TRAIN = 10044;
    public static final String REQ_URL_POST_GET_REPLY_LIST_TRAIN = BASE_URL + "new/achieve/achieveCommentList.htm";

    public static final int REQ_TYPE_POST_SEND_REPLAY_TRAIN = 10045;
    public static final String REQ_URL_POST_SEND_REPLAY_TRAIN = BASE_URL + "new/achieve/addComment.htm";

    /**
     * Parsed with MessageCount. Marking messages read (10047) gets only BaseEntity.
     */
    public static final int REQ_TYPE_POST_GET_MESSAGE_COUNT = 10046;
    public static final String REQ_URL_POST_GET_MESSAGE_COUNT = BASE_URL + "new/2/messages/countMessages.htm";

    public static final int REQ_TYPE_POST_READ_MESSAGE = 10047;
    public static final String REQ_URL_POST_READ_MESSAGE = BASE_URL + "new/messages/messagesRead.htm";

    /**
     * Parsed with MyDynamicListModel, shared with 10011. Deleting a dynamic (10049) returns
     * BaseEntity.
     */
    public static final int REQ_TYPE_POST_GET_MY_DYNAMIC = 10048;
    public static final String REQ_URL_POST_GET_MY_DYNAMIC = BASE_URL + "new/2/achieve/achieveList.htm";

    public static final int REQ_TYPE_POST_DELETE_MY_DYNAMIC = 10049;
    public static final String REQ_URL_POST_DELETE_MY_DYNAMIC = BASE_URL + "new/achieve/deleteAchieve.htm";

    /**
     * The chart list uses ChartsListModel. The complete-number reply at 10051 has no dedicated
     * model and is parsed only as BaseEntity.
     */
    public static final int REQ_TYPE_POST_GET_CHARTS_LIST = 10050;
    public static final String REQ_URL_POST_GET_CHARTS_LIST = BASE_URL + "new/user/topUseList.htm";

    public static final int REQ_TYPE_POST_GET_COMPLETE_NUM = 10051;
    public static final String REQ_URL_POST_GET_COMPLETE_NUM = BASE_URL + "new/user/useTimeNum.htm";

    /**
     * Parsed into CodeModel, like the two yan-code types.
     */
    public static final int REQ_TYPE_POST_GET_VOICE_CODE = 10052;
    public static final String REQ_URL_POST_GET_VOICE_CODE = BASE_URL + "others/yuyincode.htm";

    /**
     * Tag updates reply with BaseEntity.
     */
    public static final int REQ_TYPE_POST_UPDATA_MEMBER_TAG = 10053;
    public static final String REQ_URL_POST_UPDATA_MEMBER_TAG = BASE_URL + "new/user/userTag.htm";

    /**
     * The grade reply uses TrainGradeCompleteModel and the last-week reply (10055) uses
     * TrainStatisticLastWeekModel.
     */
    public static final int REQ_TYPE_POST_GET_TRAIN_GRADE = 10054;
    public static final String REQ_URL_POST_GET_TRAIN_GRADE = BASE_URL + "new/plan/completeUseEnergy.htm";

    public static final int REQ_TYPE_POST_GET_LAST_WEEK_TRAIN = 10055;
    public static final String REQ_URL_POST_GET_LAST_WEEK_TRAIN = BASE_URL + "new/achieve/countLastWeek.htm";

    /**
     * The BMI list parses into WeightDataListModel, while the weight page at 10071 uses
     * WeightListDataModel. The two names differ only in word order, so check which one a change
     * belongs in.
     */
    public static final int REQ_TYPE_POST_GET_BMI_LIST = 10056;
    public static final String REQ_URL_POST_GET_BMI_LIST = BASE_URL + "new/user/selectMemberBMIList.htm";

    /**
     * Parsed with FastTrainModel.
     */
    public static final int REQ_TYPE_POST_GET_FAST_TRAIN_CONTENT = 10057;
    public static final String REQ_URL_POST_GET_FAST_TRAIN_CONTENT = BASE_URL + "new/plan/fastPlanDayAction.htm";

    /**
     * Parsed with StartAppModel. Its path sits directly under BASE_URL without the new/ prefix
     * most other paths carry.
     */
    public static final int REQ_TYPE_POST_START_APP_FIRST = 10058;
    public static final String REQ_URL_POST_START_APP_FIRST = BASE_URL + "first/getList.htm";

    /**
     * The DIY plan and the DIY preview (10061) both parse into DIYCalendarListModel. The DIY day
     * detail (10060) uses DayPlanClassModel.
     */
    public static final int REQ_TYPE_POST_DIY_TRAIN_PLAN = 10059;
    public static final String REQ_URL_POST_DIY_TRAIN_PLAN = BASE_URL + "new/diyPlan/days.htm";

    public static final int REQ_TYPE_POST_DIY_TRAIN_DAY_DETAIL = 10060;
    public static final String REQ_URL_POST_DIY_TRAIN_DAY_DETAIL = BASE_URL + "new/diyPlan/dayDetail.htm";

    public static final int REQ_TYPE_POST_DIY_TRAIN_DAY_PREVIEW = 10061;
    public static final String REQ_URL_POST_DIY_TRAIN_DAY_PREVIEW = BASE_URL + "new/diyPlan/showDays.htm";

    /**
     * The food search and the search history (10063) both parse into FoodListModel.
     */
    public static final int REQ_TYPE_POST_SEARCH_FOOD = 10062;
    public static final String REQ_URL_POST_SEARCH_FOOD = BASE_URL + "new/food/search.htm";

    public static final int REQ_TYPE_POST_SEARCH_HISTORY = 10063;
    public static final String REQ_URL_POST_SEARCH_HISTORY = BASE_URL + "new/food/searchHistory.htm";

    /**
     * Parsed with TrainRecordModel.
     */
    public static final int REQ_TYPE_POST_GET_TRAIN_RECORD_LIST = 10064;
    public static final String REQ_URL_POST_GET_TRAIN_RECORD_LIST = BASE_URL + "new/achieve/achieveList170.htm";

    /**
     * The day meal list uses DayFoodModel. Adding food (10066), saving a target (10067), deleting
     * member data (10068) and updating food (10069) all return BaseEntity.
     */
    public static final int REQ_TYPE_POST_GET_DAY_MEAL_LIST = 10065;
    public static final String REQ_URL_POST_GET_DAY_MEAL_LIST = BASE_URL + "new/food/myFoodList.htm";

    public static final int REQ_TYPE_POST_ADD_DAY_FOOD = 10066;
    public static final String REQ_URL_POST_ADD_DAY_FOOD = BASE_URL + "new/user/saveMemberData.htm";

    public static final int REQ_TYPE_POST_SAVE_MEMBER_TARGET = 10067;
    public static final String REQ_URL_POST_SAVE_MEMBER_TARGET = BASE_URL + "new/userTarget/saveMemberTarget.htm";

    public static final int REQ_TYPE_POST_DELETE_MEMBER_DATA = 10068;
    public static final String REQ_URL_POST_DELETE_MEMBER_DATA = BASE_URL + "new/user/deleteMemberData.htm";

    public static final int REQ_TYPE_POST_UPDATE_FOOD = 10069;
    public static final String REQ_URL_POST_UPDATE_FOOD = BASE_URL + "new/food/updateFood.htm";

    /**
     * Paired in getUrl with REQ_URL_POST_GET_IMAGE_ACHIEVE_LIST, whose name carries an extra GET.
     * The reply uses ImageAchieveListModel.
     */
    public static final int REQ_TYPE_POST_IMAGE_ACHIEVE_LIST = 10070;
    public static final String REQ_URL_POST_GET_IMAGE_ACHIEVE_LIST = BASE_URL + "new/achieve/achieveImagesList170.htm";

    /**
     * Parsed with WeightListDataModel, not the WeightDataListModel used by 10056.
     */
    public static final int REQ_TYPE_POST_GET_WEIGHT_DATA = 10071;
    public static final String REQ_URL_POST_GET_WEIGHT_DATA = BASE_URL + "new/user/selectMemberWeightPage.htm";

    public static final int REQ_TYPE_POST_UPDATE_ACHIEVE_CONTENT = 10072;
    public static final String REQ_URL_POST_UPDATE_ACHIEVE_CONTENT = BASE_URL + "new/achieve/updateAchieveContent170.htm";

    /**
     * The run statistics reply is parsed by StepStatisticsListModel.
     */
    public static final int REQ_TYPE_POST_RUN_STATISTICS = 10073;
    public static final String REQ_URL_POST_RUN_STATISTICS = BASE_URL + "new/user/selectMemberRunDatePage.htm";

    public static final int REQ_TYPE_POST_OTHER_USER_INFO_NEW = 10074;
    public static final String REQ_URL_POST_OTHER_USER_INFO_NEW = BASE_URL + "new/user/userInfoTwo170.htm";

    /**
     * Target selection returns TargetsListModel, whereas saving targets at 10067 returns only
     * BaseEntity.
     */
    public static final int REQ_TYPE_POST_SELECT_MEMBER_TARGETS = 10075;
    public static final String REQ_URL_POST_SELECT_MEMBER_TARGETS = BASE_URL + "new/userTarget/selectMemberTarget.htm";

    /**
     * Topics use TopicListModel and topic details (10086) use TopicDetailListModel. Creating a
     * theme title (10084) returns BaseEntity.
     */
    public static final int REQ_TYPE_POST_GET_TOPIC_LIST = 10076;
    public static final String REQ_URL_POST_GET_TOPIC_LIST = BASE_URL + "new/theme/themePageList.htm";

    /**
     * The HIIT page list uses HiitListModel. Clock-in list (10078) uses ClockRecordListModel and
     * the clock report (10080) uses ClockTotalModel.
     */
    public static final int REQ_TYPE_POST_GET_HIIT_PAGE_LIST = 10077;
    public static final String REQ_URL_POST_GET_HIIT_PAGE_LIST = BASE_URL + "new/hiit/hiitPageList.htm";

    public static final int REQ_TYPE_POST_GET_CLOCKIN_PAGE_LIST = 10078;
    public static final String REQ_URL_POST_GET_CLOCKIN_PAGE_LIST = BASE_URL + "new/hiitMember/clockedDateList.htm";

    /**
     * The find list uses FindModel, and a single find item (10090) uses FindItemDetailModel.
     */
    public static final int REQ_TYPE_POST_FIND_LIST = 10079;
    public static final String REQ_URL_POST_FIND_LIST = BASE_URL + "new/found/foundIndex.htm";

    public static final int REQ_TYPE_POST_GET_CLOCK_REPORT = 10080;
    public static final String REQ_URL_POST_GET_CLOCK_REPORT = BASE_URL + "new/hiitMember/clockedReport.htm";

    /**
     * The detail path hiitDetail parses into FatLossDetailModel, and the task-detail path at 10082
     * parses into PunchCardModel.
     */
    public static final int REQ_TYPE_POST_FAT_LOSS_DETAIL = 10081;
    public static final String REQ_URL_POST_FAT_LOSS_DETAIL = BASE_URL + "new/hiit/hiitDetail.htm";

    public static final int REQ_TYPE_POST_PUNCH_CARD = 10082;
    public static final String REQ_URL_POST_PUNCH_CARD = BASE_URL + "new/hiit/hiitTaskDetail.htm";

    /**
     * The role list and the member chooser (10085) both parse into HiitRoleListModel.
     */
    public static final int REQ_TYPE_POST_HIIT_ROLE_LIST = 10083;
    public static final String REQ_URL_POST_HIIT_ROLE_LIST = BASE_URL + "new/hiit/hiitDetailManagerMember.htm";

    public static final int REQ_TYPE_POST_CREATE_THEME_TITLE = 10084;
    public static final String REQ_URL_POST_CREATE_THEME_TITLE = BASE_URL + "new/theme/themeAdd.htm";

    public static final int REQ_TYPE_POST_CHOSE_HIIT_MEMBER = 10085;
    public static final String REQ_URL_POST_CHOSE_HIIT_MEMBER = BASE_URL + "new/hiitMember/hiitMemberPageList.htm";

    public static final int REQ_TYPE_POST_TOPIC_DETAIL_LIST = 10086;
    public static final String REQ_URL_POST_TOPIC_DETAIL_LIST = BASE_URL + "new/allAchieve/allAchieveList.htm";

    /**
     * Quitting a team, adding a team and reporting (10087 to 10089) all return BaseEntity.
     */
    public static final int REQ_TYPE_POST_QUIT_TEAM = 10087;
    public static final String REQ_URL_POST_QUIT_TEAM = BASE_URL + "new/hiit/outHiit.htm";

    public static final int REQ_TYPE_POST_ADD_TEAM = 10088;
    public static final String REQ_URL_POST_ADD_TEAM = BASE_URL + "new/hiit/addHiit.htm";

    public static final int REQ_TYPE_POST_REPORT_FAT_LOSS = 10089;
    public static final String REQ_URL_POST_REPORT_FAT_LOSS = BASE_URL + "new/report/reportContent.htm";

    public static final int REQ_TYPE_POST_FIND_ITEM_DETAIL = 10090;
    public static final String REQ_URL_POST_FIND_ITEM_DETAIL = BASE_URL + "new/allAchieve/achieveDetail.htm";

    /**
     * Deleting and praising a comment return BaseEntity. The praise list that follows uses
     * LikeListModel, shared with 10009.
     */
    public static final int REQ_TYPE_POST_DELETE_COMMENT = 10091;
    public static final String REQ_URL_POST_DELETE_COMMENT = BASE_URL + "new/achieveComment/deleteAchieveComment.htm";
    
    public static final int REQ_TYPE_POST_PRAISE_COMMENT = 10092;
    public static final String REQ_URL_POST_PRAISE_COMMENT = BASE_URL + "new/achieveComment/achieveGoodAction.htm";

    public static final int REQ_TYPE_POST_PRAISE_LIST = 10093;
    public static final String REQ_URL_POST_PRAISE_LIST = BASE_URL + "new/allAchieve/achieveGoodActionList.htm";

    public static final int REQ_TYPE_POST_ADD_ACHIEVE_HD = 10094;
    public static final String REQ_URL_POST_ADD_ACHIEVE_HD = BASE_URL + "new/exercise/addAchieve170.htm";

    /**
     * Store and course screens use separate models: StoreModel, CourseListModel (10096),
     * ShopListClassModel (10097), LeagueClassListModel (10098) and TrainCategoryModel (10099).
     */
    public static final int REQ_TYPE_POST_HOME_STORE = 10095;
    public static final String REQ_URL_POST_HOME_STORE = BASE_URL + "new/shop/shopList.htm";

    public static final int REQ_TYPE_POST_CAMP_COURSE_LIST = 10096;
    public static final String REQ_URL_POST_CAMP_COURSE_LIST = BASE_URL + "new/train/trainList.htm";

    public static final int REQ_TYPE_POST_HOME_STORE_CLASS = 10097;
    public static final String REQ_URL_POST_HOME_STORE_CLASS = BASE_URL + "new/shop/shopLeagueList.htm";

    public static final int REQ_TYPE_POST_LEAGUE_LIST = 10098;
    public static final String REQ_URL_POST_LEAGUE_LIST = BASE_URL + "new/league/leagueList.htm";

    public static final int REQ_TYPE_POST_TRAIN_CATEGORY = 10099;
    public static final String REQ_URL_POST_TRAIN_CATEGORY = BASE_URL + "new/plan/tagsList220.htm";

    /**
     * A shop comment reply is parsed only as BaseEntity.
     */
    public static final int REQ_TYPE_POST_RELEASE_COMMENT_SHOP = 10100;
    public static final String REQ_URL_POST_RELEASE_COMMENT_SHOP = BASE_URL + "new/shopComment/saveShopComment.htm";

    public static final int REQ_TYPE_POST_TRAINING_PLAN_LIST_NEW = 10101;
    public static final String REQ_URL_POST_TRAINING_PLAN_LIST_NEW = BASE_URL + "new/plan/planList230.htm";

    /**
     * The order flow uses a separate model at each step. Order info uses OrderInfoModel, submit
     * uses PingChargeModel, the list uses MyOrderListModel, cards use CardListModel, refund uses
     * RefundModel, refund query uses RefundQueryModel and detail uses OrderDetailModel.
     */
    public static final int REQ_TYPE_POST_CONFIRM_ORDER_INFO = 10102;
    public static final String REQ_URL_POST_CONFIRM_ORDER_INFO = BASE_URL + "new/order/orderShowDetail.htm";

    public static final int REQ_TYPE_POST_ORDER_SUBMIT = 10103;
    public static final String REQ_URL_POST_ORDER_SUBMIT = BASE_URL + "new/order/submitOrder.htm";

    public static final int REQ_TYPE_POST_ORDER_LIST = 10104;
    public static final String REQ_URL_POST_ORDER_LIST = BASE_URL + "new/order/orderList.htm";

    public static final int REQ_TYPE_POST_CARD_LIST = 10105;
    public static final String REQ_URL_POST_CARD_LIST = BASE_URL + "new/shop/myCardList.htm";

    public static final int REQ_TYPE_POST_REFUND = 10106;
    public static final String REQ_URL_POST_REFUND = BASE_URL + "new/order/refundOrder.htm";

    public static final int REQ_TYPE_POST_REFUND_QUERY = 10107;
    public static final String REQ_URL_POST_REFUND_QUERY = BASE_URL + "new/order/refundOrderLog.htm";

    public static final int REQ_TYPE_POST_ORDER_DETAIL = 10108;
    public static final String REQ_URL_POST_ORDER_DETAIL = BASE_URL + "new/order/orderDetail.htm";


    /**
     * The appointment list uses AppointmentListModel, and cancelling (10110) returns BaseEntity.
     */
    public static final int REQ_TYPE_POST_APPOINTMENT_LIST = 10109;
    public static final String REQ_URL_POST_APPOINTMENT_LIST = BASE_URL + "new/book/bookList.htm";

    public static final int REQ_TYPE_POST_CANCEL_APPOINTMENT = 10110;
    public static final String REQ_URL_POST_CANCEL_APPOINTMENT = BASE_URL + "new/book/cancelBooking.htm";

    public static final int REQ_TYPE_POST_ALL_PLAN_AND_DAY = 10111;
    public static final String REQ_URL_POST_ALL_PLAN_AND_DAY = BASE_URL + "new/plan/planDaysList230.htm";

    public static final int REQ_TYPE_POST_DAY_PLAN_CLASS = 10112;
    public static final String REQ_URL_POST_DAY_PLAN_CLASS = BASE_URL + "new/plan/planDayDetail230.htm";

    /**
     * Updating the in-use plan day returns only BaseEntity and is the last case in both switches.
     */
    public static final int REQ_TYPE_POST_UPDATE_TRAIN_PLAN = 10113;
    public static final String REQ_URL_POST_UPDATE_TRAIN_PLAN = BASE_URL + "new/plan/updateNowUseDay.htm";


    /**
     * Declared volatile so that a thread reading a non-null reference also sees a fully built
     * object. Without it, the double-checked pattern in getInstance could hand out a partly
     * constructed instance under the Java memory model.
     */
    private volatile static SLineHttpFactory instance;

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each constructing one. Every caller
     * therefore receives the same object.
     */
    public static SLineHttpFactory getInstance() {

        if (instance == null) {
            synchronized (SLineHttpFactory.class) {
                if (instance == null) {
                    instance = new SLineHttpFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Private and empty, so the only instance is the one getInstance creates and it carries no
     * per-instance fields to set up.
     */
    private SLineHttpFactory() {
    }

    /**
     * Resolves a type code to its full URL with a switch. For example, 10032 yields BASE_URL +
     * new/user/doLogin.htm, while an unlisted code such as 10114 yields null. This override never
     * calls the parent's version, so a code handled only by the parent also comes back null here.
     */
    @Override
    public String getUrl(int yUrlType) {
        // Starting at null makes null the result for any code no case matches, since the switch
        // has no default branch.
        String strUrl = null;
        switch (yUrlType) {

            // Each case assigns and then breaks. Dropping a break would fall through into the next
            // case and overwrite the URL with the following one, returning the wrong endpoint
            // without any error.
            case REQ_TYPE_POST_THIRD_LOGIN:
                strUrl = REQ_URL_POST_THIRD_LOGIN;
                break;
            case REQ_TYPE_POST_GET_YAN_CODE:
                strUrl = REQ_URL_POST_GET_YAN_CODE;
                break;
            case REQ_TYPE_POST_BIND_MOBILEE:
                strUrl = REQ_URL_POST_BIND_MOBILE;
                break;
            case REQ_TYPE_POST_USER_INFO:
                strUrl = REQ_URL_POST_USER_INFO;
                break;
            case REQ_TYPE_POST_EXERCISE_LIST:
                strUrl = REQ_URL_POST_EXERCISE_LIST;
                break;
            case REQ_TYPE_POST_EXERCISE_LIKE:
                strUrl = REQ_URL_POST_EXERCISE_LIKE;
                break;
            case REQ_TYPE_POST_COMMENT_LIST:
                strUrl = REQ_URL_POST_COMMENT_LIST;
                break;
            case REQ_TYPE_POST_SEND_COMMENT:
                strUrl = REQ_URL_POST_SEND_COMMENT;
                break;
            case REQ_TYPE_POST_VIDEO_LIKE_LIST:
                strUrl = REQ_URL_POST_VIDEO_LIKE_LIST;
                break;
            case REQ_TYPE_POST_OTHER_USER_INFO:
                strUrl = REQ_URL_POST_OTHER_USER_INFO;
                break;
            case REQ_TYPE_POST_EXERCISE_ACHIEVE_LIST:
                strUrl = REQ_URL_POST_EXERCISE_ACHIEVE_LIST;
                break;
            case REQ_TYPE_POST_GET_PLAY_HISTORY:
                strUrl = REQ_URL_POST_GET_PLAY_HISTORY;
                break;
            case REQ_TYPE_POST_SAVE_PALY_INFO:
                strUrl = REQ_URL_POST_SAVE_PALY_INFO;
                break;
            case REQ_TYPE_POST_UPDATE_USER_INFO:
                strUrl = REQ_URL_POST_UPDATE_USER_INFO;
                break;
            case REQ_TYPE_POST_CHANGE_MOBILE_VER:
                strUrl = REQ_URL_POST_CHANGE_MOBILE_VER;
                break;
            case REQ_TYPE_POST_CHANGE_MOBILE_SEC:
                strUrl = REQ_URL_POST_CHANGE_MOBILE_SEC;
                break;
            case REQ_TYPE_POST_UPDATE_USER_HEAD:
                strUrl = REQ_URL_POST_UPDATE_USER_HEAD;
                break;
            case REQ_TYPE_POST_MY_ACHIEVE:
                strUrl = REQ_URL_POST_MY_ACHIEVE;
                break;
            case REQ_TYPE_POST_REMIND_LIST:
                strUrl = REQ_URL_POST_REMIND_LIST;
                break;
            case REQ_TYPE_POST_NOTIFICATION_LIST:
                strUrl = REQ_URL_POST_NOTIFICATION_LIST;
                break;
            case REQ_TYPE_POST_TRAINING_PLAN_LIST:
                strUrl = REQ_URL_POST_TRAINING_PLAN_LIST;
                break;
            case REQ_TYPE_POST_ADD_TRAINING_PLAN:
                strUrl = REQ_URL_POST_ADD_TRAINING_PLAN;
                break;
            case REQ_TYPE_POST_MY_TRAINING_PLAN:
                strUrl = REQ_URL_POST_MY_TRAINING_PLAN;
                break;
            case REQ_TYPE_POST_TRAINING_PLAN_DOWNLOAD:
                strUrl = REQ_URL_POST_TRAINING_PLAN_DOWNLOAD;
                break;
            case REQ_TYPE_POST_TADD_ACHIEVE:
                strUrl = REQ_URL_POST_ADD_ACHIEVE;
                break;
            case REQ_TYPE_POST_DELETE_MY_PLAN:
                strUrl = REQ_URL_POST_DELETE_MY_PLAN;
                break;
            case REQ_TYPE_POST_PLAN_ALL_CLASS:
                strUrl = REQ_URL_POST_PLAN_ALL_CLASS;
                break;
            case REQ_TYPE_POST_TRAIN_DYNAMIC:
                strUrl = REQ_URL_POST_TRAIN_DYNAMIC;
                break;
            case REQ_TYPE_POST_TRAIN_DYNAMIC_LIKE:
                strUrl = REQ_URL_POST_TRAIN_DYNAMIC_LIKE;
                break;
            case REQ_TYPE_POST_CLEAR_PLAY_HISTORY:
                strUrl = REQ_URL_POST_CLEAR_PLAY_HISTORY;
                break;
            case REQ_TYPE_POST_DAY_CLASS_LIST:
                strUrl = REQ_URL_POST_DAY_CLASS_LIST;
                break;
            case REQ_TYPE_POST_LOGIN:
                strUrl = REQ_URL_POST_LOGIN;
                break;
            case REQ_TYPE_POST_SEND_TICKLING:
                strUrl = REQ_URL_POST_SEND_TICKLING;
                break;
            case REQ_TYPE_POST_QUERY_LOGIN_TYPE:
                strUrl = REQ_URL_POST_QUERY_LOGIN_TYPE;
                break;
            case REQ_TYPE_POST_BIND_MOBILE_THIRD:
                strUrl = REQ_URL_POST_BIND_MOBILE_THIRD;
                break;
            case REQ_TYPE_POST_UNBIND_MOBILE_THIRD:
                strUrl = REQ_URL_POST_UNBIND_MOBILE_THIRD;
                break;
            case REQ_TYPE_POST_GET_YAN_CODE_CHECK:
                strUrl = REQ_URL_POST_GET_YAN_CODE_CHECK;
                break;
            case REQ_TYPE_POST_GET_COMMENT_MESSAGE:
                strUrl = REQ_URL_POST_GET_COMMENT_MESSAGE;
                break;
            case REQ_TYPE_POST_GET_PRAISE_MESSAGE:
                strUrl = REQ_URL_POST_GET_PRAISE_MESSAGE;
                break;
            case REQ_TYPE_POST_GET_REPLY_LIST_HD:
                strUrl = REQ_URL_POST_GET_REPLY_LIST_HD;
                break;
            case REQ_TYPE_POST_SEND_REPLY_HD:
                strUrl = REQ_URL_POST_SEND_REPLY_HD;
                break;
            case REQ_TYPE_POST_PRAISE_HD_COMMENT:
                strUrl = REQ_URL_POST_PRAISE_HD_COMMENT;
                break;
            // This case and the one for REQ_TYPE_POST_UPDATE_ACHIEVE_CONTENT assign URL constants
            // with the same text, so both codes reach one endpoint.
            case REQ_TYPE_POST_SEND_COMMENT_TRAIN:
                strUrl = REQ_URL_POST_SEND_COMMENT_TRAIN;
                break;
            case REQ_TYPE_POST_GET_REPLY_LIST_TRAIN:
                strUrl = REQ_URL_POST_GET_REPLY_LIST_TRAIN;
                break;
            case REQ_TYPE_POST_SEND_REPLAY_TRAIN:
                strUrl = REQ_URL_POST_SEND_REPLAY_TRAIN;
                break;
            case REQ_TYPE_POST_GET_MESSAGE_COUNT:
                strUrl = REQ_URL_POST_GET_MESSAGE_COUNT;
                break;
            case REQ_TYPE_POST_READ_MESSAGE:
                strUrl = REQ_URL_POST_READ_MESSAGE;
                break;
            case REQ_TYPE_POST_GET_MY_DYNAMIC:
                strUrl = REQ_URL_POST_GET_MY_DYNAMIC;
                break;
            case REQ_TYPE_POST_DELETE_MY_DYNAMIC:
                strUrl = REQ_URL_POST_DELETE_MY_DYNAMIC;
                break;
            case REQ_TYPE_POST_GET_CHARTS_LIST:
                strUrl = REQ_URL_POST_GET_CHARTS_LIST;
                break;
            case REQ_TYPE_POST_GET_COMPLETE_NUM:
                strUrl = REQ_URL_POST_GET_COMPLETE_NUM;
                break;
            case REQ_TYPE_POST_GET_VOICE_CODE:
                strUrl = REQ_URL_POST_GET_VOICE_CODE;
                break;
            case REQ_TYPE_POST_UPDATA_MEMBER_TAG:
                strUrl = REQ_URL_POST_UPDATA_MEMBER_TAG;
                break;
            case REQ_TYPE_POST_GET_TRAIN_GRADE:
                strUrl = REQ_URL_POST_GET_TRAIN_GRADE;
                break;
            case REQ_TYPE_POST_GET_LAST_WEEK_TRAIN:
                strUrl = REQ_URL_POST_GET_LAST_WEEK_TRAIN;
                break;
            case REQ_TYPE_POST_GET_BMI_LIST:
                strUrl = REQ_URL_POST_GET_BMI_LIST;
                break;
            case REQ_TYPE_POST_GET_FAST_TRAIN_CONTENT:
                strUrl = REQ_URL_POST_GET_FAST_TRAIN_CONTENT;
                break;
            case REQ_TYPE_POST_START_APP_FIRST:
                strUrl = REQ_URL_POST_START_APP_FIRST;
                break;
            case REQ_TYPE_POST_DIY_TRAIN_PLAN:
                strUrl = REQ_URL_POST_DIY_TRAIN_PLAN;
                break;
            case REQ_TYPE_POST_DIY_TRAIN_DAY_DETAIL:
                strUrl = REQ_URL_POST_DIY_TRAIN_DAY_DETAIL;
                break;
            case REQ_TYPE_POST_DIY_TRAIN_DAY_PREVIEW:
                strUrl = REQ_URL_POST_DIY_TRAIN_DAY_PREVIEW;
                break;
            case REQ_TYPE_POST_SEARCH_FOOD:
                strUrl = REQ_URL_POST_SEARCH_FOOD;
                break;
            case REQ_TYPE_POST_SEARCH_HISTORY:
                strUrl = REQ_URL_POST_SEARCH_HISTORY;
                break;
            case REQ_TYPE_POST_GET_TRAIN_RECORD_LIST:
                strUrl = REQ_URL_POST_GET_TRAIN_RECORD_LIST;
                break;
            case REQ_TYPE_POST_GET_DAY_MEAL_LIST:
                strUrl = REQ_URL_POST_GET_DAY_MEAL_LIST;
                break;
            case REQ_TYPE_POST_ADD_DAY_FOOD:
                strUrl = REQ_URL_POST_ADD_DAY_FOOD;
                break;
            case REQ_TYPE_POST_SAVE_MEMBER_TARGET:
                strUrl = REQ_URL_POST_SAVE_MEMBER_TARGET;
                break;
            case REQ_TYPE_POST_DELETE_MEMBER_DATA:
                strUrl = REQ_URL_POST_DELETE_MEMBER_DATA;
                break;
            case REQ_TYPE_POST_UPDATE_FOOD:
                strUrl = REQ_URL_POST_UPDATE_FOOD;
                break;
            case REQ_TYPE_POST_IMAGE_ACHIEVE_LIST:
                strUrl = REQ_URL_POST_GET_IMAGE_ACHIEVE_LIST;
                break;
            case REQ_TYPE_POST_GET_WEIGHT_DATA:
                strUrl = REQ_URL_POST_GET_WEIGHT_DATA;
                break;
            case REQ_TYPE_POST_UPDATE_ACHIEVE_CONTENT:
                strUrl = REQ_URL_POST_UPDATE_ACHIEVE_CONTENT;
                break;
            case REQ_TYPE_POST_RUN_STATISTICS:
                strUrl = REQ_URL_POST_RUN_STATISTICS;
                break;
            case REQ_TYPE_POST_OTHER_USER_INFO_NEW:
                strUrl = REQ_URL_POST_OTHER_USER_INFO_NEW;
                break;
            case REQ_TYPE_POST_SELECT_MEMBER_TARGETS:
                strUrl = REQ_URL_POST_SELECT_MEMBER_TARGETS;
                break;
            case REQ_TYPE_POST_GET_TOPIC_LIST:
                strUrl = REQ_URL_POST_GET_TOPIC_LIST;
                break;
            case REQ_TYPE_POST_GET_HIIT_PAGE_LIST:
                strUrl = REQ_URL_POST_GET_HIIT_PAGE_LIST;
                break;
            case REQ_TYPE_POST_GET_CLOCKIN_PAGE_LIST:
                strUrl = REQ_URL_POST_GET_CLOCKIN_PAGE_LIST;
                break;
            case REQ_TYPE_POST_FIND_LIST:
                strUrl = REQ_URL_POST_FIND_LIST;
                break;
            case REQ_TYPE_POST_GET_CLOCK_REPORT:
                strUrl = REQ_URL_POST_GET_CLOCK_REPORT;
                break;
            case REQ_TYPE_POST_FAT_LOSS_DETAIL:
                strUrl = REQ_URL_POST_FAT_LOSS_DETAIL;
                break;
            case REQ_TYPE_POST_PUNCH_CARD:
                strUrl = REQ_URL_POST_PUNCH_CARD;
                break;
            case REQ_TYPE_POST_HIIT_ROLE_LIST:
                strUrl = REQ_URL_POST_HIIT_ROLE_LIST;
                break;
            case REQ_TYPE_POST_CREATE_THEME_TITLE:
                strUrl = REQ_URL_POST_CREATE_THEME_TITLE;
                break;
            case REQ_TYPE_POST_CHOSE_HIIT_MEMBER:
                strUrl = REQ_URL_POST_CHOSE_HIIT_MEMBER;
                break;
            case REQ_TYPE_POST_TOPIC_DETAIL_LIST:
                strUrl = REQ_URL_POST_TOPIC_DETAIL_LIST;
                break;
            case REQ_TYPE_POST_QUIT_TEAM:
                strUrl = REQ_URL_POST_QUIT_TEAM;
                break;
            case REQ_TYPE_POST_ADD_TEAM:
                strUrl = REQ_URL_POST_ADD_TEAM;
                break;
            case REQ_TYPE_POST_REPORT_FAT_LOSS:
                strUrl = REQ_URL_POST_REPORT_FAT_LOSS;
                break;
            case REQ_TYPE_POST_FIND_ITEM_DETAIL:
                strUrl = REQ_URL_POST_FIND_ITEM_DETAIL;
                break;
            case REQ_TYPE_POST_DELETE_COMMENT:
                strUrl = REQ_URL_POST_DELETE_COMMENT;
                break;
            case REQ_TYPE_POST_PRAISE_COMMENT:
                strUrl = REQ_URL_POST_PRAISE_COMMENT;
                break;
            case REQ_TYPE_POST_PRAISE_LIST:
                strUrl = REQ_URL_POST_PRAISE_LIST;
                break;
            case REQ_TYPE_POST_ADD_ACHIEVE_HD:
                strUrl = REQ_URL_POST_ADD_ACHIEVE_HD;
                break;
            case REQ_TYPE_POST_HOME_STORE:
                strUrl = REQ_URL_POST_HOME_STORE;
                break;
            case REQ_TYPE_POST_CAMP_COURSE_LIST:
                strUrl = REQ_URL_POST_CAMP_COURSE_LIST;
                break;
            case REQ_TYPE_POST_HOME_STORE_CLASS:
                strUrl = REQ_URL_POST_HOME_STORE_CLASS;
                break;
            case REQ_TYPE_POST_LEAGUE_LIST:
                strUrl = REQ_URL_POST_LEAGUE_LIST;
                break;
            case REQ_TYPE_POST_TRAIN_CATEGORY:
                strUrl = REQ_URL_POST_TRAIN_CATEGORY;
                break;
            case REQ_TYPE_POST_RELEASE_COMMENT_SHOP:
                strUrl = REQ_URL_POST_RELEASE_COMMENT_SHOP;
                break;
            case REQ_TYPE_POST_TRAINING_PLAN_LIST_NEW:
                strUrl = REQ_URL_POST_TRAINING_PLAN_LIST_NEW;
                break;
            case REQ_TYPE_POST_CONFIRM_ORDER_INFO:
                strUrl = REQ_URL_POST_CONFIRM_ORDER_INFO;
                break;
            case REQ_TYPE_POST_ORDER_SUBMIT:
                strUrl = REQ_URL_POST_ORDER_SUBMIT;
                break;
            case REQ_TYPE_POST_ORDER_LIST:
                strUrl = REQ_URL_POST_ORDER_LIST;
                break;
            case REQ_TYPE_POST_CARD_LIST:
                strUrl = REQ_URL_POST_CARD_LIST;
                break;
            case REQ_TYPE_POST_REFUND:
                strUrl = REQ_URL_POST_REFUND;
                break;
            case REQ_TYPE_POST_REFUND_QUERY:
                strUrl = REQ_URL_POST_REFUND_QUERY;
                break;
            case REQ_TYPE_POST_ORDER_DETAIL:
                strUrl = REQ_URL_POST_ORDER_DETAIL;
                break;
            case REQ_TYPE_POST_APPOINTMENT_LIST:
                strUrl = REQ_URL_POST_APPOINTMENT_LIST;
                break;
            case REQ_TYPE_POST_CANCEL_APPOINTMENT:
                strUrl = REQ_URL_POST_CANCEL_APPOINTMENT;
                break;
            case REQ_TYPE_POST_ALL_PLAN_AND_DAY:
                strUrl = REQ_URL_POST_ALL_PLAN_AND_DAY;
                break;
            case REQ_TYPE_POST_DAY_PLAN_CLASS:
                strUrl = REQ_URL_POST_DAY_PLAN_CLASS;
                break;
            case REQ_TYPE_POST_UPDATE_TRAIN_PLAN:
                strUrl = REQ_URL_POST_UPDATE_TRAIN_PLAN;
                break;
        }
        // May be null for an unknown code, so callers of getUrl need to handle that result before
        // building a request.
        return strUrl;
    }

    /**
     * The extra argument is never used, so getUrl(10004, "x") and getUrl(10004, null) both return
     * the same string as getUrl(10004).
     */
    @Override
    public String getUrl(int yUrlType, String arg) {
        return getUrl(yUrlType);
    }

    /**
     * Neither the type code nor the context affects the result: every call returns the object from
     * AsyncHttpRequestImpl.getInstance(), the same one the no-argument overload returns.
     */
    @Override
    public YSHttpRequest createHttpRequest(int yUrlType, Context context) {
        return AsyncHttpRequestImpl.getInstance();
    }

    /**
     * Same result as the two-argument overload, so all requests from this factory go through one
     * transport object regardless of type.
     */
    @Override
    public YSHttpRequest createHttpRequest() {
        return AsyncHttpRequestImpl.getInstance();
    }


    /**
     * Returns a new model on every call, so two requests in flight never share one parser's parsed
     * fields. The local is typed BaseJSONEntity and returned as Parser, which means every model
     * listed must extend BaseJSONEntity. Because there is a default branch, this never returns
     * null. For example, getParser(10037) builds a CodeModel, and getParser(99999) builds a
     * BaseEntity.
     */
    @Override
    public Parser getParser(int yGeneratorType) {
        BaseJSONEntity parser;
        switch (yGeneratorType) {


            case REQ_TYPE_POST_THIRD_LOGIN:
                parser = new ThirdLoginModel();
                break;
            // Two labels stacked with no statement between them share one body. The other shared
            // models are written out in separate cases instead, which behaves the same way.
            case REQ_TYPE_POST_GET_YAN_CODE:
            case REQ_TYPE_POST_GET_YAN_CODE_CHECK:
                parser = new CodeModel();
                break;
            // This case and the login case at 10032 repeat the third-login model, so all three
            // codes parse identically.
            case REQ_TYPE_POST_BIND_MOBILEE:
                parser = new ThirdLoginModel();
                break;
            // Preview and plan (10059, a few lines below) both build DIYCalendarListModel, while
            // the day detail between them builds DayPlanClassModel.
            case REQ_TYPE_POST_DIY_TRAIN_DAY_PREVIEW:
                parser = new DIYCalendarListModel();
                break;
            case REQ_TYPE_POST_DIY_TRAIN_DAY_DETAIL:
                parser = new DayPlanClassModel();
                break;
            case REQ_TYPE_POST_DIY_TRAIN_PLAN:
                parser = new DIYCalendarListModel();
                break;
            case REQ_TYPE_POST_GET_FAST_TRAIN_CONTENT:
                parser = new FastTrainModel();
                break;
            case REQ_TYPE_POST_GET_BMI_LIST:
                parser = new WeightDataListModel();
                break;
            case REQ_TYPE_POST_GET_LAST_WEEK_TRAIN:
                parser = new TrainStatisticLastWeekModel();
                break;
            case REQ_TYPE_POST_GET_TRAIN_GRADE:
                parser = new TrainGradeCompleteModel();
                break;
            case REQ_TYPE_POST_START_APP_FIRST:
                parser = new StartAppModel();
                break;
            case REQ_TYPE_POST_USER_INFO:
                parser = new UserInfoModel();
                break;
            case REQ_TYPE_POST_OTHER_USER_INFO:
                parser = new UserInfoModel();
                break;
            case REQ_TYPE_POST_EXERCISE_LIST:
                parser = new HDAlbumListModel();
                break;
            case REQ_TYPE_POST_EXERCISE_LIKE:
                // Cases that only build BaseEntity return the same type the default branch would.
                // Deleting one of these cases changes nothing at runtime, but listing it records
                // that the code is known.
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_COMMENT_LIST:
                parser = new CommentListHDModel();
                break;
            case REQ_TYPE_POST_SEND_COMMENT:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_VIDEO_LIKE_LIST:
                parser = new LikeListModel();
                break;
            case REQ_TYPE_POST_EXERCISE_ACHIEVE_LIST:
                parser = new MyDynamicListModel();
                break;
            case REQ_TYPE_POST_GET_PLAY_HISTORY:
                parser = new PlayHistoryListNewModel();
                break;
            case REQ_TYPE_POST_SAVE_PALY_INFO:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_CLEAR_PLAY_HISTORY:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_UPDATE_USER_INFO:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_UPDATE_USER_HEAD:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_CHANGE_MOBILE_VER:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_CHANGE_MOBILE_SEC:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_MY_ACHIEVE:
                parser = new ExerciseAchieveListModel();
                break;
            case REQ_TYPE_POST_NOTIFICATION_LIST:
                parser = new NotificationListModel();
                break;
            case REQ_TYPE_POST_REMIND_LIST:
                parser = new RemindListModel();
                break;
            case REQ_TYPE_POST_MY_TRAINING_PLAN:
                parser = new MyTrainingPlanListModel();
                break;
            case REQ_TYPE_POST_ADD_TRAINING_PLAN:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_TRAINING_PLAN_DOWNLOAD:
                parser = new TrainListModel();
                break;
            case REQ_TYPE_POST_TRAINING_PLAN_LIST:
                parser = new TrainingPlanListModel();
                break;
            case REQ_TYPE_POST_TADD_ACHIEVE:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_DELETE_MY_PLAN:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_PLAN_ALL_CLASS:
                parser = new PlanClassListModel();
                break;
            case REQ_TYPE_POST_TRAIN_DYNAMIC:
                parser = new ExerciseAchieveListModel();
                break;
            case REQ_TYPE_POST_TRAIN_DYNAMIC_LIKE:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_DAY_CLASS_LIST:
                parser = new DayPlanClassModel();
                break;
            case REQ_TYPE_POST_LOGIN:
                parser = new ThirdLoginModel();
                break;
            case REQ_TYPE_POST_SEND_TICKLING:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_QUERY_LOGIN_TYPE:
                parser = new LoginTypeModel();
                break;
            case REQ_TYPE_POST_BIND_MOBILE_THIRD:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_UNBIND_MOBILE_THIRD:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_GET_COMMENT_MESSAGE:
                parser = new CommentMessageListModel();
                break;
            case REQ_TYPE_POST_GET_PRAISE_MESSAGE:
                parser = new PraiseListModel();
                break;
            case REQ_TYPE_POST_GET_REPLY_LIST_HD:
                parser = new ReplyListHDModel();
                break;
            case REQ_TYPE_POST_SEND_REPLY_HD:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_PRAISE_HD_COMMENT:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_SEND_COMMENT_TRAIN:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_GET_REPLY_LIST_TRAIN:
                parser = new ReplyListTrainModel();
                break;
            case REQ_TYPE_POST_SEND_REPLAY_TRAIN:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_GET_MESSAGE_COUNT:
                parser = new MessageCount();
                break;
            case REQ_TYPE_POST_READ_MESSAGE:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_GET_MY_DYNAMIC:
                parser = new MyDynamicListModel();
                break;
            case REQ_TYPE_POST_DELETE_MY_DYNAMIC:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_GET_CHARTS_LIST:
                parser = new ChartsListModel();
                break;
            // This code's reply is read only as BaseEntity, so any counts it carries are not
            // parsed into a dedicated model here.
            case REQ_TYPE_POST_GET_COMPLETE_NUM:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_GET_VOICE_CODE:
                parser = new CodeModel();
                break;
            case REQ_TYPE_POST_UPDATA_MEMBER_TAG:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_GET_TRAIN_RECORD_LIST:
                parser = new TrainRecordModel();
                break;
            case REQ_TYPE_POST_GET_DAY_MEAL_LIST:
                parser = new DayFoodModel();
                break;
            case REQ_TYPE_POST_ADD_DAY_FOOD:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_SAVE_MEMBER_TARGET:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_DELETE_MEMBER_DATA:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_UPDATE_FOOD:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_SEARCH_HISTORY:
                parser = new FoodListModel();
                break;
            case REQ_TYPE_POST_SEARCH_FOOD:
                parser = new FoodListModel();
                break;
            case REQ_TYPE_POST_IMAGE_ACHIEVE_LIST:
                parser = new ImageAchieveListModel();
                break;
            case REQ_TYPE_POST_GET_WEIGHT_DATA:
                parser = new WeightListDataModel();
                break;
            case REQ_TYPE_POST_UPDATE_ACHIEVE_CONTENT:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_RUN_STATISTICS:
                parser = new StepStatisticsListModel();
                break;
            case REQ_TYPE_POST_OTHER_USER_INFO_NEW:
                parser = new UserInfoModel();
                break;
            case REQ_TYPE_POST_SELECT_MEMBER_TARGETS:
                parser = new TargetsListModel();
                break;
            case REQ_TYPE_POST_GET_TOPIC_LIST:
                parser = new TopicListModel();
                break;
            case REQ_TYPE_POST_GET_HIIT_PAGE_LIST:
                parser = new HiitListModel();
                break;
            case REQ_TYPE_POST_GET_CLOCKIN_PAGE_LIST:
                parser = new ClockRecordListModel();
                break;
            case REQ_TYPE_POST_FIND_LIST:
                parser = new FindModel();
                break;
            case REQ_TYPE_POST_GET_CLOCK_REPORT:
                parser = new ClockTotalModel();
                break;
            case REQ_TYPE_POST_FAT_LOSS_DETAIL:
                parser = new FatLossDetailModel();
                break;
            case REQ_TYPE_POST_PUNCH_CARD:
                parser = new PunchCardModel();
                break;
            case REQ_TYPE_POST_HIIT_ROLE_LIST:
                parser = new HiitRoleListModel();
                break;
            case REQ_TYPE_POST_CREATE_THEME_TITLE:
                parser = new BaseEntity();
                break;
            // The member chooser reuses the role-list model, so the two replies must keep a
            // compatible shape for parsing to succeed.
            case REQ_TYPE_POST_CHOSE_HIIT_MEMBER:
                parser = new HiitRoleListModel();
                break;
            case REQ_TYPE_POST_TOPIC_DETAIL_LIST:
                parser = new TopicDetailListModel();
                break;
            case REQ_TYPE_POST_QUIT_TEAM:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_ADD_TEAM:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_REPORT_FAT_LOSS:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_FIND_ITEM_DETAIL:
                parser = new FindItemDetailModel();
                break;
            case REQ_TYPE_POST_DELETE_COMMENT:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_PRAISE_COMMENT:
                parser = new BaseEntity();
                break;
            // The praise list reuses LikeListModel from 10009, while the praise message list at
            // 10039 uses PraiseListModel.
            case REQ_TYPE_POST_PRAISE_LIST:
                parser = new LikeListModel();
                break;
            case REQ_TYPE_POST_ADD_ACHIEVE_HD:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_HOME_STORE:
                parser = new StoreModel();
                break;
            case REQ_TYPE_POST_CAMP_COURSE_LIST:
                parser = new CourseListModel();
                break;
            case REQ_TYPE_POST_HOME_STORE_CLASS:
                parser = new ShopListClassModel();
                break;
            case REQ_TYPE_POST_LEAGUE_LIST:
                parser = new LeagueClassListModel();
                break;
            case REQ_TYPE_POST_TRAIN_CATEGORY:
                parser = new TrainCategoryModel();
                break;
            case REQ_TYPE_POST_RELEASE_COMMENT_SHOP:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_TRAINING_PLAN_LIST_NEW:
                parser = new TrainingPlanListModel();
                break;
            case REQ_TYPE_POST_CONFIRM_ORDER_INFO:
                parser = new OrderInfoModel();
                break;
            // Order submission builds PingChargeModel, unlike the other order steps, which each
            // have an order-named model.
            case REQ_TYPE_POST_ORDER_SUBMIT:
                parser = new PingChargeModel();
                break;
            case REQ_TYPE_POST_ORDER_LIST:
                parser = new MyOrderListModel();
                break;
            case REQ_TYPE_POST_CARD_LIST:
                parser = new CardListModel();
                break;
            case REQ_TYPE_POST_REFUND:
                parser = new RefundModel();
                break;
            case REQ_TYPE_POST_REFUND_QUERY:
                parser = new RefundQueryModel();
                break;
            case REQ_TYPE_POST_ORDER_DETAIL:
                parser = new OrderDetailModel();
                break;
            case REQ_TYPE_POST_APPOINTMENT_LIST:
                parser = new AppointmentListModel();
                break;
            case REQ_TYPE_POST_CANCEL_APPOINTMENT:
                parser = new BaseEntity();
                break;
            case REQ_TYPE_POST_ALL_PLAN_AND_DAY:
                parser = new PlanClassListNewModel();
                break;
            case REQ_TYPE_POST_DAY_PLAN_CLASS:
                parser = new PlanClassModel();
                break;
            case REQ_TYPE_POST_UPDATE_TRAIN_PLAN:
                parser = new BaseEntity();
                break;
            // Every code not listed, including codes outside 10001 to 10113, ends up with a plain
            // BaseEntity parser.
            default:
                parser = new BaseEntity();
        }
        return parser;
    }

    /**
     * The parser type is ignored and the JSON tool is returned for every code, which matches every
     * model from getParser being a BaseJSONEntity.
     */
    @Override
    public ParserTool createParserTool(int yParserType) {
        return JsonParserTool.getJsonPaserTool();
    }

}
