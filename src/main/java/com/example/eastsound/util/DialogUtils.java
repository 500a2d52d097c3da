/*
 * Every dialog is built through createDialog, which refuses a null context or a finishing activity
 * and gives the window a transparent background. Most public methods only fill showCommonDialog
 * with fixed texts and labels, and the callback's confirm method always stands for the right-hand
 * button. The picture, magnifier, big-picture and share dialogs inflate their own layouts and wire
 * their buttons themselves. The share dialogs draw their card into a bitmap before closing.
 */
package com.example.eastsound.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.ui.activity.PrivateProtectAgreementActivity;
import com.example.eastsound.ui.activity.UserServiceProtocolActivity;

/**
 * The app's dialogs. Most are the common card (dialog_common): an optional title, the text, and
 * a cancel button on the left with a confirm button on the right (one button when cancel has no
 * label). A button closes the dialog first, then calls back; a null callback is allowed.
 * Closing by back or outside touch calls nothing.
 */
public class DialogUtils {

    /**
     * onConfirmClick is the right-hand button and onCancelClick the left one. The label shown, not
     * the method name, says what a button does, which is why several exit dialogs put "退出" on
     * cancel.
     */
    public interface ActionDialogCallback {
        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * Implementations must accept a null bitmap in the three share methods.
     */
    public interface ActionShareCallback {
        void onSaveClick(Bitmap bitmap);

        void onWeixinClick(Bitmap bitmap);

        void onCricleClick(Bitmap bitmap);

        void onCancelClick();
    }

