/*
 * Mutable holder for one chat message record: message and room ids, a read status, three
 * timestamps, sender and receiver ids and stored names, an optional multimedia id and the message
 * text. Every field is a String that starts as "" except the status, which starts as
 * STATUS_UNREAD. Each getter returns its field directly and each setter overwrites it, with no
 * checks or links between fields.
 */
package com.prisarel.callmanagency;

public class ChatItemClass 
{
	private String _sMsgId = "";
	/**
	 * A new item counts as unread until setStatus is called.
	 */
	private String _sStatus = STATUS_UNREAD;
	/**
	 * The three timestamps are free text; no format is checked, and they stay empty until a caller
	 * sets them.
	 */
	private String _sDateTimeInserted = "";
	private String _sDateTimeRead = "";
	private String _sDateTimeDeleted = "";
	private String _sMsgRoomIdLink = "";
	private String _sSenderUid = "";
	private String _sReceiverUid = "";
	private String _sMultimediaId = "";
	private String _sMessage = "";
	private String _sSenderNameStore = "";
	private String _sReceiverNameStore = "";
	
// 정의 	
	public static final String STATUS_UNREAD = "1";
	/**
	 * Status codes are strings, so compare them with equals, for example
	 * STATUS_READ.equals(getStatus()), rather than ==.
	 */
	public static final String STATUS_READ = "2";
	public static final String STATUS_DELETE = "3";
	
// MsgId 
	public String getMsgId()
	{
		try
		{
			return _sMsgId;
		}
		catch(Exception ex)
		{
			return "";
		}
	}
	public void setMsgId(String sValue)
	{
		try
		{
			// The argument is stored as given, null included, so after setMsgId(null) the getter
			// returns null even though the field started as "". The other setters behave the same
			// way.
			_sMsgId = sValue;
		}
		catch(Exception ex)
		{
			_sMsgId = "";
		}
	}

// Status
	public String getStatus()
	{
		try
		{
			return _sStatus;
		}
		catch(Exception ex)
		{
			return "";
		}
	}
	public void setStatus(String sValue)
	{
		try
		{
			// Any string is accepted here, not only the three STATUS codes, so readers of
			// getStatus should expect other values.
			_sStatus = sValue;
		}
		catch(Exception ex)
		{
			_sStatus = "";
		}
	}
	
// DateTimeInserted
	public String getDateTimeInserted()
	{
		try
		{
			return _sDateTimeInserted;
		}
		catch(Exception ex)
		{
			return "";
		}
	}
	public void setDateTimeInserted(String sValue)
	{
		try
		{
			_sDateTimeInserted = sValue;
		}
		catch(Exception ex)
		{
			_sDateTimeInserted = "";
		}
	}

// DateTimeRead
	public String getDateTimeRead()
	{
		try
		{
			return _sDateTimeRead;
		}
		catch(Exception ex)
		{
			return "";
		}
	}
	public void setDateTimeRead(String sValue)
	{
		try
		{
			_sDateTimeRead = sValue;
		}
		catch(Exception ex)
		{
			_sDateTimeRead = "";
		}
	}
	
// DateTimeDeleted
	public String getDateTimeDeleted()
	{
		try
		{
			return _sDateTimeDeleted;
		}
		catch(Exception ex)
		{
			return "";
		}
	}
	public void setDateTimeDeleted(String sValue)
	{
		try
		{
			_sDateTimeDeleted = sValue;
		}
		catch(Exception ex)
		{
			_sDateTimeDeleted = "";
		}
	}

// MsgRoomIdLink
	public String getMsgRoomIdLink()
	{
		try
		{
			return _sMsgRoomIdLink;
		}
		catch(Exception ex)
		{
			return "";
		}
	}
	public void setMsgRoomIdLink(String sValue)
	{
		try
		{
			_sMsgRoomIdLink = sValue;
		}
		catch(Exception ex)
		{
			_sMsgRoomIdLink = "";
		}
	}
	
// SenderUid
	public String getSenderUid()
	{
		try
		{
			return _sSenderUid;
		}
		catch(Exception ex)
		{
			return "";
		}
	}
	public void setSenderUid(String sValue)
	{
		try
		{
			// Sender and receiver ids are set apart from their stored names, so the id and name of
			// one party can be updated out of step.
			_sSenderUid = sValue;
		}
		catch(Exception ex)
		{
			_sSenderUid = "";
		}
	}

// SenderNameStore
	public String getSenderNameStore()
	{
		try
		{
			return _sSenderNameStore;
		}
		catch(Exception ex)
		{
			return "";
		}
	}
	public void setSenderNameStore(String sValue)
	{
		try
		{
			_sSenderNameStore = sValue;
		}
		catch(Exception ex)
		{
			_sSenderNameStore = "";
		}
	}

// ReceiverUid
	public String getReceiverUid()
	{
		try
		{
			return _sReceiverUid;
		}
		catch(Exception ex)
		{
			return "";
		}
	}
	public void setReceiverUid(String sValue)
	{
		try
		{
			_sReceiverUid = sValue;
		}
		catch(Exception ex)
		{
			_sReceiverUid = "";
		}
	}

// ReceiverNameStore
	public String getReceiverNameStore()
	{
		try
		{
			return _sReceiverNameStore;
		}
		catch(Exception ex)
		{
			return "";
		}
	}
	public void setReceiverNameStore(String sValue)
	{
		try
		{
			_sReceiverNameStore = sValue;
		}
		catch(Exception ex)
		{
			_sReceiverNameStore = "";
		}
	}

// MultimediaId
	public String getMultimediaId()
	{
		try
		{
			return _sMultimediaId;
		}
		catch(Exception ex)
		{
			return "";
		}
	}
	public void setMultimediaId(String sValue)
	{
		try
		{
			// The multimedia id and the message text are independent fields, and either can be
			// empty.
			_sMultimediaId = sValue;
		}
		catch(Exception ex)
		{
			_sMultimediaId = "";
		}
	}
	
// Message
	public String getMessage()
	{
		try
		{
			return _sMessage;
		}
		catch(Exception ex)
		{
			return "";
		}
	}
	public void setMessage(String sValue)
	{
		try
		{
			// The text is stored unchanged, with no trimming or length limit.
			_sMessage = sValue;
		}
		catch(Exception ex)
		{
			_sMessage = "";
		}
	}	
	
}
