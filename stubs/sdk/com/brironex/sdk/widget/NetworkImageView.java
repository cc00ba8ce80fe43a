// Stand-in for the Brironex offer-wall SDK's image view (com.brironex.sdk.widget.NetworkImageView):
// loads an offer icon from its URL with Universal Image Loader, cut to a circle.
package com.brironex.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brironex.sdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class NetworkImageView extends ImageView {
    private static DisplayImageOptions circleOptions;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageCircle(String url) {
        setImageResource(R.drawable.brironex_icon_default);
        if (url == null || url.length() == 0) {
            return;
        }
        try {
            ImageLoader loader = ImageLoader.getInstance();
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
            }
            if (circleOptions == null) {
                circleOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.brironex_icon_default)
                        .showImageForEmptyUri(R.drawable.brironex_icon_default)
                        .showImageOnFail(R.drawable.brironex_icon_default)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .displayer(new CircleBitmapDisplayer()).build();
            }
            loader.displayImage(url, this, circleOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
