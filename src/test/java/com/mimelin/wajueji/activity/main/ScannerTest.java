package com.mimelin.wajueji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;
import com.mimelin.wajueji.widget.CommonDialog;

public class ScannerTest extends AppTestCase
{
	@Test
	public void scannerOpensFromEachIconAndReadsTheCodeInAFrame() throws Exception
	{
		LoadingPageActivity login = launch(LoadingPageActivity.class, null);
		type(login, R.id.et_login_username, "student1");
		type(login, R.id.et_loading_password, "123456");
		click(login, R.id.btn_loading);
		MainActivity main = launch(MainActivity.class, waitForStarted(login));
		assertScanner(main, R.id.iv_scanner);
		assertScanner(main, R.id.ll_leftmenu_scanner);
		SpaceActivity space = launch(SpaceActivity.class, new Intent(main, SpaceActivity.class));
		Intent intent = assertScanner(space, R.id.iv_scanner);

		final ScannerActivity scanner = launch(ScannerActivity.class, intent);
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		shadowOf(camera).invokePreviewCallback(frame(camera, "http://www.share-site.example/c/7"));

		waitFor(new Condition() {
			public boolean holds()
			{
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog instanceof CommonDialog && dialog.isShowing();
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("http://www.share-site.example/c/7",
				((TextView) dialog.findViewById(R.id.tv_dialog_one)).getText().toString());
		dialog.findViewById(R.id.btn_confirm_dialog).performClick();
		waitFor(new Condition() {
			public boolean holds()
			{
				return scanner.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertEquals("http://www.share-site.example/c/7", shadowOf(scanner).getResultIntent().getStringExtra("result"));
	}

	private Intent assertScanner(Activity from, int icon)
	{
		click(from, icon);
		Intent intent = waitForStarted(from);
		assertEquals(ScannerActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** A preview frame (NV21, luminance first) with a QR code of the text in its left part. */
	private byte[] frame(Camera camera, String text) throws Exception
	{
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				boolean black = x < code.getWidth() && y < code.getHeight() && code.get(x, y);
				frame[y * size.width + x] = black ? 0 : (byte) 255;
			}
		}
		return frame;
	}
}
