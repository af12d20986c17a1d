/*
 * Shows the guide as a four-page ViewPager whose pages are inflated from one item layout, each
 * holding one of the PAGES pictures. Every page change goes through showPage, which highlights the
 * matching dot and, on the last page, hides the next button and shows the go button. The next
 * button moves one page on. Skip and go both open MainActivity and finish this screen, so back
 * does not return to the guide.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 引导页: four pages with dots, shown after a login. Skip, or go on the last page, opens MainActivity.
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	/**
	 * The guide pictures in page order; its length sets the page count, the dot array size and
	 * which page counts as the last one.
	 */
	private static final int[] PAGES = { R.drawable.guide1, R.drawable.guide2,
			R.drawable.guide3, R.drawable.guide4 };

	private ViewPager viewpager;
	/**
	 * One dot per page, filled in onCreate from four fixed ids, so PAGES and the layout's dots
	 * must keep the same count.
	 */
	private ImageView[] dots = new ImageView[PAGES.length];
	private Button btn_1;
	private Button btn_go;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		dots[0] = (ImageView) findViewById(R.id.icon1);
		dots[1] = (ImageView) findViewById(R.id.icon2);
		dots[2] = (ImageView) findViewById(R.id.icon3);
		dots[3] = (ImageView) findViewById(R.id.icon4);
		TextView tv_skip = (TextView) findViewById(R.id.tv_skip);
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_go = (Button) findViewById(R.id.btn_go);
		tv_skip.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		btn_go.setOnClickListener(this);

		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page is inflated unattached and added by hand below, and the view itself is
				// returned as the page key, which is why isViewFromObject compares by identity.
				View page = getLayoutInflater().inflate(R.layout.layout_lead_item, container, false);
				((ImageView) page.findViewById(R.id.icon)).setImageResource(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// onPageSelected does not fire for the starting page, so the dots and buttons are set once
		// here.
		showPage(0);
	}

	/**
	 * Marks the dot of the page shown; the last page swaps "next" for "go".
	 */
	private void showPage(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.dot_selected
					: R.drawable.dot_unselected);
		}
		boolean last = position == PAGES.length - 1;
		btn_1.setVisibility(last ? View.GONE : View.VISIBLE);
		btn_go.setVisibility(last ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_1:
			// btn_1 is GONE on the last page, so this step is only taken while a further page
			// exists.
			viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
			break;
		case R.id.tv_skip:
		case R.id.btn_go:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
