package com.melrirex.base.utils;

import android.view.View;
import android.widget.Toast;

import com.melrirex.base.base.BaseApp;

/**
 * Toast 显示工具
 */
public class ToastUtil {
    /**
     * One shared instance, so customToast replaces the text instead of queuing a new toast.
     * cancelToast only affects this instance.
     */
    private static Toast mToast;

    private ToastUtil() {
    }

    /**
     * 取消现在的吐司
     */
    public static void cancelToast(){
        if (mToast != null){
            mToast.cancel();
        }
    }

    /**
     * @param msg      显示的消息内容
     * @param duration Toast.LENGTH_SHORT 和 Toast.LENGTH_LONG , 表示显示多长时间
     */
    public static void showToast(String msg, int duration) {
        // Each call builds a new toast, so rapid calls queue one after another.
        Toast.makeText(BaseApp.appContext, msg, duration).show();
    }

    /**
     * 自定义 Toast（复用同一个实例）
     *
     * @param msg               显示的消息内容
     * @param duration          Toast.LENGTH_SHORT 和 Toast.LENGTH_LONG , 表示显示多长时间
     * @param view              自定义 Toast , 如果不需要则设置为 null
     * @param gravity           位置（未使用）
     * @param xOffset           x 轴偏移（未使用）
     * @param yOffset           y 轴偏移（未使用）
     * @param horizontalMargin  水平边距
     * @param verticalMargin    垂直边距
     */
    public static void customToast(String msg, int duration, View view, int gravity, int xOffset, int yOffset, float horizontalMargin, float verticalMargin) {
        if (mToast == null){
            mToast = Toast.makeText(BaseApp.appContext, msg, duration);
        }else {
            mToast.setText(msg);
            mToast.setDuration(duration);
        }
        if (view != null){
            // A view set here stays on the shared toast for later calls that pass null.
            mToast.setView(view);
        }
        mToast.setMargin(horizontalMargin, verticalMargin);
        mToast.show();
    }
}
