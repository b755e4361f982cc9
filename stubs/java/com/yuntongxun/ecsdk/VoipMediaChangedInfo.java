// Stand-in for the Yuntongxun ECSDK's VoipMediaChangedInfo (never reported).
package com.yuntongxun.ecsdk;

public class VoipMediaChangedInfo {
}
