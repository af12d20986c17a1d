/*
 * Fills each row of a list of finished entries with an image, title, counts, a partly masked
 * winner value, the result number and time, and wires two click actions. getViews reuses a holder
 * stored as the row's tag and writes the current entry's values into maps keyed by list position.
 * The click listeners capture only the position and read those maps back when tapped. Tapping the
 * image opens MerchandiseActivity with those values as extras, and tapping the check text starts
 * AsyncIndianaNum when the network check passes. The server address comes from HttpUtil.getIP on
 * each bind and is shared through the ip field by the image URLs and the intent.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.teldaria.lockscreenytfl.MerchandiseActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.async.AsyncIndianaNum;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.IndianaMainMineCompletedEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.HashMap;

import org.json.JSONArray;

@SuppressLint("NewApi")
public class IndianaMainMineCompletedAdapter extends MyAdapter<IndianaMainMineCompletedEntity> implements
        View.OnClickListener {

    /**
     * Holder of the row most recently bound; it is overwritten on every getViews call, so it only
     * refers to the current row during that call.
     */
    protected MyView mv = null;
    /**
     * Last address returned by HttpUtil.getIP; if the call throws, the previous value (null before
     * any success) stays in place, and the image listener reads whatever value is current at click
     * time.
     */
    protected String ip = null;
    /**
     * Participation count per list position; like the other maps it is overwritten whenever a
     * position is bound again and is never cleared, so keys for positions no longer in the list
     * remain.
     */
    protected HashMap<Integer, String> list = new HashMap<Integer, String>();
    private HashMap<Integer, String> listid = new HashMap<Integer, String>();
    private HashMap<Integer, String> lsindianaid = new HashMap<Integer, String>();
    protected ListView ls;
    protected JSONArray li;
    protected HashMap<Integer, String> winnerMobile=new HashMap<Integer, String>();
    /**
     * Image view last bound to each position; recycled rows mean one view can be stored under
     * several positions.
     */
    protected HashMap<Integer, SmartImageView> img = new HashMap<Integer, SmartImageView>();
    protected HashMap<Integer, String> title = new HashMap<Integer, String>();
    protected HashMap<Integer, String> content = new HashMap<Integer, String>();
    protected HashMap<Integer, String> all = new HashMap<Integer, String>();
    protected HashMap<Integer, String> imgurl = new HashMap<Integer, String>();
    protected HashMap<Integer, String> time = new HashMap<Integer, String>();
    protected HashMap<Integer, String> lucknum = new HashMap<Integer, String>();
    protected HashMap<Integer, String> detailUrl = new HashMap<Integer, String>();
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Winner value of the row being bound; the masking step further down reads this field, so it
     * must be assigned first in getViews.
     */
    private String mobile;
    /**
     * The ListView is kept so each bind can attach the pause-on-scroll listener to it.
     */
    public IndianaMainMineCompletedAdapter(Context context, ListView ls) {
        super(context);
        this.context = context;
        this.ls = ls;
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("NewApi")
    @Override
    public View getViews(final int position, View convertView, ViewGroup parent) {

        // A new row looks up its child views once and stores them as the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.indiana_main_mine_completed_item, null);

            mv = new MyView();
            mv.mine_img_ing = (SmartImageView) convertView
                    .findViewById(R.id.mine_img_ing);
            mv.tv_mine_text_ing = (TextView) convertView
                    .findViewById(R.id.tv_mine_text_ing);
            mv.tv_mine_ing_ZX_num = (TextView) convertView
                    .findViewById(R.id.tv_mine_ing_ZX_num);
            mv.tv_mine_ing_canyu2 = (TextView) convertView
                    .findViewById(R.id.tv_mine_ing_canyu2);
            mv.tv_result_name = (TextView) convertView
                    .findViewById(R.id.tv_result_name);
            mv.tv_result_number = (TextView) convertView
                    .findViewById(R.id.tv_result_number);
            mv.tv_result_time = (TextView) convertView
                    .findViewById(R.id.tv_result_time);
            mv.tv_result_num = (TextView) convertView
                    .findViewById(R.id.tv_result_nums);
            mv.tv_product = (TextView) convertView.findViewById(R.id.tv_product);
            convertView.setTag(mv);
        } else {

            mv = (MyView) convertView.getTag();
        }


        // The listeners below capture only the position, so every value they send is recorded here
        // at bind time and read back on click.
        img.put(position, mv.mine_img_ing);
        title.put(position, getItem(position).getTv_mine_text_ing()); //产品标题
        content.put(position, getItem(position).getDescript()); //产品描述
        all.put(position, getItem(position).getTv_mine_ing_ZX_num()); //总需人次
        imgurl.put(position, getItem(position).getUrl()); //产品图片
        time.put(position, getItem(position).getTv_result_time()); //揭晓时间
        lucknum.put(position, getItem(position).getTv_result_number()); //中奖号码
        detailUrl.put(position, getItem(position).getDetailUrl()); //产品详情

        String people = getItem(position).getTv_mine_ing_canyu2();
        String id = getItem(position).getId();
        String indianaId = getItem(position).getIndianaId();
        lsindianaid.put(position, indianaId);
        listid.put(position, id);
        list.put(position, people);
        mobile=getItem(position).getTv_result_name();
        winnerMobile.put(position,mobile);
        // On an exception ip keeps its earlier value, which is null on the first bind and then
        // appears as "null" inside the built URL.
        try {
            ip = HttpUtil.getIP();
        } catch (Exception e) {
            Log.d("", "网络异常" + e);
        }
        String imgUrl = Parameter.HTTPHEAD + ip + "/" + getItem(position).getMine_img_ing();

        // Caches in memory and on disk; RGB_565 stores 2 bytes per pixel instead of the 4 of
        // ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(imgUrl,
                img.get(position), options);
        // Pauses image loading while the list is dragged (true) but not during a fling (false);
        // the list's scroll listener is replaced on every bind.
        ls.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, false));


        // Opens the detail screen for a finished entry: tag 2, where 12, remain as the string "0"
        // and countdown 0, with the winner fields read from the maps.
        img.get(position).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(context, MerchandiseActivity.class);

                // Uses the path from getUrl, not the getMine_img_ing path used for the row image,
                // joined with ip as it stands when tapped.
                i.putExtra("imgUrl", Parameter.HTTPHEAD + ip + "/" + imgurl.get(position));
                i.putExtra("title", title.get(position));
                i.putExtra("content", content.get(position));
                i.putExtra("indianaId", lsindianaid.get(position));
                i.putExtra("all", all.get(position));
                i.putExtra("remain", "0");
                i.putExtra("mobile", winnerMobile.get(position));
                i.putExtra("id", listid.get(position));
                i.putExtra("tag", 2);
                i.putExtra("winnernum", list.get(position));
                i.putExtra("time", time.get(position));
                i.putExtra("lucknum", lucknum.get(position));
                i.putExtra("countdown", 0);
                i.putExtra("headurl", "");
                i.putExtra("winnername", "");
                i.putExtra("winneraddr", "");
                i.putExtra("detailUrl", detailUrl.get(position));
                i.putExtra("where", 12);
                context.startActivity(i);


            }
        });



        mv.tv_mine_text_ing.setText(getItem(position).getTv_mine_text_ing());
        mv.tv_mine_ing_ZX_num.setText(getItem(position)
                .getTv_mine_ing_ZX_num());
        mv.tv_mine_ing_canyu2.setText(getItem(position)
                .getTv_mine_ing_canyu2());

        // A value of at least 11 characters has characters 3 to 6 become "****", for example
        // "13812345678" becomes "138****5678"; a shorter one is shown as it is.
        if (mobile != null && mobile.length() >= 11) {
            // temp.replace(temp, "****") always yields "****" because temp is the whole searched
            // string; characters after the eleventh are dropped by substring(7,11).
            String temp=mobile.substring(3,7);
            String temp1=temp.replace(temp, "****");
            String temp2=mobile.substring(0,3)+temp1+mobile.substring(7,11);
            mv.tv_result_name.setText(temp2);
        } else {
            mv.tv_result_name.setText(mobile);
        }

        String ss = getItem(position).getTv_result_number();
        mv.tv_result_number
                .setText(ss);
        // Shows the participation count again, the same value as tv_mine_ing_canyu2.
        mv.tv_result_num.setText(getItem(position).getTv_mine_ing_canyu2());
        mv.tv_result_time.setText(getItem(position).getTv_result_time());

        // Looked up on every bind rather than only when the row is created, so the holder field is
        // refreshed each time.
        mv.tv_mine_ing_check = (TextView) convertView
                .findViewById(R.id.tv_mine_ing_check);

        // tv_product shows the entry's indianaId.
        mv.tv_product.setText(getItem(position).getIndianaId());

        // Queries with the row id, participation count and indianaId of this position and the
        // user's own number. Without a network it only shows a toast.
        mv.tv_mine_ing_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (new GetNetworkState().checkNetworkState1(context)) {
                    // The user number is "userName" from the "userData" preferences, or an empty
                    // string if it is absent.
                    new AsyncIndianaNum(context, listid.get(position), list.get(position),lsindianaid.get(position), new SharePreferenceUtil(context, "userData", Context.MODE_PRIVATE).getString("userName", "")).execute();
                } else
                    Toast.makeText(
                            context,
                            "无网络服务,"
                                    + "请设置", Toast.LENGTH_LONG).show();
            }
        });


        return convertView;

    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Holder kept as the row's tag so child views are found once per inflated row.
     */
    class MyView {
        SmartImageView mine_img_ing;
        TextView tv_mine_text_ing;
        TextView tv_mine_ing_ZX_num;
        TextView tv_mine_ing_canyu2;
        TextView tv_mine_ing_check;
        TextView tv_result_name;
        TextView tv_result_number;
        TextView tv_result_time;
        TextView tv_result_num;
        SmartImageView tv_result_img;
        TextView tv_product;
    }

}
