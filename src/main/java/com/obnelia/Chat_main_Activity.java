/*
 * Runs a chat screen that shows the current account's saved messages from a local database table,
 * sends typed text to a server, and polls the server for new history. Outgoing text goes through
 * sendMessage, which adds it to the shared messages list, stores it locally and then calls
 * sendWhatsAppRequest. When that request reports a result, the session status message is added as
 * a reply. A main-thread Handler reposts fetchMessagesTask after each run, and the lifecycle
 * methods remove pending copies so that only one polling chain stays active. Each path that
 * changes messages then notifies chatAdapter so the ListView redraws.
 */
package com.obnelia;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.BasePage;
import com.obnelia.widget.SizeNotifierRelativeLayout;

import app.callback2.BalanceCallback;
import app.resources.callback.ChatHistoryCallback;
import app.resources.chat.ChatMessage;
import app.resources.chat.ChatSender;
import app.resources.chat.ChatStatus;
import app.resources.model.ChatItem;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.loader.ChatHistoryLoader;
import app.loader.ChatRequest;
import com.crashlytics.android.Crashlytics;
import app.resources3.DisplayUtils;
import app.dashboard.menu.ChatAdapter;
import app.dashboard.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Date;

/**
 * The root layout reports size changes through onSizeChanged, whose body is empty, so registering
 * as its listener has no visible effect.
 */
public class Chat_main_Activity extends AppCompatActivity implements SizeNotifierRelativeLayout.OnSizeChangedListener {
    public ImageView sendButton;
    public EditText messageInput;
    public ListView chatListView;
    /**
     * This list is the data chatAdapter displays. Loading, sending, polling, replies and clearing
     * all change it in place and then call notifyDataSetChanged.
     */
    public ArrayList<ChatMessage> messages;
    public ChatAdapter chatAdapter;
    public AppDatabaseHelper chatDatabase;
    /**
     * The interval is parsed once when the activity is constructed and is passed to postDelayed,
     * so it is read as milliseconds. A non-numeric setting throws NumberFormatException during
     * construction.
     */
    public long refreshInterval = Long.parseLong(SessionStore.getChatRefreshInterval());
    /**
     * The Handler is created at field initialisation on the main thread, so fetchMessagesTask and
     * everything it reposts run on the UI thread.
     */
    public Handler handler = new Handler();

