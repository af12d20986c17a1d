/*
 * An AsyncTask whose background step returns null without doing any work; its context field is
 * never set here.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;

public class AsyncExamineNewbie extends AsyncTask<String, String, String> {

	protected Context context;// 应用上下文对象

	@Override
	protected String doInBackground(String... params) {
		return null;
	}
}
