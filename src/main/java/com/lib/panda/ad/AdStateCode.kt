/*
 * Defines the integer codes that Unity receives in the code field of ad event messages. They are
 * grouped by rewarded video, splash and voice ads, and each value from 1 to 14 is distinct.
 */
package com.lib.panda.ad

object AdStateCode {
    //激励视频（tobid与taku）
    const val RewardVideo_AdPlayStart: Int = 1
    const val RewardVideo_AdPlayEnd: Int = 2
    const val RewardVideo_AdPlayFailed: Int = 3
    const val RewardVideo_AdClosed: Int = 4
    const val RewardVideo_AdPlayClicked: Int = 5
    const val RewardVideo_AdReward: Int = 6
    /**
     * Reports a failure while loading, kept apart from code 3, which reports a failure during
     * playback.
     */
    const val RewardVideo_AdLoadFailed: Int = 7

    //开屏广告
    const val SplashAd_LoadFailed: Int = 8
    const val SplashAd_LoadSuccess: Int = 9
    const val SplashAd_Close: Int = 10

    //语音广告
    const val Voice_Ad_Load_Failed: Int = 11
    const val Voice_Ad_Show_Failed: Int = 12
    const val Voice_Ad_Close: Int = 13
    const val Voice_Ad_Reward: Int = 14



}
