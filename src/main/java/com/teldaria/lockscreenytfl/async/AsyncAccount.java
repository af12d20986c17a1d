/*
 * Loads the signed-in user's profile in the background and shows it on the account screen.
 * doInBackground posts the stored user name to userInfo.action through getInfo2, and onPostExecute
 * then either shows the default head image or hands the JSON reply to analysisA. analysisA loads
 * the portrait through ImageLoader, fills the text and edit views, and saves the same values as an
 * AccountEntity.AccountManager row via DatabaseUtils. downloadPicture is a separate helper that
 * stores a picture named after the user on phone storage and returns its path.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.entity.AccountEntity;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncAccount extends AsyncTask<Void, Object, Object> {
	/** TAG用于区分打印信息 */
	private String TAG = "AsyncAccount";

	private Context context;

	
	/**
	 * Holds the raw reply from getInfo2; it stays null when the request fails, which onPostExecute
	 * handles the same way as having no network.
	 */
	private String info;

	
	/**
	 * Replaced by a fresh AccountManager in analysisA, so the instance passed to the constructor
	 * is never the one saved.
	 */
	private AccountEntity.AccountManager manager1;

	/** 操作数据库 */
	private DatabaseUtils dbUtil;
	/**头像地址*/
	private String headUrl;

	/**年龄*/
	private TextView tvAge;
	/**性别*/
	private TextView tvSex;
	/**手机号*/
	private TextView tvPhone;
	/**兴趣*/
	private TextView tvXQ;
	/**星座*/
	private TextView tvXZ;
	
	/**地址*/
	private TextView tvAddress;
	/**详细地址*/
	private EditText etAddress;
	/**收货人*/
	private EditText consignee;
	/**昵称*/
	private EditText nickname;
	/**头像*/
	private ImageView head;
	
	
	public AsyncAccount(Context context, AccountEntity.AccountManager manager, DatabaseUtils dbUtil, TextView tvAge, TextView tvSex, TextView tvPhone, 
			TextView tvXQ, TextView tvXZ, TextView tvAddress, EditText etAddress, EditText consignee, EditText nickname, ImageView head){
		this.context = context;
		this.manager1 = manager;
		this.dbUtil = dbUtil;
		this.tvAge = tvAge;
		this.tvSex = tvSex;
		this.tvPhone = tvPhone;
		this.tvXQ = tvXQ;
		this.tvXZ = tvXZ;
		this.tvAddress = tvAddress;
		this.etAddress = etAddress;
		this.consignee = consignee;
		this.nickname = nickname;
		this.head = head;
	}
	
	
	@Override
	protected Object doInBackground(Void... params) {
	    return getInfo2();
	}

	@Override
	protected void onPostExecute(Object result) {
		// Network state is checked again after the request; when offline, or when getInfo2
		// returned null, only the default head image is shown and no views or database rows
		// change.
		if (new GetNetworkState().checkNetworkState1(context)) {
			if (result == null) {
				if (head != null) head.setImageResource(R.drawable.head);
			}else{
				analysisA((String) result);
			}	
		} else {
			if (head != null) head.setImageResource(R.drawable.head);
		}
	}
	
	protected Object getInfo2() {
		  JSONObject jsonObject2 = new JSONObject();
			try {
				SharePreferenceUtil sp = new SharePreferenceUtil(context,"userData", Context.MODE_PRIVATE);
			
			      // The stored user name is sent as the login mobile; it defaults to an empty
			      // string when nothing is saved, and the request is still sent.
			      jsonObject2.put(Parameter.LOGINMOBILE, sp.getString("userName","").toString());
			    
			      sp.commit();
				
			} catch (Exception e) {
				Log.d(TAG, "网络异常" + e);
			}
			String count = "param=" + jsonObject2;
			try {
				info = HttpUtil.URLPost(Parameter.HTTPHEAD+ HttpUtil.getIP()+"/userInfo.action", count).toString();
				
			} catch (Exception e2) {
				Log.d(TAG, "网络异常" + e2);
			}
			return info;
		
	}


	public void analysisA(String result){
	
		try {
			JSONObject json = new JSONObject(result);
			if(head!=null){
			
				try {
					
					 DisplayImageOptions options = new DisplayImageOptions.Builder()
				 		.cacheInMemory(false)
				 		.cacheOnDisk(false)
				 		.bitmapConfig(Bitmap.Config.RGB_565) // 降低内存的使用
				 		.build();
					  // The portrait path from the reply is appended to the same scheme and host
					  // used for requests; memory and disk caching are off, so the image is
					  // fetched again on every display.
					  headUrl = Parameter.HTTPHEAD + HttpUtil.getIP()+json.optString("portraitImage");
					  
				
					  ImageLoader.getInstance().displayImage(headUrl, head, options);
					 
				} catch (Exception e) {
					
					head.setImageResource(R.drawable.head);
					 e.printStackTrace();
				}
			
			}
			// If any of these five views is missing, no text is filled and nothing is written to
			// the database, though the portrait above is still loaded when head is set.
			if(tvAge==null || tvSex==null || tvPhone==null || tvXQ==null ||
					nickname==null){
				
			}else{
				
				//年龄
				tvAge.setText(json.optString("birthday"));
				//性别
				tvSex.setText(json.optString(Parameter.SEX));
				//手机号
				tvPhone.setText(json.optString("mobile"));
				//兴趣
				tvXQ.setText(json.optString(Parameter.INTEREST));
				//星座
				tvXZ.setText(json.optString(Parameter.CONSTELLATION));
				nickname.setText(json.optString("nickName"));
				
				JSONObject address = json.optJSONObject("consigneeAddr");
				manager1 = new AccountEntity.AccountManager();
				
				
				// Province, city and county are joined with '|' both on screen and in the saved
				// row, so A, B and C become A|B|C; without consigneeAddr the three address fields
				// are saved as empty strings and the address views keep their old text.
				if(address!=null){
					
					String province = address.optString("province");
					String city = address.optString("city");
					String county = address.optString("county");
					tvAddress.setText(province+"|"+city+"|"+county);
					etAddress.setText(address.optString("detailAddr"));
					consignee.setText(json.optString("consignee"));
					manager1.setAddress(province+"|"+city+"|"+county);
					manager1.setAddressx(address.optString("detailAddr"));
					manager1.setConsignee(json.optString("consignee"));
					
				}else{
					manager1.setAddress("");
					manager1.setAddressx("");
					manager1.setConsignee("");
				}
	
				manager1.setAge(json.optString("birthday"));
				manager1.setInterest(json.optString(Parameter.INTEREST));
				manager1.setSex(json.optString(Parameter.SEX));
				manager1.setPhone(json.optString("mobile"));
				manager1.setConstellation(json.optString(Parameter.CONSTELLATION));
				manager1.setNickname(json.optString("nickName"));
			
			
			
				// A new DatabaseUtils replaces the one passed in, and it is opened and closed
				// around this single save.
				try {
					dbUtil = new DatabaseUtils(context);
					dbUtil.open();
					dbUtil.createStudent(manager1);
					dbUtil.close();
				} catch (SQLException e) {
					Log.d(TAG, "网络异常" + e);
				}
				
			}
			
			
			
		} catch (JSONException e) {
			Log.d(TAG, "网络异常" + e);
		}
	}

	public String downloadPicture(String picUrl) {

		SharePreferenceUtil sp = new SharePreferenceUtil(context,
				"userData", Context.MODE_PRIVATE);
		// The file is named after the stored user name, falling back to 110 when none is saved, so
		// each user gets one file.
		String uName = sp.getString("userName", "110");
		String name = uName + ".jpg";
		sp.commit();
		
		String contentsPath = AppInfo.getPhonePath() + "/LockScreen/head/";
		String downloadPath = contentsPath + name;
		InputStream ins = null;

		FileOutputStream fos = null;

		HttpURLConnection conn = null;

		File picDirs = new File(contentsPath);
		if (!picDirs.exists()) {
			picDirs.mkdirs();
		}

		File download = new File(downloadPath);
		// An existing file is kept and not downloaded again, so a changed picture under the same
		// name is not refreshed; the path is returned whether or not the download worked.
		if (!download.exists()) {
			try {
				URL url = new URL(picUrl);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.setDoInput(true);
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(20 * 1000);
				conn.connect();
				ins = conn.getInputStream();

				fos = new FileOutputStream(download);
				fos.flush();
				// Copies the response 128 bytes at a time until read returns -1 at end of stream.
				byte[] buffer = new byte[128];
				int len = 0;
				while ((len = ins.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}

			} catch (Exception e) {
				Log.d("AsyncLoadLockImage", e.toString());
			}
			// The stream, file and connection are closed after the try, so they are released even
			// when the download throws partway.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					Log.d("AsyncLoadLockImage", e.toString());
				}
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
					Log.d("AsyncLoadLockImage", e.toString());
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					Log.d("AsyncLoadLockImage", e.toString());
				}
			}

		}
		return downloadPath;

	}
}
