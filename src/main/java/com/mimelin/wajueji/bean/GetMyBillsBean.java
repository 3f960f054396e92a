/*
 * Wraps the list of bill lines in the shared envelope.
 */
package com.mimelin.wajueji.bean;

import java.util.List;

/**
 * getaccounthistory: the bills under the JSON key "result".
 */
public class GetMyBillsBean extends BaseBean {

	private List<BillBean> result;

	public List<BillBean> getResult() {
		return result;
	}

	public void setResult(List<BillBean> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// Only the list is printed. The inherited recode and errmsg are left out.
		return "GetMyBillsBean [result=" + result + "]";
	}

}
