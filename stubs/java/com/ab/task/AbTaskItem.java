// Stand-in for the AndBase library's task item: the listener an AbTask runs.
package com.ab.task;

public class AbTaskItem {

	AbTaskListener listener;

	public void setListener(AbTaskListener listener) {
		this.listener = listener;
	}
}
