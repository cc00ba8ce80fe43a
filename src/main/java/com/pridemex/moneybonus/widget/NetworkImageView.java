package com.pridemex.moneybonus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * An ImageView that loads its picture from a URL through Universal Image Loader, as
 * util.BannerImageView does. The default image shows while loading and when the URL is empty or
 * fails; setImageCircle shows the picture with the corner radius set before it.
 */
public class NetworkImageView extends ImageView {

	private int cornerRadius;
	private int defaultImage;

	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Fades each picture in the first time its URL is shown. */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and never cleared here, so each URL fades in only once per process, across all
		 * views.
		 */
		public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load neither fades nor is recorded, so a later success still fades.
			if (loadedImage != null && !displayedImages.contains(imageUri)) {
				FadeInBitmapDisplayer.animate(view, 500);
				displayedImages.add(imageUri);
			}
		}
	}

	/**
	 * One listener shared by every view.
	 */
	private static final AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	/** Radius in dp of the corners of the pictures setImageCircle shows. */
	public NetworkImageView setCornerRadius(int radius) {
		this.cornerRadius = radius;
		return this;
	}

	/** Drawable shown now, while a picture loads, and when its URL is empty or fails. */
	public NetworkImageView setDefaultImage(int drawableRes) {
		this.defaultImage = drawableRes;
		setImageResource(drawableRes);
		return this;
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null);
	}

	public void setImageUrl(String url, DisplayImageOptions options) {
		display(url, builder(options).build());
	}

	public void setImageCircle(String url) {
		setImageCircle(url, null);
	}

	public void setImageCircle(String url, DisplayImageOptions options) {
		display(url, builder(options).displayer(roundDisplayer()).build());
	}

	/** How setImageCircle shapes the picture: rounded corners of the set radius. */
	protected BitmapDisplayer roundDisplayer() {
		// The radius is in dp and converted to pixels: 8 dp at density 2 gives 16.
		return new RoundedBitmapDisplayer(Math.round(cornerRadius * getResources().getDisplayMetrics().density));
	}

	private DisplayImageOptions.Builder builder(DisplayImageOptions options) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		if (options != null) {
			// Caller options replace the default caching; the default image below still overrides
			// their placeholders.
			builder.cloneFrom(options);
		} else {
			builder.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
		}
		// 0 means no default image was set, so the options' own placeholders stay.
		if (defaultImage != 0) {
			builder.showImageOnLoading(defaultImage).showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage);
		}
		return builder;
	}

	private void display(String url, DisplayImageOptions options) {
		try {
			ImageLoader loader = ImageLoader.getInstance();
			// The global loader is set up on first use, with the application context so no
			// activity is held by it.
			if (!loader.isInited()) {
				loader.init(new ImageLoaderConfiguration.Builder(getContext().getApplicationContext())
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.denyCacheImageMultipleSizesInMemory()
						.diskCacheFileNameGenerator(new Md5FileNameGenerator())
						.diskCacheSize(50 * 1024 * 1024)
						.tasksProcessingOrder(QueueProcessingType.LIFO)
						.build());
			}
			loader.displayImage(url, this, options, animateFirstListener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
