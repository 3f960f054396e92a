/*
 * Loads the textbook editions for one subject and school phase from the server and lets the user
 * pick one, storing it in global per-subject fields. init turns the incoming "subject" row
 * position plus PHASEID into a numeric subject id, then getMaterialList posts subject and phase
 * and parses the JSON array into MaterialBean rows. A tap files the chosen edition under the math,
 * physics or chemistry globals according to the bean's own subject code. It also updates
 * MIDID/MIDNAME and returns result 135 only when the global SUBJECTID is in that same group;
 * otherwise it returns 0. The result carries no Intent data, so the subject screen relays a null
 * intent.
 */
package com.mimelin.wajueji.activity.setting.studentinfo;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.MaterialBean;
import com.mimelin.wajueji.helper.MaterialHelper;

import java.lang.reflect.Type;
import java.util.List;

/**
  * @description: 
 *选择教材版本
  */
public class ChoiceMaterialVersionActivity  extends BaseActivity{

	private ListView lv_information_common;
	private MaterialVersionAdapter adapter;
	private List<MaterialBean> materialBeans;
	private int subject;
	private int subjectID;
	private String material;
	
	@Override
	protected void findViews() {
		setContentView(R.layout.material_version);
		setContentView(R.layout.student_information_common);
		lv_information_common=(ListView) findViewById(R.id.lv_information_common);
	}

	@Override
	protected void initView() {
		lv_information_common.setPadding((int)(GloableParams.RATIO*52), 0, 0, 0);
	}

	@Override
	protected void init() {
		setTitle(0, "教材版本");
		setLeft(0, "取消");
		setRight(0, null);
		// With no extra the value is 5, which matches no inner case, so subjectID keeps the global
		// SUBJECTID parsed on the next line.
		subject=getIntent().getIntExtra("subject", 5);
		// SUBJECTID must be a numeric string or parseInt throws; this value survives only when the
		// phase or position matches no case below.
		subjectID = Integer.parseInt(GloableParams.SUBJECTID);
		// map the chosen list position to the subject id of the current phase
		switch (Integer.parseInt(GloableParams.PHASEID)) {
		// Phases 1–2 map positions 0/1/2 to ids 1/2/3, and phases 3–5 map them to 4/6/7. For
		// example, PHASEID "4" with subject 1 requests id 6.
		case 1:
		case 2:
			switch (subject) {
			case 0:
				subjectID = 1;
				break;
			case 1:
				subjectID = 2;
				break;
			case 2:
				subjectID = 3;
				break;
			default:
				break;
			}
			break;
		case 3:
		case 4:
		case 5:
			switch (subject) {
			case 0:
				subjectID = 4;
				break;
			case 1:
				subjectID = 6;
				break;
			case 2:
				subjectID = 7;
				break;
			default:
				break;
			}
			break;
		// In phases 6–7 every position maps to 5; the fall-through into default only reaches a
		// break, so it changes nothing.
		case 6:
		case 7:
			switch (subject) {
			case 0:
			case 1:
			case 2:
				subjectID = 5;
			default:
				break;
			}
			break;
		default:
			break;
		}
		getMaterialList();
	}

