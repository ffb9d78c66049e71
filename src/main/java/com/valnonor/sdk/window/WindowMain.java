/*
 * Builds the account window's five-tab shell. init() shows or hides rows from
 * UConstants.showwindow, collects the tab labels in textViews and fills container with a
 * WindowSumUser page. onClick finds the tapped label's index in textViews, marks only that label
 * selected and swaps container's content for the matching page. The two-argument constructor then
 * replaces that first page with the one picked by its tab argument. The field tab holds the shown
 * index, which is what makes a repeat tap on the current label do nothing.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnonor.sdk.domain.OnDataChangeListener;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.window.view.WindowFanliSumView;
import com.valnonor.sdk.window.view.WindowGameView;
import com.valnonor.sdk.window.view.WindowSumUser;
import com.valnonor.sdk.window.view.WindowWelfareView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户主界面
 */

public class WindowMain extends BaseWindow implements View.OnClickListener {
    // index of the selected tab in textViews
    private int tab = 4;
    private List<TextView> textViews;
    private FrameLayout container;
    private WindowGameView windowGameView;
    private WindowSumUser windowsumuser;
    private WindowFanliSumView windowFanliSumView;
    private WindowWelfareView windowWelfareView;
    private WindowMessageView windowMessageView;
    private WindowImage windowImage;
    OnDataChangeListener dataChangeListener;
    /**
     * @param context
     * @param tab  page to open first (2 to 6)
     */
    public WindowMain(Context context,int tab) {
        super(context);
        // container, textViews and windowsumuser are read right after super(context); all three
        // are set in init(), and the default page init() added is dropped here.
        container.removeAllViews();

        // Arguments 2 and 4 both open tab 1 with a WindowFanliSumView that differs only in its
        // third argument; 3 and 5 both open tab 3 with a WindowGameView whose flag is true for 3
        // and false for 5. Any value outside 2 to 6 leaves container empty and tab at 4.
        switch (tab){

            case 2:
                this.tab = 1;

                windowFanliSumView = new WindowFanliSumView((Activity) context,dataChangeListener,false);
                container.addView(windowFanliSumView.getRootView());

                break;


            case 3:
                this.tab = 3;

                windowGameView = new WindowGameView((Activity) context, true);
                container.addView(windowGameView.getRootView());
                break;
            case 4:
                this.tab = 1;

                windowFanliSumView = new WindowFanliSumView((Activity) context,dataChangeListener,true);
                container.addView(windowFanliSumView.getRootView());

                break;

            case 5:
                this.tab = 3;

                windowGameView = new WindowGameView((Activity) context, false);
                container.addView(windowGameView.getRootView());

                break;

                case 6:
                this.tab = 4;

                // Puts back the user page that removeAllViews dropped.
                container.addView(windowsumuser.getRootView());

                // With tab already 4, onClick returns at its same-tab check, so this click changes
                // nothing.
                textViews.get(4).performClick();

                Util.toBox(context,9);
                break;
        }

        // For the shared "tv_fanli" view, index 1 is set last and decides its state.
        textViews.get(0).setSelected(this.tab == 0);
        textViews.get(1).setSelected(this.tab == 1);
        textViews.get(2).setSelected(this.tab == 2);
        textViews.get(3).setSelected(this.tab == 3);
        textViews.get(4).setSelected(this.tab == 4);
    }

    public WindowMain(Context context) {
        super(context);

    }

    @Override
    protected void init() {
        // Each showwindow entry 1 to 4 that equals 1 shows the matching row re_2 to re_5; any
        // other value hides it.
        findViewById("re_2").setVisibility(UConstants.showwindow.get(1) == 1 ? View.VISIBLE : View.GONE);

        findViewById("re_3").setVisibility(UConstants.showwindow.get(2) == 1 ? View.VISIBLE : View.GONE);

        findViewById("re_4").setVisibility(UConstants.showwindow.get(3) == 1 ? View.VISIBLE : View.GONE);

        findViewById("re_5").setVisibility(UConstants.showwindow.get(4) == 1 ? View.VISIBLE : View.GONE);

        textViews = new ArrayList<>();

        // Indexes 0 and 1 both hold the "tv_fanli" view, so positions 2 to 4 line up with the
        // cases in onClick's switch.
        textViews.add(findViewById("tv_fanli"));//0
        textViews.add(findViewById("tv_fanli"));//1
        textViews.add(findViewById("tv_message"));//2
        textViews.add(findViewById("tv_deal"));//3
        textViews.add(findViewById("tv_user"));//4

        // All labels share one listener, so onClick must find the view's position in textViews to
        // know the tab.
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setOnClickListener(this);

        }
        textViews.get(4).setSelected(true);
        container = findViewById("container");

        // A listener that does nothing; pages given it report changes with no effect on this
        // window.
        dataChangeListener = new OnDataChangeListener() {
            @Override
            public void onChange() {

            }
        };
        // Its listener closes the whole window when the user page reports a change.
        windowsumuser = new WindowSumUser((Activity) mContext, new OnDataChangeListener() {
            @Override
            public void onChange() {
                dismiss();
            }
        });

        container.addView(windowsumuser.getRootView());

    }


    @Override
    public void onClick(View v) {

        // Stays 0 when v is not in textViews. The loop keeps the last match, so a tap on
        // "tv_fanli" yields 1, never 0.
        int thisTab = 0;

        for (int i = 0; i < textViews.size(); i++) {
            if (v == textViews.get(i)) {
                thisTab = i;

            }

        }


        // Re-tapping the shown tab keeps the current page and its state.
        if (thisTab == this.tab) return;
        tab = thisTab;

        textViews.get(0).setSelected(tab == 0);
        textViews.get(1).setSelected(tab == 1);
        textViews.get(2).setSelected(tab == 2);
        textViews.get(3).setSelected(tab == 3);
        textViews.get(4).setSelected(tab == 4);

        // Every case except 2 builds a new page on each visit, so those pages start fresh; tab 2
        // reuses one WindowImage made on first use.
        container.removeAllViews();
        switch (tab) {
            case 0:
                windowWelfareView = new WindowWelfareView((Activity) mContext,dataChangeListener);

                container.addView(windowWelfareView.getRootView());
                break;
            case 1:
                windowFanliSumView = new WindowFanliSumView((Activity) mContext,dataChangeListener);
                container.addView(windowFanliSumView.getRootView());
                break;
            case 2:

                if (windowImage==null){
                    windowImage = new WindowImage((Activity) mContext);
                }

                container.addView(windowImage.getRootView());
                break;

            case 3:

                container.addView(  new WindowGameView((Activity) mContext, true).getRootView());
                break;
            case 4:
                // A new WindowSumUser rather than the windowsumuser field, though this one also
                // dismisses the window on change.
                container.addView(new WindowSumUser((Activity) mContext, new OnDataChangeListener() {
                    @Override
                    public void onChange() {
                        dismiss();
                    }
                }).getRootView());
                break;


        }

    }
    @Override
    protected String getLayoutId() {
        return "valnonor_window_main";
    }
}
