/*
 * Process-wide holder for the dialog theme chosen from the asset file dialog_theme.json, plus
 * static shortcuts that construct four button dialogs. The first getInstance call reads the whole
 * file and parses it with Gson into a list of BaseDialogTheme. It keeps the first entry whose name
 * is a prefix of the app name. If reading or parsing throws, the stack trace is printed; in that
 * case, or with an empty list or no match, getDcDialogTheme returns null.
 */
package com.dalverix.library.framework.dialog.factory;

import android.content.Context;
import android.content.res.AssetManager;

import com.dalverix.library.framework.base.bean.BaseDialogTheme;
import com.dalverix.library.framework.dialog.DoubleBtnDialog;
import com.dalverix.library.framework.dialog.DoubleBtnOnlyTitleDialog;
import com.dalverix.library.framework.dialog.OneBtnDialog;
import com.dalverix.library.framework.dialog.ThreeBtnDialog;
import com.dalverix.library.framework.utils.PackageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class DialogFactory {

    /**
     * 单例
     */
    private static volatile DialogFactory dcDialogFactory;
    private BaseDialogTheme dcDialogTheme;

    /**
     * Double-checked locking on the volatile field creates one instance; only the first call's
     * context is used, and later calls ignore theirs.
     */
    public static DialogFactory getInstance(Context context) {
        if (dcDialogFactory == null) {
            synchronized (DialogFactory.class) {
                if (dcDialogFactory == null) {
                    dcDialogFactory = new DialogFactory(context);
                }
            }
        }
        return dcDialogFactory;
    }

    private DialogFactory(Context context) {
        BufferedReader br = null;
        try {
            StringBuilder buffer = new StringBuilder();
            AssetManager assets = context.getAssets();
            br = new BufferedReader(new InputStreamReader(assets.open("dialog_theme.json")));
            String text;
            while ((text = br.readLine()) != null) {
                // readLine drops the line breaks, so the lines are joined into one string for
                // Gson.
                buffer.append(text);
            }
            Gson gson = new Gson();
            List<BaseDialogTheme> list = gson.fromJson(buffer.toString(), new TypeToken<List<BaseDialogTheme>>() {
            }.getType());//读取配置文件
            if (list == null || list.isEmpty()) {
                return;
            }

            for (BaseDialogTheme dialogTheme : list) {
                // Entries are tried in file order and the first prefix match wins: for app name
                // "AbcDef", an entry "Abc" listed before "AbcDef" is the one kept.
                if (PackageUtil.getAppName(context).startsWith(dialogTheme.getName())) {//支持匹配下前缀
                    dcDialogTheme = dialogTheme;
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    // Closing the reader also closes the asset stream beneath it.
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public BaseDialogTheme getDcDialogTheme() {
        return dcDialogTheme;
    }

    public static OneBtnDialog getOneBtnDialog(Context context) {
        // Static and independent of the singleton; each call returns a new dialog.
        return new OneBtnDialog(context);
    }

    public static DoubleBtnOnlyTitleDialog getDoubleBtnOnlyTitleDialog(Context context) {
        return new DoubleBtnOnlyTitleDialog(context);
    }

    public static DoubleBtnDialog getDoubleBtnDialog(Context context) {
        return new DoubleBtnDialog(context);
    }

    public static ThreeBtnDialog getThreeBtnDialog(Context context) {
        return new ThreeBtnDialog(context);
    }
}
