/*
 * Builds and shows the app's modal dialogs and one centered toast. Each method inflates a layout,
 * fills its views, wires the buttons and then shows the result. The loading dialog is kept in the
 * static field dialog so that cancleLoading can dismiss it later, while every other dialog is a
 * local captured by its own listeners. agreementDialog and tipDialog pass control back and forth:
 * declining the agreement opens the exit prompt, and backing out of that prompt reopens the
 * agreement. The session prompts report the user's choice through OnBackListener, and
 * dunKengEndTip keeps its countdown in the static field cdt, which its tick, finish and click
 * handlers all read.
 */
package com.cyberia.test.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.dunkeng.shenqi.R;
import com.github.ybq.android.spinkit.style.Circle;
import com.cyberia.test.ui.activity.WebActivity;
import com.cyberia.test.ui.activity.SplashActivity;
import com.cyberia.test.bean.MovieBean;
import com.cyberia.test.bean.TvBean;
import com.cyberia.test.utils.ad.ScreenUtil;

public class DialogUtil {
    /**
     * Holds the dialog most recently created by loadingDialog; a second call replaces the
     * reference, so cancleLoading only reaches the newest one.
     */
    public static Dialog dialog;
    /**
     * Countdown of the most recent dunKengEndTip; its handlers read this field rather than a
     * local, so a newer call replaces the timer they see.
     */
    public static CountDownTimer cdt;

    /**
     * Callback for the session prompts; both call it with 1, either from a button or from the
     * timeout.
     */
    public interface OnBackListener {
        void back(int index);
    }

