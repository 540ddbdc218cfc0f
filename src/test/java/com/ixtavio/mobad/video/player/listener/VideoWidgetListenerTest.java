/*
 * Calls ten callbacks of VideoWidgetListener.DEFAULT once each and expects one log line per call
 * under the IVideoWidgetListener tag.
 */
package com.ixtavio.mobad.video.player.listener;

import static org.junit.Assert.assertEquals;

import com.ixtavio.mobad.model.data.AdItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VideoWidgetListenerTest {
    @Test
    public void defaultLogsEachCallback() {
        VideoWidgetListener listener = VideoWidgetListener.DEFAULT;
        listener.onCode(7);
        // Most arguments are null, so the test expects DEFAULT to log without reading them.
        listener.onUserRefusePlay(null, null);
        listener.onVideoPlayStart(null, new AdItemData(), null);
        listener.onVideoPlayPause(null, null, null, 1);
        listener.onVideoPlayComplete(null, null, null);
        listener.onVideoPlayProgress(null, null, null, 2);
        listener.onVideoClick(null, null, null, null, 3, null);
        listener.onVideoClose(null, null, null, null, 4);
        listener.onVideoCloseWithSwitch(null, null, null, null, 5, true);
        listener.onRenderSuccess(null);
        assertEquals(10, ShadowLog.getLogsForTag("IVideoWidgetListener").size());
        // The first line comes from onCode and names only the code: 7 gives code=7.
        assertEquals("code=7", ShadowLog.getLogsForTag("IVideoWidgetListener").get(0).msg);
    }
}
