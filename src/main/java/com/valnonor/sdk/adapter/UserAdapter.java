/*
 * Lists the stored accounts by username. The list is copied into the adapter when it is
 * constructed.
 */
package com.valnonor.sdk.adapter;

import com.valnonor.sdk.domain.LoggedUser;

import java.util.List;

/**
 * 历史登录账号，tv_delete 删除
 */
public class UserAdapter extends BaseListViewAdapter<LoggedUser> {
    public UserAdapter(List<LoggedUser> users) {
        super("valnonor_item_user");
        setData(users);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoggedUser item) {
        // Registering on every bind adds no duplicates, because the set keeps each name once.
        // Clicks on tv_delete go to the item child listener.
        addChildClickViewIds("tv_delete");
        helper.setText("tv_username", item.username);
    }
}
