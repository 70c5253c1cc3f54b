/*
 * Declares the calls that start and stop location tracking and return the latest AMap location
 * fix.
 */
package com.renmelin.yesshou.common.bll.map;

import com.amap.api.location.AMapLocation;

public interface GPSInterface {

	/**
	 * 启动GPS定位服务
	 */
	public void startGps();

	/**
	 * 关闭GPS定位服务
	 */
	public void stopGps();

	/**
	 * 获取GPS的最新数据
	 */
	public AMapLocation getGpsInfo();
}
