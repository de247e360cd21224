/*
 * Plays one study-map video on a SurfaceView, from the local file when one exists and otherwise
 * streamed at the preferred quality, with an on-screen controller and action bar buttons for going
 * back and picking a quality. onCreateView creates or reuses the MediaPlayer, wires its listeners
 * and prepares it; once isPrepared is true, the surface callbacks start playback. A main-thread
 * handler runs VideoProgressChecker every two seconds to mark the video visited past its midpoint.
 * The resize button opens a fullscreen VideoFragment that shares this player. onDestroy releases
 * the player except for a fullscreen view on a two-pane host.
 */
package com.lanreza.kaman_android.screens;

import android.app.AlertDialog;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.activity.toolbox.ToolboxHost;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.PendingBundle;
import com.lanreza.kaman_android.core.StorageManager;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.education.StudymapRepository;
import com.lanreza.kaman_android.images.QualityCallback;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelQuality;
import com.lanreza.kaman_android.models.ModelStudyMap;
import com.lanreza.kaman_android.rows.custom_views.ExtendedMediaController;
import com.lanreza.kaman_android.rows.custom_views.MediaControllerListener;
import com.lanreza.kaman_android.fragment.base.RowItem;
import com.lanreza.kaman_android.fragment.base.ViewMode;

import java.io.IOException;

public class VideoFragment extends RowItem implements SurfaceHolder.Callback, View.OnTouchListener, MediaController.MediaPlayerControl, QualityCallback, TitleSource, MediaControllerListener {

    /**
     * The video being played. onCreateView reads it, so it must be set before the fragment's view
     * is created.
     */
    public ModelStudyMap video;
    protected MediaPlayer mediaPlayer;
    /**
     * When true, playback starts as soon as a surface exists, and onCreateView neither prepares
     * again nor leaves the spinner visible.
     */
    public boolean isPrepared;
    protected ViewGroup rootView;
    protected SurfaceView surfaceView;
    protected ProgressBar spinner;
    protected ExtendedMediaController controls;
    /**
     * Handed to the controller by getBufferPercentage as last stored on this field.
     */
    protected int bufferPercent;
    protected Handler progressHandler;
    /**
     * Polled every two seconds while the view exists. VideoProgressChecker sets it and
     * progressHandler to null once the midpoint is reached, which ends the polling.
     */
    protected Runnable progressRunnable = new VideoProgressChecker(this);
    protected ToolboxHost toolbox;
    /**
     * Shown while qualities load, either from onQualityClick or from the action bar's right
     * button, and dismissed by onQualitiesReady or onError.
     */
    protected AlertDialog progressDialog;

    @Override
    public String getLabel() {
        return "Video " + (video != null ? video.Title+":"+video.Abstract :"");
    }

    /**
     * Lets a new instance reuse a player that is already set up; onCreateView then skips creating
     * one and opening a source.
     */
    public VideoFragment setMediaPlayer(MediaPlayer mp) {
        this.mediaPlayer = mp;
        return this;
    }

    //******************** Fragment ********************\\

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        rootView = (ViewGroup)inflater.inflate(R.layout.fragment_video, container, false);
        // In fullscreen the action bar gets no title or listener, and the fragment is disabled
        // instead. For streamed videos the title ends with the preferred quality in parentheses.
        if (getActionBarContent() != ViewMode.Fullscreen) {
            String title;
            if (!video.isLocalAvailable()) {
                title = video.Title + " (" + AppPreferences.getInstance().getVideoQuality() + ")";
            } else {
                title = video.Title;
            }
            setTitle(Localizer.localize(title), false);
            setSubtitle(Localizer.localize("بازگرد"), false);
            setFooter(Localizer.localize("کیفیت"), false);
            getToolbox().setActionBarListener(new VideoActionBarListener(this));
            setBackgroundColor(Color.BLACK);
            setTextColor(Color.WHITE);

        } else {
            setEnabled(false);
        }
        // Progress polling starts two seconds after the view is built and runs on the main thread;
        // onDestroyView removes it.
        progressHandler = new Handler(Looper.getMainLooper());
        progressHandler.postDelayed(progressRunnable, 2000);


