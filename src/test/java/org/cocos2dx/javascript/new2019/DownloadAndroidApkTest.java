/*
 * Checks the APK download and install flow against a local HTTP server, and the HTTPS host-name
 * check that creating a NetworkManager installs. Every path gets a 300 KiB body, sized except
 * under /unsized/. The test expects no toast for a non-APK URL, then start and progress callbacks
 * for the APK, then no early success for the unsized body, and finally an install intent for the
 * saved file. Certificates are made with the JDK keytool and reach the default verifier through a
 * proxy session.
 */
package org.cocos2dx.javascript.new2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class DownloadAndroidApkTest extends AppTestBase {

    @Test
    public void downloadsOnceThenInstallsThroughTheFileProvider() throws Exception {
        // 300 KiB of zeros; the callbacks below expect 300 for it, the byte count divided by 1024.
        byte[] apk = new byte[300 * 1024];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.createContext("/unsized/", exchange -> {
            // A length of 0 tells the JDK server to send a chunked body with no Content-Length, so
            // the client cannot learn the size up front.
            exchange.sendResponseHeaders(200, 0);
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
            // Both numbers are in KiB, received and then total; equal values mark the end of the
            // 300 KiB body.
            awaitJs("downloadFileCallback(300,300)");

            List<Integer> sent = new ArrayList<>();
            // Handler's send methods all end in sendMessageAtTime, so overriding it records each
            // message code without queuing anything; returning true reports the message as queued.
            Handler recorder = new Handler(Looper.getMainLooper()) {
                @Override
                public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                    sent.add(msg.what);
                    return true;
                }
            };
            String path = new File(activity.getCacheDir(), "unsized.apk").getPath();
            assertTrue(new NetworkManager(activity).urlDownloadToFile(activity, site + "/unsized/game.apk", path, recorder));
            assertFalse("no end before the last byte when the size is unknown", sent.contains(Contants.DOWNLOADFILE_SUCCESS));
        } finally {
            server.stop(0);
        }

        File downloaded = new File(activity.getExternalCacheDir(), "game.apk");
        assertEquals(apk.length, downloaded.length());
        Intent install = null;
        // Polls up to 100 times 20 ms apart, about two seconds, asking to install each time and
        // stopping at the first started activity; if none starts, install stays null and the next
        // line fails.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(20);
            DownloadAndroidApk.startInstallApk();
            js();
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI under the FileProvider authority, together with the read grant, lets the
        // installer open a file in the app's external cache.
        assertEquals("content://com.valvofen.new2019.mi.fileprovider/apk/game.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(downloaded.toPath())));
    }

    @Test
    public void hostCheckAcceptsTheCertifiedNameOnly() throws Exception {
        // Constructed only for its effect on the process-wide default HostnameVerifier read next.
        new NetworkManager(activity);
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();

        assertTrue(verifier.verify("api.example.com", session(certificateFor("api.example.com"))));
        assertTrue(verifier.verify("api.example.com", session(certificateFor("*.example.com"))));
        // A wildcard whose fixed part is a different domain must not match the host.
        assertFalse(verifier.verify("api.example.com", session(certificateFor("*.example.com.cdn.net"))));
    }

    private SSLSession session(X509Certificate certificate) {
        // getPeerHost returns the host and every other method returns the one-certificate chain,
        // so the verifier is expected to need only these two.
        return (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> method.getName().equals("getPeerHost") ? "api.example.com" : new X509Certificate[]{certificate});
    }

    private X509Certificate certificateFor(String name) throws Exception {
        // Named by the name's length (15, 13 and 21) so each certificate gets its own new store
        // and keytool never meets an existing alias.
        File store = new File(activity.getCacheDir(), name.length() + ".p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC", "-alias", "a",
                "-dname", "CN=" + name, "-keystore", store.getPath(), "-storepass", "secret").start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        return (X509Certificate) keys.getCertificate("a");
    }
}
