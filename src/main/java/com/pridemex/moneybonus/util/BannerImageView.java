/*
 * An ImageView that always measures itself square and shows images fetched by URL through
 * Universal Image Loader. The first call to setImageUrl builds state held in static fields and
 * shared by every instance: a fade-in listener, default display options, and the loader singleton
 * set up with a disk-cached, LIFO configuration. Later calls reuse that state. The listener fades
 * in a bitmap only the first time its URL finishes loading, and it tracks those URLs in a static
 * list. Any exception raised while setting up or starting a load is printed and then swallowed.
 */
package com.pridemex.moneybonus.util;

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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BannerImageView extends ImageView {
	int width;
	Context context;
	public static ImageLoadingListener animateFirstListener = null;
	public static DisplayImageOptions displayImageOptions = null;
	public static ImageLoader imageLoader = null;

	public BannerImageView(Context context) {
		super(context);
		this.context = context;
	}
	public BannerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	// Square view: height follows the measured width.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is read from the spec whatever its mode, so a parent that passes UNSPECIFIED
		// with size 0 yields a 0×0 view.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The superclass measure runs first, and its result is then replaced; for example, a width
		// of 720 gives a 720×720 view.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		double height = 1.0 * width;
		setMeasuredDimension(width, (int) height);
	}

	
	public static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Every listener instance shares this list, and nothing in this class removes entries, so
		 * a URL that has loaded once appears without a fade on any later load.
		 */
		public static final List<String> shownImageUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load with a null bitmap gets no animation and is not recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstTime = !shownImageUrls.contains(imageUri);
				if (firstTime) {
					// This is a 500 ms fade, applied only the first time a URL is seen.
					FadeInBitmapDisplayer.animate(imageView, 500);
					shownImageUrls.add(imageUri);
				}
			}
		}
	}

	/**
	 * Each call builds fresh options equal to the static defaults: memory and disk caching, with
	 * EXIF orientation applied.
	 */
	public void setImageUrl(String url) {
		setImageUrl(url, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build());

	}

	public void setImageUrl(String url, DisplayImageOptions options) {
		try {
			// The listener, the options and the loader are each created lazily on the first call,
			// so none exists before some view asks for an image.
			if (animateFirstListener == null)
				animateFirstListener = new FadeInImageListener();
			if (displayImageOptions == null)
				displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true).build();
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
				ImageLoaderConfiguration config;
				ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getContext());
				// This sets loader threads to NORM_PRIORITY - 2, which is 3, below normal so
				// decoding competes less with the UI thread.
				builder.threadPriority(Thread.NORM_PRIORITY - 2);
				builder.denyCacheImageMultipleSizesInMemory();
				builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
				// The disk cache is capped at 50 × 1024 × 1024 = 52,428,800 bytes.
				builder.diskCacheSize(50 * 1024 * 1024);
				// With LIFO order the newest queued request is served first.
				builder.tasksProcessingOrder(QueueProcessingType.LIFO);
				config = builder.build();
				ImageLoader.getInstance().init(config);

			}

			// Passing null for options falls back to the static defaults.
			ImageLoader.getInstance().displayImage(url, this, options != null ? options : displayImageOptions, animateFirstListener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
