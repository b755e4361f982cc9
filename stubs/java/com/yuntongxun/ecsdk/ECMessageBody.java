// Stand-in for the Yuntongxun ECSDK's ECMessageBody.
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
