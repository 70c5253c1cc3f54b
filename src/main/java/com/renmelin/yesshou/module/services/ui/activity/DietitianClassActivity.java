/*
 * Shows a class schedule: the number of groups, the opening time and a list of the groups built by
 * DietitianClassAdapter. There are two ways in. One passes a ready DietitianAppointClassModel,
 * which initData shows at once. The other passes only an item_id, so initData asks
 * ServingController.lookClass for the model, and the success callback stores it and calls
 * showData.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.DietitianAppointClassModel;
import com.renmelin.yesshou.module.services.ui.adapter.DietitianClassAdapter;

public class DietitianClassActivity extends YesshouActivity {
    private TextView tv_dietitian_open_class;
    private TextView tv_dietitian_num;
    private ListView lv_dietitian_class;
    private DietitianClassAdapter adapter;
    private DietitianAppointClassModel dietitianAppointClassModel;
    private String item_id;


    /**
     * The model travels as a Serializable extra and is read back with getSerializableExtra in
     * initData.
     */
    public static void startAction(Context c, DietitianAppointClassModel dietitianAppointClassModel) {
        Intent intent = new Intent(c, DietitianClassActivity.class);
        intent.putExtra("DietitianAppointClassModel", dietitianAppointClassModel);
        c.startActivity(intent);
    }
    public static void startAction(Context c,String item_id) {
        Intent intent = new Intent(c, DietitianClassActivity.class);
        intent.putExtra("item_id", item_id);
        c.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_dietitian_class);
        tv_dietitian_open_class = (TextView) findViewById(R.id.tv_dietitian_open_class);
        tv_dietitian_num = (TextView) findViewById(R.id.tv_dietitian_num);
        lv_dietitian_class = (ListView) findViewById(R.id.lv_dietitian_class);
    }

    @Override
    protected void initData() {
        super.initData();
        this.item_id = getIntent().getStringExtra("item_id");
        dietitianAppointClassModel = (DietitianAppointClassModel) getIntent()
                .getSerializableExtra("DietitianAppointClassModel");
        // A model passed in takes precedence, and then no request is made, even if an item_id is
        // also present.
        if(dietitianAppointClassModel != null)
            showData();
        else {
            // false means the request was not sent, so no callback will arrive and the views stay
            // empty.
            if (this.lookClass())
                showProgressDialog();
            else
                showToastDialog("请检查网络");
        }
    }


    private void showData() {
        if (dietitianAppointClassModel != null) {
            // For example, a model with 4 groups shows "课程数量：4节".
            tv_dietitian_num.setText("课程数量：" + dietitianAppointClassModel.getGroups().size() + "节");
            tv_dietitian_open_class.setText("开课时间：" + dietitianAppointClassModel.getTime());
            adapter = new DietitianClassAdapter(this, dietitianAppointClassModel.getGroups());
            lv_dietitian_class.setAdapter(adapter);
        }
    }

    private boolean lookClass() {
        return ServingController.getInstance().lookClass(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                // Stored so that showData, which reads the field, uses the fetched model.
                dietitianAppointClassModel = (DietitianAppointClassModel) object;
                showData();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                // A failure only reports the error; the views keep their empty state.
                ExceptionUtil.catchException(error, DietitianClassActivity.this);
            }
        }, this.item_id);
    }
}
