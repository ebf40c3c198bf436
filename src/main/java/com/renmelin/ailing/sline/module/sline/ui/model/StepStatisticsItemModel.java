/*
 * Holds one day's step value as strings, filled either by the two-argument constructor or by paser
 * from the valueDate and value keys, and derives a per-day average from that value.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import org.json.JSONObject;

public class StepStatisticsItemModel extends BaseJSONEntity<StepStatisticsItemModel> {

	private static final long serialVersionUID = 1L;

/* {
        "valueDate": "20150629",
        "value": "9418"
    }*/
	public String valueDate;//日期
	public String value;//数值

	public StepStatisticsItemModel() {
		super();
	}
	
	public StepStatisticsItemModel(String valueDate, String value) {
		super();
		this.valueDate = valueDate;
		this.value = value;
	}

	@Override
	public StepStatisticsItemModel paser(JSONObject jsonObj) throws Exception {
		if (jsonObj == null)
			return this;
		this.valueDate = jsonObj.optString("valueDate");
		this.value = jsonObj.optString("value");
		return this;
	}


	public String getValueDate() {
		return valueDate;
	}

	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "StepStatisticsItemModel [valueDate=" + valueDate + ", value="
				+ value + "]";
	}

	/*
	 * 根据提供的天数，获取平均步数，结果返回字符串
	 */
	public String getAvgByNum(int day){
		// vl stays 0 when value is empty, null or not an integer, because parseInt throws and the
		// exception is caught and logged. Integer division then drops the remainder, e.g. value
		// "9418" with day 7 gives "1345".
		int vl = 0;
		if(YSStrUtil.isEmpty(value)) {
			vl = 0;
		}
		try {
			vl = Integer.parseInt(value);
		} catch (Exception e) {
			YSLog.d("TAG", "步数转换异常");
		}
		// A day of zero or less returns the whole value instead of dividing.
		return "" + (day > 0 ? vl / day : vl);
		
	}

}
