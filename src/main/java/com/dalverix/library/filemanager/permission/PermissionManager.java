/*
 * Gates storage access on the device API level. At API level Q or lower it checks the
 * write-external-storage permission through DCPermissionUtil against the app context, and asks for
 * it through the held activity only when it is missing. Above Q it reports success straight away.
 * The callback only ever hears about success, because a denial leaves it uncalled.
 */
package com.dalverix.library.filemanager.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 *  权限管理工具类
 */
public class PermissionManager {
	
	/**
	 * This activity hosts the runtime request and is checked for being finished, while the
	 * permission check itself uses the downloader's app context.
	 */
	private Activity activity;
	
	public PermissionManager(Activity activity) {
		this.activity = activity;
	}
	/**
	 * 判断是否具有相应权限
	 * @param permission
	 * @return
	 */
	public boolean isHasPermission(String... permission) {
		return DCPermissionUtil.checkPermission(FileDownloadHelper.getAppContext(), permission);
	}
	
	/**
	 * 拦截下载，申请存储权限
	 * @param requestCallBack
	 */
	public void storagePermissionIntercept(final PermissionApplyCallBack requestCallBack) {
	    // Android 11版本下默认不需要去申请权限
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
			// When the permission is already granted, the callback fires synchronously and no
			// request dialog is shown.
			if (isHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				requestCallBack.requestSuccess();
				return;
			}
			requestStoragePermission(requestCallBack);
		} else {
			requestCallBack.requestSuccess();
		}
	}

	// 申请存储权限
	private void requestStoragePermission(final PermissionApplyCallBack requestCallBack) {
		// A finished page cannot host the request dialog, so in this case the callback is never
		// invoked.
		if (CommonUtil.pageIsFinished(activity)) {
			return;
		}

		String[] permissions =  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
		DCPermissionUtil.request(activity, permissions, new PermissionListener() {

			@Override
			public void granted() {
				requestCallBack.requestSuccess();
			}

			@Override
			public void denied() {

			}
		});
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermissionDenied(String permission) {
		// True only when the permission is denied and the system would show no rationale, which
		// holds both before the first request and after the user chose not to be asked again.
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED
				&& !activity.shouldShowRequestPermissionRationale(permission);
	}
	
}
