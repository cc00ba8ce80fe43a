/*
 * Shows one event's banner image inside a fragment. newInstance stores the event in the arguments
 * bundle. onCreateView inflates the layout and finds the image, and onActivityCreated later reads
 * the event back and sets the image URL and click handler. initView must run before initData
 * because initData uses img. Tapping the banner opens GarneNorDetailActivity with the event as an
 * extra.
 */
package com.garnenor.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnenor.sdk.objects.GarneNorEvent;
import com.garnenor.sdk.widget.NetworkImageView;
import com.pridemex.moneybonus.R;

public class BannerFragment extends Fragment {
    private EventMarker garneNorEventListener;
    public static String EXTRA_EVENT = "extra_event";
    GarneNorEvent event;
    NetworkImageView img;

    /**
     * The event travels through the arguments Bundle, so it must be Serializable; that lets the
     * fragment recover it when it is recreated.
     */
    public static BannerFragment newInstance(GarneNorEvent event) {
        BannerFragment fragment = new BannerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_EVENT, event);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating with a null root means the root view's layout parameters from XML are not
        // applied.
        View view = inflater.inflate(getLayoutId(), null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public int getLayoutId() {
        return R.layout.garnenor_fragment_banner;
    }

    public void initView(View v) {
        this.img = (NetworkImageView) v.findViewById(R.id.fragment_banner_event_hot);

    }

    public void initEventView() {

    }

    public void initData() {
        // Requires the fragment to have been made by newInstance; otherwise getArguments() is
        // null.
        event = (GarneNorEvent) getArguments().getSerializable(EXTRA_EVENT);
        img.setImageUrl(event.getBanner());
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GarneNorDetailActivity.class);
                intent.putExtra(GarneNorDetailActivity.EXTRA_EVENT, event);
                startActivity(intent);
            }
        });
    }
}