	@Override
	protected void setListeners() {
		lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Starts at 0 and becomes 135 only when MIDID is rewritten; the screen finishes after
			// one tap, so the value never carries into a second tap.
			private int resultCode = 0;
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (adapter != null) {
					adapter.setIndex(position);
				}
				// Codes 1, 4 and 5 are what position 0 (the first subject row) maps to across
				// phases, likewise 2/6 for position 1 and 3/7 for position 2.
				if(materialBeans.get(position).getSubject()==1 || materialBeans.get(position).getSubject()==4 || materialBeans.get(position).getSubject()==5 ){
					GloableParams.MATHID=materialBeans.get(position).getId()+"";
					GloableParams.MATHNAME=materialBeans.get(position).getName();
					// Example: SUBJECTID "4" and a bean with subject 1 sets both MATHID and MIDID
					// and returns 135. SUBJECTID "2" with the same bean sets only MATHID and
					// returns 0.
					if (GloableParams.SUBJECTID.equals("1") || GloableParams.SUBJECTID.equals("4") || GloableParams.SUBJECTID.equals("5")) {
						GloableParams.MIDID=materialBeans.get(position).getId()+"";
						GloableParams.MIDNAME=materialBeans.get(position).getName();
						resultCode = 135;
					}
				}else if (materialBeans.get(position).getSubject()==2 || materialBeans.get(position).getSubject()==6) {
					GloableParams.PHYID=materialBeans.get(position).getId()+"";
					GloableParams.PHYNAME=materialBeans.get(position).getName();
					if (GloableParams.SUBJECTID.equals("2") || GloableParams.SUBJECTID.equals("6")) {
						GloableParams.MIDID=materialBeans.get(position).getId()+"";
						GloableParams.MIDNAME=materialBeans.get(position).getName();
						resultCode = 135;
					}
				}else if(materialBeans.get(position).getSubject()==3 || materialBeans.get(position).getSubject()==7){
					GloableParams.CHMID=materialBeans.get(position).getId()+"";
					GloableParams.CHMNAME=materialBeans.get(position).getName();
					if (GloableParams.SUBJECTID.equals("3") || GloableParams.SUBJECTID.equals("7")) {
						GloableParams.MIDID=materialBeans.get(position).getId()+"";
						GloableParams.MIDNAME=materialBeans.get(position).getName();
						resultCode = 135;
					}
				}
				// setResult(int) attaches no Intent, so the caller receives only the code.
				setResult(resultCode);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
	private void getMaterialList(){
		// materialBeans is null on a fresh screen, so the first call always goes to the server;
		// this branch only reuses a list already loaded.
		if (materialBeans!=null && materialBeans.size()!=0) {
			LoadingDismiss();
			adapter=new MaterialVersionAdapter();
			lv_information_common.setAdapter(adapter);
		}else {
			RequestParams params=ContentRequestParamsOne();
			// Uses the id mapped in init, not the global SUBJECTID.
			params.addQueryStringParameter("subject", subjectID +"");
			params.addQueryStringParameter("phase", GloableParams.PHASEID);
			getData(HttpRequest.HttpMethod.POST, "https://api.app.example/detector/api/view/getmateriallist"+GloableParams.HEADER, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// A body without "id" is rejected before parsing; e.g. an empty array "[]"
					// goes straight to the server_error toast.
					if (responseInfo.result.contains("id")) {
						Gson gson=new Gson();
						Type type=new TypeToken<List<MaterialBean>>() {}.getType();
						materialBeans=gson.fromJson(responseInfo.result.trim(), type);
						// The adapter is created only when at least one bean was parsed.
						if (materialBeans.size()>0) {
							LoadingDismiss();
							adapter=new MaterialVersionAdapter();
							lv_information_common.setAdapter(adapter);
						}else {
							showShortToast(R.string.server_error);
						}
					}else {
						showShortToast(R.string.server_error);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Network failures are reported through the shared error-code handler; no
					// retry is made.
					showErrorByCode(error.getExceptionCode());
				}
			});
		}
	}
	
	/**
	 * Tries a locally held list from MaterialHelper first and falls back to the same request. It
	 * keys both on the global SUBJECTID and ignores its subject parameter.
	 */
	private void getMaterialList(int subject){
		materialBeans = MaterialHelper.getMaterialList(GloableParams.SUBJECTID, GloableParams.PHASEID);
		if (materialBeans!=null && materialBeans.size()!=0) {
			LoadingDismiss();
			adapter=new MaterialVersionAdapter();
			lv_information_common.setAdapter(adapter);
		}else {
			RequestParams params=ContentRequestParamsOne();
			params.addQueryStringParameter("subject", GloableParams.SUBJECTID);
			params.addQueryStringParameter("phase", GloableParams.PHASEID);
			getData(HttpRequest.HttpMethod.POST, "https://api.app.example/detector/api/view/getmateriallist"+GloableParams.HEADER, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Writes the raw response body to standard output before parsing.
					System.out.println("-- responseInfo.result : " + responseInfo.result);
					if (responseInfo.result.contains("id")) {
						Gson gson=new Gson();
						Type type=new TypeToken<List<MaterialBean>>() {}.getType();
						materialBeans=gson.fromJson(responseInfo.result.trim(), type);
						if (materialBeans.size()>0) {
							LoadingDismiss();
							adapter=new MaterialVersionAdapter();
							lv_information_common.setAdapter(adapter);
						}else {
							showShortToast(R.string.server_error);
						}
					}else {
						showShortToast(R.string.server_error);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					showErrorByCode(error.getExceptionCode());
				}
			});
		}
	}
	class MaterialVersionAdapter extends BaseAdapter{
		private int index=0;
		
		public void setIndex(int index){
			this.index=index;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Every place that creates this adapter first checks that materialBeans is non-empty,
			// so it is never null here.
			return materialBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return materialBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=View.inflate(ChoiceMaterialVersionActivity.this, R.layout.listview_common_information, null);
				holder.tv_choice_common=(TextView) convertView.findViewById(R.id.tv_choice_common);
				holder.iv_information_common_arrow=(ImageView) convertView.findViewById(R.id.iv_information_common_arrow);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				params.height=(int) (GloableParams.RATIO*146);
				convertView.setLayoutParams(params);
				holder.tv_choice_common.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			// Each row shows the edition name; the click handler reads the bean at the same
			// position.
			holder.tv_choice_common.setText(materialBeans.get(position).getName());
			holder.iv_information_common_arrow.setVisibility(View.INVISIBLE);
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_choice_common;
			ImageView iv_information_common_arrow;
		}
	}

}
