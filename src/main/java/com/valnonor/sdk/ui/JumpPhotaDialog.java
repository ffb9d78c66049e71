/*
 * Shows a dialog with a horizontal pager of images, one page per entry of the NoticeJumpResult
 * list, and a row of dots marking the current page. The page width is computed once in the
 * constructor from the first entry's percentage and is used for the window width, each page's
 * width and the scroll offsets. Swipes on the scroll view move `select` by one page, and `Select`
 * then snaps the scroll. Tapping an image dispatches on the entry's type: types 1 and 2 report the
 * notice through NetWork and then open a WebWindow or WindowMain, while type 3 asks for
 * confirmation before calling Util.toBox. `select` and `issend` are read by the dismiss listener,
 * which passes them to DialogListener.send.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnonor.sdk.domain.NoticeJumpResult;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.Util;
import com.valnonor.sdk.util.ValnonorCallback;
import com.valnonor.sdk.window.WebWindow;
import com.valnonor.sdk.window.WindowMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class JumpPhotaDialog extends AlertDialog{
    private DialogListener dialogListener;
    /**
     * Pages in the order they were added; its size is the upper bound when a swipe advances
     * select.
     */
    private List<RelativeLayout> Viewdatas = new ArrayList<>();
    private LinearLayout container, content, lin_indicator;
    private HorizontalScrollView scroll;
    private ImageView clear;
    private Timer timer;
    /**
     * Index of the current page, kept within 0..Viewdatas.size()-1 by the swipe handler and passed
     * to the listener on dismiss.
     */
    private int select = 0;
    /**
     * Time of the last finger lift; touch events within 100 ms of it are consumed.
     */
    private long time = 0;
    /**
     * move is the x of the first event seen in a gesture; scale is the display density, used to
     * turn dp sizes into pixels.
     */
    private float move, scale;
    private boolean isup = true;
    private int width = 0,height=0;
    private Activity context;
    /**
     * Set to true only in sendnotice's onFail, so the listener sees true when the report failed.
     */
    private boolean issend = false;
    private NoticeJumpResult noticeJumpResult;


    public JumpPhotaDialog(final Activity context,NoticeJumpResult results){
        super(context, MResource.getIdByName(context, "style", "WancmsDialog1"));
        this.noticeJumpResult=results;
        this.context = context;
        // Screen width times the first entry's imgPercent / 100, e.g. 1080 px with "80" gives 864
        // px. An empty list makes get(0) throw, and a non-numeric percent makes parseDouble throw.
        width= (int) (Util.GetWidth(context)*Double.parseDouble(noticeJumpResult.getC().get(0).getImgPercent())/100);
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
        // Replaces any earlier dismiss listener. onCreate installs its empty listener only when
        // none is set yet, so a listener set before show() is kept.
        JumpPhotaDialog.this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogListener.send(select, issend);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.scale = getContext().getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        setContentView(MResource.getIdByName(getContext(), "layout", "dialog_jump_photo"));
        Log.e("wsdk",width+"");
        Log.e("wsdk",Util.GetWidth(getContext())+"");

        // The window is exactly one page wide, so only one page is visible at a time.
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        findViewById(MResource.getIdByName(getContext(), "id", "clear")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpPhotaDialog.this.dismiss();
            }
        });

        container = findViewById(MResource.getIdByName(getContext(), "id", "container"));
        // The container becomes visible 1.5 s after creation.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.setVisibility(View.VISIBLE);
            }
        }, 1500);

        scroll = findViewById(MResource.getIdByName(getContext(), "id", "scroll"));
        content = findViewById(MResource.getIdByName(getContext(), "id", "content"));

        lin_indicator = findViewById(MResource.getIdByName(getContext(), "id", "lin_indicator"));
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN falls into default and returns false, so the gesture's start x is
                // recorded from the first MOVE rather than from the DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:

                        break;
                    // A lift more than 50 dp to the right of the start goes back one page, and
                    // more than 50 dp to the left goes forward one, clamped at both ends. Example:
                    // with scale 3 the threshold is 150 px; start 600, lift 400 gives 200 > 150,
                    // so select goes up by one.
                    case MotionEvent.ACTION_UP:
                        Log.e("wsdk", event.getX() + "");
                        isup = true;
                        if (event.getX() - move > 50 * scale) {
                            select = select == 0 ? 0 : select - 1;
                        }
                        if (move - event.getX() > 50 * scale) {
                            select = select == Viewdatas.size() - 1 ? select : select + 1;
                        }
                        // Called even when neither threshold is passed, so a short drag snaps back
                        // to the current page.
                        Select();
                        time = System.currentTimeMillis();
                        break;

                    default:
                        return false;
                }
                // Only the first MOVE that comes more than 100 ms after a lift records the start
                // x; isup stays false until the next lift.
                if (isup && System.currentTimeMillis() - time > 100) {
                    move = event.getX();
                    isup = false;
                }
                // Events within 100 ms of a lift are consumed so the scroll view does not run its
                // own fling after the snap; all other events reach it.
                return System.currentTimeMillis() - time < 100;
            }
        });
        createPhoto(1);
        // Without this, onDismiss would have no listener when none was set before show().
        if (dialogListener == null) JumpPhotaDialog.this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {


            }
        });
    }

    /**
     * Scrolls to width * select, e.g. select 2 with width 864 gives x 1728. It then resets every
     * dot and highlights the one at select, which relies on there being one dot per page.
     */
    protected void Select() {
        scroll.smoothScrollTo(width * select, 0);
        for (int i = 0; i < lin_indicator.getChildCount(); i++) {
            lin_indicator.getChildAt(i).setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "indicator_bg1"));
        }
        lin_indicator.getChildAt(select).setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "indicator_bg2"));

    }

    /**
     * For each entry this inflates a page, loads its image, gives it the computed width and adds a
     * 7 dp dot with a 5 dp right margin. Only the first dot starts highlighted, matching the
     * initial select of 0.
     */
    protected void createPhoto(int res) {

        for (int i = 0; i < noticeJumpResult.getC().size(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(MResource.getIdByName(getContext(), "layout", "item_photo"), null);
            ImageView imageView = relativeLayout.findViewById(MResource.getIdByName(getContext(), "id", "photo"));
            // Copy of the loop index captured by the click listener.
            int j = i;
            Util.loadImage(noticeJumpResult.getC().get(i).getImg(),imageView,0);
            content.addView(relativeLayout);
            // The page has no layout params until addView gives it the parent's defaults, so
            // addView must run before this cast. The dot below relies on the same order.
            LinearLayout.LayoutParams pageParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();

            pageParams.gravity = Gravity.CENTER;
            relativeLayout.setLayoutParams(pageParams);

            Viewdatas.add(relativeLayout);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(j) ;
                }
            });

            LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            LP.width = width;
            LP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            relativeLayout.setLayoutParams(LP);

            View view = new View(getContext());
            lin_indicator.addView(view);
            LinearLayout.LayoutParams dotParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            dotParams.height = (int) (7 * scale);
            dotParams.width = (int) (7 * scale);
            dotParams.rightMargin = (int) (5 * scale);
            view.setLayoutParams(dotParams);
            if (i == 0) {
                view.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "indicator_bg2"));
            } else {
                view.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "indicator_bg1"));
            }

        }
    }



    /**
     * Type -1 and any type other than 1, 2 or 3 do nothing.
     */
    private void jump(int i){

        if (noticeJumpResult.getC().get(i).getType()==-1){
            return;
        }
        switch (noticeJumpResult.getC().get(i).getType()){
            case 1:
            case 2:
                // Passes the page index so the network callback can open that entry's target.
                sendnotice(noticeJumpResult.getC().get(i).getId()+"",noticeJumpResult.getC().get(i).getMsgtype(),i);
                break;
            case 3:
                final Bundle bundle=new Bundle();
                bundle.putInt("activitytype",noticeJumpResult.getC().get(i).getActivitytype());
                bundle.putString("title",noticeJumpResult.getC().get(i).getTitle());
                bundle.putString("url",noticeJumpResult.getC().get(i).getBoxdata());
                bundle.putBoolean("issdk",true);
                // The confirmation dialog is independent of the report sent below; only its
                // positive button calls Util.toBox.
                new TipDialog(getContext())
                        .setTitle("是否跳转到28盒子")
                        .setTip("")
                        .setBtnStr("跳转")
                        .setcanBtnStr("取消")
                        .setClickListener(new BaseDialog.DialogClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog, View v) {
                                dialog.dismiss();
                                Util.toBox(getContext(),bundle);
                            }
                        })
                        .show();
                // Passing -1 makes both callbacks just dismiss this dialog without opening a
                // window.
                sendnotice(noticeJumpResult.getC().get(i).getId()+"",noticeJumpResult.getC().get(i).getMsgtype(),-1);
                break;
        }


    }

    /**
     * onSuccess and onFail take the same path. The only difference is that onFail sets issend
     * first, and the later dismiss then reports it to the listener.
     */
    public void sendnotice(String noticeId,int msgType, final int i) {

        NetWork.
                getInstance().
                sendnotice(noticeId, msgType + "",
                        new ValnonorCallback<NoticeJumpResult>() {
                            @Override
                            public void onSuccess(NoticeJumpResult response) {

                                if (i==-1){
                                    dismiss();
                                    return;
                                }
                                // Type 1 opens a WebWindow with the entry's title and url;
                                // otherwise (type 2) it opens WindowMain with the entry's
                                // activitytype.
                                if (noticeJumpResult.getC().get(i).getType() ==1) {
                                    new WebWindow(context, noticeJumpResult.getC().get(i).getTitle(), noticeJumpResult.getC().get(i).getUrl());
                                } else {
                                    new WindowMain(context,noticeJumpResult.getC().get(i).getActivitytype());
                                }
                                dismiss();
                            }

                            @Override
                            public void onFail(Exception e) {
                                issend=true;

                                if (i==-1){
                                    dismiss();
                                    return;
                                }
                                if (noticeJumpResult.getC().get(i).getType()==1) {
                                    new WebWindow(context, noticeJumpResult.getC().get(i).getTitle(), noticeJumpResult.getC().get(i).getUrl());
                                } else {
                                    new WindowMain(context,noticeJumpResult.getC().get(i).getActivitytype());
                                }
                                dismiss();
                            }
                        });
    }

    /**
     * Receives the page index at dismiss time and whether the notice report failed.
     */
    public interface DialogListener {
        void send(int position, boolean issend);
    }


}