    /**
     * Builds and shows the common card. lan picks the landscape dialog style. A dialog for an
     * activity that is finishing is not shown (null is returned).
     */
    static Dialog showCommonDialog(Context context, boolean lan, String title, CharSequence content,
                                   String cancel, String confirm, final ActionDialogCallback callback) {
        // Checked before anything is inflated; createDialog checks again before the Dialog is
        // made.
        if (!canShow(context)) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        View v_line = view.findViewById(R.id.v_line);
        // An empty title hides the title row just as null does.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        tv_content.setText(content);
        tv_confirm.setText(confirm);
        // Only null hides the cancel button and its divider; an empty string still shows a blank,
        // clickable button.
        if (cancel == null) {
            tv_cancel.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        } else {
            tv_cancel.setText(cancel);
        }
        final Dialog dialog = createDialog(context, view, lan ? R.style.LanDialogStyle : R.style.Dialog);
        if (dialog == null) {
            return null;
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means a callback that opens another dialog or finishes the
                // activity runs with this one already gone.
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancelClick();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirmClick();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    //界面已经没了或正在关闭时不弹
    private static boolean canShow(Context context) {
        // Any non-Activity context, such as an application context, passes as long as it is not
        // null.
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    private static Dialog createDialog(Context context, View view, int style) {
        if (!canShow(context)) {
            return null;
        }
        Dialog dialog = new Dialog(context, style);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Makes the window itself invisible, so only the inflated layout draws on screen.
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        return dialog;
    }

    //活动弹框（文字）
    public static void showActivityCommonDialog(Context context, String title, String content, String button, ActionDialogCallback callback) {
        // Cancel is always "关闭", and a null or empty button label becomes "去看看".
        showCommonDialog(context, false, title, content, "关闭", TextUtils.isEmpty(button) ? "去看看" : button, callback);
    }

    /**
     * Picture popup: the picture is three quarters of the screen width; a tap on it confirms, the
     * close button cancels.
     */
    public static void showActivityPicDialog(Context context, int deviceWidth, String imgUrl, final ActionDialogCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_activity_pic, null);
        ImageView im_pic = view.findViewById(R.id.im_pic);
        ImageView im_close = view.findViewById(R.id.im_close);
        ViewGroup.LayoutParams params = im_pic.getLayoutParams();
        // Integer arithmetic, so a width of 1080 gives 810. Only the width is set here.
        params.width = deviceWidth * 3 / 4;
        im_pic.setLayoutParams(params);
        Glide.with(context).load(imgUrl).into(im_pic);
        final Dialog dialog = createDialog(context, view, R.style.Dialog);
        if (dialog == null) {
            return;
        }
        // Outside touches do nothing, though back still closes the dialog without calling back.
        dialog.setCanceledOnTouchOutside(false);
        im_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both taps call the callback directly, so it must not be null here.
                callback.onConfirmClick();
            }
        });
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCancelClick();
            }
        });
        dialog.show();
    }

    public static void showAppointmentSuccessDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, false, "预约成功", "专业老师会尽快与您电话联系，请保持电话畅通", null, "好的", callback);
    }

    public static void showBindInfoDialog(Activity activity) {
        // With no callback and no cancel label, the single button only closes the dialog.
        showCommonDialog(activity, false, "无法注销", "您的账号还绑定着老师，请先解除绑定后再注销账号", null, "我知道了", null);
    }

    public static void showCancelAccountDialog(Activity activity, String content, ActionDialogCallback callback) {
        showCommonDialog(activity, false, "注销账号", content, "取消", "确认注销", callback);
    }

    public static void showClearCatchDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, false, null, "确定要清除缓存吗？", "取消", "清除", callback);
    }

    public static void showCommonLRDialog(Activity activity, String content, ActionDialogCallback callback) {
        showCommonDialog(activity, false, null, content, "取消", "确定", callback);
    }

    //测试退出：确定退出，取消继续测试
    public static void showExitTestDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, false, null, "测试还没有完成，确定要退出吗？", "继续测试", "退出", callback);
    }

    public static void showExpenditureHeartDialog(Activity activity, String tip, ActionDialogCallback callback) {
        showCommonDialog(activity, false, null, tip, "取消", "兑换", callback);
    }

    public static void showFinderrorSubmitDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, true, null, "还有错误没有找出来，确定要提交吗？", "继续找", "提交", callback);
    }

    //游戏退出：确定继续玩，取消退出
    public static void showGameExitDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, true, null, "游戏还没有结束，确定要退出吗？", "退出", "继续游戏", callback);
    }

    public static void showLessStarsDialog(Activity activity, String tip, ActionDialogCallback callback) {
        showCommonDialog(activity, false, null, tip, "取消", "去做任务", callback);
    }

    //训练退出：确定继续训练，取消退出
    public static void showLogicalExitDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, true, null, "训练还没有完成，确定要退出吗？", "退出", "继续训练", callback);
    }

    /**
     * Some questions are still unanswered; the confirm button carries the caller's word ("提交"
     * for homework, "完成训练" otherwise).
     */
    public static void showLogicalNextDialog(Activity activity, String text, ActionDialogCallback callback) {
        // A null or empty text becomes "完成训练". For example, "提交" gives the content
        // "还有题目没有作答，确定提交吗？" and the confirm label "提交".
        String confirm = TextUtils.isEmpty(text) ? "完成训练" : text;
        showCommonDialog(activity, true, null, "还有题目没有作答，确定" + confirm + "吗？", "再看看", confirm, callback);
    }

    public static void showLogicalNoneNextDialog(Activity activity) {
        // There is no callback and one button, so this is only a notice.
        showCommonDialog(activity, false, null, "已经是最后一关啦，真棒！", null, "我知道了", null);
    }

    /**
     * No magnifying glass left; sharing gets more. The share buttons pass no bitmap.
     */
    public static void showMagnifyingGlassEmpty(Activity activity, final ActionShareCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_magnifying_empty, null);
        // The callback is called directly by every button, so it must not be null.
        final Dialog dialog = createDialog(activity, view, R.style.LanDialogStyle);
        if (dialog == null) {
            return;
        }
        view.findViewById(R.id.tv_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onWeixinClick(null);
            }
        });
        view.findViewById(R.id.tv_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCricleClick(null);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCancelClick();
            }
        });
        dialog.show();
    }

    public static void showNetworMobileDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, false, null, "当前使用的是移动网络，测试会消耗流量，是否继续？", "退出", "继续", callback);
    }

    /**
     * Confirm opens the system's network settings, then calls back; cancel only calls back.
     */
    public static Dialog showNetworkErrorDialog(final Activity activity, final ActionDialogCallback callback) {
        // Returns the dialog, or null when it was not shown, so callers can keep it and dismiss it
        // later.
        return showCommonDialog(activity, false, "网络连接失败", "请检查网络设置后重试", "我知道了", "去设置", new ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Settings open after the dialog has closed and before the caller's own
                // onConfirmClick.
                activity.startActivity(intent);
                if (callback != null) {
                    callback.onConfirmClick();
                }
            }

            @Override
            public void onCancelClick() {
                if (callback != null) {
                    callback.onCancelClick();
                }
            }
        });
    }

    public static void showNoAccountDialog(Activity activity) {
        showCommonDialog(activity, false, "账号已冻结", "该账号已被冻结，暂时无法登录，如有疑问请联系客服", null, "我知道了", null);
    }

    public static void showNotVipRecommendDialog(Context context, ActionDialogCallback callback) {
        // Takes a Context rather than an Activity, so a non-Activity context is allowed as long as
        // it is not null.
        showCommonDialog(context, false, null, "推荐训练是会员专享，开通会员即可使用", "取消", "开通会员", callback);
    }

    public static void showNotVipSyllableDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, false, null, "您还不是会员，可以先从音节训练的体验关卡开始练习", "取消", "去训练", callback);
    }

    public static void showNotifySettingDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, false, "打开通知", "打开通知，及时收到训练提醒和老师的消息", "暂不开启", "去开启", callback);
    }

    public static void showPermissionRejectDialog(Activity activity, String content, ActionDialogCallback callback) {
        showCommonDialog(activity, false, null, content, "取消", "去设置", callback);
    }

    //测试时是否要语音提示：确定要，取消不要
    public static void showPronunciationTipsDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, false, null, "测试时需要播放语音提示吗？", "不需要", "需要", callback);
    }

    /**
     * First launch: the agreement and the privacy policy open from the links in the text. The
     * dialog stays up after "不同意", so closing the second dialog brings it back.
     */
    public static void showProtocolDialog(final Activity activity, final ActionDialogCallback callback) {
        String service = "《用户服务协议》";
        String privacy = "《隐私保护政策》";
        // The links are found with indexOf in this exact text, so a new wording must still contain
        // both titles.
        String text = "欢迎使用！请您仔细阅读" + service + "和" + privacy
                + "，了解我们如何收集和使用您的信息。点击“同意”即表示您已阅读并同意上述内容。";
        SpannableString content = new SpannableString(text);
        // The span covers the title with its book-title marks. Here the first title starts at
        // index 11 and is 8 characters long, so it covers 11 to 19.
        setLink(content, text.indexOf(service), service.length(), new Intent(activity, UserServiceProtocolActivity.class));
        setLink(content, text.indexOf(privacy), privacy.length(), new Intent(activity, PrivateProtectAgreementActivity.class));
        // Passed as a SpannableString so setText keeps the link spans.
        final Dialog dialog = showCommonDialog(activity, false, "用户协议和隐私政策", content, "不同意", "同意", callback);
        if (dialog == null) {
            return;
        }
        // Back cannot close this dialog, so only the two buttons act.
        dialog.setCancelable(false);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach them.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        // This replaces the listener set in showCommonDialog. Leaving out dismiss keeps the
        // agreement up, and the callback is called directly, so it must not be null.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancelClick();
            }
        });
    }

    /**
     * start is the title's index in the text and length is its character count. The intent is
     * started from the tapped view's context.
     */
    private static void setLink(SpannableString content, int start, int length, final Intent intent) {
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                widget.getContext().startActivity(intent);
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    //不同意协议后的再次确认：确定退出应用，取消回到协议
    public static void showProtocolSecondDialog(Activity activity, ActionDialogCallback callback) {
        Dialog dialog = showCommonDialog(activity, false, null, "不同意协议将无法使用我们的服务，确定要退出吗？", "再看看", "退出应用", callback);
        // Back cannot close it, so the user must pick one of the two buttons.
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    public static void showSceneTrainDescribeDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, false, "怎么玩", "先听一听场景里的故事，再按住录音，把故事讲给爸爸妈妈听吧", null, "我知道了", callback);
    }

    public static void showSceneTrainDescribeLanDialog(Activity activity, ActionDialogCallback callback) {
        // Same text as showSceneTrainDescribeDialog, shown with the landscape style.
        showCommonDialog(activity, true, "怎么玩", "先听一听场景里的故事，再按住录音，把故事讲给爸爸妈妈听吧", null, "我知道了", callback);
    }

    //任务退出：确定继续，取消退出
    public static void showTaskExitDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, true, null, "任务还没有完成，确定要退出吗？", "退出", "继续任务", callback);
    }

    public static void showTrainDescribeDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, false, "怎么玩", "听故事，把图片按故事发生的先后顺序排好吧", null, "我知道了", callback);
    }

    public static void showTrainExitDialog(Activity activity, ActionDialogCallback callback) {
        // Same text and labels as showLogicalExitDialog but in the portrait style.
        showCommonDialog(activity, false, null, "训练还没有完成，确定要退出吗？", "退出", "继续训练", callback);
    }

    public static void showUnbindTeacherDialog(Activity activity, ActionDialogCallback callback) {
        showCommonDialog(activity, false, null, "解除绑定后，老师将看不到孩子的训练情况，确定要解除吗？", "取消", "解除绑定", callback);
    }

    //会员关卡：确定开通会员，取消咨询老师
    public static void showVipLimitDialog(Context context, ActionDialogCallback callback) {
        showCommonDialog(context, false, null, "这一关是会员专享，开通会员解锁全部训练", "咨询老师", "开通会员", callback);
    }

    public static void showVipLimitLanDialog(Activity activity, ActionDialogCallback callback) {
        // Landscape twin of showVipLimitDialog, and it requires an Activity.
        showCommonDialog(activity, true, null, "这一关是会员专享，开通会员解锁全部训练", "咨询老师", "开通会员", callback);
    }

    public static void showVipOnceLimitDialog(Context context, ActionDialogCallback callback) {
        // Takes a Context, so a non-Activity context is allowed as long as it is not null.
        showCommonDialog(context, false, null, "非会员每天只能训练一次，开通会员不限次数", "咨询老师", "开通会员", callback);
    }

    public static void showVipOnceLimitLanDialog(Activity activity, ActionDialogCallback callback) {
        // Landscape twin of showVipOnceLimitDialog.
        showCommonDialog(activity, true, null, "非会员每天只能训练一次，开通会员不限次数", "咨询老师", "开通会员", callback);
    }

    public static void showWorningDialog(Activity activity, String content) {
        showCommonDialog(activity, false, null, content, null, "我知道了", null);
    }

    //场景大图
    public static void showBigScenceDialog(Context context, String image) {
        showBigPic(context, R.layout.dialog_big_scence_pic, image);
    }

    public static void showBigScenceLanDialog(Context context, String image) {
        showBigPic(context, R.layout.dialog_big_scence_pic_lan, image);
    }

    private static void showBigPic(Context context, int layout, String image) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        ImageView im_pic = view.findViewById(R.id.im_pic);
        // asBitmap makes an animated image show only its first frame.
        Glide.with(context).asBitmap().load(image).into(im_pic);
        final Dialog dialog = createDialog(context, view, R.style.FullScreenDialogStyle);
        if (dialog == null) {
            return;
        }
        // Only the close icon or back closes it; outside touches are ignored.
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Share card of a finished puzzle: the picture at imagePath and the user's phone. Each share
     * button hands over a snapshot of the card.
     */
    public static void showBigPicShareDialog(Activity activity, String imagePath, String phone, ActionShareCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_big_pic_share, null);
        ImageView im_share_pic = view.findViewById(R.id.im_share_pic);
        // The picture loads asynchronously, so a share tapped before it arrives snapshots the card
        // without it.
        Glide.with(activity).asBitmap().load(imagePath).into(im_share_pic);
        showShareDialog(activity, view, phone, callback);
    }

    /**
     * Share card of a drawing: the drawn bitmap with the target picture in its corner.
     */
    public static void showBigPicShareDialog(Context context, String phone, String targetImgUrl, Bitmap bitmap, ActionShareCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_big_pic_share, null);
        ImageView im_share_pic = view.findViewById(R.id.im_share_pic);
        ImageView im_share_target = view.findViewById(R.id.im_share_target);
        im_share_pic.setImageBitmap(bitmap);
        // Only this overload makes the corner image visible; the puzzle card leaves it as the
        // layout sets it.
        im_share_target.setVisibility(View.VISIBLE);
        Glide.with(context).asBitmap().load(targetImgUrl).into(im_share_target);
        showShareDialog(context, view, phone, callback);
    }

    private static void showShareDialog(Context context, View view, String phone, final ActionShareCallback callback) {
        // Only this view is drawn into the shared bitmap, not the whole dialog layout.
        final View ll_share_content = view.findViewById(R.id.ll_share_content);
        TextView tv_phone = view.findViewById(R.id.tv_phone);
        // A null or empty phone gives an empty line rather than "分享自 null".
        tv_phone.setText(TextUtils.isEmpty(phone) ? "" : "分享自 " + phone);
        final Dialog dialog = createDialog(context, view, R.style.FullScreenDialogStyle);
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken before dismiss, while the card is still showing.
                Bitmap bitmap = snapshot(ll_share_content);
                dialog.dismiss();
                callback.onSaveClick(bitmap);
            }
        });
        view.findViewById(R.id.tv_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = snapshot(ll_share_content);
                dialog.dismiss();
                callback.onWeixinClick(bitmap);
            }
        });
        view.findViewById(R.id.tv_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = snapshot(ll_share_content);
                dialog.dismiss();
                callback.onCricleClick(bitmap);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCancelClick();
            }
        });
        dialog.show();
    }

    //把分享卡片画成图片，还没布局时为null
    private static Bitmap snapshot(View view) {
        // A view has zero size before its first layout pass, and Bitmap.createBitmap throws for a
        // zero width or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1000×1500 card takes about 6 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
