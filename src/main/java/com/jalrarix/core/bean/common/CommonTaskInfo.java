package com.jalrarix.core.bean.common;

/**
 * Outcome of a background task: result 0 success, 1 no network, 2 http error, 3 parse error.
 */
public class CommonTaskInfo<V> {
	private int result;
	private V data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public V getData() {
		return data;
	}

	public void setData(V data) {
		this.data = data;
	}
}
