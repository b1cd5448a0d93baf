/*
 * Supplies inbox message rows to a list view, reading from a list it shares by reference with its
 * creator, so removals here change that list too. getView reuses rows through a ViewHolder stored
 * in the view tag and shows shortened text, bold for unread messages, the received time and
 * alternating row colors. Each row's delete icon opens a confirmation dialog. Confirming asks the
 * activity, which must be a MessageActivity, to delete the message, then drops it from the list
 * and refreshes.
 */
package com.garverio.ezytrak.messages.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.messages.activity.MessageActivity;
import com.garverio.ezytrak.model.MessagesResponseModel;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class MessageInboxAdapter extends BaseAdapter {
	
	private final String TAG = MessageInboxAdapter.class.getSimpleName();
	
	private ArrayList<MessagesResponseModel> mDataSet;
	private Activity mActivity;
	
	public MessageInboxAdapter(Activity activity,ArrayList<MessagesResponseModel> dataSet) {
		
		this.mActivity = activity;
		this.mDataSet = dataSet;
		
	}
	
	@Override
	public int getCount() {
		
		return mDataSet.size();
	}

	/**
	 * Returns the position itself, not the message, so callers get an Integer.
	 */
	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View vi = convertView;
		ViewHolder holder = null;
		
		if (convertView == null) {
			vi = LayoutInflater.from(mActivity).inflate(R.layout.message_list_row, null);
			holder = new ViewHolder();
			createHolder(vi,holder);
		} else {
			// Recycled rows carry the holder stored in their tag by createHolder.
			holder = (ViewHolder)vi.getTag();
			
		}
		
		MessagesResponseModel messagesResponseModel = mDataSet.get(position);
		if (messagesResponseModel != null) {
			// The test uses the trimmed length but the cut uses the raw text: an 80-character
			// message shows its first 70 characters plus "...", while 67 characters followed by 5
			// spaces is shown whole.
			if(messagesResponseModel.getMessageText().toString().trim().length()>70){
				String trimmed_message = messagesResponseModel.getMessageText().substring(0, 70);
				holder.messageTv.setText(trimmed_message+"...");
			}
			else{
				holder.messageTv.setText(messagesResponseModel.getMessageText());
			}
			// The typeface is set in both branches because a recycled row may still be bold from
			// an unread message.
			if(messagesResponseModel.getMessageStatus().equalsIgnoreCase("unread")){
				holder.messageTv.setTypeface(null, Typeface.BOLD);
			}
			else{
				holder.messageTv.setTypeface(null, Typeface.NORMAL);
			}
		
			EzyTrakUtils.changeDateFormatForMsg(messagesResponseModel.getMessageReceivedDateTime(), holder.msgSentReceivedTimeTv);
		}

		// The listener is set on every bind so a recycled row's icon deletes the message now at
		// this position.
		holder.deleteMsgIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showAlertMessage(mActivity.getResources().getString(R.string.confirm_remove),mActivity.getResources().getString(R.string.confirm_remove_msg),mActivity.getResources().getString(R.string.yes),mActivity.getResources().getString(R.string.no),mActivity,position);
				
			}
		});
		
		
		if(position%2 == 0) {   //even rows white, odd rows grey
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
		}
		else {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
		}
		return vi;
	}
	private void createHolder(View vi,ViewHolder holder) {
		
		holder.messageTv = (TextView)vi.findViewById(R.id.messageTv);
		holder.deleteMsgIv = (ImageView)vi.findViewById(R.id.deleteMsgIv);
		holder.msgSentReceivedTimeTv = (TextView)vi.findViewById(R.id.msgSentReceivedTimeTv);
		vi.setTag(holder);
	}
	public static class ViewHolder {
		public   TextView messageTv;
		public   ImageView deleteMsgIv;
        public   TextView msgSentReceivedTimeTv;
    }
	
	public void showAlertMessage(String title,String message,String buttonPositive,String buttonNegative,final Activity activity,final int position) {
		
		if(!activity.isFinishing()){
			AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(activity);
			mAlertDialogBuilder.setCancelable(false)
			.setPositiveButton(buttonPositive,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// position was fixed when the row was bound; after remove, later items move up
					// one and notifyDataSetChanged rebinds rows so their listeners get the new
					// positions.
					if(mDataSet.size()>0){
					((MessageActivity)activity).deleteInboxMessage(mDataSet.get(position));
					mDataSet.remove(position);
					notifyDataSetChanged();
					dialog.dismiss();
					}
				}
			})
			.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setMessage(message)
			.setTitle(title);
			
			
			AlertDialog alertDialog = mAlertDialogBuilder.create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		}	
	}
}
