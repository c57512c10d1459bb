/*
 * Shows a month grid of tappable day cells beside a DatePicker and returns the chosen date to the
 * caller as string extras "year", "month" and "day". onResume reads the starting date from the
 * intent and sets up the picker, and the grid is redrawn whenever the picker's year or month
 * changes. _DrawCalendar walks a Calendar through the month and fills each cell through
 * _CellSetOne, which tags the cell with its date string. Tapping a cell or OK passes an
 * 8-character date to _ReturnValue, which sets the result and finishes. The three _iCur fields are
 * the shared state, with the month held 1-based.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerActivity extends Activity {
	/**
	 * Date currently shown, with a 1-based month; a zero in any of the three makes onResume fall
	 * back to today.
	 */
	int _iCurYear = 0;
	int _iCurMonth = 0;
	int _iCurDay = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GlobalClass.oThisDatePickerActivity = this;
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.datepicker);		 
	}
		
	@Override
	public void onResume() {
		super.onResume();
		
		Intent intent = this.getIntent();
		int iTmp = 0;
		
		// A string extra that parses to a nonzero value wins, otherwise the int extra of the same
		// key is used, so callers may send either type.
		iTmp = ToolsClass.ToInt(intent.getStringExtra("year"));
		_iCurYear = iTmp==0 ? intent.getIntExtra("year", 0) : iTmp;
		iTmp = ToolsClass.ToInt(intent.getStringExtra("month"));
		_iCurMonth = iTmp==0 ? intent.getIntExtra("month", 0) : iTmp;
		iTmp = ToolsClass.ToInt(intent.getStringExtra("day"));
		_iCurDay = iTmp==0 ? intent.getIntExtra("day", 0) : iTmp;
		// If any part is still zero, all three are replaced by today, so a half-given date is
		// never mixed with today's; Calendar.MONTH is 0-based, hence the +1.
		if (_iCurYear==0 || _iCurMonth==0 || _iCurDay==0) {
			Calendar today = Calendar.getInstance();
			_iCurYear = today.get(Calendar.YEAR);
			_iCurMonth = today.get(Calendar.MONTH) + 1;
			_iCurDay = today.get(Calendar.DATE);
		}
		
		DatePicker picker = (DatePicker)findViewById(R.id.datepicker_datepicker);
		// DatePicker months are 0-based, so the stored month is lowered here and raised again in
		// the listener.
		picker.init(_iCurYear, _iCurMonth-1, _iCurDay, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker datePicker, int iYear, int iMonth, int iDay) {
				// Only a change of year or month redraws the grid, since the cell layout depends
				// on the month alone; a day change just updates _iCurDay.
				boolean bChg = (iYear != _iCurYear || iMonth+1 != _iCurMonth);
				_iCurYear = iYear;
				_iCurMonth = iMonth+1;
				_iCurDay = iDay;
				if (bChg) _DrawCalendar();
			}
		});
		
		_DrawCalendar();
	}

	/**
	 * Fills a 7-column, Sunday-first grid of up to 6 rows: days of the previous month pad the
	 * first row and days of the next month complete the last row, then unused rows 5 and 6 are
	 * hidden.
	 */
	private void _DrawCalendar() {
		ToolsClass.WaitboxShow(this, "", "달력 표시중");

		Calendar cal = Calendar.getInstance();
		cal.set(_iCurYear, _iCurMonth-1, 1);
		int iDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		int iY = 0;
		int iX = 0;
		// Turns Calendar's weekday constants (Sunday is 1) into a column index from 0 for Sunday
		// to 6 for Saturday.
		switch (iDayOfWeek) {
		case Calendar.SUNDAY: iDayOfWeek = 0; break;
		case Calendar.MONDAY: iDayOfWeek = 1; break;
		case Calendar.TUESDAY: iDayOfWeek = 2; break;
		case Calendar.WEDNESDAY: iDayOfWeek = 3; break;
		case Calendar.THURSDAY: iDayOfWeek = 4; break;
		case Calendar.FRIDAY: iDayOfWeek = 5; break;
		case Calendar.SATURDAY: iDayOfWeek = 6; break;
		}
		
		// Example: if the 1st falls on a Wednesday (column 3), cal steps back one day at a time
		// and fills columns 2, 1 and 0 of row 0 with the previous month's last three days.
		if (iDayOfWeek != 0) {
			// 이번달 1일의 요일 위치 직전일부터 역산으로 지난달 말일 채우기
			for (int X=iDayOfWeek-1; X>=0; X--) {
				cal.add(Calendar.DAY_OF_MONTH, -1); // 1일전
				_CellSetOne(X, 0, cal, _iCurYear, _iCurMonth, _iCurDay) ; // 년월 조건에 맞추어 날짜 표시
			}
			cal.set(_iCurYear, _iCurMonth-1, 1); // 다시 이번달 1일을 세팅
		}
		
		// 이번달 1일은 해당 요일 칸부터 시작
		iX = iDayOfWeek;
		// Each pass draws the day cal points at and then advances it. When the new day is a Sunday
		// the row index grows, and the loop stops only if that Sunday is already in another month,
		// so a partial last row is finished with next-month days. Comparing the month alone also
		// ends the loop across December to January.
		while (true) {
			_CellSetOne(iX, iY, cal, _iCurYear, _iCurMonth, _iCurDay) ; 
			cal.add(Calendar.DAY_OF_MONTH, 1); // 내일 날짜 계산
			iDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			
			if (iDayOfWeek == Calendar.SUNDAY) {
				iY++;
				iX = 0;
				if (cal.get(Calendar.MONTH)+1 != _iCurMonth) {
					// 다음달 시작이면 종료
					break;
				}
			}
			else {
				iX++;
			}
		}

		LinearLayout oLline5 = (LinearLayout)findViewById(R.id.datepicker_line5);
		// iY ends one past the last filled row. For a 28-day month that starts on a Sunday, rows 0
		// to 3 are filled and iY is 4, so the fifth row is hidden; a month that spills into a
		// sixth row leaves iY at 6 and shows it.
		if (iY == 4)
			oLline5.setVisibility(View.GONE);
		else
			oLline5.setVisibility(View.VISIBLE);

		LinearLayout oLline6 = (LinearLayout)findViewById(R.id.datepicker_line6);
		if (iY < 6) // 6 미만이면 감추기
			oLline6.setVisibility(View.GONE);
		else
			oLline6.setVisibility(View.VISIBLE);
		
		ToolsClass.WaitboxClose();
	}
	
	// 인자의 날짜 처리를 위해서 cal 은 일단 설정하고 던질 것
	private void _CellSetOne(int X, int Y, Calendar cal, int iCurYear, int iCurMonth, int iCurDay) {
		// The caller must set cal to the date to draw, and this method reads cal without moving
		// it. Days of the shown month are red on Sunday, blue on Saturday and black otherwise,
		// while days of neighbouring months are grey.
		int iColor = 0;
		String szDate = "";
		
		int iCellId = _CellSetOneGetCellTextViewId(X, Y);
		TextView oCellTv = (TextView)findViewById(iCellId);
		
		// Only the month is compared, which is enough because the grid never reaches beyond the
		// neighbouring months.
		if (cal.get(Calendar.MONTH)+1 == iCurMonth) {
			switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				iColor = Color.RED;
				break;
				
			case Calendar.SATURDAY:
				iColor = Color.BLUE;
				break;
				
			default:
				iColor = Color.BLACK;
				break;
			}
		}
		else {
			iColor = 0xFFAAAAAA;
		}

		// onClickCell later strips the dashes from this tag and needs 8 characters left.
		szDate = ToolsClass.MakeDate10String(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DATE));
		
		oCellTv.setTextColor(iColor);
		oCellTv.setText(String.valueOf(cal.get(Calendar.DATE)));
		oCellTv.setTag(szDate);
	}


	@Override
	public void onPause() {
	    super.onPause();
	}

	/**
	 * Splits an 8-character string into year (chars 0-3), month (4-5) and day (6-7) string extras.
	 * Any other length only shows a message and the activity stays open.
	 */
	private void _ReturnValue(String szYMD) {
		if (szYMD.length() != 8) {
			GlobalClass.MessageBoxAutoClose("결과 값이 8자 날짜 형식이 아닙니다");
		}
		else {
			Intent intent = new Intent();
			intent.putExtra("year", szYMD.substring(0, 4));
			intent.putExtra("month", szYMD.substring(4, 6));
			intent.putExtra("day", szYMD.substring(6, 8));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public void onClickDatePickerOk(View v) {
		DatePicker dp = (DatePicker)findViewById(R.id.datepicker_datepicker);
		// getMonth is 0-based, hence +1, and the dashes are removed to give the 8-character form
		// that _ReturnValue checks.
		String szYMD = ToolsClass.MakeDate10String(dp.getYear(), dp.getMonth()+1, dp.getDayOfMonth()).replace("-", "");
		
		_ReturnValue(szYMD);
	}
	
	public void onClickCell(View v) {
		TextView oTv = (TextView)v;
		oTv.setBackgroundColor(Color.GREEN);
		
		try {
			// A null tag becomes the text "null", which fails the length check, so nothing is
			// returned for a cell that was never drawn.
			String szYMD = ("" + oTv.getTag()).replace("-", "");
			if (szYMD.length() == 8) {
				_ReturnValue(szYMD);
			}
		}
		catch (Exception ex) {
			GlobalClass.MessageBoxAutoClose(ex.getMessage());
		}
	}
	
	// 셀 id 는 datepicker_cell{Y+1}{X+1}
	private int _CellSetOneGetCellTextViewId(int X, int Y) {
		// Builds a two-digit key with the row digit first: X=2, Y=0 gives 3 + 10 = 13, which is
		// datepicker_cell13. Any key outside the table, as well as 67, falls through to the last
		// cell.
		switch ((X + 1) + (Y + 1) * 10) {
		case 11: return R.id.datepicker_cell11;
		case 12: return R.id.datepicker_cell12;
		case 13: return R.id.datepicker_cell13;
		case 14: return R.id.datepicker_cell14;
		case 15: return R.id.datepicker_cell15;
		case 16: return R.id.datepicker_cell16;
		case 17: return R.id.datepicker_cell17;
		case 21: return R.id.datepicker_cell21;
		case 22: return R.id.datepicker_cell22;
		case 23: return R.id.datepicker_cell23;
		case 24: return R.id.datepicker_cell24;
		case 25: return R.id.datepicker_cell25;
		case 26: return R.id.datepicker_cell26;
		case 27: return R.id.datepicker_cell27;
		case 31: return R.id.datepicker_cell31;
		case 32: return R.id.datepicker_cell32;
		case 33: return R.id.datepicker_cell33;
		case 34: return R.id.datepicker_cell34;
		case 35: return R.id.datepicker_cell35;
		case 36: return R.id.datepicker_cell36;
		case 37: return R.id.datepicker_cell37;
		case 41: return R.id.datepicker_cell41;
		case 42: return R.id.datepicker_cell42;
		case 43: return R.id.datepicker_cell43;
		case 44: return R.id.datepicker_cell44;
		case 45: return R.id.datepicker_cell45;
		case 46: return R.id.datepicker_cell46;
		case 47: return R.id.datepicker_cell47;
		case 51: return R.id.datepicker_cell51;
		case 52: return R.id.datepicker_cell52;
		case 53: return R.id.datepicker_cell53;
		case 54: return R.id.datepicker_cell54;
		case 55: return R.id.datepicker_cell55;
		case 56: return R.id.datepicker_cell56;
		case 57: return R.id.datepicker_cell57;
		case 61: return R.id.datepicker_cell61;
		case 62: return R.id.datepicker_cell62;
		case 63: return R.id.datepicker_cell63;
		case 64: return R.id.datepicker_cell64;
		case 65: return R.id.datepicker_cell65;
		case 66: return R.id.datepicker_cell66;
		default: return R.id.datepicker_cell67; // 그 외는 마지막 셀
		}
	}
	

}
