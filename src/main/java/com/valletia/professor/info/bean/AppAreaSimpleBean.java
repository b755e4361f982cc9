/*
 * Response bean that adds a list of ChooseCity areas to the BaseResp fields; the getter returns
 * the list as set, possibly null.
 */
package com.valletia.professor.info.bean;

import com.valletia.common.bean.BaseResp;
import com.valletia.professor.shared.bean.ChooseCity;

import java.util.List;

/**地区*/
public class AppAreaSimpleBean extends BaseResp {
	private List<ChooseCity> appAreaSimples;

	public List<ChooseCity> getAppAreaSimples() {
		return appAreaSimples;
	}

	public void setAppAreaSimples(List<ChooseCity> appAreaSimples) {
		this.appAreaSimples = appAreaSimples;
	}

	
}
