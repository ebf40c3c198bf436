/*
 * Process-wide static switches for image display and push reception, both on by default.
 */
package com.renmelin.ailing.sline.common.app;

public class YesshouSetting {
	//设置是否显示图片.默认显示
	public static boolean isShowImage = true;
	
	//设置是否接收推送.默认接收
	public static boolean isAcceptPush = true;

}
