/*
 * Shows a tabbed, paged schedule of server entries with per-entry reservation toggles, a tip line
 * and calendar reminders. Three tabs map to a type value in already (tv1 to 1, tv2 to 0, tv3 to
 * 2); select resets paging and clears the list before getData requests that type, and getData
 * pairs the returned entries two per row. Tapping check1 or check2 in a row sends a reservation
 * request for that half, flips its reserved flag on success, then adds or removes a calendar event
 * through Book, which first checks calendar permissions.
 */
package com.valnonor.sdk.window.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.ScheduleAdapter;
import com.valnonor.sdk.domain.AbcResult;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.ScheduleBean;
import com.valnonor.sdk.domain.ScheduleResult;
import com.valnonor.sdk.domain.ServerTipsResult;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.util.CalendarUtil;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.WindowServertip;

import java.util.ArrayList;
import java.util.List;

public class WindowServerView extends BaseView {
    TextView tv_tip;
    ServerTipsResult serverTipsResult;
    ScheduleAdapter scheduleAdapter;
    /**
     * page is the next page to request; already is the selected tab's type, sent with each request
     * and compared again when the answer arrives.
     */
    int page = 1,already=1;
    /**
     * True while a reservation request is in flight; further check taps are ignored until it
     * finishes or fails.
     */
    boolean reserving=false;

