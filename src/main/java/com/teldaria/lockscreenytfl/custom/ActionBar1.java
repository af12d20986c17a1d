/*
 * Same kind of title bar as ActionBar, but inflated from R.layout.actionbar1 with its own
 * image_left1, image_right1 and text_mid1 ids, and configured through one initActionBar call.
 */
package com.teldaria.lockscreenytfl.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;

public class ActionBar1 extends RelativeLayout {

    private SmartImageView image_left1;
    private SmartImageView image_right1;
    private TextView text_mid1;

    public ActionBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.actionbar1, this);
        find();
    }

    /**
     * Builds the view without inflating the layout, so the child fields remain null.
     */
    public ActionBar1(Context context) {
        super(context);
    }

    private void find() {
        image_left1 = (SmartImageView) findViewById(R.id.image_left1);
        image_right1 = (SmartImageView) findViewById(R.id.image_right1);
        text_mid1 = (TextView) findViewById(R.id.text_mid1);
    }

    /**
     * Passing -1 for leftID or rightID hides that image but leaves its space. Otherwise the id is
     * set as the image resource and the same listener is attached to that side. Because both sides
     * share one listener, it separates them with R.id.image_left1 or R.id.image_right1.
     */
    public void initActionBar(String text,int leftID,int rightID,OnClickListener listener){
        text_mid1.setText(text);
        if (leftID==-1){
            image_left1.setVisibility(INVISIBLE);
        }else{
            image_left1.setImageResource(leftID);
            image_left1.setOnClickListener(listener);
        }
        if (rightID==-1){
            image_right1.setVisibility(INVISIBLE);
        }else{
            image_right1.setImageResource(rightID);
            image_right1.setOnClickListener(listener);
        }
    }


}
