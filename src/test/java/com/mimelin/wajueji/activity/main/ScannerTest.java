/*
 * Checks that each scanner icon starts the scanner: the home icon, the left-menu item and the sky
 * map's icon. It then feeds one made-up camera frame holding a QR code and follows the decode
 * through the confirm dialog to the activity's result. A ShadowMediaPlayer create listener records
 * every player made, so the beep on a hit can be counted. The surface callbacks are called by
 * hand, and the camera field is read by reflection only after they have run.
 */
package com.mimelin.wajueji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.widget.CommonDialog;

public class ScannerTest extends AppTestCase
{
	@Test
	public void scannerOpensFromEachIconAndReadsTheCodeInAFrame() throws Exception
	{
		MainActivity main = home("student1");
		assertScanner(main, R.id.iv_scanner);
		assertScanner(main, R.id.ll_leftmenu_scanner);
		SpaceActivity space = launch(SpaceActivity.class, new Intent(main, SpaceActivity.class));
		Intent intent = assertScanner(space, R.id.iv_scanner);

		// the beep as the media player stand-in knows it; the players made from now on
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + R.raw.beep),
				new ShadowMediaPlayer.MediaInfo(10000, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// The listener is set before the scanner is launched, so the single player counted further
		// down is the one the scanner made.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow)
			{
				players.add(shadow);
			}
		});
		ScannerActivity scanner = launch(ScannerActivity.class, intent);
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		// Robolectric's fake holder never creates a surface itself, so each registered callback is
		// told the surface exists, as the window would do.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		// The bytes go to the camera's preview callback as though the camera had delivered a
		// frame.
		shadowOf(camera).invokePreviewCallback(frame(camera, "http://www.share-site.example/c/7"));

		Dialog dialog = waitForDialog(CommonDialog.class);
		assertEquals("http://www.share-site.example/c/7", text(dialog, R.id.tv_dialog_one));
		assertEquals(1, players.size());
		assertEquals(R.raw.beep, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		click(dialog, R.id.btn_confirm_dialog);
		waitForFinish(scanner);
		// The decoded text comes back under the "result" extra with RESULT_OK once the dialog is
		// confirmed.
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
		// The frame is sized from the camera's own preview size, so its layout matches what the
		// preview callback is handed.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is a square with sides equal to the preview height, which places it in the left
		// part when the width is the larger side; the bounds check further down guards the case
		// where it is not.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		// NV21 holds width×height luminance bytes followed by half as many interleaved chroma
		// bytes; 640×480 gives 307200 + 153600 = 460800, and the chroma half stays zero.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				boolean black = x < code.getWidth() && y < code.getHeight() && code.get(x, y);
				// Only the luminance plane is written, with 0 for a dark module and 255 (stored as
				// the byte -1) for everything else.
				frame[y * size.width + x] = black ? 0 : (byte) 255;
			}
		}
		return frame;
	}
}
