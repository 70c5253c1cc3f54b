/*
 * Binds chat messages to a ListView, giving each row one of two layouts: a received layout or a
 * sent layout. The choice compares the message's recipient uid with the uid of the current user,
 * who is read from the database when the adapter is built. getView picks the type and reuses a
 * recycled row only when its view id matches that type; otherwise initReceive or initSend inflates
 * a new row. initDataToView then fills in the avatar and the text. refrushAdapter keeps the given
 * list by reference and redraws.
 */
package com.renmelin.yesshou.module.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.view.image.CircleImageView;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.home.model.ChatMessageEntity;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;

import java.util.Collections;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private static final String TAG = "ChatAdapter";
	private Context context;
	private LayoutInflater inflater;
	private List<ChatMessageEntity> messageInfos;
	private UserInformationEntity userInformationEntity;
	/**
	 * Holder for the row being bound. It is shared by all getView calls and overwritten on each
	 * one, so it only has meaning inside a single call.
	 */
	private ViewHolder viewHolder;
	private LoadImageUtil loadImageUtil;

	public ChatAdapter(Context context, LayoutInflater inflater,
			List<ChatMessageEntity> messageInfos) {
		this.context = context;
		this.inflater = inflater;
		this.messageInfos = messageInfos;
		userInformationEntity = YesshouDBHelp.getInstance()
				.getCurrentUserInformation();
		loadImageUtil = YesshouApplication.getLoadImageUtil();

	}

	/**
	 * Replaces the backing list and asks the ListView to rebuild its rows. Passing null makes the
	 * next getCount call throw.
	 */
	public void refrushAdapter(List<ChatMessageEntity> messageInfos) {
		this.messageInfos = messageInfos;
		notifyDataSetChanged();
	}

	private void init(List<ChatMessageEntity> list) {
		Collections.sort(list, Collections.<ChatMessageEntity> reverseOrder());

	}

	@Override
	public int getCount() {
		return messageInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return messageInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessageEntity chatMessageEntity = messageInfos.get(position);
		int type;
		// Type 0 means the message was addressed to the current user (received); type 1 means
		// anything else (sent). getTo_uid() must not be null, because equals is called on it.
		type = chatMessageEntity.getTo_uid().equals(
				userInformationEntity.getUid()) ? 0 : 1;
		if (type == 0) {
			// Reuse depends on the recycled row's own id. A row inflated for the sent type fails
			// this test, so a fresh receive row is inflated and a holder is never bound to the
			// wrong layout.
			if (convertView != null
					&& convertView.getId() == R.id.ll_chat_receive) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = initReceive(convertView, viewHolder);
			}
		} else {
			if (convertView != null
					&& convertView.getId() == R.id.ll_chat_send) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = initSend(convertView, viewHolder);
			}
		}
		initDataToView(viewHolder, type, chatMessageEntity);

		return convertView;
	}

	/**
	 * Fills only the holder fields that the matching init method set. Received rows get the left
	 * text plus the current user's face field; sent rows get the right text plus its avatar field.
	 */
	private void initDataToView(ViewHolder viewHolder, int type,
			ChatMessageEntity entity) {
		switch (type) {
		case 0:// receive
			loadImageUtil.loadImage_3(context, userInformationEntity.getFace(),
					viewHolder.civ_adviser_head);
			viewHolder.tv_chat_left_content.setText(entity.getContent());
			break;
		case 1:// send
			loadImageUtil.loadImage_3(context,
					userInformationEntity.getAvatar(),
					viewHolder.civ_myself_head);
			viewHolder.tv_chat_right_content.setText(entity.getContent());
			break;
		default:
			break;
		}
	}

	private View initSend(View convertView, ViewHolder viewHolder) {
		convertView = inflater.inflate(R.layout.item_chat_send, null);
		viewHolder.tv_chat_right_content = (TextView) convertView
				.findViewById(R.id.tv_chat_right_content);
		viewHolder.civ_myself_head = (CircleImageView) convertView
				.findViewById(R.id.civ_myself_head);
		convertView.setTag(viewHolder);
		return convertView;
	}

	private View initReceive(View convertView, ViewHolder viewHolder) {
		convertView = inflater.inflate(R.layout.item_chat_receive, null);
		viewHolder.tv_chat_left_content = (TextView) convertView
				.findViewById(R.id.tv_chat_left_content);
		viewHolder.civ_adviser_head = (CircleImageView) convertView
				.findViewById(R.id.civ_adviser_head);
		convertView.setTag(viewHolder);
		return convertView;
	}

	static class ViewHolder {
		CircleImageView civ_adviser_head; // 咨询师头像
		CircleImageView civ_myself_head; // 自己头像
		TextView tv_chat_left_content; // 左边聊天内容
		TextView tv_chat_right_content; // 右边聊天内容
	}
}
