/*
 * Lets the user pick a textbook version for the current phase and subject. init remaps
 * GloableParams.SUBJECTID from the phase and subject ids. getMaterialList then loads the versions
 * from MaterialHelper's cache or from the server, appends a "no more" placeholder row and binds
 * CommonAdapter. Tapping a real row sends the choice to the server and writes its id and name into
 * GloableParams, including the subject-specific slot. It then finishes with result 102 and the
 * extras midID and midName. Tapping the placeholder row does nothing.
 */
package com.mimelin.wajueji.activity.main;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.bean.MaterialBean;
import com.mimelin.wajueji.helper.MaterialHelper;
import com.mimelin.wajueji.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 教材版本
 * 
 */
public class ChoiceMaterialActivity extends BaseActivity {
	/**
	 * Once bound, this list always ends with the placeholder, so its last index is never a real
	 * version.
	 */
	private List<MaterialBean> materialBeans;
	private CommonAdapter adapter;
	private TextView tv_change_nickname;
	private ListView lv_materials_version;
	private String material;

	@Override
	public void leftRespond() {
		finish();
		overridePendingTransition(R.anim.down_up_in, R.anim.down_up_out);
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.material_version);
		lv_materials_version = (ListView) findViewById(R.id.lv_materials_version);
		lv_materials_version.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last position is the placeholder row, so taps on it are ignored.
				if (position != materialBeans.size() - 1) {
					// 设置选中
					if (adapter != null)
						adapter.setIndex(position);
					// 保存选中的教材版本
					saveMaterialList(materialBeans.get(position).getId());

					// 返回界面在解析id 和 name
					Intent intent = new Intent();
					GloableParams.MIDID = materialBeans.get(position).getId() + "";
					GloableParams.MIDNAME = materialBeans.get(position).getName();

					intent.putExtra("midID", materialBeans.get(position).getId() + "");
					intent.putExtra("midName", materialBeans.get(position).getName());

					// Subjects 1, 4 and 5 fill the MATH globals, 2 and 6 fill PHY, and 3 and 7
					// fill CHM; any other subject leaves all three unchanged.
					if (materialBeans.get(position).getSubject() == 1 || materialBeans.get(position).getSubject() == 4 || materialBeans.get(position).getSubject() == 5) {
						GloableParams.MATHID = materialBeans.get(position).getId() + "";
						GloableParams.MATHNAME = materialBeans.get(position).getName();
					} else if (materialBeans.get(position).getSubject() == 2 || materialBeans.get(position).getSubject() == 6) {
						GloableParams.PHYID = materialBeans.get(position).getId() + "";
						GloableParams.PHYNAME = materialBeans.get(position).getName();
					} else if (materialBeans.get(position).getSubject() == 3 || materialBeans.get(position).getSubject() == 7) {
						GloableParams.CHMID = materialBeans.get(position).getId() + "";
						GloableParams.CHMNAME = materialBeans.get(position).getName();
					}
					setResult(102, intent);
					finish();
					overridePendingTransition(R.anim.down_up_in, R.anim.down_up_out);
				}
			}
		});
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void init() {
		// 科目版本
		setTitle(0, "教材版本");
		setLeft(0, "取消");
		setRight(0, null);

		// Integer.parseInt throws NumberFormatException if SUBJECTID or PHASEID is not numeric.
		int subject = Integer.parseInt(GloableParams.SUBJECTID);
		int subjectID = 0;
		// Phases 1–2 map subjects 1/4/5 to 1, 2/6 to 2 and 3/7 to 3. Phases 3–5 map them to 4, 6
		// and 7. Phases 6–7 always give 5. For example, phase 3 with subject 2 gives 6.
		switch (Integer.parseInt(GloableParams.PHASEID)) {
		case 1:
		case 2:// 小学 1 4 5 -> 1, 2 6 -> 2, 3 7 -> 3
			switch (subject) {
			case 1:
			case 4:
			case 5:
				subjectID = 1;
				break;
			case 2:
			case 6:
				subjectID = 2;
				break;
			case 3:
			case 7:
				subjectID = 3;
				break;
			}
			break;
		case 3:
		case 4:
		case 5: // 初中 1 4 5 -> 4, 2 6 -> 6, 3 7 -> 7
			switch (subject) {
			case 1:
			case 4:
			case 5:
				subjectID = 4;
				break;
			case 2:
			case 6:
				subjectID = 6;
				break;
			case 3:
			case 7:
				subjectID = 7;
				break;
			}
			break;
		case 6:
		case 7: // 高中 -> 5
			subjectID = 5;
			break;
		}
		// An unmatched phase or subject leaves subjectID at 0, and SUBJECTID is then kept as it
		// was; otherwise the mapped id is used for the cache key and the requests.
		if (subjectID != 0)
			GloableParams.SUBJECTID = subjectID + "";
		getMaterialList();
	}

	public void getMaterialList() {
		System.out.println("---subjectId : " + GloableParams.SUBJECTID);
		// The cache is keyed by subject and phase; a null or empty result falls through to the
		// server request.
		materialBeans = MaterialHelper.getMaterialList(GloableParams.SUBJECTID, GloableParams.PHASEID);
		if (materialBeans == null || materialBeans.size() == 0) {
			RequestParams params = ContentRequestParamsOne();
			params.addQueryStringParameter("subject", GloableParams.SUBJECTID);
			params.addQueryStringParameter("phase", GloableParams.PHASEID);
			getData(HttpRequest.HttpMethod.POST, "https://api.quizhost.example/detector/api/view/getmateriallist" + GloableParams.HEADER, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					// The body is checked for "id" before parsing, so a reply with no objects,
					// such as an empty array, ends in the error toast.
					if (responseInfo.result.contains("id")) {
						Gson gson = new Gson();
						Type type = new TypeToken<List<MaterialBean>>() {
						}.getType();
						materialBeans = gson.fromJson(responseInfo.result.trim(), type);
						if (materialBeans.size() > 0) {
							// The cache gets a copy made before the placeholder is appended, so
							// cached lists hold only real versions.
							MaterialHelper.setMaterialList(GloableParams.SUBJECTID, GloableParams.PHASEID, new ArrayList<MaterialBean>(materialBeans));
							MaterialBean bean = new MaterialBean();
							bean.setName("没有更多了...");
							materialBeans.add(bean);
							adapter = new CommonAdapter();
							lv_materials_version.setAdapter(adapter);
							System.out.println("-@- materialBeans " + String.valueOf(materialBeans));
						} else {
							showShortToast(R.string.server_error);
						}
					} else {
						showShortToast(R.string.server_error);
					}
					LoadingDismiss();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					showErrorByCode(error.getExceptionCode());
				}
			});
		} else {
			// The placeholder is appended to a fresh copy rather than to the list MaterialHelper
			// returned.
			materialBeans = new ArrayList<MaterialBean>(materialBeans);
			MaterialBean bean = new MaterialBean();
			bean.setName("没有更多了...");
			materialBeans.add(bean);
			adapter = new CommonAdapter();
			lv_materials_version.setAdapter(adapter);
		}
	}

	/**
	 * 保存选中的教材版本
	 */
	public void saveMaterialList(Integer material) {
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("subject", GloableParams.SUBJECTID);
		params.addQueryStringParameter("phase", GloableParams.PHASEID);
		params.addQueryStringParameter("material", material + "");
		getData(HttpRequest.HttpMethod.POST, "https://api.quizhost.example/detector/api/submit/s/updateMaterial" + GloableParams.HEADER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("recode")) {
					BaseBean bean = GsonUtil.jsonToBean(responseInfo.result, BaseBean.class);
					// A nonzero recode shows an error; success gives no feedback.
					if (bean.getRecode() != 0) {
						showShortToast(R.string.server_error);
					}
				} else {
					showShortToast(R.string.server_error);
				}
				LoadingDismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showErrorByCode(error.getExceptionCode());
			}
		});
	}

	class CommonAdapter extends BaseAdapter {
		/**
		 * The position tapped in this session; -1 means nothing has been tapped, and only the row
		 * matching GloableParams.MIDID is highlighted.
		 */
		private int index = -1;

		@Override
		public int getCount() {
			// The count includes the trailing placeholder row.
			return materialBeans.size();
		}

		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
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
			// Sizes and padding are set only when a row is inflated; recycled rows keep them
			// through the ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ChoiceMaterialActivity.this, R.layout.listview_materil_version, null);
				holder.tv_material_version = (TextView) convertView.findViewById(R.id.tv_material_version);
				holder.iv_is_choice = (ImageView) convertView.findViewById(R.id.iv_is_choice);
				holder.iv_is_choice.setAdjustViewBounds(true);
				holder.iv_is_choice.setMaxHeight((int) (35 * GloableParams.RATIO));
				holder.iv_is_choice.setPadding((int) (48 * GloableParams.RATIO), 0, 0, 0);
				holder.tv_material_version.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
				holder.tv_material_version.setPadding(0, (int) (49 * GloableParams.RATIO), 0, (int) (49 * GloableParams.RATIO));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_material_version.setText(materialBeans.get(position).getName());
			// Colour and check mark are reset on every bind, because a recycled row may still
			// carry another row's highlight.
			holder.tv_material_version.setTextColor(getResources().getColor(R.color.gray));
			holder.iv_is_choice.setVisibility(View.INVISIBLE);

			// 高亮选中项或当前教材
			if (position == index || Integer.valueOf(GloableParams.MIDID).equals(materialBeans.get(position).getId())) {
				holder.iv_is_choice.setVisibility(View.VISIBLE);
				holder.tv_material_version.setTextColor(getResources().getColor(R.color.blue));
			}
			// The placeholder row gets FONT_SIZE_THREE, and every other row is set back to
			// FONT_SIZE_TWO so recycled rows do not keep the smaller size.
			if (position == materialBeans.size() - 1)
				holder.tv_material_version.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
			else
				holder.tv_material_version.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);

			return convertView;
		}

		class ViewHolder {
			TextView tv_material_version;
			ImageView iv_is_choice;
		}

	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter = null;
		}
		super.onDestroy();
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onClick(View v) {
	}

}
