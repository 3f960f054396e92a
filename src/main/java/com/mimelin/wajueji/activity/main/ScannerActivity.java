/*
 * Scans codes with the camera. Preview frames are requested one at a time; each frame is rotated
 * and decoded by ZXing on a background HandlerThread, and the outcome is posted to a handler on
 * the main thread. A failed decode just requests the next frame, so at most one frame is in
 * flight. A success beeps and shows a dialog whose buttons either restart the frame loop or return
 * the text to the caller with RESULT_OK. The camera opens once the surface exists and on resume,
 * and is released on pause.
 */
package com.mimelin.wajueji.activity.main;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.widget.CommonDialog;

/**
 * 扫一扫
 * 相机预览显示在preview_view上，每次取一帧交给解码线程用ZXing识别，
 * 没找到条码就再取下一帧；找到后响一声并弹框显示扫到的内容，可以继续扫描或确定退出。
 */
public class ScannerActivity extends BaseActivity implements SurfaceHolder.Callback {

	private SurfaceView preview_view;
	private View viewfinder_view;
	private Camera camera;
	/**
	 * The camera can start only when this is true and the activity is resumed; onResume and
	 * surfaceCreated each check the other condition.
	 */
	private boolean hasSurface = false;
	// 主线程上处理解码结果
	private ScanHandler handler;
	// 解码线程
	private HandlerThread decodeThread;
	/**
	 * Same ScanHandler class as handler, but bound to the decode thread's looper, so R.id.decode
	 * messages run decode off the main thread.
	 */
	private ScanHandler decodeHandler;
	/**
	 * Used only on the decode thread. It keeps state between calls, so decode resets it after
	 * every frame.
	 */
	private MultiFormatReader multiFormatReader;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_scanner);
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		viewfinder_view = findViewById(R.id.viewfinder_view);
	}

	@Override
	protected void initView() {
		// 取景框按设计稿 700x700
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewfinder_view.getLayoutParams();
		lp.width = (int) (700 * GloableParams.RATIO);
		lp.height = (int) (700 * GloableParams.RATIO);
		viewfinder_view.setLayoutParams(lp);
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, getString(R.string.scanner));
		// Both handlers share one handleMessage; which thread runs a message depends only on which
		// handler it was sent to.
		handler = new ScanHandler(getMainLooper());
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// getLooper waits until the thread's looper exists, which is why start is called first.
		decodeHandler = new ScanHandler(decodeThread.getLooper());
		multiFormatReader = new MultiFormatReader();
		// The camera is opened from surfaceCreated once this callback is registered.
		preview_view.getHolder().addCallback(this);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从后台回来时surface还在，直接打开相机；第一次进入等surfaceCreated
		if (hasSurface) {
			openCamera(preview_view.getHolder());
		}
	}

	@Override
	protected void onPause() {
		// Releasing the camera on pause frees it for other apps. onResume reopens it if the
		// surface survived.
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper drops any decode message still waiting in its queue.
		decodeThread.quit();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// 预览大小用相机的默认值，不随surface变化
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// onResume will not reopen the camera until surfaceCreated runs again.
		hasSurface = false;
	}

	private void openCamera(SurfaceHolder holder) {
		// Guards against opening the camera twice when onResume and surfaceCreated both run.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			// 页面固定竖屏，预览转90度
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// Starts the frame loop. Each later frame is requested only after the previous one was
			// decoded or rejected.
			requestPreviewFrame();
		} catch (Exception e) {
			// 没有相机、相机被占用或没有相机权限
			closeCamera();
			showShortToast("无法打开相机");
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared first, so no pending frame is delivered for a camera that is
			// being released.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 取下一帧预览
	 */
	private void requestPreviewFrame() {
		if (camera != null) {
			// A one-shot callback delivers a single frame and then unregisters itself.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			// Width and height travel in arg1 and arg2, and the raw preview bytes travel in obj.
			decodeHandler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
		}
	};

	/**
	 * 在解码线程上识别一帧，结果发回主线程
	 */
	private void decode(byte[] data, int width, int height) {
		// 预览帧是横向的，先把亮度数据顺时针转90度，和竖屏看到的一致
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		// Width and height are swapped because the rotated image is height pixels wide. The crop
		// covers the whole image, and the image is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
				0, 0, height, width, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			Result result = multiFormatReader.decodeWithState(bitmap);
			handler.obtainMessage(R.id.decode_succeeded, result.getText()).sendToTarget();
		} catch (ReaderException e) {
			// 这一帧里没有找到条码
			handler.obtainMessage(R.id.decode_failed).sendToTarget();
		} finally {
			multiFormatReader.reset();
		}
	}

	private void playBeep() {
		// A new player is made for each beep and released in its completion listener, so players
		// do not pile up.
		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.beep);
		// 声音文件打不开时create返回null，不响
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mediaPlayer.start();
		}
	}

	/**
	 * 显示扫到的内容：继续扫描 / 确定
	 */
	private void showResult(final String text) {
		// text is final so that the confirm button can still send it after the dialog closes.
		commonDialog = new CommonDialog(this, R.style.dialog, "扫描结果", text, "继续扫描", "确定",
				new CommonDialog.ComDialogListener() {

					@Override
					public void onClick(View v) {
						commonDialog.dismiss();
						switch (v.getId()) {
						case R.id.btn_cancel_dialog:
							// "继续扫描" goes through restart_preview, which requests the next frame
							// and restarts the loop.
							handler.sendEmptyMessage(R.id.restart_preview);
							break;
						case R.id.btn_confirm_dialog:
							// Routed through the handler, which stores the text under "result",
							// sets RESULT_OK and finishes.
							handler.obtainMessage(R.id.return_scan_result, text).sendToTarget();
							break;
						}
					}
				});
		commonDialog.show();
	}

	private class ScanHandler extends Handler {

		public ScanHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// These messages go only to decodeHandler, so decoding runs on the decode thread; all
			// the other cases arrive on the main handler.
			case R.id.decode:
				decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				break;
			case R.id.decode_succeeded:
				playBeep();
				showResult((String) msg.obj);
				break;
			case R.id.decode_failed:
			case R.id.restart_preview:
				requestPreviewFrame();
				break;
			case R.id.return_scan_result:
				Intent intent = new Intent();
				intent.putExtra("result", (String) msg.obj);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	}
}
