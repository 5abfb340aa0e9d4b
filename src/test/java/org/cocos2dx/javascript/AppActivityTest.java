/*
 * Checks what AppActivity does with its launch data and how JavaHelper and PlatformHelper calls
 * turn into scripts for JS. The launch intent carries a URL, and the tests read the bridge log
 * through AppTestBase.lastJs.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.cocos2dx.javascript.new2019.JavaHelper;
import org.junit.Test;
import org.robolectric.Shadows;

public class AppActivityTest extends AppTestBase {

    @Override
    protected Intent launchIntent() {
        // onCreate copies this URI into JavaHelper.sOpenUrl, which the launch-parameter test reads
        // back.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("overlord://open?room=7"));
    }

    @Test
    public void jsCallReachesTheEngine() {
        PlatformHelper.PlatformInitSdk();

        assertEquals("PlatformInitSdkCallBack('1','')", lastJs());
    }

    @Test
    public void launchUrlIsTheLaunchParameterUnlessItIsAnIntranetOne() {
        // The fields are changed below without being restored. They are safe to change because the
        // next AppActivity onCreate sets sOpenUrl and bIntranet again.
        assertEquals("overlord://open?room=7", JavaHelper.GetLaunchParameter());

        JavaHelper.sOpenUrl = "overlord://open?game_net=1";
        // A URL carrying game_net=1 is hidden ("") unless bIntranet is true.
        assertEquals("", JavaHelper.GetLaunchParameter());
        JavaHelper.bIntranet = true;
        assertEquals("overlord://open?game_net=1", JavaHelper.GetLaunchParameter());
    }

    @Test
    public void permissionResultReachesJs() {
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // A granted write-storage permission reaches JS as state '0'.
        assertEquals("PermissionStateCallBack('0')", lastJs());
    }
}
