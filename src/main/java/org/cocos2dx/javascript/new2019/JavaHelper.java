/*
 * Exposes device data, stored flags, image processing and third-party services to the game layer
 * as plain String or int results, with most work forwarded to PlatformHelper, QQLogin,
 * WeChatLogin, ImageHelper or the push, crash and help-desk libraries. Nearly every method
 * dereferences the static mainActive, so init on the singleton must run first or those calls throw
 * NullPointerException. Asynchronous work such as permission requests, sharing and screen blurring
 * reports back later through JsHelper callbacks or a script string evaluated on the Cocos2dx
 * bridge, not through return values. The "data" SharedPreferences file holds the privacy-consent
 * flag and the per-type authority states, which the getters and setters read and write.
 */
package org.cocos2dx.javascript.new2019;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.miyouquan.library.DVPermissionUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.umcrash.UMCrash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import org.cocos2dx.javascript.PlatformHelper;
import org.cocos2dx.javascript.QQLogin;
import org.cocos2dx.javascript.WeChatLogin;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaHelper {
    /**
     * Created lazily by getInstance and used only to call init; every field in the class is
     * static, so the instance carries no state of its own.
     */
    static private JavaHelper mInstace;
    /**
     * Captured when the class is initialised, so GetBootTime measures time since this class
     * loaded, not since the device booted.
     */
    static private long lastElapsedRealtime = SystemClock.elapsedRealtime();
    /**
     * Starts empty and is returned unchanged by GetDeviceOAID; this class never assigns it, so it
     * stays empty unless other code writes it.
     */
    public static String OAIDStrng = "";
    /**
     * Set only by init; it is the context for preferences, package lookups, clipboard, permissions
     * and UI or GL thread posting.
     */
    private static Cocos2dxActivity mainActive;

    /**
     * Overwritten by the unread-count polling callback started in UpdateAIHelpUserInfo and read by
     * GetAIHelpMsgCount; it stays 0 until the first count arrives.
     */
    public static int AIHelpMsgCount = 0;
    /**
     * Only stored and reported here; nothing in this class checks it before opening the help desk.
     */
    private static boolean b_AIHelpInit = false;

    public static JavaHelper getInstance() {
        if (null == mInstace)  mInstace = new JavaHelper();
        return mInstace;
    }

    /**
     * Must be called before any static helper that touches mainActive; a later call replaces the
     * stored activity for all of them.
     */
    public void init(Cocos2dxActivity context) {
        mainActive = context;
    }

    public static Cocos2dxActivity GetMainActive() {
        return mainActive;
    }

    public static void setbAIHelpInit(boolean binit)
    {
        b_AIHelpInit=binit;
    }

    /**
     * Returns 1 or 0 instead of a boolean, so callers that only handle numbers can read it.
     */
    public static int getbAIHelpInit(){
        return b_AIHelpInit?1:0;
    }

    /**
     * Opens the help desk at the fixed entrance "E001"; NewOpenAIHelp below takes the entrance id
     * from the caller.
     */
    public static void OpenAIHelp() {
        AIHelpSupport.show("E001");
    }

    public static void NewOpenAIHelp(String EntranceId) {
        AIHelpSupport.show(EntranceId);
    }

    /**
     * Expects a JSON object with the string keys UserId, UserName, ServerId and CustomData; if any
     * key is missing or the text is not JSON, getString or the constructor throws JSONException,
     * so neither the user update nor the polling starts and only an error is logged.
     */
    public static void UpdateAIHelpUserInfo(String UserInfoData) {
        try {
            JSONObject jsonObject = new JSONObject(UserInfoData);
            String UserId =jsonObject.getString("UserId");
            String UserName = jsonObject.getString("UserName");
            String ServerId = jsonObject.getString("ServerId");
            String CustomData = jsonObject.getString("CustomData");

            Log.i("AIHelp数据上传:CustomData", CustomData);
            // User tags are always sent as an empty string; only the four parsed fields vary.
            AIHelpSupport.updateUserInfo(new UserConfig.Builder()
                    .setUserId(UserId)
                    .setUserName(UserName)
                    .setServerId(ServerId)
                    .setUserTags("")
                    .setCustomData(CustomData).build());

            // Starts unread-count polling after the user info is sent; each arrival overwrites
            // AIHelpMsgCount, so GetAIHelpMsgCount returns the latest count, not a sum.
            AIHelpSupport.startUnreadMessageCountPolling(new OnMessageCountArrivedCallback() {
                @Override
                public void onMessageCountArrived(int msgCount) {
                    AIHelpMsgCount = msgCount;
                    Log.i("AIHelpMsgCount:", AIHelpMsgCount + "");
                }
            });

        } catch (JSONException e) {
            Log.e("AIHelp数据上传:", "存在格式错误");
            e.printStackTrace();
        }
    }


    public static int GetAIHelpMsgCount() {
        return AIHelpMsgCount;
    }

    /**
     * The package manager is fetched outside the try, so a null mainActive still throws; only a
     * failed package lookup falls back to the hard-coded version string.
     */
    public static String GetGameVersion() {
        PackageManager packageManager = mainActive.getPackageManager();
        String version ="1.076.000";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mainActive.getPackageName(), 0);
            System.out.println("版本号：" + packageInfo.versionName);
            return  packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return version;
        }

    }

    public static String GetBootTime() {
        try {
            // Integer division truncates to whole seconds, for example 90500 ms elapsed gives
            // "90".
            String ElapsedTime = "" + ((SystemClock.elapsedRealtime() - lastElapsedRealtime) / 1000);// 秒
            return ElapsedTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static String getWDId() {
        MediaDrm mediaDrm = null;
        String widevineId = null;
        // The two constants form the scheme UUID passed to MediaDrm; a device without that scheme
        // makes the constructor throw, which the catch turns into a null result.
        UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
        try {
            mediaDrm = new MediaDrm(WIDEVINE_UUID);
            byte[] wideVineId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            // NO_WRAP keeps the Base64 text on one line, so the id can be used as a single token.
            widevineId = Base64.encodeToString(wideVineId, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaDrm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mediaDrm.close();
                } else {
                    mediaDrm.release();
                }
            }
        }
        // Null when the DRM object could not be built or the property read failed; GetOpenId
        // treats null and empty alike.
        return widevineId;
    }

    public static String getDeviceUMID() {
        // 获取友盟统计生成的umid
        String umidStr = UMConfigure.getUMIDString(mainActive);
        // Never returns null; an unavailable UMID becomes an empty string.
        return umidStr != null?umidStr:"";
    }

    /**
     * Prefers the DRM id and falls back to the UMID, so the result is empty only when both sources
     * give nothing.
     */
    public static String GetOpenId() {
        String OpenId = getWDId();
        if(OpenId==null || OpenId.length()==0) {
            OpenId = getDeviceUMID();
        }
        return OpenId;
    }

    public static String GetPrivacyPolicyIsAgree() {
        // Defaults to false until SetPrivacyPolicyIsAgree has stored a value, and is returned as
        // the text "true" or "false".
        SharedPreferences sharedPreferences =  mainActive.getSharedPreferences("data", Context.MODE_PRIVATE);
        boolean bAgree = sharedPreferences.getBoolean("PrivacyPolicy", false);
        return bAgree?"true":"false";
    }

    public static void SetPrivacyPolicyIsAgree(boolean bAgree) {
        SharedPreferences sharedPreferences =  mainActive.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("PrivacyPolicy", bAgree);
        // commit writes synchronously, so the flag is on disk before this method returns.
        editor.commit();
    }

    /**
     * The key is the prefix plus the type, for example iType 1 reads "AuthorityState1"; it returns
     * 0 when nothing was stored for that type.
     */
    public static int GetAuthorityState(int iType) {
        SharedPreferences sharedPreferences =  mainActive.getSharedPreferences("data", Context.MODE_PRIVATE);
        int nAgreeState = sharedPreferences.getInt("AuthorityState" + iType, 0);
        return nAgreeState;
    }

    public static void SetAuthorityState(int iType, int nCallType) {
        SharedPreferences sharedPreferences =  mainActive.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Shares its key scheme with GetAuthorityState, so a value written for type 0 is read back
        // only with type 0.
        editor.putInt("AuthorityState" + iType, nCallType);
        editor.commit();
    }

    //iType 0是摄像头权限，1是存储权限
    public static void GetCustomImage(final int iType) {
        // Runtime permissions exist only from API 23, so older devices load the image directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only types 0 and 1 map to a permission; any other type keeps this empty list.
            String[] mPermissionList = new String[]{};
            if(iType == 0) {
                mPermissionList = new String[]{Manifest.permission.CAMERA};
            }
            else if(1 == iType) {
                mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }

            if (!DVPermissionUtils.verifyHasPermission(mainActive,mPermissionList)) {
                // The request is asynchronous; the image is loaded only after a grant, but state 1
                // is stored after a grant or a denial, so GetAuthorityState returns 1 once the
                // user has answered.
                DVPermissionUtils.requestPermissions(mainActive,mPermissionList,
                        new DVPermissionUtils.OnPermissionListener() {
                            @Override public void onPermissionGranted() {
                                ImageHelper.getInstance().GetImage(iType, true);
                                SetAuthorityState(iType, 1);
                            }

                            @Override public void onPermissionDenied() {
                                SetAuthorityState(iType, 1);
                            }
                        });
            }
            else {
                ImageHelper.getInstance().GetImage(iType, true);
            }
        }
        else {//直接调用
            ImageHelper.getInstance().GetImage(iType, true);
        }
    }

    /**
     * Neither margin is assigned in this class; the getters return them as decimal text and report
     * "0" until they are set.
     */
    public static int screenBottomMargin;
    public static int screenTopMargin;
    public static String GetScreenTopMargin() {
        return screenTopMargin+"";
    }
    public static String GetScreenBottomMargin() {
        return screenBottomMargin+"";
    }

    public static String GetDeviceModel() {
        // Joins manufacturer and model with one space, giving text like "Maker Model".
        return Build.MANUFACTURER+" "+Build.MODEL;
    }

    public static String GetDeviceOSVersion() {
        return "Android "+Build.VERSION.RELEASE;
    }



    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    //通用设置版本号
    private static String sGameVerStr="";
    /**
     * The stored version is added to every crash log and exception text that JSExceptionMessage
     * produces.
     */
    public static void SetGameResVersion(String verStr) {
        sGameVerStr = verStr;
    }

    /**
     * Records a custom crash log and then throws on purpose, so this method never returns
     * normally; the message is type, version and text joined by newlines, and the log's type line
     * uses type and version only.
     */
    public static void JSExceptionMessage(String msgType, String msg) {
        UMCrash.generateCustomLog(msgType+"\n"+sGameVerStr+"\n"+msg, msgType+"\n"+sGameVerStr);
        throw new RuntimeException(msgType + "\n" + sGameVerStr+"\n" + msg);
    }

    public static  String getDeviceRAM(){

        ActivityManager activityManager = (ActivityManager) mainActive.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // totalMem is the device's total RAM in bytes, returned as decimal text.
        return memoryInfo.totalMem+"";

    }

    //复制到剪切板

    public static void onCopyText(final String str)
    {

        // The clipboard write is posted to the UI thread, so this method returns before the clip
        // is set.
        mainActive.runOnUiThread(()->{
            ClipboardManager clipboard = (ClipboardManager) mainActive.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("kk",str);
            clipboard.setPrimaryClip(clip);
        });

    }
    //获取剪切板数据
    public static String getCopyText()
    {

        // Reads on the calling thread and returns "" when there is no clip, no items, or when the
        // first item has no text; only the first item is read.
        ClipboardManager clipboard = (ClipboardManager) mainActive.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = clipboard.getPrimaryClip();
        String text = "";
        if (clipboard.hasPrimaryClip()
                && data != null)
        {
            if (data.getItemCount() > 0)
            {
                ClipData.Item item = data.getItemAt(0);
                if (item.getText() != null) {
                    text = item.getText().toString();
                }
            }
        }
        return text;
    }


    public static boolean bIntranet=false;
    public static String sOpenUrl ="";
    public static String GetLaunchParameter() {
        String temp="";
        // Both sides are lowercased, so the match ignores case; for example "x?game_net=1" yields
        // "" unless bIntranet is true, while a URL without that marker is always returned.
        if(bIntranet || !sOpenUrl.toLowerCase().contains("GAME_NET".toLowerCase())) {
            temp = sOpenUrl;
        }
         return temp;
    }

    /**
     * Float.parseFloat throws NumberFormatException on non-numeric text and NullPointerException
     * on null; the value goes into the activity's static edit-box position.
     */
    public static void upLoadEditBoxY(String y){Cocos2dxActivity.mEditBoxY = Float.parseFloat(y);}

    //外部调用清理输入框数据
    public static void clearEditBox(){mainActive.clearEditBox();}

    public static void setStopKeyEvents(boolean value){
        Cocos2dxActivity.setStopKeyEvents(value);
    }

    public static void downKeyBoard(){
        Cocos2dxActivity.setEditBoxDownKeyBoard();
    }

    public static void G_setHostUrl(final String HostUrl)
    {
        // The host URL, role id and token are only stored here; nothing in this class reads them.
        S_startUrlHttp = HostUrl;
    }

    public static void G_setRoleId(final String RoleId,final String GameUserToken){
        JavaHelper.S_GameUserToken = GameUserToken;
        JavaHelper.S_GameUserRoleID = RoleId;
    }

    public static String S_startUrlHttp = "";
    public static String S_GameUserToken = "";
    public static String S_GameUserRoleID = "";

    public static void SetUserInfo(final int UserID) {
        PushAgent mPushAgent = PushAgent.getInstance(mainActive);
        // The alias is set again inside the delete callback, so the set always follows the delete,
        // whatever the delete's success flag says.
        mPushAgent.deleteAlias(Integer.toString(UserID), "RoleId", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                //deleteAlias之后重新设置别名
                mPushAgent.setAlias(Integer.toString(UserID), "RoleId", new UTrack.ICallBack(){
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        // isSuccess 信息发送是否成功
                        Log.e("Test", message);
                    }
                });
            }
        });

        //用户登录统计
        EventLoginLog(Integer.toString(UserID));
    }

    public static void PrintLog(String logStr) {
        Log.i("JS_LOG", logStr);
    }

    /**
     * Type 3 asks QQLogin and type 2 asks PlatformHelper; every other type counts as supported and
     * returns 1.
     */
    public static int bSupportSocialBind(final int social) {
        int nRet =1;
        if(social==3) {
            nRet = QQLogin.getInstance().bSupport();
        }

        if(social==2) {
            nRet = PlatformHelper.getInstance().bSupportWeChatLogin();
        }

        return nRet;
    }

    //绑定第三方登录相关的调用
    public static void bindWithSocial(final int social) {
        // Only types 3 and 2 start a bind; types 4 and 1 and any unknown type return without
        // action.
        if (social == 4) {
        }
        else if (social == 1) {//Guest 游客登录

        }
        else if (social == 3) {
            QQLogin.getInstance().Bind();
        }
        else if (social == 2) {
            PlatformHelper.getInstance().WeChatBind();
        }
    }

    //调用第三方的登录
    public static void loginWithSocial(final int social) {
        // Uses the same type codes as bindWithSocial; only 3 and 2 start a login.
        if (social == 4) {
        }
        else if (social == 1) {//Guest 游客登录

        }
        else if (social == 3) {
            QQLogin.getInstance().login();
        }
        else if (social == 2) {
            PlatformHelper.getInstance().WeChatLogin();
        }
    }

    public static void OpenThirdFeedback(final int roleId) {
    }

    public static String GetCanShareList() {
        // Slots 0 to 3 hold the availability of share types 1 to 4 in order.
        int[] ShareData = new int[4];
        ShareData[0] = GetCanShareWithImage(1);
        ShareData[1] = GetCanShareWithImage(2);
        ShareData[2] = GetCanShareWithImage(3);
        ShareData[3] = GetCanShareWithImage(4);
        String ShareState ="";
        // Joins with ", " and no trailing separator; for example with only types 2 and 3 available
        // the result is "0, 1, 1, 0".
        for(int i=0;i<4;i++) {
            if(i<3) {
                ShareState = ShareState + ShareData[i]+", ";
            }
            else {
                ShareState = ShareState + ShareData[i];
            }
        }
        return ShareState;
    }

    public static String GetChannelName()
    {
        return PlatformHelper.getInstance().GetChannelName();
    }

    public static void ShareWithImage(final int type, final String imagePath) {
        // Type 2 and type 3 call the same sharer with scene 0 and 1; type 1 and unknown types
        // start no share.
        if(type == 1) {//Faceboook
        }
        else if(type == 2) {//微信好友
            WeChatLogin.getInstance().ShareImg(imagePath, 0);
        }
        else if(type == 3) {//朋友圈
            WeChatLogin.getInstance().ShareImg(imagePath, 1);
        }
        else if(type == 4) {//qq好友
            QQLogin.getInstance().ShareImg(imagePath);
        }


        // The callback value 1 is sent for every type, right after the share is started, not when
        // it completes.
        JsHelper.getInstance().ShareCallBack(1);
    }

    /**
     * Returns 1 only when the package that type needs is installed; types 2 and 3 check the same
     * package, and unknown types return 0.
     */
    public static int GetCanShareWithImage(final int type) {
        if(type == 1) {//Faceboook
            if( isAppInstalled("com.facebook.katana") )
                return 1;
        }
        else if(type == 2) {//微信好友
            if( isAppInstalled("com.tencent.mm") )
                return 1;
        }
        else if(type == 3) {//朋友圈
            if( isAppInstalled("com.tencent.mm") )
                return 1;
        }
        else if(type == 4) {//qq好友
            if( isAppInstalled("com.tencent.mobileqq") )
                return 1;
        }

        return 0;
    }


    public static boolean isAppInstalled(String uri) {
        PackageManager pm = mainActive.getPackageManager();
        boolean isInstalled = false;

        try {
            // The argument is a package name; getPackageInfo throws NameNotFoundException when no
            // such package is visible, which maps to false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }

    static String getFileWritePath() {
        String filePath = "";
        // On API 30 and later the app's own pictures directory is used as is, with no subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            filePath = mainActive.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        }
        else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(mainActive.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/OverlordWorldData");
                // A failed mkdir leaves filePath empty, so callers get "" instead of a path.
                if (!file.exists()) {
                    boolean flag = file.mkdir();
                    if (flag) {
                        filePath = file.getAbsolutePath();
                    }
                }
                else {
                    filePath = file.getAbsolutePath();
                }
            }
            else {
                // When external storage is not mounted, an internal path is returned as text
                // without creating the folder.
                filePath = mainActive.getFilesDir() + File.separator + "OverlordWorldData";
            }
        }
        return filePath;
    }
    /**
     * 按设置的最大边长转换bitmap
     * @param srcBitmap
     * @param bitmapWidth
     * @return
     */
    public static Bitmap bitmapZoomBySize(Bitmap srcBitmap, int bitmapWidth){
        // Picks the smaller scale so the longer side lands on the target: 1024x768 with 512 gives
        // 0.5 and 0.667, so 0.5 and a 512x384 result; smaller images are enlarged, since 256x256
        // gives 2.0.
        float scaleWidth = (float) bitmapWidth / srcBitmap.getWidth();
        float scaleHeight = (float) bitmapWidth / srcBitmap.getHeight();

        float min = Math.min(scaleWidth, scaleHeight);

        return bitmapZoomByScale(srcBitmap, min, min);
    }

    /**
     * 按缩放比例转换bitmap
     * @param bitmap
     * @param scaleWidth
     * @param scaleHeight
     * @return
     */
    public static Bitmap bitmapZoomByScale(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        // 图片源
        Bitmap bitmapZoom = bitmap;
        // 源图片的高和宽
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 缩放图片动作
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Applies the matrix while copying the full source area, with filtering on; a null result
        // keeps the source bitmap.
        Bitmap bitmapAfterZoom = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
                bitmapHeight, matrix, true);
        if (null != bitmapAfterZoom) {
            bitmapZoom = bitmapAfterZoom;
        }
        return bitmapZoom;
    }

    public static Bitmap blurBitmap(Context context, Bitmap image, float radius) {
        Bitmap outputBitmap = Bitmap.createBitmap(image);

        // The intrinsic blur only accepts radius values above 0 and up to 25, and uses 4-channel
        // 8-bit elements.
        final RenderScript rs = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(rs, image);
        final Allocation output = Allocation.createFromBitmap(rs, outputBitmap);
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        // The output is copied back before any RenderScript object is destroyed; reversing the
        // order would read from a freed allocation.
        output.copyTo(outputBitmap);
        script.destroy();
        input.destroy();
        output.destroy();
        rs.destroy();

        return outputBitmap;
    }

    public static void BlurScreenAndCallBack(Bitmap takePicture,final String layerTag,final int iBlur) {
        // iBlur becomes the blur radius, so it must fit the blur's allowed range.
        Bitmap outBitmap = blurBitmap(mainActive, takePicture,iBlur);
        try {
            File file = new File(layerTag);
            if(!file.exists()) {
                //如果该文件不存在，那么就先创建父级目录
                file.getParentFile().mkdirs();
                //然后创建文件
                file.createNewFile();
            }
            // Writes back to the path the image was read from, so the blurred JPEG replaces the
            // source file.
            FileOutputStream fos = new FileOutputStream(file);
            //将模糊后的图片写入文件
            outBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            //刷新并关闭流
            fos.flush();
            fos.close();

            String filePath = file.getAbsolutePath();
            String msg = "BlurScreenCallBack(\"" + filePath + "\")";

            // The script side receives the absolute path inside BlurScreenCallBack("…"); on an
            // IOException this call is skipped and no callback is made.
            Cocos2dxJavascriptJavaBridge.evalString(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void TakePicture(final String layerTag,final int iBlur) {
        // All file reading, scaling and blurring run on the GL thread, where the script bridge
        // call is made.
        mainActive.runOnGLThread(() -> {
            try {
                FileInputStream fis = new FileInputStream(layerTag);
                // decodeStream returns null for unreadable data; the next step then throws, and
                // the catch swallows it, so no callback is sent.
                Bitmap cutBitmap = BitmapFactory.decodeStream(fis);
                fis.close();
                // Shrinks the longer side to 512 pixels before blurring, which bounds the blur's
                // cost whatever size the captured image has.
                cutBitmap = bitmapZoomBySize(cutBitmap, 512);
                BlurScreenAndCallBack(cutBitmap, layerTag, iBlur);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void BlurCurrentScreen(final String layerTag,final int iBlur) {
        TakePicture(layerTag, iBlur);
    }

    /**
     * Returns 10 when a request was issued, with the answer arriving later in
     * onRequestPermissionsResult with requestCode equal to iType; returns 0 when already granted
     * or below API 23.
     */
    public static int GetPermissionState(final int iType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{};
            if(iType == 0) {
                // Type 0 asks for camera and storage together, unlike GetCustomImage, where type 0
                // asks for the camera alone.
                mPermissionList = new String[] {Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            else if(1 == iType) {
                mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }

            if (!DVPermissionUtils.verifyHasPermission(mainActive,mPermissionList)) {
                ActivityCompat.requestPermissions(mainActive,mPermissionList, iType);
                return 10;
            }
        }
        return 0;
    }

    /**
     * Ignores grantResults and re-checks the list for requestCode, then reports 0 if all are
     * granted, 2 if any denied one can no longer be asked for, and 1 otherwise.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String[] mPermissionList = new String[]{};
        // Codes other than 0 and 1 keep an empty list, so the loop finds nothing denied and the
        // result is 0.
        if(requestCode == 0) {
            mPermissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        else if(requestCode == 1) {
            mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        boolean bAllAgree = true;
        boolean bNeverAsk = false;
        for (int i = 0; i < mPermissionList.length; i++) {
            try
            {
                if (ContextCompat.checkSelfPermission(mainActive, mPermissionList[i]) == PackageManager.PERMISSION_GRANTED) {

                } else {
                    try {
                        // After a denial, a false rationale result means the system will not show
                        // the dialog again, so only the settings screen can grant it.
                        boolean bNoAsk = !ActivityCompat.shouldShowRequestPermissionRationale(mainActive, mPermissionList[i]);
                        if(bNoAsk) {
                            bNeverAsk = true;
                        }
                    }
                    catch (RuntimeException e) {
                    }
                    bAllAgree = false;
                }
            }
            catch (RuntimeException e) {
            }
        }

        if(bAllAgree) {//全部已授权
            JsHelper.getInstance().PermissionStateCallBack(0);
        }
        else {
            if (bNeverAsk) {//用户选择了不再询问
                JsHelper.getInstance().PermissionStateCallBack(2);
            }
            else if (requestCode != 2) {//未全部授权
                JsHelper.getInstance().PermissionStateCallBack(1);
            }
        }
    }

    public static void SetPermissionState() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's details page in system settings.
        intent.setData(Uri.fromParts("package",  mainActive.getPackageName(), null));
        // Request code 40 identifies this launch when a result returns to the activity.
        mainActive.startActivityForResult(intent, 40);
    }

    public static void G_StartPurchase(final String goodId, final String extraStr)
    {

    }


    public static void G_RestorePurchase(final String extraStr)
    {

    }

    public static void G_setShopList(final String list) {

    }

    public static void APay(final String orderStr) {
        PlatformHelper.getInstance().APay(orderStr);
    }

    public static void WPay(final String orderStr) throws JSONException {
        PlatformHelper.getInstance().WPay(orderStr);
    }

    public static int GetMustResDecompress() {
        return 0;
    }

    public static String GetDecompressInfo() {
        return "1";
    }

    public static void DecompressResource() {
    }

    public static String getAppMemory() {
        int memory = 0;
        try {
            ActivityManager am = (ActivityManager) mainActive.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[]{
                    android.os.Process.myPid()
            });
            if (memInfo.length > 0) {
                // getTotalPrivateDirty reports kilobytes, so multiplying by 1024 gives bytes; any
                // failure returns "0".
                memory = memInfo[0].getTotalPrivateDirty() * 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memory + "";
    }

    //微信客服
    public static int bSupportWXServiceChat() {
        return PlatformHelper.getInstance().bSupportWXServiceChat();
    }

    public static void OpenWXServiceChat(String KfAddress,String mKfSchema) {
        PlatformHelper.getInstance().OpenWXServiceChat(KfAddress, mKfSchema);
    }

    //OAID接入
    public static String GetDeviceOAID() {
        Log.d("DemoHelper", "GetDeviceOAID: "+OAIDStrng);
        return OAIDStrng;
    }

    public static void EventRegisterLog() {
        try {
            // getDeclaredMethod finds only methods declared on PlatformHelper's runtime class
            // itself; a missing method or an exception thrown inside it is ignored, so the event
            // is simply not logged.
            Method method = PlatformHelper.getInstance().getClass().getDeclaredMethod("EventRegisterLog");
            method.invoke(PlatformHelper.getInstance());
        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        }
    }

    public static void EventCustomLog(int ResultType, String order_no,String order_type,int value) {
        try {
            // getMethod needs a public method with exactly the parameters int, String, String,
            // int; the int arguments are boxed for invoke.
            Method method = PlatformHelper.getInstance().getClass().getMethod("EventCustomLog",int.class,String.class,String.class,int.class);
            method.invoke(PlatformHelper.getInstance(),ResultType,order_no,order_type,value);
        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        }
    }

    public static void EventLoginLog(String UserId) {
        try {
            // Also reached from SetUserInfo, so each user set sends one login event when
            // PlatformHelper has this method.
            Method method = PlatformHelper.getInstance().getClass().getMethod("EventLoginLog",String.class);
            method.invoke(PlatformHelper.getInstance(),UserId);
        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        }
    }

    public static void ChangeToStore() {
        try {
            // Same optional pattern: if the public method is missing or throws, the store switch
            // silently does not happen.
            Method method = PlatformHelper.getInstance().getClass().getMethod("ChangeToStore");
            method.invoke(PlatformHelper.getInstance());
        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        }
    }
}
