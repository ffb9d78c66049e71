/*
 * Base dialog for the SDK's windows. The constructor removes the title, makes the window
 * background transparent, dims the screen behind at 0.2 and records whether the device is in
 * portrait. Setters return this so calls can be chained. Layouts are loaded by resource name
 * through MResource and views are found by id name. Click listeners are wrapped so that each
 * callback receives the dialog along with the clicked view.
 */
package com.valnonor.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.util.MResource;

public class BaseDialog extends Dialog {
    /**
     * Mirrors the value last passed to setCanceledOnTouchOutside; it starts as true.
     */
    boolean canceledOnTouchOutside = true;
    protected final Context mContext;

    private View mContentView;
    private int mGravity = Gravity.CENTER;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Set only in the constructor, so it reflects the orientation at creation time. Subclasses
     * such as CouponDialog size themselves from it.
     */
    protected boolean portrait = true;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Android requires window features to be requested before content is set. The constructor
        // runs before any setContentView call here, so the order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //不使用背景 设置shape 为透明
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(bgShape);
        dimAmount(0.2f);

        setCanceledOnTouchOutside(canceledOnTouchOutside);

    }

    /**
     * 设置 Dialog 内容界面布局
     * @param layoutId 布局资源名称
     *
     */

    public BaseDialog setContentView(String layoutId) {
        // Because the view is inflated into a new FrameLayout with attachToRoot true, mContentView
        // is that FrameLayout wrapper. The layout's root parameters are kept because it has a
        // parent.
        mContentView = LayoutInflater.from(mContext).inflate(MResource.getLayoutId(mContext, layoutId), new FrameLayout(mContext), true);
        getWindow().setContentView(mContentView);
        return this;
    }

    /**
     * 将对话框设置为不可取消
     */
    public BaseDialog setIrrevocable(){
        setCancelable(false);
        return this;
    }

    /**
     * 设置 Dialog 内容视图
     * @param view
     */
    public BaseDialog contentView(View view) {
        getWindow().setContentView(view);
        return this;
    }

    /**
     * 对于有 LayoutParams 的视图容器，可以采用这种形式
     * @param view
     * @param params
     */
    public BaseDialog contentView(View view, ViewGroup.LayoutParams params) {
        getWindow().setContentView(view, params);
        return this;
    }

    /**
     * 设置 Dialog 根布局布局参数
     * @param params
     */
    public BaseDialog layoutParams(ViewGroup.LayoutParams params) {
        // Only width and height are read from params. For example, CouponDialog passes
        // MATCH_PARENT and a dp-based height.
        getWindow().setLayout(params.width, params.height);
        return this;
    }

    /**
     * 点空余部分是否消失
     * @param canceledOnTouchOutside
     */
    public BaseDialog canceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * 设置 Dialog 在屏幕中显示位置
     * @param gravity
     */
    public BaseDialog gravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    /**
     * 相对于 gravity 的 Dialog 偏移
     * @param x
     * @param y
     */
    public BaseDialog offset(int x, int y) {
        // x and y are written into the window's attribute object and count as offsets from the
        // edge chosen by gravity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = x;
        lp.y = y;
        return this;
    }

    /**
     * 设置屏幕背景透明灰化量
     * @param dimAmount 0~1值越大灰色越深
     */
    public BaseDialog dimAmount(float dimAmount) {
        // The value ranges from 0 to 1: 0 leaves the background undimmed and 1 makes it fully
        // dark.
        getWindow().getAttributes().dimAmount = dimAmount;
        return this;
    }

    /**
     * 按名称查找视图
     *
     * @param resId
     * @param <V>
     */
    public <V extends View> V findViewById(String resId) {
        // The name is resolved to a numeric "id" resource and then looked up in the dialog's
        // content. The return type is an unchecked cast, so a type mismatch surfaces at the
        // caller. setText, setVisible and setClickListener all require the name to exist in the
        // current content.
        return findViewById(MResource.getIdByName(getContext(), "id", resId));
    }

    /**
     * 设置文本 便于链式编程
     * @param resId
     * @param text
     */
    public BaseDialog setText(String resId, CharSequence text) {
        ((TextView) findViewById(resId)).setText(text);
        return this;
    }

    /**
     * 设置控制可见
     * @param resId
     * @param visible
     */
    public BaseDialog setVisible(String resId, boolean visible) {
        // Hiding uses GONE rather than INVISIBLE, so the hidden view's space collapses.
        findViewById(resId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置控件点击事件
     * @param resId
     * @param listener
     */
    public BaseDialog setClickListener(String resId, DialogClickListener listener) {
        findViewById(resId).setOnClickListener(new ViewClickWrapper(this, listener));
        return this;
    }

    /**
     * Dialog 消失事件
     * @param listener
     */
    public BaseDialog setDismissListener(final DismissListener listener) {
        // The no-argument DismissListener is adapted to the platform callback, replacing any
        // dismiss listener set earlier on this dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
        return this;
    }

    public void toast(CharSequence message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public interface DialogClickListener {
        void onClick(BaseDialog dialog, View view);
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Wraps a DialogClickListener so that the platform click callback also delivers the owning
     * dialog.
     */
    private class ViewClickWrapper implements View.OnClickListener {

        private final BaseDialog mDialog;
        private final DialogClickListener mListener;

        private ViewClickWrapper(BaseDialog dialog, DialogClickListener listener) {
            mDialog = dialog;
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(mDialog, v);
        }
    }

}
