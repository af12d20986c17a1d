/*
 * Runs the account tab of the lock screen app: it inflates one layout, wires rows that open the
 * user-info, settings and about screens, and shows or hides a hint depending on whether the saved
 * user's local profile is complete. On resume it checks the network and the local database, and
 * starts a background profile task only when no local record exists for the user. The update row
 * fetches version data from the server on a background thread into fields shared with the UI
 * callbacks. If the server version differs, it offers a dialog that downloads the package to a
 * temporary file, renames it to the .apk path and hands it to the installer. A toggle's state is
 * read from preferences on creation and written back on destroy.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teldaria.lockscreenytfl.AboutActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.SetActivity;
import com.teldaria.lockscreenytfl.UserInfoManagerActivity;
import com.teldaria.lockscreenytfl.async.AsyncContactFragment;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * Every Init method and switchMode read widgets from the view field, so they only work after
 * onCreateView has inflated the layout.
 */
public class ContactFragment1 extends Fragment {

    private TextView tvSet, tvAbout, tvUpdate;// 设置，关于我们,检查更新
    private ToggleButton box;
    public static String TAG = "ContactFragment";

    /**
     * Created in the download's onStart and reused by onLoading, onSuccess and onFailure, so those
     * callbacks depend on onStart having run first.
     */
    ProgressDialog mypDialog;

    /**
     * Receives the finished download from onSuccess before it is renamed to newApkPath.
     */
    protected File file = null;
    /**
     * "/LockScreen/download/"+apkName+".apk"
     */
    protected String newApkPath;

    protected View view;
    private String msg;
    private TextView txtView;

    /**
     * Filled by the background update check and kept between clicks, so a failed request leaves
     * the value from the previous successful check in place; it stays empty until the first
     * success.
     */
    private String version = ""; // 版本更新版本号
    private String apkUrl = ""; // 新版本下载
    private String apkName;// 新安装包名字

    private RelativeLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = container;
        // The layout is inflated without a parent, and the Init calls below depend on this view
        // being assigned first.
        view = inflater.inflate(R.layout.fragment_contact, null);
        /* 完善信息提示 */
        txtView = (TextView) view.findViewById(R.id.txt_xin);

