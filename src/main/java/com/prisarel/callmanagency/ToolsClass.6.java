package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.SoundEffectConstants;
import android.view.View;
import androidx.fragment.app.Fragment;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;

public class ToolsClass {
        // =======================================================================================================================================
        // DateTime Library
        // =======================================================================================================================================
        public static int GetDateDayOfWeek(final java.util.Date oDateTimeData) {
                Calendar oCal = Calendar.getInstance();
                oCal.setTime(oDateTimeData);
                int iDayOfWeek = oCal.get(java.util.Calendar.DAY_OF_WEEK);
                return iDayOfWeek;
        }

        public static int GetDateDayOfWeek(final String szDateTimeData) {
                int iDayOfWeek = 0;
                try {
                        java.util.Date oDate = GetDateFromString(szDateTimeData);
                        iDayOfWeek = GetDateDayOfWeek(oDate);
                } catch (final Exception ex) {
                }
                return iDayOfWeek;
        }

        public static boolean DateTimeTimeZoneKoreaChk() {
                final TimeZone oTimeZone = TimeZone.getDefault();
                final String szTimeZoneID = oTimeZone.getID();
                final int iRawOffset = oTimeZone.getRawOffset();
                return ("Asia/Seoul".equals(szTimeZoneID) && (iRawOffset == 32400000));
        }

        public static boolean DateTimeTimeAutomaticChk(final Context oContext) {
                final boolean bAutoTimeEnabled = Settings.Global.getInt(oContext.getContentResolver(),
                                Settings.Global.AUTO_TIME, 0) == 1;
                return bAutoTimeEnabled;
        }

        public static void DateTimeSystemSettingShow(final Activity oThis) {
                try {
                        Intent oIntent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                        oThis.startActivity(oIntent);
                } catch (final Exception ex) {

                }
        }

        private static CompletableFuture<Boolean> _AutoUpdateDoJobAsync(final Activity oThis,
                        final String sServerApkFileUrl,
                        final String sLocalApkFilePath) {
                return CompletableFuture.supplyAsync(() -> {
                        _AutoUpdateDoJob_oContext = oThis;
                        _AutoUpdateDoJob_sServerApkFileUrl = sServerApkFileUrl;
                        _AutoUpdateDoJob_sLocalApkFilePath = sLocalApkFilePath;
                        oThis.runOnUiThread(() -> {
                                WaitboxShow(_AutoUpdateDoJob_oContext, "업데이트",
                                                "새 버젼을 다운로드 중입니다.. 잠시 기다려 주십시오.");
                        });
                        try {
                                CompletableFuture<Void> f = HttpDownloadAsync(_AutoUpdateDoJob_oContext,
                                                _AutoUpdateDoJob_sServerApkFileUrl,
                                                _AutoUpdateDoJob_sLocalApkFilePath, true);
                                f.get();
                                oThis.runOnUiThread(() -> {
                                        WaitboxClose();
                                        InstallApk(_AutoUpdateDoJob_oContext, _AutoUpdateDoJob_sLocalApkFilePath,
                                                        _AutoUpdateDoJob_sServerApkFileUrl);
                                        _AutoUpdateDoJob_oContext.finish();
                                });
                        } catch (Exception ex) {
                                return null;
                        }
                        return Boolean.valueOf(true);
                }, new MyExecutor());
        }

        private static Activity _AutoUpdateDoJob_oContext = null;
        private static String _AutoUpdateDoJob_sServerApkFileUrl = "";
        private static String _AutoUpdateDoJob_sLocalApkFilePath = "";

        public static CompletableFuture<Boolean> AutoUpdateCheckOnlyAsync(final Activity oThis,
                        final String sServerVersionUrl,
                        final String sServerApkFileUrl,
                        final String sLocalVersionFilePath,
                        final String sLocalApkFilePath) {
                return AutoUpdateCheckOnlyAsync(oThis, sServerVersionUrl, sServerApkFileUrl, sLocalVersionFilePath,
                                sLocalApkFilePath, 0);
        }

