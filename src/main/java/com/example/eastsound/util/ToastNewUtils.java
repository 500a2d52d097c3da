/*
 * Shows short custom toasts pinned to the top of the screen, each show method inflating its own
 * layout and writing the message into that layout's tv_content text view. The variants that take
 * imageResource also set a background on im_pic. Every show method follows one sequence: cancel
 * the toast this instance last showed, inflate, fill, build a new Toast on the held activity, set
 * a system UI flag, gravity and duration, then show. Replacement only works between calls on the
 * same instance, because the last toast lives in an instance field and getInstance builds a new
 * instance on every call.
 */
package com.example.eastsound.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eastsound.R;

public class ToastNewUtils {
    /**
     * Holds the instance most recently built by getInstance; each call overwrites it.
     */
    private static ToastNewUtils toastUtil;
    /**
     * The last toast shown through this instance, or null before the first show call. Each show
     * method cancels it and then replaces it with the new toast.
     */
    private Toast toast = null;
    /**
     * Root of the most recently inflated toast layout, replaced by every show method.
     */
    private View toastRoot;
    /**
     * The activity used both for inflation and as the Toast context, held as long as this object
     * lives.
     */
    private Activity activity;

    /**
     * Always constructs a new instance rather than returning the stored one. The new instance
     * starts with toast null, so it cannot cancel a toast shown through an earlier instance.
     */
    public static ToastNewUtils getInstance(Activity activity) {
        return toastUtil = new ToastNewUtils(activity);

    }

