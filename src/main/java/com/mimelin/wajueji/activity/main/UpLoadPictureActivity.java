/*
 * Lets the user preview an image picked elsewhere and upload it, in one of two modes chosen by the
 * "from" intent extra. init reads the image URI, downscales it through compressBitmap, and shows
 * it either whole (mode 1, tied to a question) or inside a ClipImageLayout for cropping (mode 2).
 * rightRespond then starts the matching upload. Mode 1 re-encodes the source file with compressJpg
 * and posts it with the question id and time spent. Mode 2 crops the image, saves it and posts it
 * as a head image. One progress dialog is shown before each request and dismissed in every
 * callback and in onDestroy.
 */
package com.mimelin.wajueji.activity.main;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.QuestionBean;
import com.mimelin.wajueji.bean.SubmitAnswerBean;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.widget.CustomProgressDialog;
import com.zhy.view.ClipImageLayout;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UpLoadPictureActivity extends BaseActivity {

	/**
	 * Upload mode from the "from" extra; any value other than 1 or 2 leaves both image views
	 * untouched and makes the upload action do nothing.
	 */
	private int from;
	/**
	 * Source image; both modes resolve it to a filesystem path with getRealFilePath before
	 * decoding.
	 */
	private Uri photoUri;
	private TextView tv_head_left, tv_head_right, tv_head_context;
	private Bitmap mBitmap;
	private ImageView iv_picture;
	private QuestionBean question;
	/**
	 * Only set in mode 1, and -1 when the matching extra is missing.
	 */
	private Long spenttime, questionId;
	private ClipImageLayout mClipImageLayout;
	private CustomProgressDialog progressDialog;
	private String unitid, subunitid, pointid,type;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_upload_picture);
		tv_head_left = (TextView) findViewById(R.id.tv_head_left);
		tv_head_right = (TextView) findViewById(R.id.tv_head_right);
		tv_head_context = (TextView) findViewById(R.id.tv_head_context);
		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
	}

	@Override
	protected void init() {
		// Created before anything else here so every later show or dismiss, including the one in
		// onDestroy, finds it non-null.
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在上传,请稍等");
		Intent intent = getIntent();
		if (intent != null) {
			from = intent.getIntExtra("from", 0);
			photoUri = intent.getData();
			question = (QuestionBean) intent.getSerializableExtra("question");
			// Without a URI nothing is decoded or shown, and mBitmap stays null.
			if (photoUri != null) {
				switch (from) {
				case 1:
					mBitmap = compressBitmap(photoUri, 1280, 720);
					iv_picture.setVisibility(View.VISIBLE);
					mClipImageLayout.setVisibility(View.GONE);
					// questionId is only forwarded to the next screen; the upload request itself
					// sends question.getId().
					questionId=intent.getLongExtra("questionId", -1);
					spenttime=intent.getLongExtra("spenttime", -1);
					iv_picture.setImageBitmap(mBitmap);
					break;
				case 2:
					mBitmap = compressBitmap(photoUri, 1280, 720);
					iv_picture.setVisibility(View.GONE);
					mClipImageLayout.setVisibility(View.VISIBLE);
					mClipImageLayout.setBitmap(mBitmap);
					break;
				}
			}
		}
	}

	@Override
	protected void initView() {
		tv_head_left.setText("取消");
		tv_head_right.setText("上传");
		tv_head_context.setText("上传图片");
	}

	@Override
	protected void setListeners() {
		tv_head_left.setOnClickListener(this);
	}

	@Override
	public void rightRespond() {
		super.rightRespond();
		// Mode 1 uploads from the source file and mode 2 from the cropped bitmap; the dialog is
		// shown before each request so its callbacks can dismiss it.
		switch (from) {
		case 1:
			progressDialog.show();
			upLoad(mBitmap);
			break;
		case 2:
			// clip() returns the region currently selected in the crop frame.
			Bitmap bitmap = mClipImageLayout.clip();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			progressDialog.show();
			uploadHeadIcon(bitmap);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_head_left:
			finish();
			break;
		}
	}

	/**
	 * A missing or file scheme gives the URI path, and a content scheme gives the media DATA
	 * column of the first row; any other scheme, an empty cursor or a missing column gives null.
	 */
	public String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { ImageColumns.DATA }, null, null,
					null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				// Closed on every path once the query has returned a cursor.
				cursor.close();
			}
		}
		return data;
	}

	public Bitmap compressBitmap(Uri photoUri, int reqWidth, int reqHeight) {
		String filePath = getRealFilePath(this, photoUri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		final int rawWidth = options.outWidth;
		final int rawHeight = options.outHeight;

		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = 1;

		// Sample size is the mean of the two integer ratios, e.g. 4000x3000 against 1280x720 gives
		// 4000/1280=3 and 3000/720=4, so (3+4)/2=3. An image smaller than the target gives 0,
		// which the decoder treats as 1, and zero dimensions from an unreadable file keep it at 1.
		if (rawWidth != 0 && rawHeight != 0 && reqWidth != 0 && reqHeight != 0) {
			final int valueWidth = rawWidth / reqWidth;
			final int valueHeight = rawHeight / reqHeight;
			options.inSampleSize = (valueWidth + valueHeight) / 2;
		}
		// Must be reset or the second decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public void upLoad(Bitmap bitmap) {
		RequestParams params = ContentRequestParamsOne();
		String filePath = getRealFilePath(this, photoUri);
		// Re-encodes into a fixed cache file, so each upload overwrites the previous one.
		File file = compressJpg(filePath, 1020, 720);
		// Null means the source could not be decoded or written; the dialog opened by rightRespond
		// has to be closed here because no request is sent.
		if (file == null) {
			progressDialog.dismiss();
			showShortToast("图片无法读取，请重新选择图片");
			return;
		}
		params.addQueryStringParameter("questionid", question.getId() + "");
		params.addQueryStringParameter("spenttime", spenttime + "");
		params.addBodyParameter(file.getName() + ".jpg", file);
		System.out.println("---picture's name : " + file.toString());
		System.out.println("questionid : " + question.getId());
		System.out.println("spenttime : " + spenttime);
		getDataNoLoad(HttpRequest.HttpMethod.POST,
				"https://api.upload-service.example/detector/api/submit/s/subjectiveanswer" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						System.out.println(" upload is failure");
						progressDialog.dismiss();
						showShortToast("上传失败，请查看网络后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("----upload result ： " + responseInfo.result);
						progressDialog.dismiss();
						// A body without "recode" counts as failure before any JSON parsing is
						// attempted.
						if (responseInfo.result.contains("recode")) {
							SubmitAnswerBean submitAnswerBean = GsonUtil.jsonToBean(responseInfo.result.trim(),
									SubmitAnswerBean.class);
							// recode 0 is success: the response bean and its questionattempts
							// value are passed on, and this screen finishes so back navigation
							// skips it.
							if (submitAnswerBean.getRecode() == 0) {
								showShortToast("上传成功");
								System.out.println(" -- upload submitBean : " + submitAnswerBean.toString());
								Intent intent = new Intent(UpLoadPictureActivity.this, AnswerWrongActivity.class);
								intent.putExtra("isFromUpload", true);
								intent.putExtra("questionid", questionId);
								intent.putExtra("question",question);
								intent.putExtra("questionattemptsid", submitAnswerBean.getQuestionattempts());
								intent.putExtra("submitAnswerBean", submitAnswerBean);
								startActivity(intent);
								finish();
							} else {
								showShortToast("上传失败，请查看网络后重试");
							}
						} else {
							showShortToast("上传失败，请查看网络后重试");
						}
					}

				});
	}

	private void uploadHeadIcon(Bitmap bitmap) {
		RequestParams params = ContentRequestParamsOne();
		// Always the same "headicom" cache file, so the body part is named "headicom.jpg".
		File file = saveBitmapFile(bitmap);
		params.addBodyParameter(file.getName() + ".jpg", file);
		getDataNoLoad(HttpRequest.HttpMethod.POST,
				"https://api.upload-service.example/detector/loveMath/submit/headimage" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						System.out.println(" upload is failure");
						progressDialog.dismiss();
						showShortToast("上传失败，请查看网络后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(" -- upload is sueecess");
						System.out.println(" -- upload resule: " + responseInfo.result);
						progressDialog.dismiss();
						if (responseInfo.result.contains("recode")) {
							// read the single character that follows "recode":
							String result = responseInfo.result;
							int start = result.indexOf("\"recode\":");
							// For a body like {"recode":0,...}, start points at the quote before
							// recode, and the substring is the single character after the colon,
							// "0". Any other character, including a space, takes the else branch.
							int end = start + "\"recode\":".length() + 1;
							String subResult = result.substring(start + "\"recode\":".length(), end);
							if ("0".equals(subResult)) {
								showShortToast("上传成功");
								finish();
							} else {
								showShortToast("图片过大，请重新选择图片");
							}
						} else {
							showShortToast("上传失败，请查看网络后重试");
						}
					}

				});
	}

	private File saveBitmapFile(Bitmap bitmap) {
		// Written to the external cache directory. A write error is only printed, and the file is
		// still returned.
		File dir = getExternalCacheDir();
		File file = new File(dir, "headicom");
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	private File compressJpg(String pathName, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Same two-pass decode as compressBitmap but with a 1020x720 target, so 4000x3000 again
		// gives ratios 3 and 4 and a sample size of 3.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		BitmapFactory.decodeFile(pathName, options);
		final int rawWidth = options.outWidth;
		final int rawHeight = options.outHeight;

		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = 1;

		if (rawWidth != 0 && rawHeight != 0 && reqWidth != 0 && reqHeight != 0) {
			final int valueWidth = rawWidth / reqWidth;
			final int valueHeight = rawHeight / reqHeight;
			options.inSampleSize = (valueWidth + valueHeight) / 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap mbitmap = BitmapFactory.decodeFile(pathName, options);
		File dir = getExternalCacheDir();
		File file = new File(dir, "answerjpg.jpg");
		boolean compressed = false;
		// Any exception, including the one from a null bitmap after a failed decode, is swallowed
		// and leaves compressed false, so the method returns null.
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				compressed = mbitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
		}
		// 图片无法解码或压缩失败时不返回文件
		return compressed ? file : null;
	}

	@Override
	protected void onDestroy() {
		// Dismissing here stops a dialog that is still showing during a pending upload from
		// outliving the activity window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

}
