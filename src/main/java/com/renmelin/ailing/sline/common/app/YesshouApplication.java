/*
 * Bootstraps process-wide services when the app starts and, on Wi-Fi, resumes pending video
 * downloads. onCreate wires up the image loader, the shared-preferences store, a crash handler,
 * the LitePal database, device info, screen size and push messaging. It then reads saved download
 * state from SLineDBHelp to decide whether to start SLineDownLoadService. The static fields (image
 * loader, screen width and height) are filled only by onCreate, so the static getters return null
 * or 0 if read earlier.
 */
package com.renmelin.ailing.sline.common.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.pingplusplus.android.PingppLog;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.service.SLineDownLoadService;
import com.renmelin.ailing.sline.module.sline.ui.model.APPModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DownloadVideoModel;
import com.renmelin.toothin.app.YSBaseApplication;
import com.renmelin.toothin.global.YSAppData;
import com.renmelin.toothin.parser.ParserToolFactory;
import com.renmelin.toothin.util.YSDeviceInfo;
import com.renmelin.toothin.util.YSNetworkUtils;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;
import com.renmelin.ysuni.Universalimageloader.UniversalImageLoaderUtil;

import org.apache.http.Header;
import org.litepal.tablemanager.Connector;

public class YesshouApplication extends YSBaseApplication{

	private static LoadImageUtil loadImageUtil;
	
	@Override
	protected ParserToolFactory.PaserToolStrategy initPaserToolStrategy() {
		return YSPaserToolStrategy.getInstance();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		loadImageUtil = UniversalImageLoaderUtil.getInstance(getApplicationContext());
		MySharedPreferencesMgr.init(getApplicationContext(), "SLineSp");
		//设置程序崩溃
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is saved just above. From here on, this application, a
        // handler through its base class, receives every uncaught exception on any thread.
        Thread.setDefaultUncaughtExceptionHandler(this);
        PingppLog.DEBUG = YSAppData.DEBUG;
        // Opening the LitePal database here creates or upgrades its tables at startup.
        Connector.getDatabase();
        YSDeviceInfo.init(this);
        initScreenSize();
        JPushInterface.setDebugMode(YSAppData.DEBUG);
        JPushInterface.init(getApplicationContext());
        
        // Resumes only on Wi-Fi. A saved album ID takes priority and its download record is sent
        // to the service. Otherwise the first record still needing download is sent, and nothing
        // starts when there is none.
        if(YSNetworkUtils.getNetworkState(YesshouApplication.this) == ConnectivityManager.TYPE_WIFI){
        	//如果网络连接正常，并且有下载任务，则开启下载服务重新下载
        	APPModel appModel = SLineDBHelp.getInstance().getAPPModel();
        	Intent dintent = new Intent(YesshouApplication.this, SLineDownLoadService.class);
        	if(!YSStrUtil.isEmpty(appModel.getAlbumID())){
        		DownloadVideoModel downloadVideoModel = SLineDBHelp.getInstance().getDownloadVideoModel(appModel.getAlbumID());
        		dintent.putExtra("DownloadVideoModel", downloadVideoModel);
        		startService(dintent);
        	}else{
        		DownloadVideoModel downloadVideoModel = SLineDBHelp.getInstance().getNeedDownloadVideoModel();
        		if(downloadVideoModel != null){
        			dintent.putExtra("DownloadVideoModel", downloadVideoModel);
        			startService(dintent);
        		}
        	}
        }
        
	}
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
	
	public static LoadImageUtil getLoadImageUtil(){
		return loadImageUtil;
	}
	
	private Thread.UncaughtExceptionHandler mDefaultHandler; // 系统默认的UncaughtException处理类 
	private static int width;
	private static int height;
	
	public static int getWidth(){
		return width;
	}
	
	public static int getHeight(){
		return height;
	}
	
	private void initScreenSize(){
		 //在Application的子类里面获取视图
		WindowManager wm =(WindowManager)this.getApplicationContext()
		    .getSystemService(Context.WINDOW_SERVICE);
		// Display size in pixels, stored statically so any class can read it through getWidth and
		// getHeight.
		width=wm.getDefaultDisplay().getWidth(); //设备屏幕宽
		height=wm.getDefaultDisplay().getHeight(); //设备屏幕高
	}
	
	private static String mDeviceId;
	public static Header[] headers;   

}
