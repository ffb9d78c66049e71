/*
 * Username/password login view. On construction it fills the username field from the last stored
 * user. Unless BoxLogin is set, it also logs in automatically with the stored password when
 * UConstants.AUTO_LOGIN is on and both stored values are non-empty. One click handler serves the
 * login button, the password-visibility toggle, the agreement tick (which enables the login
 * button) and two web pages. The more icon opens a popup of saved users from LoginDao: picking a
 * row fills both fields, and a child click in a row deletes that account.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.UserAdapter;
import com.valnonor.sdk.db.LoginDao;
import com.valnonor.sdk.domain.LoggedUser;
import com.valnonor.sdk.domain.OnLogin;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;

import java.util.List;

public class LoginNormal extends BaseView implements View.OnClickListener {

	LinearLayout llUsername;
	EditText etUsername;
	EditText etPassword;
	ImageView ivMore;

	OnLogin onLogin;
	PopupWindow window;

	/**
	 * Static, so it is shared by every instance; when true, autoLogin only fills the username.
	 */
	public static boolean BoxLogin = false;

	public LoginNormal(Activity mContext, OnLogin onLogin) {
		super(mContext);
		this.onLogin = onLogin;

		llUsername = findViewById("ll_username");
		etUsername = findViewById("et_username");
		etPassword = findViewById("et_password");
		ivMore = findViewById("iv_more");

		setOnClickListener(this, "btn", "iv_more", "iv_eye", "tv_agree", "tv_agreement", "tv_policy");

		autoLogin();
	}

	private void autoLogin() {
		LoginDao dao = new LoginDao(mContext);
		LoggedUser user = dao.getLastUser();

		etUsername.setText(user.username);
		// The field is always cleared; auto-login passes the stored password directly rather than
		// reading it from the field.
		etPassword.setText("");

		if (BoxLogin) {
			return;
		}

		if (UConstants.AUTO_LOGIN == true && !TextUtils.isEmpty(user.username) && !TextUtils.isEmpty(user.password)) {
			// Goes through onClick, which toggles tv_agree's selection and enables btn only if
			// tv_agree becomes selected.
			findViewById("tv_agree").performClick();

			Logger.msg("开始自动登录");
			onLogin.onLogin(etUsername.getText().toString(), user.password);
		}
	}

	@Override
	public void onClick(View v) {
		// Runs for every click, including the agreement and link clicks.
		hideSoftKeyboard();

		// Views are looked up by name on each click and compared by identity.
		if (v == findViewById("btn")) {
			if (checkClick()) {
				return;
			}
			String username = etUsername.getText().toString();
			String password = etPassword.getText().toString();

			// An empty field shows its hint text as the toast message.
			if (TextUtils.isEmpty(username)) {
				toast(etUsername.getHint());
			} else if (TextUtils.isEmpty(password)) {
				toast(etPassword.getHint());
			} else {
				onLogin.onLogin(username, password);
			}

		} else if (v == ivMore) {
			getHistoryUsers();

		} else if (v == findViewById("iv_eye")) {
			// Selected means the password is shown as plain text.
			v.setSelected(!v.isSelected());

			if (v.isSelected()) {
				etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}

		} else if (v == findViewById("tv_agree")) {
			v.setSelected(!v.isSelected());
			// The login button is enabled exactly while the agreement is ticked.
			findViewById("btn").setEnabled(v.isSelected());

		} else if (v == findViewById("tv_agreement")) {
			Util.openWeb(mContext, "用户协议", UConstants.URL_AGREEMENT);

		} else if (v == findViewById("tv_policy")) {
			Util.openWeb(mContext, "隐私政策", UConstants.URL_POLICY);
		}
	}

	UserAdapter userAdapter;

	private void getHistoryUsers() {
		LoginDao dao = new LoginDao(mContext);
		List<LoggedUser> users = dao.getHistoryUsers();
		// An empty history shows a toast and opens no popup.
		if (users.isEmpty()) {
			toast("暂无数据");
			return;
		}

		View view = LayoutInflater.from(mContext).inflate(MResource.getLayoutId(mContext, "valnonor_pop_login"), null);
		ListView lv = view.findViewById(MResource.getViewId(mContext, "lv"));

		userAdapter = new UserAdapter(users);
		userAdapter.setOnItemClickListener(new BaseListViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseListViewAdapter adapter, View v, int position) {
				etUsername.setText(userAdapter.getItem(position).username);
				etPassword.setText(userAdapter.getItem(position).password);
				window.dismiss();
			}
		});
		userAdapter.setOnItemChildClickListener(new BaseListViewAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseListViewAdapter adapter, View v, int position) {
				// Removes the user from the database and from the adapter's list so both stay in
				// step, and closes the popup when the last row is gone.
				LoginDao dao = new LoginDao(mContext);
				dao.deleteUser(userAdapter.getItem(position).username);

				adapter.getData().remove(position);
				adapter.notifyDataSetChanged();

				if (adapter.getData().isEmpty()) {
					window.dismiss();
				}
			}
		});

		lv.setAdapter(userAdapter);

		// The popup is as wide as the username row. The background drawable is set so that touches
		// outside the popup can dismiss it.
		window = new PopupWindow(view, llUsername.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ivMore.setSelected(false);
			}
		});
		window.showAsDropDown(llUsername);
		// The icon stays selected while the popup is open; the dismiss listener clears it.
		ivMore.setSelected(true);
	}

	@Override
	protected String getLayoutId() {
		return "valnonor_login_normal";
	}

}
