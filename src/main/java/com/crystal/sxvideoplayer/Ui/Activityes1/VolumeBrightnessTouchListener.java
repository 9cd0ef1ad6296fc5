/*
 * Turns drags on the video surface into brightness, volume or seek gestures, and passes every
 * event to the activity's gesture and scale detectors. A vertical drag on the left half adjusts
 * brightness, a vertical drag elsewhere adjusts volume, and a horizontal drag seeks. The first
 * mode a drag enters switches the other two off in the activity's shared flags, so that mode stays
 * fixed until the finger lifts and ACTION_UP re-arms all three. Each mode hides the bottom
 * controls and title and shows only its own overlay.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

final class VolumeBrightnessTouchListener implements View.OnTouchListener {
     final VideoPlayActivity1 activity;

    VolumeBrightnessTouchListener(VideoPlayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event before the switch, so their own gestures are detected
        // alongside the drag handling below.
        activity.gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        activity.scaleDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchStart is the reference for the next move and advances after each handled
                // move; touchDown keeps the integer press point for the slop check on release.
                activity.touchStartX = x;
                activity.touchStartY = y;
                activity.touchDownX = (int) x;
                activity.touchDownY = (int) y;
                break;

            case MotionEvent.ACTION_UP:
                try {
                    // Restores full volume, which a seek drag mutes, and re-enables all three
                    // modes plus controlsAllowed for the next gesture.
                    VideoPlayActivity1.mediaPlayer.setVolume(1.0f, 1.0f);
                    activity.brightnessMode = true;
                    activity.volumeMode = true;
                    activity.seekMode = true;
                    activity.controlsAllowed = true;
                    // Every gesture overlay is hidden once the finger lifts.
                    activity.zoomPercentage.setVisibility(View.GONE);
                    VideoPlayActivity1.brightnessIcon.setVisibility(View.GONE);
                    VideoPlayActivity1.brightnessSeekBar.setVisibility(View.GONE);
                    VideoPlayActivity1.volumeIcon.setVisibility(View.GONE);
                    VideoPlayActivity1.volumeSeekBar.setVisibility(View.GONE);
                    VideoPlayActivity1.forwardLayout.setVisibility(View.GONE);
                    VideoPlayActivity1.forwardText.setVisibility(View.GONE);
                    if (Math.abs(x - activity.touchDownX) > activity.touchSlop || Math.abs(y - activity.touchDownY) > activity.touchSlop) {
                        activity.singleTap = false;
                    }
                    // Clears the reference point so the next gesture starts from its own
                    // ACTION_DOWN.
                    activity.touchStartX = 0.0f;
                    activity.touchStartY = 0.0f;
                    activity.touchDownX = 0;
                    activity.singleTap = true;
                    break;
                } catch (Exception e) {
                    activity.finish();
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                // Diffs are measured from the last handled move, not from the press point, so each
                // adjustment uses only the movement since then.
                float diffX = x - activity.touchStartX;
                float diffY = y - activity.touchStartY;
                float absDiffX = Math.abs(diffX);
                float absDiffY = Math.abs(diffY);
                // A drag past the touch slop counts as vertical or horizontal by its larger movement
                boolean vertical;
                // With touchSlop 8: dx 20 and dy 30 is vertical; dx 3 and dy 20 is vertical; dx 20
                // and dy 3 is horizontal.
                if (absDiffX > activity.touchSlop && absDiffY > activity.touchSlop) {
                    vertical = absDiffX < absDiffY;
                } else if (absDiffX < activity.touchSlop && absDiffY > activity.touchSlop) {
                    vertical = true;
                } else {
                    // Movement within the slop returns without moving touchStart, so small steps
                    // add up until one axis clears it; dx 3 and dy 3 lands here.
                    if (absDiffX <= activity.touchSlop || absDiffY >= activity.touchSlop) {
                        return true;
                    }
                    vertical = false;
                }
                if (vertical) {
                    // The left-half test applies only while brightnessMode is on; once a drag has
                    // locked into volume, crossing to the left keeps adjusting volume, and a
                    // locked brightness drag moved right does nothing.
                    if (x < activity.screenWidth / 2.0f && activity.brightnessMode) {
                        // Hides the controls only if either is showing, calling updatePlayButton
                        // first.
                        if (VideoPlayActivity1.bottomControls.getVisibility() == View.VISIBLE || VideoPlayActivity1.titleContainer.getVisibility() == View.VISIBLE) {
                            VideoPlayActivity1.updatePlayButton();
                            VideoPlayActivity1.bottomControls.setVisibility(View.INVISIBLE);
                            VideoPlayActivity1.titleContainer.setVisibility(View.INVISIBLE);
                        }
                        activity.zoomPercentage.setVisibility(View.GONE);
                        VideoPlayActivity1.brightnessIcon.setVisibility(View.VISIBLE);
                        VideoPlayActivity1.brightnessSeekBar.setVisibility(View.VISIBLE);
                        VideoPlayActivity1.volumeIcon.setVisibility(View.GONE);
                        VideoPlayActivity1.volumeSeekBar.setVisibility(View.GONE);
                        VideoPlayActivity1.forwardLayout.setVisibility(View.GONE);
                        VideoPlayActivity1.forwardText.setVisibility(View.GONE);
                        // Switching the other modes and controlsAllowed off locks this drag into
                        // brightness until ACTION_UP.
                        activity.brightnessMode = true;
                        activity.volumeMode = false;
                        activity.seekMode = false;
                        activity.controlsAllowed = false;
                        // From Android 6.0 the brightness path needs Settings.System.canWrite;
                        // without it, each move event calls showWriteSettingsDialog instead of
                        // changing brightness.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(activity.getApplicationContext())) {
                                activity.showWriteSettingsDialog();
                            } else {
                                // Screen y grows downward, so a positive diffY (finger moving
                                // down) dims and a negative one brightens; zero does nothing.
                                if (diffY > 0.0f) {
                                    activity.decreaseBrightness();
                                } else if (diffY < 0.0f) {
                                    activity.increaseBrightness();
                                }
                            }
                        } else {
                            if (diffY > 0.0f) {
                                activity.decreaseBrightness();
                            } else if (diffY < 0.0f) {
                                activity.increaseBrightness();
                            }
                        }
                    } else if (activity.volumeMode) {
                        if (VideoPlayActivity1.bottomControls.getVisibility() == View.VISIBLE || VideoPlayActivity1.titleContainer.getVisibility() == View.VISIBLE) {
                            VideoPlayActivity1.updatePlayButton();
                            VideoPlayActivity1.bottomControls.setVisibility(View.INVISIBLE);
                            VideoPlayActivity1.titleContainer.setVisibility(View.INVISIBLE);
                        }
                        activity.zoomPercentage.setVisibility(View.GONE);
                        VideoPlayActivity1.volumeIcon.setVisibility(View.VISIBLE);
                        VideoPlayActivity1.volumeSeekBar.setVisibility(View.VISIBLE);
                        VideoPlayActivity1.brightnessIcon.setVisibility(View.GONE);
                        VideoPlayActivity1.brightnessSeekBar.setVisibility(View.GONE);
                        VideoPlayActivity1.forwardLayout.setVisibility(View.GONE);
                        VideoPlayActivity1.forwardText.setVisibility(View.GONE);
                        activity.brightnessMode = false;
                        activity.volumeMode = true;
                        activity.seekMode = false;
                        activity.controlsAllowed = false;
                        // Follows the same direction rule as brightness and passes the unsigned
                        // distance as the amount.
                        if (diffY > 0.0f) {
                            activity.decreaseVolume(absDiffY);
                        } else if (diffY < 0.0f) {
                            activity.increaseVolume(absDiffY);
                        }
                    }
                } else if (activity.seekMode) {
                    if (VideoPlayActivity1.bottomControls.getVisibility() == View.VISIBLE || VideoPlayActivity1.titleContainer.getVisibility() == View.VISIBLE) {
                        VideoPlayActivity1.updatePlayButton();
                        VideoPlayActivity1.bottomControls.setVisibility(View.INVISIBLE);
                        VideoPlayActivity1.titleContainer.setVisibility(View.INVISIBLE);
                    }
                    activity.zoomPercentage.setVisibility(View.GONE);
                    VideoPlayActivity1.brightnessIcon.setVisibility(View.GONE);
                    VideoPlayActivity1.brightnessSeekBar.setVisibility(View.GONE);
                    VideoPlayActivity1.volumeIcon.setVisibility(View.GONE);
                    VideoPlayActivity1.volumeSeekBar.setVisibility(View.GONE);
                    VideoPlayActivity1.forwardLayout.setVisibility(View.VISIBLE);
                    VideoPlayActivity1.forwardText.setVisibility(View.VISIBLE);
                    activity.brightnessMode = false;
                    activity.volumeMode = false;
                    activity.seekMode = true;
                    activity.controlsAllowed = false;
                    // The player is muted while scrubbing; ACTION_UP restores volume to 1.0.
                    VideoPlayActivity1.mediaPlayer.setVolume(0.0f, 0.0f);
                    // Right drags pass their distance to seekForward, left drags to seekBackward.
                    if (diffX > 0.0f) {
                        VideoPlayActivity1.seekForward(absDiffX);
                    } else if (diffX < 0.0f) {
                        VideoPlayActivity1.seekBackward(absDiffX);
                    }
                }
                // Advancing the reference makes the next move's diff incremental.
                activity.touchStartX = x;
                activity.touchStartY = y;
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

}