    /**
     * The dialog is not cancelable, so it stays up until cancleLoading runs; the progress bar
     * spins a Circle drawable from the spinkit library.
     */
    public static void loadingDialog(Context context) {
        dialog = new Dialog(context);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loadings, null);
        dialog.setContentView(v);
        ProgressBar progressBar = v.findViewById(R.id.spin_kit);
        Circle drawable = new Circle();
        progressBar.setIndeterminateDrawable(drawable);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Does nothing when loadingDialog was never called or the dialog is already hidden, so a
     * repeated call has no effect.
     */
    public static void cancleLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog cannot be closed with back, so the user must pick one of its two buttons; the
     * context must be a SplashActivity because the confirm handler casts it.
     */
    public static void agreementDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_agreement);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining opens the exit prompt, whose other button brings this dialog back.
                tipDialog(context);
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Records acceptance under key "first" before the permission request starts.
                SharepreferenceUtils.putInfo(context, "first", "1");
                ((SplashActivity) context).checkAndRequestPermission();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wp = window.getAttributes();
        // Screen size minus a margin; for example, on a 2000 px high screen where 200 dp converts
        // to 600 px, the height becomes 1400 px.
        wp.height = new ScreenUtil(context).getScreenSize("height") - DensityUtil.dp2px(context, 200);
        wp.width = new ScreenUtil(context).getScreenSize("width") - DensityUtil.dp2px(context, 40);
        window.setAttributes(wp);
        dialog.show();
    }

    /**
     * Exit prompt reusing the dialog_delete layout, with the roles of its two buttons swapped.
     */
    public static void tipDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
        // 设置自定义对话框控件
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView confirm = view.findViewById(R.id.tv_confirm);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        // tv_cancel becomes the exit button and tv_confirm becomes the "cancel" button, so
        // tv_confirm returns to the agreement and tv_cancel finishes the activity.
        cancel.setText("确定退出");

        dialog.setCancelable(false);
        confirm.setText("取消");
        confirm.setGravity(Gravity.CENTER);
        tvContent.setText("取消后将不能使用app,\n确定退出?");
        tvContent.setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                agreementDialog(context);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity for the cast that follows.
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wp = window.getAttributes();
        // Unlike the agreement dialog, this one sizes itself to its content.
        wp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wp);
        dialog.show();
    }

    /**
     * Shows the text as a custom centered toast; times goes straight to setDuration, so it takes
     * the Toast length constants.
     */
    public static void showTipDialog(Context context, String tip, int times) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_main_tip, null);
        // 设置自定义对话框控件
        TextView tv_tip = view.findViewById(R.id.tv_tip);
        tv_tip.setText(tip);
        tv_tip.setGravity(Gravity.CENTER);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(times);
        toast.show();
    }

    /**
     * time is shown as minutes without conversion. The start button calls the listener.
     */
    public static void dunKengTip(final Context context, int time, final OnBackListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_dunkeng_tip);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvRight = dialog.findViewById(R.id.tv_start);
        TextView tvLastTime = dialog.findViewById(R.id.tv_last_time);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvCancel.setText("随便看看");
        tvRight.setText("开始蹲坑");
        tvTitle.setText("你开始蹲坑了吗？");
        tvLastTime.setText("上次蹲坑" + time + "分钟哦，腿麻了吧");
        // This button only closes the dialog and never calls the listener.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.back(1);
            }
        });
        // Every session and detail dialog ends with this same centered, animated window setup.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        dialog.show();
    }

    /**
     * lastTime is in seconds and is shown in whole minutes. For example, 125 s shows 2. If nobody
     * acts within 8 s, the session ends by itself through onFinish, which calls the listener.
     */
    public static void dunKengEndTip(final Context context, final int lastTime, final OnBackListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_dunkeng_tip);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        final TextView tvRight = dialog.findViewById(R.id.tv_start);
        TextView tvLastTime = dialog.findViewById(R.id.tv_last_time);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvCancel.setText("继续蹲坑");
        tvRight.setText("结束了");
        tvTitle.setText("你结束蹲坑了吗？");
        // Integer division truncates, so 59 s shows 0 minutes.
        tvLastTime.setText("蹲了" + (lastTime / 60) + "分钟了哦，腿麻了吧");
        // Runs for 8000 ms and ticks every 1000 ms; each tick puts the remaining whole seconds on
        // the end button, e.g. 6999 ms shows 6.
        cdt = new CountDownTimer(8000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Stops the timer if the dialog was closed some other way; the label is still
                // updated once more on this tick.
                if (!dialog.isShowing()) {
                    cdt.cancel();
                }
                tvRight.setText("结束了(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Timeout path: closes the dialog and reports 1, the same as pressing the end
                // button.
                dialog.dismiss();
                listener.back(1);
            }
        };
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The timer must be cancelled here as well, or onFinish would later end the
                // session even though the user chose to continue.
                cdt.cancel();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the finish logic at once and then cancels the timer, so onFinish is not
                // called a second time when the countdown expires.
                cdt.onFinish();
                cdt.cancel();
            }
        });
        // The countdown starts before the dialog is shown, so the first tick may set the label
        // before it appears.
        cdt.start();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        dialog.show();
    }

    /**
     * Shows a TV item's details; the poster is loaded by Glide with a CornerTransform built from a
     * 5 dp radius.
     */
    public static void tvPlayDialog(final Context context, TvBean.DataBean.ListBean tvItem) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_tv_play_desc);
        ImageView iv_image = dialog.findViewById(R.id.image);
        TextView title = dialog.findViewById(R.id.tv_title);
        TextView playNum = dialog.findViewById(R.id.tv_num);
        TextView type = dialog.findViewById(R.id.tv_type);
        TextView desc = dialog.findViewById(R.id.tv_content);
        CornerTransform transformation = new CornerTransform(context, DensityUtil.dp2px(context, 5));
        transformation.setExceptCorner(false, false, false, false);
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(tvItem.getImg());
        drawableRequestBuilder.bitmapTransform(transformation);
        drawableRequestBuilder.into(iv_image);
        desc.setText(tvItem.getContent());
        title.setText(tvItem.getTitle());
        playNum.setText(tvItem.getPlaySort());
        // Spaces in the class string become slashes, e.g. "a b" shows as "a/b".
        type.setText("类型：" + tvItem.getClazz().replaceAll(" ", "/"));
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        dialog.show();
    }

    /**
     * Shows a movie's details, plus a button that leaves the dialog for a web page.
     */
    public static void movieDialog(final Context context, final MovieBean.DataBean.ListBean movieItem) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_movie_desc);
        ImageView iv_image = dialog.findViewById(R.id.image);
        TextView title = dialog.findViewById(R.id.tv_title);
        TextView money = dialog.findViewById(R.id.tv_money);
        TextView type = dialog.findViewById(R.id.tv_type);
        TextView movieTime = dialog.findViewById(R.id.tv_movie_time);
        TextView startDate = dialog.findViewById(R.id.tv_start_date);
        TextView imax = dialog.findViewById(R.id.tv_imax);
        TextView Country = dialog.findViewById(R.id.tv_country);
        // Same poster loading as tvPlayDialog: Glide with a 5 dp CornerTransform.
        CornerTransform transformation = new CornerTransform(context, DensityUtil.dp2px(context, 5));
        transformation.setExceptCorner(false, false, false, false);
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(context).load(movieItem.getImg());
        drawableRequestBuilder.bitmapTransform(transformation);
        drawableRequestBuilder.into(iv_image);
        title.setText(movieItem.getTitle());
        money.setText("票房： " + movieItem.getPiaoFang());
        imax.setText("制式：" + movieItem.getZhiShi());
        movieTime.setText("片长：" + movieItem.getTimeLong());
        startDate.setText("上映时间：" + movieItem.getPlayTime());
        Country.setText("国家即地区：" + movieItem.getRegion());
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Opens the movie's page in WebActivity, passing "title" and "url" extras.
        dialog.findViewById(R.id.ll_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the new activity starts, so it is not left behind
                // it.
                dialog.dismiss();
                context.startActivity(new Intent(context, WebActivity.class).putExtra("title", movieItem.getTitle())
                        .putExtra("url", movieItem.getHref())
                );
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        dialog.show();
    }
}