    public View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter is handled. Returning true consumes it, so no newline
            // reaches the field. The matching key-up falls through and returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                EditText result = (EditText) v;
                if (v == messageInput) {
                    sendMessage(result.getText().toString(), ChatSender.OTHER);
                }
                // The field is cleared even when the typed text was blank and sendMessage returned
                // early.
                messageInput.setText("");
                return true;
            }
            return false;
        }
    };

    public View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == sendButton) {
                sendMessage(messageInput.getText().toString(), ChatSender.OTHER);
            }
            messageInput.setText("");
        }
    };

    /**
     * Input that is empty after trimming is ignored. Otherwise the steps run in this order: add to
     * the list, redraw, store in the database, then send over the network.
     */
    public final void sendMessage(String input, ChatSender type) {
        // add message to history
        if (input.trim().length() == 0) {
            return;
        }
        ChatMessage message = new ChatMessage();
        message.setStatus(ChatStatus.SENT);
        message.setText(input);
        message.setSender(type);
        Date newDate = new Date();
        message.setTime(newDate.getTime());
        messages.add(message);
        chatAdapter.notifyDataSetChanged();

        // The row is stored with sender OTHER whatever type was passed, and with the session
        // mobile number, so loadMessages will show it again for this account.
        chatDatabase.insertChatMessage(AppDatabaseHelper.oldChatTable,
                SessionStore.getMobileNumber(), ChatSender.OTHER.toString(), input, BasePage.getCurrentDateTime());

        // Exceptions from the request are logged and not rethrown, so the message stays shown and
        // stored even when sending fails.
        try {
            sendWhatsAppRequest(input);

        } catch (Exception ex) {
            ex.printStackTrace();

            Crashlytics.logException(ex);
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        }


    }

    @Override
    public void onSizeChanged(int height) {

    }

    /**
     * Looks up the platform's status bar dimension by name. The result is 0 pixels when that
     * resource id is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomePage instance to the front and removes
        // the activities above it, rather than stacking a new copy.
        finish();
        Intent myIntent = new Intent(this, HomePage.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }



    /**
     * Reads every row of the table and keeps only rows whose MobileNumber equals the session
     * number, marking them DELIVERED. It runs in onCreate before the adapter exists, so no notify
     * is needed here.
     */
    public void loadMessages() {
        Cursor dbCursor = chatDatabase.getAllRows(AppDatabaseHelper.oldChatTable);

        if (dbCursor != null) {
            try {

                if (dbCursor.getCount() > 0) {
                    dbCursor.moveToFirst();
                    do {
                        String mobileNumber = dbCursor.getString(dbCursor.getColumnIndex("MobileNumber"));
                        String userType = dbCursor.getString(dbCursor.getColumnIndex("UserType"));
                        String message = dbCursor.getString(dbCursor.getColumnIndex("Message"));
                        String msgTime = dbCursor.getString(dbCursor.getColumnIndex("MsgTime"));

                        // For example, if rows are stored for two numbers, only the current
                        // session's rows become visible. The others stay in the table.
                        if (mobileNumber.equals(SessionStore.getMobileNumber())) {

                            ChatMessage chatMessage = new ChatMessage();
                            chatMessage.setStatus(ChatStatus.DELIVERED);
                            chatMessage.setText(message);
                            // valueOf requires the stored UserType text to match an enum constant
                            // name exactly.
                            chatMessage.setSender(ChatSender.valueOf(userType));
                            chatMessage.setTime(BasePage.parseDateTime(msgTime).getTime());
                            messages.add(chatMessage);
                        }
                    } while (dbCursor.moveToNext());

                    dbCursor.close();
                }
            } catch (NumberFormatException ex) {

                // Only NumberFormatException is caught, and rows added before the exception stay
                // in messages.
                System.out.println("NumberFormatException: " + ex.getMessage());
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_main);

        // The check stops a new CrashHandler from replacing one that is already installed, for
        // example when the activity is created again.
        if (!(Thread.getDefaultUncaughtExceptionHandler()
                instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar bar = getSupportActionBar();
        bar.setSubtitle(SessionStore.getFirmName());

        chatDatabase = new AppDatabaseHelper(this);
        new BaseActivity();

        DisplayUtils.screenWidth = getStatusBarHeight();
        messages = new ArrayList<>();
        chatListView = findViewById(R.id.chat_list_view);
        messageInput = findViewById(R.id.chat_edit_text1);
        sendButton = findViewById(R.id.enter_chat1);

        // The list is filled before the adapter is built, so the adapter shows the stored history
        // at its first layout.
        loadMessages();

        chatAdapter = new ChatAdapter(messages, this);
        chatListView.setAdapter(chatAdapter);

        messageInput.setOnKeyListener(enterKeyListener);
        sendButton.setOnClickListener(sendClickListener);
        messageInput.addTextChangedListener(messageTextWatcher);

        SizeNotifierRelativeLayout rootView = findViewById(R.id.chat_layout);
        // Setting this activity as the listener routes the layout's size callbacks to
        // onSizeChanged.
        rootView.listener = this;


        // Starts the first poll. onResume, which follows onCreate, removes this pending post and
        // posts again, which leaves a single chain.
        handler.post(fetchMessagesTask);

    }


    /**
     * Clears the in-memory list and calls clearTable on the whole table, not just the rows for the
     * current number.
     */
    public void clearChat() {
        messages.clear();
        chatAdapter.notifyDataSetChanged();
        chatDatabase.clearTable(AppDatabaseHelper.oldChatTable);
    }
    public final TextWatcher messageTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String msg = messageInput.getText().toString();
            // This only ever sets the idle icon. afterTextChanged runs next and sets the final
            // icon, so the icon follows whether the field is empty.
            if (!msg.equals("")) {
                sendButton.setImageResource(R.drawable.ic_chat_send);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // For example, typing "a" gives length 1 and the active icon. Deleting it gives length
            // 0 and the idle icon again.
            if (s.length() == 0) {
                sendButton.setImageResource(R.drawable.ic_chat_send);
            } else {
                sendButton.setImageResource(R.drawable.ic_chat_send_active);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_clearchat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored, and the method returns true for every item, including
        // ids it does not handle.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            case R.id.action_clearchat:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.app_name);
                dialog.setMessage("Do you want to clear chat?");
                dialog.setNegativeButton(android.R.string.no, null);
                // Only the positive button clears the chat. The negative button has a null
                // listener, so it just dismisses the dialog.
                dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                        clearChat();
                    }
                });
                dialog.create().show();
                break;

            case R.id.action_signout:
                // LocalBroadcastManager delivers this intent only inside the app's process.
                // Receivers registered for the "drawer_menu" action get the logout label as the
                // "menu_name" extra.
                Intent intent = new Intent("drawer_menu");
                intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
            case R.id.action_help:
                // Help sends the literal "formats" through the same request path. Unlike
                // sendMessage, it adds nothing to the list or the database first.
                sendWhatsAppRequest("formats");
                break;

        }
        return true;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting stops a second chain from starting when the activity resumes
        // while a post is still pending.
        handler.removeCallbacks(fetchMessagesTask);
        handler.post(fetchMessagesTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
        if (handler != null) {
            // onStop and onDestroy repeat this removal. removeCallbacks does nothing when no copy
            // is pending, so the repeats are harmless.
            handler.removeCallbacks(fetchMessagesTask);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacks(fetchMessagesTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(fetchMessagesTask);
        }
    }


    /**
     * Self-rescheduling poll: each run starts a history load and then posts itself again after
     * refreshInterval, so at most one pending copy should exist. onResume removes any pending
     * copy before posting it again, so a resume right after onCreate leaves a single chain.
     */
    public final Runnable fetchMessagesTask = new Runnable() {
        @Override
        public void run() {
            try {
                // The loader gets the three column names and is started with the
                // "GetWhatsAppMessages" operation. Its result arrives in onLoaded.
                new ChatHistoryLoader(Chat_main_Activity.this, new ChatHistoryCallback() {
                    @Override
                    public void onLoaded(ArrayList<ChatItem> chatItems) {
                        try {
                            // The list and adapter are changed inside runOnUiThread, so the
                            // updates happen on the main thread whichever thread calls onLoaded.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each returned item is appended as a SELF message, timed from
                                    // its parsed date. Items are not compared with entries already
                                    // in the list, so every poll appends whatever the loader
                                    // returns.
                                    for (int i = 0; i < chatItems.size(); i++) {
                                        ChatItem item = chatItems.get(i);
                                        ChatMessage message = new ChatMessage();
                                        message.setText(item.getText());
                                        message.setSender(ChatSender.SELF);
                                        message.setTime(BasePage.parseDateTime(item.getDate()).getTime());
                                        messages.add(message);
                                        if (chatAdapter != null) {
                                            // The adapter should have reference to the data and only needs notify
                                            chatAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    // This posts one more notify after the loop. The loop has
                                    // already notified once for each item.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chatAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }
                    }
                }, "MSGID", "MSGTEXT", "MSGDATE").start("GetWhatsAppMessages");
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
            // poll again after the configured interval
            handler.postDelayed(fetchMessagesTask, refreshInterval);
        }
    };

    /**
     * When offline, an error dialog is shown and nothing is sent. Text coming from sendMessage has
     * already been shown and stored by then.
     */
    public void sendWhatsAppRequest(String message) {
        if (!BasePage.isNetworkConnected(Chat_main_Activity.this)) {
            BasePage.showErrorDialog(Chat_main_Activity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        } else {
            new ChatRequest(Chat_main_Activity.this, new BalanceCallback() {
                @Override
                public void onResult(String balance) {
                    // On each result, the stored session status message is added as a SELF reply
                    // stamped with the current time. The text actually sent is not shown here.
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setText(SessionStore.getStatusMessage());
                    chatMessage.setSender(ChatSender.SELF);
                    Date newDate = new Date();
                    chatMessage.setTime(newDate.getTime());
                    messages.add(chatMessage);
                    if (chatAdapter != null) {
                        // The adapter should have reference to the data and only needs notify
                        chatAdapter.notifyDataSetChanged();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chatAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }, message).init("WhatsAppRequest");
        }
    }

}
