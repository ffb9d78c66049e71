/*
 * Runs the login flow in steps. A tab view reports credentials through onLogin, and the network
 * login stores the account in UConstants and the local store. getSubUser then picks a sub-account,
 * and subLogin reports it to the SDK login listener and closes the page. cur records the shown tab
 * and decides whether the login is a phone login, while the box tab returns an account through
 * onActivityResult, which joins the same path. UConstants is the state shared between the steps,
 * so each step must finish before the next reads it.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.SubUsernameAdapter;
import com.valnonor.sdk.db.LoginDao;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.LoginCallback;
import com.valnonor.sdk.domain.LoginResult;
import com.valnonor.sdk.domain.NoticeJumpResult;
import com.valnonor.sdk.domain.OnLogin;
import com.valnonor.sdk.domain.SupListResult;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.FloatWindowManager;

/**
 * 登录页：账号、手机、一键注册、盒子四个标签
 */
public class LoginActivity extends Activity implements OnLogin {
    /**
     * Child i of tabBar is the tab for views[i], so the layout must have at least as many children
     * as views, in the same order.
     */
    private ViewGroup tabBar;
    private ViewGroup container;
    private BaseView[] views;
    /**
     * Index of the shown tab. onLogin passes cur == 1, which is true only while the phone tab is
     * shown.
     */
    private int cur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getLayoutId(this, "valnonor_activity_login"));
        tabBar = findViewById(MResource.getViewId(this, "ll_tab"));
        container = findViewById(MResource.getViewId(this, "fl_container"));
        // 退出登录后回到此页时不自动登录
        boolean auto = UConstants.AUTO_LOGIN;
        if (getIntent().getBooleanExtra("logout", false)) UConstants.AUTO_LOGIN = false;
        // LoginBox is built with only the activity, not with the OnLogin listener.
        views = new BaseView[]{new LoginNormal(this, this), new LoginPhone(this, this), new LoginQuick(this, this), new LoginBox(this)};
        // The flag is restored right after the four views are built, so it is off only during
        // their construction and later code sees the original value.
        UConstants.AUTO_LOGIN = auto;
        for (int i = 0; i < views.length; i++) {
            final int index = i;
            tabBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        // Starts on the account tab.
        select(0);
    }

    /**
     * Clearing the container first keeps just one view attached. The views stay in the array, so
     * their input survives a tab switch.
     */
    private void select(int index) {
        cur = index;
        for (int i = 0; i < views.length; i++) tabBar.getChildAt(i).setSelected(i == index);
        container.removeAllViews();
        container.addView(views[index].getRootView());
    }

    // 盒子返回的账号
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled result or missing data is ignored. The static
        // BoxLogin flag is set before the login call, so it is already on when the request runs.
        if (requestCode == 9629 && resultCode == RESULT_OK && data != null) {
            LoginNormal.BoxLogin = true;
            onLogin(data.getStringExtra("username"), data.getStringExtra("token"));
        }
    }

    @Override
    public void onLogin(String username, String password) {
        NetWork.getInstance().login(this, cur == 1, username, password, new ValnonorCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult response) {
                // When z is not 1, nothing is stored and the user sees b; the page stays open for
                // another try.
                if (response.getZ() != 1) {
                    toast(response.getB());
                    return;
                }
                LoginResult.CBean c = response.getC();
                // 保存令牌作为密码，用于自动登录
                new LoginDao(LoginActivity.this).saveUser(c.getUsername(), c.getToken());
                UConstants.USERNAME = c.getUsername();
                UConstants.TOKEN = c.getToken();
                UConstants.UID = c.getUid();
                UConstants.AUTH = c.getAuth();
                // Called only after the token and ids are in UConstants. If the sub-account
                // request fails, the saved account stays in place.
                getSubUser();
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    private void getSubUser() {
        NetWork.getInstance().GetXiaoHao(new ValnonorCallback<SupListResult>() {
            @Override
            public void onSuccess(SupListResult response) {
                // The first entry with isdefault 1 wins, and return skips the picker. For example,
                // with entries whose isdefault values are 0, 1, 1, the second entry is used.
                for (SupListResult.DataBean item : response.getData()) {
                    if (item.getIsdefault() == 1) {
                        subLogin(item);
                        return;
                    }
                }
                // 没有默认小号时让用户选择
                final SubUsernameAdapter adapter = new SubUsernameAdapter();
                adapter.setData(response.getData());
                adapter.setOnItemClickListener(new BaseListViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseListViewAdapter a, View v, int position) {
                        subLogin(adapter.getItem(position));
                    }
                });
                ListView lv = new ListView(LoginActivity.this);
                lv.setAdapter(adapter);
                // Hiding the tab bar keeps the user on the picker, and the title view is shown in
                // its place.
                tabBar.setVisibility(View.GONE);
                findViewById(MResource.getViewId(LoginActivity.this, "tv_title")).setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(lv);
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    private void subLogin(final SupListResult.DataBean item) {
        // Both values are set before loginAddLog is sent. An id of 12 becomes "12", and the same
        // string is the username in the callback.
        UConstants.SUB_USERNAME = item.getId() + "";
        UConstants.SUB_NAME = item.getName();
        NetWork.getInstance().loginAddLog(new ValnonorCallback<AbResult>() {
            @Override
            public void onSuccess(AbResult response) {
                // When a is not 1, the user sees b and stays on the current screen.
                if (response.getA() != 1) {
                    toast(response.getB());
                    return;
                }
                LoginCallback callback = new LoginCallback();
                callback.username = UConstants.SUB_USERNAME;
                callback.loginTime = item.getLoginTime();
                callback.sign = item.getSign();
                ValnonorSDKManager manager = ValnonorSDKManager.getInstance();
                // The listener is told first, then the overlays go on the activity returned by
                // getActivity, and only then does this page close.
                manager.getLoginListener().loginSuccess(callback);
                showOverGame(manager.getActivity());
                finish();
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    // 悬浮球和弹窗公告显示在游戏界面上
    private static void showOverGame(final Activity game) {
        FloatWindowManager.getInstance(game).showFloatView();
        NetWork.getInstance().getNoticeIm(game, new ValnonorCallback<NoticeJumpResult>() {
            @Override
            public void onSuccess(NoticeJumpResult response) {
                if (response.getC() != null && !response.getC().isEmpty()) new JumpPhotaDialog(game, response).show();
            }

            @Override
            public void onFail(Exception e) {
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }

    private void toast(String text) {
        // A null message shows as an empty toast rather than failing.
        Toast.makeText(this, text == null ? "" : text, Toast.LENGTH_SHORT).show();
    }

    private void netFail(Exception e) {
        // Gives the user a generic message; the exception text goes only to the log.
        toast("请求失败，请稍后再试");
        Logger.msg(e.getLocalizedMessage());
    }
}
