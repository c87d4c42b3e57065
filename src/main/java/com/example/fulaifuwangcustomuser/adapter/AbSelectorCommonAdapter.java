/*
 * Base for selection-list adapters over rows of string maps: it keeps the chosen row index and an
 * optional suffix text for subclasses to draw with.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;

import cn.melsavel.adapter.CommonAdapter;

import java.util.List;
import java.util.Map;

/**
 * 选择框基类Adapter
 * 
 */
public abstract class AbSelectorCommonAdapter extends
		CommonAdapter<Map<String, String>> {

	// 当前选中的位置
	protected int selectpos = 0;
	 public  String attrId ;
	 public  String attrsText ="";

	public AbSelectorCommonAdapter(Context con, List<Map<String, String>> mDatas,
			int itemLayoutResId,boolean left) {
		super(con, mDatas, itemLayoutResId,left);
	}

	public AbSelectorCommonAdapter(Context con, List<Map<String, String>> mDatas,
			int itemLayoutResId,boolean left,String attrs) {
		super(con, mDatas, itemLayoutResId,left);
		// attrs must not be null; an empty value stays empty and any other value gets a leading
		// space, so "kg" becomes " kg".
		if (attrs.equals("")){
			attrsText = attrs;
		}else {
			attrsText =" "+attrs;
		}
	}

	/**
	 * 更新当前选中的位置.
	 *
	 * @param position the new select position
	 */
	public void updateSelectPosition(int position) {
		selectpos = position;
		notifyDataSetChanged();
	}

	



}
