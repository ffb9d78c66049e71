/*
 * Shows a real-name form: the button requires both fields, sends them with UConstants.USERNAME
 * through NetWork.auth, and toasts response.getB(); when getZ() is 1 it sets UConstants.AUTH to
 * "1" and closes the window.
 */
package com.valnonor.sdk.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.ValnonorCallback;

public class AuthWindow extends BaseWindow {


	public AuthWindow(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Runs inside BaseWindow's constructor after the layout is inflated.
		etCode = findViewById("et_code");
		etName = findViewById("et_name");
		findViewById("btn").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = etName.getText().toString();
				String code = etCode.getText().toString();
				if (TextUtils.isEmpty(name)){toast("请输入真实姓名");return;}
				if (TextUtils.isEmpty(code)){toast("请输入身份证号码");return;}
				NetWork.getInstance().auth(UConstants.USERNAME, name, code, new ValnonorCallback<Result>() {
					@Override
					public void onSuccess(Result response) {
						toast(response.getB());
						// Any other value keeps the window open so the user can correct the input.
						if (response.getZ() == 1){
							UConstants.AUTH = "1";
							dismiss();
						}
					}

					@Override
					public void onFail(Exception e) {
						toast("连接异常，请稍后再试");
						Logger.msg(e.getLocalizedMessage());
					}
				});
			}
		});
	}

	/**
	 * These fields have no initializers because init runs inside the superclass constructor. An
	 * initializer here would run after that and overwrite the views found in init.
	 */
	EditText etCode;
	EditText etName;

	@Override
	protected String getLayoutId() {
		return "valnonor_window_auth";
	}
}
