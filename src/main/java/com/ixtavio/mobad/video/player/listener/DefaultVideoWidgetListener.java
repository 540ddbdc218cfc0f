/*
 * Logs every VideoWidgetListener callback under the tag IVideoWidgetListener and does nothing
 * else. The interface exposes one shared instance of it as VideoWidgetListener.DEFAULT. Each
 * method builds a single debug line, rendering the view as its id, and rendering adItemData and
 * materialFileData through toString. Each of these three falls back to the text null when the
 * argument is missing, so null arguments are accepted everywhere. No state is kept, so calls may
 * come in any order.
 */
package com.ixtavio.mobad.video.player.listener;

import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.model.data.AdItemData;
import com.ixtavio.mobad.model.data.MaterialFileData;

final class DefaultVideoWidgetListener implements VideoWidgetListener {
    @Override
    public final void onCode(int code) {
        LogTool.d("IVideoWidgetListener", "code=" + code);
    }

    @Override
    public final void onVideoPlayStart(View v, AdItemData adItemData, MaterialFileData materialFileData) {
        // A non-null view is shown by getId(), not by toString, so log lines can be matched to
        // layout ids.
        LogTool.d("IVideoWidgetListener", "onVideoPlayStart view=" + (v == null ? "null" : Integer.valueOf(v.getId())) + ",adItemData=" + (adItemData == null ? "null" : adItemData.toString()) + ",materialFileData=" + (materialFileData == null ? "null" : materialFileData.toString()));
    }

    @Override
    public final void onVideoPlayPause(View v, AdItemData adItemData, MaterialFileData materialFileData, long currentPosition) {
        LogTool.d("IVideoWidgetListener", "onVideoPlayPause view=" + (v == null ? "null" : Integer.valueOf(v.getId())) + ",adItemData=" + (adItemData == null ? "null" : adItemData.toString()) + ",materialFileData=" + (materialFileData == null ? "null" : materialFileData.toString()) + ",currentPosition=" + currentPosition);
    }

    @Override
    public final void onUserRefusePlay(View v, int[] coordinate) {
        // Only the event name is logged; the view and coordinates are ignored.
        LogTool.d("IVideoWidgetListener", "onUserRefusePlay");
    }

    @Override
    public final void onVideoClose(View v, int[] coordinate, AdItemData adItemData, MaterialFileData materialFileData, long currentPosition) {
        LogTool.d("IVideoWidgetListener", "onVideoClose view=" + (v == null ? "null" : Integer.valueOf(v.getId())) + ",coordinate=" + coordinate + ",adItemData=" + (adItemData == null ? "null" : adItemData.toString()) + ",materialFileData=" + (materialFileData == null ? "null" : materialFileData.toString()) + ",currentPosition=" + currentPosition);
    }

    @Override
    public final void onVideoClick(View v, int[] coordinate, AdItemData adItemData, MaterialFileData materialFileData, long currentPosition, com.ixtavio.mobad.cmn.click.area.AdClickArea adClickArea) {
        LogTool.d("IVideoWidgetListener", "onVideoClick view=" + (v == null ? "null" : Integer.valueOf(v.getId())) + ",coordinate=" + coordinate + ",adItemData=" + (adItemData == null ? "null" : adItemData.toString()) + ",materialFileData=" + (materialFileData == null ? "null" : materialFileData.toString()) + ",currentPosition=" + currentPosition + ",adClickArea" + adClickArea);
    }

    @Override
    public final void onVideoCloseWithSwitch(View v, int[] coordinate, AdItemData adItemData, MaterialFileData materialFileData, long currentPosition, boolean switchOn) {
        // The line starts with onVideoClose, the same as onVideoClose itself, so the two are told
        // apart in logs only by the trailing switchOn field.
        LogTool.d("IVideoWidgetListener", "onVideoClose view=" + (v == null ? "null" : Integer.valueOf(v.getId())) + ",coordinate=" + coordinate + ",adItemData=" + (adItemData == null ? "null" : adItemData.toString()) + ",materialFileData=" + (materialFileData == null ? "null" : materialFileData.toString()) + ",currentPosition=" + currentPosition + ",switchOn=" + switchOn);
    }

    @Override
    public final void onRenderSuccess(AdItemData adItemData) {
        // Plain string concatenation prints null for a missing adItemData, so no explicit null
        // check is needed here.
        LogTool.d("IVideoWidgetListener", "notifyOnRenderSuccess adItemData=" + adItemData);
    }

    @Override
    public final void onVideoPlayComplete(View v, AdItemData adItemData, MaterialFileData materialFileData) {
        LogTool.d("IVideoWidgetListener", "onVideoPlayComplete view=" + (v == null ? "null" : Integer.valueOf(v.getId())) + ",adItemData=" + (adItemData == null ? "null" : adItemData.toString()) + ",materialFileData=" + (materialFileData == null ? "null" : materialFileData.toString()));
    }

    @Override
    public final void onVideoPlayProgress(View v, AdItemData adItemData, MaterialFileData materialFileData, long currentPosition) {
        // The label reads onVideoPlayProcess, so log searches for this callback must use that
        // spelling.
        LogTool.d("IVideoWidgetListener", "onVideoPlayProcess view=" + (v == null ? "null" : Integer.valueOf(v.getId())) + ",adItemData=" + (adItemData == null ? "null" : adItemData.toString()) + ",materialFileData=" + (materialFileData == null ? "null" : materialFileData.toString()) + ",currentPosition=" + currentPosition);
    }
}
