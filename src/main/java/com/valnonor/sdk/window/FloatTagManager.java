/*
 * Keeps one floating tag view (layout valnonor_view_tag) in a window anchored to the bottom-left.
 * The first getInstance call builds it with that call's context, inflating and adding the view
 * hidden; later calls ignore their argument. showFloatView and hideFloatView toggle visibility,
 * and selectimage swaps the icon. removeFloatView takes the view out of the window and clears
 * INSTANCE, so the next getInstance builds a new one.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonor.sdk.util.DimensionUtil;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.Util;

public class FloatTagManager {

    private static FloatTagManager INSTANCE;
    private View floatLayout;
    private final Context mContext;
    private WindowManager.LayoutParams wmParams;
    private int width;
    private int height;
    private WindowManager mWindowManager;
    ImageView ivFloat;

    private TextView tv_message;

    private FloatTagManager(Context activity) {
        mContext = activity;
        init();
    }

    public static FloatTagManager getInstance(Context activity) {
        if (INSTANCE == null) {
            synchronized (FloatWindowManager.class) {
                INSTANCE = new FloatTagManager(activity);
            }
        }
        return INSTANCE;
    }

    private void init() {
        Logger.msg("初始化悬浮窗");
        width = DimensionUtil.getWidth(mContext);
        height = DimensionUtil.getHeight(mContext);
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;//设置window type
        wmParams.format = PixelFormat.RGBA_8888;//设置图片格式
        // NOT_FOCUSABLE keeps key input going to the app window; NO_LIMITS lets the tag sit partly
        // past the screen edge.
        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.START | Gravity.BOTTOM;
        wmParams.x = 0;
        // This value is replaced just below; with BOTTOM gravity, y is the gap from the bottom
        // edge: 100 dp when wider than tall, otherwise 300 dp.
        wmParams.y = 200;
        if (DimensionUtil.getWidth(mContext) > DimensionUtil.getHeight(mContext)) {
            wmParams.y = Util.dpToPx(mContext, 100);
        } else {
            wmParams.y = Util.dpToPx(mContext, 300);
        }
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        floatLayout = inflater.inflate(MResource.getIdByName(mContext, "layout", "valnonor_view_tag"), null);
        // Added hidden, so nothing shows until showFloatView.
        floatLayout.setVisibility(View.GONE);
        mWindowManager.addView(floatLayout, wmParams);
        initFloatView();
    }


    private void initFloatView() {
        ivFloat = findViewById("iv_float");
        // Measuring with UNSPECIFIED specs gives the view its natural size before the window lays
        // it out.
        floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tv_message = findViewById("tv_message");
    }

    public void showFloatView() {
        if (floatLayout != null) floatLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 0 picks valnonor_tag_view1, and any other value picks valnonor_tag_view2.
     */
    public void selectimage(int index) {
        // Does nothing after removeFloatView, which sets floatLayout to null.
        if (floatLayout != null) {
            // 改变悬浮窗的图标
            ivFloat.setImageResource(MResource.getIdByName(mContext, "drawable", index == 0?"valnonor_tag_view1":"valnonor_tag_view2"));
        }
    }

    private <V extends View> V findViewById(String id) {
        return floatLayout.findViewById(MResource.getIdByName(mContext, "id", id));
    }

    public void hideFloatView() {
        if (floatLayout != null) floatLayout.setVisibility(View.GONE);
    }

    public void removeFloatView() {
        // This object can't be reused afterwards because floatLayout is null; getInstance creates
        // a new one.
        mWindowManager.removeView(floatLayout);
        floatLayout = null;
        INSTANCE = null;
    }
}
