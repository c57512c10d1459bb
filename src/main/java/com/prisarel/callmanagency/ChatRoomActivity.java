package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ChatRoomActivity extends Activity
{
	public static ArrayList<String> listChatRoomTitle = new ArrayList<String>();
	public static ArrayList<String> listChatRoomId = new ArrayList<String>();
	public static ArrayList<String> listChatRoomUnreadCount = new ArrayList<String>();
	
	private MyAdapter _adapter = null;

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
      ToolsClass.StartActivityAndFinish(this, new Intent(this, SetupActivity.class));
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		GlobalClass.oThisChatRoomActivity = this;

		super.onCreate(savedInstanceState);

		setContentView(R.layout.chatroom);

		myList = (ListView) findViewById(R.id.chatroom_mainlist);
	}

	private void _CallItemClicked(AdapterView<?> a, int position, String sRoomId, String sRoomTitle)
	{
		ToolsClass.MessageBoxAutoCloseShort(this, sRoomTitle);
		
		ChatToolsClass.sSelectedChatRoomId = sRoomId;
		ChatToolsClass.sSelectedChatRoomTitle = sRoomTitle;

		_adapter.notifyDataSetChanged();

		Intent oIntent = new Intent(this, ChatActivity.class);
		ToolsClass.StartActivityAndFinish(this, oIntent);
	}

	private CompletableFuture<Void> _RefreshListUiAsync()
	{
		CompletableFuture<Void> taskFuture = CompletableFuture.runAsync(() -> 
		{
			String sTemp;
			int iCount;
			
			sTemp = ChatToolsClass.ChatRoomGetListXml();
			
			listChatRoomTitle.clear();
			listChatRoomId.clear();
			listChatRoomUnreadCount.clear();
			
			int iLoop = 1;
			
			while(true)
			{
				String sId = ToolsClass.XmlGetValue(sTemp, "roomid" + String.valueOf(iLoop));
				String sTitle = ToolsClass.XmlGetValue(sTemp, "roomtitle" + String.valueOf(iLoop));
				
				if( sId.equals("") )
				{
					// end of xml
					if( listChatRoomId.size() <= 0 )
					{
						// no room
						listChatRoomId.add("");
						listChatRoomTitle.add("현재 활성화된 대화방이 없습니다");
						listChatRoomUnreadCount.add("");
					}
					
					break;
				}
				else
				{
					// Next Room Found
					
					try
					{
						iCount = ChatToolsClass.ChatCheckMyUnreadMessageCountAsync(sId).get(20, TimeUnit.SECONDS);
					}
					catch(Exception ex)
					{
						iCount = 0;
					}
					
					listChatRoomId.add(sId);
					listChatRoomTitle.add(sTitle);
					listChatRoomUnreadCount.add(String.valueOf(iCount));
				}
				
				iLoop++;
			}

			runOnUiThread(() -> 
			{
				_adapter = new MyAdapter(this, listChatRoomTitle);
				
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
		        		_CallItemClicked(a, position, listChatRoomId.get(position), listChatRoomTitle.get(position));
		        	}
		        });
			});
		}, new MyExecutor());
		
		return taskFuture;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		CompletableFuture<Void> taskFuture = _RefreshListUiAsync();
	}
	
	private class MyAdapter extends ArrayAdapter<String> 
	{
        public MyAdapter(Context context, List<String> words) 
        {
           super(context, android.R.layout.simple_list_item_1, words);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
           View view = super.getView(position, convertView, parent);
           TextView textView = (TextView) view;
           
           try
           {
        	   String sTitle = listChatRoomTitle.get(position);
        	   String sCount = listChatRoomUnreadCount.get(position);
               
        	   if( sCount.equals("") )
        	   {
        		   textView.setText(sTitle);
        	   }
        	   else
        	   {
        		   textView.setText(sTitle + " (" + sCount + ")");
        	   }
           }
           catch(Exception ex)
           {
           }
            
           return view;
        }
    }
    
    public void onClickOpenChatRoom(View view)
    {
    	Intent oIntent = new Intent(this, ChatRoomOpen2Activity.class);
    	ToolsClass.StartActivityAndFinish(this, oIntent);
    }
}
