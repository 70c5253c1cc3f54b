/*
 * Abstract page fragment. Subclasses report the id of a root view and of child views grouped by
 * how they align, and provide show, hide and nothide hooks for their animated parts.
 */
package com.renmelin.yesshou.module.home.ui.fragment;

import com.renmelin.yesshou.common.ui.fragment.YesshouFragment;

public abstract class BaseMainFragment extends YesshouFragment{
	/** 获取Root View ID **/
	public abstract int getRootViewId();
	/** 获取所有不隐藏的子View ID **/
	public abstract int[] getChildViewIds();
	/** 获取所有不隐藏的Y中心点对齐父节点的子View ID **/
	public abstract int[] getChildYViewIds();
	/** 获取所有不隐藏的X左点对齐父节点的子View ID **/
	public abstract int[] getChildXViewIds();
	/** 获取所有不隐藏的X左点对齐父节点的指定不隐藏的子View ID **/
	public abstract int[] getChildXLeftViewIds();
	/** 获取所有不隐藏的X右点对齐父节点的指定不隐藏的子View ID **/
	public abstract int[] getChildXRightIds();
	
	public abstract void show();
	public abstract void hide();
	public abstract void nothide();
}
