/*
 * Shows an image chosen from the device orientation, together with a tv_jump button that calls
 * Util.toBox with the activity and 3. The layout and drawables are found by name through MResource
 * rather than by R constants.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.Util;

public class WindowImage extends BaseView {

    private ImageView image;
    private boolean portrait;

    public WindowImage(Activity activity) {
        super(activity);
        image = findViewById("image");
        // Orientation is read once here. valnonor_image_p is used in portrait and valnonor_image_lan
        // otherwise, and a later rotation does not swap it.
        portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        findViewById("tv_jump").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.toBox(activity, 3);
            }
        });
        // getIdByName looks the drawable up by name at runtime, so both names must exist as
        // drawable resources in the app.
        image.setImageResource(MResource.getIdByName(activity, "drawable", portrait ? "valnonor_image_p" : "valnonor_image_lan"));
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window_image";
    }
}
