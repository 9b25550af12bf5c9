/*
 * Feeds a ListView with chat messages and draws each one with a layout chosen by its sender: SELF
 * messages use one row layout and OTHER messages use another. getItemViewType returns the sender's
 * ordinal, so the list hands getView only recycled rows of the same type. That is what lets
 * getView cast a recycled view's tag to the matching holder. Each row shows the message text and
 * its time, formatted through the shared static dateFormat.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelia.R;

import app.resources.chat.ChatMessage;
import app.resources.chat.ChatSender;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ChatAdapter extends BaseAdapter
{
	/**
	 * Held by reference; changes the caller makes here appear only after notifyDataSetChanged.
	 */
	public ArrayList<ChatMessage> messages;
	public Context context;

	public ChatAdapter(ArrayList<ChatMessage> messages, Context context) 
	{
		this.messages = messages;
		this.context = context;
	}
	
	/**
	 * Must match the number of ChatSender values used as view types, since each ordinal must
	 * fall below this count.
	 */
	@Override
	public int getViewTypeCount() 
	{
		// we have 2 different types of rows in our list view
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) 
	{
		// The ordinal is used as the view type, so it must be below the count of 2; only senders
		// with ordinal 0 or 1 may appear in the list.
		return messages.get(position).getSender().ordinal();
	}
	
	@Override
	public int getCount() 
	{
		return messages.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position is used as the id, so ids shift when a message is inserted or removed
		// before a row.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ChatMessage message = messages.get(position);
		SelfMessageHolder selfmessageHolder;
		OtherMessageHolder othermessageHolder;
		
		if (message.getSender() == ChatSender.SELF) 
		{
			if (convertView == null) 
			{
				// Inflated with no parent, so the layout params on the row XML's root element are
				// not applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.chat_user1_item, null, false);
				selfmessageHolder = new SelfMessageHolder();
				selfmessageHolder.messageText = (TextView) convertView.findViewById(R.id.message_text);
				selfmessageHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
				// The holder is kept as the view's tag, so a recycled row skips the findViewById
				// lookups.
				convertView.setTag(selfmessageHolder);
			} 
			else
			{
				selfmessageHolder = (SelfMessageHolder) convertView.getTag();
			}

			selfmessageHolder.messageText.setText(message.getText());
			// getTime is passed to DateFormat.format, which takes a Date or a Number of epoch
			// milliseconds.
			selfmessageHolder.timeText.setText(dateFormat.format(message.getTime()));

		} 
		else if (message.getSender() == ChatSender.OTHER)
		{
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.chat_user2_item, null, false);
				othermessageHolder = new OtherMessageHolder();
				othermessageHolder.messageText = (TextView) convertView.findViewById(R.id.message_text);
				othermessageHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
				convertView.setTag(othermessageHolder);
			} 
			else 
			{
				othermessageHolder = (OtherMessageHolder) convertView.getTag();
			}

			othermessageHolder.messageText.setText(message.getText());
			othermessageHolder.timeText.setText(dateFormat.format(message.getTime()));

		} 
		else 
		{
			// A sender that is neither SELF nor OTHER gets no view.
			return null;
		}

		return convertView;
	}
	
	/**
	 * One formatter shared by every adapter instance. SimpleDateFormat keeps internal state, so it
	 * must only be used from one thread, as getView's calls are.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());

	/**
	 * Non-static inner holder classes, so each instance keeps a reference to its adapter.
	 */
	public class SelfMessageHolder 
	{
		public TextView messageText;
		public TextView timeText;
	}
	
	public class OtherMessageHolder 
	{
		public TextView messageText;
		public TextView timeText;
	}

}
