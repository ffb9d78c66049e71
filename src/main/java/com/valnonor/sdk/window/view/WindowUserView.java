/*
 * Builds the account panel of the floating window. It loads the user's name and the latest message
 * title over the network, shows or hides buttons from global flags, and routes each tap to a
 * window, a dialog, a box jump or a tool panel. A single onClick, registered for the listed ids,
 * compares the tapped view against each id in turn. resp holds the last user data and gates the
 * pay button, and the setting and quick-pay windows lead to getData running again. Tool panels go
 * through openPanel, which initialises the tool box before any panel opens.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.vemsgchannel.api.VeMessageChannelClient;
import com.ssy185.app.sdk.GMTBOX;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.MessageResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.WindowResult;
import com.valnonor.sdk.ui.BaseDialog;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.ui.TipDialog;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.BaseWindow;
import com.valnonor.sdk.window.FloatTagManager;
import com.valnonor.sdk.window.PurchaseWindow;
import com.valnonor.sdk.window.QuickPayWindow;
import com.valnonor.sdk.window.SettingWindow;
import com.valnonor.sdk.window.TrumpetWindow;
import com.valnonor.sdk.window.WindowMessageView;

public class WindowUserView extends BaseView implements View.OnClickListener {
    /**
     * This is static, so once any instance has let tool box initialisation run its delay, every
     * later instance opens panels directly.
     */
    public static boolean isInitialized;

    public WindowUserView(Activity mContext, OnDataChangeListener onDataChangeListener) {
        super(mContext);
        this.onDataChangeListener = onDataChangeListener;
        // Every id here sends taps to onClick below; lin_message is not listed and gets its own
        // listener.
        setOnClickListener(this, "tv_mp", "tv_pip", "fl_click", "fl_apeed", "iv_yun", "fl_off", "tv_tr_manager", "tv_app", "tv_server", "tv_money", "tv_switch", "tv_setting", "tv_pay");
        getData();
        if (VeMessageChannelClient.getInstance().isCloudRuntime()) {
            // INVISIBLE, not GONE, so the switch button keeps its place in the layout.
            findViewById("tv_switch").setVisibility(View.INVISIBLE);
        }
        findViewById("fl_off").setVisibility(UConstants.yunshow ? View.VISIBLE : View.GONE);
        findViewById("lin_message").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WindowMessageView(mContext, new OnDataChangeListener() {
                    @Override
                    public void onChange() {

                    }
                });
            }
        });

        // The long-press actions below exist only for the two listed usernames.
        if (UConstants.USERNAME.equals("demo_user1")||UConstants.USERNAME.equals("demo_user2")){
            findViewById("tv_pay").setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the normal tap handler does not
                    // also run.
                    FloatTagManager.getInstance(mContext).hideFloatView();
                    return true;
                }
            });

            findViewById("tv_switch").setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    FloatTagManager.getInstance(mContext).showFloatView();

                    // The two long presses differ only in the index passed to selectimage: 0 here
                    // and 1 on tv_setting.
                    FloatTagManager.getInstance(mContext).selectimage(0);
                    return true;
                }
            });

            findViewById("tv_setting").setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    FloatTagManager.getInstance(mContext).showFloatView();

                    FloatTagManager.getInstance(mContext).selectimage(1);
                    return true;
                }
            });
        }

        // This replaces the setting made above, so when yunshow is false fl_off ends up INVISIBLE
        // and keeps its space instead of being GONE.
        findViewById("fl_off").setVisibility(UConstants.yunshow ? View.VISIBLE : View.INVISIBLE);
        // All five of these views follow the same trade flag.
        findViewById("tv_pip").setVisibility(UConstants.trade ? View.VISIBLE : View.INVISIBLE);
        findViewById("tv_mp").setVisibility(UConstants.trade ? View.VISIBLE : View.INVISIBLE);
        findViewById("tv_server").setVisibility(UConstants.trade ? View.VISIBLE : View.INVISIBLE);
        findViewById("lin_speed_yun").setVisibility(UConstants.trade ? View.VISIBLE : View.INVISIBLE);
        findViewById("tv_app").setVisibility(UConstants.trade ? View.VISIBLE : View.INVISIBLE);

        getmessage();
    }

    /**
     * Null until the first successful user-data load, and the pay button does nothing while it is
     * null.
     */
    WindowResult resp;

    /**
     * Requests the main window data and on success fills in the name and ID. The ID shown comes
     * from UConstants.UID, not from the response. It runs again when the setting window closes and
     * when the quick-pay window closes or reports a change.
     */
    private void getData() {
        NetWork.getInstance().getMainWindowData(new ValnonorCallback<WindowResult>() {
            @Override
            public void onSuccess(WindowResult response) {
                setText("tv_name", response.getC().getUinfo().getNicename());
                setText("tv_id", "UID: " + UConstants.UID);
                // resp is stored only on success, so a failed reload leaves the earlier value in
                // place.
                resp = response;
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    private void getmessage() {
        // Asks for page 1 of the messages and shows only the first title. A null or empty list
        // leaves the text as it was.
        NetWork.getInstance().getMessageList(1, new ValnonorCallback<MessageResult>() {
            @Override
            public void onSuccess(MessageResult response) {
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    ((TextView) findViewById("tv_message")).setText(response.getData().get(0).getTitle());
                    findViewById("tv_message").requestFocus();
                }
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_user_view";
    }

    @Override
    public void onClick(View v) {
        if (v == findViewById("tv_app")) {
            // tv_app, tv_server and iv_yun each jump to the box with a different argument: null, 9
            // and 13.
            Util.toBox(mContext, null);
        } else if (v == findViewById("tv_switch")) {
            // Confirms before switching accounts, and the confirm handler sends the request.
            new TipDialog(mContext).setTitle("切换账号").setTip("确定切换账号吗").setClickListener(new BaseDialog.DialogClickListener() {
                @Override
                public void onClick(BaseDialog dialog, View v) {
                    // The dialog stays open and the failure is shown if this request fails.
                    NetWork.getInstance().DefTrumpet("", new ValnonorCallback<AbResult>() {

                        @Override
                        public void onSuccess(AbResult response) {
                            // On success the caller is notified first, then the dialog closes, and
                            // only then does the SDK log out.
                            onDataChangeListener.onChange();
                            dialog.dismiss();
                            ValnonorSDKManager.getInstance().logout();
                        }

                        @Override
                        public void onFail(Exception e) {
                            netFail(e);
                        }
                    });
                }
            }).show();
        } else if (v == findViewById("tv_setting")) {
            new SettingWindow(mContext).setDismissListener(new BaseWindow.DismissListener() {
                @Override
                public void OnDismiss() {
                    getData();
                }
            });
        } else if (v == findViewById("tv_pay")) {
            // Ignored until getData has succeeded once.
            if (resp != null) {
                new QuickPayWindow(mContext, new OnDataChangeListener() {
                    @Override
                    public void onChange() {
                        getData();
                    }
                }).setDismissListener(new BaseWindow.DismissListener() {
                    @Override
                    public void OnDismiss() {
                        getData();
                    }
                });
            }
        } else if (v == findViewById("tv_server")) {
            Util.toBox(mContext, 9);
        } else if (v == findViewById("tv_money")) {
            new PurchaseWindow(mContext);
        } else if (v == findViewById("tv_tr_manager")) {
            new TrumpetWindow(mContext, new OnDataChangeListener() {
                @Override
                public void onChange() {
                    onDataChangeListener.onChange();
                }
            });
        }
        // These checks are separate ifs, not part of the chain above. Their ids differ from those
        // in the chain, so each tap still matches at most one branch.
        if (v == findViewById("iv_yun")) {
            Util.toBox(mContext, 13);
        }
        if (v == findViewById("fl_apeed")) {
            // Index mapping used by openPanel: 0 is speed, 1 is simulated click, 2 is
            // picture-in-picture and 3 is screen record.
            openPanel(0);
            return;
        }
        if (v == findViewById("fl_click")) {
            openPanel(1);
            return;
        }
        if (v == findViewById("tv_pip")) {
            openPanel(2);
            return;
        }
        if (v == findViewById("tv_mp")) {
            openPanel(3);
            return;
        }
    }

    // The first call initialises the tool box and retries after a delay
    public final void openPanel(int index) {
        // When not yet initialised, InitGmt is called and the same index is retried on this
        // thread's looper after 1000 ms. Each tap made before then calls InitGmt again and queues
        // its own retry.
        if (!isInitialized) {
            ValnonorSDKManager.InitGmt(mContext);
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Set only once the delay has passed, so the retry takes the else branch, and
                    // a tap within the delay waits for its own retry instead of opening a panel
                    // on a tool box still initialising.
                    isInitialized = true;
                    openPanel(index);
                }
            }, 1000);
        } else {
            // Only indices 0 to 4 open a panel, and any other index does nothing. Index 4 is the
            // only one that passes the activity.
            switch (index) {
                case 0:
                    GMTBOX.openSpeedPanel();
                    break;
                case 1:
                    GMTBOX.openSimulateClickPanel();
                    break;
                case 2:
                    GMTBOX.openPipPanel();
                    break;
                case 3:
                    GMTBOX.openScreenRecordPanel();
                    break;
                case 4:
                    GMTBOX.openCloudSimulateClickPlansPanel(mContext);
                default:
                    break;
            }
        }
    }

    /**
     * Supplied by the creator and called after a successful account switch and when the trumpet
     * window reports a change.
     */
    OnDataChangeListener onDataChangeListener;
}
