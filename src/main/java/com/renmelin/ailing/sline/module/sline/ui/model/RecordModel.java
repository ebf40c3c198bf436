/*
 * Holds one fitness record. paser copies eleven string fields from a flat JSON object, while
 * recordDate comes from the parent list through setRecordDate. The date helpers pair a year-less
 * "MM月dd日" recordDate with the current year: formatData parses the full form, changeDateFormat
 * reformats it, and isToday, isThisMonth and isThisWeek compare it with the current date.
 * getIconByState maps the state code to a mood icon.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import android.annotation.SuppressLint;
import android.util.Log;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 *	健身记录
 */
public class RecordModel extends BaseJSONEntity<RecordModel> {
	private static final long serialVersionUID = 1L;
	private String achieveId;		//成就ID
	private String actionNum;		//成就动作数
	private String addTime;			//打卡时间
	/**
	 * Read from its own "add_time" key, separately from "addTime". Both values are kept as sent.
	 */
	private String add_time;
	private String num;				//成就组数
	private String okState;			//成就是否完成
	private String planListName;	//动作名称
	private String state;			//成就状态
	private String time;			//成就时间
	private String type;			//成就类型
	private String useEnergy;		//消耗能量
	/**
	 * Not part of the JSON; it is set by the owning RecordListModel. Until then it is null, which
	 * makes isToday, isThisMonth and isThisWeek all return false.
	 */
	private String recordDate;
	
    @SuppressLint("SimpleDateFormat")
	public Date formatData(String data) {
    	SimpleDateFormat sdf = null;
    	sdf = new SimpleDateFormat("yyyy年MM月dd日");
    	Date date = null;
		try {
			date = sdf.parse(data);
		} catch (ParseException e) {
			Log.e("TAG", "日期格式错误" + e.getMessage());
			date = new Date();
		}
    	return date;
    }
    
    //传入日期转换格式  M月d日
    public String changeDateFormat(String data) {
        SimpleDateFormat sdf = null;
    	sdf = new SimpleDateFormat("M月d日");
    	
    	String dateStr = null;
    	if (YSStrUtil.isEmpty(data)) {
    		dateStr = null;
    	} else {
    		Calendar nowTime = Calendar.getInstance();
    		int year = nowTime.get(Calendar.YEAR);
    		String nowTimeStr = year + "年" + data;
    		dateStr = sdf.format(formatData(nowTimeStr));
    	}
		return dateStr;
    }

    

    //判断是否是今天的
    public boolean isToday() {
    	SimpleDateFormat sim = new SimpleDateFormat("MM月dd日");
    	Date date = new Date();
    	String todayDate = sim.format(date);
    	
    	// Exact match with today in zero-padded "MM月dd日" form, so recordDate needs the same
    	// padding to ever be true.
    	return todayDate.equals(recordDate);
    }
    
    //判断是否是本周的
    public boolean isThisWeek() {
    	boolean result = false;
    	// Same-month test first, because WEEK_OF_MONTH numbers repeat in every month.
    	if (isThisMonth()) {
    		Calendar specialCal = Calendar.getInstance();
    		// specialCal keeps the current time, so specialWeek is this week's number within the
    		// month. nowCal is then moved to the record's date for the comparison.
    		int specialWeek = specialCal.get(Calendar.WEEK_OF_MONTH);
    		
    		Calendar nowCal = Calendar.getInstance();
    		int year = nowCal.get(Calendar.YEAR);
    		String nowTime = year + "年" + this.recordDate;
    		Date date = formatData(nowTime);
    		nowCal.setTime(date);
    		int nowWeek = nowCal.get(Calendar.WEEK_OF_MONTH);
    		
    		if (specialWeek == nowWeek) {
    			result = true;
    		}
    	}
    	
    	return result;
    }

    //判断是否是本月的
    public boolean isThisMonth() {
    	boolean result = false;
    	if (this.recordDate != null && this.recordDate.length() >= 2) {
	    	SimpleDateFormat sim = new SimpleDateFormat("MM月dd日");
	    	Date date = new Date();
	    	String todayDate = sim.format(date);
	    	
	    	// Takes the leading two characters as the month, so a record month written without
	    	// padding, such as "3月…", yields "3月" and never matches.
	    	String month1 = this.recordDate.substring(0, 2);
	    	String month2 = todayDate.substring(0, 2);
	    	if (month1.equals(month2)) {
	    		result = true;
	    	}
    	}
    	
    	return result;
    }
    
    /**
     * State "1" gives the green icon and "2" gives blue. Anything else, including "" from a
     * missing key or null, gives red.
     */
    public int getIconByState() {
		if ("1".equals(state)) {
			return R.mipmap.icon_mood_green_small;
		} else if ("2".equals(state)) {
			return R.mipmap.icon_mood_blue_small;
		} else {
			return R.mipmap.icon_mood_red_small;
		}
	}
    
    
    @Override
    public RecordModel clone() {
		// If super.clone throws, this new, empty instance is returned after the stack trace is
		// printed. Otherwise super.clone's result replaces it.
		RecordModel clone = new RecordModel();
		try {
			clone = (RecordModel) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clone;
	}
    
	@Override
	public RecordModel paser(JSONObject o) throws Exception {
		// Fields are read straight from o with no "result" wrapper. Missing keys become "", and
		// recordDate is left unchanged.
		if (o != null) {
			achieveId = o.optString("achieveId");
			actionNum = o.optString("actionNum");
			addTime = o.optString("addTime");
			add_time = o.optString("add_time");
			num = o.optString("num");
			okState = o.optString("okState");
			planListName = o.optString("planListName");
			state = o.optString("state");
			time = o.optString("time");
			type = o.optString("type");
			useEnergy = o.optString("useEnergy");
		}
		
		return this;
	}

	public String getAchieveId() {
		return achieveId;
	}

	public void setAchieveId(String achieveId) {
		this.achieveId = achieveId;
	}

	public String getActionNum() {
		return actionNum;
	}

	public void setActionNum(String actionNum) {
		this.actionNum = actionNum;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOkState() {
		return okState;
	}

	public void setOkState(String okState) {
		this.okState = okState;
	}

	public String getPlanListName() {
		return planListName;
	}

	public void setPlanListName(String planListName) {
		this.planListName = planListName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUseEnergy() {
		return useEnergy;
	}

	public void setUseEnergy(String useEnergy) {
		this.useEnergy = useEnergy;
	}
	
	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	@Override
	public String toString() {
		return "RecordModel [achieveId=" + achieveId + ", actionNum=" + actionNum + ", addTime=" + addTime + ", add_time=" + add_time + ", num="
				+ num + ", okState=" + okState + ", planListName=" + planListName + ", state=" + state + ", time=" + time + ", type=" + type
				+ ", useEnergy=" + useEnergy + "]";
	}
	
	
}
