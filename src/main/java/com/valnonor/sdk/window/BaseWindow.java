/*
 * Base for panels that are added straight to the WindowManager and slide in from the bottom
 * (portrait) or the left (landscape). The constructor's build step inflates the subclass layout
 * into a FrameLayout wrapper and adds it sized by setSize. It then wires iv_back, registers with
 * UConstants, calls the subclass init and plays the entry slide. dismiss plays the reverse slide;
 * when it ends, the view is removed, UConstants.removeWindow runs and the DismissListener is
 * called.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.util.DimensionUtil;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;

public abstract class BaseWindow {
	private long lastClickTime = 0;
	protected Context mContext;
	/**
	 * Panel width in dp, used only in landscape.
	 */
	private final int WINDOW_WIDTH = 520;
	/**
	 * Panel height in dp, used only in portrait; the two-argument constructor replaces it.
	 */
	private int WINDOW_HEIGHT = 500;
	private boolean portrait;
	protected View rootView;
	private DismissListener dismissListener;
	protected WindowManager mWindowManager;

	public BaseWindow(Context context) {
		// Instance initializers run before this body, so the default 500 is what gets passed.
		build(context, WINDOW_HEIGHT);
	}

	public BaseWindow(Context context, int windowHeight) {
		build(context, windowHeight);
	}

	private void build(Context context, int windowHeight) {
		mContext = context;
		WINDOW_HEIGHT = windowHeight;
		initRootView();
		// Orientation is read only once, so a later rotation does not change the panel's size or
		// slide direction.
		portrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		initWindow();
		if (findViewById("iv_back") != null) findViewById("iv_back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The empty listener makes the panel clickable, so taps inside it are consumed and never
		// reach the wrapper's close-all listener.
		if (findViewById("ll_window") != null) findViewById("ll_window").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Registered before init so the window is tracked even while the subclass sets itself up.
		UConstants.addWindow(this);
		init();
		showAnim();
	}

	protected void initRootView() {
		// With attachToRoot true, inflate returns the new FrameLayout, so rootView is the wrapper
		// and its child 0 is the inflated panel.
		rootView = LayoutInflater.from(mContext).inflate(MResource.getLayoutId(mContext,getLayoutId()), new FrameLayout(mContext), true);
		rootView.setOnClickListener(new View.OnClickListener() {
			// Tapping the wrapper outside the panel closes every registered window.
			@Override
			public void onClick(View v) { UConstants.removeAllWindows(); }
		});
	}

	protected abstract void init();

	protected abstract String getLayoutId();


	protected void initWindow() {
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// This constructor gives the window MATCH_PARENT width and height; FLAG_NOT_TOUCH_MODAL
		// lets touches outside the window go to the windows behind it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mWindowManager.addView(rootView, params);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (((FrameLayout) rootView).getChildAt(0)).getLayoutParams();
		// With BOTTOM gravity and setSize, the portrait panel spans the width at the bottom, and
		// the landscape panel spans the height at the left edge.
		layoutParams.gravity = Gravity.BOTTOM;
		setSize(layoutParams);
	}

	protected void setSize(ViewGroup.LayoutParams lp) {
		if (portrait) {
			lp.height = DimensionUtil.dp2px(mContext, WINDOW_HEIGHT);
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		} else {
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.width = DimensionUtil.dp2px(mContext, WINDOW_WIDTH);
		}
	}

	public <V extends View> V findViewById(String name) {
		return rootView.findViewById(MResource.getViewId(getRootView().getContext(), name));
	}

	protected void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		}
	}

	public Context getContext() {
		return mContext;
	}

	protected View getRootView() {
		return rootView;
	}

	public void showAnim() {
		Animation anim;
		if (portrait) {
			// Portrait starts one panel height below and slides up; landscape starts one panel
			// width to the left. fillAfter keeps the end position.
			anim = new TranslateAnimation(0, 0, DimensionUtil.dp2px(mContext, WINDOW_HEIGHT), 0);
		} else {
			anim = new TranslateAnimation(-DimensionUtil.dp2px(mContext, WINDOW_WIDTH), 0, 0, 0);
		}
		anim.setDuration(300);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		((ViewGroup) rootView).getChildAt(0).startAnimation(anim);
	}

	public void dismiss() {
		// Clearing this first stops an outside tap during the 300 ms exit from starting
		// removeAllWindows as well.
		getRootView().setOnClickListener(null);
		Animation anim;
		if (portrait) {
			anim = new TranslateAnimation(0, 0, 0, DimensionUtil.dp2px(mContext, WINDOW_HEIGHT));
		} else {
			anim = new TranslateAnimation(0, -DimensionUtil.dp2px(mContext, WINDOW_WIDTH), 0, 0);
		}
		anim.setDuration(300);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		((FrameLayout) rootView).getChildAt(0).startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// mWindowManager is nulled once removal is done, so remove must not be called
				// after this.
				mWindowManager.removeView(getRootView());
				mWindowManager = null;
				UConstants.removeWindow();
				if (dismissListener != null) dismissListener.OnDismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * Removes the view at once, with no animation, no UConstants.removeWindow and no listener
	 * call.
	 */
	public void remove() {
		mWindowManager.removeView(getRootView());
		mWindowManager = null;
	}

	public void toast(CharSequence text) {
		// Null or empty text shows nothing.
		if (TextUtils.isEmpty(text)) return;
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	public void setText(String id, CharSequence text) {
		TextView tv = findViewById(id);
		tv.setText(text);
	}

	protected void setGone(String id, boolean gone) {
		View view = findViewById(id);
		view.setVisibility(gone ? View.GONE : View.VISIBLE);
	}

	protected void setOnClickListener(View.OnClickListener onClickListener, String... ids) {
		for (String id : ids) {
			findViewById(id).setOnClickListener(onClickListener);
		}
	}

	public BaseWindow setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
		return this;
	}

	public boolean checkClick() {
		long currentTime = System.currentTimeMillis();
		Logger.msg("currentTime: " +currentTime+"\tlastClickTime: "+lastClickTime);
		// Returns true when the click comes within 1000 ms of the last accepted one, and only
		// accepted clicks move lastClickTime. Clicks at t, t+600 and t+1200 are accepted, rejected
		// and accepted.
		if ((currentTime - lastClickTime) < 1000) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	protected void netFail(Exception e) {
		toast("请求失败，请稍后再试");
		Logger.msg(e.getLocalizedMessage());
	}

	/**
	 * Called only at the end of dismiss's animation, after the view is removed, and never by
	 * remove.
	 */
	public interface DismissListener {
		void OnDismiss();
	}
}
