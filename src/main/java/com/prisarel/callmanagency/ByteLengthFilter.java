package com.prisarel.callmanagency;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

/**
 * Limits the text to iMaxByte bytes in the given charset. With KSC5601 a Hangul syllable takes 2
 * bytes and an ASCII letter 1, so a 16 byte field holds 8 syllables or 16 letters. Input that does
 * not fit is cut at the last whole character that does.
 */
public class ByteLengthFilter implements InputFilter
{
    private final int _iMaxByte;
    private final String _sCharset;

    public ByteLengthFilter(int iMaxByte, String sCharset)
    {
        _iMaxByte = iMaxByte;
        _sCharset = sCharset;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // Bytes left once the text outside the replaced range is counted.
        String sKept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        int iRoom = _iMaxByte - _GetByteLength(sKept);

        // null keeps the input as it is.
        if (_GetByteLength(source.subSequence(start, end).toString()) <= iRoom) return null;

        int iEnd = start;
        while (iEnd < end) {
            int iNext = iEnd + Character.charCount(Character.codePointAt(source, iEnd));
            if (_GetByteLength(source.subSequence(start, iNext).toString()) > iRoom) break;
            iEnd = iNext;
        }
        return source.subSequence(start, iEnd);
    }

    private int _GetByteLength(String s)
    {
        try {
            return s.getBytes(_sCharset).length;
        } catch (UnsupportedEncodingException e) {
            // An unknown charset counts one byte per character.
            return s.length();
        }
    }
}
