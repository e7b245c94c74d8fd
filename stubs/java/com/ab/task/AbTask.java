// Stand-in for the AndBase library's task runner: runs an item's get() on a new thread, then its
// update() on the main thread.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

public class AbTask {

	public static AbTask newInstance() {
		return new AbTask();
	}

	public void execute(final AbTaskItem item) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				item.listener.get();
				main.post(new Runnable() {
					@Override
					public void run() {
						item.listener.update();
					}
				});
			}
		}).start();
	}
}
