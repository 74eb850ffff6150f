package com.cynetor.ad.view.video;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The reward video's player view: a SurfaceView with its own MediaPlayer, which the activity
 * listens to (prepared, completion, error) and starts once prepared.
 */
public class NewVideoView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * The player is created with the view. After releasePlayer it is null, and getPlayer returns
     * null.
     */
    private MediaPlayer player = new MediaPlayer();

    public NewVideoView(Context context) {
        this(context, null);
    }

    public NewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        // Audio attributes are set here, before any data source.
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /** Loads the video and prepares it in the background; the player's prepared listener starts it. */
    public void setVideoPath(String path) {
        try {
            // reset returns the player to idle, so the same player can load a new path.
            player.reset();
            player.setDataSource(path);
            // This returns at once. Start the player only from its prepared listener.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopVideo() {
        try {
            // isPlaying throws IllegalStateException in some player states, which the catch
            // absorbs.
            if (player != null && player.isPlaying()) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            // Nulling the field makes the other methods skip the released player.
            player = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // Video has no output until the surface exists and is attached here.
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaches the player so it never draws into a destroyed surface.
            player.setDisplay(null);
        }
    }
}
