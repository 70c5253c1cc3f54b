/*
 * Lets the user pick one province, city or area from a list loaded for a parent id, and hands the
 * pick back to the caller. The FROM extra decides both the title and the name of the result extra,
 * and pid selects which areas the controller fetches. initData shows an empty list at once. The
 * success callback swaps in the loaded entity and refreshes the adapter. A tap then reads the
 * chosen area from that same entity, sets the result and finishes.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.more.model.AreaListEntity;
import com.renmelin.yesshou.module.more.ui.adapter.AreaListAdapter;

import java.io.Serializable;

public class AreaListActivity extends YesshouActivity {
	
	/**
	 * Started without a request code, so the caller receives no result from the selection.
	 */
	public static void startAction(Context c,String from,int pid){
		Intent intent = new Intent(c,AreaListActivity.class);
		intent.putExtra("FROM", from);
		intent.putExtra("pid", pid);
		c.startActivity(intent);
	}
	
	/**
	 * Use this form when the choice is needed; the result comes back to the caller's
	 * onActivityResult under requestCode.
	 */
	public static void startAction(YesshouActivity activity , String from , int pid , int requestCode){
		Intent intent = new Intent(activity , AreaListActivity.class);
		intent.putExtra("FROM", from);
		intent.putExtra("pid", pid);
		activity.startActivityForResult(intent, requestCode);
	}
	
	private ListView lv_area;
	private AreaListAdapter adapter;
	/**
	 * Replaced as a whole by the success callback, and the click handler reads positions from
	 * whichever instance is current.
	 */
	private AreaListEntity arealist;
	
	private String from;
	private int pid;
	
	private TextView tv_area_list_title;

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_area_list);
		lv_area = (ListView) findViewById(R.id.lv_area);
		tv_area_list_title = (TextView) findViewById(R.id.tv_area_list_title);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				//返回结果
				if("province".equals(from)){
					// Callers tell results apart by the extra name, which matches from.
					setResult(RESULT_OK, new Intent().putExtra("province", (Serializable) arealist.getAreas().get(arg2)));
					
				}else if("city".equals(from)){
					setResult(RESULT_OK, new Intent().putExtra("city", (Serializable) arealist.getAreas().get(arg2)));
				}else if("area".equals(from)){
					setResult(RESULT_OK, new Intent().putExtra("area", (Serializable) arealist.getAreas().get(arg2)));
				}
				
				// For an unknown from no result is set, so the caller gets the default canceled
				// result.
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		from = getIntent().getStringExtra("FROM");
		pid = getIntent().getIntExtra("pid", 0);
		initTitle();
		// An empty entity gives the adapter a list to show before the response arrives.
		arealist = new AreaListEntity();
		adapter = new AreaListAdapter(this,getLayoutInflater(),arealist.getAreas());
		lv_area.setAdapter(adapter);
		if(getArea()){
			showProgressDialog();
		}else{
			showToastDialog("请检查网络");
		}
	}
	
	private void initTitle(){
		if("province".equals(from)){
			tv_area_list_title.setText(R.string.area_list_province);
		}else if("city".equals(from)){
			tv_area_list_title.setText(R.string.area_list_city);
		}else if("area".equals(from)){
			tv_area_list_title.setText(R.string.area_list_area);
		}
	}
	
	@Override
	public void back(View view){
		finish();
	}
	
	private boolean getArea(){
		return UserInformationController.getInstance().getArea(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						removeProgressDialog();
						arealist  = (AreaListEntity) object;
						adapter.refreshAdapter(arealist.getAreas());
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error,AreaListActivity.this);
						// Logs the error after ExceptionUtil has handled it, under the screen's
						// tag.
						YSLog.i(TAG + "onFailue", error.toString());
					}
				}, pid);
	
	}

}
