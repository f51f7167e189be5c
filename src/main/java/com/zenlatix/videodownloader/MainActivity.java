package com.zenlatix.videodownloader;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

/**
 * The launcher: shows the grid of supported sites, starts the clipboard watcher and makes ready
 * the notification channel "id" that GetDownload posts on.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((GridView) findViewById(R.id.gridview)).setAdapter(new GridAdapter(this));

        // Must exist before GetDownload posts on "id", because on API 26 and later a post to a
        // missing channel is dropped. Creating it again on each start is allowed.
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                "id", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        startService(new Intent(this, ClipboardService.class));
        // ActionReceiver saves downloads to external storage.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }
}
