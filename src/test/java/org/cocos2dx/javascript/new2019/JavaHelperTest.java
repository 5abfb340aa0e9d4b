/*
 * Exercises JavaHelper's static entry points on the Robolectric activity from AppTestBase: device
 * and app queries, kept settings, calls handed on to SDK classes, and flows that start an activity
 * for a result or ask for permissions and then answer through a callback script. Answers to the
 * script side are read with js(), lastJs() and lastLog(). Several SDK classes expose static fields
 * that the tests set or read directly, so those values persist between calls within a test.
 */
package org.cocos2dx.javascript.new2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.miyouquan.library.DVPermissionUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import net.aihelp.init.AIHelpSupport;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppTestBase;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

public class JavaHelperTest extends AppTestBase {

    @Test
    public void deviceAndAppAnswers() {
        // A 4 GiB total lets getDeviceRAM be checked exactly: 4096 * 1024 * 1024 = 4294967296
        // bytes, as a decimal string.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        assertEquals("1.221.101", JavaHelper.GetGameVersion());
        assertTrue(Long.parseLong(JavaHelper.GetBootTime()) >= 0);
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, JavaHelper.GetDeviceModel());
        assertEquals("Android " + Build.VERSION.RELEASE, JavaHelper.GetDeviceOSVersion());
        assertEquals("4294967296", JavaHelper.getDeviceRAM());
        assertTrue(Integer.parseInt(JavaHelper.getAppMemory()) >= 0);
        // The lowest byte becomes the first octet: 0x04030201 yields 1.2.3.4.
        assertEquals("1.2.3.4", JavaHelper.intIP2StringIP(0x04030201));
        assertEquals("0", JavaHelper.GetScreenTopMargin());
        assertEquals("0", JavaHelper.GetScreenBottomMargin());
    }

    @Test
    public void openIdIsTheDrmIdElseTheAnalyticsIdAndOaidIsTheDevices() {
        String drmId = JavaHelper.getWDId();
        String openId = JavaHelper.GetOpenId();
        // The open id is the DRM id when that is present and non-empty, otherwise the analytics
        // UMID, and either way it is not empty.
        assertEquals(drmId == null || drmId.isEmpty() ? UMConfigure.getUMIDString(activity) : drmId, openId);
        assertTrue(openId.length() > 0);
        assertEquals("", JavaHelper.GetDeviceOAID());

        UMConfigure.oaid = "oaid-1234";
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals("oaid-1234", JavaHelper.GetDeviceOAID());
    }

    @Test
    public void settingsAreKept() {
        // Flags come back as the strings "false" and "true", and this one is false at the start of
        // the test.
        assertEquals("false", JavaHelper.GetPrivacyPolicyIsAgree());
        JavaHelper.SetPrivacyPolicyIsAgree(true);
        assertEquals("true", JavaHelper.GetPrivacyPolicyIsAgree());

        // Authority states are kept per index and default to 0, so setting index 1 leaves index 0
        // unchanged.
        assertEquals(0, JavaHelper.GetAuthorityState(1));
        JavaHelper.SetAuthorityState(1, 1);
        assertEquals(1, JavaHelper.GetAuthorityState(1));
        assertEquals(0, JavaHelper.GetAuthorityState(0));

        // Both setters store into public static fields, which are read back directly.
        JavaHelper.G_setHostUrl("https://game.example/api");
        JavaHelper.G_setRoleId("role-9", "game-token");
        assertEquals("https://game.example/api", JavaHelper.S_startUrlHttp);
        assertEquals("role-9", JavaHelper.S_GameUserRoleID);
        assertEquals("game-token", JavaHelper.S_GameUserToken);
    }

    @Test
    public void fixedAnswersOfThisChannel() {
        // These calls do nothing visible on this channel: no script follows them, decompression is
        // reported as not needed (0), and its info as "1".
        JavaHelper.G_StartPurchase("gem_60", "");
        JavaHelper.G_RestorePurchase("");
        JavaHelper.G_setShopList("[]");
        JavaHelper.DecompressResource();
        JavaHelper.OpenThirdFeedback(9);
        assertEquals(0, JavaHelper.GetMustResDecompress());
        assertEquals("1", JavaHelper.GetDecompressInfo());
        assertEquals(0, js().size());
    }

    @Test
    public void jsExceptionIsReportedThenThrown() {
        // The resource version set here becomes the middle line of the report.
        JavaHelper.SetGameResVersion("2.3.4");
        try {
            // The message is the error name, resource version and text joined by newlines, and the
            // same text is logged under the UMCrash tag.
            JavaHelper.JSExceptionMessage("TypeError", "x is undefined");
            fail();
        } catch (RuntimeException e) {
            assertEquals("TypeError\n2.3.4\nx is undefined", e.getMessage());
        }
        assertEquals("TypeError\n2.3.4\nx is undefined", lastLog("UMCrash"));
    }

    @Test
    public void userInfoSetsThePushAliasAndTheHooksReachTheChannel() {
        // A stale alias is put first so the check proves that SetUserInfo replaced it with the id
        // as a string.
        PushAgent.aliases.put("RoleId", "41");
        JavaHelper.SetUserInfo(42);
        assertEquals("42", PushAgent.aliases.get("RoleId"));

        JavaHelper.EventRegisterLog();
        JavaHelper.EventCustomLog(1, "order-1", "gem", 6);
        JavaHelper.EventLoginLog("42");
        // The three event hooks start no activity; only ChangeToStore opens a VIEW intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
        JavaHelper.ChangeToStore();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        JavaHelper.PrintLog("hello");
        assertEquals("hello", lastLog("JS_LOG"));
    }

    @Test
    public void customerService() {
        // AIHelp counts as set up (1) in a fresh activity, and OpenAIHelp uses entrance E001 when
        // none is given.
        assertEquals(1, JavaHelper.getbAIHelpInit());
        JavaHelper.OpenAIHelp();
        assertEquals("show E001", lastLog("AIHelpSupport"));
        JavaHelper.NewOpenAIHelp("E007");
        assertEquals("show E007", lastLog("AIHelpSupport"));

        JavaHelper.UpdateAIHelpUserInfo("{\"UserId\":\"7\",\"UserName\":\"Ann\",\"ServerId\":\"s1\"}");
        // Without CustomData the user info is not applied and userConfig stays null; with it, the
        // name and server id are set.
        assertNull(AIHelpSupport.userConfig);
        JavaHelper.UpdateAIHelpUserInfo("{\"UserId\":\"7\",\"UserName\":\"Ann\",\"ServerId\":\"s1\",\"CustomData\":\"{}\"}");
        assertEquals("Ann", AIHelpSupport.userConfig.userName);
        assertEquals("s1", AIHelpSupport.userConfig.serverId);

        // Fires the count callback JavaHelper left with AIHelp; the count is then kept for
        // GetAIHelpMsgCount.
        AIHelpSupport.countCallback.onMessageCountArrived(3);
        assertEquals(3, JavaHelper.GetAIHelpMsgCount());
    }

    @Test
    public void editBoxAndKeysReachTheEngine() {
        // The Y arrives as text and is stored on Cocos2dxActivity as a float.
        JavaHelper.upLoadEditBoxY("120.5");
        assertEquals(120.5f, Cocos2dxActivity.mEditBoxY, 0);
        JavaHelper.clearEditBox();
        assertEquals("clearEditBox", lastLog("Cocos2dxActivity"));
        JavaHelper.setStopKeyEvents(true);
        assertEquals("setStopKeyEvents true", lastLog("Cocos2dxActivity"));
        JavaHelper.downKeyBoard();
        assertEquals("setEditBoxDownKeyBoard", lastLog("Cocos2dxActivity"));
    }

    @Test
    public void clipboardCopyAndPaste() {
        // Nothing copied reads as an empty string.
        assertEquals("", JavaHelper.getCopyText());
        JavaHelper.onCopyText("invite-code-88");
        js();
        assertEquals("invite-code-88", JavaHelper.getCopyText());
    }

    @Test
    public void blurWritesASmallJpegAndTellsJs() throws Exception {
        File shot = writeImage("shot.png", 1024, 768);

        // The blur overwrites the same file with a JPEG half as wide and half as high (1024x768
        // becomes 512x384), then names its absolute path in BlurScreenCallBack.
        JavaHelper.BlurCurrentScreen(shot.getPath(), 10);

        assertEquals("BlurScreenCallBack(\"" + shot.getAbsolutePath() + "\")", lastJs());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shot.getPath(), options);
        byte[] jpeg = java.nio.file.Files.readAllBytes(shot.toPath());
        // FF D8 is the JPEG start-of-image marker, so the PNG was replaced rather than kept.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | (jpeg[1] & 0xFF));
        assertEquals(512, options.outWidth);
        assertEquals(384, options.outHeight);
    }

    @Test
    public void permissionStateRequestsAndReports() {
        // With neither permission held, state 0 answers 10 and asks for both at once under request
        // code 0.
        assertEquals(10, JavaHelper.GetPermissionState(0));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);

        // Both denied with no rationale to show reports "2"; denied while the system would show a
        // rationale for both reports "1"; both granted reports "0".
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{-1, -1});
        assertEquals("PermissionStateCallBack('2')", lastJs());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{-1, -1});
        assertEquals("PermissionStateCallBack('1')", lastJs());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(0, JavaHelper.GetPermissionState(0));
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{0, 0});
        assertEquals("PermissionStateCallBack('0')", lastJs());

        // The settings page is opened for this app's package with request code 40.
        JavaHelper.SetPermissionState();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(40, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.valvofen.new2019.mi", settings.intent.getDataString());
    }

    @Test
    public void cameraImageReachesJs() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // The camera is already granted, so mode 0 goes straight to the capture intent.
        JavaHelper.GetCustomImage(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A capture answers with a thumbnail in the "data" extra; the 640x480 bitmap is expected
        // to be saved at 256x192, the same 4:3 shape scaled by 0.4.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)));

        String script = lastJs();
        // Drops the customImgCallBack(" prefix and the closing ") to leave the path.
        String path = script.substring("customImgCallBack(\"".length(), script.length() - 2);
        Bitmap image = BitmapFactory.decodeFile(path);
        assertEquals(256, image.getWidth());
        assertEquals(192, image.getHeight());
    }

    @Test
    public void albumImageAfterThePermissionIsGranted() throws Exception {
        // Mode 1 needs storage access, asked for through DVPermissionUtils' fragment; Robolectric
        // shows that request as an activity started for a result, carrying the permission names
        // extra.
        JavaHelper.GetCustomImage(1);
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant reaches the fragment's listener rather than the activity, so no script is
        // sent, yet authority state 1 is recorded for index 1.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0}));
        assertEquals("the answer is the listener's, not JavaHelper's", 0, js().size());
        assertEquals(1, JavaHelper.GetAuthorityState(1));

        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        Uri picked = Uri.fromFile(writeImage("picked.png", 100, 400));
        // A cancelled pick sends nothing; an OK result with a file URI sends a script whose first
        // quoted field is a path to a file that exists.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        assertNull(lastJs());
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(new File(lastJs().split("\"")[1]).exists());
    }
}
