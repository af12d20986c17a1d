/*
 * Builds transaction-record rows from the transaction layout, showing icon, amount, phone number,
 * time and result. Each row also gets a share button. When GetNetworkState reports a connection,
 * pressing it opens the share flow from SharesDKUtils. Otherwise it runs the second network check
 * and shows a toast asking the user to set up the network.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.TransactionRecord;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharesDKUtils;

/**
 * 交易 记录列表
 * 
 */
public class TransactionAdapter extends MyAdapter<TransactionRecord> {

	protected LayoutInflater inflater;
	protected Context context;

	public TransactionAdapter(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getViews(int position, View view, ViewGroup viewGroup) {
		// The passed-in view is ignored and a new row is inflated on every call, so no holder is
		// kept and each row gets its own listener.
		view = inflater.inflate(R.layout.transaction, null);
		SmartImageView record_icon = (SmartImageView) view
				.findViewById(R.id.record_icon);
		SmartImageView record_share = (SmartImageView) view
				.findViewById(R.id.record_share);
		// The listener captures only the adapter's context, not the position, so every row's
		// button starts the same share flow.
		record_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (new GetNetworkState().checkNetworkState1(context)) {
					SharesDKUtils utils = new SharesDKUtils(context);
					utils.showShare();
				} else {
					new GetNetworkState().checkNetworkState2(context);
					Toast.makeText(context, "请设置网络", Toast.LENGTH_LONG).show();
				}
			}
		});
		TextView record_money = (TextView) view.findViewById(R.id.record_money);
		TextView record_phone = (TextView) view.findViewById(R.id.record_phone);
		TextView record_time = (TextView) view.findViewById(R.id.record_time);
		TextView record_action = (TextView) view
				.findViewById(R.id.record_action);
		// getIconID is a drawable resource id; the other four values are set as text.
		record_icon.setImageResource(getItem(position).getIconID());
		record_money.setText(getItem(position).getMoney());
		record_phone.setText(getItem(position).getPhoneNumber());
		record_time.setText(getItem(position).getTime());
		record_action.setText(getItem(position).getIsSuccess());
		return view;
	}
}
