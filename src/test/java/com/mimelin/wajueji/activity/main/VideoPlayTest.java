/*
 * Follows a point's video page from the chapter screen. It opens the first point's dialog and
 * starts the video screen. It then checks the video list, the play, pause and seek controls, full
 * screen, one like and one dislike per video, and switching to the second video. The player is a
 * ComVideo, and its shadow's prepared listener is called by hand, since nothing prepares it here.
 */
package com.mimelin.wajueji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;

import com.mimelin.wajueji.R;
import com.mimelin.wajueji.widget.ComVideo;

/** A point's videos. */
public class VideoPlayTest extends HomeTestCase
{
	@Test
	public void aPointsVideosPlaySwitchAndTakeOneLikeAndOneDislikeEach()
	{
		ChapterSpecificActivity chapter = chapter(home("student1")).get();
		click(tapPoint(chapter, 0, 0), R.id.tv_start_now_begin);
		VideoPlayActivity video = launch(VideoPlayActivity.class, waitForStarted(chapter));
		final ListView list = (ListView) video.findViewById(R.id.lv_video_course);
		// The list's adapter is set only once the video list has loaded, so its presence marks the
		// end of loading.
		waitFor(new Condition() {
			public boolean holds()
			{
				return list.getAdapter() != null;
			}
		});
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("正数和负数的概念精讲", text(video, R.id.tv_video_name));
		assertEquals("1261次播放", text(video, R.id.tv_video_playnum));

		ComVideo player = (ComVideo) video.findViewById(R.id.vv_video_player);
		assertTrue(shadowOf(player).getVideoPath().contains("/detector/video/1.mp4?version=1.0&sid="));
		// The listener is given null for the player; the screen then starts playback.
		shadowOf(player).getOnPreparedListener().onPrepared(null);
		assertTrue(player.isPlaying());
		click(video, R.id.iv_video_pause);
		assertFalse(player.isPlaying());
		assertEquals(View.GONE, video.findViewById(R.id.rl_video_row9).getVisibility());
		click(video, R.id.iv_video_pause);
		assertTrue(player.isPlaying());
		SeekBar seek = (SeekBar) video.findViewById(R.id.sb_video_seekbar);
		// fromUser true makes the screen treat the change as a drag, and it seeks the player to
		// 5000 ms.
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 5000, true);
		assertEquals(5000, player.getCurrentPosition());

		// Going full screen turns the activity landscape, hides row 3 and swaps the button label.
		click(video, R.id.tv_video_allscreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
		assertEquals(View.GONE, video.findViewById(R.id.ll_video_row3).getVisibility());
		assertEquals("还原", text(video, R.id.tv_video_allscreen));

		click(video, R.id.iv_video_praise_up);
		waitForText(video, R.id.tv_video_praise_up, "36");
		// A second like is refused with a toast, and the count stays at 36.
		click(video, R.id.iv_video_praise_up);
		assertEquals("您已经赞过这个视频了", waitForToast());
		assertEquals("36", text(video, R.id.tv_video_praise_up));
		click(video, R.id.iv_video_praise_down);
		waitForText(video, R.id.tv_video_praise_down, "3");

		// A null view is enough for the item click; position 1 switches the name, the counts and
		// the video path to the second video.
		list.performItemClick(null, 1, 1);
		assertEquals("生活中的正数和负数", text(video, R.id.tv_video_name));
		assertEquals("18", text(video, R.id.tv_video_praise_up));
		assertTrue(shadowOf(player).getVideoPath().contains("/detector/video/2.mp4?version=1.0&sid="));
	}
}
