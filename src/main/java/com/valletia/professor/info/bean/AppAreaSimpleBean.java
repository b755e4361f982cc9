package com.valletia.professor.info.bean;

import com.valletia.common.bean.BaseResp;

import java.util.List;

/**地区*/
public class AppAreaSimpleBean extends BaseResp {
	/**
	 * Not initialised here, so it stays null until set.
	 */
	private List<AppAreaSimple> appAreaSimples;

	public List<AppAreaSimple> getAppAreaSimples() {
		return appAreaSimples;
	}

	public void setAppAreaSimples(List<AppAreaSimple> appAreaSimples) {
		this.appAreaSimples = appAreaSimples;
	}

	
}
