package com.valletia.professor.login.bean;

import com.valletia.common.bean.BaseResp;

/**
 * Answer of the Volley-era doctor_reset_key.do (HttpLogin.getfindPasswordKey); no caller reads
 * more than the envelope.
 */
public class FindPasswordKey extends BaseResp {
}
