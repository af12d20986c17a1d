/*
 * Shows two lists of past results for one entry. It builds the action bar, looks up the header
 * text views and attaches an empty adapter to each list view. It then reads "indianaId" and
 * "phone" from the launching intent and, only if the network check passes, starts an async task
 * that is given both adapters to fill. The adapters must exist before that task is built, so the
 * init calls run before the extras are read. The header views and both entity lists are held as
 * fields, but nothing in this class writes to them.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.adapter.PastAnnouncedAdapter;
import com.teldaria.lockscreenytfl.adapter.PastRevealedAdapter;
import com.teldaria.lockscreenytfl.async.AsyncIndianaAnnounceRecord;
import com.teldaria.lockscreenytfl.custom.ActionBar1;
import com.teldaria.lockscreenytfl.entity.PastAnnouncedEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;

import java.util.ArrayList;
import java.util.List;

public class PastAnnouncedActivity extends Activity {

    private ActionBar1 actionBar;

    private ListView lv_pre;
    private ListView lv_pre2;
    private PastRevealedAdapter revealedAdapter;
    private PastAnnouncedAdapter announcedAdapter;
    private String indianaId;
    private String phone;
    private TextView tv_id;


    private TextView tv_number;

    private TextView tv_namecity;
    private TextView tv_time;
    private TextView tv_timef;
    private TextView tv_name;
    private TextView tv_lucknum;
    private TextView tv_partic;
    private TextView tv_textnum;
    private SmartImageView ss_icon;
    private PastAnnouncedEntity announcedEntity;
    private List<PastAnnouncedEntity> listpast = new ArrayList<PastAnnouncedEntity>();
    private List<PastAnnouncedEntity> listpasta = new ArrayList<PastAnnouncedEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, or Android
        // throws, so this call has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_previous);
        initActionbar();
        init();
        initRevealed();
        initListView();
        // The launching intent is expected to carry extras; a key that is absent leaves the
        // matching field null.
        Bundle bundle = getIntent().getExtras();
        indianaId = bundle.getString("indianaId");
        phone = bundle.getString("phone");
        // If the check fails, no request is sent and both lists stay empty.
        if(new GetNetworkState().checkNetworkState1(PastAnnouncedActivity.this)){
            new AsyncIndianaAnnounceRecord(PastAnnouncedActivity.this, phone, indianaId,
                    revealedAdapter, announcedAdapter).execute();
        }
    }

    public void init() {
        tv_textnum = (TextView)findViewById(R.id.tv_textnum);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_timef = (TextView)findViewById(R.id.tv_timef);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_namecity = (TextView)findViewById(R.id.tv_namecity);
        tv_id= (TextView)findViewById(R.id.tv_id);
        tv_lucknum = (TextView)findViewById(R.id.tv_lucknum);
        tv_partic = (TextView)findViewById(R.id.tv_partic);
        ss_icon = (SmartImageView)findViewById(R.id.ss_icon);

    }

    /**
     * The adapter is bound at once, so this list shows whatever the async task adds to it later.
     */
    public void initRevealed() {
        lv_pre = (ListView) findViewById(R.id.lv_pre);
        revealedAdapter = new PastRevealedAdapter(this);
        lv_pre.setAdapter(revealedAdapter);
    }

    /**
     * Like the other list, the adapter is created with this activity as context and handed to the
     * task in onCreate.
     */
    public void initListView() {
        lv_pre2 = (ListView) findViewById(R.id.lv_pre2);
        announcedAdapter = new PastAnnouncedAdapter(this);
        lv_pre2.setAdapter(announcedAdapter);
    }

    public void initActionbar() {
        actionBar = (ActionBar1) findViewById(R.id.previous_br);
        // Both side icons share one listener and are told apart by view id. The left one closes
        // this screen; the right one opens MainActivity and then finishes, so this screen is not
        // left behind it.
        actionBar.initActionBar("往期揭晓",R.drawable.return1,
                R.drawable.ic_home,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.image_left1) {
                            finish();
                        }
                        if (v.getId() == R.id.image_right1){
                            Intent intent = new Intent(PastAnnouncedActivity.this,
                                    MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }
}
