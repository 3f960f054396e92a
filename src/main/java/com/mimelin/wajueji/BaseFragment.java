/*
 * Base for fragments: on attach it keeps the host as a BaseActivity and offers the same sid/uid
 * parameter builder and xUtils request sending as the activity, without any loading dialog.
 */
package com.mimelin.wajueji;

import android.app.Activity;
import android.app.Fragment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class BaseFragment extends Fragment {

    protected RequestParams params;
    protected BaseActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The cast assumes the host is a BaseActivity; any other activity throws
            // ClassCastException here.
            mActivity = (BaseActivity) activity;
    }

    protected RequestParams ContentRequestParamsOne(){
        params = new RequestParams();
        params.addQueryStringParameter("sid", GloableParams.SID);
        params.addQueryStringParameter("uid", GloableParams.UID);
        return params;
    }

    protected void getData(HttpRequest.HttpMethod httpMothod,String actionName, RequestParams params,RequestCallBack<String> requestCallBack){

        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(httpMothod,actionName,params,requestCallBack);
    }
}
