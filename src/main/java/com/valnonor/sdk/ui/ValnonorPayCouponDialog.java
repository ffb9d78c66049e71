/*
 * Shows a coupon picker for a payment. On creation it sizes its window, then fills a list from a
 * network request keyed by the given id and money. It returns the user's choice through
 * DialogListener.getdata. Choosing a row passes that coupon's use flag, log id, a built name and
 * its amount; the close button passes four empty strings, and the use button passes "0" as the id.
 * Every path that calls the listener also dismisses the dialog.
 */
package com.valnonor.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.domain.PayCouponResult;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

public class ValnonorPayCouponDialog extends AlertDialog implements View.OnClickListener  {
    private TextView close;
    private TextView use;
    private DialogListener dialogListener;
    private int id=0;
    private int status;
    private String money;
    private ListView list;
    private CanAdapter canAdapter;

    /**
     * The constructor only stores its arguments. Views exist only after setContentView in
     * onCreate.
     */
    protected ValnonorPayCouponDialog(int id,String money,Context context, DialogListener dialogListener) {
        super(context, MResource.getStyle(context, "ValnonorDialog"));
        this.dialogListener=dialogListener;
        this.id=id;
        this.money=money;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(MResource.getLayoutId(getContext(), "valnonor_pay_coupon_dialog"));
        getWindow().getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // When UConstants.isapplan is set, the window is a 375 dp wide panel on the left.
        // Otherwise it is pinned to the bottom at two thirds of Util.GetHeight, using integer
        // division; for example, 1920 gives 1280.
        if (UConstants.isapplan) {
            params.width = Util.dpToPx(getContext(), 375.0F);
            params.gravity=Gravity.LEFT;
        }else {
            params.height=Util.GetHeight(getContext())*2/3;
            params.gravity=Gravity.BOTTOM;
        }
        getWindow().setAttributes(params);
        // init must run before getcoupon, because the response callback writes into canAdapter.
        init();
        getcoupon();
    }

    private void init() {
        close=findViewById("close");
        use=findViewById("use");
        close.setOnClickListener(this);
        use.setOnClickListener(this);
        canAdapter =new CanAdapter();
        list=findViewById("list");
        list.setAdapter(canAdapter);

        // Registers each row's use view, so taps on it reach the child listener below.
        canAdapter.addChildClickViewIds("use");
        canAdapter.setOnItemChildClickListener(new BaseListViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseListViewAdapter adapter, View view, int position) {
                PayCouponResult.DataData.CanListData item = canAdapter.getItem(position);
                // The log id becomes a String by concatenation, and the name is built as
                // 满{condition}减{amount}. For example, condition 100 and amount 10 give 满100减10.
                dialogListener.getdata(item.getIsUse(),item.getCoupon_log_id()+"","满"+item.getUseCondition()+"减"+item.getAmount(),item.getAmount());
              dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view==close){
            dialogListener.getdata("","","","");
            dismiss();
        }
        if (view==use){
            dialogListener.getdata("","0","","");
            dismiss();
        }
    }


    private void getcoupon() {
        // Only a non-null response with code 1 fills the list. Other codes and failures leave it
        // as it was, with no message shown.
        NetWork.getInstance().getPayCoupon(id,money, new ValnonorCallback<PayCouponResult>() {
            @Override
            public void onSuccess(PayCouponResult response) {

                    if (response != null) {
                        if (response.getCode() == 1) {
                            canAdapter.setNewInstance(response.getData().getCanList());
                        }
                    }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    public interface DialogListener {
        public void getdata(String isUse, String id, String coupon_name, String sum_amount);
    }

    public class CanAdapter extends BaseListViewAdapter<PayCouponResult.DataData.CanListData> {

        public CanAdapter() {
            super("valnonor_pay_coupon_item");
        }

        @Override
        protected void convert(BaseViewHolder helper, PayCouponResult.DataData.CanListData item) {
           // Each row shows the amount, a limit text built from the use condition, the name, and
           // the end value followed by a fixed suffix.
           helper.setText("tv_money",item.getAmount()).setText("tv_limit","满"+item.getUseCondition()+"元可用").setText("tv_name",item.getName()).setText("tv_time",item.getEnd()+"到期").setSelected("tv_name",true);
        }
    }


    /**
     * Resolves a view by resource name through MResource and returns it as whatever type the
     * caller assigns it to. A mismatched type fails with ClassCastException at that assignment.
     */
    public <V extends View> V findViewById(String pName) {
        return super.findViewById(MResource.getIdByName(this.getContext(), "id", pName));
    }
}
