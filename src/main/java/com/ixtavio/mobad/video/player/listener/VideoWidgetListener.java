package com.ixtavio.mobad.video.player.listener;

import android.view.View;

import com.ixtavio.mobad.model.data.AdItemData;
import com.ixtavio.mobad.model.data.MaterialFileData;

/**
 * Callbacks from a video ad widget. Playback events carry the ad and material data, and
 * currentPosition is the playback position when the event fired. DEFAULT only logs, so callers can
 * use it in place of a real listener. onVideoCloseWithSwitch is the close event that also carries
 * a switch state.
 */
public interface VideoWidgetListener {
    /**
     * 默认
     */
    public static final VideoWidgetListener DEFAULT = new DefaultVideoWidgetListener();

    /**
     * 用户拒绝播放
     * @param v view
     */
    void onUserRefusePlay(View v, int[] coordinate);


    /**
     * 播放开始
     * @param v view
     */
    void onVideoPlayStart(View v, AdItemData adItemData, MaterialFileData materialFileData);

    /**
     * 暂停
     * @param v view
     */
    void onVideoPlayPause(View v, AdItemData adItemData, MaterialFileData materialFileData, long currentPosition);

    /**
     * 播放完成
     * @param v view
     */
    void onVideoPlayComplete(View v, AdItemData adItemData, MaterialFileData materialFileData);

    /**
     * 播放进度
     * @param v view
     * @param currentPosition  当前进度
     */
    void onVideoPlayProgress(View v, AdItemData adItemData, MaterialFileData materialFileData, long currentPosition);

    /**
     * 点击广告
     * @param v view
     * @param coordinate              点击的坐标位置
     * @param adItemData              当前的广告数据
     * @param currentPosition         当前进度
     * @param adClickArea             广告的一些额外点击区域
     */
    void onVideoClick(View v, int[] coordinate,
                      AdItemData adItemData,
                      com.ixtavio.mobad.model.data.MaterialFileData materialFileData,
                      long currentPosition,
                      com.ixtavio.mobad.cmn.click.area.AdClickArea adClickArea);

    /**
     * 点击关闭按钮
     * @param v view
     * @param coordinate              点击的坐标位置
     * @param adItemData              当前的广告数据
     */
    void onVideoClose(View v, int[] coordinate, AdItemData adItemData, MaterialFileData materialFileData, long currentPosition);

    /**
     * 点击关闭按钮，附带开关状态
     */
    void onVideoCloseWithSwitch(View v, int[] coordinate, AdItemData adItemData, MaterialFileData materialFileData, long currentPosition, boolean switchOn);


    /**
     * 状态码回调
     */
    void onCode(int code);

    /**
     * 渲染成功
     */
    void onRenderSuccess(AdItemData adItemData);
}
