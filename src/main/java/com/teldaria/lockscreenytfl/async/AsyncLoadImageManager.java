/*
 * Loads bitmaps by URL with two cache levels: a caller-supplied map of soft references in memory
 * and, when enabled, PNG files named by the MD5 hex of the URL under cachedDir. getBitmapFromUrl
 * downloads the image and fills both levels. getBitmapFromMemory checks the map, then the file,
 * and puts file hits back into memory. setCache2File and setCachedDir should be called before the
 * first load, since both lookups read them.
 */
package com.teldaria.lockscreenytfl.async;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class AsyncLoadImageManager {
	
	private Map<String, SoftReference<Bitmap>> imageCache;
	private boolean cache2FileFlag = false;
	/**
	 * Joined directly to the file name, so it needs a trailing separator.
	 */
	private String cachedDir;
	
	public AsyncLoadImageManager(Map<String, SoftReference<Bitmap>> cacheMap) {
		imageCache = cacheMap;
	}
	
	public void setCache2File(boolean flag) {
		cache2FileFlag = flag;
	}
	
	public void setCachedDir(String cacheDir) {
		cachedDir = cacheDir;
	}
	
	public Bitmap getBitmapFromUrl (String url, boolean cache2Memory) {
		Bitmap bitmap;
		try {
			URL u = new URL(url);
	        HttpURLConnection conn = (HttpURLConnection)u.openConnection();
	        
	        InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			
			FileOutputStream fos = null;
			// With cache2Memory false, the image is neither kept in memory nor written to file.
			if (cache2Memory) {
				imageCache.put(url, new SoftReference<Bitmap>(bitmap));
				if (cache2FileFlag && bitmap != null) {					
					String filePath = cachedDir + getMD5Str(url);
					fos = new FileOutputStream(filePath);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				}
			}
			is.close();
			if (fos != null) {
				fos.close();
			}
	        conn.disconnect();
		} catch (IOException e) {
			Log.d("AsyncManager", e.toString());
			// Any network, decode-stream or write failure yields null, even after a successful
			// download.
			bitmap = null;
		} 
		
		return bitmap;
	}
	
	public Bitmap getBitmapFromMemory (String url) {
		Bitmap bitmap = null;
		if (imageCache.containsKey(url)) {
			synchronized (imageCache) {
				SoftReference<Bitmap> bitmapRef = imageCache.get(url);
				if (bitmapRef != null) {
					// A present key returns the referent as is, which is null once it has been
					// collected, without trying the file cache.
					bitmap = bitmapRef.get();
					return bitmap;
				}
			}
		}
		
		if (cache2FileFlag) {
			bitmap = getBitmapFromFile(url);
			if (bitmap != null) {		//将文件中的图片缓存到内存中
				imageCache.put(url, new SoftReference<Bitmap>(bitmap));
			}
		}
		
		return bitmap;
	}
	
	private Bitmap getBitmapFromFile(String url) {
		Bitmap bitmap = null;
		String fileName = getMD5Str(url);
		// getMD5Str returns null when hashing fails, so no file path can be built.
		if (fileName == null) {
			bitmap = null;
		} else {
			String filePath = cachedDir + fileName;
			FileInputStream fis;
			try {
				fis = new FileInputStream(filePath);				
				bitmap = BitmapFactory.decodeStream(fis);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	private static String getMD5Str(String str) {
		String s = null;
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			return s;
		}catch (Exception e) {
			Log.d("AsyncManager", e.toString());
			return s;
		}
		
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		
		// Each byte is masked to 0..255 and padded to two hex digits, so 0x0A gives 0a and the
		// name is always 32 characters.
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}   
		s = md5StrBuff.toString();
		
		return s;
	}
}
