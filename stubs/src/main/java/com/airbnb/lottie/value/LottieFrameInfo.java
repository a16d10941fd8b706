// Stand-in for Lottie's LottieFrameInfo.
package com.airbnb.lottie.value;

public final class LottieFrameInfo {
    public float startFrame;
    public float endFrame;
    public Object startValue;
    public Object endValue;
    public float linearKeyframeProgress;
    public float interpolatedKeyframeProgress;
    public float overallProgress;
}
