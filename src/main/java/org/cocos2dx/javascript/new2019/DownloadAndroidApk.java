/*
 * Downloads an APK in the background and opens the system installer for it, with script code
 * driving each step through static entry points. startDownLoadApk posts a message to mHandler.
 * That handler checks the file name, blocks a second download of the same name, and starts a
 * thread that runs NetworkManager.urlDownloadToFile with the cache path and mHandler. The boolean
 * result is stored in mIsCancel. startInstallApk later posts the path, name and that flag, and the
 * installer opens only when the flag is true. Progress messages go back to script as
 * downloadFileCallback and startDownloadFileCallback calls, run on the GL thread.
 */
package org.cocos2dx.javascript.new2019;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class DownloadAndroidApk {

	private static DownloadAndroidApk _glInstance = null;
	private Cocos2dxActivity context;

	/**
	 * Holds the names of downloads in progress. A name is removed only when an install message for
	 * it is handled.
	 */
	Set<String> download_set = new HashSet<String>();

	public static DownloadAndroidApk getInstance() {
		if (_glInstance == null) {
			_glInstance = new DownloadAndroidApk();
		}
		return _glInstance;
	}

	private volatile boolean mIsCancel = false;
	private volatile String apk_cachePath="";
	private volatile String apk_name="";

	/**
	 * Must be called before any download, since the toast, cache directory and installer all use
	 * context.
	 */
	public void init(Cocos2dxActivity activity) {
		context = activity;
	}

	public static void startDownLoadApk(String apk_url)
	{
		try {
			DownloadAndroidApk.getInstance().startAndroidApkDownload(apk_url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startInstallApk()
	{
		try {		
			Log.d("install","123");
			DownloadAndroidApk.getInstance().startAndroidApkInstall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startAndroidApkDownload(String newApkUrl) {
		try
		{
			Message msg=mHandler.obtainMessage(Contants.THIRD_APK_DOWNLOAD);
			Bundle data = new Bundle();
			data.putString("apk_url", newApkUrl);
			msg.setData(data);
			msg.sendToTarget();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	
	public void startAndroidApkInstall() {
		try
		{	
			Log.d("install","1234");
			// Nothing is posted until a download has set both the cache path and the name.
			if(!apk_cachePath.isEmpty()&&!apk_name.isEmpty())
			{			
				Log.d("install","12345");
				Message msg=mHandler.obtainMessage(Contants.THIRD_APK_INSTALL);				
				Bundle data = new Bundle();				
				data.putString("cachepath", apk_cachePath);	
				data.putString("apk_name", apk_name);	
				data.putBoolean("ret", mIsCancel);	
				msg.setData(data);
				msg.sendToTarget();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of whichever thread
	 * first calls getInstance.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
            try {
				switch (msg.what) {
					case Contants.THIRD_APK_DOWNLOAD:
					{
						statConnectDownLoadApk(msg.getData().getString("apk_url"));
					}
					break;
					case Contants.THIRD_APK_INSTALL:
					{
						// The name is freed even when the flag is false, so a later download of
						// the same file can start again.
						download_set.remove(msg.getData().getString("apk_name"));
                        Log.d("install","123456");
						if(msg.getData().getBoolean("ret"))
						{
                            Log.d("install","1234567");
							String cachepath=msg.getData().getString("cachepath");
							showInstallConfirm(cachepath);
						}
					}
					break;
					case Contants.DOWNLOADFILE_SIZE:
					{
						DownloadCallBack(msg.arg1, msg.arg2);	
					}
					break;
					case Contants.DOWNLOADFILE_SIZE_MAX:
					{
						StartDownloadCallBack(msg.arg1);	
					}
						break;
				
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void statConnectDownLoadApk(final String apkUrl) {

		int index = apkUrl.lastIndexOf("/");
		if (index == -1) {

			return;
		}
		// For a URL ending in "a/b/game.apk" this gives "game.apk". The name is stored before the
		// ".apk" check, so a rejected URL still overwrites apk_name.
		apk_name = apkUrl.substring(index + 1);

		index = apk_name.indexOf(".apk");
		if (index == -1) {

			return;
		}		

		if (!download_set.contains(apk_name)) {
			download_set.add(apk_name);
		} else {
			Toast.makeText(context, "Application is downloading",
					Toast.LENGTH_LONG).show();
			return;
		}

		// 在后台线程下载到外部缓存目录
		apk_cachePath=context.getExternalCacheDir()
				.getAbsolutePath()+ "/" + apk_name;
		// The path is copied to a final local for the thread, while apk_cachePath remains for
		// startAndroidApkInstall.
		final String cachePath = apk_cachePath;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try
				{
					mIsCancel = new NetworkManager(context).urlDownloadToFile(context,
						apkUrl, cachePath,
						mHandler);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
	
			}
		}).start();

	}
	
	private void showInstallConfirm(final String cachePath) {		
		// Sets 644 permissions so the installer process can read the downloaded file.
		BaseHelper.chmod("644", cachePath);		
		final Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			String packageName = context.getPackageName();
			Uri apkUri = FileProvider.getUriForFile(context, packageName + ".fileprovider", new File(cachePath));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		}
		else
		{
			intent.setDataAndType(Uri.parse("file://" + cachePath), "application/vnd.android.package-archive");
		}
		this.context.startActivity(intent);
	}

	public void DownloadCallBack(final int all, final int cur) {
		try {
			context.runOnGLThread(new Runnable(){
				@Override
				public void run() {
					Cocos2dxJavascriptJavaBridge
							.evalString(Js_DownloadCallBack(all, cur));
				}
			});
		} catch (Exception e) {

		}
	}

	private String Js_DownloadCallBack(final int all, final int cur) {
		// For all 2048 and cur 512 this returns "downloadFileCallback(2048,512)". The handler
		// passes arg1 as all and arg2 as cur.
		return "downloadFileCallback("+all+","+cur+")";
	}

	public void StartDownloadCallBack(final int all) {
		try {
			context.runOnGLThread(new Runnable(){
				@Override
				public void run() {
					Cocos2dxJavascriptJavaBridge
							.evalString(Js_StartDownloadCallBack(all));
				}
			});
		} catch (Exception e) {

		}
	}

	private String Js_StartDownloadCallBack(final int all) {
		return "startDownloadFileCallback("+all+")";
	}

}
