/*
 * Shows one image from a URL in a zoomable view, under a toolbar with a back arrow. newInstance
 * puts the URL into the fragment arguments, and onViewCreated reads it back and has Glide load it
 * as a bitmap into the ImageViewTouch.
 */
package ru.welsavia.aladdin.ui.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ui.base.BaseFragment;

public class ImageZoomFragment extends BaseFragment {

    private static final String ARG_IMAGE_URL = "image_url";

    /**
     * The URL travels in the arguments Bundle, which the system restores when it recreates the
     * fragment, so the image can be reloaded after recreation.
     */
    public static ImageZoomFragment newInstance(String url) {

        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, url);

        ImageZoomFragment fragment = new ImageZoomFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_image_zoom;
    }

    /**
     * Requires that the fragment was created through newInstance; otherwise getArguments() returns
     * null and this call throws.
     */
    private String getImageUrl() {
        return getArguments().getString(ARG_IMAGE_URL);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = ((Toolbar) view.findViewById(R.id.toolbar));
        initToolbar(toolbar);

        ImageViewTouch imageTouch = ((ImageViewTouch) view.findViewById(R.id.image_touch));
        // Glide.with(this) ties the request to this fragment's lifecycle; the custom target hands
        // the decoded bitmap straight to the zoom view.
        Glide.with(this)
                .load(getImageUrl())
                .asBitmap()
                .into(new BaseTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Keeps the view's current display matrix and limits zoom to between 0.5
                        // and 3 times.
                        imageTouch.setImageBitmap(resource, imageTouch.getDisplayMatrix(), 0.5f, 3);
                    }

                    @Override
                    public void getSize(SizeReadyCallback cb) {
                        // Reports a fixed 1024 by 1024 size instead of measuring a view, so Glide
                        // requests the bitmap at that target size.
                        cb.onSizeReady(1024, 1024);
                    }
                });
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            navigator.back();
        });
    }
}
