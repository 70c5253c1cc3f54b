/*
 * Binds a list of MyServiceEntity orders into list rows and turns each row's buttons into the
 * actions allowed for that order. The adapter-wide mode in from (ING, ED or UNPAY) picks the
 * status text. The entity's string flags (appoint_id, appoint_status, is_appoint, last_appoint,
 * is_comment, refund, source) and a role number taken from role_name pick each button's label and
 * red or white style. The click listeners fire later and read from again. They repeat the same
 * branching, so each button starts the activity or controller call that matches its label.
 * Controller callbacks cast mContext to MyServingActivity, so the adapter must be created with
 * that activity as its context.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.view.dialog.PromptDialog;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.model.GradeDetailEntity;
import com.renmelin.yesshou.module.more.controller.MoreController;
import com.renmelin.yesshou.module.more.controller.MyController;
import com.renmelin.yesshou.module.more.model.MyServiceEntity;
import com.renmelin.yesshou.module.more.ui.activity.ApplyRefundActivity;
import com.renmelin.yesshou.module.more.ui.activity.ConfirmServiceActivity;
import com.renmelin.yesshou.module.more.ui.activity.ContinuePayActivity;
import com.renmelin.yesshou.module.more.ui.activity.MyServingActivity;
import com.renmelin.yesshou.module.more.ui.activity.MyServingDetailActivity;
import com.renmelin.yesshou.module.more.ui.activity.SendCommentActivity;
import com.renmelin.yesshou.module.services.ui.activity.AppointActivity;
import com.renmelin.yesshou.module.services.ui.activity.DietitiansActivity;
import com.renmelin.yesshou.module.services.ui.activity.PackageAppointActivity;
import com.renmelin.yesshou.module.services.ui.activity.PercoachActivity;
import com.renmelin.yesshou.module.services.ui.activity.TechnicianActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务列表的数据适配器
 */
public class MyServingAdapter extends BaseAdapter {
    /**
     * Serves two jobs: it starts every activity from this adapter, and it is cast to
     * MyServingActivity in the controller callbacks and the remind-merchant click, which throws
     * ClassCastException for any other context.
     */
    private Context mContext;
    /**
     * Backing list read directly by getCount, getItem and getView. The constructor and refresh
     * store the caller's reference as is, so later edits to that list show up once
     * notifyDataSetChanged runs.
     */
    private List<MyServiceEntity> groups;
    /**
     * Replaced by changeAppoint on each use, together with confirm, so it only ever holds the last
     * dialog shown.
     */
    private PromptDialog promptDialog;
    private PhoneConfirm confirm;
    private int role;
    // 来源
    private int from;
    /**
     * Fetched once from the application and reused for every row's avatar.
     */
    private LoadImageUtil imageUtil;

    /**
     * Values for from. getView and the click listeners switch on them; a from outside these three
     * matches no case, so no status text or button action is set.
     */
    public static final int ING = 0;
    public static final int ED = 1;
    public static final int UNPAY = 2;

