/*
 * Static helpers that show modal input dialogs for free text, digits only, or a date, and report
 * the outcome through listener callbacks. The text and number dialogs validate on the positive
 * button and call onInputConfirmed only for valid input, otherwise showing a toast; the negative
 * button calls onInputCanceled. The date dialog forwards a picked date only when its year is in
 * range.
 */
package com.prisarel.callmanagency;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

public class MyInputDialog {
    public static void showInputDialog(Context context, String title, String msg, String positiveButton, String negativeButton, InputDialogListener listener) {
        // Labels must be non-null because equals is called on them; passing an empty string
        // selects the default label.
        String positiveLabel = positiveButton.equals("") ? "확인" : positiveButton;
        String negativeLabel = negativeButton.equals("") ? "취소" : negativeButton;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);

        EditText editText = new EditText(context);
        builder.setView(editText);

        builder.setPositiveButton(positiveLabel, (dialog, which) -> {
            String inputString = editText.getText().toString();
            // Whitespace-only input counts as empty, but the listener receives the untrimmed text,
            // e.g. " ab " arrives as " ab ".
            if(inputString.trim().isEmpty()) {
                Toast.makeText(context, "입력을 해주십시오", Toast.LENGTH_SHORT).show();
            } else {
                listener.onInputConfirmed(inputString);
            }
        });

        // Only this button calls onInputCanceled; dismissing the dialog with back or an outside
        // touch does not.
        builder.setNegativeButton(negativeLabel, (dialog, which) -> {
            listener.onInputCanceled();
            dialog.cancel();
        });

        builder.show();
    }

    public static void showNumberInputDialog(Context context, String title, String msg, String positiveButton, String negativeButton, InputDialogListener listener) {
        String positiveLabel = positiveButton.equals("") ? "OK" : positiveButton;
        String negativeLabel = negativeButton.equals("") ? "취소" : negativeButton;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);

        EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(editText);

        builder.setPositiveButton(positiveLabel, (dialog, which) -> {
            String inputString = editText.getText().toString();
            if(inputString.trim().isEmpty()) {
                Toast.makeText(context, "숫자로 입력해주십시오", Toast.LENGTH_SHORT).show();
            } else {
                // The whole string must match \d+: "007" passes with its zeros kept, while "7 "
                // fails on the space; the value is never parsed, so very long digit strings pass
                // too.
                if(inputString.matches("\\d+")) {
                    listener.onInputConfirmed(inputString);
                } else {
                    Toast.makeText(context, "숫자로 입력해주십시오", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton(negativeLabel, (dialog, which) -> {
            listener.onInputCanceled();
            dialog.cancel();
        });

        builder.show();
    }

    public static void showDateInputDialog(Context context, DateInputDialogListener listener) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, like the month DatePickerDialog reports, so the picker
        // opens on today and the listener gets 0 for January.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view, selectedYear, selectedMonth, dayOfMonth) -> {
            // Years 1900 to 2100 inclusive are accepted; 2101 shows a toast and the listener is
            // not called.
            if (selectedYear < 1900 || selectedYear > 2100) {
                Toast.makeText(context, "년도를 확인해 주십시오", Toast.LENGTH_SHORT).show();
            } else {
                listener.onDateSet(selectedYear, selectedMonth, dayOfMonth);
            }
        }, year, month, day);

        datePickerDialog.show();
    }

    public interface InputDialogListener {
        void onInputConfirmed(String inputString);
        void onInputCanceled();
    }

    public interface DateInputDialogListener {
        void onDateSet(int year, int month, int dayOfMonth);
    }
}
