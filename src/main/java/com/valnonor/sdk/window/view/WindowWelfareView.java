/*
 * Shows the welfare page: a row of task-type tabs loaded from the server, and below it either a
 * task list or a boss list, depending on the selected tab's type. getTask builds the tabs once,
 * then getData loads the list for the selected tab. Tapping a tab updates Select, swaps the
 * visible pane and loads again. The tab handlers, the claim button, task-row taps and the reward
 * methods all read the selected type through typeAdapter and Select. Claiming works by offering a
 * jump back to the box, with a different jump argument for monthly tasks.
 */
package com.valnonor.sdk.window.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.adapter.BaseListViewAdapter;
import com.valnonor.sdk.adapter.TaskAdapter;
import com.valnonor.sdk.adapter.TaskBossAdapter;
import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.domain.TaskTypeResult;
import com.valnonor.sdk.domain.WelfareBossResult;
import com.valnonor.sdk.domain.WelfareResult;
import com.valnonor.sdk.ui.BaseDialog;
import com.valnonor.sdk.ui.BaseView;
import com.valnonor.sdk.ui.TipDialog;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;

import java.util.ArrayList;
import java.util.List;

public class WindowWelfareView extends BaseView {

    public WindowWelfareView(Activity mContext, OnDataChangeListener onDataChangeListener) {
        super(mContext);
        this.dataChangeListener = onDataChangeListener;
        // Both branches show the same confirm dialog and differ only in the value passed to
        // Util.toBox: 49 for a monthly tab and 12 otherwise.
        findViewById("tv_get").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This depends on typeAdapter, which is set only after the task types load with
                // result "1", and on Select being a valid index. Until then the tap does nothing.
                if (typeAdapter == null) return;
                if (typeAdapter.getitem(Select).getType().equals("monthly")) {
                    new TipDialog(mContext).setTip("是否要返回游戏盒子进行领取奖励").setTitle("").setBtnStr("是").setcanBtnStr("否").setClickListener(new BaseDialog.DialogClickListener() {

                        @Override
                        public void onClick(BaseDialog dialog, View v) {
                            Util.toBox(mContext, 49);
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    new TipDialog(mContext).setTip("是否要返回游戏盒子进行领取奖励").setTitle("").setBtnStr("是").setcanBtnStr("否").setClickListener(new BaseDialog.DialogClickListener() {

                        @Override
                        public void onClick(BaseDialog dialog, View v) {
                            Util.toBox(mContext, 12);
                            dialog.dismiss();

                        }
                    }).show();
                }
            }
        });
        lin_type = findViewById("lin_type");
        // The task adapter is attached to lv only after its click listener is set, while the boss
        // adapter is attached at once. getData fills both of them later.
        taskAdapter = new TaskAdapter();
        ListView taskListView = findViewById("lv");
        ListView bossListView = findViewById("lv1");
        taskbossAdapter = new TaskBossAdapter();
        bossListView.setAdapter(taskbossAdapter);

        taskAdapter.setOnItemClickListener(new BaseListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseListViewAdapter adapter, View view, int position) {
                // Rows appear only after getData, which runs after typeAdapter is built, so
                // typeAdapter is already set when a row can be tapped.
                if (typeAdapter.getitem(Select).getType().equals("monthly")) {
                    // A monthly row with status 1 offers a jump with 49; any other status jumps
                    // with 6 straight away.
                    if (taskAdapter.getItem(position).getStatus() == 1) {
                        new TipDialog(mContext).setTip("是否要返回游戏盒子进行领取奖励").setBtnStr("是").setcanBtnStr("否").setClickListener(new BaseDialog.DialogClickListener() {

                            @Override
                            public void onClick(BaseDialog dialog, View v) {
                                Util.toBox(mContext, 49);
                            }
                        }).show();
                    } else {
                        Util.toBox(mContext, 6);
                    }
                } else {
                    // For non-monthly rows, status 1 offers a jump with 12. Otherwise only a row
                    // whose subtitle equals the given text jumps with 6, and other rows do
                    // nothing.
                    if (taskAdapter.getItem(position).getStatus() == 1) {
                        new TipDialog(mContext).setTip("是否要返回游戏盒子进行领取奖励").setBtnStr("是").setcanBtnStr("否").setClickListener(new BaseDialog.DialogClickListener() {

                            @Override
                            public void onClick(BaseDialog dialog, View v) {
                                Util.toBox(mContext, 12);
                            }
                        }).show();
                    } else if (taskAdapter.getItem(position).getSubTit().equals("盒子内游戏详情页参与")) {
                        Util.toBox(mContext, 6);
                    }
                }
            }
        });
        taskListView.setAdapter(taskAdapter);
        getTask();
    }

    LinearLayout lin_type;
    TypeAdapter typeAdapter;
    /**
     * Index of the selected tab in typeAdapter. It starts at the first tab and changes only on tab
     * taps.
     */
    private int Select = 0;
    TaskAdapter taskAdapter;
    TaskBossAdapter taskbossAdapter;
    OnDataChangeListener dataChangeListener;

    private void getTask() {
        // Only result "1" builds tabs. Any other result shows its message in a toast and leaves
        // the page with no tabs or lists. Runs once, from the constructor.
        NetWork.getInstance().TaskType(new ValnonorCallback<TaskTypeResult>() {
            @Override
            public void onSuccess(TaskTypeResult response) {
                if (response.getA().equals("1")) {
                    // With no types there is no tab to show, and typeAdapter stays null.
                    if (response.getC().isEmpty()) return;
                    typeAdapter = new TypeAdapter(response.getC(), mContext);
                    for (int j = 0; j < response.getC().size(); j++) {
                        TextView view = typeAdapter.getView(j);
                        lin_type.addView(view);
                        // The cast works because addView gave the inflated view, which was made
                        // without a parent, a LinearLayout default LayoutParams. Reading the
                        // params before addView would give null.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = Util.dpToPx(mContext, 12.0F);
                        view.setLayoutParams(layoutParams);
                        // Called on every pass, it keeps marking the first tab as selected, which
                        // matches the starting Select value of 0.
                        typeAdapter.Select(0);
                        // The click handler needs a final copy of j, so each tab keeps its own
                        // fixed index.
                        final int finalJ = j;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Select = finalJ;
                                typeAdapter.Select(finalJ);
                                // Boss tabs show fr_boss and hide fr_task, every other type does
                                // the reverse, and then the matching list is reloaded.
                                findViewById("fr_boss").setVisibility(typeAdapter.getitem(Select).getType().equals("boss")?View.VISIBLE:View.GONE);
                                findViewById("fr_task").setVisibility(typeAdapter.getitem(Select).getType().equals("boss")?View.GONE:View.VISIBLE);
                                getData(typeAdapter.getitem(Select).getType().equals("boss"));
                            }
                        });
                    }
                    // The first load uses tab 0 and sets no pane visibility, so fr_boss and
                    // fr_task stay as the layout defines them until a tab is tapped.
                    getData(typeAdapter.getitem(Select).getType().equals("boss"));
                } else {
                    Toast.makeText(mContext, response.getB(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }


    /**
     * 获取数据
     */
    private void getData(boolean boss) {
        // boss picks the endpoint. The boss list is fetched without a type, while the task list is
        // fetched for the selected tab's type.
        if (boss) {
            NetWork.getInstance().getWelfareBossData(new ValnonorCallback<WelfareBossResult>() {
                @Override
                public void onSuccess(WelfareBossResult response) {
                    // The welfare-coin row is always hidden for boss lists.
                    findViewById("flb_lin").setVisibility(View.GONE);
                    if (response.getA().equals("1")) {
                        taskbossAdapter.setNewInstance(response.getC());
                    } else {
                        // Any result other than "1" passes null to the boss adapter instead of
                        // keeping the old rows.
                        taskbossAdapter.setNewInstance(null);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    netFail(e);
                }
            });
        } else {
            NetWork.getInstance().getWelfareWindowData(typeAdapter.getitem(Select).getType(), new ValnonorCallback<WelfareResult>() {
                @Override
                public void onSuccess(WelfareResult response) {
                    // The row is hidden only when the key equals this exact zero-balance text. Any
                    // other text, including other zero formats, leaves it visible.
                    if (response.getC().getKey().equals("0福利币")) {
                        findViewById("flb_lin").setVisibility(View.GONE);
                    } else {
                        findViewById("flb_lin").setVisibility(View.VISIBLE);
                    }
                    //福利币
                    setText("tv_flb", response.getC().getKey());
                    // The key text is shown as the balance, and then the task list is replaced
                    // with the list from this response.
                    taskAdapter.setNewInstance(response.getC().getTaskList());
                }

                @Override
                public void onFail(Exception e) {
                    netFail(e);
                }
            });
        }

    }

    /**
     * 领取全部任务的奖励
     */
    private void getAllReward() {
        // After a successful claim, the server's message is shown, the caller is notified and the
        // current tab's list is reloaded. The two methods below follow the same order.
        NetWork.getInstance().getAllTaskReward(new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                //提示
                toast(response.getB());
                dataChangeListener.onChange();
                getData(typeAdapter.getitem(Select).getType().equals("boss"));
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    /**
     * 领取月度任务的奖励
     */
    private void getMonthTaskReward(int id) {
        // Same flow as getAllReward, but for a single monthly task id.
        NetWork.getInstance().getMonthTaskReward(id, new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                //提示
                toast(response.getB());
                dataChangeListener.onChange();
                getData(typeAdapter.getitem(Select).getType().equals("boss"));
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }

    /**
     * 领取单个任务的奖励
     */
    private void getTaskReward(int id) {
        // Same flow as getAllReward, for a single task id.
        NetWork.getInstance().getTaskReward(id, new ValnonorCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                //提示
                toast(response.getB());
                dataChangeListener.onChange();
                getData(typeAdapter.getitem(Select).getType().equals("boss"));
            }

            @Override
            public void onFail(Exception e) {
                netFail(e);
            }
        });
    }


    @Override
    protected String getLayoutId() {
        return "valnonor_welfare_view";
    }


    /**
     * Holds the tab data and one TextView per entry, with matching indices in the two lists, so
     * getView and getitem take the same index.
     */
    class TypeAdapter {

        private List<TextView> textViews;
        private List<TaskTypeResult.CData> data;
        private Context context;

        TypeAdapter(List<TaskTypeResult.CData> data, Context context) {
            this.data = data;
            this.context = context;
            createView();
        }

        private void createView() {
            textViews = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // Each tab is inflated from the valnonor_type_text layout with no parent, so it
                // carries no layout params until it is added to lin_type.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                int typeViewId = MResource.getLayoutId(context, "valnonor_type_text");
                TextView textView = (TextView) inflater.inflate(typeViewId, null, false);
                textView.setText(data.get(i).getTitle());
                textViews.add(textView);
            }
        }

        public TextView getView(int i) {
            return textViews.get(i);
        }


        public TaskTypeResult.CData getitem(int index) {
            return data.get(index);
        }

        /**
         * Marks only tab i as selected. An index outside the list clears the selection on every
         * tab.
         */
        public void Select(int i) {
            for (int j = 0; j < textViews.size(); j++) {
                textViews.get(j).setSelected(i == j);
            }
        }

    }

}
