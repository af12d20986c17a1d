/*
 * Custom bar view that inflates R.layout.actionbar and lets a screen set its title and its left
 * and right images in one initActionBar call.
 */
package com.teldaria.lockscreenytfl.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;

public class ActionBar extends RelativeLayout {

    private SmartImageView image_left;
    private SmartImageView image_right;
    private TextView text_mid;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.actionbar, this);
        find();
    }

    /**
     * This constructor inflates no layout and skips find(), so the child view fields stay null.
     */
    public ActionBar(Context context) {
        super(context);
    }

    private void find() {
        image_left = (SmartImageView) findViewById(R.id.image_left);
        image_right = (SmartImageView) findViewById(R.id.image_right);
        text_mid = (TextView) findViewById(R.id.text_mid);
    }

    /**
     * An id of -1 hides that side with INVISIBLE, which keeps its space in the layout. Any other
     * id is used as a drawable resource, and that side gets the shared listener. Because both
     * sides share it, the listener must tell them apart by view id, e.g. R.id.image_left.
     */
    public void initActionBar(String text,int leftID,int rightID,OnClickListener listener){
        text_mid.setText(text);
        if (leftID==-1){
            image_left.setVisibility(INVISIBLE);
        }else{
            image_left.setImageResource(leftID);
            image_left.setOnClickListener(listener);
        }
        if (rightID==-1){
            image_right.setVisibility(INVISIBLE);
        }else{
            image_right.setImageResource(rightID);
            image_right.setOnClickListener(listener);
        }
    }


}
