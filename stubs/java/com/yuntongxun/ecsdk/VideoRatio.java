// Stand-in for the Yuntongxun ECSDK's VideoRatio (never reported: calls carry no video).
package com.yuntongxun.ecsdk;

public class VideoRatio {
}
