/*
 * Shows a BMI result passed in as a string extra named "bmi". The value is rounded to two decimals
 * and placed in one of four bands, and the band decides which advice text appears. The value is
 * then written only into the label for that band, while the other three labels are cleared.
 * setBMIDetail must run before setTextForBmi because it sets mBmiIndex, which the second method
 * uses as a position in mTxtViewList.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.toothin.util.YSStrUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *   身体质量指数BMI
 *   单位：(kg/m平方)
 */
public class BMIActivity extends YesshouActivity
{
	@ViewInject(R.id.tv_bmi_formula)
	private TextView mTxtFormula;

	@ViewInject(R.id.tv_bmi_thin)
	private TextView mTxtThin;

	@ViewInject(R.id.tv_bmi_standard)
	private TextView mTxtStandard;

	@ViewInject(R.id.tv_bmi_fat)
	private TextView mTxtFat;

	@ViewInject(R.id.tv_bmi_obesity)
	private TextView mTxtObesity;

	@ViewInject(R.id.tv_bmi_detail   )
	private TextView mTxtBmiDetail;

	/**
	 * The list order thin, standard, fat, obesity must match band indexes 0 to 3, since
	 * setTextForBmi matches the list position against mBmiIndex.
	 */
	List<TextView> mTxtViewList = new ArrayList<>();

	//判断 BMI 指数在哪个范围内 取值为0,1,2,3
	// (0 <18.5, 1 18.5 ~ 25 ; 2 25~32; 3 >=32)
	private int mBmiIndex = -1;

	@Override
	public void initView(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_bmi);
		super.initView(savedInstanceState);


		// Clearing the list first keeps it at exactly four entries if initView runs again.
		mTxtViewList.clear();
		mTxtViewList.add(mTxtThin);
		mTxtViewList.add(mTxtStandard);
		mTxtViewList.add(mTxtFat);
		mTxtViewList.add(mTxtObesity);
	}

	@Override
	public void initListener()
	{
		super.initListener();
	}

	@Override
	protected void initData()
	{
		String bmi = getIntent().getStringExtra("bmi");
		setBMI(bmi);

		mTxtFormula.setText(Html.fromHtml("BMI=体重(kg)/身高(m<sup>2</sup>)"));
	}

	public void setBMI(String bmi){

		// A null or empty value leaves every label and mBmiIndex untouched.
		if(!YSStrUtil.isEmpty(bmi)){

			// US symbols keep the decimal separator a dot, so the formatted text parses back. For
			// example, "23.456" becomes "23.46" and then 23.46.
			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			double dBmi = 0d;
			try{
				dBmi = Double.parseDouble(df.format(Double.parseDouble(bmi)));
			}catch (NumberFormatException e){
				// Non-numeric input returns early, leaving mBmiIndex at -1 and the labels blank.
				return;
			}

			setBMIDetail(dBmi);
			setTextForBmi(dBmi);
		}

	}

	public void setBMIDetail(double bmi){

		String detail;
		// The bands are below 18.5 for index 0, 18.5 to under 25 for index 1, 25 to under 32 for
		// index 2, and everything else for index 3. Index 2 uses two texts split at 28, so 30.1
		// gets the second one.
		if(bmi < 18.5){
			mBmiIndex = 0;
			detail = "oh，你的BMI指数低于18.5，体型有些偏瘦，“减肥”这个词与你无缘，请三餐定时，努力补充各种营养，" +
					"并坚持慢跑、快步走、舞蹈等运动，健康的苗条才是窈窕美女呦！";
		}else if(bmi >= 18.5 && bmi < 25.00){
			mBmiIndex = 1;
			detail = "你的BMI指数在18.4与25之间，这意味着你的体重---完全正常！堪称标准！不要高喊“减重”了，现在首要目的是“塑形”。" +
					"只要三餐正常，少吃零食或者把零食换成水果，同时坚持运动就会有很好的塑形效果。目标胸大腰细水准高!";
		}else if(bmi >= 25.00 && bmi < 32.00){
			mBmiIndex = 2;
			if( bmi >= 25.00 && bmi < 28.00){
				detail = "警报响起！你的BMI指数超过25，已经进入了偏胖的队伍，尝试着每天都比前一天少吃一点吧，饭前喝一杯温水是控制食欲的好方法哦！" +
						"慢跑和游泳都能够均衡减肥的绝佳运动呢！";
			} else{
				detail = "这次你真的该减肥了！BMI指数超过28，说明脂肪比例过高，少吃肉，多吃蔬菜水果来满足食欲吧！不要给自己借口，" +
						"每两天来一次30分钟以上的有氧运动是必须的！为了身材，更是为了身体的健康，燃起减肥的火苗吧！";
			}
		}else{
			mBmiIndex = 3;
			detail = "BMI指数已经超过32已经是重度的肥胖了唉，继续下去可能引起高血压、糖尿病、痛风等疾病，同时并发其他疾病的风险也高于非肥胖者。" +
					"建议先去医院进行体检，然后寻找专业的人或机构针对性的指导下进行减肥。健康无价，加油哦！";
		}

		mTxtBmiDetail.setText(detail);
	}

	public void setTextForBmi(double bmi){

		for(int i = 0; i < mTxtViewList.size(); i++){

			if(mBmiIndex == i){

				// Concatenating the double drops trailing zeros, so a rounded 23.50 is displayed
				// as "BMI:23.5".
				mTxtViewList.get(i).setText(String.format("BMI:%s", bmi + ""));
			}else{

				mTxtViewList.get(i).setText("");
			}

		}

	}

	@OnClick(R.id.tv_main_title)
	public void onClickMain(View v){

		finish();

	}



}
