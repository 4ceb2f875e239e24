package com.selbelix.activity.ui;

/**
 * CameraActivity2 calls initVars, then loadData, then initComponent, in that order.
 */
public interface BaseInterface {
	/**
	 * initial all component of activity
	 */
	void initComponent();
	
	/**
	 * loadData
	 */
	void loadData(); 

	/**
	 * initial all vars of activity
	 */
	void initVars();

}
