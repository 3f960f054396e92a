/*
 * Shows the installed app's version name, sizes the screen's views by GloableParams.RATIO, and
 * lets the user open the agreement and release-notes screen or ask the server whether a newer
 * build exists. The check-update button posts through the inherited getData, parses the reply into
 * a CheckUpdateBean, and then shows one of two CommonDialog prompts. Both prompts use the
 * inherited commonDialog field, which each show method reassigns before its listener dismisses it.
 * The other BaseActivity hooks use the views that findViews looks up, so findViews has to run
 * before them.
 */
package com.mimelin.wajueji.activity.setting.accountcenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.CheckUpdateBean;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.widget.CommonDialog;

/**
 * 版本信息
 */
public class VersionInfoActivity extends BaseActivity {

	private TextView tv_version_number;//版本号
	private Button btn_check_update;//检查更新
	private Intent intent;
	private TextView tv_agreement_release_notes;//用户协议发行
	/**
	 * Holds the last parsed reply; it is replaced only when a response body contains "recode".
	 */
	private CheckUpdateBean checkUpdateBean;
	private ImageView iv_splash_icon;//logo
	private TextView tv_shanping_youpu;
	private ImageView iv_declaration;//声明
	
	@Override
	protected void findViews() {
		// The layout must be set before any findViewById call, or every lookup below returns null.
		setContentView(R.layout.setting_version_information);
		iv_splash_icon = (ImageView) findViewById(R.id.iv_splash_icon);
		iv_declaration = (ImageView) findViewById(R.id.iv_declaration);
		tv_shanping_youpu = (TextView) findViewById(R.id.tv_shanping_youpu);
		tv_version_number = (TextView) findViewById(R.id.tv_version_number);
		tv_agreement_release_notes = (TextView) findViewById(R.id.tv_agreement_release_notes);
		btn_check_update = (Button) findViewById(R.id.btn_check_update);
	}

	@Override
	protected void initView() {
		//logo
		iv_splash_icon.setAdjustViewBounds(true);
		// Every size here is a design pixel value multiplied by GloableParams.RATIO and truncated
		// by the int cast; with a RATIO of 0.5, for example, the logo is capped at
		// (int)(438*0.5)=219 px.
		iv_splash_icon.setMaxHeight((int) (438*GloableParams.RATIO));
		iv_splash_icon.setPadding(0, (int) (100*GloableParams.RATIO), 0, 0);
		
		//声明
		iv_declaration.setAdjustViewBounds(true);
		iv_declaration.setMaxHeight((int) (104*GloableParams.RATIO));
		
		//logo
		iv_splash_icon.setAdjustViewBounds(true);
		
		//版本号
		tv_version_number.setText(getVersion());
		// COMPLEX_UNIT_PX takes the scaled number as raw pixels, so screen density does not scale
		// it a second time.
		btn_check_update.setTextSize(TypedValue.COMPLEX_UNIT_PX, 66*GloableParams.RATIO);
		tv_agreement_release_notes.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38*GloableParams.RATIO);
		tv_shanping_youpu.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80*GloableParams.RATIO);
		tv_version_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38*GloableParams.RATIO);
		// The cast requires the button's parent to be a RelativeLayout. The edited params are set
		// back at the end so the new margins trigger a relayout.
		RelativeLayout.LayoutParams rlayoutParams = (android.widget.RelativeLayout.LayoutParams) btn_check_update.getLayoutParams();
		rlayoutParams.setMargins((int) (30*GloableParams.RATIO), (int) (70*GloableParams.RATIO), (int) (30*GloableParams.RATIO), 0);
		int buttonTextSize = (int) (66*GloableParams.RATIO);
		btn_check_update.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		// Padding on every side is half the text size, so a 66 px text size gives 33 px of
		// padding.
		btn_check_update.setPadding(buttonTextSize/2, buttonTextSize/2, buttonTextSize/2, buttonTextSize/2);
		btn_check_update.setLayoutParams(rlayoutParams);
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, "版本信息");
		setRight(0, null);
		tv_version_number.setText(getVersion());
	}

	@Override
	protected void setListeners() {
		btn_check_update.setOnClickListener(this);
		tv_agreement_release_notes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_agreement_release_notes://用户协议 发行说明
			intent = new Intent(this, AgreementReleaseNotesActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_check_update://检查更新
			checkUpdate();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查更新
	 */

	private void checkUpdate() {
		// ContentRequestParams comes from BaseActivity, and the endpoint is the fixed path with
		// GloableParams.HEADER appended.
		RequestParams params = ContentRequestParams();
		getData(HttpRequest.HttpMethod.POST, "https://api.vendor.example/detector/api/view/checkupdate" + GloableParams.HEADER, params, new
        RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The body is parsed only if it contains "recode"; any other body is reported as a
                // server error without parsing.
                if(responseInfo.result.contains("recode")) {
                	checkUpdateBean = GsonUtil.jsonToBean(responseInfo.result.trim(), CheckUpdateBean.class);
                	// Only recode 0 counts as success. After that, an update value of exactly "0"
                	// means the app is current, and any other string offers the upgrade.
                	if (checkUpdateBean.getRecode() == 0) {
                		if (checkUpdateBean.getUpdate().equals("0")) {
                			//不需要更新
                			showLatestVersionDialog();
                		}else {
							//需要更新
                			showUpdateDialog();
						}
					}else {
						showShortToast(R.string.server_error);
					}
                } else {
                    showShortToast(R.string.server_error);
                }
                // The loading indicator is dismissed after every success outcome, and at 142 on
                // failure too.
                LoadingDismiss();
                
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The failure is reported through the inherited showErrorByCode, using the
                // exception code.
                showErrorByCode(error.getExceptionCode());
                LoadingDismiss();
            }
        });
	}

	
	/**
	 * 更新软件
	 * 
	 */
	private void showUpdateDialog() {
		commonDialog = new CommonDialog(VersionInfoActivity.this, R.style.dialog,
				"系统提示", "发现新版本，是否升级", "以后再说","立即升级", new CommonDialog.ComDialogListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_cancel_dialog: // 以后再说
							commonDialog.dismiss();
							break;
						case R.id.btn_confirm_dialog: // 立即升级
							// Sends an ACTION_VIEW intent for the download address to whatever app
							// handles it; this screen downloads nothing itself.
							Uri uri = Uri.parse("http://download.vendor.example/app");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
							commonDialog.dismiss();
							break;
						
						default:
							break;
						}
					}
				});
		commonDialog.show();
	}
	
	/**
	 * 已经是最新版本
	 */
	private void showLatestVersionDialog() {
		commonDialog = new CommonDialog(VersionInfoActivity.this, R.style.dialog,
				"系统提示", "当前已经是最新版本", null, "确定", new CommonDialog.ComDialogListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_confirm_dialog: // 确定
							commonDialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
		commonDialog.show();
	}

	/**
	 * 获取软件版本信息
	 */
	private String getVersion() {
		PackageManager pm = getPackageManager();
		PackageInfo packInfo;
		// Starts as an empty string so that a failed package lookup returns "" instead of null.
		String version = "";
		try {
			// Flags of 0 ask for no extra package data; versionName is read from this app's own
			// package.
			packInfo = pm.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return version;
	}

}
