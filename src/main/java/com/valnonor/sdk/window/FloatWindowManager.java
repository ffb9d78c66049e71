/*
 * Keeps one floating icon window above the app and moves it by touch. The constructor adds a
 * wrap-content view to the WindowManager while it is hidden. showFloatView makes the view visible
 * only after a count request succeeds. A touch listener moves the window while the finger drags.
 * On release it snaps the window half past the nearest left or right edge and clamps it
 * vertically. A tap opens WindowMain and hides the icon. removeFloatView detaches the view and
 * clears the shared instance.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonor.sdk.domain.WindowsNumResult;
import com.valnonor.sdk.util.DimensionUtil;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

public class FloatWindowManager {

    /**
     * Used for system services, resource id lookups and opening WindowMain from a tap.
     */
    private final Context mContext;
    /**
     * Screen height, read once in init(); the lowest allowed y is this minus the icon's measured
     * height.
     */
    private int height;
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private View floatLayout;
    private TextView tv_message;
    /**
     * Screen width, read once in init(); half of it decides which edge the icon snaps to.
     */
    private int width;
    /**
     * Raw screen position at ACTION_DOWN, compared at ACTION_UP to tell a drag from a tap.
     */
    private float downX, downY;

    private FloatWindowManager(Context activity) {
        this.mContext = activity;
        init();
    }


    //懒加载
    private static FloatWindowManager INSTANCE;

    /**
     * 获取实例
     */
    public static FloatWindowManager getInstance(Context activity) {
        // The instance is built with the first context passed in. Later calls ignore their
        // argument and return that instance until removeFloatView sets it back to null.
        if (INSTANCE == null) {
            synchronized (FloatWindowManager.class) {
                INSTANCE = new FloatWindowManager(activity);
            }
        }
        return INSTANCE;
    }

    private void init() {
        Logger.msg( "初始化悬浮窗");
        width = DimensionUtil.getWidth(mContext);
        height = DimensionUtil.getHeight(mContext);

        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // FLAG_NOT_FOCUSABLE leaves key input with the window behind. FLAG_LAYOUT_NO_LIMITS lets x
        // go negative or past the width, which the edge snap needs.
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // With START|TOP gravity, x and y are offsets from the top-left corner, so the touch code
        // can set them straight from raw screen coordinates.
        wmParams.gravity = Gravity.START | Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 0;

//      设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(MResource.getIdByName(mContext, "layout", "valnonor_view_float"), null);
        // The view is attached once here and starts hidden. Showing and hiding only toggle
        // visibility, so neither needs another addView.
        floatLayout.setVisibility(View.GONE);
        mWindowManager.addView(floatLayout, wmParams);

        initFloatView();
    }

    private void initFloatView() {
        ImageView icon =  findViewById("iv_float");
        // Measuring with UNSPECIFIED specs fills getMeasuredWidth/Height before the first drag,
        // which uses them to centre the window on the finger.
        floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        Util.loadImage(UConstants.URL_WINDOW_LOGO, icon, 0);
        icon.setOnTouchListener(listener);
        // Returning true marks a long press as handled, so no click fires after it; a long press
        // does nothing else.
        icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WindowMain(mContext);
                hideFloatView();
            }
        });
    }

    private View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Taken from this event's raw x. For example, with a width of 1080, a release at x 500
            // counts as left and one at x 600 as right.
            boolean isLeft = event.getRawX() < width / 2;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    v.setAlpha(1.0f);
                    // Centres the window on the finger: a raw x of 300 with a measured width of
                    // 120 gives x = 240.
                    wmParams.x = (int) event.getRawX() - v.getMeasuredWidth() / 2;
                    wmParams.y = (int) event.getRawY() - v.getMeasuredHeight() / 2;
                    mWindowManager.updateViewLayout(floatLayout, wmParams);
                    break;
                case MotionEvent.ACTION_UP:
                    v.setAlpha(0.5f);
                    // Stores the chosen side in a static flag so other code can read it.
                    UConstants.LEFT_WINDOW = isLeft;
                    if (isLeft) {
                        // Half of the icon stays on screen: a width of 120 gives x = -60 on the
                        // left, or 1080 - 60 = 1020 on the right of a 1080-wide screen.
                        wmParams.x = -v.getWidth() / 2;
                    } else {
                        wmParams.x = width - v.getWidth() / 2;
                    }
                    // Keeps y between 0 and height minus the icon height, so the icon stays fully
                    // visible vertically.
                    if (wmParams.y < 0) {
                        wmParams.y = 0;
                    } else {
                        wmParams.y = Math.min(height - v.getMeasuredHeight(), wmParams.y);
                    }
                    mWindowManager.updateViewLayout(floatLayout, wmParams);
                    // A drag past the touch slop reaches the view as a cancel, so it is no tap.
                    if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > ViewConfiguration.get(mContext).getScaledTouchSlop()) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
            }
            // Returning false lets the click and long-click listeners still run on a tap.
            return false;
        }
    };

    private <V extends View> V findViewById(String name) {
        return floatLayout.findViewById(MResource.getIdByName(mContext, "id", name));
    }

    public void showFloatView() {
        //根据配置动态设置
        if (floatLayout != null && UConstants.SHOW_WINDOW) getData();
    }

    public void hideFloatView() {
        // The view stays attached, so a later showFloatView can reveal it again.
        if (floatLayout != null) floatLayout.setVisibility(View.GONE);
    }

    public void removeFloatView() {
        // Afterwards showFloatView and hideFloatView do nothing because floatLayout is null, and
        // the next getInstance builds a new manager.
        mWindowManager.removeView(floatLayout);
        floatLayout = null;
        INSTANCE = null;
    }

    private void getData() {
        NetWork.getInstance().getMainWindowNum(new ValnonorCallback<WindowsNumResult>() {
            @Override
            public void onSuccess(WindowsNumResult response) {
                int welfareNum = Integer.parseInt(response.getC().getWelfareNum());
                int rebateNum = Integer.parseInt(response.getC().getRebateNum());
                int chatNum = Integer.parseInt(response.getC().getSystemMsgNum());

                // The icon appears only on success, unless it was removed meanwhile. On failure it
                // stays hidden.
                if (floatLayout != null) floatLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(Exception e) {
                // A failed count request only logs, so the icon stays hidden.
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }



}