    /**
     * The from given here is the mode for every row until refresh changes it.
     */
    public MyServingAdapter(Context c, ArrayList<MyServiceEntity> groups, int from) {
        mContext = c;
        this.groups = groups;
        this.from = from;
        imageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * Swaps the list and the mode together before notifyDataSetChanged, so rows are never rebound
     * with a new mode over the old list.
     */
    public void refresh(List<MyServiceEntity> groups, int from) {
        this.groups = groups;
        this.from = from;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // groups must be non-null, because a null list throws here as soon as the list view asks
        // for its size.
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids stay put only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listeners created below can capture this row's entity.
        final MyServiceEntity myServiceEntity = groups.get(position);

        // Inflate and look up child views only when no recycled row is offered; a recycled row
        // brings its ViewHolder back through the tag set in initView.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The avatar is reloaded on each bind, so a recycled row does not keep the previous
        // order's picture.
        imageUtil.loadImage_15(mContext, myServiceEntity.getOrder_avatar(), viewHolder.iv_item_head);

        // Each text field is set to "" when its value is null rather than skipped, because a
        // recycled row would otherwise keep the previous order's text.
        if (myServiceEntity.getRealName() != null)
            viewHolder.tv_item_name.setText(myServiceEntity.getRealName());
        else
            viewHolder.tv_item_name.setText("");

        if (myServiceEntity.getJob_year() != null)
            viewHolder.tv_serving_job_year.setText(myServiceEntity.getJob_year());
        else
            viewHolder.tv_serving_job_year.setText("");

        if (myServiceEntity.getAptitude() != null)
            viewHolder.tv_serving_aptitude.setText(myServiceEntity.getAptitude());
        else
            viewHolder.tv_serving_aptitude.setText("");

        // Each grade title fills its matching score field. Titles not listed are ignored, and a
        // null or empty list leaves the three score fields empty.
        viewHolder.tv_serving_professional.setText("");
        viewHolder.tv_serving_communication.setText("");
        viewHolder.tv_serving_service.setText("");
        if (myServiceEntity.getGrade_details() != null && myServiceEntity.getGrade_details().size() > 0) {
            for (GradeDetailEntity g : myServiceEntity.getGrade_details()) {
                // getTitle() is dereferenced directly, so a grade entry with a null title throws
                // here instead of being ignored.
                if (g.getTitle().equals("专业技能")) {
                    viewHolder.tv_serving_professional.setText(g.getFraction());
                } else if (g.getTitle().equals("沟通能力")) {
                    viewHolder.tv_serving_communication.setText(g.getFraction());
                } else if (g.getTitle().equals("服务效果")) {
                    viewHolder.tv_serving_service.setText(g.getFraction());
                }
            }
        }

        if (myServiceEntity.getTitle() != null)
            viewHolder.tv_item_title.setText(myServiceEntity.getTitle());
        else
            viewHolder.tv_item_title.setText("");

        // One price feeds two fields: a total_price of "199" shows "￥199" and "订单总额：￥199". A null
        // clears both.
        if (myServiceEntity.getTotal_price() != null) {
            viewHolder.tv_item_price.setText("￥" + myServiceEntity.getTotal_price());
            viewHolder.tv_item_total_price.setText("订单总额：￥" + myServiceEntity.getTotal_price());
        } else {
            viewHolder.tv_item_price.setText("");
            viewHolder.tv_item_total_price.setText("");
        }

        // A num of "2" shows as "×2".
        if (myServiceEntity.getNum() != null)
            viewHolder.tv_item_num.setText("×" + myServiceEntity.getNum());
        else
            viewHolder.tv_item_num.setText("");

        viewHolder.ll_item_content.setVisibility(View.VISIBLE);
        int role;
        // Maps role_name to a number: "运动教练" gives 2, "营养师" gives 3, and anything else, null
        // included, gives 1. Each click listener repeats this mapping because it runs later than
        // this bind.
        if ("运动教练".equals(myServiceEntity.getRole_name()))
            role = 2;
        else if ("营养师".equals(myServiceEntity.getRole_name()))
            role = 3;
        else
            role = 1;

        // Starting state for every bind: buttons 1–3 visible and white, button 4 hidden. The
        // branches below only relabel, hide or redden, so this reset is what undoes a recycled
        // row's earlier state.
        viewHolder.tv_item_function_1.setVisibility(View.VISIBLE);
        viewHolder.tv_item_function_2.setVisibility(View.VISIBLE);
        viewHolder.tv_item_function_3.setVisibility(View.VISIBLE);
        viewHolder.tv_item_function_4.setVisibility(View.GONE);
        setWhiteBackground(viewHolder.tv_item_function_1);
        setWhiteBackground(viewHolder.tv_item_function_2);
        setWhiteBackground(viewHolder.tv_item_function_3);

        // Branches on the adapter-wide mode, then on the entity's string flags. The labels chosen
        // here must stay in step with the branches in the click listeners below.
        switch (from) {
            case ING:
                viewHolder.tv_item_statu.setText("支付完成");
                // Role 3 checks last_appoint first and then appoint_status. It never looks at
                // appoint_id, unlike the other roles.
                if (role == 3) {
                    // A last_appoint of "1" wins over any appoint_status and offers 确认消费 in red.
                    if ("1".equals(myServiceEntity.getLast_appoint())) {
                        viewHolder.tv_item_function_1.setText("确认消费");
                        setRedBackground(viewHolder.tv_item_function_1);
                        viewHolder.tv_item_function_2.setText("查看订单");
                        viewHolder.tv_item_function_3.setVisibility(View.GONE);
                    } else {
                        if ("0".equals(myServiceEntity.getAppoint_status())) {
                            viewHolder.tv_item_function_1.setText("提醒顾问");
                            viewHolder.tv_item_function_2.setText("查看订单");
                            viewHolder.tv_item_function_3.setVisibility(View.GONE);
                        } else if ("4".equals(myServiceEntity.getAppoint_status())) {
                            // Status "4": a commented order ("1") shows only 查看订单, otherwise 评价 in
                            // red with 查看订单.
                            if ("1".equals(myServiceEntity.getIs_comment())) {
                                viewHolder.tv_item_function_1.setText("查看订单");
                                viewHolder.tv_item_function_2.setVisibility(View.GONE);
                                viewHolder.tv_item_function_3.setVisibility(View.GONE);
                            } else {
                                viewHolder.tv_item_function_1.setText("评价");
                                setRedBackground(viewHolder.tv_item_function_1);
                                viewHolder.tv_item_function_2.setText("查看订单");
                                viewHolder.tv_item_function_3.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.tv_item_function_1.setText("查看订单");
                            viewHolder.tv_item_function_2.setVisibility(View.GONE);
                            viewHolder.tv_item_function_3.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // For roles 1 and 2, an appoint_id of "0" is checked before appoint_status and
                    // offers 去预约. After that, appoint_status "0", "3" and "4" each get their own
                    // labels, and any other status leaves only 查看订单.
                    if ("0".equals(myServiceEntity.getAppoint_id())) {
                        viewHolder.tv_item_function_1.setText("去预约");
                        setRedBackground(viewHolder.tv_item_function_1);
                        viewHolder.tv_item_function_2.setText("查看订单");
                        viewHolder.tv_item_function_3.setVisibility(View.GONE);
                    } else if ("0".equals(myServiceEntity.getAppoint_status())) {
                        viewHolder.tv_item_function_1.setText("提醒顾问");
                        viewHolder.tv_item_function_2.setText("查看订单");
                        // The third button reads 改约 only when is_appoint is "0"; otherwise it is
                        // hidden. Status "3" below uses the same rule.
                        if ("0".equals(myServiceEntity.getIs_appoint()))
                            viewHolder.tv_item_function_3.setText("改约");
                        else
                            viewHolder.tv_item_function_3.setVisibility(View.GONE);
                    } else if ("3".equals(myServiceEntity.getAppoint_status())) {
                        viewHolder.tv_item_function_1.setText("确认消费");
                        setRedBackground(viewHolder.tv_item_function_1);
                        viewHolder.tv_item_function_2.setText("查看订单");
                        if ("0".equals(myServiceEntity.getIs_appoint()))
                            viewHolder.tv_item_function_3.setText("改约");
                        else
                            viewHolder.tv_item_function_3.setVisibility(View.GONE);
                    } else if ("4".equals(myServiceEntity.getAppoint_status())) {
                        viewHolder.tv_item_function_1.setText("去预约");
                        setRedBackground(viewHolder.tv_item_function_1);
                        viewHolder.tv_item_function_2.setText("查看订单");
                        setRedBackground(viewHolder.tv_item_function_1);
                        viewHolder.tv_item_function_3.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_item_function_1.setText("查看订单");
                        viewHolder.tv_item_function_2.setVisibility(View.GONE);
                        viewHolder.tv_item_function_3.setVisibility(View.GONE);
                    }
                }
                break;
            case ED:
                // A refund that is non-empty and not "0" takes the refund path, but only "1" (退款中)
                // and "2" (退款结束) set labels there. Any other refund value sets no status text or
                // labels.
                if (!YSStrUtil.isEmpty(myServiceEntity.getRefund()) && !"0".equals(myServiceEntity.getRefund())) {
                    if ("1".equals(myServiceEntity.getRefund())) {
                        viewHolder.tv_item_statu.setText("退款中");
                        viewHolder.tv_item_function_1.setText("退款详情");
                        viewHolder.tv_item_function_2.setText("查看订单");
                        viewHolder.tv_item_function_3.setVisibility(View.GONE);
                    } else if ("2".equals(myServiceEntity.getRefund())) {
                        viewHolder.tv_item_statu.setText("退款结束");
                        viewHolder.tv_item_function_1.setText("退款详情");
                        viewHolder.tv_item_function_2.setText("查看订单");
                        viewHolder.tv_item_function_3.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tv_item_statu.setText("服务结束");
                    // Sources "1" and "2" label the same way, by is_comment. A source that is
                    // neither sets only the status text.
                    if ("1".equals(myServiceEntity.getSource())) {
                        if ("1".equals(myServiceEntity.getIs_comment())) {
                            viewHolder.tv_item_function_1.setText("查看订单");
                            viewHolder.tv_item_function_2.setVisibility(View.GONE);
                            viewHolder.tv_item_function_3.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_item_function_1.setText("评价");
                            setRedBackground(viewHolder.tv_item_function_1);
                            viewHolder.tv_item_function_2.setText("查看订单");
                            viewHolder.tv_item_function_3.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(myServiceEntity.getSource())) {
                        if ("1".equals(myServiceEntity.getIs_comment())) {
                            viewHolder.tv_item_function_1.setText("查看订单");
                            viewHolder.tv_item_function_2.setVisibility(View.GONE);
                            viewHolder.tv_item_function_3.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_item_function_1.setText("评价");
                            setRedBackground(viewHolder.tv_item_function_1);
                            viewHolder.tv_item_function_2.setText("查看订单");
                            viewHolder.tv_item_function_3.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Unpaid orders always show all three buttons: pay, view and cancel.
            case UNPAY:
                viewHolder.tv_item_statu.setText("等待支付");
                viewHolder.tv_item_function_1.setText("去付款");
                viewHolder.tv_item_function_2.setText("查看订单");
                viewHolder.tv_item_function_3.setText("取消订单");
                break;
        }

        // Listeners are set again on each bind so a recycled row acts on the entity it now shows.
        // from is a field read at click time, not a value captured here.
        viewHolder.tv_item_function_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int role;
                if ("运动教练".equals(myServiceEntity.getRole_name())) {
                    role = 2;
                } else if ("营养师".equals(myServiceEntity.getRole_name()))
                    role = 3;
                else
                    role = 1;

                // Acts only where getView showed 改约 or 取消订单. In ING that means a non-"0"
                // appoint_id, status "0" or "3", and is_appoint "0", which opens the call prompt.
                // UNPAY cancels the order, and ED has no third-button action.
                switch (from) {
                    case ING:
                        if (!"0".equals(myServiceEntity.getAppoint_id())) {
                            if ("0".equals(myServiceEntity.getAppoint_status())) {

                                if ("0".equals(myServiceEntity.getIs_appoint()))
                                    changeAppoint(myServiceEntity.getPhone());

                            } else if ("3".equals(myServiceEntity.getAppoint_status())) {
                                if ("0".equals(myServiceEntity.getIs_appoint()))
                                    changeAppoint(myServiceEntity.getPhone());
                            } else if ("4".equals(myServiceEntity.getAppoint_status())) {
                            }
                        }
                        break;
                    case UNPAY:
                        // On success the callback removes the progress dialog and calls show() on
                        // the activity's unpayFragment.
                        cancelOrder(myServiceEntity.getOrder_id());
                        break;
                }
            }
        });

        // Mirrors the label branching in getView, so each label opens its matching action. For
        // example, an ING order for role 1 with appoint_status "3" shows 确认消费 and opens
        // ConfirmServiceActivity.
        viewHolder.tv_item_function_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int role;
                if ("运动教练".equals(myServiceEntity.getRole_name())) {
                    role = 2;
                } else if ("营养师".equals(myServiceEntity.getRole_name()))
                    role = 3;
                else
                    role = 1;

                switch (from) {
                    case ING:
                        if (role == 3) {
                            if ("1".equals(myServiceEntity.getLast_appoint())) {
                                toConfirmServiceActivity(myServiceEntity);
                            } else {
                                if ("0".equals(myServiceEntity.getAppoint_status())) {
                                    // The progress dialog is shown only when remindMerchant
                                    // returns true; the success callback removes it again.
                                    if (remindMerchant(myServiceEntity.getOrder_id(), myServiceEntity.getAppoint_id())) {
                                        ((MyServingActivity) mContext).showProgressDialog();
                                    }

                                } else if ("4".equals(myServiceEntity.getAppoint_status())) {
                                    if ("1".equals(myServiceEntity.getIs_comment())) {
                                        toMyServingDetailActivity(myServiceEntity.getOrder_id(), myServiceEntity.getSource(), role);
                                    } else {
                                        toSendCommentActivity(myServiceEntity, myServiceEntity.getAppoint_id());
                                    }
                                } else {
                                    toMyServingDetailActivity(myServiceEntity.getOrder_id(), myServiceEntity.getSource(), role);
                                }
                            }
                        } else {
                            if ("0".equals(myServiceEntity.getAppoint_id())) {
                                // The 去预约 label, shown for appoint_id "0" here and for status "4"
                                // below, opens PackageAppointActivity with the "detail" tag.
                                PackageAppointActivity.startAction(mContext, role, myServiceEntity, "detail");
                            } else {
                                if ("0".equals(myServiceEntity.getAppoint_status())) {
                                    if (remindMerchant(myServiceEntity.getOrder_id(), myServiceEntity.getAppoint_id())) {
                                        ((MyServingActivity) mContext).showProgressDialog();
                                    }
                                } else if ("3".equals(myServiceEntity.getAppoint_status())) {
                                    toConfirmServiceActivity(myServiceEntity);
                                } else if ("4".equals(myServiceEntity.getAppoint_status())) {
                                    PackageAppointActivity.startAction(mContext, role, myServiceEntity, "detail");
                                } else {
                                    toMyServingDetailActivity(myServiceEntity.getOrder_id(), myServiceEntity.getSource(), role);
                                }
                            }
                        }
                        break;
                    case ED:
                        // Both refund states open ApplyRefundActivity with the same order id and
                        // mode 1.
                        if (!YSStrUtil.isEmpty(myServiceEntity.getRefund()) && !"0".equals(myServiceEntity.getRefund())) {
                            if ("1".equals(myServiceEntity.getRefund())) {//退款中
                                ApplyRefundActivity.startAction(mContext, myServiceEntity.getOrder_id(), 1);
                            } else if ("2".equals(myServiceEntity.getRefund())) {//退款结束
                                ApplyRefundActivity.startAction(mContext, myServiceEntity.getOrder_id(), 1);
                            }
                        } else {
                            if ("1".equals(myServiceEntity.getSource())) {
                                if ("1".equals(myServiceEntity.getIs_comment())) {
                                    toMyServingDetailActivity(myServiceEntity.getOrder_id(), myServiceEntity.getSource(), role);
                                } else {
                                    toSendCommentActivity(myServiceEntity, myServiceEntity.getAppoint_id());
                                }
                            } else if ("2".equals(myServiceEntity.getSource())) {
                                if ("1".equals(myServiceEntity.getIs_comment())) {
                                    toMyServingDetailActivity(myServiceEntity.getOrder_id(), myServiceEntity.getSource(), role);
                                } else {
                                    toSendCommentActivity(myServiceEntity, myServiceEntity.getAppoint_id());
                                }
                            }
                        }
                        break;
                    case UNPAY:
                        // source is parsed as an int here, so a null or non-numeric source throws
                        // NumberFormatException on this click.
                        toContinuePayActivity(role, Integer.parseInt(myServiceEntity.getSource()), myServiceEntity);
                        break;
                }
            }
        });
        // The second button opens the order detail in all three modes, passing source as the type
        // and the derived role.
        viewHolder.tv_item_function_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int role;
                if ("运动教练".equals(myServiceEntity.getRole_name())) {
                    role = 2;
                } else if ("营养师".equals(myServiceEntity.getRole_name()))
                    role = 3;
                else
                    role = 1;
                switch (from) {
                    case ING:
                        toMyServingDetailActivity(myServiceEntity.getOrder_id(), myServiceEntity.getSource(), role);
                        break;
                    case ED:
                        toMyServingDetailActivity(myServiceEntity.getOrder_id(), myServiceEntity.getSource(), role);
                        break;
                    case UNPAY:
                        toMyServingDetailActivity(myServiceEntity.getOrder_id(), myServiceEntity.getSource(), role);
                        break;
                }
            }
        });

        // Tapping the adviser area opens the profile page that matches role_name, using the same
        // three-way split as the role number. The entity's guid goes in as "uid".
        viewHolder.rl_item_to_adviser_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("运动教练".equals(myServiceEntity.getRole_name())) {
                    toPercoachActivity(myServiceEntity.getGuid());
                } else if ("营养师".equals(myServiceEntity.getRole_name())) {
                    toDietitiansActivity(myServiceEntity.getGuid());
                } else {
                    toTechnicianActivity(myServiceEntity.getGuid());
                }
            }
        });

        return convertView;
    }

    /**
     * Inflates the row layout with no parent and caches every child view in the holder. Setting
     * the holder as the tag is what lets getView's reuse branch get it back.
     */
    private View initView(ViewHolder viewHolder) {
        View convertView = View.inflate(mContext, R.layout.item_my_serving_item, null);
        viewHolder.tv_serving_service = (TextView) convertView
                .findViewById(R.id.tv_serving_service);
        viewHolder.tv_serving_communication = (TextView) convertView
                .findViewById(R.id.tv_serving_communication);
        viewHolder.tv_serving_professional = (TextView) convertView
                .findViewById(R.id.tv_serving_professional);
        viewHolder.tv_serving_job_year = (TextView) convertView
                .findViewById(R.id.tv_serving_job_year);
        viewHolder.tv_item_name = (TextView) convertView
                .findViewById(R.id.tv_item_name);

        viewHolder.tv_item_statu = (TextView) convertView
                .findViewById(R.id.tv_item_statu);
        viewHolder.tv_serving_aptitude = (TextView) convertView
                .findViewById(R.id.tv_serving_aptitude);
        viewHolder.tv_item_title = (TextView) convertView
                .findViewById(R.id.tv_item_title);
        viewHolder.tv_item_price = (TextView) convertView
                .findViewById(R.id.tv_item_price);
        viewHolder.tv_item_num = (TextView) convertView
                .findViewById(R.id.tv_item_num);
        viewHolder.tv_item_function_4 = (TextView) convertView
                .findViewById(R.id.tv_item_function_4);
        viewHolder.tv_item_function_3 = (TextView) convertView
                .findViewById(R.id.tv_item_function_3);
        viewHolder.tv_item_total_price = (TextView) convertView
                .findViewById(R.id.tv_item_total_price);
        viewHolder.tv_item_function_1 = (TextView) convertView
                .findViewById(R.id.tv_item_function_1);
        viewHolder.tv_item_function_2 = (TextView) convertView
                .findViewById(R.id.tv_item_function_2);
        viewHolder.ll_item_content = (LinearLayout) convertView
                .findViewById(R.id.ll_item_content);
        viewHolder.rl_item_to_adviser_detail = (RelativeLayout) convertView
                .findViewById(R.id.rl_item_to_adviser_detail);
        viewHolder.iv_item_head = (ImageView) convertView
                .findViewById(R.id.iv_item_head);
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * 提醒商户服务
     */
    private boolean remindMerchant(String order_id, String appoint_id) {
        // Returns the controller's boolean, which the click handlers use to decide whether to show
        // the progress dialog. On success the callback removes that dialog and shows the "提醒成功"
        // toast; on failure the error goes to ExceptionUtil with the activity.
        return MyController.getInstance().remindMerchant(mContext, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                ((MyServingActivity) mContext).removeProgressDialog();
                ((MyServingActivity) mContext).showToastDialog("提醒成功");
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, (MyServingActivity) mContext);
            }
        }, order_id, appoint_id);
    }

    /**
     * 取消预约
     */
    private boolean canelAppoint(String order_id, String appoint_id) {
        // On success this removes the progress dialog, shows the cancel-appointment toast and
        // calls show() on the activity's buyingFragment. Failures go to ExceptionUtil.
        return MyController.getInstance().canelAppoint(mContext, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                ((MyServingActivity) mContext).removeProgressDialog();
                ((MyServingActivity) mContext).showToastDialog("取消预约成功");
                ((MyServingActivity) mContext).buyingFragment.show();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, (MyServingActivity) mContext);
            }
        }, order_id, appoint_id);
    }

    /**
     * Sends the cancel through MoreController rather than MyController. Success and failure are
     * handled like the other controller calls, except that success calls show() on unpayFragment.
     */
    private boolean cancelOrder(String order_id) {
        return MoreController.getInstance().cancelOrder(mContext, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                ((MyServingActivity) mContext).removeProgressDialog();
                ((MyServingActivity) mContext).unpayFragment.show();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, (MyServingActivity) mContext);
            }
        }, order_id);
    }

    /**
     * The three profile launchers share one pattern and pass the id under the same "uid" key.
     */
    private void toPercoachActivity(String uid) {
        Intent intent = new Intent(mContext, PercoachActivity.class);
        intent.putExtra("uid", uid);
        mContext.startActivity(intent);
    }

    private void toDietitiansActivity(String uid) {
        Intent intent = new Intent(mContext, DietitiansActivity.class);
        intent.putExtra("uid", uid);
        mContext.startActivity(intent);
    }

    private void toTechnicianActivity(String uid) {
        Intent intent = new Intent(mContext, TechnicianActivity.class);
        intent.putExtra("uid", uid);
        mContext.startActivity(intent);
    }

    /**
     * Packs six extras for AppointActivity; role is an int and the rest are strings.
     */
    private void toAppointActivity(int role, String order_id, String gid, String addr, String item_id, String type) {
        Intent intent = new Intent(mContext, AppointActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("order_id", order_id);
        intent.putExtra("gid", gid);
        intent.putExtra("addr", addr);
        intent.putExtra("item_id", item_id);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到确认服务页
     */
    private void toConfirmServiceActivity(MyServiceEntity myServiceEntity) {
        // The whole entity goes in as an extra. "FROM" = "order_list" tells the target which
        // screen started it, as in SendCommentActivity below.
        Intent intent = new Intent(mContext, ConfirmServiceActivity.class);
        intent.putExtra("MyServiceEntity", myServiceEntity);
        intent.putExtra("FROM", "order_list");
        mContext.startActivity(intent);
    }

    private void toSendCommentActivity(MyServiceEntity myServiceEntity, String appoint_id) {
        Intent intent = new Intent(mContext, SendCommentActivity.class);
        intent.putExtra("MyServiceEntity", myServiceEntity);
        intent.putExtra("appoint_id", appoint_id);
        intent.putExtra("FROM", "order_list");
        mContext.startActivity(intent);
    }

    /**
     * type carries the order's source as a String here, while toContinuePayActivity sends it as an
     * int. Each receiver must read it with the matching type.
     */
    private void toMyServingDetailActivity(String order_id, String type, int role) {
        Intent intent = new Intent(mContext, MyServingDetailActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("type", type);
        intent.putExtra("role", role);
        mContext.startActivity(intent);
    }

    private void toContinuePayActivity(int role, int type, MyServiceEntity entity) {
        Intent intent = new Intent(mContext, ContinuePayActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("role", role);
        intent.putExtra("MyServiceEntity", entity);
        mContext.startActivity(intent);
    }

    /**
     * Default button look. setRedBackground is its highlighted pair, and getView resets all three
     * buttons to this style before reddening one.
     */
    private void setWhiteBackground(TextView tv) {
        tv.setBackgroundResource(R.drawable.shape_reset_call_yesshou_button_bg);
        tv.setTextColor(mContext.getResources().getColor(R.color.color_font11));
    }

    private void setRedBackground(TextView tv) {
        tv.setBackgroundResource(R.drawable.shape_red_my_serving_bg);
        tv.setTextColor(mContext.getResources().getColor(R.color.color_font0));
    }

    /**
     * Builds a fresh PhoneConfirm and PromptDialog on each call and stores them in the fields.
     * Confirming dials the given phone.
     */
    private void changeAppoint(String phone) {
        confirm = new PhoneConfirm(phone);
        promptDialog = new PromptDialog(mContext, 0, confirm);
        promptDialog.show();
    }

    /**
     * Caches a row's child views so rebinding skips findViewById. One holder lives in each row's
     * tag.
     */
    class ViewHolder {
        TextView tv_serving_service;
        TextView tv_serving_communication;
        TextView tv_serving_professional;
        TextView tv_serving_job_year;
        TextView tv_item_name;

        TextView tv_item_statu;
        TextView tv_serving_aptitude;
        TextView tv_item_title;
        TextView tv_item_price;
        TextView tv_item_num;
        /**
         * Looked up but always hidden by getView.
         */
        TextView tv_item_function_4;
        TextView tv_item_function_3;
        TextView tv_item_total_price;

        TextView tv_item_function_1;
        TextView tv_item_function_2;
        LinearLayout ll_item_content;
        RelativeLayout rl_item_to_adviser_detail;
        ImageView iv_item_head;

    }

    /**
     * Holds the number for one prompt. On confirm it opens the dialer with a "tel:" URI; a null
     * phone is concatenated as the text "null".
     */
    private class PhoneConfirm implements PromptDialog.Confirm{
        private String phone;

        public PhoneConfirm(String phone){
            this.phone = phone;
        }
        @Override
        public void onClickConfirm() {
            //用intent启动拨打电话
            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
            // ACTION_DIAL shows the number in the dialer, which needs no permission.
            mContext.startActivity(intent);
        }
    }
}