        public static CompletableFuture<Boolean> AutoUpdateCheckOnlyAsync(final Activity oThis,
                        final String sServerVersionUrl,
                        final String sServerApkFileUrl,
                        final String sLocalVersionFilePath,
                        final String sLocalApkFilePath,
                        final int iUseCheckMode) {
                return CompletableFuture.supplyAsync(() -> {
                        boolean bUpdateRequiredFlag = false;
                        try {
                                if (sServerVersionUrl.equals("") || sLocalVersionFilePath.equals("")) {
                                        bUpdateRequiredFlag = true;
                                } else {
                                        CompletableFuture<Boolean> f = _CheckUpdateRequiredAsync(oThis,
                                                        sServerVersionUrl, sLocalVersionFilePath, iUseCheckMode);
                                        bUpdateRequiredFlag = f.get().booleanValue();
                                }
                                FileDelete(sLocalApkFilePath);
                                FileDelete(sLocalApkFilePath.replace(".apk", "-1.apk"));
                                FileDelete(sLocalApkFilePath.replace(".apk", "-2.apk"));
                                FileDelete(sLocalVersionFilePath);
                        } catch (Exception ex2) {
                        }
                        if (!bUpdateRequiredFlag) {
                                return Boolean.valueOf(false);
                        }
                        return Boolean.valueOf(true);
                }, new MyExecutor());
        }

        public static CompletableFuture<Boolean> AutoUpdateAsync(final Activity oThis,
                        final String sServerVersionUrl,
                        final String sServerApkFileUrl,
                        final String sLocalVersionFilePath,
                        final String sLocalApkFilePath) {
                return AutoUpdateAsync(oThis, sServerVersionUrl, sServerApkFileUrl, sLocalVersionFilePath,
                                sLocalApkFilePath, 0);
        }

        public static CompletableFuture<Boolean> AutoUpdateAsync(final Activity oThis,
                        final String sServerVersionUrl,
                        final String sServerApkFileUrl,
                        final String sLocalVersionFilePath,
                        final String sLocalApkFilePath,
                        final int iUseCheckMode) {
                return CompletableFuture.supplyAsync(() -> {
                        try {
                                CompletableFuture<Boolean> f = AutoUpdateCheckOnlyAsync(oThis,
                                                sServerVersionUrl, sServerApkFileUrl, sLocalVersionFilePath,
                                                sLocalApkFilePath, iUseCheckMode);
                                boolean bUpdateRequiredFlag = f.get();
                                if (!bUpdateRequiredFlag) {
                                        return Boolean.valueOf(false);
                                }
                                CompletableFuture<Boolean> f2 = _AutoUpdateDoJobAsync(oThis, sServerApkFileUrl,
                                                sLocalApkFilePath);
                                return f2.get();
                        } catch (Exception ex) {
                                return Boolean.valueOf(false);
                        }
                }, new MyExecutor());
        }

        public static CompletableFuture<Boolean> AutoUpdateWithNoCheckAsync(final Activity oThis,
                        final String sServerVersionUrl,
                        final String sServerApkFileUrl,
                        final String sLocalVersionFilePath,
                        final String sLocalApkFilePath) {
                return _AutoUpdateDoJobAsync(oThis, sServerApkFileUrl, sLocalApkFilePath);
        }

