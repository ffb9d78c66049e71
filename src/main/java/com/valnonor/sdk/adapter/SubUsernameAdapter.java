/*
 * Binds sub-account rows with a name, server code, role name, a last-login marker and a
 * default-account icon. When type is 1, an alternate layout is inflated and extra last-login
 * styling is applied.
 */
package com.valnonor.sdk.adapter;

import com.valnonor.sdk.domain.SupListResult;

public class SubUsernameAdapter extends BaseListViewAdapter<SupListResult.DataBean> {
    /**
     * Only the value 1 changes the layout or the binding; any other value behaves like 0.
     */
    int type = 0;

    public SubUsernameAdapter() {
        super("valnonor_item_sub_username");
    }

    public SubUsernameAdapter(int type) {
        super(type == 1 ? "valnonor_item_sub_username2" : "valnonor_item_sub_username");
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, SupListResult.DataBean item) {
        helper.setText("tv",item.getName());
        // In type 1, the last-logged-in row gets the selected state on lin and has setGone true
        // for iv_swuser.
        if(type==1){
            helper.setGone("iv_swuser", item.getLastLogin() == 1);
            helper.setSelected("lin",item.getLastLogin() == 1);
        }
        helper.setGone("last", item.getLastLogin() != 1);
        helper.setText("server", "区服：" + item.getServiceCode());
        helper.setText("role", "昵称：" + item.getRoleName());
        // An isdefault value of 1 picks one drawable; any other value picks the other.
        helper.setImageResource("iv_select", item.getIsdefault() == 1 ? "valnonor_tr_default" : "valnonor_tr_default1");
    }
}
