/*
 * Wraps one message toast and picks how it is shown. When the app's notifications are enabled it
 * builds a system Toast; otherwise it delegates to DCToast2, which is given an Activity. The
 * chosen object is kept in one field, and show, cancel and setText dispatch on its runtime type.
 * Text style and background come from DCToastUtils, with library defaults when those are unset.
 */
package com.dalverix.library.framework.toast;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalverix.library.framework.R;

/**
 * 通知开关打开时使用系统Toast（自定义view），通知开关关闭时改用DCToast2弹出
 * 自定义样式和背景需要在Application中初始化：
 * <pre class="prettyprint">
 *  private void initToast()
 *     {
 *         DCToastUtils.getInstance().init(this, style, backgroundResource);
 *     }
 * </pre>
 * 通过 DCToastUtils.show() 调用
 */
class DCToast
    {
        /**
         * Holds a Toast, a DCToast2 or null. It stays null when notifications are off and neither
         * the context nor DCToastUtils supplies an Activity; show, cancel and setText then do
         * nothing.
         */
        private Object mToast;
        
        private DCToast(Context context, CharSequence text, int duration)
            {
                if (DCToastUtils.isNotificationEnabled(context))
                    {
                        mToast = new Toast(context);
                        View view = LayoutInflater.from(context).inflate(R.layout.module_framework_toast_view, null);
                        TextView tv = view.findViewById(R.id.uispecs_toast_message);
                        tv.setText(text);
                        int style = DCToastUtils.getInstance().getStyle();
                        int backgroundResource = DCToastUtils.getInstance().getBackgroundResource();
                        // A style or background of 0 means DCToastUtils was not given one through
                        // its three-argument init, so the library style and the rounded black
                        // drawable are used. For example, init(app, 0, myBg) keeps the default
                        // text style but uses myBg.
                        tv.setTextAppearance(context, style == 0 ? R.style.module_framework_toastStyle : style);
                        tv.setBackground(backgroundResource == 0 ? context.getResources().getDrawable(R.drawable.module_framework_shape_corners_black_5dp) : context.getResources().getDrawable(backgroundResource));
                        ((Toast) mToast).setView(view);
                        ((Toast) mToast).setGravity(Gravity.CENTER, 0, 0);
                        ((Toast) mToast).setDuration(duration);
                    }
                else
                    {
                        // A non-Activity context, such as the Application, is replaced by the
                        // Activity that DCToastUtils last recorded; if there is none, mToast stays
                        // null.
                        if (context instanceof Activity)
                            {
                                mToast = DCToast2.makeText(context, text, duration);
                            }
                        else
                            {
                                if (DCToastUtils.getInstance().getActivity() != null)
                                    mToast = DCToast2.makeText(DCToastUtils.getInstance().getActivity(), text, duration);
                            }
                    }
                
            }
        
        private DCToast(Context context, int restId, int duration)
            {
                if (DCToastUtils.isNotificationEnabled(context))
                    {
                        // Unlike the text constructor, this uses the standard Toast.makeText view,
                        // so it gets no custom layout, no style and no centered gravity.
                        mToast = Toast.makeText(context, restId, duration);
                    }
                else
                    {
                        if (context instanceof Activity)
                            {
                                mToast = DCToast2.makeText(context, restId, duration);
                            }
                        else
                            {
                                if (DCToastUtils.getInstance().getActivity() != null)
                                    mToast = DCToast2.makeText(DCToastUtils.getInstance().getActivity(), restId, duration);
                            }
                    }
            }
        
        static DCToast makeText(Context context, CharSequence text, int duration)
            {
                return new DCToast(context, text, duration);
            }
        
        /**
         * Unlike the text overload, this is an instance method, so it is called on an existing
         * DCToast and returns a new one.
         */
        @Deprecated
        DCToast makeText(Context context, int restId, int duration)
            {
                return new DCToast(context, restId, duration);
            }
        
        /**
         * DCToast2 is tested first; a null mToast falls through both checks.
         */
        public void show()
            {
                if (mToast instanceof DCToast2)
                    {
                        ((DCToast2) mToast).show();
                    }
                else
                    {
                        if (mToast instanceof Toast)
                            {
                                ((Toast) mToast).show();
                            }
                    }
            }
        
        public void cancel()
            {
                if (mToast instanceof DCToast2)
                    {
                        ((DCToast2) mToast).cancel();
                    }
                else
                    {
                        if (mToast instanceof Toast)
                            {
                                ((Toast) mToast).cancel();
                            }
                    }
            }
        
        public void setText(CharSequence text)
            {
                if (mToast instanceof DCToast2)
                    {
                        ((DCToast2) mToast).setText(text);
                    }
                else
                    {
                        if (mToast instanceof Toast)
                            {
                                // A toast built by the text constructor carries the inflated
                                // layout, so its TextView is found and updated. When getView
                                // returns null or lacks that TextView, as with the resource-id
                                // constructor's toast, Toast.setText is used instead.
                                View view = ((Toast) mToast).getView();
                                TextView tv = view == null ? null : (TextView) view.findViewById(R.id.uispecs_toast_message);
                                if (tv != null)
                                    tv.setText(text);
                                else
                                    ((Toast) mToast).setText(text);
                            }
                    }
            }
    }
