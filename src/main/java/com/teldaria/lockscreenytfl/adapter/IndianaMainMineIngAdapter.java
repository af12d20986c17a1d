/*
 * Fills each row of a list of entries the user has joined that are still open, showing image,
 * title, total, remaining and joined counts, an action button and a progress bar. getViews reuses
 * a holder stored as the row's tag, fetches the server address, loads the image, and records the
 * entry's values in maps keyed by list position for the click listeners to read back. The button
 * opens MerchandiseActivity with where 11. The image looks up the matching entry by indianaId in
 * the shared AsyncOneRMBAllProduct.list2 and chooses tag and where by whether the remaining count
 * is "0". Both of these listeners cast the context to Activity and finish it, so the adapter must
 * be built with an Activity. The check text starts AsyncIndianaNum with the stored user number.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.teldaria.lockscreenytfl.MerchandiseActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.async.AsyncIndianaNum;
import com.teldaria.lockscreenytfl.async.AsyncOneRMBAllProduct;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.IndianaMainIngEntity1;
import com.teldaria.lockscreenytfl.entity.IndianaMainMineIngEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

@SuppressLint("NewApi")
public class IndianaMainMineIngAdapter extends MyAdapter<IndianaMainMineIngEntity> {

    /**
     * Holder of the row most recently bound; it is replaced on every getViews call.
     */
    protected MyView mv = null;
    protected String ip = null;
    /**
     * Participation count per position, sent to AsyncIndianaNum by the check listener.
     */
    HashMap<Integer, String> list = new HashMap<Integer, String>();
    private HashMap<Integer, String> listid = new HashMap<Integer, String>();
    private HashMap<Integer, String> lsindianaId = new HashMap<Integer, String>();
    private HashMap<Integer, String> content = new HashMap<Integer, String>();
    /**
     * Image path per position from getImageUrl, used in the intents; the row itself displays the
     * getMine_img path.
     */
    private HashMap<Integer, String> img = new HashMap<Integer, String>();
    private HashMap<Integer, String> title = new HashMap<Integer, String>();
    /**
     * Total and remaining counts are kept as strings and parsed with Integer.parseInt on click, so
     * both must be numeric text.
     */
    private HashMap<Integer, String> all = new HashMap<Integer, String>();
    private HashMap<Integer, String> remain = new HashMap<Integer, String>();
    /**
     * Action button and image view last bound to each position; recycled rows can put one view
     * under several positions.
     */
    private HashMap<Integer, TextView> button = new HashMap<Integer, TextView>();
    private HashMap<Integer, SmartImageView> smart = new HashMap<Integer, SmartImageView>();
    private HashMap<Integer, String> userId = new HashMap<Integer, String>();
    private HashMap<Integer, String> time = new HashMap<Integer, String>();
    private HashMap<Integer, String> luck = new HashMap<Integer, String>();
    private HashMap<Integer, String> join = new HashMap<Integer, String>();
    private HashMap<Integer, String> detailUrl = new HashMap<Integer, String>();
    protected ListView ls;
    protected JSONArray li;
    protected LayoutInflater inflater;
    protected Context context;

    /**
     * The ListView is kept so each bind can attach the pause-on-scroll listener to it.
     */
    public IndianaMainMineIngAdapter(Context context, ListView ls) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.ls = ls;
    }

    @SuppressLint("NewApi")
    @Override
    public View getViews(final int position, View convertView, ViewGroup parent) {

        // A new row looks up its child views once and stores them as the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.indiana_main_mine_ing_item, null);

            mv = new MyView();
            mv.mine_img = (SmartImageView) convertView.findViewById(R.id.mine_img);
            mv.tv_mine_text = (TextView) convertView.findViewById(R.id.tv_mine_text);
            mv.tv_mine_ZX_num = (TextView) convertView.findViewById(R.id.tv_mine_ZX_num);
            mv.tv_mine_SY_num = (TextView) convertView.findViewById(R.id.tv_mine_SY_num);
            mv.tv_mine_canyu2 = (TextView) convertView.findViewById(R.id.tv_mine_canyu2);
            mv.tv_mine_btn = (TextView) convertView.findViewById(R.id.tv_mine_btn);
            mv.tv_mine_check = (TextView) convertView.findViewById(R.id.tv_mine_check);
            mv.tv_mine_text2 = (TextView) convertView.findViewById(R.id.tv_mine_text2);
            mv.progress_mine = (ProgressBar) convertView
                    .findViewById(R.id.progress_mine);
            convertView.setTag(mv);
        } else {

            mv = (MyView) convertView.getTag();
        }
        // On an exception ip keeps its earlier value, null before any success, and that value ends
        // up inside the image URL.
        try {
            ip = HttpUtil.getIP();
        } catch (Exception e) {
            Log.d("", "网络异常" + e);
        }
        String imgUrl = Parameter.HTTPHEAD
                + ip
                + "/"
                + getItem(position).getMine_img();

        smart.put(position, mv.mine_img);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(imgUrl,
                smart.get(position), options);
        // Pauses loading while dragging but not while flinging; the scroll listener is replaced on
        // every bind.
        ls.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, false));
        mv.tv_mine_text.setText(getItem(position).getTv_mine_text());
        String num = getItem(position).getTv_mine_ZX_num();
        mv.tv_mine_ZX_num.setText(num);
        String surplusNum = getItem(position).getTv_mine_SY_num();
        mv.tv_mine_SY_num.setText(surplusNum);
        String people = getItem(position).getTv_mine_canyu2();
        String id = getItem(position).getId();
        String indianaId = getItem(position).getIndianaId();
        lsindianaId.put(position, indianaId);
        listid.put(position, id);
        list.put(position, people);

        content.put(position, getItem(position).getTv_mine_text2());
        img.put(position, getItem(position).getImageUrl());
        title.put(position, getItem(position).getTv_mine_text());
        all.put(position, num);
        remain.put(position, surplusNum);
        button.put(position, mv.tv_mine_btn);
        userId.put(position, getItem(position).getUserId());
        time.put(position, getItem(position).getOpenTime());
        luck.put(position, getItem(position).getLuckNum());
        join.put(position, getItem(position).getTv_mine_canyu2());
        detailUrl.put(position, getItem(position).getDetailUrl());
        mv.tv_mine_canyu2.setText(people);
        mv.tv_mine_text2.setText(getItem(position).getTv_mine_text2());

        // Opens the detail screen to pay for or add to this entry: tag 0, where 11, with the
        // winner fields left empty.
        button.get(position).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(context, MerchandiseActivity.class);
                i.putExtra("imgUrl", Parameter.HTTPHEAD + ip + "/" + img.get(position));
                i.putExtra("title", title.get(position));
                i.putExtra("content", content.get(position));
                i.putExtra("indianaId", lsindianaId.get(position));
                // A non-numeric total or remaining count throws NumberFormatException here, before
                // the activity starts.
                i.putExtra("all", Integer.parseInt(all.get(position)));
                i.putExtra("remain", Integer.parseInt(remain.get(position)));
                i.putExtra("mobile", "");
                i.putExtra("id", listid.get(position));
                i.putExtra("tag", 0);
                i.putExtra("winnernum", "");
                i.putExtra("time", "");
                i.putExtra("lucknum", "");
                i.putExtra("countdown", 0);
                i.putExtra("headurl", "");
                i.putExtra("winnername", "");
                i.putExtra("winneraddr", "");
                i.putExtra("detailUrl", detailUrl.get(position));
                i.putExtra("where", 11);
                context.startActivity(i);
                ((Activity) context).finish();

            }
        });


        smart.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first entry in the shared list whose indianaId matches this row; if
                // none matches, the defaults "0" and "" are sent.
                List<IndianaMainIngEntity1> products=AsyncOneRMBAllProduct.list2;
                int size=products.size();
                String winnerPhone="0";
                String luckNum="0";
                String urlll="";
                String opentimes="";
                String joinNum="0";
                if (size>0){
                    for (int i=0;i<size;i++){
                        IndianaMainIngEntity1 e=products.get(i);
                        if (e.getIndianaId().equals(lsindianaId.get(position))){
                            winnerPhone=e.getWinner();
                            luckNum=e.getLuckNum();
                            urlll=e.getDetailUrl();
                            opentimes=e.getOpenTime();
                            joinNum=e.getJoinNum();
                            break;

                        }

                    }
                } else{
                    // With an empty shared list only a toast is shown, and the intent below still
                    // starts with the default values.
                    Toast.makeText(context, "网络繁忙,请稍后重试", Toast.LENGTH_SHORT).show();
                }
                Intent i = new Intent();
                i.setClass(context, MerchandiseActivity.class);
                i.putExtra("imgUrl", Parameter.HTTPHEAD + ip + "/" + img.get(position));
                i.putExtra("title", title.get(position));
                i.putExtra("content", content.get(position));
                i.putExtra("indianaId", lsindianaId.get(position));
                i.putExtra("all", Integer.parseInt(all.get(position)));
                i.putExtra("remain", Integer.parseInt(remain.get(position)));
                i.putExtra("id", listid.get(position));
                i.putExtra("mobile",winnerPhone);
                // Remaining "0" means sold out: tag 2 and where 10 with the matched entry's detail
                // URL; otherwise tag 0 and where 11 with this row's URL.
                if (remain.get(position).equals("0")) {
                    i.putExtra("tag", 2);
                    i.putExtra("where", 10);
                    i.putExtra("detailUrl",urlll);
                } else {
                    i.putExtra("where", 11);
                    i.putExtra("tag", 0);
                    i.putExtra("detailUrl", detailUrl.get(position));
                }
                i.putExtra("winnernum", joinNum);
                i.putExtra("time", opentimes);
                i.putExtra("lucknum", luckNum);
                i.putExtra("countdown", 0);
                i.putExtra("headurl", "");
                i.putExtra("winnername", "");
                i.putExtra("winneraddr", "");
                context.startActivity(i);
                ((Activity) context).finish();

            }
        });

        mv.tv_mine_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(context, "userData", Context.MODE_PRIVATE);
                String phone = preferenceUtil.getString("userName", "");
                // commit is called after reading, and no value has been changed before it.
                preferenceUtil.commit();
                if (new GetNetworkState().checkNetworkState1(
                        context)) {
                    // Passes an empty string as the id argument, with the joined count, indianaId
                    // and user number.
                    new AsyncIndianaNum(context, "", list.get(position),lsindianaId.get(position),phone).execute();
                } else {
                    Toast.makeText(
                            context,
                            "无网络服务,"
                                    + "请设置", Toast.LENGTH_LONG).show();

                }

            }
        });

        // Example: total "50" and remaining "50" gives "去支付", remaining "0" gives "已售完" with a
        // non-clickable button, and remaining "20" gives "追加". A total of "0" with remaining "0"
        // matches the first branch.
        if (num.equals(surplusNum)) {
            mv.tv_mine_btn.setText("去支付");
            mv.tv_mine_btn.setClickable(true);
        } else if (surplusNum.equals("0")) {
            mv.tv_mine_btn.setText("已售完");
            mv.tv_mine_btn.setBackgroundResource(R.drawable.pay_anniu2);
            // setOnClickListener above makes the view clickable, so this call must come after it
            // for the button to stay disabled.
            mv.tv_mine_btn.setClickable(false);
        } else {
            mv.tv_mine_btn.setText("追加");
            mv.tv_mine_btn.setClickable(true);
            mv.tv_mine_btn.setBackgroundResource(R.drawable.pay_anniu);
        }
        // Progress counts sold places: total 100 with 30 remaining shows 70 of 100.
        mv.progress_mine.setMax(Integer.parseInt(num));
        mv.progress_mine
                .setProgress((Integer.parseInt(num) - Integer
                        .parseInt(surplusNum)));
        return convertView;

    }

    /**
     * Holder kept as the row's tag so child views are found once per inflated row.
     */
    class MyView {
        SmartImageView mine_img;
        TextView tv_mine_text;
        TextView tv_mine_ZX_num;
        TextView tv_mine_SY_num;
        TextView tv_mine_canyu2;
        TextView tv_mine_check;
        TextView tv_mine_text2;

        TextView tv_mine_btn;
        ProgressBar progress_mine;
    }

}
