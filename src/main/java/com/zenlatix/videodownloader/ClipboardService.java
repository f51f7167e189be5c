/*
 * Watches the system clipboard while the service runs and, whenever the primary clip changes,
 * reads its first item's text. If that text is non-empty and a network is active, it picks a
 * site-specific GetDownload method by substring match and passes it the text and this service as
 * context. The listener is registered in onCreate and removed in onDestroy, so it is live only
 * between those two calls.
 */
package com.zenlatix.videodownloader;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.StrictMode;

public class ClipboardService extends Service {

/**
 * Holds the service itself so the anonymous listener can pass it to GetDownload.
 */
Context mConte;
	@Override
	public void onCreate() {
		super.onCreate();
		mConte = this;
		mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Registration here pairs with removal in onDestroy; the listener field is initialised
		// before onCreate runs, so it is never null here.
		mClipboardManager.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);

		// permitAll lifts every StrictMode check on the calling thread, including network access
		// on the main thread that runs this listener.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	public void onDestroy() {
		mClipboardManager.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only; clients cannot bind to it.
		return null;
	}
	/*Clipboard listener*/
	private ClipboardManager mClipboardManager;
	private ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
		@Override
		public void onPrimaryClipChanged() {

			// Only the first clip item is read. No clip, or one without text, is ignored.
			ClipData clip = mClipboardManager.getPrimaryClip();
			if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

				String copying = clip.getItemAt(0).getText().toString();
				if (!copying.isEmpty()) {
					// getActiveNetworkInfo returning null means no active network, so the clip is
					// dropped without any download attempt.
					if (connectivityManager.getActiveNetworkInfo() != null) {

						// Each test is a substring match anywhere in the text, so order decides
						// the handler: only the first match runs, and text holding two site names
						// goes to whichever comes first here.
						if (copying.contains("instagram.com")){
							GetDownload.Instagram(copying, mConte);}

						else if (copying.contains("facebook.com")){
							GetDownload.Facebook(copying, mConte); }

						else if (copying.contains("musical.ly/v/")) {
							GetDownload.Musically(copying, mConte);}

						else if (copying.contains("tiktokv.com")) {
							GetDownload.TikTok(copying, mConte);}

						else if (copying.contains("like.video")) {
							GetDownload.Like(copying, mConte);}

						else if (copying.contains("vimeo.com")) {
							GetDownload.Vimeo(copying, mConte);}

						else if (copying.contains("dailymotion.com")) {
							GetDownload.Dailymotion(copying, mConte);}

						else if (copying.contains("twitter.com")) {
							GetDownload.Twitter(copying, mConte);}

						else if (copying.contains("vine.co")) {
							GetDownload.Vine(copying, mConte);}

						else if (copying.contains("tumblr.com")) {
							GetDownload.Tumblr(copying, mConte);}

						else if (copying.contains("imdb.com")) {
							GetDownload.Imdb(copying, mConte);}

						else if (copying.contains("vmate.in")) {
							GetDownload.Vmate(copying, mConte);}

						else if (copying.contains("pinterest.com")) {
							GetDownload.Pinterest(copying, mConte);}

						else if (copying.contains("pin.it")) {
							// Both the full Pinterest host and the "pin.it" short host go to the
							// same handler.
							GetDownload.Pinterest(copying, mConte);}

						else if (copying.contains("reuters.com")) {
							GetDownload.Reuters(copying, mConte);}

						else if (copying.contains("k.to/keek")) {
							GetDownload.Keek(copying, mConte);}

						else if (copying.contains("mlb.com")) {
							GetDownload.AtBat(copying, mConte);}

						else if (copying.contains("kickstarter.com")) {
							GetDownload.Kickstarter(copying, mConte);}

						else if (copying.contains("techcrunch.com")) {
							GetDownload.Techcrunch(copying, mConte);}

						else if (copying.contains("androidauthority.com")) {
							GetDownload.Authority(copying, mConte);}

						else if (copying.contains("cnet.com")) {
							GetDownload.CNET(copying, mConte);}

						else if (copying.contains("airbnb.com")) {
							GetDownload.Airbnb(copying, mConte);}

						else if (copying.contains("msn.com")) {
							GetDownload.MSN(copying, mConte);}

						else if (copying.contains("independent.co")) {
							GetDownload.Independent(copying, mConte);}

						else if (copying.contains("ft.com")) {
							// "ft.com" is the loosest test and also matches any text containing
							// it, such as a host ending in "microsoft.com".
							GetDownload.Financial(copying, mConte);}
					}}
			}}};
	}
