/*
 * Shows one swipeable banner slide per event, each loading its banner image from a URL and opening
 * the event's detail screen when tapped. The inflated slide view doubles as the page key:
 * instantiateItem adds and returns it, isViewFromObject matches it by identity, and destroyItem
 * removes that same view.
 */
package com.pridemex.moneybonus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnenor.sdk.ActivityGarneNorDuaTopDetail;
import com.garnenor.sdk.objects.EventGarneNor;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.util.BannerImageViewSlide;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * Kept by reference, not copied, so getCount reports the caller's list as it stands.
	 */
	List<EventGarneNor> events;

	public BannerPagerAdapter(Context context, List<EventGarneNor> events) {
		this.context = context;
		this.events = events;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View itemView = inflater.inflate(R.layout.item_slide_show, container,
				false);

		BannerImageViewSlide imgShow = (BannerImageViewSlide) itemView
				.findViewById(R.id.imgSlide);

		imgShow.setImageUrl(events.get(position).getBanner());

		container.addView(itemView);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ActivityGarneNorDuaTopDetail.class);
				// The context may not be an Activity, and starting an activity from a non-Activity
				// context needs this flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The position is captured when the slide is built, so a tap sends whatever event
				// sits at that index in the list at tap time.
				intent.putExtra("data", events.get(position));
				intent.putExtra("type", 1);
				context.startActivity(intent);

			}
		});

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Remove the slide view from ViewPager
		container.removeView((View) object);
	}
}
