/*
 * Shows one image per walk-through page. newInstance stores a drawable resource id in the
 * fragment's arguments, onCreateView inflates the page layout and finds its ImageView, and
 * onActivityCreated then sets the image from those arguments. The order matters, since showImage
 * uses the view that initViews stored.
 */
package com.pridemex.moneybonus.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridemex.moneybonus.R;

public class FragmentWalkThrough extends Fragment{
    ImageView imageView;
    public static String extraImage = "extra_image";

    /**
     * The id travels in the arguments Bundle rather than a field, because Android restores a
     * fragment's arguments when it recreates the fragment.
     */
    public static FragmentWalkThrough newInstance(int imageID){
        FragmentWalkThrough fragment = new FragmentWalkThrough();
        Bundle bundle = new Bundle();
        bundle.putInt(extraImage, imageID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), null);
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showImage();
    }

    public int getLayoutId(){
        return  R.layout.fragment_page_walk_through;
    }

    public void initViews(View layout){
        imageView = (ImageView) layout.findViewById(R.id.fragment_page_walk_through_image);
    }

    public void showImage(){
        // Needs the arguments that newInstance sets; a fragment built with the plain constructor
        // has none here.
        int imageID = getArguments().getInt(extraImage);
        imageView.setImageResource(imageID);
    }
}