    public WindowServerView(Activity mContext) {
        super(mContext);
        // initLv has to come first, because select uses scheduleAdapter.
        initLv();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(view);
            }
        },"tv1","tv2","tv3");
        findViewById("lin_tips").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               new  WindowServertip(mContext, new OnDataChangeListener() {
                    @Override
                    public void onChange() {

                    }
                },serverTipsResult);
            }
        });
        tv_tip=findViewById("tv_tip");
        // Selecting tv1 here makes the first schedule request.
        select(findViewById("tv1"));
        getServerTip();

        // Field initializers, including calendarGranted = false further down, run before this
        // body, so the value computed here is the one that stands.
        calendarGranted=ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    void getServerTip() {
        NetWork.getInstance().getservertip(new ValnonorCallback<ServerTipsResult>() {
            @Override
            public void onSuccess(ServerTipsResult response) {
                // Kept for the tips window opened from lin_tips; it stays null until this
                // succeeds, and a failure leaves it unchanged.
                serverTipsResult=response;
                if (response.getList()!=null&&response.getList().size()>0){
                    // Only the first entry is shown: its game name in brackets, one of two labels
                    // chosen by whether getIsServerType is "1", then its server time.
                    tv_tip.setText("【"+response.getList().get(0).getGameName()+"】"
                            + (response.getList().get(0).getIsServerType().equals("1") ? "开服时间:" : "关服时间:") + response.getList().get(0).getServerTime());
                    tv_tip.requestFocus();
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }


    public static void requestCalendarPermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // The "rili" flag in SDKSetting: the first call that finds a permission missing sets
            // it and goes on, and later such calls return; commit writes it synchronously.
            if (!activity.getSharedPreferences("SDKSetting", Context.MODE_PRIVATE).getBoolean("rili", false)) {
                activity.getSharedPreferences("SDKSetting", Context.MODE_PRIVATE).edit().putBoolean("rili", true).commit();
            } else {
                return;
            }
            // Permissions are requested only when no rationale is due for either of them, with
            // both permissions in one request and request code 1.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.READ_CALENDAR) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_CALENDAR)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1);
            }

        }
    }

    private void select(View view) {
        // tv1 gives 1, tv2 gives 0, and anything else (tv3) gives 2.
        already=view==findViewById("tv1")?1:view==findViewById("tv2")?0:2;
        findViewById("tv1").setSelected(already==1);
        findViewById("tv2").setSelected(already==0);
        findViewById("tv3").setSelected(already==2);
        page=1;
        // Clearing the list and resetting page makes the next response count as page 1 and replace
        // the data.
        scheduleAdapter.setNewInstance(null);
        getData();
    }

    private void initLv() {
        ListView listView = findViewById("lv");
        listView.setAdapter(scheduleAdapter = new ScheduleAdapter());
        scheduleAdapter.setOnLoadMoreListener(listView, new BaseListViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });

        scheduleAdapter.addChildClickViewIds("check1","check2");
        scheduleAdapter.setOnItemChildClickListener(new BaseListViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseListViewAdapter adapter, View view, int position) {
                if (reserving)return;
                reserving=true;
                // check1 reserves the row's first entry by getId; any other child (check2)
                // reserves the second entry by getId2.
                NetWork.getInstance().ServerYuyue(view.getId()==MResource.getViewId(mContext,"check1")?scheduleAdapter.getItem(position).getId():scheduleAdapter.getItem(position).getId2(), new ValnonorCallback<AbcResult>() {
                    @Override
                    public void onSuccess(AbcResult response) {
                        // Only an A value of 1 changes local state; either way reserving is
                        // cleared so the next tap is accepted.
                        if (response.getA()==1){
                            if (view.getId()==MResource.getViewId(mContext,"check1")){
                                // Example: "0" becomes "1" and Book is called with delete false,
                                // adding a calendar event; "1" becomes "0" and Book removes it.
                                scheduleAdapter.getItem(position).setIsReservated(scheduleAdapter.getItem(position).getIsReservated().equals("1")?"0":"1");
                                Book(scheduleAdapter.getItem(position).getIsReservated().equals("0"),scheduleAdapter.getItem(position).getName(),scheduleAdapter.getItem(position).getGamename(),scheduleAdapter.getItem(position).getTime());
                            }else {
                                scheduleAdapter.getItem(position).setIsReservated2(scheduleAdapter.getItem(position).getIsReservated2().equals("1")?"0":"1");
                                Book(scheduleAdapter.getItem(position).getIsReservated2().equals("0"),scheduleAdapter.getItem(position).getName2(),scheduleAdapter.getItem(position).getGamename2(),scheduleAdapter.getItem(position).getTime2());
                            }
                            scheduleAdapter.notifyDataSetChanged();
                        }
                        reserving=false;
                    }

                    @Override
                    public void onFail(Exception e) {
                        reserving=false;
                    }
                });


            }
        });
    }

    private boolean calendarGranted=false;

    /**
     * delete selects removing the event that matches gamename and name, instead of adding one at
     * timestamp.
     */
    void Book(boolean delete, String name, String gamename, String timestamp){
        // Without granted permissions and before "rili" is set, this call only hands over to
        // requestCalendarPermissions and returns, so this toggle makes no calendar change.
        if (!calendarGranted&&!mContext.getSharedPreferences("SDKSetting", Context.MODE_PRIVATE).getBoolean("rili", false)){

            requestCalendarPermissions(mContext);
            return;
        }

        // Rechecked on every call, so a grant made after construction is picked up.
        calendarGranted=ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        if (!calendarGranted){
            Toast.makeText(mContext, "需要日历权限,才可开启预约提醒,可前往设置权限管理中开启。", Toast.LENGTH_SHORT).show();
            return;
        }
        if (delete){
            // A toast appears only when the calendar helper returns true; a false result is
            // silent.
            if (CalendarUtil.deleteCalendarEvent(mContext,gamename,name)){
                Toast.makeText(mContext, "日历预约提醒已取消", Toast.LENGTH_SHORT).show();
            }
        }else {
            if (CalendarUtil.gameOrder(mContext, gamename,name,timestamp)){
                Toast.makeText(mContext, "已预约，开服前15分钟将日历提醒您。", Toast.LENGTH_SHORT).show();
            }
        }
    }



    private void getData() {
        // Snapshot of this request's page and tab, compared with the live fields in the callback.
        int sentPage = page, sentAlready = already;
        NetWork.getInstance().getScheduleList(page,already, new ValnonorCallback<ScheduleResult>() {
            @Override
            public void onSuccess(ScheduleResult response) {
                // An answer for a tab no longer selected, or for a page already replaced, is dropped.
                if (sentAlready != already || sentPage != page) return;
                // pair consecutive entries into one row
                List<ScheduleBean> scheduleBeans=new ArrayList<>();
                if (!response.getData().isEmpty()){
                    // Example: five entries give rows (0,1), (2,3) and (4,null); a null second
                    // entry also yields a single-entry row.
                    for (int i=0;i<response.getData().size();i+=2){
                        if (response.getData().size()>(i+1)&&response.getData().get(i+1)!=null){
                            scheduleBeans.add(new ScheduleBean(response.getData().get(i),response.getData().get(i+1)));
                        }else {
                            scheduleBeans.add(new ScheduleBean(response.getData().get(i),null));
                        }
                    }
                }
                if (page==1){
                    scheduleAdapter.setNewInstance(scheduleBeans);
                }else {
                    scheduleAdapter.addData(scheduleBeans);
                }
                // page advances only after a response is accepted, so a failed page is requested
                // again on the next load-more.
                page++;
                if (response.getCurrent_page()>=response.getLast_page()){
                    scheduleAdapter.loadMoreEnd();
                }else {
                    scheduleAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
                scheduleAdapter.loadMoreFail();
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_winview_server";
    }

}