    /**
     * Only stores the activity; each show method inflates its layout when it is called.
     */
    public ToastNewUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 载入成功提示(蓝色模式竖屏)
     */
    public void showLoadingBlueVerToast(String message) {
        // Portrait loading variant using toast_loading_blue_ver. The steps below are the template
        // that every other show method repeats, changing only the layout, the system UI flag and
        // whether an image is set.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        // LAYOUT_INFLATER_SERVICE is read through the activity instance but is the static Context
        // constant, so any Context would resolve the same service.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent leaves the layout root's own layout_* attributes unapplied;
        // the toast window decides its size instead.
        toastRoot = inflater.inflate(R.layout.toast_loading_blue_ver, null);
        // Each layout used in this class must contain a TextView with id tv_content. Otherwise
        // findViewById returns null and setText throws a NullPointerException.
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);
        toast = new Toast(activity);
        toast.setView(toastRoot);
        // getView returns the toastRoot set just above. Portrait variants pass
        // SYSTEM_UI_FLAG_VISIBLE, which requests no special system UI behavior.
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // FILL_HORIZONTAL combined with TOP and zero offsets stretches the toast across the full
        // screen width at the very top.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0,0);
        // Every variant uses the short duration. A new call on the same instance within that time
        // replaces the toast through the cancel at the start.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * 载入成功提示(蓝色模式横屏)
     */
    public void showLoadingBlueLanToast(String message) {
        // Landscape counterpart of the loading toast, with the same steps applied to
        // toast_loading_blue_lan.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_loading_blue_lan, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);

        toast = new Toast(activity);
        toast.setView(toastRoot);
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lays the toast view out as if the status bar were
        // hidden. Together with the layout, it is the only difference from the portrait loading
        // method.
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * (绿色模式竖屏)
     */
    public void showGreenTextVerToast(String message) {
        // Green portrait text toast: the template steps with layout toast_green_text_ver and no
        // image.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_green_text_ver, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);
        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * (绿色模式横屏)
     */
    public void showGreenTextLanToast(String message) {
        // Green landscape text toast, pairing toast_green_text_lan with the fullscreen layout
        // flag.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_green_text_lan, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);

        toast = new Toast(activity);
        toast.setView(toastRoot);
        // Landscape variants all use this flag; changing it here alone would make this toast lay
        // out differently from its siblings.
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * (蓝色模式竖屏)
     */
    public void showBlueTextVerToast(String message) {
        // Blue portrait text toast built from toast_blue_text_ver; that layout must also provide
        // tv_content.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_blue_text_ver, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);
        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * (蓝色模式横屏)
     */
    public void showBlueTextLanToast(String message) {
        // Blue landscape text toast from toast_blue_text_lan, using the same fullscreen flag as
        // the other landscape methods.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_blue_text_lan, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);

        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * (红色模式竖屏)
     */
    public void showRedTextVerToast(String message) {
        // Red portrait text toast from toast_red_text_ver, configured exactly like the other
        // portrait text variants.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_red_text_ver, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);
        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * (红色模式横屏)
     */
    public void showRedTextLanToast(String message) {
        // Red landscape text toast from toast_red_text_lan, with the fullscreen flag and top
        // placement.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_red_text_lan, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);
        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * (绿色模式竖屏)
     */
    public void showGreenPicVerToast(String message, int imageResource) {
        // Picture variants add one step to the text template: the caller's imageResource, a
        // drawable or color resource id, becomes the background of im_pic.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_green_pic_ver, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);
        // The layout must contain an ImageView with id im_pic. The resource is set as the view's
        // background rather than its image source, so it is stretched to the view's bounds, and
        // passing 0 removes the background.
        ImageView im_pic = (ImageView) toastRoot.findViewById(R.id.im_pic);
        im_pic.setBackgroundResource(imageResource);

        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * (绿色模式横屏)
     */
    public void showGreenPicLanToast(String message, int imageResource) {
        // Green landscape picture toast from toast_green_pic_lan; im_pic must exist in that layout
        // as well.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_green_pic_lan, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);
        ImageView im_pic = (ImageView) toastRoot.findViewById(R.id.im_pic);
        // Same background handling as the portrait picture variant, applied before the Toast is
        // built so the view is complete when shown.
        im_pic.setBackgroundResource(imageResource);

        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * (蓝色模式竖屏)
     */
    public void showBluePicVerToast(String message, int imageResource) {
        // Blue portrait picture toast from toast_blue_pic_ver, with the image set as background
        // like the green variant.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_blue_pic_ver, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);
        ImageView im_pic = (ImageView) toastRoot.findViewById(R.id.im_pic);
        im_pic.setBackgroundResource(imageResource);

        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * (蓝色模式横屏)
     */
    public void showBluePicLanToast(String message, int imageResource) {
        // Blue landscape picture toast from toast_blue_pic_lan, with the fullscreen flag.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_blue_pic_lan, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);
        ImageView im_pic = (ImageView) toastRoot.findViewById(R.id.im_pic);
        im_pic.setBackgroundResource(imageResource);

        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * (失败模式竖屏)
     */
    public void showErrorPicVerToast(String message) {
        // Only the text is written here. Any picture shown comes from toast_error_pic_ver itself,
        // because no image view is touched.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_error_pic_ver, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);
        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * (失败模式横屏)
     */
    public void showErrorPicLanToast(String message) {
        // Landscape error toast from toast_error_pic_lan; as in the portrait version, only
        // tv_content is filled.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_error_pic_lan, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);

        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * (成功模式竖屏)
     */
    public void showSuccessPicVerToast(String message) {
        // Portrait success toast from toast_success_pic_ver, which takes no image argument and
        // sets only the message.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_success_pic_ver, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);

        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * (成功模式横屏)
     */
    public void showSuccessPicLanToast(String message) {
        // Landscape success toast from toast_success_pic_lan, with the fullscreen flag.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_success_pic_lan, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);

        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * (失败模式/单方向横屏)
     */
    public void showErrorFragmentPicLanToast(String message) {
        // Landscape-only error toast from toast_error_fragment_pic_lan; this class has no portrait
        // method for this layout.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_error_fragment_pic_lan, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);

        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * (成功模式/单方向横屏)
     */
    public void showSuccessFragmentPicLanToast(String message) {
        // Landscape-only success toast from toast_success_fragment_pic_lan, configured like the
        // other landscape variants.
        if (toast != null) {//这一步很重要，不然要等上一个toast走完，下一个才会显示
            toast.cancel();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        toastRoot = inflater.inflate(R.layout.toast_success_fragment_pic_lan, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(message);
        toast = new Toast(activity);
        toast.setView(toastRoot);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
