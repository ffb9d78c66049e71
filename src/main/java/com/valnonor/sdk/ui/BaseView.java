/*
 * Base class for non-dialog SDK views. The constructor inflates the layout that the subclass names
 * through getLayoutId into rootView, with no parent. Helpers find views by name through MResource,
 * set text and visibility, attach a shared click listener and hide the keyboard. checkClick
 * throttles actions to one accepted click every 2 seconds.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;

public abstract class BaseView {
	protected Activity mContext;
	protected View rootView;
	protected LayoutInflater inflater;
	private long lastClickTime=0;//上一次点击的时间

	/**
	 * Called from the base constructor, so it runs before the subclass's own fields are
	 * initialized. It must return a value that doesn't depend on subclass state.
	 */
	protected abstract String getLayoutId();

	public BaseView(Activity context) {
		mContext =context;
		inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the layout's root layout parameters aren't applied until the view is
		// added to a parent.
		rootView=inflater.inflate(MResource.getLayoutId(mContext, getLayoutId()),null);
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * 按名称查找根布局中的控件
	 */
	public <V extends View> V findViewById(String id)
	{

		return rootView.findViewById(MResource.getViewId(rootView.getContext(),id));
	}
	/**
	 * 隐藏输入法
	 */
	protected void hideSoftKeyboard() {
		InputMethodManager manager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			// Hides the keyboard attached to rootView's window, passing 0 as the flags.
			manager.hideSoftInputFromWindow(rootView.getWindowToken(),
					0);
		}
	}
	/**
	 * 弹出toast
	 * 
	 * @param text
	 */
	protected void toast(CharSequence text) {
		// A null text is replaced by an empty string before the toast is shown.
		Toast.makeText(mContext, text == null ? "" : text,Toast.LENGTH_SHORT).show();
	}
	/**
	 * 将字符串真正赋给控件
	 * @param id       id name字符串
	 * @param text     String
	 */
	protected void setText(String id, String text) {
		TextView tv = findViewById(id);
		tv.setText(text);
	}

	/**
	 * 设置控件隐藏显示
	 * @param id
	 * @param gone
	 */
	protected void setGone(String id, boolean gone) {
		findViewById(id).setVisibility(gone ? View.GONE : View.VISIBLE);
	}

	/**
	 * 统一设置点击监听
	 * @param ids 控件 id 名称
	 */
	protected void setOnClickListener(View.OnClickListener listener, String... ids) {
		// The same listener is set on every named view, so it has to tell them apart by the
		// clicked view.
		for (String id : ids) findViewById(id).setOnClickListener(listener);
	}

	/**
	 * true means the click came too soon. Only accepted clicks update lastClickTime, so repeated
	 * taps don't extend the wait. For example, with a click accepted at 0, a tap at 1500 returns
	 * true, and a tap at 2100 returns false and stores 2100.
	 */
	public  boolean checkClick(){
		long currentTime=System.currentTimeMillis();
		Logger.msg("currentTime: "+currentTime+"\tlastClickTime: "+lastClickTime);
		if(currentTime-lastClickTime<2000){
			return true;
		}else {
			lastClickTime=currentTime;
			return false;
		}
	}

	/**
	 * Shows a generic failure toast and logs the exception's localized message.
	 */
	protected void netFail(Exception e){
		toast("请求失败，请稍后再试");
		Logger.msg(e.getLocalizedMessage());
	}
}
