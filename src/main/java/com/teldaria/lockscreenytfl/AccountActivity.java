/*
 * Edits the signed-in user's profile: birth date and the constellation derived from it, sex,
 * interests, region, detail address, consignee and nickname. On create the phone number comes from
 * the "userData" preferences. When online, the local info table is cleared and AsyncAccount fills
 * the fields; otherwise initAccount copies them from the stored row. Every exit path calls
 * change(), which compares the fields with that row: unchanged data just finishes, while changed
 * data leads to backAccount's prompt. Confirming builds an AccountEntity.AccountManager in
 * accountSave and posts it through sendInfo, which replaces the local row on success.
 */
package com.teldaria.lockscreenytfl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.adapter.GridViewAdapter;
import com.teldaria.lockscreenytfl.async.AsyncAccount;
import com.teldaria.lockscreenytfl.async.AsyncUpdataMoney;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.dialogview.MyAlertDialog;
import com.teldaria.lockscreenytfl.dialogview.wheelcity.AddressData;
import com.teldaria.lockscreenytfl.dialogview.wheelcity.OnWheelChangedListener;
import com.teldaria.lockscreenytfl.dialogview.wheelcity.WheelView;
import com.teldaria.lockscreenytfl.dialogview.wheelcity.adapters.AbstractWheelTextAdapter;
import com.teldaria.lockscreenytfl.dialogview.wheelcity.adapters.ArrayWheelAdapter;
import com.teldaria.lockscreenytfl.entity.AccountEntity;
import com.teldaria.lockscreenytfl.entity.MoneyDetailEntity;
import com.teldaria.lockscreenytfl.timer.wheelview.JudgeDate;
import com.teldaria.lockscreenytfl.timer.wheelview.ScreenInfo;
import com.teldaria.lockscreenytfl.timer.wheelview.WheelMain;
import com.teldaria.lockscreenytfl.utils.CustomDialog;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @function:编辑
 */
@SuppressLint("SimpleDateFormat")
public class AccountActivity extends Activity {

    // 存储电话号码
    private TextView tvPhone;
    // 存储年龄等信息
    private TextView tvAge, tvSex, tvXZ, tvXQ, tvSave, tvAddress;
    // 初始化wheelview的对象
    WheelMain wheelMain;
    /**
     * Parses the birth-date text for the picker. tvage writes that text without zero padding, and
     * a one-digit month or day such as "-3-5" still parses, because SimpleDateFormat reads numeric
     * fields of any width.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String TAG = "AccountActivity";
    // 添加对话框
    private View CustomView;
    private GridView gridView;
    private ActionBar actionBar;
    // 查询数据
    private Cursor cursor;
    // 保存数据
    private AccountEntity.AccountManager manager, manager1;
    /**
     * Each method that touches the local store opens and closes its own instance, so this field
     * only holds whichever instance was created last.
     */
    private DatabaseUtils dbUtil;
    /**
     * province, city and county are the parts split from the region text in sendInfo, and address
     * is their concatenation. cityTxt is composed by the region wheels and copied to tvAddress on
     * "保存". phones is the stored user name, used as the lookup key for the local row.
     */
    private String province, city, county, address, cityTxt, phones;
    private EditText etAddress, consignee, nickName;

    /**
     * Icons for the interest grid, paired by index with textArray. gridViewAdapter reads exactly
     * nine entries from each array, so both need at least nine.
     */
    private int[] imgArray = {R.drawable.shishang, R.drawable.shixun,
            R.drawable.yule, R.drawable.lvyou, R.drawable.qiche,
            R.drawable.meitu, R.drawable.xingzuo, R.drawable.tiyu,
            R.drawable.shipin};
    private String[] textArray = {"时尚", "时讯", "娱乐", "旅行", "汽车", "美图", "星座",
            "体育", "视频"};


