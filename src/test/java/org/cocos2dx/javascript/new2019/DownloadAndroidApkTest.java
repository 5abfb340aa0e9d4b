package org.cocos2dx.javascript.new2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DownloadAndroidApkTest extends AppTestBase {

    @Test
    public void downloadsOnceThenInstallsThroughTheFileProvider() throws Exception {
        byte[] apk = new byte[300 * 1024];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            String site = "http://127.0.0.1:" + server.getAddress().getPort();
            DownloadAndroidApk.startDownLoadApk(site + "/notes.txt");
            js();
            assertNull(ShadowToast.getTextOfLatestToast());

            DownloadAndroidApk.startDownLoadApk(site + "/game.apk");
            DownloadAndroidApk.startDownLoadApk(site + "/game.apk");
            assertEquals("startDownloadFileCallback(300)", awaitJs("startDownloadFileCallback"));
            assertEquals("Application is downloading", ShadowToast.getTextOfLatestToast());
            awaitJs("downloadFileCallback(300,300)");
        } finally {
            server.stop(0);
        }

        File downloaded = new File(activity.getExternalCacheDir(), "game.apk");
        assertEquals(apk.length, downloaded.length());
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(20);
            DownloadAndroidApk.startInstallApk();
            js();
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.valvofen.new2019.mi.fileprovider/apk/game.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(9, Files.getPosixFilePermissions(downloaded.toPath()).size());
    }
}
