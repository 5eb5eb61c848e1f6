/*
 * Backs a list of saved accounts in which each row shows the username, passed through
 * Utils.phoneNoHide, and a delete icon. Row views are recycled through a ViewHolder kept in each
 * view's tag. The row at mCurrentItem is highlighted only while the click flag is set, and both
 * values take effect the next time rows are bound. Tapping delete opens a confirmation
 * AlertDialog. Confirming removes the entry from the very list object the caller passed in, then
 * reports the position to the OnDeletedListener and refreshes the rows.
 */
package com.alsalin.sdk.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.ui.view.OnDeletedListener;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	private List<UserInfoEntity> mList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Highlighting needs both this index and isClick to be true.
	 */
	private int mCurrentItem = 0;
	private boolean isClick = false;
	private OnDeletedListener listener;

	public ListAdapter(Context context, List<UserInfoEntity> list, OnDeletedListener listener) {
		this.mList = list;
		this.mContext = context;
		this.listener = listener;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置当前item
	 * 
	 * @param current
	 */
	public void setCurrentItem(int current) {
		// For example, setCurrentItem(2) together with setClick(true) highlights only row 2 when
		// the rows are next drawn.
		mCurrentItem = current;
	}

	public void setClick(boolean click) {
		isClick = click;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after a deletion moves the rows up.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The layout is inflated only for brand-new rows; recycled rows take their holder from the
		// tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(Utils.getLayoutByName(mContext, "hq_adapter_layout"), null);
			viewHolder = new ViewHolder();
			viewHolder.accountTv = (TextView) convertView
					.findViewById(Utils.getIdByName(mContext, "hq_tv_adapterlayout_account"));
			viewHolder.deleteImage = (ImageView) convertView
					.findViewById(Utils.getIdByName(mContext, "hq_iv_adapterlayout_delete"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.accountTv.setText(Utils.phoneNoHide(mList.get(position).username));
		// The listener is set again on every bind, so a recycled row deletes its current position
		// and not the one it was first created for.
		viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog(position);
			}
		});
		// Both branches set the background and the text colour, so a recycled row that was
		// highlighted is reset to the plain style.
		if (mCurrentItem == position && isClick) {
			convertView.setBackgroundResource(Utils.getDrawable(mContext, "hq_accounted_checked"));
			viewHolder.accountTv.setTextColor(Color.parseColor("#17658b"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			viewHolder.accountTv.setTextColor(Color.parseColor("#47586c"));
		}

		return convertView;
	}

	private void showDeleteDialog(final int position) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setIcon(android.R.drawable.ic_lock_idle_alarm);
		dialog.setTitle(Utils.getStringByName(mContext, "hq_tips"));
		dialog.setMessage(Utils.getStringByName(mContext, "hq_delete_accounted"));
		dialog.setPositiveButton(Utils.getStringByName(mContext, "hq_delete"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// The item is removed before the listener runs, so the listener sees a list that
				// no longer holds the entry; notifyDataSetChanged then redraws the shortened list.
				mList.remove(position);
				if (listener != null) {
					listener.onDeletedListener(position);
				}
				notifyDataSetChanged();
				dialogInterface.dismiss();
			}
		});
		dialog.setNegativeButton(Utils.getStringByName(mContext, "hq_cancel"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});
		dialog.create().show();
	}

	static class ViewHolder {
		ImageView deleteImage;
		TextView accountTv;
	}

}
