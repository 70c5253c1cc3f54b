/*
 * Final publishing screen. It shows the first selected photo with the tags placed on it, lets the
 * user pick one of four meal types and enter text, then sends everything through
 * PictureController.release. initData reads the PictureModifyViewCache from the tag screen,
 * selects the first meal button by default, and then either hides the meal row for record type "2"
 * or selects the meal type passed in. release reads the text, builds a JSON list of tag maps and a
 * comma-separated tag id string, and sends the request. On success it goes to the main screen; on
 * failure the error goes to ExceptionUtil.
 */
package com.renmelin.yesshou.module.picture.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.viewmodel.FileViewModel;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.dal.json.GsonHelper;
import com.renmelin.yesshou.module.picture.controller.PictureController;
import com.renmelin.yesshou.module.picture.ui.view.tagview.TagsImageViewLayout;
import com.renmelin.yesshou.module.picture.ui.viewcache.PictureModifyViewCache;
import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * fun:编辑发布界面
 */
public class ReleaseActivity extends YesshouActivity implements View.OnClickListener {
	// Model
	PictureModifyViewCache viewCache;
	// View

	private ImageView iv_picture;
	private TagsImageViewLayout tagsImageViewLayout;
	private TextView tv_release_meal_1;
	private TextView tv_release_meal_2;
	private TextView tv_release_meal_3;
	private TextView tv_release_meal_4;
	/**
	 * Holds "1" to "4" for the four buttons. For record type "2" it takes the cache's meal_type
	 * instead.
	 */
	private String meal_type = "1";
	private String path;
	private EditText et_release_content;
	private StringBuilder sb;
	private File file;
	private String content;
	private String json;
	private LinearLayout ll_release_food;
	/**
	 * Holds one map per tag for the JSON. getJson clears it on every call, so pressing release
	 * again does not duplicate tags.
	 */
	private List<Map<String, String>> date = new ArrayList<Map<String, String>>();
	/**
	 * Set only when at least one tag exists; otherwise it keeps its earlier value, null before the
	 * first set.
	 */
	private String tag_id;

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_release);
		tagsImageViewLayout = (TagsImageViewLayout) findViewById(R.id.tagsImageViewLayout);
		iv_picture = tagsImageViewLayout.getImageView();
		tv_release_meal_1 = (TextView) findViewById(R.id.tv_release_meal_1);
		tv_release_meal_2 = (TextView) findViewById(R.id.tv_release_meal_2);
		tv_release_meal_3 = (TextView) findViewById(R.id.tv_release_meal_3);
		tv_release_meal_4 = (TextView) findViewById(R.id.tv_release_meal_4);
		ll_release_food = (LinearLayout) findViewById(R.id.ll_release_food);
		et_release_content = (EditText) findViewById(R.id.et_release_content);
	}

	@Override
	public void initListener() {
		super.initListener();
		tv_release_meal_1.setOnClickListener(this);
		tv_release_meal_2.setOnClickListener(this);
		tv_release_meal_3.setOnClickListener(this);
		tv_release_meal_4.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		viewCache = (PictureModifyViewCache) super.viewCache;
		// Uses the first selected file. Its path is also the key to this photo's list in tagsMap.
		path = ((FileViewModel) viewCache.getSelectedFiles().get(0)).filePath;
		// 获取要发布的图片
		file = new File(path);
		final Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			iv_picture.setImageBitmap(bitmap);
		}
		// Shows the tags placed on the previous screen, read from the same list that getJson
		// walks.
		tagsImageViewLayout.setTagList(viewCache.tagsMap.get(path));

		// 默认选中早餐
		initMeal();
		meal_type = "1";
		tv_release_meal_1.setTextColor(getResources().getColor(
				R.color.color_font0));
		tv_release_meal_1
				.setBackgroundResource(R.drawable.shape_red_button_five_padding_bg);

		// For record type "2" the meal choices are hidden with INVISIBLE, keeping their space in
		// the layout; the meal type given by the health page ("0" for sport) is sent.
		if ("2".equals(viewCache.record_type)) {
			// 运动不显示早餐等信息
			ll_release_food.setVisibility(View.INVISIBLE);
			meal_type = viewCache.meal_type;
		} else if (viewCache.meal_type != null && viewCache.meal_type.matches("[1-4]")) {
			// 选中首页所选的餐别
			onClick(new TextView[] { tv_release_meal_1, tv_release_meal_2, tv_release_meal_3,
					tv_release_meal_4 }[Integer.parseInt(viewCache.meal_type) - 1]);
		}
	}

	/**
	 * 发布
	 * 
	 * @param view
	 */
	public void release(View view) {
		// content and json are kept in fields because release() reads them when it builds the
		// request.
		content = et_release_content.getText().toString();
		json = getJson();

		// sendRequest receives the boolean that PictureController.release returns.
		sendRequest(release());

	}

	@Override
	public void onClick(View v) {
		// Each case resets all four buttons through initMeal, then highlights the chosen button
		// and sets meal_type to its number. initData also calls this method directly to select the
		// meal passed in. Example: meal_type "3" picks tv_release_meal_3.
		switch (v.getId()) {
		case R.id.tv_release_meal_1:
			initMeal();
			meal_type = "1";
			tv_release_meal_1.setTextColor(getResources().getColor(
					R.color.color_font0));
			tv_release_meal_1
					.setBackgroundResource(R.drawable.shape_red_button_five_padding_bg);
			break;
		case R.id.tv_release_meal_2:
			initMeal();
			meal_type = "2";
			tv_release_meal_2.setTextColor(getResources().getColor(
					R.color.color_font0));
			tv_release_meal_2
					.setBackgroundResource(R.drawable.shape_red_button_five_padding_bg);
			break;
		case R.id.tv_release_meal_3:
			initMeal();
			meal_type = "3";
			tv_release_meal_3.setTextColor(getResources().getColor(
					R.color.color_font0));
			tv_release_meal_3
					.setBackgroundResource(R.drawable.shape_red_button_five_padding_bg);
			break;
		case R.id.tv_release_meal_4:
			initMeal();
			meal_type = "4";
			tv_release_meal_4.setTextColor(getResources().getColor(
					R.color.color_font0));
			tv_release_meal_4
					.setBackgroundResource(R.drawable.shape_red_button_five_padding_bg);
			break;
		default:
			break;
		}
	}

	/**
	 * 饭类型选项初始化
	 */
	private void initMeal() {
		// Greys all four buttons; every caller then highlights exactly one of them.
		tv_release_meal_1.setTextColor(getResources().getColor(
				R.color.color_font11));
		tv_release_meal_1
				.setBackgroundResource(R.drawable.shape_un_red_button_five_bg);

		tv_release_meal_2.setTextColor(getResources().getColor(
				R.color.color_font11));
		tv_release_meal_2
				.setBackgroundResource(R.drawable.shape_un_red_button_five_bg);

		tv_release_meal_3.setTextColor(getResources().getColor(
				R.color.color_font11));
		tv_release_meal_3
				.setBackgroundResource(R.drawable.shape_un_red_button_five_bg);

		tv_release_meal_4.setTextColor(getResources().getColor(
				R.color.color_font11));
		tv_release_meal_4
				.setBackgroundResource(R.drawable.shape_un_red_button_five_bg);
	}

	/**
	 * 将要上传到服务器的的属性值封装成json格式
	 * 
	 * @return json
	 */
	private String getJson() {
		// 获取tagid
		sb = new StringBuilder();
		date.clear();
		// Builds tag_id in the loop. Example: tags with ids 12 and 30 build "12,30,", and the
		// substring then cuts the last comma to give "12,30".
		if (viewCache.tagsMap.get(path).size() > 0) {
			for (TagViewModel tag : viewCache.tagsMap.get(path)) {
				// 获取要上传到服务器的属性值
				Map<String, String> map = new HashMap<String, String>();
				map.put("tagName", tag.cardTagModel.tagName);
				map.put("unit", tag.cardTagModel.unit);
				map.put("weight", tag.cardTagModel.weight);
				map.put("grade", tag.cardTagModel.grade);
				map.put("category_name", tag.cardTagModel.category_name);
				map.put("x", String.valueOf(tag.x));
				map.put("y", String.valueOf(tag.y));
				map.put("direction", String.valueOf(tag.direction));
				map.put("tagId", tag.cardTagModel.tagId);
				sb.append(tag.cardTagModel.tagId).append(",");

				date.add(map);
			}
			// 去掉末尾的逗号
			tag_id = sb.toString();
			tag_id = tag_id.substring(0, tag_id.toString().length() - 1);
		}

		YSLog.i(TAG, "tag_id" + tag_id);
		// The JSON comes from date, which is an empty list when there are no tags.
		return GsonHelper.getInstance().getJsonfromList(date);
	}

	/**
	 * 发布 请求接口
	 * @return boolean
	 */
	private boolean release() {
		return PictureController.getInstance().release(this,
				new UICallbackImpl() {

					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						// The progress dialog is removed and then shown again, so a prompt stays
						// up while toUser moves to the main screen.
						removeProgressDialog();

						//为了显示进度提示
						showProgressDialog();
						toUser();
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						// Failures are only passed to ExceptionUtil, and the user stays on this
						// screen.
						ExceptionUtil.catchException(error, ReleaseActivity.this);
					}
				}, viewCache.record_type, content, tag_id, meal_type,
				file, json, viewCache.punch_date);
	}

	/**
	 * 发布完成后跳转到用户界面
	 */
	private void toUser() {
		toMainActivity();
	}

}
