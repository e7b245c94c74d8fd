// Stand-in for the AndBase library's task callback: get() runs in the background, update() after
// it on the main thread.
package com.ab.task;

public interface AbTaskListener {
	void get();

	void update();
}
