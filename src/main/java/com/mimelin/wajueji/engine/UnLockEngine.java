/*
 * Drives the test, unlock and record-viewing dialogs that sit over the space, chapter and answer
 * screens, and starts the screens those dialogs lead to. A test dialog offers a video, a (re)start
 * of the test, and an answer-record button. For a point that is not bought, the record button
 * leads to an unlock dialog, either at once or after a server lookup. The unlock dialog compares
 * the global account balance with the price: if it is short it shows the coin notice, otherwise it
 * posts an unlock request. A successful unlock updates the global account, raises the chapter
 * refresh flag and shows a success dialog that opens the wrong-answer screen or the record list.
 * Dialogs are kept in fields so their own listeners can dismiss them, and several paths cast
 * `mActivity`, so the host activity's type matters.
 */
package com.mimelin.wajueji.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvevel.spaceview.PlanetLayer;
import com.velvevel.spaceview.bean.SkyMapBean;
import com.velvevel.spaceview.bean.SkyMapRequestBean;
import com.velvevel.spaceview.bean.SpaceRecodeBean;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.AnswerActivity;
import com.mimelin.wajueji.activity.main.AnswerRecodePointListActivity;
import com.mimelin.wajueji.activity.main.AnswerWrongActivity;
import com.mimelin.wajueji.activity.main.VideoPlayActivity;
import com.mimelin.wajueji.bean.PointBean;
import com.mimelin.wajueji.bean.PointMap;
import com.mimelin.wajueji.bean.SubUnit;
import com.mimelin.wajueji.bean.SubmitAnswerBean;
import com.mimelin.wajueji.bean.UnLockPoint;
import com.mimelin.wajueji.bean.UnLockUnit;
import com.mimelin.wajueji.bean.UnitBean;
import com.mimelin.wajueji.helper.UserHelper;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.ToastUtils;
import com.mimelin.wajueji.widget.BeginTestDialogNew;
import com.mimelin.wajueji.widget.CommonDialog;
import com.mimelin.wajueji.widget.UnlockDialog;

import java.util.ArrayList;
import java.util.List;

public class UnLockEngine {
	private Activity mActivity;
	/**
	 * Each show method replaces this field, so listeners and the server callback in
	 * checkRecodeIsBuy always dismiss the test dialog built most recently.
	 */
	private BeginTestDialogNew beginTest;
	/**
	 * Shared by both unlock dialog kinds; building one replaces any earlier reference.
	 */
	private UnlockDialog unlockDialog;
	private CommonDialog buyCoinDialog;
	private CommonDialog commonDialog;
	private PointMap bean;
	
	public UnLockEngine(Activity context) {
		mActivity = context;
	}
	
	public UnLockEngine(Activity context, PointMap bean) {
		mActivity = context;
		this.bean = bean;
	}
	
	/**
	 * 查看问题记录页
	 * @param pointMap
	 */
	public void viewAnswerRecordInChapter(final PointMap pointMap){
		// The unlock prompt appears only when the unit still has unbought points and the unit
		// itself is not bought. For example, notbuynumber 3 with isbuy 0 prompts, while isbuy 1
		// goes straight to the record list whatever the count.
		if(pointMap.getUnit().getNotbuynumber() > 0 && pointMap.getUnit().getIsbuy() != 1) {
			unlockDialog = new UnlockDialog(mActivity, pointMap.getUnit().getPrice(),pointMap.getUnit().getNotbuynumber(), new UnlockDialog.UnlockDialogListener() {
				
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_cancel_dialog:
						if (unlockDialog != null)
							unlockDialog.dismiss();
						
						// Declining the unlock still opens the record list; that list holds only
						// points that are already bought and graded.
						gotoAnswerRecodePointList(pointMap);
						break;
					case R.id.btn_confirm_dialog:
						UnitBean unit = pointMap.getUnit();
						// The balance is read from the global user info at click time. For
						// example, balance 40 against price 50 shows the coin notice; balance 50
						// or more posts the unit unlock. The dialog is dismissed on both paths.
						if (GloableParams.USERINFO.getUserinfo().getAccount()
								.getBalance() < unit.getPrice()) {
							buyCoin();
						} else {
							unLockUnit(mActivity,pointMap);
						}
						unlockDialog.dismiss();
						break;
					default:
						break;
					}
				}
			});
			
