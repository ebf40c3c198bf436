/*
 * Wraps LitePal DataSupport calls in one shared object that reads and writes the app's local
 * tables: albums and album download progress, training plans and their actions, app info, video
 * download records, per-day plan summaries, user info, difficulty and tag lists, and step records.
 * Lookups by key return the first matching row. On a miss most of them return an empty list or a
 * fresh model, though a few return null. Single-row saves are upserts: a query for existing rows
 * picks save() for a new row or updateAll() with the same key condition otherwise. List refreshes
 * replace the whole table.
 */
package com.renmelin.ailing.sline.dal.db;

import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.ailing.sline.module.sline.ui.model.APPModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DayPlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DownloadVideoModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumDownloadModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HardLevelModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanTagModel;
import com.renmelin.ailing.sline.module.sline.ui.model.StepTodayModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.ui.viewmodel.DayPlanClassViewModel;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 本地存储逻辑处理
 */
public class SLineDBHelp {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SLineDBHelp instance;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static SLineDBHelp getInstance() {
        if (instance == null) {
            synchronized (SLineDBHelp.class) {
                if (instance == null) {
                    instance = new SLineDBHelp();
                }
            }

        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private SLineDBHelp() {
    }

    /*****************************************************专辑*****************************************************************/
    public List<HDAlbumModel> getAlbumList() {
        return DataSupport.findAll(HDAlbumModel.class);
    }

    public HDAlbumModel getAlbumByID(String albumId) {
        List<HDAlbumModel> reList = DataSupport.where(" albumId = ?", albumId).find(HDAlbumModel.class);

        if (reList != null && reList.size() > 0) {
            // When several rows share the albumId, only the first is returned.
            return reList.get(0);
        } else {
            // A miss yields an unsaved, empty HDAlbumModel instead of null.
            return new HDAlbumModel();
        }
    }

    /**
     * 刷新专辑列表
     *
     * @param albumList
     */
    public void reFreshAlbumList(List<HDAlbumModel> albumList) {
        // Both branches end in saveAll, and deleteAll runs only when rows exist, so afterwards the
        // table holds only albumList's entries. getAlbumList is queried twice here, each a full
        // table read.
        if (getAlbumList() == null || getAlbumList().size() == 0) {
            DataSupport.saveAll(albumList);
        } else {
            DataSupport.deleteAll(HDAlbumModel.class);
            DataSupport.saveAll(albumList);
        }
    }

    public void saveHDAlbumDownloadModel(HDAlbumDownloadModel model) {
        // Only rows whose albumId matches are updated, so nothing is written when no row exists
        // yet; getHDAlbumDownloadModel creates that row on a miss.
        model.updateAll(" albumId  = ?", model.getAlbumId());
    }

    public HDAlbumDownloadModel getHDAlbumDownloadModel(String albumID) {
        List<HDAlbumDownloadModel> reList = DataSupport.where(" albumId =  ? ", albumID).find(HDAlbumDownloadModel.class);
        if (reList.size() > 0) {
            return reList.get(0);
        } else {
            // On a miss a row keyed by albumID is created and saved at once, so later
            // saveHDAlbumDownloadModel calls have a row to update.
            HDAlbumDownloadModel model = new HDAlbumDownloadModel();
            model.setAlbumId(albumID);
            model.save();
            return model;
        }
    }


    /*****************************************************训练计划*****************************************************************/
    public List<TrainingPlanModel> getMyTrainPlanList() {
        return DataSupport.findAll(TrainingPlanModel.class);
    }

    /**
     * 刷新我的训练计表
     *
     * @param planList
     */
    public void saveMyTrainPlan(List<TrainingPlanModel> planList) {
        // Same replace-the-table rule as reFreshAlbumList: old TrainingPlanModel rows are deleted
        // only when present, then planList is saved.
        if (getMyTrainPlanList() == null || getMyTrainPlanList().size() == 0) {
            DataSupport.saveAll(planList);
        } else {
            DataSupport.deleteAll(TrainingPlanModel.class);
            DataSupport.saveAll(planList);
        }
    }
    /*****************************************************训练动作*****************************************************************/
    public void updateTrain(TrainModel model) {
        // Rows are matched on both trainID and normal. The same trainID stored under normal "1"
        // and "2" (see getTrainNor and getTrainCustom) is therefore updated separately.
        model.updateAll(" trainID =  ? and normal = ?", model.getTrainID(), model.getNormal());
    }

    /**
     * 保存训练动作列表
     *
     * @param planID
     * @param planDayId
     * @param trainList
     */
    public void saveTrain(String planID, String planDayId, List<TrainModel> trainList) {
        // A null list returns at once and leaves stored rows alone. An empty list still goes on:
        // when the pair has rows, updataTrain deletes them and nothing is re-added.
        if (trainList == null) {
            return;
        }
        // When the plan/day pair already has rows, updataTrain deletes them and saves trainList
        // one model at a time. saveAll then runs on the same list in either case.
        List<TrainModel> reList = getTrain(planID, planDayId);
        if (reList != null && reList.size() > 0) {
            updataTrain(planID, planDayId, trainList);
        }
        DataSupport.saveAll(trainList);
    }

    /**
     * 更新数据
     *
     * @param planID
     * @param planDayId
     * @param trainList
     */
    public void updataTrain(String planID, String planDayId, List<TrainModel> trainList) {
        if (trainList == null) {
            return;
        }
        // Removes every TrainModel row for this plan/day pair before re-saving the list; deleteNum
        // is only logged.
        int deleteNum = DataSupport.deleteAll(TrainModel.class, " planListId =  ? and planDaysId = ?", planID, planDayId);
        YSLog.d("TAG", "deleteNum = " + deleteNum);
        for (int i = 0; i < trainList.size(); i++) {
            TrainModel model = trainList.get(i);
            // 清除已保存状态，使其作为新记录重新保存
            model.clearSavedState();
            model.save();
        }
    }

    public List<TrainModel> getTrainActionListCurrent(TrainingPlanModel currentPlan) {
        // A null plan yields null, whereas the String overload never returns null.
        if (currentPlan == null) {
            return null;
        }
        return getTrainActionListCurrent(currentPlan.getPlanListId(), currentPlan.getPlanDayId());
    }

    public List<TrainModel> getTrainActionListCurrent(String planId, String planDaysId) {
        // Current actions are those with showUse "1" and canChange "NO", all compared as strings.
        // An empty result becomes a new empty list.
        List<TrainModel> reList = DataSupport.where(" planListId =  ? and planDaysId = ? and showUse = ? and canChange = ?", planId, planDaysId, "1", "NO").find(TrainModel.class);
        if (reList != null && reList.size() > 0) {
            return reList;
        } else {
            return new ArrayList<>();
        }
    }

    public List<TrainModel> getTrainActionListAll(TrainingPlanModel currentPlan) {
        if (currentPlan == null) {
            return null;
        }
        return getTrainActionListAll(currentPlan.getPlanListId(), currentPlan.getPlanDayId());
    }

    /**
     * Returns every action of the pair, whatever its showUse, canChange or normal value. It runs
     * the same query as getTrain(String, String).
     */
    public List<TrainModel> getTrainActionListAll(String planId, String planDaysId) {
        List<TrainModel> reList = DataSupport.where(" planListId =  ? and planDaysId = ?", planId, planDaysId).find(TrainModel.class);
        if (reList != null && reList.size() > 0) {
            return reList;
        } else {
            return new ArrayList<>();
        }
    }

    public List<TrainModel> getTrain(TrainingPlanModel currentPlan) {
        if (currentPlan == null) {
            return null;
        }
        // This overload delegates to getTrainNor, so it returns only rows with normal "1".
        // getTrain(String, String) returns every row of the pair.
        return getTrainNor(currentPlan.getPlanListId(), currentPlan.getPlanDayId());
    }

    public List<TrainModel> getTrain(String planId, String planDaysId) {
        List<TrainModel> reList = DataSupport.where(" planListId =  ? and planDaysId = ?", planId, planDaysId).find(TrainModel.class);

        if (reList != null && reList.size() > 0) {
            return reList;
        } else {
            return new ArrayList<>();
        }
    }

    public List<TrainModel> getTrainNor(String planId, String planDaysId) {
        // Rows with normal "1" only; getTrainCustom reads the normal "2" rows of the same pair.
        List<TrainModel> reList = DataSupport.where(" planListId =  ? and planDaysId = ? and normal = ?", planId, planDaysId, "1").find(TrainModel.class);

        if (reList != null && reList.size() > 0) {
            return reList;
        } else {
            return new ArrayList<>();
        }
    }

    public List<TrainModel> getTrainCustom(String planId, String planDaysId) {
        List<TrainModel> reList = DataSupport.where(" planListId =  ? and planDaysId = ? and normal = ?", planId, planDaysId, "2").find(TrainModel.class);

        if (reList != null && reList.size() > 0) {
            return reList;
        } else {
            return new ArrayList<>();
        }
    }

    /*****************************************************app*****************************************************************/

    public APPModel getAPPModel() {
        // Only the first APPModel row is used. An empty table yields an unsaved default model.
        List<APPModel> reList = DataSupport.findAll(APPModel.class);
        if (reList != null && reList.size() > 0) {
            return reList.get(0);
        } else {
            return new APPModel();
        }
    }

    public void saveAPPModel(APPModel model) {
        List<APPModel> reList = DataSupport.findAll(APPModel.class);
        if (reList != null && reList.size() > 0) {
            // updateAll() with no condition writes model's values to every APPModel row, not to a
            // single one.
            model.updateAll();
        } else {
            model.save();
        }
    }


    /*****************************************************视频缓存*****************************************************************/


    public void saveDownloadVideoModel(DownloadVideoModel model) {

        // Upsert keyed on videoID: every row with that id is updated when one exists, otherwise
        // model is inserted as a new row.
        List<DownloadVideoModel> reList = DataSupport.where(" videoID = ? ", model.getVideoID()).find(DownloadVideoModel.class);
        if (reList != null && reList.size() > 0) {
            model.updateAll(" videoID = ? ", model.getVideoID());
        } else {
            model.save();
        }
    }


    public DownloadVideoModel getDownloadVideoModel(String videoID) {
        List<DownloadVideoModel> reList = DataSupport.where(" videoID = ? ", videoID).find(DownloadVideoModel.class);
        if (reList != null && reList.size() > 0) {
            return reList.get(0);
        } else {
            // A miss returns a new, unsaved model built with videoID.
            return new DownloadVideoModel(videoID);
        }
    }

    public List<DownloadVideoModel> getDownloadVideoModelList() {
        return DataSupport.findAll(DownloadVideoModel.class);
    }

    public DownloadVideoModel getNeedDownloadVideoModel() {
        // Scans in findAll order and returns the first record whose state is 2, or null when none
        // has it.
        List<DownloadVideoModel> archive = DataSupport.findAll(DownloadVideoModel.class);
        DownloadVideoModel model = null;
        for (Iterator<DownloadVideoModel> iterator = archive.iterator(); iterator.hasNext(); ) {
            DownloadVideoModel temp = iterator.next();
            if (temp.getState() == 2) {
                model = temp;
                break;
            }
        }
        return model;
    }

    /**
     * 将状态为 1 的视频全部改成状态 2
     */
    public void changeStatePauseDownloadVideoModel() {
        // Each state-1 record is set to 2 and written back by videoID, so
        // getNeedDownloadVideoModel can pick it up afterwards.
        List<DownloadVideoModel> reList = DataSupport.findAll(DownloadVideoModel.class);
        if (reList != null && reList.size() > 0) {
            for (DownloadVideoModel model : reList) {
                if (model.getState() == 1) {
                    model.setState(2);
                    model.updateAll(" videoID = ? ", model.getVideoID());
                }
            }
        }
    }


    /*****************************************************训练发布后，当前计划的类型，动作的组数 等信息*****************************************************************/

    public void saveOrUpdateDayPlanClassModel(DayPlanClassModel model) {
        // getDayPlanClassModel returns null only when the pair is absent, and that null is what
        // selects insert over update.
        if (getDayPlanClassModel(model.getPlanListId(), model.getPlanDayId()) == null) {
            model.save();
        } else {
            // The column here is planDayId, while TrainModel queries use planDaysId.
            model.updateAll(" planListId =  ? and planDayId = ?", model.getPlanListId(), model.getPlanDayId());
        }
    }

    public DayPlanClassModel getDayPlanClassModel(String planListID, String planDayID) {
        List<DayPlanClassModel> list = DataSupport.where(" planListId =  ? and planDayId = ?", planListID, planDayID).find(DayPlanClassModel.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Stored as a DayPlanClassModel row. The action lists are not part of it: they are kept as
     * TrainModel rows (saveTrain) and read with getTrainActionListCurrent / getTrainActionListAll.
     */
    public void saveOrUpdateDayPlanClassViewModel(DayPlanClassViewModel viewModel) {
        // A fresh model is filled field by field from the view model. A field added to both types
        // must be copied here and in getDayPlanClassViewModel, or it is lost on the round trip.
        DayPlanClassModel model = new DayPlanClassModel();
        model.setPlanDayId(viewModel.getPlanDayId());
        model.setPlanListId(viewModel.getPlanListId());
        model.setPlanListName(viewModel.getPlanListName());
        model.setDayNum(viewModel.getDayNum());
        model.setDayName(viewModel.getDayName());
        model.setQixieName(viewModel.getQixieName());
        model.setDayActionNum(viewModel.getDayActionNum());
        model.setDayLongMinute(viewModel.getDayLongMinute());
        model.setDayUseEnergy(viewModel.getDayUseEnergy());
        model.setDefaultShowStr(viewModel.getDefaultShowStr());
        model.setDayMemberNum(viewModel.getDayMemberNum());
        model.setLogo(viewModel.getLogo());
        saveOrUpdateDayPlanClassModel(model);
    }

    /**
     * Returns null when the plan/day pair was never stored. The returned lists are empty.
     */
    public DayPlanClassViewModel getDayPlanClassViewModel(String planListID, String planDayID) {
        DayPlanClassModel model = getDayPlanClassModel(planListID, planDayID);
        if (model == null) {
            return null;
        }
        // The constructor arguments are positional and must follow DayPlanClassViewModel's
        // constructor order. Logo is not among them, so it is set separately.
        DayPlanClassViewModel viewModel = new DayPlanClassViewModel(model.getDayNum(), model.getPlanDayId(),
                model.getPlanListId(), model.getPlanListName(), model.getDayName(), model.getQixieName(),
                model.getDayActionNum(), model.getDayLongMinute(), model.getDayUseEnergy(),
                model.getDefaultShowStr(), model.getDayMemberNum());
        viewModel.setLogo(model.getLogo());
        return viewModel;
    }

    /*****************************************************用户信息*****************************************************************/

    /**
     * Never returns null. A missing user yields a new, unsaved UserInfoModel carrying memberKey.
     */
    public UserInfoModel getUserInfoModel(String memberKey) {
        List<UserInfoModel> list = DataSupport.where(" memberKey = ?", memberKey).find(UserInfoModel.class);
        if (list != null && list.size() > 0) {
            // When several rows share the memberKey, the first one wins.
            return list.get(0);
        } else {
            UserInfoModel model = new UserInfoModel();
            model.setMemberKey(memberKey);
            return model;
        }
    }

    /**
     * Insert when no row exists for memberKey, otherwise update that member's rows.
     */
    public void saveUserInfoModel(String memberKey, UserInfoModel model) {
        // memberKey is written into model before the save. The stored row therefore always carries
        // the key later lookups use, even if the caller had set another.
        model.setMemberKey(memberKey);
        List<UserInfoModel> list = DataSupport.where(" memberKey = ?", memberKey).find(UserInfoModel.class);
        if (list == null || list.size() == 0) {
            model.save();
        } else {
            model.updateAll(" memberKey = ?", memberKey);
        }
    }


    /*****************************************************计划难度列表*****************************************************************/

    /**
     * 获取计划难度
     */
    public List<HardLevelModel> getHardLevelModelList() {
        return DataSupport.findAll(HardLevelModel.class);
    }

    /**
     * 刷新计划难度列表
     *
     * @param planList
     */
    public void saveHardLevelModelList(List<HardLevelModel> planList) {
        // Replaces the table: old rows are deleted only when present, then planList is saved.
        if (getHardLevelModelList() == null || getHardLevelModelList().size() == 0) {
            DataSupport.saveAll(planList);
        } else {
            DataSupport.deleteAll(HardLevelModel.class);
            DataSupport.saveAll(planList);
        }
    }

    /*****************************************************计划类型列表*****************************************************************/

    /**
     * 获取计划类型
     */
    public List<PlanTagModel> getPlanTagModelList() {
        return DataSupport.findAll(PlanTagModel.class);
    }

    /**
     * 刷新计划类型列表
     *
     * @param planList
     */
    public void savePlanTagModelList(List<PlanTagModel> planList) {
        // Same replace-the-table rule as saveHardLevelModelList, applied to PlanTagModel.
        if (getPlanTagModelList() == null || getPlanTagModelList().size() == 0) {
            DataSupport.saveAll(planList);
        } else {
            DataSupport.deleteAll(PlanTagModel.class);
            DataSupport.saveAll(planList);
        }
    }

    /*****************************************************计步*****************************************************************/
    /**
     * 获取今天的计步记录
     */
    public List<StepTodayModel> getStepTodayData() {
        // TimesUtil.getDayStartEndTime gives the bounds of the day containing now. Element 0 is
        // used as the start and element 1 as the end.
        long[] todayStartEndTime = TimesUtil.getDayStartEndTime(System.currentTimeMillis());
        return getStepDataByTime(todayStartEndTime[0], todayStartEndTime[1]);
    }

    /**
     * 获取指定时间区间内的数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public List<StepTodayModel> getStepDataByTime(long startTime, long endTime) {
        // The bounds are passed as strings. The start is exclusive and the end inclusive: with
        // start 1000 and end 2000, a record at 2000 is returned but one at 1000 is not.
        List<StepTodayModel> reList = DataSupport.where(" time >  ? and time <= ?", startTime + "", endTime + "").find(StepTodayModel.class);
        if (reList != null) {
            return reList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 删除所有数据缓存
     *
     * @return 删除的记录数
     */
    public static int deleteAllCache() {
        // Static, unlike the other members, so it runs without getInstance. It sums the deleted
        // row counts of seven tables. UserInfoModel, HardLevelModel, PlanTagModel and
        // StepTodayModel rows are kept.
        int re = 0;
        re += DataSupport.deleteAll(DownloadVideoModel.class);//视频缓存
        re += DataSupport.deleteAll(APPModel.class);//app 版本更新
        re += DataSupport.deleteAll(HDAlbumModel.class);//专辑
        re += DataSupport.deleteAll(HDAlbumDownloadModel.class);//专辑下载进度
        re += DataSupport.deleteAll(TrainingPlanModel.class);//训练计划
        re += DataSupport.deleteAll(DayPlanClassModel.class);//训练计划类型信息
        re += DataSupport.deleteAll(TrainModel.class);//训练计划动作
        return re;

    }
}