        public static java.util.Date GetDateFromString(final String sDate) {
                SimpleDateFormat oFormat;
                final int iLen = sDate.length();
                switch (iLen) {
                        default:
                        case 19:
                                oFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                                break;
                        case 10:
                                oFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                                break;
                        case 23:
                                oFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.KOREA);
                                break;
                }
                try {
                        return oFormat.parse(sDate);
                } catch (final Exception ex) {
                        return new java.util.Date();
                }
        }

        public static String GetDateTimeString(final java.util.Date oDate) {
                SimpleDateFormat oFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                return oFormat.format(oDate);
        }

        public static String GetDateTimeStringWithMiliseconds(final java.util.Date oDate) {
                SimpleDateFormat oFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.KOREA);
                return oFormat.format(oDate);
        }

        public static String GetDateTimeStringWithMiliseconds(final long lDateTime) {
                return GetDateTimeStringWithMiliseconds(new Date(lDateTime));
        }

        public static String GetDateTimeStringNowWithMiliseconds() {
                return GetDateTimeStringWithMiliseconds(new Date());
        }

        public static String GetDateTimeString(final long lDateTime) {
                return GetDateTimeString(new java.util.Date(lDateTime));
        }

        public static String GetDateTimeStringNow() {
                return GetDateTimeString(new java.util.Date());
        }

        public static int GetDateHour() {
                Calendar oCal = Calendar.getInstance();
                return oCal.get(Calendar.HOUR_OF_DAY);
        }

        public static int GetDateMonth() {
                Calendar oCal = Calendar.getInstance();
                return oCal.get(Calendar.MONTH);
        }

        public static long GetDateLong(final java.util.Date oDate) {
                return oDate.getTime();
        }

        public static long GetDateLongNow() {
                return GetDateLong(new java.util.Date());
        }

        // ================================================================================================
        // DateTime (String)
        // ================================================================================================
        public static String MakeDate10String(int sYear, int sMonth, int sDay) {
                return String.format("%04d", sYear) + "-" + String.format("%02d", sMonth) + "-"
                                + String.format("%02d", sDay);
        }

        public static String DateFormatChange(final String in_date, final String sFromFormat,
                        final String sToFormat) {
                DateFormat fromformat = new SimpleDateFormat(sFromFormat);
                DateFormat toformat = new SimpleDateFormat(sToFormat);
                java.util.Date date = new java.util.Date();
                String sReturn = "";

                try {
                        date = fromformat.parse(in_date);
                        sReturn = toformat.format(date);
                } catch (ParseException e) {
                        e.printStackTrace();
                }
                if (sReturn.equals(""))
                        sReturn = "-";
                return sReturn;
        }

        public static String BusinessNoFormat(String s) {
                String sBiz = s;
                if (sBiz.indexOf("-") < 0) {
                        sBiz = sBiz.replace("-", "");
                        sBiz = sBiz.replace(" ", "");
                        if (sBiz.length() == 10) {
                                return substring(sBiz, 0, 3) + "-" + substring(sBiz, 3, 5) + "-"
                                                + substring(sBiz, 5, 10);
                        }
                }
                return s;
        }

        public static String MakeDate10String(String s) {
                if (s.length() != 8)
                        return "";
                int iYear, iMonth, iDay;
                try {
                        iYear = ToInt(substring(s, 0, 4));
                        iMonth = ToInt(substring(s, 4, 6));
                        iDay = ToInt(substring(s, 6));
                } catch (Exception ex) {
                        return "";
                }
                return MakeDate10String(iYear, iMonth, iDay);
        }

        public static boolean DateIsValid(String sDate) {
                boolean bDate = true;

                SimpleDateFormat dateFormatParser = new SimpleDateFormat("yyyy-MM-dd");
                dateFormatParser.setLenient(false);
                if (dateFormatParser.parse(sDate, new ParsePosition(0)) == null) {
                        bDate = false;
                }
                return bDate;
        }

        public static String DateAddDays(String sDate, int n) {
                try {
                        if (sDate.length() < 10)
                                return "";
                        sDate = substring(sDate, 0, 10);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                                        Locale.KOREA);
                        Calendar cal = Calendar.getInstance();
                        try {
                                cal.setTime(format.parse(sDate));
                        } catch (Exception e) {
                                e.printStackTrace();
                                return "";
                        }
                        cal.add(Calendar.DATE, n);
                        format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                        return format.format(new java.util.Date(cal.getTimeInMillis()));
                } catch (Exception ex) {
                }
                return "";
        }

        public static String DateAddMonth(String sDate, int n) {
                try {
                        if (sDate.length() < 10)
                                return "";
                        sDate = substring(sDate, 0, 10);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                                        Locale.KOREA);
                        Calendar cal = Calendar.getInstance();
                        try {
                                cal.setTime(format.parse(sDate));
                        } catch (Exception e) {
                                e.printStackTrace();
                                return "";
                        }
                        cal.add(Calendar.MONTH, n);
                        format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                        return format.format(new java.util.Date(cal.getTimeInMillis()));
                } catch (Exception ex) {
                }
                return "";
        }

        public static String DateAddMinutes(final String szDateTimeData, final int iMinutes) {
                java.util.Date oDate = GetDateFromString(szDateTimeData);
                oDate.setTime(oDate.getTime() + 60000L * iMinutes);
                String sRet = GetDateTimeString(oDate);
                return sRet;
        }

        public static String DateAddSeconds(final String szDateTimeData, final int iSeconds) {
                java.util.Date oDate = GetDateFromString(szDateTimeData);
                oDate.setTime(oDate.getTime() + 1000L * iSeconds);
                String sRet = GetDateTimeString(oDate);
                return sRet;
        }

        // =======================================================================================================================================
        // Volume
        // =======================================================================================================================================
        public static void SetVolumeDeviceMusic(final Activity oThis) {
                oThis.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        public static void SetVolumeDeviceRing(final Activity oThis) {
                oThis.setVolumeControlStream(AudioManager.STREAM_RING);
        }

        public static void SetVolumeDeviceAlarm(final Activity oThis) {
                oThis.setVolumeControlStream(AudioManager.STREAM_ALARM);
        }

        public static void SetVolumeDeviceNotification(final Activity oThis) {

                oThis.setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
        }

        public static void SetVolumeDeviceSystem(final Activity oThis) {

                oThis.setVolumeControlStream(AudioManager.STREAM_SYSTEM);
        }

        public static void SetVolumeDeviceVoiceCall(final Activity oThis) {

                oThis.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }

        public static void SetVolume(final Activity oThis, final int iVolume, final int iDeviceVolumeCtrlType) {
                AudioManager oAudioManager = (AudioManager) oThis.getSystemService(Context.AUDIO_SERVICE);
                int iMax = oAudioManager.getStreamMaxVolume(iDeviceVolumeCtrlType);
                int iVol = (iMax * iVolume) / 100;
                oAudioManager.setStreamVolume(iDeviceVolumeCtrlType, iVol, 0);
        }

        public static void SetVolumeMusic(final Activity oThis, final int iVolume) {
                SetVolume(oThis, iVolume, AudioManager.STREAM_MUSIC);
        }

        public static void SetVolumeNotification(final Activity oThis, final int iVolume) {
                SetVolume(oThis, iVolume, AudioManager.STREAM_NOTIFICATION);
        }

        public static void SetVolumeSystem(final Activity oThis, final int iVolume) {
                SetVolume(oThis, iVolume, AudioManager.STREAM_SYSTEM);
        }

        public static void SetVolumeRing(final Activity oThis, final int iVolume) {
                SetVolume(oThis, iVolume, AudioManager.STREAM_RING);
        }

        public static void SetVolumeALARM(final Activity oThis, final int iVolume) {
                SetVolume(oThis, iVolume, AudioManager.STREAM_ALARM);
        }

        public static void SetVolumeVoiceCall(final Activity oThis, final int iVolume) {
                SetVolume(oThis, iVolume, AudioManager.STREAM_VOICE_CALL);
        }

        // =======================================================================================================================================
        // Sound, Vibration Library
        // =======================================================================================================================================
        public static void PlaySystemSoundClick(final Activity oThis) {
                AudioManager oAudioManager = (AudioManager) oThis.getSystemService(Context.AUDIO_SERVICE);
                oAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);

        }

        public static void PlaySystemSoundClick(final View oView) {
                oView.playSoundEffect(SoundEffectConstants.CLICK);

        }

        private static MediaPlayer mp = null;

        public static boolean PlaySoundIsPlaying() {
                boolean bRet = false;
                try {
                        if (mp == null)
                                return false;
                        bRet = mp.isPlaying();
                } catch (Exception ex) {
                        bRet = false;
                }
                return bRet;
        }

        public static void PlaySound(final String szAssetsFileUrl) {
                if (!AudioChkIsRealAudioFile(szAssetsFileUrl)) {
                        return;
                }
                if (mp != null) {
                        try {
                                mp.release();
                        } catch (Exception ex) {
                        }
                        mp = null;
                }
                mp = new MediaPlayer();
                try {
                        mp.reset();
                        mp.setDataSource(szAssetsFileUrl);
                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                        mediaPlayer.start();
                                }

                        });
                        mp.prepareAsync();
                } catch (Exception ex) {
                }
        }

        private static String AudioFileChk_LastChecked = "";
        private static boolean AudioFileChk_LastChecked_Result = false;

        // The result of the last checked path is cached and returned for repeated checks of the same path.
        public static boolean AudioChkIsRealAudioFile(final String szFileUrl) {
                if (szFileUrl.equals(AudioFileChk_LastChecked)) {
                        return AudioFileChk_LastChecked_Result;
                }
                AudioFileChk_LastChecked = szFileUrl;
                boolean bAudioFile = false;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                        retriever.setDataSource(szFileUrl);
                        String sMimeType = retriever
                                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                        bAudioFile = (sMimeType != null && sMimeType.startsWith("audio"));
                        AudioFileChk_LastChecked_Result = bAudioFile;
                        return bAudioFile;
                } catch (Exception ex) {
                        AudioFileChk_LastChecked_Result = bAudioFile;
                        return bAudioFile;
                } finally {
                        try {
                                retriever.release();
                        } catch (Exception ex) {
                        }
                }
        }

        public static void PlaySoundSync(final String szAssetsFileUrl) {
                if (!AudioChkIsRealAudioFile(szAssetsFileUrl)) {
                        return;
                }
                if (mp != null) {
                        try {
                                mp.release();
                        } catch (Exception ex) {
                        }
                        mp = null;
                }
                mp = new MediaPlayer();
                try {
                        mp.reset();
                        mp.setDataSource(szAssetsFileUrl);
                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                        mediaPlayer.start();
                                }

                        });
                        mp.prepareAsync();
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                        player.release();
                                }
                        });

                } catch (Exception ex) {
                }
                // Wait up to 5 seconds for playback to start, then up to 30 seconds for it to finish.
                try {
                        int i = 0;
                        while (true) {
                                if (i < 500) {
                                        if (!PlaySoundIsPlaying()) {
                                                i++;
                                                Sleep(10);
                                        } else {
                                                break;
                                        }
                                } else {
                                        break;
                                }
                        }
                        int j = 0;
                        while (true) {
                                if (j < 3000) {
                                        if (PlaySoundIsPlaying()) {
                                                j++;
                                                Sleep(10);
                                        } else {
                                                break;
                                        }
                                } else {
                                        break;
                                }
                        }
                } catch (Exception ex) {
                }
        }

        public static void PlaySoundStop() {
                try {
                        mp.stop();
                } catch (Exception ex) {
                }
                try {
                        mp.release();
                        mp = null;
                } catch (Exception ex) {
                }
        }

        public static void PlaySound(final Context oContext, final int iSoundFileId) {
                PlaySound(oContext, iSoundFileId, false);
        }

        private static Context _oPlaySoundContext = null;

        public static void PlaySound(final Context oContext, final int iSoundFileId,
                        final boolean bLoopFlag) {
                new Thread(new java.lang.Runnable() {
                        public void run() {
                                try {
                                        _oPlaySoundContext = oContext.getApplicationContext();
                                        try {
                                                mp.release();
                                                mp = null;
                                        } catch (Exception ex) {
                                        }
                                        mp = MediaPlayer.create(_oPlaySoundContext, iSoundFileId);
                                        if (bLoopFlag)
                                                mp.setLooping(bLoopFlag);
                                        mp.start();
                                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer player) {
                                                        player.release();
                                                }
                                        });
                                } catch (Exception ex) {

                                }
                        }
                }).start();
        }

        public static void PlaySoundSync(final Context oContext, final int iSoundFileId) {
                if (oContext == null)
                        return;
                _oPlaySoundContext = oContext.getApplicationContext();
                if (_oPlaySoundContext == null)
                        return;
                try {
                        mp.release();
                        mp = null;
                } catch (Exception ex) {
                }
                mp = MediaPlayer.create(_oPlaySoundContext, iSoundFileId);
                try {
                        mp.start();
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                        player.release();
                                }
                        });
                } catch (Exception ex) {
                }
                // Wait up to 5 seconds for playback to start, then up to 30 seconds for it to finish.
                try {
                        int i = 0;
                        while (true) {
                                if (i < 500) {
                                        if (!PlaySoundIsPlaying()) {
                                                i++;
                                                Sleep(10);
                                        } else {
                                                break;
                                        }
                                } else {
                                        break;
                                }
                        }
                        int j = 0;
                        while (true) {
                                if (j < 3000) {
                                        if (PlaySoundIsPlaying()) {
                                                j++;
                                                Sleep(10);
                                        } else {
                                                break;
                                        }
                                } else {
                                        break;
                                }
                        }
                } catch (Exception ex) {
                }
        }

        public static void SoundVibration(final Activity oThis) {
                if (oThis == null)
                        return;
                try {
                        Vibrator oVibrator = (Vibrator) oThis.getSystemService(Context.VIBRATOR_SERVICE);
                        oVibrator.vibrate(500);
                } catch (final Exception ex) {
                }
        }

        // =======================================================================================================================================
        // Text To Speech Library
        // =======================================================================================================================================
        public static boolean STTInput(final Activity oThis, final String sPrompt) {
                return STTInput(oThis, sPrompt, 1000);
        }

        public static boolean STTInput(final Activity oThis, final String sPrompt,
                        final int iActivityId) {
                String sPromptMsg = sPrompt;
                if (sPromptMsg.equals(""))
                        sPromptMsg = "말을 해 주십시오";
                try {
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, oThis.getPackageName());
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, sPromptMsg);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
                        intent.putExtra(
                                        RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS,
                                        1000);
                        oThis.startActivityForResult(intent, iActivityId);
                        return true;
                } catch (final Exception ex) {
                        MessageBoxAutoClose(
                                        oThis,
                                        "설정 - 앱 - Google 앱을 사용 허용 해 주십시오");
                        return false;
                }
        }

        public static boolean STTInput(final Fragment oThis, final String sPrompt) {
                return STTInput(oThis, sPrompt, 1000);
        }

        public static boolean STTInput(final Fragment oThis, final String sPrompt,
                        final int iActivityId) {
                String sPromptMsg = sPrompt;
                if (sPromptMsg.equals(""))
                        sPromptMsg = "말을 해 주십시오";
                try {
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, sPromptMsg);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
                        intent.putExtra(
                                        RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS,
                                        1000);
                        oThis.startActivityForResult(intent, iActivityId);
                        return true;
                } catch (final Exception ex) {
                        MessageBoxAutoClose(
                                        oThis.getActivity(),
                                        "설정 - 앱 - Google 앱을 사용 허용 해 주십시오");
                        return false;
                }
        }

        private static class TTSOnInitListener implements TextToSpeech.OnInitListener {

                @Override
                public void onInit(int status) {
                        if (_TTS != null) {
                                _bTTSInitedFlag = true;
                        }
                }
        }

        public static TextToSpeech _TTS = null;
        public static boolean _bTTSInitedFlag = false;
        public static TTSOnInitListener _TTSOnInitListener = null;

        public static void TTSStart(final Context oContext) {
                if ((_bTTSInitedFlag == false) || (_TTS == null)) {
                        _bTTSInitedFlag = false;
                        _TTSOnInitListener = new TTSOnInitListener();
                        try {
                                _TTS = new TextToSpeech(oContext.getApplicationContext(), _TTSOnInitListener);
                        } catch (Exception ex) {
                        }
                }
        }

        public static void TTSPlayStop() {
                if (_TTS == null)
                        return;
                int i = 0;
                try {
                        while ((i < 50) && (_TTS.isSpeaking())) {
                                i++;
                                _TTS.stop();
                                ToolsClass.Sleep(100);
                        }
                } catch (Exception ex) {

                }
        }

        public static void TTSEnd() {
                _bTTSInitedFlag = false;
                if (_TTS == null)
                        return;
                try {
                        _TTS.stop();
                } catch (Exception ex) {
                }
                try {
                        _TTS.shutdown();
                } catch (Exception ex) {
                }
                _TTS = null;
        }

        public static void TTSPlayAsync(final String szMessage) {
                TTSPlayAsync(szMessage, 1);
        }

        public static void TTSPlayAsync(final String szMessage, final double fTTSSpeed) {
                TTSPlayAsync(szMessage, 1, fTTSSpeed);
        }

        public static void TTSPlayAsyncFlush(final String szMessage) {
                TTSPlayAsyncFlush(szMessage, 1.0);
        }

        public static void TTSPlayAsyncFlush(final String szMessage, final double fTTSSpeed) {

                TTSPlayAsync(szMessage, 0, fTTSSpeed);
        }

        public static void TTSPlayAsyncFlushWithCallStateCheck(final String szMessage,
                        final Context oContext) {
                TTSPlayAsyncFlushWithCallStateCheck(szMessage, 1.0, oContext);
        }

        public static void TTSPlayAsyncNoFlushWithCallStateCheck(final String szMessage,
                        final double fTTSSpeed,
                        final Context oContext) {
                String sPhoneState = InfoGetPhoneState(oContext);
                if ((!sPhoneState.equals("IDLE")) && (!sPhoneState.equals("UNKNOWN")))
                        return;
                TTSPlayAsync(szMessage, fTTSSpeed);
        }
}
