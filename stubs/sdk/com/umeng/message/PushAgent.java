// Stand-in for Umeng push (com.umeng.message.PushAgent): one agent per process that keeps its state (push enabled)
// and receives no pushes.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	private boolean enabled;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public synchronized void enable() {
		enabled = true;
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	/** Umeng counts the start for its statistics, which the stand-in does not keep. */
	public void onAppStart() {
	}
}
