/*
 * Shows the stamina screen, whose button is enabled only during four one-hour windows of the day.
 * The action bar's right image opens the game-rules dialog, and its left image closes the screen.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.custom.CustomDialog;
import com.teldaria.lockscreenytfl.utils.GetTime;

public class HPActivity extends Activity {
    protected ActionBar hp_enter;
    protected Button btn_hp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hp);
        btn_hp = (Button) findViewById(R.id.btn_hp);
        hp_enter = (ActionBar) findViewById(R.id.hp_enter);
        hp_enter.initActionBar("体力值", R.drawable.return1, R.drawable.ic_launcher,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // One listener serves both bar images and branches on the view id.
                        if (v.getId() == R.id.image_right) {
                            CustomDialog dialog = new CustomDialog(
                                    HPActivity.this, R.style.customDialog,
                                    R.layout.gamerule);
                            dialog.setTitle("玩法介绍");
                            dialog.show();
                        }
                        if (v.getId() == R.id.image_left) {
                            finish();
                        }

                    }
                });
        // The hour is checked once, at creation. For example, hour 12 falls in the 12–13 window
        // and enables the button with the anniu background, while hour 13 or 9 disables it with
        // anniu3. The state is not refreshed if the screen stays open past a window edge.
        int time = GetTime.getHourfromCalendar();
        if ((time >= 8 && time < 9) || (time >= 12 && time < 13)
                || (time >= 15 && time < 16) || (time >= 19 && time < 20)) {
            btn_hp.setClickable(true);
            btn_hp.setBackgroundResource(R.drawable.anniu);

            btn_hp.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                }
            });
        } else {
            btn_hp.setClickable(false);
            btn_hp.setBackgroundResource(R.drawable.anniu3);
        }
    }
}
