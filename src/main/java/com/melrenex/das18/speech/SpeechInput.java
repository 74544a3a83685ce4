/*
 * Sends voice input into an EditText using the iFlytek cloud recognizer, and getInstance gives one
 * shared instance. init(context) must run before any toast is shown, because it creates the reused
 * toast. startInput binds the context and the field, creates the recognizer and the SDK utility,
 * and calls startListening. Results, volume and errors come back through SpeechResultListener,
 * which hands UI work to runnables posted with runOnUiThread, and stopRecognition ends a session.
 */
package com.melrenex.das18.speech;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.melrenex.das18.R;

import java.util.List;
import java.util.Timer;

public class SpeechInput {

	/**
	 * es sdk 安装包名字
	 */
	final String libraryFileName = "SpeechService.apk";

	public static final String TITLE_DONE = "title_done";

	public static final String TITLE_CANCEL = "title_cancel";
	/**
	 * 请求讯飞引擎Code.
	 */
	public static final int VOICE_REQUEST_CODE = 1099;
	/**
	 * 讯飞引擎Action.
	 */
	private static final String VOICE_INPUT_ACTION = "com.iflytek.speech.action.voiceinput";

	/**
	 * Must be an Activity when showMessage or showToast run, because both cast it to post work to
	 * the UI thread.
	 */
	Context context;

	EditText editText;

	private final String appId = "YOUR_APP_ID";

	private final String logTag = "XDCG"; // 调试用的

	/**
	 * The dialog on screen; ShowDialogRunnable replaces it with an error dialog.
	 */
	SpeechDialog dialog;
	Toast toast;
	Timer timeoutTimer;

	/**
	 * 讯飞语音识别<br>
	 */
	SpeechRecognizer recognizer;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static SpeechInput getInstance() {
		if (instance == null) {
			instance = new SpeechInput();
		}
		return instance;
	}

	public SpeechInput() {
		initListener = new SpeechInitListener(this);
		recognizerListener = new SpeechResultListener(this);
		timeoutTimer = null;
		recognizer = SpeechRecognizer.createRecognizer(context, initListener);
	}

	static SpeechInput instance;

	public void init(Context context) {
		this.context = context;
		toast = Toast.makeText(this.context, "", Toast.LENGTH_LONG);
	}

	private InitListener initListener;
	private RecognizerListener recognizerListener;
	

	public void startInput(EditText editText, Context context) {
		this.context = context;
		this.editText = editText;
		recognizer = SpeechRecognizer.createRecognizer(this.context,
				initListener);
		SpeechUtility.createUtility(context, "appid="
				+ appId);

		startListening();
	}

	/**
	 * 开始语音识别<br>
	 */
	public void startListening() {
		// 配置识别引擎
		configureRecognizer();
		// 检查引擎是否安装
		SpeechUtility.getUtility().checkServiceInstalled();

		// Recognition starts before the dialog is created; closing that dialog later stops
		// listening through DialogCancelListener.
		recognizer.startListening(recognizerListener);

		dialog = new SpeechDialog(context, R.style.dialog_transparent);
		dialog.setDismissCallback(new DialogCancelListener(this));
		dialog.show();
	}

	/**
	 * 检查引擎状态<br>
	 */
	private boolean checkPackageInstalled(Context context, String libName,
			String packageName) {
		boolean installed = false;
		// Shows the speech_handler_msg_2 toast and returns false when ServiceChecker reports the
		// package missing; the toast uses the stored context, not the parameter.
		if (!ServiceChecker.isInstalled(context, packageName)) {
			Toast.makeText(
					this.context,
					this.context.getResources().getString(
							R.string.speech_handler_msg_2), Toast.LENGTH_SHORT)
					.show();
		} else {
			installed = true;
		}
		return installed;
	}

	/**
	 * 判断讯飞引擎是否已经安装<br>
	 */
	private boolean isSpeechServiceInstalled() {
		boolean exists = false;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> apps = pm.getInstalledPackages(0);
		// Linear scan of all installed packages that stops at the first match.
		for (int index = 0; index < apps.size(); index++) {
			String pkgName = apps.get(index).packageName;
			if (pkgName.equals("com.iflytek.speechcloud")) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	/**
	 * 显示错误消息<br>
	 * 
	 * @param message
	 */
	public void showMessage(String message) {
		// Does nothing without a context; the dialog itself is built on the UI thread by
		// ShowDialogRunnable.
		if (context != null) {
			((Activity) context).runOnUiThread(new ShowDialogRunnable(this,
					message));
		}
	}

	/*
	 * 检查是否有可响应讯飞语音输入Action的Activity
	 */
	public boolean isVoiceInputAvailable(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(VOICE_INPUT_ACTION);
		List<ResolveInfo> result = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity can handle the voice input action.
		if (result.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 配置语音识别引擎<br>
	 */
	@SuppressLint("SdCardPath")
	public void configureRecognizer() {
		// 接收语言
		recognizer.setParameter("language", "zh_cn");
		recognizer.setParameter("accent", "mandarin");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		recognizer.setParameter("vad_bos", "10000");
		recognizer.setParameter("vad_eos", "10000");
		recognizer.setParameter("asr_ptt", "1");
		// 设置音频保存路径
		recognizer.setParameter("asr_audio_path","/sdcard/iflytek/wavaudio.pcm");
	}

	public void stopRecognition() {
		// Cancels the timeout timer if one is set, then stops and cancels the recognizer, which
		// must be non-null here.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
		recognizer.stopListening();
		recognizer.cancel();
	}

	void showToast(final String error) {
		((Activity) context).runOnUiThread(new ShowToastRunnable(this, error));
	}
}
