/*
 * Downloads a URL to a local file while reporting progress through an Android Handler, and
 * installs a process-wide HTTPS hostname check. The constructor stores the context and replaces
 * HttpsURLConnection's default HostnameVerifier, which then applies to every later HTTPS
 * connection in the process that relies on the default. Before a download, detectProxy inspects
 * the active network and, on a mobile connection with a system proxy host, stores an HTTP proxy in
 * mProxy, which urlDownloadToFile uses to open the connection. Progress, completion and failure
 * are sent as Messages whose what codes come from Contants, and the shared Contants.STOP_DOWNLOAD
 * flag lets other code end the read loop.
 */
package org.cocos2dx.javascript.new2019;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public class NetworkManager {
    static final String TAG = "NetworkManager";

    /**
     * 连接服务器的超时时间，单位ms
     */
    private final int connectTimeout = 30 * 1000;
    /**
     * 读取服务器响应的超时时间，单位ms
     */
    private final int readTimeout = 30 * 1000;

    /**
     * detectProxy only assigns this and never resets it to null, so a proxy found once stays in
     * use for later calls on this instance.
     */
    Proxy mProxy = null;

    Context mContext = null;


    public NetworkManager(Context context) {
        this.mContext = context;

        setDefaultHostnameVerifier();
    }

    /**
     * Leaves mProxy unchanged when there is no available network, when the network is not mobile,
     * or when no default proxy host is set.
     */
    private void detectProxy() {
        ConnectivityManager cm = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            int netType = info.getType();
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                String proxyHost = android.net.Proxy.getDefaultHost();
                int proxyPort = android.net.Proxy.getDefaultPort();
                if (proxyHost != null) {
                    InetSocketAddress addr = new InetSocketAddress(proxyHost, proxyPort);
                    mProxy = new Proxy(Proxy.Type.HTTP, addr);
                }
            }
        }
    }

    private void setDefaultHostnameVerifier() {
        // Accepts a connection when any certificate in the peer chain has a CN entry matching the
        // hostname by the rule below; anything else returns false.
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                try {
                    // 主机名去掉第一段后拼成通配域名
                    String subject = session.getPeerHost();
                    // Takes everything after the first dot and prefixes it with *., so peer host
                    // api.example.com gives *.example.com; a host with no dot makes substring
                    // throw StringIndexOutOfBoundsException, which the catch below does not
                    // handle.
                    int index = subject.indexOf(".");
                    String domain1 = "*." + subject.substring(subject.substring(0, index).length() + 1);

                    index = hostname.indexOf(".");
                    String domain2 = "*." + hostname.substring(hostname.substring(0, index).length() + 1);

                    X509Certificate[] certificates = (X509Certificate[]) session.getPeerCertificates();
                    for (X509Certificate certificate : certificates) {
                        String cert = certificate.getSubjectX500Principal().getName();

                        // getName returns the RFC 2253 form, so splitting on commas yields entries
                        // such as CN=api.example.com.
                        String[] certInfo = cert.split(",");
                        for (String entry : certInfo) {
                            if (entry.startsWith("CN")) {
                                // Because && binds tighter than ||, this accepts a CN equal to the
                                // hostname, or a CN equal to both wildcard forms; e.g.
                                // CN=*.example.com passes when both peer host and hostname are
                                // api.example.com.
                                if (entry.equalsIgnoreCase("CN=" + hostname)
                                        || entry.equalsIgnoreCase("CN=" + domain2) && entry.equalsIgnoreCase("CN=" + domain1)) {
                                    return true;
                                }
                            }
                        }
                    }
                } catch (SSLPeerUnverifiedException e) {
                    // getPeerCertificates throws this when the peer's identity is not verified;
                    // execution falls through to the rejecting return.
                    e.printStackTrace();
                    // 验证失败
                }
                return false;
            }
        });
    }

    public String SendAndWaitResponse(String strReqData, String strUrl) {
        String strResonse = null;

        detectProxy();
        return strResonse;
    }


    /**
     * Returns true only when the stream was read to its end without an exception and without a
     * stop request; a stop makes it return false, and any exception sends DOWNLOADFILE_FAIL and
     * returns false.
     */
    public boolean urlDownloadToFile(Context context, String strurl, String strSavePath, Handler handler) {
        int fileSize = 0;
        int fileSizeKb = 0;
        int downLoadFileSize = 0;
        boolean result = false;

        detectProxy();
        try {
            URL url = new URL(strurl);
            HttpURLConnection conn = null;
            if (mProxy != null) {
                conn = (HttpURLConnection) url.openConnection(mProxy);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            // Connecting and each read time out after 3 seconds; a timeout lands in the catch
            // below.
            conn.setConnectTimeout(3 * 1000);
            conn.setReadTimeout(3 * 1000);
            conn.setDoInput(true);
            conn.connect();
            // getContentLength returns -1 when the length is unknown, which yields a size of 0 KB
            // and disables the success message below.
            fileSize = conn.getContentLength();
            if (handler != null) {
                Message msg = new Message();
                // Integer division rounds down, so 1,500,000 bytes reports 1464 KB.
                msg.arg1 = fileSize / 1024;//共多少
                fileSizeKb = msg.arg1;
                msg.what = Contants.DOWNLOADFILE_SIZE_MAX;
                handler.sendMessage(msg);
            }
            InputStream is = conn.getInputStream();

            File file = new File(strSavePath);
            // createNewFile leaves an existing file in place, and FileOutputStream then truncates
            // it.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // Reads up to 1 MiB per call; read returns -1 at the end of the stream, which ends the
            // loop.
            byte[] buf = new byte[1024 * 1024];
            int numRead = 0;
            while ((numRead = is.read(buf)) > 0) {
                // The flag is checked before each write, so a stop drops the chunk just read and
                // leaves a partial file.
                if(Contants.STOP_DOWNLOAD)
                {
                    result = true;
                    break;
                }
                fos.write(buf, 0, numRead);
                downLoadFileSize += numRead;
                if (handler != null) {
                    Message msg = new Message();
                    msg.arg1 = downLoadFileSize / 1024;
                    msg.arg2 = fileSize / 1024;
                    msg.what = Contants.DOWNLOADFILE_SIZE;
                    handler.sendMessage(msg);
                    // With fileSize 2,048,000 bytes, fileSizeKb is 2000, so success is sent once
                    // 1980 KB are written and again after each later chunk.
                    if (fileSize > 0 && msg.arg1 >= fileSizeKb * 0.99) {
                        msg = new Message();
                        msg.what = Contants.DOWNLOADFILE_SUCCESS;
                        handler.sendMessage(msg);
                    }
                }
            }
            fos.close();
            is.close();

        } catch (Exception e) {

            if (handler != null) {
                Message msg = new Message();
                msg.what = Contants.DOWNLOADFILE_FAIL;
                handler.sendMessage(msg);
            }
            return false;

        }

        return !result;

    }

}
