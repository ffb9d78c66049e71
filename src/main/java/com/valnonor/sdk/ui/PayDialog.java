/*
 * Shows a payment sheet for one OrderInfo and reports the outcome through the pay listener held by
 * ValnonorSDKManager. onCreate sizes the window, builds the views and calls getChannel, whose
 * reply fills the pay-way list, the card rows and the order id. Taps on a card row or a coupon
 * send PayCardCheck or PayCouponCheck, and each success reloads the same list and labels. The
 * shared fields exid, cid, cname, cnumber, clock and Select carry the chosen card, coupon and row
 * between these requests. PaySumbit needs the order id from getChannel; external pay types open a
 * web page and then check() polls the order before notifyPayResult closes the dialog.
 */
package com.valnonor.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.bytedance.vemsgchannel.api.VeMessageChannelClient;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.PayWayAdapter;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.AbcResult;
import com.valnonor.sdk.domain.OrderInfo;
import com.valnonor.sdk.domain.PayCallback;
import com.valnonor.sdk.domain.PayDataResult;
import com.valnonor.sdk.domain.SumbitPayResult;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Gives the price shown in setView, the price sent to the coupon dialog and the fallback
     * amount in notifyPayResult, and is passed to every channel, card and coupon request.
     */
    private OrderInfo orderInfo;
    private ListView list;
    private PayWayAdapter adapter;
    private TextView tv_pay, tv_price, tv_coupon_number, tv_coupon_name, tv_discount_number, tv_discount_name, tv_amount, tv_sqk, tv_yk;
    private ImageView close;
    private RelativeLayout re_sqk, re_yk;
    /**
     * Set only when getChannel succeeds and null until then; PaySumbit, checkOrder and
     * Sumbitdouyin all send it.
     */
    private String orderid;

    public PayDialog(Context context, OrderInfo orderInfo) {
        // The style is looked up by name through MResource, so it must exist in the host app's
        // resources.
        super(context, MResource.getStyle(context, "ValnonorDialog"));
        this.orderInfo = orderInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(MResource.getLayoutId(getContext(), "valnonor_pay_dialog"));
        // Zero padding on the decor view lets the layout reach the window edges set just below.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // In the isapplan case the sheet is 375dp wide and pinned left. Otherwise it takes three
        // quarters of the height from Util.GetHeight, e.g. 1920 px gives 1440 px, and sits at the
        // bottom.
        if (UConstants.isapplan){
            attributes.width = Util.dpToPx(getContext(), 375);
            attributes.gravity = Gravity.LEFT;
        }else{
            attributes.height = Util.GetHeight(getContext()) * 3 / 4;
            attributes.gravity = Gravity.BOTTOM;
        }
        getWindow().setAttributes(attributes);
        initview();
        // Runs after initview because its callback writes to the views found there.
        getChannel();
    }

    private void initview() {
        tv_pay = findViewById("tv_pay");
        tv_pay.setOnClickListener(this);
        tv_discount_name = findViewById("tv_discount_name");
        tv_discount_name.setOnClickListener(this);
        tv_price = findViewById("tv_price");
        tv_coupon_number = findViewById("tv_coupon_number");
        tv_coupon_name = findViewById("tv_coupon_name");
        tv_coupon_name.setOnClickListener(this);
        tv_discount_number = findViewById("tv_discount_number");
        tv_amount = findViewById("tv_amount");
        tv_sqk = findViewById("tv_sqk");
        tv_yk = findViewById("tv_yk");
        re_sqk = findViewById("re_sqk");
        re_yk = findViewById("re_yk");
        re_sqk.setOnClickListener(this);
        re_yk.setOnClickListener(this);
        close = findViewById("close");
        close.setOnClickListener(this);
        list = findViewById("list");
        adapter = new PayWayAdapter();
        list.setAdapter(adapter);
        // Tapping a row marks it and refreshes the discount and total labels from that row.
        adapter.setOnItemClickListener(new BaseListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseListViewAdapter baseAdapter, View view, int position) {
                // The index is kept in Select, so each later reload of the list through
                // setNewInstance marks the same position again.
                Select = position;
                adapter.select(position);
                tv_discount_number.setText("-￥" + adapter.getSelectItem().getDiscountedMoney());
                tv_amount.setText("￥" + adapter.getSelectItem().getRealMoney());
                tv_discount_name.setText(adapter.getSelectItem().getDiscount());
            }
        });
    }

    private void getChannel() {
        NetWork.getInstance().GetChannel(orderInfo, new ValnonorCallback<PayDataResult>() {
            @Override
            public void onSuccess(PayDataResult payDataResult) {
                // Only code 1 fills the sheet. Any other code shows the server message and goes to
                // notifyPayResult with that code, which also closes the dialog.
                if (payDataResult.getCode() == 1) {
                    orderid = payDataResult.getData().getOrderId();
                    adapter.setNewInstance(payDataResult.getData().getPayment());
                    setListHeight(payDataResult.getData().getPayment().size());
                    adapter.select(Select);
                    tv_discount_number.setText("-￥" + adapter.getSelectItem().getDiscountedMoney());
                    tv_amount.setText("￥" + adapter.getSelectItem().getRealMoney());
                    tv_discount_name.setText(adapter.getSelectItem().getDiscount());
                    setView(payDataResult);
                    // Extend entry 0 feeds the yk row and entry 1 the sqk row, so the reply must
                    // hold at least two entries.
                    inityk(payDataResult.getData().getExtend().get(0));
                    initsqk(payDataResult.getData().getExtend().get(1));
                    // A flag of 0 hides its row, and the lin_card container is hidden only when
                    // both flags are 0.
                    re_yk.setVisibility(payDataResult.getData().getIsShowMonthCard() == 0 ? View.GONE : View.VISIBLE);
                    re_sqk.setVisibility(payDataResult.getData().getIsShowSaveCard() == 0 ? View.GONE : View.VISIBLE);
                    findViewById("lin_card").setVisibility(
                            payDataResult.getData().getIsShowMonthCard() == 0 &&
                                    payDataResult.getData().getIsShowSaveCard() == 0 ? View.GONE : View.VISIBLE
                    );
                } else {
                    Toast.makeText(getContext(), payDataResult.getMsg(), Toast.LENGTH_SHORT).show();
                    notifyPayResult(payDataResult.getCode(), payDataResult.getMsg());
                }

            }

            @Override
            public void onFail(Exception e) {
                // A failed request is only logged, and the list stays empty. With no rows, a tap
                // on tv_pay does nothing because PaySumbit returns at once.
                Log.e("wsdk", "" + e.getMessage());
            }
        });
    }

    /**
     * exid is the id of the card now applied, or 0 for none. ykid and sqkid come from the extend
     * entries, and cid is the applied coupon id, or 0 for none.
     */
    private int exid = 0, ykid = 0, sqkid = 0, cid = 0;
    /**
     * clock holds the coupon's isUse value, from the server or from the coupon dialog; only the
     * value "lock" is tested.
     */
    private String cname, cnumber, clock = "";
    private int Select = 0;

    private void PayCardCheck(final int id, final String type) {
        // When the yk card is being removed (id 0) and its coupon is "lock", the coupon is dropped
        // before the request so the check is sent without it.
        if (type.equals("yk") && id == 0 && clock.equals("lock"))
            cid = 0;
        // cid and id are turned into strings here, so later changes to cid do not affect this
        // request.
        NetWork.getInstance().PayCardCheck(cid + "", id + "", orderInfo, new ValnonorCallback<PayDataResult>() {
            @Override
            public void onSuccess(PayDataResult payDataResult) {
                if (payDataResult.getCode() == 1) {
                    // Both card rows are enabled again here and in onFail, because onClick
                    // disabled them before sending.
                    re_sqk.setClickable(true);
                    re_yk.setClickable(true);
                    // exid changes only on success, so a failed request leaves the previous card
                    // applied.
                    exid = id;
                    // Applying yk can return a coupon to go with it. That coupon is adopted into
                    // the coupon fields, and PayCouponCheck reloads the list with it; the early
                    // return keeps this reply from filling the list first.
                    if (type.equals("yk") && id != 0 && payDataResult.getData().getYhqList() != null) {
                        cid = payDataResult.getData().getYhqList().getId();
                        cname = payDataResult.getData().getYhqList().getTitle();
                        cnumber = payDataResult.getData().getYhqList().getAmount() + "";
                        clock = payDataResult.getData().getYhqList().getIsUse();
                        PayCouponCheck(cid + "");
                        return;
                    }
                    adapter.setNewInstance(payDataResult.getData().getPayment());
                    setListHeight(payDataResult.getData().getPayment().size());
                    adapter.select(Select);
                    setView(payDataResult);
                    tv_discount_number.setText("-￥" + adapter.getSelectItem().getDiscountedMoney());
                    tv_amount.setText("￥" + adapter.getSelectItem().getRealMoney());
                    tv_discount_name.setText(adapter.getSelectItem().getDiscount());
                }
            }

            @Override
            public void onFail(Exception e) {
                re_sqk.setClickable(true);
                re_yk.setClickable(true);
            }
        });
    }

    private void PayCouponCheck(String id) {
        // Sends the coupon id together with the current exid so the applied card stays in effect;
        // failures are ignored.
        NetWork.getInstance().PayCouponCheck(id + "", exid + "", orderInfo, new ValnonorCallback<PayDataResult>() {
            @Override
            public void onSuccess(PayDataResult payDataResult) {
                if (payDataResult.getCode() == 1) {
                    adapter.setNewInstance(payDataResult.getData().getPayment());
                    setListHeight(payDataResult.getData().getPayment().size());
                    adapter.select(Select);
                    setView(payDataResult);
                    tv_discount_number.setText("-￥" + adapter.getSelectItem().getDiscountedMoney());
                    tv_amount.setText("￥" + adapter.getSelectItem().getRealMoney());
                    tv_discount_name.setText(adapter.getSelectItem().getDiscount());
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    private void PaySumbit() {
        // With no pay rows loaded there is nothing to submit, so the tap is dropped.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            return;
        }
        String PayType = "", type = "", CardId = "";
        // Each selected row overwrites the values, so the last selected row decides. platform
        // gives type "0", CardId "platform" and an empty PayType. coupon gives type "1" and
        // "coupon" for both other values. Any other pay type, e.g. "wxpay", sets only PayType and
        // leaves type and CardId empty.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getItem(i).isSelected()) {
                if (adapter.getItem(i).getPayType().equals("platform")) {
                    type = "0";
                    CardId = "platform";
                } else if (adapter.getItem(i).getPayType().equals("coupon")) {
                    type = "1";
                    PayType = "coupon";
                    CardId = "coupon";
                } else {
                    PayType = adapter.getItem(i).getPayType();
                }
            }
        }
        NetWork.getInstance().PaySumbit(PayType, CardId, type, "" + exid, orderid, new ValnonorCallback<SumbitPayResult>() {

            @Override
            public void onSuccess(SumbitPayResult sumbitPayResult) {
                // The pay types welfare, welfare_coupon, coupon, platform and yhq finish on the
                // server side and report success at once. Every other type needs an external
                // payment page.
                if (sumbitPayResult.getA() == 1) {
                    if (sumbitPayResult.getC().getPaytype().equals("welfare") ||
                            sumbitPayResult.getC().getPaytype().equals("welfare_coupon")) {
                        notifyPayResult(1, "支付成功");
                    } else if (sumbitPayResult.getC().getPaytype().equals("coupon")) {
                        notifyPayResult(1, "支付成功");
                    } else if (sumbitPayResult.getC().getPaytype().equals("platform")) {
                        notifyPayResult(1, "支付成功");
                    } else if (sumbitPayResult.getC().getPaytype().equals("yhq")) {
                        notifyPayResult(1, "支付成功");
                    } else {
                        // In the cloud runtime a WebDialog opens the alipay data for pay types
                        // starting with "ali", or else the wx mweb_url with BASE_URL2. Its message
                        // is sent on to the client as JSON with messageID "charge", and then
                        // check() begins.
                        if (VeMessageChannelClient.getInstance().isCloudRuntime()) {
                            WebDialog webDialog = new WebDialog(getContext(),
                                    sumbitPayResult.getC().getPaytype().startsWith("ali") ?
                                            sumbitPayResult.getC().getAlipaydata() :
                                            sumbitPayResult.getC().getWxpaydata().getMweb_url(),
                                    sumbitPayResult.getC().getPaytype().startsWith("ali") ? "" : UConstants.BASE_URL2
                                    , new WebDialog.WebDialogMessage() {
                                @Override
                                public void sendmessage(String message) {

                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("messageID", "charge");
                                        object.put("paydata", message);

                                        VeMessageChannelClient.getInstance()
                                                .sendMessageToClient(object.toString(), true, 6000);
                                        // A JSONException skips check(), so the confirm dialog is
                                        // not shown in that case.
                                        check();
                                    } catch (JSONException e) {
                                    }
                                }
                            });
                            webDialog.show();
                            // Outside the cloud runtime the ali or wx page opens here. A pay type
                            // that starts with neither prefix shows nothing.
                        } else if (sumbitPayResult.getC().getPaytype().startsWith("ali")) {
                            DialogWeb dialogWeb = new DialogWeb(getContext(),
                                    sumbitPayResult.getC().getAlipaydata());
                            // The web dialog cannot be cancelled or closed by an outside touch, so
                            // the order check begins only when the dialog dismisses itself.
                            dialogWeb.setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    check();
                                }
                            });
                            dialogWeb.setCancelable(false);
                            dialogWeb.setCanceledOnTouchOutside(false);
                            dialogWeb.show();
                        } else if (sumbitPayResult.getC().getPaytype().startsWith("wx")) {
                            DialogWeb dialogWeb = new DialogWeb(getContext(),
                                    sumbitPayResult.getC().getWxpaydata().getMweb_url());
                            dialogWeb.setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    check();
                                }
                            });
                            dialogWeb.setCancelable(false);
                            dialogWeb.setCanceledOnTouchOutside(false);
                            dialogWeb.show();
                        }
                    }
                } else {
                    // A rejected submit shows the server text from getB and leaves the sheet open
                    // so the user can try again; a network failure is silent.
                    Toast.makeText(getContext(), sumbitPayResult.getB(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    private void setView(PayDataResult payDataResult) {
        // setScale(2) without a rounding mode accepts at most two decimal places and throws
        // ArithmeticException beyond that; e.g. a price of 6 shows as ￥6.00.
        tv_price.setText("￥" + new BigDecimal(orderInfo.getPrice()).setScale(2).toString());
        // With no coupon applied, the label shows the count of usable coupons or the fixed text
        // that onClick compares against to block the picker. With a coupon applied, it shows the
        // coupon's name and amount.
        if (cid == 0) {
            if (payDataResult.getData().getYhqNum() == 0) {
                tv_coupon_name.setText("无优惠券可用");
                tv_coupon_name.setCompoundDrawables(null, null, null, null);

            } else {
                tv_coupon_name.setText(payDataResult.getData().getYhqNum() + "张优惠券可用");

            }
            tv_coupon_number.setText("-￥0.00");
        } else {
            tv_coupon_name.setText(cname);
            tv_coupon_number.setText("-￥" + cnumber);
        }
        tv_discount_number.setText("-￥" + adapter.getSelectItem().getDiscountedMoney());
    }

    private void inityk(PayDataResult.DataData.ExtendData extend) {
        TextView yk_title1 = findViewById("yk_title1");
        TextView yk_title2 = findViewById("yk_title2");
        TextView yk_title3 = findViewById("yk_title3");
        TextView yk_title4 = findViewById("yk_title4");
        // String.split treats the stand text as a regex. For subtitle "A10B" and stand "10" the
        // three labels read A, 10 and B. If the stand is at the end, the trailing empty part is
        // dropped, so the third label is cleared.
        String[] strings = extend.getSubTitle().split(extend.getStand());
        yk_title1.setText(strings[0]);
        yk_title2.setText(extend.getStand());
        if (strings.length > 1)
            yk_title3.setText(strings[1]);
        else
            yk_title3.setText("");
        yk_title4.setText(extend.getDesc());
        tv_yk.setText(extend.getPrice() + "元");
        // ykid is later compared with exid to decide whether a tap applies or removes this card.
        ykid = extend.getId();
    }

    private void initsqk(PayDataResult.DataData.ExtendData extend) {
        TextView sqk_title1 = findViewById("sqk_title1");
        TextView sqk_title2 = findViewById("sqk_title2");
        TextView sqk_title3 = findViewById("sqk_title3");
        TextView sqk_title4 = findViewById("sqk_title4");
        // Same split as in inityk; the stand text must not contain regex metacharacters that
        // change its meaning.
        String[] strings = extend.getSubTitle().split(extend.getStand());
        sqk_title1.setText(strings[0]);
        sqk_title2.setText(extend.getStand());
        if (strings.length > 1)
            sqk_title3.setText(strings[1]);
        else
            sqk_title3.setText("");
        sqk_title4.setText(extend.getDesc());
        tv_sqk.setText(extend.getPrice() + "元");
        // sqkid plays the same role for the sqk row that ykid does for yk.
        sqkid = extend.getId();
    }

    @Override
    public void onClick(View view) {
        if (view == tv_discount_name) {
            new BaseDialog(getContext())
                    .setContentView("valnonor_pay_discount_dialog")
                    .setClickListener("close", new BaseDialog.DialogClickListener() {
                        @Override
                        public void onClick(BaseDialog baseDialog, View view) {
                            baseDialog.dismiss();
                        }
                    })
                    .setText("content", UConstants.paydis)
                    .show();
        }
        // Closing reports code -11, which notifyPayResult sends to onPayFail before dismissing.
        if (view == close) {
            notifyPayResult(-11, "取消支付");
        }
        if (view == tv_pay) {
            PaySumbit();
        }
        // A tap toggles the card. If sqk is already applied (sqkid equals exid), 0 is sent to
        // remove it and the row is deselected; otherwise sqkid is sent. E.g. exid 0 and sqkid 5
        // applies 5, and a second tap with exid 5 sends 0. Both rows stay disabled until the reply
        // arrives.
        if (re_sqk == view) {
            tv_sqk.setSelected(!(sqkid == exid));
            tv_yk.setSelected(false);
            re_sqk.setClickable(false);
            re_yk.setClickable(false);
            PayCardCheck((sqkid == exid ? 0 : sqkid), "sqk");
            // The request above has already captured the old cid as a string. Clearing a locked
            // coupon here only affects later labels and requests.
            if (clock.equals("lock"))
                cid = 0;
        }
        if (re_yk == view) {
            tv_sqk.setSelected(false);
            tv_yk.setSelected(!(ykid == exid));
            re_sqk.setClickable(false);
            re_yk.setClickable(false);
            // Same toggle for yk; PayCardCheck itself clears a locked coupon when yk is removed.
            PayCardCheck((ykid == exid ? 0 : ykid), "yk");

        }
        if (tv_coupon_name == view) {
            // The picker opens only when setView has not written the no-coupon text.
            if (!tv_coupon_name.getText().toString().equals("无优惠券可用")) {
                ValnonorPayCouponDialog dialog = new ValnonorPayCouponDialog(exid, orderInfo.getPrice(), getContext(), new ValnonorPayCouponDialog.DialogListener() {
                    @Override
                    public void getdata(String clock, String data, String name, String money) {
                        // An empty id means nothing was picked. Otherwise the id must parse as an
                        // integer, and the chosen coupon replaces the fields before PayCouponCheck
                        // reloads the list.
                        if (data.equals(""))
                            return;
                        cid = Integer.parseInt(data);
                        cname = name;
                        PayDialog.this.clock = clock;
                        cnumber = money;
                        PayCouponCheck(data);

                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Shows a confirm dialog that cannot be dismissed by the user, with two buttons sharing one
     * listener. tv_cancel runs a single query, and tv_confirm starts polling.
     */
    public void check() {
        BaseDialog.DialogClickListener dialogClickListener = new BaseDialog.DialogClickListener() {
            @Override
            public void onClick(final BaseDialog dialog, final View view) {
                // Both buttons are disabled so that no further tap can start another polling
                // loop while a query is running.
                dialog.findViewById("tv_confirm").setEnabled(false);
                dialog.findViewById("tv_cancel").setEnabled(false);
                dialog.setVisible("pb", true);
                dialog.setText("tv", "正在查询订单。。");
                check(dialog, view == dialog.findViewById("tv_cancel"));
            }
        };
        new BaseDialog(getContext())
                .setContentView("valnonor_dialog_pay_confirm")
                .setIrrevocable()
                .setClickListener("tv_confirm", dialogClickListener)
                .setClickListener("tv_cancel", dialogClickListener)
                .setVisible("pb", false)
                .show();
    }

    /**
     * checkTask is stored in a field so that each callback can cancel or repost it. Code 1 reports
     * success, one=true reports failure after a single miss, and otherwise the query repeats every
     * 2000 ms. Because count++ > 2 fails for 0, 1 and 2, at most four queries run before giving
     * up.
     */
    public void check(final BaseDialog dialog, final boolean one) {
        checkTask = new Runnable() {
            @Override
            public void run() {
                NetWork.getInstance().checkOrder(orderid, new ValnonorCallback<AbcResult>() {
                    @Override
                    public void onSuccess(AbcResult abResult) {
                        if (abResult.getA() == 1) {
                            // Removing callbacks clears any pending repost before the dialog
                            // closes.
                            handler.removeCallbacks(checkTask);
                            dialog.dismiss();
                            notifyPayResult(1, abResult.getB());
                        } else if (one) {
                            dialog.dismiss();
                            handler.removeCallbacks(checkTask);
                            notifyPayResult(-11, "未完成支付");
                        } else {
                            if (count++ > 2) {
                                handler.removeCallbacks(checkTask);
                                dialog.dismiss();
                                notifyPayResult(-11, abResult.getB());
                            } else {
                                handler.postDelayed(checkTask, 2000);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        handler.removeCallbacks(checkTask);
                        dialog.dismiss();
                        Logger.msg(e.getLocalizedMessage());
                        notifyPayResult(-11, "支付失败");
                    }
                });

            }
        };
        handler.post(checkTask);
    }

    /**
     * The count is never reset, so a second polling run on this dialog continues from the earlier
     * total.
     */
    int count = 0;

    /**
     * Bound to the main looper, so every checkTask run and repost happens on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable checkTask;

    /**
     * Reports the selected row's real money, or the order price when no rows are loaded. Codes 1
     * and 11 also call SumbitDouyin and go to onPaySuccess; all other codes go to onPayFail. The
     * dialog is dismissed in every case.
     */
    public void notifyPayResult(int code, String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        PayCallback payCallback;
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            payCallback = new PayCallback(code, message, orderInfo.getPrice());
        } else {
            payCallback = new PayCallback(code, message, adapter.getSelectItem().getRealMoney() + "");
        }
        if (code == 1 || code == 11) {
            SumbitDouyin();
            ValnonorSDKManager.getInstance().getPayListener().onPaySuccess(payCallback);
        } else {
            ValnonorSDKManager.getInstance().getPayListener().onPayFail(payCallback);
        }
        dismiss();
    }

    void SumbitDouyin() {
        // The int cast truncates the amount, so a real money of 6.99 is sent as "6" and also in
        // full as "6.99".
        NetWork.getInstance().Sumbitdouyin(orderid, (int) adapter.getSelectItem().getRealMoney() + "",
                adapter.getSelectItem().getRealMoney() + "", new ValnonorCallback<AbResult>() {
                    @Override
                    public void onSuccess(AbResult response) {
                        if (response.getA() == 1) {
                            // Runs only when the server returns code 1. It reports the selected
                            // pay type in three fields, a count of 1 and success true, and the
                            // amount is getB parsed as a float and truncated to int.
                            ConvertReportHelper.onEventPurchase(adapter.getSelectItem().getPayType(), orderInfo.getProductDesc(), System.currentTimeMillis() + "",
                                    1, adapter.getSelectItem().getPayType(),
                                    adapter.getSelectItem().getPayType(), true, (int) Float.parseFloat(response.getB()));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private void setListHeight(int size) {
        ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
        // Each row is counted as 63dp, so 3 rows give 189dp in pixels, and an empty list gets
        // height 0.
        layoutParams.height = Util.dpToPx(getContext(), 63) * size;
        list.setLayoutParams(layoutParams);
    }

    /**
     * Resolves the name through MResource. The generic return lets callers assign without a cast,
     * but a view of the wrong type fails with ClassCastException at the assignment.
     */
    public <V extends View> V findViewById(String id) {
        return super.findViewById(MResource.getIdByName(getContext(), "id", id));
    }
}
