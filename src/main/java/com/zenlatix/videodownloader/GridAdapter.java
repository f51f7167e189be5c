/*
 * Backs a grid of site shortcuts: each cell shows a name and an icon, and tapping it opens that
 * site's address in whatever app handles ACTION_VIEW. Three parallel arrays hold the names,
 * addresses and icons, indexed by the same position, and getCount takes its size from the names
 * array.
 */
package com.zenlatix.videodownloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class GridAdapter extends BaseAdapter{

	Context context;
	LayoutInflater layoutInflater;
	/**
	 * The names, urls and images arrays must stay aligned by index and each hold at least
	 * names.length entries, or getView shows mismatched data or throws.
	 */
	String names[]={"Facebook", "Twitter", "Instagram", "Dailymotion", "Vimeo", "Vine", "IMDB", "Musically", "TikTok", "Like", "VMate", "Tumblr", "Reuters", "Pinterest", "Keek",
			"MLB", "Kickstarter", "TechCrunch", "Authority", "CNET", "Airbnb", "MSN", "Independent", "Financial"};
	String urls[]={"https://www.facebook.com", "https://twitter.com", "https://www.instagram.com", "http://www.dailymotion.com", "https://vimeo.com", "https://vine.co", "https://www.imdb.com", "http://www.musical.ly", "https://www.tiktokv.com", "https://www.like.video", "http://www.vmate.in", "https://www.tumblr.com",
			"https://www.reuters.com", "https://www.pinterest.com", "https://www.k.to", "https://www.mlb.com", "https://www.kickstarter.com", "https://techcrunch.com", "https://www.androidauthority.com", "https://www.cnet.com", "https://www.airbnb.com", "https://www.msn.com/en-us/news",
			"https://www.independent.co.uk", "https://www.ft.com/video"};

	int images[]={R.drawable.facebook, R.drawable.twitter, R.drawable.instagram, R.drawable.dailymotion, R.drawable.vimeo, R.drawable.vine, R.drawable.imdb, R.drawable.musically, R.drawable.tiktok,
			R.drawable.like, R.drawable.vmate, R.drawable.tumblr, R.drawable.reuters, R.drawable.pinterest, R.drawable.keek, R.drawable.atbat, R.drawable.kickstarter, R.drawable.techcrunch,
			R.drawable.authority, R.drawable.cnet, R.drawable.airbnb, R.drawable.msn, R.drawable.independent, R.drawable.financial};

	// Constructor
	public GridAdapter(Context c){
		context = c;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no object or id; the grid reads everything straight from the arrays in
		// getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Groups the two views looked up in each cell; a new one is built per getView call and not
	 * stored on the view.
	 */
	public class Holder {
		TextView tv;
		ImageView img;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call and convertView is not reused.
		layoutInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Holder holder=new Holder();
		View rowView;
		// Inflating with a null parent means the root layout parameters from the item layout are
		// not applied.
		rowView = layoutInflater.inflate(R.layout.item, null);

		holder.tv=rowView.findViewById(R.id.textview);
		holder.img=rowView.findViewById(R.id.imageview);

		holder.tv.setText(names[position]);
		holder.img.setImageResource(images[position]);

		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(urls[position]));
				context.startActivity(intent);
			}
		});
		return rowView;
	}
}
