/*
 * Login screen with two buttons that both hand off to an external app whose package is chosen by
 * UConstants.selectBox, passing the login type "box" or "wx". If that package is not installed, it
 * opens the invite URL with the agent id in a viewer instead. Otherwise it starts the app's
 * MainActivity for a result, and if that activity cannot be found it shows a toast asking for a
 * newer version.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;

public class LoginBox extends BaseView {

	public LoginBox(Activity mContext) {
		super(mContext);

		findViewById("btn_box").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When checkClick() returns true, the click is ignored.
				if (checkClick()) {
					return;
				}

				boxLogin("box");
			}
		});

		findViewById("btn_wx").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkClick()) {
					return;
				}

				boxLogin("wx");
			}
		});
	}

	/**
	 * Same install check as boxLogin, but it opens the invite URL without the agent id and starts
	 * QuickLoginActivity without extras.
	 */
	private void box() {

		int boxIndex = UConstants.selectBox(mContext);

		boolean isInstall = Util.isAppInstalled(mContext, UConstants.BOX_PACKAGE_NAME.get(boxIndex));

		if (!isInstall) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(UConstants.URL_INVITE);
			intent.setData(uri);
			mContext.startActivity(intent);
			return;
		}

		try {
			Intent intent = new Intent();
			// The target package is the selected entry, but the class name prefix always comes
			// from entry 0.
			intent.setClassName(UConstants.BOX_PACKAGE_NAME.get(boxIndex), UConstants.BOX_PACKAGE_NAME.get(0) + ".ui.QuickLoginActivity");
			mContext.startActivityForResult(intent, 9629);

		} catch (ActivityNotFoundException e) {
			Logger.msg(e.getLocalizedMessage());
			Toast.makeText(mContext, "请下载最新版本的盒子使用此功能", Toast.LENGTH_SHORT).show();
		}

	}

	public void boxLogin(String type) {

		int boxIndex = UConstants.selectBox(mContext);

		Bundle bundle = new Bundle();
		bundle.putString("packageName", UConstants.BOX_PACKAGE_NAME.get(boxIndex));
		bundle.putString("sdkVersion", "1");
		bundle.putString("type", type);

		boolean isInstall = Util.isAppInstalled(mContext, UConstants.BOX_PACKAGE_NAME.get(boxIndex));

		// Viewing the invite URL needs an app that handles ACTION_VIEW for that URI.
		if (!isInstall) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(UConstants.URL_INVITE + UConstants.AGENT_ID);
			intent.setData(uri);
			mContext.startActivity(intent);
			return;
		}

		try {
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClassName(UConstants.BOX_PACKAGE_NAME.get(boxIndex), UConstants.BOX_PACKAGE_NAME.get(0) + ".activity.MainActivity");
			// The result comes back to the host activity's onActivityResult with request code
			// 9629.
			mContext.startActivityForResult(intent, 9629);

		} catch (ActivityNotFoundException e) {
			Logger.msg(e.getLocalizedMessage());
			Toast.makeText(mContext, "请下载最新版本的盒子使用此功能", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected String getLayoutId() {
		return "valnonor_login_box";
	}

}
