/*
 * Runs one permission request on behalf of DCPermissionUtil. open passes the permission array in
 * the intent and keeps the listener and preferences in static fields. The first onResume then
 * either asks the system or, once the stored attempt count for this permission set reaches the
 * limit, goes straight to a dialog pointing to app settings. The result callback and every later
 * onResume recheck the permissions and either report granted or show that dialog again, so
 * returning from settings re-evaluates. An attempt counter per permission set, kept in the
 * permission_preference SharedPreferences, grows after each refused system request. Every exit
 * goes through finish, which drops the listener.
 */
package com.dalverix.library.permission.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dalverix.library.framework.utils.MultilingualUtils;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.R;
import com.dalverix.library.permission.listener.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限申请接收
 */
public class PermissionActivity extends AppCompatActivity {

    /**
     * Static so that open can hand it over; finish clears it, so a callback reaches the caller at
     * most once through granted or denied.
     */
    private static PermissionListener listener;
    /**
     * Shared by all instances and filled by open or lazily by getPermissionReqCount;
     * setPermissionReqCount writes nothing while it is null.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Tells the first onResume, which starts the request, apart from later ones, which only
     * recheck.
     */
    private boolean first = true;
    private String[] permissions;
    /**
     * Key and count are read in requestPermissions and used after a refusal to store count + 1.
     */
    private String currentKey;
    private static final String EXTRA_DATA_CAUSE_STR = "EXTRA_DATA_CAUSE_STR";
    private AlertDialog mAlertDialog;
    private int currentCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate with zero animations, matching finish, so the activity
        // appears and leaves without a transition.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("data");
        setContentView(R.layout.permission_layout);
    }

    private void requestPermissions(){
        StringBuilder temp = new StringBuilder();
        for (String permission: permissions){
            temp.append(permission);//以权限名拼接作为计数的key
        }
        // Names are joined with no separator in array order, so {CAMERA, RECORD_AUDIO} and the
        // reverse order keep separate counts.
        currentKey = temp.toString();
        // A missing key gives 0. With the default limit of 1, the first request goes to the
        // system; after one refusal, the next call for the same key opens the settings dialog
        // directly unless isSelectImageOrVideo holds.
        currentCount = getPermissionReqCount(currentKey);
        // 申请次数达到上限时不再申请（仅剩选图/选视频权限时除外）
        if (currentCount >= DCPermissionUtil.REQ_COUNT_LIMIT && !isSelectImageOrVideo(permissions)) {
            showMissingPermissionDefiniteDialog(); //直接提示去应用设置
            return;
        }

        // The explanation covers only permissions still missing, with partial media access counted
        // as held; an empty result leaves the container hidden.
        String record = getPermissionUseDescByPermission(permissions);

        //若有权限用途说明，则请求权限时一起显示出来。
        if (!TextUtils.isEmpty(record)) {
            findViewById(R.id.container).setVisibility(View.VISIBLE);
            TextView content = findViewById(R.id.content);
            content.setText(record);
        }
        // onRequestPermissionsResult does not check request code 1.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    // 未授权的权限是否只剩选图/选视频
    private boolean isSelectImageOrVideo(String[] permissions) {
        // At API 33 or lower this returns true, so the attempt limit in requestPermissions never
        // blocks a request there.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        // Partial media access is not counted as granted here, so images and video that lack full
        // access land in the list; any other missing permission returns false, and an empty list
        // returns true.
        List<String> noPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (DCPermissionUtil.checkPermission(this, permission, false) != PackageManager.PERMISSION_GRANTED) {
                noPermissions.add(permission);
            }
        }
        for (int i = 0; i < noPermissions.size(); i++) {
            if (!Manifest.permission.READ_MEDIA_IMAGES.equals(noPermissions.get(i)) && !Manifest.permission.READ_MEDIA_VIDEO.equals(noPermissions.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as coming back from app settings, skip the request and go to the
        // dialog, which calls granted when everything is now held.
        if(first){
            first = false;
            requestPermissions();
            return;
        }
        showMissingPermissionDefiniteDialog();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultilingualUtils.getAttachBaseContext(newBase));
    }

    //提示用户主动去APP开启
    private void showMissingPermissionDefiniteDialog() {
        // Both onRequestPermissionsResult and onResume can reach here, so any earlier dialog is
        // dismissed to keep only one showing.
        if (mAlertDialog != null && mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }
        List<String> noPermissions = new ArrayList<>();
        for (String permission: permissions){
            // Partial media access counts as granted in this recheck.
            if(DCPermissionUtil.checkPermission(this, permission, true) != PackageManager.PERMISSION_GRANTED){
                noPermissions.add(permission);
            }
        }

        //说明已经获得全部的使用权限
        if(noPermissions.size() == 0){
            granted();
            return;
        }

        // Unmapped permissions add no name, so the list can be shorter than noPermissions or even
        // empty while the dialog still appears.
        List<PermissionDescBean> permissionDescList = transformTip(noPermissions);

        StringBuilder record = new StringBuilder();
        int i = 0;
        for (PermissionDescBean bean: permissionDescList){
            // Titles are comma-joined, so two entries give "name1,name2".
            if(i > 0){
                record.append(",");
            }
            record.append(bean.permissionName);
            i++;
        }

        //获取app名称
        String appName = getAppName(PermissionActivity.this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(appName + " " + this.getString(R.string.lib_permission_requires)
                + "：\n\r" + record);
        builder.setNegativeButton(R.string.lib_permission_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                denied();
            }
        });

        // Opening settings does not finish the activity; on return, onResume shows the dialog
        // again.
        builder.setPositiveButton(R.string.lib_permission_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoSetting();
            }
        });
        // Not cancelable, so back or an outside tap does not close it; only the two buttons leave
        // it.
        builder.setCancelable(false);
        mAlertDialog = builder.show();
    }

    /**
     * 将未授权的权限转换为对应的提示内容
     *
     * @param noPermissions 需要转化的权限
     */
    private List<PermissionDescBean> transformTip(List<String> noPermissions) {
        // The map is rebuilt on each call, and the READ_EXTERNAL_STORAGE text depends on whether
        // the app label equals "VTN".
        Map<String, PermissionDescBean> descMap = new HashMap<>();
        //存储空间读写
        descMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionDescBean(R.string.lib_permission_write_storage_space, R.string.lib_permission_storage_space_desc));

        if("VTN".equals(getAppName(this))){
            descMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionDescBean(R.string.lib_permission_storage_space, R.string.lib_permission_storage_space_desc_2));
        }else {
            descMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionDescBean(R.string.lib_permission_storage_space, R.string.lib_permission_storage_space_desc_3));
        }

        //电话
        descMap.put(Manifest.permission.CALL_PHONE, new PermissionDescBean(R.string.lib_permission_call, R.string.lib_permission_call_desc));

        //相机
        descMap.put(Manifest.permission.CAMERA, new PermissionDescBean(R.string.lib_permission_camera, R.string.lib_permission_camera_desc));

        //录音
        descMap.put(Manifest.permission.RECORD_AUDIO, new PermissionDescBean(R.string.lib_permission_microphone, R.string.lib_permission_microphone_desc));

        //apk安装权限
        descMap.put(Manifest.permission.REQUEST_INSTALL_PACKAGES, new PermissionDescBean(R.string.lib_permission_app_install, R.string.lib_permission_app_install_desc));

        //蓝牙：android 12版本扫描
        descMap.put(Manifest.permission.BLUETOOTH_SCAN, new PermissionDescBean(R.string.lib_permission_nearby_devices, R.string.lib_permission_nearby_devices_desc));
        //定位
        descMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionDescBean(R.string.lib_permission_location, R.string.lib_permission_location_desc));
        // Both location permissions map to the same title and description resources.
        descMap.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionDescBean(R.string.lib_permission_location, R.string.lib_permission_location_desc));

        //通讯录
        descMap.put(Manifest.permission.READ_CONTACTS, new PermissionDescBean(R.string.lib_permission_contact));
        descMap.put(Manifest.permission.WRITE_CONTACTS, new PermissionDescBean(R.string.lib_permission_contact));

        //日历
        descMap.put(Manifest.permission.READ_CALENDAR, new PermissionDescBean(R.string.lib_permission_calendar, R.string.lib_permission_calendar_read_desc));
        descMap.put(Manifest.permission.WRITE_CALENDAR, new PermissionDescBean(R.string.lib_permission_calendar, R.string.lib_permission_calendar_write_desc));

        //选图选视频拆分
        descMap.put(Manifest.permission.READ_MEDIA_IMAGES, new PermissionDescBean(R.string.lib_permission_read_img, R.string.lib_permission_read_img_desc));
        descMap.put(Manifest.permission.READ_MEDIA_VIDEO, new PermissionDescBean(R.string.lib_permission_read_video, R.string.lib_permission_read_video_desc));

        List<PermissionDescBean> descList = new ArrayList<>();
        // Output follows the order of noPermissions; contains relies on PermissionDescBean's
        // equals to drop repeats such as the two location entries.
        for (String permission : noPermissions) {
            PermissionDescBean desc = descMap.get(permission);
            if (desc != null && !descList.contains(desc)) {
                descList.add(desc);
            }
        }
        return descList;
    }

    //拼接未授权权限的用途说明文案
    private String getPermissionUseDescByPermission(String[] permissions) {
        // Null or empty input gives an empty string, which leaves the explanation hidden.
        if (permissions == null || permissions.length == 0) {
            return "";
        }

        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (DCPermissionUtil.checkPermission(this, permission, true) != PackageManager.PERMISSION_GRANTED) {
                permissionDeniedList.add(permission);
            }
        }

        List<PermissionDescBean> descList = transformTip(permissionDeniedList);
        StringBuilder record = new StringBuilder();

        String appName = getAppName(PermissionActivity.this);
        // Each description is prefixed with the app label, and entries are separated by a blank
        // line: two entries give "App d1\n\nApp d2".
        for (int i = 0; i < descList.size(); i++) {
            record.append(appName).append(" ").append(descList.get(i).permissionUseDesc);
            if (i < descList.size() - 1) {
                record.append("\n\n");
            }
        }
        return record.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // isGranted ignores grantResults and rechecks this activity's own array, while the second
        // check uses the callback's array; both count partial media access as granted.
        if(isGranted(grantResults) && DCPermissionUtil.checkPermission(this, permissions, true)){
            granted();
            return;
        }
        showMissingPermissionDefiniteDialog();

        //每次申请被拒后，对申请次数增1
        if (currentKey != null) {
            // currentKey is set in requestPermissions, and the limit path there returns before any
            // system request, so only a refused system request raises the count.
            setPermissionReqCount(currentKey, currentCount + 1);
        }
    }

    private void granted(){
        if(listener != null){
            listener.granted();
        }
        finish();
    }

    private void denied(){
        if(listener != null){
            listener.denied();
        }
        finish();

    }

    /**
     * Returns true for an empty permissions field.
     */
    private boolean isGranted(int[] grantResults) {
        for(String permission: permissions){
            if(DCPermissionUtil.checkPermission(this, permission, true) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }

        return true;
    }

    /**
     * 启动应用的设置
     */
    private void gotoSetting() {
        // Opens this app's details page in system settings through a package: URI.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
        // After this, a later granted or denied call from this instance reaches no listener.
        listener = null;
    }

    /**
     * Falls back to an empty label when the context is null or the lookup throws.
     */
    private String getAppName(Context ctx) {
        String mLabName = "";
        if (ctx == null) {
            return mLabName;
        }
        try {
            PackageManager packageManager = ctx.getPackageManager();
            mLabName = String.valueOf(packageManager.getApplicationLabel(ctx.getApplicationInfo()));
        } catch (Throwable ignore) {
            //ignore
        }
        return mLabName;
    }

    /**
     *
     * @param key 拼接后的权限名
     * @return 该组权限已申请的次数
     */
    public int getPermissionReqCount(String key) {
        // Creates the static preferences handle if open has not already set it.
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences("permission_preference", Context.MODE_PRIVATE);
        }

        // A permission set never requested reads as 0.
        return sharedPreferences.getInt(key, 0);
    }

    /**
     *
     * @param key 拼接后的权限名
     * @param count 当前申请的次数
     */
    public void setPermissionReqCount(String key, int count) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, count);
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

    public static void open(Context context, String[] permissions, PermissionListener listener, String cause) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("data", permissions);
        intent.putExtra(EXTRA_DATA_CAUSE_STR, cause);
        context.startActivity(intent);
        // The listener is stored after startActivity; the activity reads it only in granted or
        // denied.
        PermissionActivity.listener = listener;

        if(PermissionActivity.sharedPreferences == null){
            PermissionActivity.sharedPreferences = context.getSharedPreferences("permission_preference", Context.MODE_PRIVATE);
        }
    }

}
