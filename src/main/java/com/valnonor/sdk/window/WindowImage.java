package com.valnonor.sdk.window;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.Util;

/**
 * Full image panel with a jump button.
 */
public class WindowImage extends BaseView {

    private ImageView image;
    private boolean portrait1;

    public WindowImage(Activity mContext) {
        super(mContext);
        image = (ImageView) findViewById("image");
        // Orientation is read once here. valnonor_image_p is used in portrait and valnonor_image_lan
        // otherwise, and a later rotation does not swap it.
        portrait1 = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        findViewById("tv_jump").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.toBox(mContext, 3);
            }
        });
        image.setImageResource(MResource.getIdByName(mContext, "drawable", portrait1 ? "valnonor_image_p" : "valnonor_image_lan"));
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_image";
    }
}
