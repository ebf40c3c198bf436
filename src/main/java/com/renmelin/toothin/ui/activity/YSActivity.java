/*
 * Base activity that builds a fixed frame for its subclasses: a white RelativeLayout with a title
 * bar at the top, a bottom bar pinned to the bottom and a content area between them, which
 * subclasses fill through setHupuContentView. onCreate measures the screen, builds the frame, then
 * calls initView, initListener and initData in that order, and onStart calls refreshData on each
 * start. The progress dialog and three positioned large dialogs are cached in fields and shown as
 * Activity managed dialogs with ids 0 to 3, which onCreateDialog maps back to those fields.
 * baseHandler lets other threads post toasts and dialog changes as message codes.
 */
package com.renmelin.toothin.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.renmelin.toothin.app.YSBaseApplication;
import com.renmelin.toothin.ui.view.bar.YSBottomBar;
import com.renmelin.toothin.ui.view.bar.YSTitleBar;
import com.renmelin.toothin.util.ActivityUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

@SuppressLint("HandlerLeak")
public abstract class YSActivity extends FragmentActivity {
	/**
	 * Assigned the subclass's simple class name in onCreate and used as the log tag.
	 */
	protected String TAG;
	
	public static final String KEY_PAGE_EXCHANGEMODEL="key_page_exchangemodel";
	
	protected Resources mResources;
	public LayoutInflater mInflater;
	/**
	 * Holds the restored instance state when there is one, otherwise the launching intent's
	 * extras; stays null when neither exists.
	 */
	public Bundle saveState;
	
	/**
	 * Default progress text; showProgressDialog replaces it with any non-empty message, so later
	 * calls without a message reuse the last one.
	 */
	private String mProgressMessage = "请稍候...";

