package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ChatActivity extends Activity
{
	private ArrayList<String> listChatMsgId = new ArrayList<String>();
	private MyAdapter _adapter = null;
	private EditText _etInput = null;
	private TextView _tvSendButton = null;
	private static boolean _bLoopRunningFlag = false;
	
	private ArrayList<String> _arSTTResult = null;
	private String _arSTTUserSelectedResult = "";

	private ListView myList;

	DialogInterface.OnClickListener dialogClickListenerOk = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				EditText eText = (EditText) findViewById(R.id.chargestore_chargepassword);
				eText.requestFocus();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				//No button clicked
				break;
			}
		}
	};

	@Override
	public void onBackPressed()
	{
      super.onBackPressed();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		ToolsClass.WaitboxShow(this, "", "");

		GlobalClass.oThisChatActivity = this;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);

		myList = (ListView) findViewById(R.id.chat_mainlist);

		_tvSendButton = (TextView) findViewById(R.id.chat_okbutton);
		_tvSendButton.setText("음성");

		_etInput = (EditText) findViewById(R.id.chat_input);
		_etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					Handler handler = new Handler();
			        handler.postDelayed(new Runnable() {           
			            public void run() {
			            	scrollMyListViewToBottom();
			            } 
			        }, 100);
				}
			}
		});
		_etInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Handler handler = new Handler();
		        handler.postDelayed(new Runnable() {           
		            public void run() {
		            	scrollMyListViewToBottom();
		            } 
		        }, 100);
			}
		});
		_etInput.addTextChangedListener(new TextWatcher()   
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) 
			{
				if( _etInput.getText().length() > 0 )
				{
					_tvSendButton.setText("전송");
				}
				else
				{
					_tvSendButton.setText("음성");
				}
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});

		ToolsClass.TextViewSet(this, R.id.chat_title, ChatToolsClass.sSelectedChatRoomTitle);
	}

	private CompletableFuture<Void> _RefreshListUiAsync(boolean bWaitforData)
	{
		myList.setEnabled(false);
		
		CompletableFuture<Void> taskFuture = CompletableFuture.runAsync(() -> 
		{
			if( bWaitforData == true )
			{
				try
				{
					ChatToolsClass.ChatSetMessageListAsync(ChatToolsClass.sSelectedChatRoomId).get(30, TimeUnit.SECONDS);
				}
				catch(Exception ex)
				{
				}
			}
			
			runOnUiThread(() -> 
			{
				listChatMsgId.clear();
				for(int iLoop = 0; iLoop < ChatToolsClass.listChatMessageId.size(); iLoop++)
				{
					listChatMsgId.add(ChatToolsClass.listChatMessageId.get(iLoop));
				}
				
				_adapter = new MyAdapter(this, R.layout.chat_line, listChatMsgId);
				myList.setDivider(null);
				myList.setDividerHeight(0);
				myList.setEnabled(true);
				
				int iIndex = 0;
				try
				{
					iIndex = myList.getFirstVisiblePosition();
					myList.setAdapter(_adapter);
					myList.setSelection(iIndex);
				}
				catch(Exception ex)
				{
				}
				
				_adapter.notifyDataSetChanged();
				
				myList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
		        	public void onItemClick(AdapterView<?> a, View v, int position, long id) 
		        	{
		        	}
		        });

				myList.setVisibility(View.INVISIBLE);
				scrollMyListViewToBottom();
			});
		}, new MyExecutor());
		
		return taskFuture;
	}

	private void scrollMyListViewToBottom() 
	{
		myList.post(new Runnable() 
		{
	        @Override
	        public void run() 
	        {
	        	myList.setVisibility(View.INVISIBLE);
	            myList.setSelection(_adapter.getCount() - 1);
	            myList.setVisibility(View.VISIBLE);
	        }
	    });
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		_RefreshListUiAsync(true);

		_Init();
		_StartRefreshLoop();

		ToolsClass.WaitboxClose();
	}

	private void _StartRefreshLoop()
	{
		new AsyncTask<Void, Void, Void>()
		{
			private int _iLastUnreadMessageCountTotal = 0;
			private int _iLastUnreadMessageCountRoom = 0;
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params)
			{
				if( _bLoopRunningFlag == true )
				{
					return null;
				}
				else
				{
					_bLoopRunningFlag = true;

					while( _bLoopRunningFlag == true )
					{
						if( DataClass.iChatMessageUnreadCount != _iLastUnreadMessageCountTotal )
						{
							_iLastUnreadMessageCountTotal = DataClass.iChatMessageUnreadCount;
							
							int iTempCount;
							try
							{
								iTempCount = ChatToolsClass.ChatCheckMyUnreadMessageCountAsync(ChatToolsClass.sSelectedChatRoomId).get(21, TimeUnit.SECONDS);
								_iLastUnreadMessageCountRoom = iTempCount;
							}
							catch(Exception ex)
							{
								iTempCount = 0;
								_iLastUnreadMessageCountRoom = 0;
							}
							
							if( iTempCount > 0 )
							{
								try
								{
									ChatToolsClass.ChatSetMessageListAsync(ChatToolsClass.sSelectedChatRoomId).get(30, TimeUnit.SECONDS);
								}
								catch(Exception ex)
								{
								}

								publishProgress();
							}
						}
						
						ToolsClass.Sleep(200);
					}
					
					return null;
				}
			}

			@Override
			protected void onProgressUpdate(Void... values) 
			{
				_RefreshListUiAsync(false);
			}
			
			@Override
			protected void onPostExecute(Void result)
			{
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void _EndRefreshLoop()
	{
		_bLoopRunningFlag = false;
	}

	@Override
	protected void onPause()
	{
		_EndRefreshLoop();
		
		super.onPause();
	}

	private class MyAdapter extends ArrayAdapter<String> 
	{
        public MyAdapter(Context context, List<String> words) 
        {
           super(context, android.R.layout.simple_list_item_1, words);
        }
        
        public MyAdapter(Context context, int resource, List<String> words)
        {
           super(context, resource, words);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            ViewHolder viewHolder = null;
            String sId;
            
            if (convertView == null) 
            {
            	LayoutInflater inflater = (LayoutInflater) ChatActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		convertView = inflater.inflate(R.layout.chat_line, null);

        		viewHolder = new ViewHolder();

        		viewHolder.llLeftArea = (LinearLayout) convertView.findViewById(R.id.chat_line_left_area);
        		viewHolder.tvLeftDate = (TextView) convertView.findViewById(R.id.chat_line_left_time);
        		viewHolder.tvLeftMessage = (TextView) convertView.findViewById(R.id.chat_line_left_message);
        		viewHolder.tvLeftWriter = (TextView) convertView.findViewById(R.id.chat_line_left_writer);
        		viewHolder.tvRightTime = (TextView) convertView.findViewById(R.id.chat_line_right_time);
        		viewHolder.tvRightMessage = (TextView) convertView.findViewById(R.id.chat_line_right_message);
        		viewHolder.llRightArea = (LinearLayout) convertView.findViewById(R.id.chat_line_right_area);
        		viewHolder.llLineArea = (LinearLayout) convertView.findViewById(R.id.chat_line_line_area);
        		viewHolder.tvLineText = (TextView) convertView.findViewById(R.id.chat_line_line_text);

        		convertView.setTag(viewHolder);
             }
            else
             {
            	viewHolder = (ViewHolder) convertView.getTag();
             }
            
            try
            {
            	if( listChatMsgId == null )
            	{
            		convertView.setVisibility(View.GONE);
            		return convertView;
            	}
            }
            catch(Exception ex)
            {
            	
            }
        	
        	sId = listChatMsgId.get(position).toString();

        	{
				if(ToolsClass.substring(sId, 0, 1).equals("D") == true)
				{
					String sText = ToolsClass.substring(sId, 1);

					viewHolder.llRightArea.setVisibility(View.GONE);
					viewHolder.llLeftArea.setVisibility(View.GONE);
					viewHolder.llLineArea.setVisibility(View.VISIBLE);
					viewHolder.tvLineText.setText("  " + sText + "  ");
	
					return convertView;
				}
				else
            	{
					LinearLayout llDummy = (LinearLayout) convertView.findViewById(R.id.chat_line_line_area);
					llDummy.setVisibility(View.GONE);
				}
            }

        	ChatItemClass coDummy = ChatToolsClass.ChatMessageGet(sId);
        	if( coDummy == null )
        	{
        		convertView.setVisibility(View.GONE);
        		return convertView;
        	}
        	else
        	{
        		convertView.setVisibility(View.VISIBLE);
        	}

        	String sDateTimeInserted = coDummy.getDateTimeInserted();
        	String sDateTimeNow = ToolsClass.GetDateTimeStringNow();
        	
			sDateTimeInserted = ToolsClass.substring(sDateTimeInserted, 11, 16);
        	
        	if(coDummy.getSenderUid().equals(ChatToolsClass.GetMyUid()) == true)
        	{
        		viewHolder.llLeftArea.setVisibility(View.GONE);
        		viewHolder.llRightArea.setVisibility(View.VISIBLE);
            	viewHolder.tvRightMessage.setText(coDummy.getMessage());
            	viewHolder.tvRightTime.setText(sDateTimeInserted);
        	}
        	else
        	{
        		viewHolder.llRightArea.setVisibility(View.GONE);
        		viewHolder.llLeftArea.setVisibility(View.VISIBLE);
        		viewHolder.tvLeftMessage.setText(coDummy.getMessage());
        		viewHolder.tvLeftDate.setText(sDateTimeInserted);
        		viewHolder.tvLeftWriter.setText(coDummy.getSenderNameStore());
        	}
        	
            return convertView;
        }
    }

    // ViewHolder Pattern 적용을 위한 view들의 재활용을 위한 viewholder 클래스
    private static class ViewHolder 
    {
    	public LinearLayout llLeftArea;
    	public TextView tvLeftDate;
    	public TextView tvLeftMessage;
    	public TextView tvLeftWriter;
    	public TextView tvRightTime;
    	public TextView tvRightMessage;
    	public LinearLayout llRightArea;
    	public LinearLayout llLineArea;
    	public TextView tvLineText;
    }
    
    private CompletableFuture<Void> _SendTextAsync()
	{
    	_etInput.setEnabled(false);
    	
		String sInput = _etInput.getText().toString().trim();
		_etInput.setText("");
		
		if( sInput.equals("") )
		{
			if( ToolsClass.STTInput(this, "내용을 말씀 해 주십시오") == false )
			{
				GlobalClass.MessageBoxAutoClose("음성 입력 기능을 지원하지 않습니다");
			}
			
			_etInput.setEnabled(true);

			return CompletableFuture.runAsync(() -> 
			{
				
			});
		}
		else
		{
			CompletableFuture<Void> taskFuture = ChatToolsClass.ChatAddMessageAsync(ChatToolsClass.sSelectedChatRoomId, sInput).thenAccept(result -> 
			{
				runOnUiThread(() -> 
				{
					_etInput.setEnabled(true);
					_RefreshListUiAsync(true);
				});
			});
			
			return taskFuture;
		}
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
			case 1000:
			{
				if( (resultCode == RESULT_OK) && (null != data) )
				{
					_arSTTResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					CharSequence[] arSTTResult = new CharSequence [_arSTTResult.size()];
					_arSTTResult.toArray(arSTTResult);

					AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
			        builder.setTitle("선택하세요.").setSingleChoiceItems(arSTTResult, -1, new DialogInterface.OnClickListener()         
			        {
			            public void onClick(DialogInterface dialog, int which) 
			            {
			            	_arSTTUserSelectedResult = _arSTTResult.get(which);
			            	_etInput.setText(_arSTTUserSelectedResult);
			                dialog.dismiss();              
			            }
			        });
			        AlertDialog alertDialog = builder.create();
			        alertDialog.show();
				}

				break;
			}
	    }
	}
    
    public void onClickOk(View view)
    {
    	view.setEnabled(false);
    	
    	CompletableFuture<Void> taskFuture = _SendTextAsync().thenAccept(result -> 
		{
			runOnUiThread(() -> 
			{
		    	view.setEnabled(true);
			});
		});
    }

	private void _Init()
	{
		ToolsClass.KeypadHide(this, _etInput);
		
		_etInput.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					CompletableFuture<Void> taskFuture = _SendTextAsync();
					return true;
				}
				else
				{
					return false;
				}
			}
		});
	}
}