			unlockDialog.show();
		} else {
			gotoAnswerRecodePointList(pointMap); 
		}
	}
	
	
	/****************************************** 太空界面数据总集  *******************************************/
	/**
	 * 显示知识点的点击对话框
	 */
	public void showTestInSpace(final PointBean pointBean) {
		
		// The right-hand label reads "start test" until the point has any grade, then "retest".
		String rightName = "开始测试";
		
		if(pointBean.getGrade() > 0) {
			rightName = "重新测试";
		} 
		
		// The 3 here is the same value btnBeginTest treats as point level; the unit dialog passes
		// 1 and a star of 0.
		beginTest = new BeginTestDialogNew(
				mActivity,
				pointBean.getName(),
				pointBean.getStar(), 
				pointBean.getGrade(),
				pointBean.getVideo(), 
				"答题记录",
				rightName,
				AnswerActivity.FROM_SPACE_ACTIVITY,
				3,
				pointBean.getAveragestar(),
				pointBean.getAreaadv(),
				pointBean.getDifficulty(),
				pointBean.getFrequency(),
				pointBean.getSiteadv(),
				new BeginTestDialogNew.CommenDialogListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent();
						
						switch (v.getId()) {
						case R.id.iv_back_begin:
							beginTest.dismiss();
							break;
						case R.id.tv_start_now_begin: 
							mIntent.setClass(mActivity, VideoPlayActivity.class);
							mIntent.putExtra("videoid", pointBean.getVideo());
							mActivity.startActivity(mIntent);
							
							
							beginTest.dismiss();
							break;
						case R.id.tv_recode_begin:
							// A grade of 0 means there is no answer record, so the click returns
							// and the dialog stays open.
							if(pointBean.getGrade() == 0)
								return;
							//1 判断点是否是买过的
							if (pointBean.getIsbuy() == 0) {
								// In the space screen an unbought point is checked with the server
								// first, and the server's isbuy and price decide the next step.
								// The chapter variant trusts the local bean instead.
								checkPointIsBuy(pointBean,AnswerActivity.FROM_SPACE_ACTIVITY);
							} else {
								//如果是买过的则直接跳转
								mIntent.setClass(mActivity, AnswerWrongActivity.class);
								mIntent.putExtra("pointid", pointBean.getId());
								mIntent.putExtra("from", AnswerActivity.FROM_SPACE_ACTIVITY);
								mActivity.startActivity(mIntent);
								
								beginTest.dismiss();
								
							}
						
							break;
						case R.id.rl4_begin:
							// All three ids are forwarded because a point-level test needs unit,
							// subunit and point.
							btnBeginTest(3,pointBean.getUnitid(),pointBean.getSubunitid(),pointBean.getId(),AnswerActivity.FROM_SPACE_ACTIVITY);
							beginTest.dismiss();
							break;
							default:
								break;
						}
						
						
						
					}

				
				});
		beginTest.show();
		
	}
	
	/**
	 * 太空界面显示章的测试对话框
	 */
	public void showTestInSpace(final UnitBean unitBean) {
		
		String rightName = "开始测试";
		if(unitBean.getGrade() > 0)
			rightName = "重新测试";
		
		// Writes the bean to standard output, not to the project's Debug logger.
		System.out.println("unitBean : " + unitBean);
		
		beginTest = new BeginTestDialogNew(
				mActivity, 
				unitBean.getName(), 
				0, 
				unitBean.getGrade(),
				unitBean.getVideo(), 
				"答题记录",
				rightName, 
				AnswerActivity.FROM_SPACE_ACTIVITY,
				1,
				unitBean.getAveragestar(),
				unitBean.getAreaadv(),
				unitBean.getDifficulty(),
				unitBean.getFrequency(),
				unitBean.getSiteadv(),
				new BeginTestDialogNew.CommenDialogListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent();
						
						switch (v.getId()) {
						case R.id.iv_back_begin:
							beginTest.dismiss();
							break;
						case R.id.tv_start_now_begin: 
							mIntent.setClass(mActivity, VideoPlayActivity.class);
							mIntent.putExtra("videoid", unitBean.getVideo());
							mActivity.startActivity(mIntent);
							
							beginTest.dismiss();
							break;
						// The unit dialog has no record branch, so a click on the record button
						// falls to default and does nothing.
						case R.id.rl4_begin:
							// For unit level only the unit id is sent, so the two zeros are never
							// read.
							btnBeginTest(1,unitBean.getId(),0,0,AnswerActivity.FROM_SPACE_ACTIVITY);
							
							beginTest.dismiss();
							break;
							default:
								break;
						}
						
						
						
					}
				});
		beginTest.show();
		
	}
	
	
	/************************************	 章内	*******************************************************/
	/**
	 * 章内显示知识点的对话框
	 */
	public void showTestInChapter(final PointBean pointBean) {
		
		String rightName = "开始测试";
		if(pointBean.getGrade() > 0)
			rightName = "重新测试";
		
		beginTest = new BeginTestDialogNew(
				mActivity, 
				pointBean.getName(), 
				pointBean.getStar(), 
				pointBean.getGrade(),
				pointBean.getVideo(), 
				"答题记录",
				rightName, 
				AnswerActivity.FROM_CHAPTER_ACTIVITY,
				3,
				pointBean.getAveragestar(),
				pointBean.getAreaadv(),
				pointBean.getDifficulty(),
				pointBean.getFrequency(),
				pointBean.getSiteadv(),
				new BeginTestDialogNew.CommenDialogListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent();
						switch (v.getId()) {
						case R.id.iv_back_begin:
							beginTest.dismiss();
							break;
						case R.id.tv_start_now_begin: 
							mIntent.setClass(mActivity, VideoPlayActivity.class);
							mIntent.putExtra("videoid", pointBean.getVideo());
							mActivity.startActivity(mIntent);
							
							beginTest.dismiss();
							break;
						case R.id.tv_recode_begin:
							if(pointBean.getGrade() == 0)
								return;
							//1 判断点是否是买过的
							if (pointBean.getIsbuy() == 0) {
								// The local isbuy flag and price from the bean are used without a
								// server round trip.
								showUnlockDialog(pointBean.getId(),pointBean.getPrice(),AnswerActivity.FROM_CHAPTER_ACTIVITY);
							} else {
								//如果是买过的则直接跳转
								mIntent.setClass(mActivity, AnswerWrongActivity.class);
								mIntent.putExtra("pointid", pointBean.getId());
								mIntent.putExtra("from", AnswerActivity.FROM_CHAPTER_ACTIVITY);
								mActivity.startActivity(mIntent);
								
								beginTest.dismiss();
								
							}
							
							
							break;
						case R.id.rl4_begin:
							btnBeginTest(3,pointBean.getUnitid(),pointBean.getSubunitid(),pointBean.getId(),AnswerActivity.FROM_CHAPTER_ACTIVITY);
							
							beginTest.dismiss();
							break;
							default:
								break;
						}
						
						
						
					}
				});
		beginTest.show();
		
	}
	
	
	/************************************	 答题界面数据总集 *******************************************************/
	/**
	 * 显示答题页面中的对话框
	 * @param from 1, 太空界面进入； 2章内进入
	 */
	public void showTestInAnswer(final SubmitAnswerBean submitBean,
								 String rightName,
								 final int from) {
		
		// The dialog's star count is derived from the point status. For example, status 3 maps to
		// 2 stars and status 1 to none.
		int star = getStarByGrade(submitBean.getPointstatus());
		beginTest = new BeginTestDialogNew(
				mActivity, 
				submitBean.getPointname(),
				star,
				submitBean.getPointstatus(),
				submitBean.getVideo(), 
				"答题记录",
				rightName, 
				from,
				3,
				submitBean.getAveragestar(),
				submitBean.getAreaadv(),
				submitBean.getDifficulty(),
				submitBean.getFrequency(),
				submitBean.getSiteadv(),
				new BeginTestDialogNew.CommenDialogListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent();
						switch (v.getId()) {
						case R.id.iv_back_begin:
							// Back does more than close the dialog here: btnCancelTest also
							// finishes the answer activity, returning a result when it came from
							// the chapter.
							btnCancelTest(from);
							beginTest.dismiss();
							break;
						case R.id.tv_start_now_begin: 
							mIntent.setClass(mActivity, VideoPlayActivity.class);
							mIntent.putExtra("videoid", submitBean.getVideo());
							mActivity.startActivity(mIntent);
							
							beginTest.dismiss();
							
							// The refresh flag is set before the answer screen finishes, so the
							// chapter screen can reload when the video closes.
							GloableParams.ChapterSpecificActivity_Need_Refresh = 1;
							mActivity.finish();
							break;
						case R.id.tv_recode_begin:
							if (submitBean.getPointstatus() == 0)
								return;
							if (submitBean.getIsbuy() == 0) {
								
								// `from` is threaded through unLockPoint into SuccessBuyDialog, so
								// the wrong-answer screen later gets the same origin.
								showUnlockDialog(submitBean.getPointid(),submitBean.getPrice(),from);
								
							} else {
								//如果是买过的则直接跳转
								mIntent.setClass(mActivity, AnswerWrongActivity.class);
								mIntent.putExtra("pointid", submitBean.getPointid());
								mIntent.putExtra("from", from);
								mActivity.startActivity(mIntent);
								
								beginTest.dismiss();
								
								// The answer activity is finished so that backing out of the
								// wrong-answer screen skips it.
								mActivity.finish();
								
							}
							
							break;
						case R.id.rl4_begin:
							// Restarts in place on the current AnswerActivity instead of launching
							// a new one; this needs the host to be an AnswerActivity.
							btnBeginTest();
							
							beginTest.dismiss();
							break;
							default:
								break;
						}
						
						
						
					}
				});
		beginTest.show();
		
	}
	
	
	/**
	 * 开始答题
	 */
	private void btnBeginTest() {
		((AnswerActivity) mActivity).text_no = 1;
		((AnswerActivity) mActivity).getQuestion(1);
	}
	

	/**
	 * 生成答题界面
	 * @param type 1 章内，2 节内，3 点内
	 */
	private void btnBeginTest(int type, int unitId, int subunitId, int pointId, int from) {
		Intent mIntent = new Intent();
		mIntent.setClass(mActivity, AnswerActivity.class);
		mIntent.putExtra("from", from);
		// Ids go out as strings, and each level adds one more id. For example, type 3 with ids 5,
		// 7 and 9 sends "3", "5", "7", "9". Type 1 sends only "1" and the unit, and any other type
		// value sends only `from`.
		if(type == 3) {
			mIntent.putExtra("type", "3");
			mIntent.putExtra("unit", unitId + "");
			mIntent.putExtra("subunit", subunitId + "");
			mIntent.putExtra("point", pointId + "");
		} else if(type == 2) {
			mIntent.putExtra("type", "2");
			mIntent.putExtra("unit", unitId + "");
			mIntent.putExtra("subunit", subunitId + "");
		} else if(type == 1) {
			mIntent.putExtra("type", "1");
			mIntent.putExtra("unit", unitId + "");
		}
		
		// The result comes back to the host activity's onActivityResult under request code 131.
		mActivity.startActivityForResult(mIntent,131);
	}
	
	private void btnCancelTest(int from) {
		Intent mIntent = new Intent();
		// From space the answer screen just closes. Otherwise MAIN_REFRESH is set to 104 and the
		// unit id from the global POINTMAP is returned with result code 301, so POINTMAP must be
		// set on that path.
		if(from == AnswerActivity.FROM_SPACE_ACTIVITY) {
			//返回太空界面 结束当前Activity
			((AnswerActivity) mActivity).finish();
		} else {
			//返回章内界面
			GloableParams.MAIN_REFRESH = 104;
			mIntent.putExtra("unitid", GloableParams.POINTMAP.getUnit().getId());
			((BaseActivity)mActivity).setResult(301, mIntent);
			((BaseActivity)mActivity).finish();
			
		}
	}
	
	/*************************************	所有解锁对话框  *******************************************************/
	public void showUnlockDialog(final int pointId, final int pointPrice, final int from) {
		// Confirming checks the global balance against pointPrice at click time. A short balance
		// shows the coin notice; otherwise the point unlock is posted. The dialog closes either
		// way.
		unlockDialog = new UnlockDialog(mActivity, pointPrice, new UnlockDialog.UnlockDialogListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_cancel_dialog:
					if (unlockDialog != null)
						unlockDialog.dismiss();
					break;
				case R.id.btn_confirm_dialog:
					if (GloableParams.USERINFO.getUserinfo().getAccount()
							.getBalance() < pointPrice) {
						buyCoin();
					} else {
						unLockPoint(mActivity,pointId,from);
					}
					unlockDialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		
		unlockDialog.show();
	}

	public void showUnlockDialog(final int unitId, final int unitPrice, int notbuynumber, final int from) {
		// Every button of this variant only dismisses the dialog; no request is sent and no screen
		// is opened.
		unlockDialog = new UnlockDialog(mActivity, unitPrice, notbuynumber, new UnlockDialog.UnlockDialogListener() {
			
			@Override
			public void onClick(View v) {
				unlockDialog.dismiss();
			}
		});
		
		unlockDialog.show();
	}
	
	private void checkPointIsBuy(PointBean pointBean, int from) {
		SpaceRecodeBean bean = new SpaceRecodeBean();
		// The lookup target is the point id with a "p" prefix, at a fixed level of 5.
		bean.setTarget("p" + pointBean.getId());
		bean.setLevel(5);
		checkRecodeIsBuy(mActivity, bean, from);
	}
	
	private void checkUnitIsBuy(UnitBean	unitBean, int from) {
		SpaceRecodeBean bean = new SpaceRecodeBean();
		// The unit variant prefixes "u" and takes the level from the unit bean.
		bean.setTarget("u" + unitBean.getId());
		bean.setLevel(unitBean.getLevel());
		checkRecodeIsBuy(mActivity, bean, from);
	}

	
	private void checkRecodeIsBuy(final Context context, SpaceRecodeBean bean, final int from) {
		String url = "https://api.quizhost.example/detector/api/view/s/v3/getknowledgeskyMap"
				+ GloableParams.HEADER;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("sid", GloableParams.SID);
		params.addQueryStringParameter("uid", GloableParams.UID);
		SkyMapRequestBean smrBean = new SkyMapRequestBean();
		// The request carries one target and level, serialized to JSON as a query parameter next
		// to sid and uid.
		smrBean.addRid(bean.getTarget(), bean.getLevel());
		params.addQueryStringParameter("knowledgeskyMap", smrBean.getJSON());

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// An exception code of 500 gives the server-error toast; every other
						// failure, including no response, gives the network-error toast.
						if (error.getExceptionCode() == 500) {
							ToastUtils.showShortToast(context,
									R.string.server_error);
						} else {
							ToastUtils.showShortToast(context, R.string.net_error);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body must contain "recode" before parsing. A JSON syntax error is
						// only logged and leaves result null, which then takes the server-error
						// toast below.
						if (responseInfo.result.contains("recode")) {
							SkyMapBean result = null;
							try {
								result = GsonUtil.jsonToBean(responseInfo.result.trim(),
										SkyMapBean.class);
							} catch (JsonSyntaxException e) {
								Debug.println(e);
							}
							if (result != null
									&& result.getRecode() == 0) {
								List<PointBean> points = result.getPoint();
								// Only the first returned point is used; an empty or missing list
								// ends the callback with no message.
								if (points != null && points.size() > 0) {
									// The planet view is refreshed from the server values before
									// the decision below, so the space screen shows the current
									// grade and isbuy.
									PlanetLayer.updatePlanet(
											"p" + points.get(0).getId(), 2,
											points.get(0).getGrade(),
											points.get(0).getStar(),
											points.get(0).getStartotal(),
											points.get(0).getErrtotal(),
											points.get(0).getIsbuy(),
											0,
											points.get(0).getVideo()
											);
									// Here the server's isbuy and price are used, not those of the
									// bean that opened the dialog. The bought path always sends
									// the space origin, whatever `from` was passed.
									if (points.get(0).getIsbuy() == 0) {
										showUnlockDialog(points.get(0).getId(), points.get(0).getPrice(), from);
									} else {
										//如果是买过的则直接跳转
										Intent mIntent = new Intent();
										mIntent.setClass(context, AnswerWrongActivity.class);
										mIntent.putExtra("pointid", points.get(0).getId());
										mIntent.putExtra("from", AnswerActivity.FROM_SPACE_ACTIVITY);
										context.startActivity(mIntent);
										
										// This closes the test dialog built by showTestInSpace,
										// which is still held in the field.
										beginTest.dismiss();
									}
								}
							} else {
								ToastUtils.showShortToast(context,
										R.string.server_error);
							}
						} else {
							ToastUtils.showShortToast(context,
									R.string.server_error);
						}
					}

				});
		
	}
	
	
	public void buyCoin() {
		// Both buttons only close the notice; no purchase flow is started from here.
		buyCoinDialog = new CommonDialog(
				mActivity,
				R.style.dialog,
				"友情提示",
				"您的金币&钻石不足，您可以通过做任务来获取金币&钻石！",
				null,
				"确定",
				new CommonDialog.ComDialogListener() {
					@Override
					public void onClick(View v) {

						switch (v.getId()) {
						case R.id.btn_cancel_dialog:
							buyCoinDialog.dismiss();
							break;
						case R.id.btn_confirm_dialog:
							buyCoinDialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
		buyCoinDialog.show();
				
	}
	
	 public void unLockUnit(final Context context, final PointMap pointMap) {
		String url = "https://api.quizhost.example/detector/api/submit/s/unlockunit"
				+ GloableParams.HEADER;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("sid", GloableParams.SID);
		params.addQueryStringParameter("uid", GloableParams.UID);
		// Only the unit id is sent with sid and uid; the price check was done on the client before
		// this call.
		params.addQueryStringParameter("unitid", pointMap.getUnit().getId()
				+ "");

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
					private UnLockUnit bean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							bean = GsonUtil.jsonToBean(
									responseInfo.result.trim(),
									UnLockUnit.class);
							// A recode of 0 is success. The global account is replaced from the
							// response, the chapter refresh flag is raised, and the local map is
							// marked bought before the success dialog opens.
							if (bean.getRecode().intValue() == 0) {
								UserHelper.updateGlobalUserAccount(bean
										.getAccount());
								GloableParams.ChapterSpecificActivity_Need_Refresh = 1;
								   
								
								SuccessBuyDialog(updatePointMap(pointMap));
							} else {
								ToastUtils.showShortToast(context,
										R.string.server_error);
							}
						} else {
							ToastUtils.showShortToast(context,
									R.string.server_error);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The toast text is chosen from the HTTP exception code.
						ToastUtils.showErrorByCode(context, error.getExceptionCode());
					}
				});
	}
	 
	public void unLockPoint(final Context context, final int pointId, final int from) {
		String url = "https://api.quizhost.example/detector/api/submit/v3/unlockpoint"
				+ GloableParams.HEADER;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("sid", GloableParams.SID);
		params.addQueryStringParameter("uid", GloableParams.UID);
		// Only the point id is sent; `from` stays on the client and is used to route the success
		// dialog.
		params.addQueryStringParameter("pointid", pointId+ "");

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
					private UnLockPoint bean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							bean = GsonUtil.jsonToBean(
									responseInfo.result.trim(),
									UnLockPoint.class);
							// Same success handling as the unit unlock, except that no local bean
							// is updated. The bought state shows only after the screens reload.
							if (bean.getRecode().intValue() == 0) {
								UserHelper.updateGlobalUserAccount(bean
										.getAccount());
								GloableParams.ChapterSpecificActivity_Need_Refresh = 1;
								
								SuccessBuyDialog(pointId, from);
							} else {
								ToastUtils.showShortToast(context,
										R.string.server_error);
							}
						} else {
							ToastUtils.showShortToast(context,
									R.string.server_error);
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						ToastUtils.showErrorByCode(context, error.getExceptionCode());
					}
				});
	}
	
	public void SuccessBuyDialog(final int pointId,final int from){
        commonDialog = new CommonDialog(mActivity, R.style.dialog, "友情提示", "购买成功", null, "确定", new CommonDialog.ComDialogListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button is handled, so any other click leaves the dialog open.
                switch (v.getId()) {
                    case R.id.btn_confirm_dialog:
                    	Intent mIntent = new Intent();
                    	
						mIntent.setClass(mActivity, AnswerWrongActivity.class);
						mIntent.putExtra("from", from);
						mIntent.putExtra("pointid", pointId);
						mActivity.startActivity(mIntent);
						
						commonDialog.dismiss();
						
						// Only the answer screen closes itself; the space and chapter screens stay
						// under the wrong-answer screen.
						if(mActivity instanceof AnswerActivity) {
							mActivity.finish();
						}
                        break;
                }
            }
        });
        commonDialog.show();
    }
	
	public void SuccessBuyDialog(final PointMap pointMap){
        commonDialog = new CommonDialog(mActivity, R.style.dialog, "友情提示", "购买成功", null, "确定", new CommonDialog.ComDialogListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm_dialog:
                    	commonDialog.dismiss();
                    	// The map passed in has already been marked bought by updatePointMap, so
                    	// every graded point now qualifies for the list.
                    	gotoAnswerRecodePointList(pointMap);
                        
                        break;
					default:
						break;
                }
            }
        });
        commonDialog.show();
    }
	
	
	/**
	 * 跳转到问题记录页
	 */

	public void gotoAnswerRecodePointList(PointMap pointMap) {
		List<SubUnit> subunits = pointMap.getSubunits();
		ArrayList<PointBean> pointBeans = new ArrayList<PointBean>();
		// Walks every subunit and keeps points that are both bought and graded. For example,
		// points (isbuy 1, grade 2), (isbuy 1, grade 0) and (isbuy 0, grade 3) yield only the
		// first. An empty result still opens the list screen.
		for (int i = 0; i < subunits.size(); i++) {
			List<PointBean> points = subunits.get(i).getPoints();
			for (int j = 0; j < points.size(); j++) {
				PointBean point = points.get(j);
				if (point.getIsbuy() == 1 && point.getGrade() > 0) {
					pointBeans.add(point);
				}
			}
		}
		Intent mIntent = new Intent();
		mIntent.setClass(mActivity, AnswerRecodePointListActivity.class);
		// The points travel as a parcelable list, so PointBean must stay Parcelable.
		mIntent.putParcelableArrayListExtra("pointBeans", pointBeans);
		mActivity.startActivity(mIntent);
	}
	
	protected int getStarByGrade(int grade) {
		int start = 0;
		// Grades 0 and 1 give 0 stars, and 2, 3 and 4 give 1, 2 and 3 stars. Any other value falls
		// to default and keeps 0.
		switch (grade) {
		case 0:
			start = 0;
			break;
		case 1:
			start = 0;
			break;
		case 2:
			start = 1;
			break;
		case 3:
			start = 2;
			break;
		case 4:
			start = 3;
			break;
		default:
			break;
		}

		return start;
	}
	
	 private PointMap updatePointMap(PointMap pointMap) {
		
		// Changes the given map in place and returns the same instance. The unit and every point
		// in every subunit are marked bought, whatever their grade.
		pointMap.getUnit().setIsbuy(1);
		 
		List<SubUnit> subunits = pointMap.getSubunits();
		for (int i = 0; i < subunits.size(); i++) {
			List<PointBean> points = subunits.get(i).getPoints();
			for (int j = 0; j < points.size(); j++) {
				PointBean point = points.get(j);
				point.setIsbuy(1);
			}
		}
		 
		return pointMap;
	}
}