	private WindowManager mWindowManager = null;
	public ProgressDialog mProgressDialog;
	protected Dialog mBottomDialog;
	protected Dialog mCenterDialog;
	protected Dialog mTopDialog;
	protected View mBottomDialogView = null;
	protected View mCenterDialogView = null;
	protected View mTopDialogView = null;
	/**
	 * Pixels taken off the screen width for large dialogs; onCreate changes it to 30 below 400px
	 * width and 50 above 700px, so a 720px screen gives dialogs 670px wide.
	 */
	protected int dialogPadding = 40;
	public YSBaseApplication   mApplication = null;
	public LinearLayout.LayoutParams layoutParamsFF;
	public LinearLayout.LayoutParams layoutParamsFW;
	public LinearLayout.LayoutParams layoutParamsWF;
	public LinearLayout.LayoutParams layoutParamsWW;
	public RelativeLayout hupu_base = null;
	/**
	 * onCreate creates default bars only when these are still null, so a custom bar set before
	 * onCreate reaches the frame-building step is used instead.
	 */
	protected View mTitleBar = null;
	protected View mBottomBar = null;
	protected RelativeLayout contentLayout =  null;
	/**
	 * Placeholders until onCreate overwrites them with the real display metrics in pixels.
	 */
	public int mScreenWidth = 320;
	public int mScreenHeight = 480;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 非任务根且由桌面图标启动时，直接结束重复的实例
		if(!this.isTaskRoot()){
			Intent intent=getIntent();
			String action=getIntent().getAction();
			if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN))
			{
				finish();
				return;
			}

		}
		// Saved state takes priority over intent extras, so a recreated activity reads what it
		// saved rather than its original arguments.
		if(savedInstanceState != null){
			saveState = savedInstanceState;
			YSLog.d(TAG,"tag_problembundle = "+savedInstanceState);
		}else if(getIntent()!=null && getIntent().getExtras()!=null) {
			saveState = getIntent().getExtras();
		}
		TAG = this.getClass().getSimpleName();
		// 不显示标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mInflater = LayoutInflater.from(this);
		mResources = this.getResources();
		mWindowManager = this.getWindowManager();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
		this.mScreenWidth = displayMetrics.widthPixels;
		this.mScreenHeight = displayMetrics.heightPixels;
		// These four parameter objects are shared, and every view added with them gets the same
		// instance.
		layoutParamsFF = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layoutParamsFW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsWF = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layoutParamsWW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);



		if(mTitleBar == null) {
			mTitleBar = new YSTitleBar(this);
		}
		hupu_base = new RelativeLayout(this);
		hupu_base.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
		contentLayout = new RelativeLayout(this);
		contentLayout.setPadding(0, 0, 0, 0);
		if(mBottomBar == null) {
			mBottomBar = new YSBottomBar(this);
		}
		// Both bars are added before the content area, whose rules place it below the title bar
		// and above the bottom bar by their view ids.
		hupu_base.addView(mTitleBar, layoutParamsFW);
		RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		hupu_base.addView(mBottomBar, bottomBarParams);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.BELOW, mTitleBar.getId());
		contentParams.addRule(RelativeLayout.ABOVE, mBottomBar.getId());
		hupu_base.addView(contentLayout, contentParams);

		mApplication = (YSBaseApplication)getApplication();
		setContentView(hupu_base, layoutParamsFF);
		
		if(mScreenWidth < 400){
			dialogPadding = 30 ;
		}else if(mScreenWidth > 700){
			dialogPadding = 50 ;
		}
		
		// The hooks run after setContentView, so initView can already call setHupuContentView.
		initView(savedInstanceState);
		initListener();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including the first one right after onCreate and each return to the
		// screen.
		refreshData();
	}
		
	public void showShortToast(String text){
		showToast(text, Toast.LENGTH_SHORT);
		
	}
	
	/**显示字符长的Toast。<br>
	 * 根据返回的提示信息进行显示
	 * */
	public void showLongToast(String text){
		showToast(text, Toast.LENGTH_LONG);
	}
	
	public void showToast(String text,int toastTime){
		// Concatenating with an empty string turns a null text into the literal "null" rather than
		// failing.
		Toast.makeText(this, ""+text, toastTime).show();
	}
	
	public void showToast(int res_id){
		Toast.makeText(this, ""+this.getResources().getText(res_id), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Created with the activity, so its messages are handled on the main looper. Codes: 0 shows
	 * the "Msg" bundle string as a toast, 1 shows the progress dialog with the current message,
	 * and 2 removes it.
	 */
	private Handler baseHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://Toast
				showShortToast(msg.getData().getString("Msg"));
				break;
			case 1:
				showProgressDialog(mProgressMessage);
				break;
			case 2:
				removeProgressDialog();
				break;
			case 3:
				removeDialog(1);
			case 4:
				removeDialog(2);
			case 5:
				removeDialog(3);
				break;
			}
		}
	};
	
	/**
	 * The toast is built inside handleMessage, so worker threads can call this.
	 */
	public void showToastInThread(String data){
		Message msg=baseHandler.obtainMessage(0);
		Bundle bundle=new Bundle();
		bundle.putString("Msg", data);
		msg.setData(bundle);
		baseHandler.sendMessage(msg);
	}
	
	/**
	 * The string is resolved on the calling thread, and only the resulting text is posted.
	 */
	public void showToastInThread(int id){
		Message msg=baseHandler.obtainMessage(0);
		Bundle bundle=new Bundle();
		bundle.putString("Msg", this.getResources().getString(id));
		msg.setData(bundle);
		baseHandler.sendMessage(msg);
	}

	/**
	 * activity初始化View
	 * 第一步加载
	 */
	public void initView(Bundle savedInstanceState) {
		// Runs xUtils annotation injection for this activity, so subclasses that override this
		// should call super to keep their injected views and events.
		ViewUtils.inject(this);
	}
	
	/**
	 * activity初始化联动
	 * 第二步加载
	 */
	public void initListener(){
		
	}

	/**
	 * activity初始化控件数据和网络请求
	 * 第三步加载
	 */
	protected void initData(){}

	protected void refreshData(){}
	
	
	/**
	 * 显示进度条
	 */
	public void showProgressDialog(){
		showProgressDialog(null);
	}
	
	/**
	 * 显示进度条
	 */
	public void showProgressDialog(String message){
		 // Nothing happens when ActivityUtil reports the activity destroyed. The dialog is created
		 // once and reused, and showDialog(0) reaches it through onCreateDialog case 0.
		 if(!ActivityUtil.activityIsDestroyed(this)){
	        if(!YSStrUtil.isEmpty(message)){mProgressMessage = message;}
			if(mProgressDialog == null){
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setCanceledOnTouchOutside(false);
			 }
			  mProgressDialog.setMessage(mProgressMessage);
			  this.showDialog(0);	
		  }
	}
	/**
	 * 显示对话框
	 * 
	 * @param title
	 * @param content
	 * @param listener
	 */
	public void showDialog(String title, String content,
			DialogInterface.OnClickListener listener) {
		// The confirm button runs the caller's listener, while cancel only dismisses; nothing is
		// returned, so the caller cannot dismiss this one directly.
		AlertDialog.Builder dialog = new AlertDialog.Builder(YSActivity.this);
		dialog.setMessage(content);
		dialog.setTitle(title);
		dialog.setPositiveButton("确认", listener);
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}
	
	/**
	 * 显示对话框
	 * 
	 * @param title
	 * @param v
	 * @param listener
	 */
	public AlertDialog showDialog(String title, View v,
			DialogInterface.OnClickListener listener) {
		// Returns the shown dialog so the caller can read fields from the custom view or dismiss
		// it.
		AlertDialog.Builder dialog = new AlertDialog.Builder(YSActivity.this);
		dialog.setTitle(title);
		dialog.setView(v);
		dialog.setPositiveButton("确认", listener);
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dia = dialog.create();
		dia.show();
		return dia;
	}

	/**
	 * 显示对话框
	 * 
	 * @param title
	 * @param content
	 */
	public AlertDialog showDialog(String title, String content) {
		// Has no buttons, so the returned dialog is the caller's only handle for closing it.
		AlertDialog.Builder dialog = new AlertDialog.Builder(YSActivity.this);
		dialog.setMessage(content);
		dialog.setTitle(title);
		dialog.create();
		AlertDialog dia = dialog.create();
		dia.show();
		return dia;
	}
	
	/**
	 * 显示对话框
	 * 
	 * @param title
	 * @param v
	 */
	public AlertDialog showDialog(String title, View v) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(YSActivity.this);
		dialog.setTitle(title);
		dialog.setView(v);
		dialog.create();
		AlertDialog dia = dialog.create();
		dia.show();
		return dia;
	}

	/**
	 * 显示大窗口
	 * @param id 1：底部，2：居中，3：顶部
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	public void showDialog(int id, View view){
		// Each id owns one cached Dialog whose window settings are applied only when it is
		// created; its content is replaced on every call with a width of mScreenWidth minus
		// dialogPadding, for example 480 - 40 = 440.
		if(id==1){
			mBottomDialogView = view;
			if(mBottomDialog == null){
				mBottomDialog = new Dialog(YSActivity.this);
				setDialogLayoutParams(mBottomDialog,dialogPadding,Gravity.BOTTOM);
			}
			mBottomDialog.setContentView(mBottomDialogView, new LinearLayout.LayoutParams(mScreenWidth - dialogPadding, LinearLayout.LayoutParams.WRAP_CONTENT));
			showDialog(id);
			
		}else if(id == 2){
			mCenterDialogView = view;
			if(mCenterDialog == null){
				mCenterDialog = new Dialog(YSActivity.this);
				setDialogLayoutParams(mCenterDialog,dialogPadding,Gravity.CENTER);
			}
			mCenterDialog.setContentView(mCenterDialogView, new LinearLayout.LayoutParams(mScreenWidth - dialogPadding, LinearLayout.LayoutParams.WRAP_CONTENT));
			showDialog(id);
			
		}else if(id == 3){
			mTopDialogView = view;
			if(mTopDialog == null){
				mTopDialog = new Dialog(YSActivity.this);
				setDialogLayoutParams(mTopDialog,dialogPadding,Gravity.TOP);
			}
			mTopDialog.setContentView(mTopDialogView, new LinearLayout.LayoutParams(mScreenWidth - dialogPadding, LinearLayout.LayoutParams.WRAP_CONTENT));
			showDialog(id);
			
		}else{
			// Ids outside 1 to 3 only log an error, and no dialog is shown.
			YSLog.e(TAG, "Dialog的ID传错了，请参考HPConstant类定义");
		}
	}
	
	/**设置大窗口的属性*/
	protected void setDialogLayoutParams(Dialog dialog,int padding,int style){
		// Dialog features must be requested before any content is set, which is why this runs
		// before the caller's setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = dialog.getWindow();
		android.view.WindowManager.LayoutParams wl = dialogWindow.getAttributes();
		dialogWindow.setGravity(style);// 设置Dialog的位置
		wl.width = mScreenWidth - padding;
		wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		// A dim amount of 0 leaves the activity behind the dialog undimmed.
		wl.dimAmount = 0;
		dialogWindow.setAttributes(wl);
		dialogWindow.setWindowAnimations(android.R.style.Animation_Dialog);
		dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
	}
	
	
	
	/**关闭进度条
	 * 调用 {@link YSActivity#showProgressDialog(String)}
	 * */
	public void removeProgressDialog(){
		// removeDialog discards the managed instance for id 0, but the field still holds the
		// dialog, so the next showProgressDialog reuses it through onCreateDialog.
		this.removeDialog(0);
	}
	
	/**
	 * 在线程里面的时候调用。如果handler正常也可以在主线程调用。
	 * @param id 发送给baseHandler的消息编号
	 */
	public void removeDialogInThread(int id){
		// The id is a baseHandler message code, not a dialog id; for example, 2 closes the
		// progress dialog and 1 opens it.
		baseHandler.sendEmptyMessage(id);
	}
	/**
	 * 设置没有背景大窗口边距
	 * <br/>
	 * 	<strong>此属性会影响全局的窗口</strong>
	 */
	public void setDialogPadding(int dialogPadding) {
		// Affects the width of later large-dialog content; the window width of an already created
		// dialog keeps the padding it was built with.
		this.dialogPadding = dialogPadding;
	}
	
	public String getProgressMessage() {
		return mProgressMessage;
	}

	/**设置加载进度的内容
	 * 调用 {@link YSActivity#showProgressDialog(String)}
	 * */
	public void setProgressMessage(String progressMessage) {
		// Picked up by the next showProgressDialog called without a message, and by handler code
		// 1.
		this.mProgressMessage = progressMessage;
	}
	public void setHupuContentView(View component){
		// Any earlier content is removed, so each call fully replaces the screen body.
		contentLayout.removeAllViews();
		contentLayout.addView(component, layoutParamsFF);
	}
	
	public void setHupuContentView(int resId){
		// Inflating without a parent drops the layout's own root parameters; the view is then
		// sized with layoutParamsFF.
		setHupuContentView(mInflater.inflate(resId, null));
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			if(mProgressDialog == null)Log.i(TAG, "Dialog方法调用错误,请调用showProgressDialog()!");
			dialog = mProgressDialog;
			break;
		case 1:
			if(mBottomDialog == null)Log.i(TAG, "Dialog方法调用错误,请调用showDialog(int id,View view)!");
			dialog = mBottomDialog;
			break;
		case 2:
			if(mCenterDialog == null)Log.i(TAG, "Dialog方法调用错误,请调用showDialog(int id,View view)!");
			dialog = mCenterDialog;
			break;
		case 3:
			if(mTopDialog == null)Log.i(TAG, "Dialog方法调用错误,请调用showDialog(int id,View view)!");
			dialog = mTopDialog;
			break;
		default:				
			break;
		}
		return dialog;
	}
	
	/**返回底部显示的dialog*/
	public Dialog getBottomDialog() {
		return mBottomDialog;
	}

	/**返回在屏幕中央的dialog*/
	public Dialog getCenterDialog() {
		return mCenterDialog;
	}

	/**返回在屏幕顶部的dialog*/
	public Dialog getTopDialog() {
		return mTopDialog;
	}
	

	
	/**
	 * 设置TitleBar是否悬空
	 * @param isAbove 标记-是否悬空
	 */
	public void setTitleBarAbove(boolean isAbove)
	{
		// Rebuilds the frame from the current bar fields, which also brings in custom bars set
		// after onCreate.
		this.hupu_base.removeAllViews();
		if(isAbove) {
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The content is only kept above the bottom bar and is added first, so the title bar
			// added next is drawn over its top edge.
			contentParams.addRule(RelativeLayout.ABOVE, mBottomBar.getId());
			hupu_base.addView(contentLayout, contentParams);

			RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			hupu_base.addView(mTitleBar, titleBarParams);
			RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			hupu_base.addView(mBottomBar, bottomBarParams);
		}
		else {
			// Restores the same arrangement onCreate builds, with the content between the two
			// bars.
			hupu_base.addView(mTitleBar, layoutParamsFW);
			RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			hupu_base.addView(mBottomBar, bottomBarParams);
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			contentParams.addRule(RelativeLayout.BELOW, mTitleBar.getId());
			contentParams.addRule(RelativeLayout.ABOVE, mBottomBar.getId());
			hupu_base.addView(contentLayout, contentParams);
		}
	}
	
	public View getTitleBar()
	{
		return this.mTitleBar;
	}
	
	public View getBottomBar()
	{
		return this.mBottomBar;
	}
	
	public void setCustomTitleBar(View titleBar)
	{
		// Only stores the view; it appears on screen if set before onCreate builds the frame or
		// after setTitleBarAbove rebuilds it.
		this.mTitleBar = titleBar;
	}
	
	public void setCustomBottomBar(View bottomBar)
	{
		this.mBottomBar = bottomBar;
	}

	public void showOrHideTitleBar(boolean isShow){
		// GONE frees the bar's space as well as hiding it, while INVISIBLE is never used here.
		this.mTitleBar.setVisibility(isShow?View.VISIBLE:View.GONE);
	}

	public void showOrHideBottomBar(boolean isShow){
		this.mBottomBar.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
	
	
}
