/*
 * Shared integer constants for login and social-platform types, image-share targets, and the
 * Message.what codes that DownloadAndroidApk's handler switches on.
 */
package org.cocos2dx.javascript.new2019;

public class Contants {
	public static boolean STOP_DOWNLOAD = false;

	public static final int Login_Google = 10001;
	/**
	 * SocialType and Share values both start at 0, so the two sets must never be compared against
	 * each other.
	 */
	public static final int SocialType_UnKnow = 0;
	public static final int SocialType_FB = 1;
	public static final int SocialType_WC = 2; //微信
	public static final int SocialType_QQ = 3;
	public static final int SocialType_Google = 4;
	
	public static final int Share_Unknow = 0;
	public static final int Share_Img_Facebook = 1;
	public static final int Share_Img_Wechat = 2;
	public static final int Share_Img_WechatFriend = 3;
	public static final int Share_Img_QQ = 4;
	
	/**
	 * Codes 5 to 8 are handled by DownloadAndroidApk's handler. For the size codes, arg1 and arg2
	 * carry the numbers.
	 */
	public static final int THIRD_APK_DOWNLOAD = 5;
	public static final int THIRD_APK_INSTALL = 6;
	
	public static final int DOWNLOADFILE_SIZE = 7;
	public static final int DOWNLOADFILE_SIZE_MAX = 8;
	public static final int DOWNLOADFILE_SUCCESS = 9;
	public static final int DOWNLOADFILE_FAIL = 10;

}
