/*
 * Cancels the notification whose id arrives in the "notiID" extra and, when the "downID" extra is
 * non-empty, hands that string to the system DownloadManager as a URL. onReceive stores the
 * context and the app name, and Download reads both, so Download needs onReceive to have run first
 * on the same instance.
 */
package com.zenlatix.videodownloader;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class ActionReceiver extends BroadcastReceiver {
String path;
    Context mCont;
    @Override
    public void onReceive(Context context, Intent intent) {
        mCont = context;
        // The app name doubles as the folder name under external storage where downloads land.
        path = context.getResources().getString(R.string.app_name);
        NotificationManager manager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing "notiID" extra gives 0, so notification id 0 is cancelled.
        manager.cancel(intent.getIntExtra("notiID", 0));
        if (!intent.getStringExtra("downID").isEmpty()){
            Download(intent.getStringExtra("downID"));
        }
    }
    public void Download(String url){
        String dirString = Environment.getExternalStorageDirectory()
                + "/" + path;
        File dirFile = new File(dirString);
        // mkdir creates only the last path level, so this relies on the external storage root
        // already existing.
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        DownloadManager downloadManager = (DownloadManager) mCont.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Downloads may run over Wi-Fi or mobile data; the notification stays visible until
        // completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Each file is named from the current time in milliseconds, e.g. "VD" + 1234 + ".mp4"
        // gives VD1234.mp4, so two requests in the same millisecond would share a name.
        request.setDestinationInExternalPublicDir("/" + path, "VD" + System.currentTimeMillis() + ".mp4");
        downloadManager.enqueue(request);
    }
}
