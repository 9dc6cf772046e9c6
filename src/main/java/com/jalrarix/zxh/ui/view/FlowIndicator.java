package com.jalrarix.zxh.ui.view;

/**
 * Indicator driven by a ViewFlow. It receives the view-switch callbacks as well as raw scroll
 * offsets.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	
	/**
	 * Set the current ViewFlow.
	 * 
	 * @param view the set viewflow.
	 */
	public void setViewFlow(ViewFlow view);
	
	/**
	 * The scroll position has changed. An indicator may treat the change in different
	 * ways.. 
	 * 
	 * @param h Current horizontal scroll origin.
	 * @param v Current vertical scroll origin.
	 * @param oldh Previous horizontal scroll origin.
	 * @param oldv Previous vertical scroll origin.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