    /**
     * Raw response text of the last updateUserInfo post, parsed as JSON in sendInfo.
     */
    private String info = "";
    CustomDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frma_mian);
        // The thread policy only logs and replaces the default one, so disk access and the
        // blocking post in sendInfo on the main thread show up in the log instead of stopping the
        // call.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build());
        // The VM policy logs a leaked SQLite or closeable object; every cursor and DatabaseUtils
        // opened in this class is still closed on every path.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
                .penaltyLog().build());
        tvPhone = (TextView) findViewById(R.id.info_shoujihao);
        etAddress = (EditText) findViewById(R.id.info_dizhi2);
        consignee = (EditText) findViewById(R.id.info_consignee);
        nickName = (EditText) findViewById(R.id.info_nickname);
        // The stored user name is both shown as the phone number and kept in phones as the key for
        // fetchStudent.
        SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(this,
                "userData", MODE_PRIVATE);
        tvPhone.setText(preferenceUtil.getString("userName", "").toString());
        phones = preferenceUtil.getString("userName", "").toString();
        preferenceUtil.commit();
        // Each setup call finds its views and attaches listeners. tvAge, tvSex, tvXQ, tvXZ and
        // tvAddress are assigned only by these calls, so they have to run before the fields are
        // filled below.
        dhback();
        xingqu();
        tvage();
        tvSex();
        setAddress();
        saveCilck();

        // Online, the stored info rows are deleted and AsyncAccount is handed the database and
        // every field widget to fill. Offline, initAccount shows the last saved row instead.
        if (new GetNetworkState().checkNetworkState1(this)) {
            SharePreferenceUtil sp = new SharePreferenceUtil(this, "DB",
                    MODE_PRIVATE);

            // 是否是第一次进入应用
            sp.put("isFirstDb", false);
            sp.commit();
            dbUtil = new DatabaseUtils(this);

            dbUtil.open();
            dbUtil.deleteInfo();
            new AsyncAccount(this, manager1, dbUtil, tvAge, tvSex, tvPhone, tvXQ,
                    tvXZ, tvAddress, etAddress, consignee, nickName, null)
                    .execute();
            dbUtil.close();
        } else {
            initAccount();
        }


    }

    /**
     * 帐号信息返回
     */
    public void dhback() {
        // The only click the bar handles is the left return icon. It follows the same rule as the
        // back key: finish when change() reports no edits, otherwise ask through backAccount.
        actionBar = (ActionBar) findViewById(R.id.but);
        actionBar.initActionBar("帐号信息", R.drawable.return1, -1,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.image_left) {
                            if (change()) {
                                finish();
                                overridePendingTransition(R.anim.in_left,
                                        R.anim.out_left);
                            } else {
                                backAccount();
                                overridePendingTransition(R.anim.in_right,
                                        R.anim.out_right);


                            }
                        }

                    }

                });

    }

    /**
     * 帐号信息界面返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unchanged fields slide the screen out to the left; edited fields open the save
            // prompt with the right-hand animation.
            if (change()) {
                finish();
                overridePendingTransition(R.anim.in_left, R.anim.out_left);
            } else {
                backAccount();

                overridePendingTransition(R.anim.in_right, R.anim.out_right);
            }
            // Handled here, so the default back handling does not close the screen under the prompt.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键onkey事件
     */
    protected void backAccount() {
        // A local builder, separate from the builder field, holding the yes/no save prompt.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("是否保存对资料的修改？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The save runs before MainActivity starts and this screen finishes. sendInfo
                // shows its own success or failure toast and does not stop the navigation either
                // way.
                accountSave();
                Intent intent = new Intent(AccountActivity.this,
                        MainActivity.class);
                startActivity(intent);
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.in_left, R.anim.out_left);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining finishes without posting anything and without going through
                // MainActivity.
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.in_left, R.anim.out_left);

            }
        });
        builder.create().show();
    }

    /**
     * 帐户信息保存
     */
    protected void accountSave() {
        // Snapshots every field into a new manager, which sendInfo writes to the local table on
        // success. The region text is captured here with its '|' separators, before sendInfo
        // replaces tvAddress with the joined form.
        manager = new AccountEntity.AccountManager();
        manager.setAge(tvAge.getText().toString());
        manager.setInterest(tvXQ.getText().toString());
        manager.setSex(tvSex.getText().toString());
        manager.setPhone(tvPhone.getText().toString());
        manager.setConstellation(tvXZ.getText().toString());
        manager.setAddress(tvAddress.getText().toString());
        manager.setAddressx(etAddress.getText().toString());
        manager.setConsignee(consignee.getText().toString());
        manager.setNickname(nickName.getText().toString());
        sendInfo();

    }

    /**
     * 判断个人信息是否修改
     *
     * @return
     */
    public boolean change() {
        // Returns true only when a row exists for phones and the last row read matches all nine
        // fields as exact strings. bool is overwritten for each row, so with several rows only the
        // last one decides. No row, or an SQLException, gives false, and the caller then offers to
        // save.
        Boolean bool = false;
        try {
            dbUtil = new DatabaseUtils(this);

            dbUtil.open();
            cursor = dbUtil.fetchStudent(phones);
            if (cursor.moveToFirst()) {
                do {
                    if (cursor
                            .getString(cursor.getColumnIndex("iage"))
                            .equals(tvAge.getText().toString())
                            && cursor
                            .getString(cursor.getColumnIndex("isex"))
                            .equals(tvSex.getText().toString())
                            && cursor
                            .getString(cursor.getColumnIndex("iphone"))
                            .equals(tvPhone.getText().toString())
                            && cursor
                            .getString(
                                    cursor.getColumnIndex("iconstellation"))
                            .equals(tvXZ.getText().toString())
                            && cursor
                            .getString(
                                    cursor.getColumnIndex("consigneeAddr"))
                            .equals(tvAddress.getText().toString())
                            && cursor
                            .getString(
                                    cursor.getColumnIndex("detailAddr"))
                            .equals(etAddress.getText().toString())
                            && cursor
                            .getString(
                                    cursor.getColumnIndex("consignee"))
                            .equals(consignee.getText().toString())
                            && cursor
                            .getString(
                                    cursor.getColumnIndex("nickName"))
                            .equals(nickName.getText().toString())
                            && cursor
                            .getString(
                                    cursor.getColumnIndex("iinterest"))
                            .equals(tvXQ.getText().toString())) {
                        bool = true;
                    } else {
                        bool = false;
                        // clears() does nothing: the row stays until a save replaces it, so
                        // discarding the edits keeps it.
                        DatabaseUtils.clears(dbUtil);
                    }
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            Log.d(TAG, "网络异常" + e);
        } finally {
            cursor.close();
            dbUtil.close();
        }
        return bool;
    }

    /**
     * 传送修改的个人信息
     */
    protected void sendInfo() {
        // The address text holds two '|' separators, as cityTxt does ("prov | city | county"), or
        // none when no region was chosen: then all three parts are empty. Each part is trimmed to
        // drop the spaces around the separators.
        String[] addressParts = tvAddress.getText().toString().split("\\|");
        if (addressParts.length < 3) addressParts = new String[] {"", "", ""};
        province = addressParts[0].trim();
        city = addressParts[1].trim();
        county = addressParts[2].trim();
        // Example: "A | B | C" splits into "A ", " B ", " C", which trim to A, B and C, and
        // tvAddress then shows "ABC".
        address = province + city + county;
        tvAddress.setText(address);

        // The same phone goes in as both login and update mobile, the action id is "9", and the
        // region is nested as a consigneeAddr object together with the detail address. A JSON
        // error here is only logged, and the partly filled object is still sent.
        JSONObject jsonObject2 = new JSONObject();
        try {
            // 登录手机号OK
            jsonObject2.put(Parameter.LOGINMOBILE, tvPhone.getText().toString());

            // 性别OK
            jsonObject2.put(Parameter.SEX, tvSex.getText().toString());
            // 出生年月字符串
            jsonObject2.put(Parameter.BIRTHDATE, tvAge.getText().toString());
            // 星座
            jsonObject2.put(Parameter.CONSTELLATION, tvXZ.getText().toString());
            // 兴趣OK
            jsonObject2.put(Parameter.INTEREST, tvXQ.getText().toString());
            // 修改手机号
            jsonObject2.put(Parameter.UPDATEMOBILE, tvPhone.getText()
                    .toString());
            // 编号OK
            jsonObject2.put(Parameter.ACTIONID, "9");
            // 描述OK
            jsonObject2.put(Parameter.MSG, "");
            jsonObject2.put("tag", "1");
            // 收货人
            jsonObject2.put("consignee", consignee.getText().toString());
            // 收货地址
            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("province", province);
            jsonObject3.put("city", city);
            jsonObject3.put("county", county);
            jsonObject3.put("detailAddr", etAddress.getText().toString());
            jsonObject2.put("consigneeAddr", jsonObject3);
            // 昵称
            jsonObject2.put("nickName", nickName.getText().toString());
            // 头像
            jsonObject2.put("portraitImage", "");
        } catch (Exception e) {
            Log.d(TAG, "网络异常" + e);
        }
        // The request body is form text: "param=" followed by the JSON object's string form.
        String params = "param=" + jsonObject2;
        try {
            info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP()
                    + "/updateUserInfo.action", params).toString();
            JSONObject json = new JSONObject(info);

            // Only the code "000000" counts as success, and any other code shows the failure
            // toast. A failed request or an unparsable reply is only logged, with no toast.
            if (json.optString("code").equals("000000")) {
                Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
                SharePreferenceUtil sp1 = new SharePreferenceUtil(this,
                        "userData", MODE_PRIVATE);
                String num = sp1.getString("userName", "");
                sp1.commit();
                // AsyncUpdataMoney runs only if the connection check passes again, and it gets the
                // user name read from "userData".
                if (new GetNetworkState().checkNetworkState1(this)) {
                    new AsyncUpdataMoney(this, num).execute();
                }
                SharePreferenceUtil sp = new SharePreferenceUtil(this, "TAN",
                        MODE_PRIVATE);

                sp.put("isNeed", 0);
                sp.commit();
                // The local copy is swapped, not merged: every info row is deleted, then the
                // manager built in accountSave is inserted. The next change() therefore compares
                // against what was just sent.
                try {
                    dbUtil = new DatabaseUtils(this);
                    dbUtil.open();
                    dbUtil.deleteInfo();
                    dbUtil.createStudent(manager);
                    dbUtil.close();
                } catch (Exception e) {
                    Log.d(TAG, "网络异常" + e);
                }

            } else {
                Toast.makeText(this, "更新失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d(TAG, "网络异常" + e);
        }
    }

    /**
     * 初始化用户信息 控件赋值
     */
    public void initAccount() {
        // Looks tvPhone up again and overwrites it with the stored phone. With several rows for
        // phones the last one wins; with none, the fields keep their defaults, such as today's
        // date in tvAge.
        tvPhone = (TextView) findViewById(R.id.info_shoujihao);
        try {
            dbUtil = new DatabaseUtils(this);
            dbUtil.open();
            cursor = dbUtil.fetchStudent(phones);
            if (cursor.moveToFirst()) {
                do {
                    tvAge.setText(cursor.getString(cursor
                            .getColumnIndex("iage")));
                    tvSex.setText(cursor.getString(cursor
                            .getColumnIndex("isex")));
                    tvPhone.setText(cursor.getString(cursor
                            .getColumnIndex("iphone")));
                    tvXQ.setText(cursor.getString(cursor
                            .getColumnIndex("iinterest")));
                    tvXZ.setText(cursor.getString(cursor
                            .getColumnIndex("iconstellation")));
                    tvAddress
                            .setText(cursor.getString(cursor
                                    .getColumnIndex("consigneeAddr")));
                    etAddress
                            .setText(cursor.getString(cursor
                                    .getColumnIndex("detailAddr")));
                    consignee.setText(cursor.getString(cursor
                            .getColumnIndex("consignee")));
                    nickName.setText(cursor.getString(cursor
                            .getColumnIndex("nickName")));

                } while (cursor.moveToNext());

            }
        } catch (SQLException e) {
            Log.d(TAG, "网络异常" + e);
        } finally {
            cursor.close();
            dbUtil.close();
        }
    }

    /**
     * 时间，星座内容改变
     */
    public void tvage() {
        tvXZ = (TextView) findViewById(R.id.info_xingzuo);
        tvAge = (TextView) findViewById(R.id.info_age);
        // Until a stored value replaces it, the birth date shows today's date. Calendar.MONTH
        // counts from 0, hence the +1, and no zero padding is added, so month 3, day 5 reads
        // "-3-5".
        Calendar calendar1 = Calendar.getInstance();
        tvAge.setText(calendar1.get(Calendar.YEAR) + "-"
                + (calendar1.get(Calendar.MONTH) + 1) + "-"
                + calendar1.get(Calendar.DATE));
        tvAge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LayoutInflater inflater = LayoutInflater
                        .from(AccountActivity.this);
                final View timepickerview = inflater.inflate(
                        R.layout.timepicker, null);
                // The picker gets the screen height before its wheels are set up in
                // initDateTimePicker.
                ScreenInfo screenInfo = new ScreenInfo(AccountActivity.this);
                wheelMain = new WheelMain(timepickerview);
                wheelMain.screenheight = screenInfo.getHeight();
                String time = tvAge.getText().toString();
                Calendar calendar = Calendar.getInstance();
                // The picker starts at the date in tvAge when JudgeDate accepts it for the
                // pattern, otherwise at the current date. A ParseException is only logged and also
                // leaves the current date.
                if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
                    try {
                        calendar.setTime(dateFormat.parse(time));
                    } catch (ParseException e) {
                        Log.d(TAG, "网络异常" + e);
                    }
                }
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is 0-based here and is passed to initDateTimePicker unchanged.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);
                wheelMain.initDateTimePicker(year, month, day);
                new AlertDialog.Builder(AccountActivity.this).setTitle("选择时间")
                        .setView(timepickerview)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Confirming writes the picked date and sets the constellation
                                // from the picked month and day through getAstro, so the two
                                // fields stay in step. Cancelling changes neither.
                                tvAge.setText(wheelMain.getTime());
                                String xingzuo = getAstro(wheelMain.getMonth(),
                                        wheelMain.getDay());
                                tvXZ.setText(xingzuo);

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                }).show();

            }
        });


    }

    /**
     * 星座判断
     *
     * @param month
     * @param day
     * @return
     */
    private String getAstro(int month, int day) {
        // astro has 13 entries, with 摩羯座 at both ends, and arr holds, for each month, the first
        // day of the later sign. month must run from 1 to 12 because arr[month - 1] is read.
        String[] astro = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座",
                "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
                "摩羯座"};
        int[] arr = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        int index = month;
        // A day before the month's cutoff falls back to the previous sign. Month 3, day 15 is
        // below arr[2]=21, so index 2 gives 双鱼座. Month 12, day 25 is not below 22, so index 12
        // gives the second 摩羯座. Month 1, day 10 gives index 0.
        if (day < arr[month - 1]) {
            index = index - 1;
        }
        return astro[index];
    }

    /**
     * 性别修改
     */
    protected void tvSex() {
        tvSex = (TextView) findViewById(R.id.info_sex);
        tvSex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SexDialog();

            }
        });
    }

    /**
     * 性别对话框
     */
    protected void SexDialog() {
        // Picking either item writes it to tvSex and closes the list; dismissing the dialog leaves
        // the text as it was.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final String[] items = new String[]{"男", "女"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                tvSex.setText(items[item]);
            }
        });
        builder.show();
    }

    /**
     * 兴趣修改
     */
    protected void xingqu() {
        tvXQ = (TextView) findViewById(R.id.info_xingqu);
        tvXQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog();
            }
        });

    }

    /**
     * 兴趣修改 对话框
     */
    protected void dialog() {
        // The boxes start unchecked, so the value starts empty too, also after a back press closed
        // the last dialog without either button.
        MoneyDetailEntity.checkBoxValue = "";
        AlertDialog.Builder builder = myBuilder(this);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The value gathered while the dialog was open has its final character dropped
                // before it is shown: a five-character value shows its first four. An empty value
                // leaves the old interests unchanged.
                if (MoneyDetailEntity.checkBoxValue.length() > 0) {
                    String value = MoneyDetailEntity.checkBoxValue.substring(0,
                            MoneyDetailEntity.checkBoxValue.length() - 1);
                    tvXQ.setText(value);
                }
                MoneyDetailEntity.checkBoxValue = "";
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                MoneyDetailEntity.checkBoxValue = "";
                arg0.dismiss();
            }
        });
        AlertDialog dialog = builder.show();
        // A touch outside does not close the dialog, which leaves the two buttons and the back key
        // as the ways out.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 兴趣修改 对话框view
     *
     * @param dialogWindows
     * @return
     */
    protected AlertDialog.Builder myBuilder(AccountActivity dialogWindows) {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogWindows);
        // CustomView must be inflated before initgirdview, which finds the grid inside it.
        CustomView = inflater
                .inflate(R.layout.gridview, null);
        initgirdview();
        return builder.setView(CustomView);
    }

    /**
     * 对话框 元素内容
     */
    public void initgirdview() {
        gridView = (GridView) CustomView.findViewById(R.id.gridview);
        // Each grid cell gets one icon and one label from the parallel arrays, shown through
        // GridViewAdapter with the gvitem layout.
        ArrayList<HashMap<String, Object>> meumList = gridViewAdapter(
                imgArray, textArray);
        GridViewAdapter ga = new GridViewAdapter(this, meumList, R.layout.gvitem);
        gridView.setAdapter(ga);
    }

    /**
     * view中内容填充
     *
     * @param img
     * @param text
     * @return
     */
    private ArrayList<HashMap<String, Object>> gridViewAdapter(int[] img,
                                                               String[] text) {
        ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();
        // The count is fixed at nine rather than taken from the arrays. Each map stores one cell's
        // icon under itemImage and its label under itemText.
        for (int i = 0; i < 9; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", img[i]);
            map.put("itemText", text[i]);
            meumList.add(map);
        }
        return meumList;

    }

    /**
     * 右上角保存事件
     */
    public void saveCilck() {
        tvSave = (TextView) findViewById(R.id.info_user_save);
        tvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The save button requires a connection first. With one, it follows the same rule
                // as the back key: unchanged data closes the screen and edited data opens the save
                // prompt.
                if (new GetNetworkState().checkNetworkState1(AccountActivity.this)) {
                    if (change()) {
                        finish();
                        overridePendingTransition(R.anim.in_left, R.anim.out_left);
                    } else {
                        backAccount();
                        overridePendingTransition(R.anim.in_right, R.anim.out_right);
                    }
                } else {
                    Toast.makeText(AccountActivity.this, "网络异常，请检查连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 所在地区编辑
     */
    public void setAddress() {
        tvAddress = (TextView) findViewById(R.id.info_dizhi);
        tvAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                diaClick();
            }
        });

    }

    /**
     * 所在地区对话框
     */
    public void diaClick() {
        // The region wheels are built first. "保存" copies the text they last composed into
        // tvAddress, and "取消" leaves tvAddress untouched.
        final View view = dialogm();
        MyAlertDialog dialog = new MyAlertDialog(this).builder()
                .setTitle("请选择所在地区").setView(view)
                .setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.setPositiveButton("保存", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                tvAddress.setText(cityTxt);

            }
        });

        dialog.show();
    }

    /**
     * 所在地区对话框元素
     *
     * @return
     */
    private View dialogm() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(
                R.layout.wheelcity_cities_layout, null);

        final WheelView country = (WheelView) contentView
                .findViewById(R.id.wheelcity_country);
        country.setVisibleItems(3);
        country.setViewAdapter(new CountryAdapter(this));
        // CITIES is indexed by province, and COUNTIES by province then city, so each wheel's index
        // must stay within the list loaded for its current parents.
        final String cities[][] = AddressData.CITIES;
        final String ccities[][][] = AddressData.COUNTIES;
        final WheelView city = (WheelView) contentView
                .findViewById(R.id.wheelcity_city);
        city.setVisibleItems(0);
        final WheelView ccity = (WheelView) contentView
                .findViewById(R.id.wheelcity_ccity);
        ccity.setVisibleItems(0);
        country.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A new province swaps the city list and then the county list, so the indices read
                // just below refer to the new lists.
                updateCities(city, cities, newValue);
                // The county list is reloaded for the new province and the city index that
                // updateCities has just reset to 0.
                updatecCities(ccity, ccities, newValue, city.getCurrentItem());
                // cityTxt joins the three current names with " | ", e.g. "A | B | C", which is the
                // form sendInfo splits.
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + " | "
                        + AddressData.CITIES[country.getCurrentItem()][city
                        .getCurrentItem()]
                        + " | "
                        + AddressData.COUNTIES[country.getCurrentItem()][city
                        .getCurrentItem()][ccity.getCurrentItem()];

            }
        });
        city.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A new city reloads the county list at index 0 before the text is rebuilt.
                updatecCities(ccity, ccities, country.getCurrentItem(),
                        newValue);
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + " | "
                        + AddressData.CITIES[country.getCurrentItem()][city
                        .getCurrentItem()]
                        + " | "
                        + AddressData.COUNTIES[country.getCurrentItem()][city
                        .getCurrentItem()][ccity.getCurrentItem()];

            }
        });

        ccity.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A county change keeps province and city and only rebuilds the text.
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + " | "
                        + AddressData.CITIES[country.getCurrentItem()][city
                        .getCurrentItem()]
                        + " | "
                        + AddressData.COUNTIES[country.getCurrentItem()][city
                        .getCurrentItem()][ccity.getCurrentItem()];

            }
        });
        // Each wheel starts at its second entry, index 1.
        country.setCurrentItem(1);
        city.setCurrentItem(1);
        ccity.setCurrentItem(1);

        return contentView;
    }

    /**
     * Loads the cities of province index into the city wheel and moves it to the first entry. The
     * county wheel is refreshed separately by updatecCities.
     */
    private void updateCities(WheelView city, String cities[][], int index) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                this, cities[index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    /**
     * Loads the counties for province index and city city into the county wheel and moves it to
     * its first entry, so the next cityTxt read uses a county index that exists.
     */
    private void updatecCities(WheelView ccity, String ccities[][][],
                               int index, int city) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                this, ccities[index][city]);
        adapter.setTextSize(18);
        ccity.setViewAdapter(adapter);
        ccity.setCurrentItem(0);
    }

    /**
     * Feeds the province wheel: one entry per AddressData.PROVINCES element, labelled with that
     * name in the wheelcity_country_name view.
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {

        private String countries[] = AddressData.PROVINCES;

        protected CountryAdapter(Context context) {
            super(context, R.layout.wheelcity_country_layout, 0);

            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Returns the base adapter's view unchanged.
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }
    }

}
