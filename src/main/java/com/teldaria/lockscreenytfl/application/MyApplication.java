/*
 * Prepares process-wide state when the app starts: an insertion-ordered map of
 * IndianaMainAllEntity objects keyed by Integer, a default ImageLoader configuration that later
 * displayImage calls depend on, and the CrashHandler registration.
 */
package com.teldaria.lockscreenytfl.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldaria.lockscreenytfl.entity.IndianaMainAllEntity;
import com.teldaria.lockscreenytfl.utils.CrashHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyApplication extends Application{
	//商品详细页图片列表
	public HashMap<Integer, IndianaMainAllEntity> list;
	
	public void onCreate() {
		super.onCreate();
		list = new LinkedHashMap<Integer, IndianaMainAllEntity>();
		//初始化ImageLoader
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		// ImageLoader must be initialized here before any task, such as AsyncAccount, calls
		// displayImage.
		ImageLoader.getInstance().init(configuration);
		CrashHandler crashHandler = CrashHandler.getInstance();  
        //注册crashHandler  
         crashHandler.init(getApplicationContext());  
	}
	
	
}
