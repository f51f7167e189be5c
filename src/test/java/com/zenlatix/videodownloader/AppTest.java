/*
 * Robolectric tests of the launcher. start() runs MainActivity through its lifecycle and returns
 * its grid, which each test then inspects. The first test checks three things: the adapter gives
 * 24 tiles, every tile has a distinct name and a distinct drawable, and launching queued
 * ClipboardService and created channel "id". The second test clicks a tile and reads back the
 * activity Intent that the click asked for.
 */
package com.zenlatix.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, and opening a site from its tile. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private GridView start() {
        // setup() drives create, start, resume and visible, so the grid is attached to a window
        // and lays out children; the child-count check and the tap test both need laid-out
        // children.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity.findViewById(R.id.gridview);
    }

    @Test
    public void startShowsTheSitesAndStartsTheWatcher() {
        GridView grid = start();

        // 24 must match the adapter's own count; the loop below assumes the same number.
        assertEquals(24, grid.getAdapter().getCount());
        assertTrue(grid.getChildCount() > 0);
        Set<String> names = new HashSet<>();
        Set<Integer> images = new HashSet<>();
        for (int i = 0; i < 24; i++) {
            // Passing no convertView builds every tile afresh, so no tile reuses another's text or
            // image.
            View tile = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) tile.findViewById(R.id.textview)).getText().toString());
            // The resource id comes from Robolectric's shadow of the drawable; two tiles sharing
            // an image would shrink the set below 24.
            images.add(shadowOf(((ImageView) tile.findViewById(R.id.imageview)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(24, names.size());
        assertEquals(24, images.size());
        assertTrue(names.contains("Facebook") && images.contains(R.drawable.facebook));

        // Robolectric records startService instead of running it, so the queued Intent is read
        // back to check its target class.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ClipboardService.class.getName(), service.getComponent().getClassName());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("id"));
    }

    @Test
    public void tappingATileOpensTheSite() {
        // Child 3 is the fourth tile; the expected address ties that position to Dailymotion in
        // the adapter's order.
        start().getChildAt(3).performClick();

        // startActivity is only recorded too, so the next started Intent is the one the tile sent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.dailymotion.com", opened.getDataString());
    }
}