        // Each Init call attaches one click listener. switchMode also restores the toggle, which
        // onDestroy later needs to be non-null.
        InitAccount();
        InitSet();
        InitAbout();
        InitUpdate();
        switchMode();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        GetNetworkState gns = new GetNetworkState();
        // With a connection, cancel() both sets the hint and reports whether a local record
        // exists. Only when it returns false is the remote task started with the same hint view.
        // Without a connection, cancel() runs only to refresh the hint from local data.
        if (gns.checkNetworkState1(getActivity())) {
            if (!cancel()) {
                AsyncContactFragment async = new AsyncContactFragment(txtView,
                        getActivity());
                async.execute();
            }
        } else {
            cancel();
        }
    }

    // 编辑资料
    public void InitAccount() {
        layout = (RelativeLayout) view.findViewById(R.id.rl);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserInfoManagerActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_right, R.anim.out_right);
            }
        });
    }

    // 返回本地数据库中是否有该用户的记录
    public boolean cancel() {
        boolean check;
        SharePreferenceUtil spUtil = new SharePreferenceUtil(getActivity(), "userData", Context.MODE_PRIVATE);
        // The user key defaults to an empty string when nothing is saved, and that empty value is
        // then passed to the database lookup as is.
        String phones = spUtil.getString("userName", "").toString();
        spUtil.commit();

        DatabaseUtils db = new DatabaseUtils(getActivity());
        db.open();
        // Every row returned for the user is checked in turn, and each row overwrites the hint's
        // visibility, so the last row decides what is shown.
        Cursor c = db.fetchStudent(phones);
        if (c.moveToFirst()) {
            do {
                // A profile counts as complete only if all nine columns pass. Age, sex, addresses,
                // consignee and nickname must be non-empty, the phone must be exactly 11
                // characters, and interest and constellation need at least 2. For example, a phone
                // "1380013800" of 10 characters keeps the hint visible.
                if (c.getString(c.getColumnIndex("iage")).length() > 0
                        && c.getString(c.getColumnIndex("isex")).length() > 0
                        && c.getString(c.getColumnIndex("iphone")).length() == 11
                        && c.getString(c.getColumnIndex("iinterest")).length() > 1
                        && c.getString(c.getColumnIndex("iconstellation")).length() > 1
                        && c.getString(c.getColumnIndex("consigneeAddr")).length() > 0
                        && c.getString(c.getColumnIndex("detailAddr")).length() > 0
                        && c.getString(c.getColumnIndex("consignee")).length() > 0
                        && c.getString(c.getColumnIndex("nickName")).length() > 0
                        ) {
                    txtView.setVisibility(View.GONE);
                } else {
                    txtView.setVisibility(View.VISIBLE);
                }
            } while (c.moveToNext());
            // The return value reflects only whether some row exists, not whether the profile is
            // complete; onResume uses it to skip the remote task.
            check = true;
        } else {
            check = false;
        }
        c.close();
        db.close();
        return check;
    }

    public void switchMode() {
        box = (ToggleButton) view.findViewById(R.id.ll_checkbox);
        SharePreferenceUtil spUtil = new SharePreferenceUtil(getActivity(),
                "mpBtn", Context.MODE_PRIVATE);
        // With no saved value the toggle starts checked. onDestroy writes the current state back
        // under the same file and key.
        boolean mbox = spUtil.getBoolean("mbox", true);
        box.setChecked(mbox);
        spUtil.commit();
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    Toast.makeText(getActivity(), isChecked ? "选中了" : "取消了选中",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharePreferenceUtil spUtil = new SharePreferenceUtil(getActivity(),
                "mpBtn", Context.MODE_PRIVATE);
        // box is assigned in switchMode during onCreateView, so this read relies on that view
        // having been created.
        boolean mbox = box.isChecked();
        spUtil.put("mbox", mbox);
        spUtil.commit();
        onDestroyView();
    }

    // 设置
    public void InitSet() {
        tvSet = (TextView) view.findViewById(R.id.txt_setting);
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SetActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_right, R.anim.out_right);
            }
        });
    }

    // 关于
    public void InitAbout() {
        tvAbout = (TextView) view.findViewById(R.id.txt_about_coohua);
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_right, R.anim.out_right);
            }
        });
    }

    // 版本更新
    public void InitUpdate() {
        tvUpdate = (TextView) view.findViewById(R.id.txt_check_update);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetNetworkState gns = new GetNetworkState();
                if (gns.checkNetworkState1(getActivity())) {
                    // The check waits for the server off the UI thread; its answer shows on it.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                // The request is built from the protocol prefix, the server
                                // address and the check action. Any failure here, including bad
                                // JSON, is only logged, and the fields keep their earlier values.
                                String info = HttpUtil.URLGet(Parameter.HTTPHEAD
                                        + HttpUtil.getIP() + "/checkVersion.action",
                                        null).toString();
                                JSONObject js = new JSONObject(info);
                                version = js.optString(Parameter.VERSION);
                                apkUrl = js.optString("apkUrl");
                                // Only the last path segment of versionName is kept. For example,
                                // "dl/app2" gives apkName "app2", so the final file becomes
                                // ".../LockScreen/download/app2.apk".
                                apkName = new File(js.optString("versionName")).getName();
                                // Literal backslash-n sequences from the server become real line
                                // breaks, and every space is removed before the text is shown in
                                // both dialogs.
                                msg = js.optString("content").replace("\\n", "\n")
                                        .replace(" ", "");

                                // This is the path onSuccess renames the downloaded file to and
                                // then passes to the installer.
                                newApkPath = AppInfo.getPhonePath()
                                        + "/LockScreen/download/" + apkName + ".apk";
                            } catch (Exception e) {
                                Log.d(TAG, "网络异常" + e);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // The task can finish after the fragment has left its activity.
                            // Returning here avoids building dialogs or toasts with no activity to
                            // attach to.
                            if (!isAdded()) {
                                return;
                            }
                            // A version of one character or less, including the empty default
                            // after a failed first request, is treated as no answer, and nothing
                            // is shown.
                            if (version.length() > 1) {
                                String appVersion = AppInfo.getAPPVersion(getActivity());
                                // Any string difference counts as an update. For example, a server
                                // "1.2" against an installed "1.3" still offers the download,
                                // because the versions are not compared numerically.
                                if (!appVersion.equals(version)) {
                                    AlertDialog.Builder builder2 = new AlertDialog.Builder(
                                            getActivity());
                                    builder2.setMessage(msg);
                                    builder2.setTitle("版本更新");
                                    builder2.setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // The download directory is created before the
                                                    // request, so the .temp target has a parent folder
                                                    // to be written into.
                                                    final File destDir = new File(
                                                            AppInfo.getPhonePath()
                                                                    + "/LockScreen/download/");
                                                    if (!destDir.exists()) {
                                                        // 创建文件夹
                                                        destDir.mkdirs();
                                                    }
                                                    HttpUtils http = new HttpUtils();
                                                    // The package is written to a .temp file first and
                                                    // only gets its .apk name after a complete download,
                                                    // so a partial file never sits at the path handed to
                                                    // the installer.
                                                    http
                                                            .download(
                                                                    apkUrl,
                                                                    AppInfo.getPhonePath() + "/LockScreen/download/"
                                                                            + apkName + ".temp",
                                                                    true, true, new RequestCallBack<File>() {
                                                                        @Override
                                                                        public void onStart() {
                                                                            mypDialog = new ProgressDialog(
                                                                                    getActivity());
                                                                            mypDialog
                                                                                    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                                                            mypDialog
                                                                                    .setTitle("版本更新");
                                                                            mypDialog
                                                                                    .setMessage(msg);
                                                                            mypDialog
                                                                                    .setIndeterminate(false);
                                                                            mypDialog
                                                                                    .setCancelable(true);
                                                                            mypDialog
                                                                                    .show();
                                                                        }

                                                                        @Override
                                                                        public void onLoading(
                                                                                long total,
                                                                                long current,
                                                                                boolean isUploading) {
                                                                            // Sizes are shown in KiB so they fit the dialog's
                                                                            // int range. For example, total 5,242,880 and
                                                                            // current 1,048,576 give max 5120 and progress 1024.
                                                                            // The cast to int applies to the byte count before
                                                                            // the division.
                                                                            mypDialog
                                                                                    .setMax((int) total / 1024);
                                                                            mypDialog
                                                                                    .setProgress((int) current / 1024);
                                                                        }

                                                                        @Override
                                                                        public void onSuccess(
                                                                                ResponseInfo<File> responseInfo) {
                                                                            mypDialog.dismiss();
                                                                            file = responseInfo.result;
                                                                            // The rename's boolean result is not checked, so
                                                                            // installation is attempted on newApkPath even if
                                                                            // the move did not happen.
                                                                            file.renameTo(new File(newApkPath));
                                                                            AppInfo.install(newApkPath, getActivity());
                                                                        }

                                                                        @Override
                                                                        public void onFailure(HttpException error, String msg) {
                                                                            mypDialog.dismiss();
                                                                            Toast.makeText(
                                                                                    getActivity(),
                                                                                    msg,
                                                                                    Toast.LENGTH_LONG)
                                                                                    .show();
                                                                        }
                                                                    });
                                                }
                                            });
                                    builder2.setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder2.create().show();
                                } else {
                                    // This is reached only when the server answered with a usable
                                    // version equal to the installed one.
                                    Toast.makeText(getActivity(), "已是最新版本",
                                            Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    }.execute();
                } else {
                    // Without a connection no request is made, and the stored version fields are
                    // left untouched.
                    Toast.makeText(getActivity(), "无网络服务,请设置",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