        surfaceView = (SurfaceView)rootView.findViewById(R.id.fragment_video_surface);
        spinner = (ProgressBar)rootView.findViewById(R.id.fragment_video_spinner);

        // Places the video surface on top of the window so the fragment's other views do not cover
        // it.
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.setZOrderOnTop(true);
        surfaceView.getHolder().addCallback(this);
        // Older platforms need push buffers for a surface fed by a media player.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            //noinspection deprecation
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        rootView.setOnTouchListener(this);

        // A player passed in through setMediaPlayer is kept as it is; only a new one gets a data
        // source.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            isPrepared = false;

            try {
                if (video.isLocalAvailable()) {
                    mediaPlayer.setDataSource(getActivity(), Uri.parse(StorageManager.getInstance().getLocalFile(video).getPath()));
                } else {
                    String url = NetworkManager.getInstance().buildVideoUrl(video.ID, AppPreferences.getInstance().getVideoQuality());
                    mediaPlayer.setDataSource(getActivity(), Uri.parse(url));
                }
            } catch (IOException e) {
                Log.e("Acme", "IO Exception when preparing media player: " + e.getLocalizedMessage());
                DialogHelper.showMessageDialog(getActivity(), Localizer.localize("خطا!"), Localizer.localize("خطایی در بازشدن فایل صورت گرفت. دوباره تلاش کنید یا فایل را دوباره دانلود کنید"), null);
                return rootView;
            }
        }

        // Listeners are set on every view creation, including for a reused player, so its
        // callbacks reach this fragment rather than the instance that created it.
        mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
        mediaPlayer.setOnBufferingUpdateListener(new PlaybackBufferingListener(this));
        mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
        mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
        mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        mediaPlayer.setOnInfoListener(new PlayerInfoListener(this));

        if (!isPrepared) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation starts here unless the view is fullscreen on a single pane with a local
            // file. That one case is left to surfaceCreated, whose condition is its exact
            // opposite.
            if (getToolbox().isTwoPane() || getActionBarContent() != ViewMode.Fullscreen || !video.isLocalAvailable()) {
                mediaPlayer.prepareAsync();
            }
        } else {
            spinner.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    // Remembers the video so the fragment can be restored
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PendingBundle.getInstance().beginTag("VideoFragment").addItem(video);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pull-to-refresh is turned off while a video is shown.
        getToolbox().setRefreshEnabled(false);
        getToolbox().updateActionBar(this, false);

        // A new controller is made on each resume and set for streaming and pane mode. This
        // fragment acts as both its player and the receiver of quality and resize taps.
        controls = new ExtendedMediaController(getActivity());
        controls.setMediaPlayer(this);
        controls.setOptions(!video.isLocalAvailable(), getToolbox().isTwoPane());
        controls.listener = this;
        controls.setAnchorView(rootView);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops quality results from reaching a paused fragment. The player is detached from the
        // surface, and it is paused only when prepared, because pause is valid only after
        // preparation.
        StudymapRepository.getInstance().clearListener(this);
        mediaPlayer.setDisplay(null);
        if (isPrepared) {
            mediaPlayer.pause();
            if (controls != null) {
                controls.setEnabled(false);
                if (controls.isShowing()) {
                    controls.hide();
                }
            }
        }
    }

    // The player is kept only for the fullscreen view on a two-pane host
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActionBarContent() != ViewMode.Fullscreen || !getToolbox().isTwoPane()) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Dropping the tag that onSaveInstanceState() wrote keeps the saved video from
            // outliving the released player.
            PendingBundle.getInstance().discardTag("VideoFragment");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // controls is null until onResume() has run.
        if (controls != null) {
            controls.setEnabled(false);
            controls.hide();
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler = null;
        }
        controls = null;
        // Only the touch listener and the surface are dropped here; onDestroy handles the player
        // itself.
        rootView.setOnTouchListener(null);
        surfaceView.setVisibility(View.GONE);
    }

    @Override
    public void onQualityClick() {
        // Same lookup as the action bar's right button; the result arrives in onQualitiesReady or
        // onError.
        progressDialog = DialogHelper.showProgressDialog(getActivity());
        StudymapRepository.getInstance().setListener(this);
        StudymapRepository.getInstance().loadQualities(video);
    }

    @Override
    public void onResizeClick() {
        // Toggles size: fullscreen goes back, otherwise a fullscreen instance is shown at index 0.
        // It reuses this player and its prepared flag, so it does not prepare again. Until the
        // player is prepared, the tap is ignored.
        if (getActionBarContent() == ViewMode.Fullscreen) {
            getToolbox().handleBackPress();
        } else if (isPrepared) {
            VideoFragment videoFragment = new VideoFragment().setMediaPlayer(mediaPlayer);
            videoFragment.video = video;
            videoFragment.isPrepared = isPrepared;
            getToolbox().showItemAtWithCallback(videoFragment, 0, null);
        }
    }

    @Override
    public void onQualitiesReady(ModelQuality[] qualities) {
        // A null result only closes the dialog; otherwise QualityClickListener handles the quality
        // the user chooses.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (qualities != null) {
            DialogHelper.showVideoQualityDialog(getActivity(), qualities, new QualityClickListener(this, qualities));
        }
    }

    @Override
    public void onError(ModelError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        DialogHelper.showErrorDialog(getActivity(), error);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each touch shows or hides the controller, but only once it exists and the player is
        // prepared. Returning false leaves the event unconsumed.
        if (controls != null && isPrepared) {
            if (controls.isShowing()) {
                controls.hide();
            } else {
                controls.show();
            }
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display must be attached before starting, or the video is not drawn.
        mediaPlayer.setDisplay(holder);
        if (isPrepared) {
            startPlayback();
        } else if (video.isLocalAvailable() && !getToolbox().isTwoPane() && getActionBarContent() == ViewMode.Fullscreen) {
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A changed surface is reattached and playback restarted; calling start on a player that
        // is already playing keeps it playing.
        mediaPlayer.setDisplay(holder);
        if (isPrepared) {
            startPlayback();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    //******************** Media Controls ********************\\

    void resizeSurface(MediaPlayer player, int width, int height) {
        if (player != null) {
            // Scales the surface to fit inside the root view and keeps the aspect ratio. With a
            // 1080 by 1920 root and a 1280 by 720 video, ratioX is 0.84375 and ratioY is about
            // 2.67. The smaller one wins, giving 1080 by 607. Zero sizes leave the layout alone.
            if (width > 0 && height > 0) {
                ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
                int docWidth = rootView.getWidth();
                int docHeight = rootView.getHeight();
                float ratioX = (float)docWidth / player.getVideoWidth();
                float ratioY = (float)docHeight / player.getVideoHeight();
                float ratio = Math.min(ratioX, ratioY);
                params.width = (int)(width * ratio);
                params.height = (int)(height * ratio);
                surfaceView.setLayoutParams(params);
            }
        }
    }

    protected void startPlayback() {
        // Z order is set again before starting, and the completion listener is swapped so that
        // finishing playback marks the video as Old.
        surfaceView.setZOrderOnTop(true);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
    }

    //******************** Helpers ********************\\

    public ToolboxHost getToolbox() {
        // The host activity is cached on first use; it must implement ToolboxHost, or the cast
        // throws.
        if (toolbox == null) {
            toolbox = (ToolboxHost)getActivity();
        }
        return toolbox;
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public boolean canPause() {
        // The controller may always pause and seek in both directions.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
