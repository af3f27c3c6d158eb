/*
 * Plays the audio of one radio item passed as the "radio" extra, and shows its name and HTML
 * content. About 200 ms after creation, handler message 0 builds a MediaPlayer and prepares it
 * asynchronously, and playback starts when preparation completes. Meanwhile a runnable re-posts
 * itself every second and sends UPDATE_SEEKBAR, which refreshes the seek bar and the time labels.
 * The play button toggles pause and resume, dragging the seek bar seeks the player, and
 * previous/next post a RadioPlayEvent carrying the intent's position on EventBus. onDestroy drops
 * all pending messages and releases the player.
 */
package com.alnevia.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnevia.R;
import com.alnevia.entity.RadioImpl;
import com.alnevia.event.RadioPlayEvent;
import de.greenrobot.event.EventBus;

import java.io.IOException;

public class RadioPlayerActivity extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Message code for the once-a-second view refresh, kept distinct from 0, which starts
     * playback.
     */
    private static final int UPDATE_SEEKBAR = 5;

    private TextView textTitle, textContent, textCurrent, textTotal;
    private Button btnPlay, btnPre, btnNext;
    private SeekBar seekbar;
    private ImageView btnBack;
    private MediaPlayer player;
    /**
     * Index taken from the "position" extra (default 0). It is sent back unchanged in the
     * previous/next events.
     */
    private int position;
    private boolean isPaused = false;
    /**
     * Set only in onPrepared. onClick checks it so start is never called on a player that has not
     * finished preparing.
     */
    private boolean prepared = false;
    private RadioImpl radioImpl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_play);
        initView();
        initData();
        // The Thread only performs the first run. That run posts itself back onto mHandler, so
        // every later run happens on the main thread once per second.
        new Thread(thread).start();
        mHandler.sendEmptyMessageDelayed(0, 200);
        // initView left the button disabled. It is enabled here with the pause icon because
        // playback starts automatically.
        btnPlay.setEnabled(true);
        btnPlay.setBackgroundResource(R.drawable.btn_pause);
    }

    public void onDestroy() {
        // A null token removes every pending message and the re-posted runnable. This stops the
        // one-second loop, so updateView never touches the player after it is released.
        mHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    playAudio(radioImpl.getRadio());
                    break;
                case UPDATE_SEEKBAR:
                    updateView();
                    break;
            }
            return false;
        }
    });

    private Runnable thread = new Runnable() {
        public void run() {
            mHandler.sendEmptyMessage(UPDATE_SEEKBAR);
            mHandler.postDelayed(thread, 1000);
        }
    };

    /**
     * Called once, from message 0. prepareAsync returns immediately, and onPrepared sets prepared
     * and starts playback. Exceptions are only printed, so after a failure prepared stays false
     * and the play button has no effect.
     */
    private void playAudio(String audioUri) {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(audioUri);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateView() {
        // Skipped while paused or before preparation, so the labels and seek bar keep their last
        // values.
        if (player == null || !player.isPlaying())
            return;

        int currentPosition = player.getCurrentPosition();
        int totalDuration = player.getDuration();
        // Clamps the position so the seek bar progress never exceeds its max.
        if (currentPosition > totalDuration) {
            currentPosition = totalDuration;
        }
        seekbar.setProgress(currentPosition);
        seekbar.setMax(totalDuration);

        // Converts milliseconds to h:m:s. For example, 3725000 ms becomes 3725 s, which gives hour
        // 1, min 2, sec 5 and the text "01:02:05".
        totalDuration = totalDuration / 1000;
        int totalHour = totalDuration / 3600;
        int totalMin = totalDuration / 60 % 60;
        int totalSecond = totalDuration % 60;
        textTotal.setText(String.format("%02d:%02d:%02d", totalHour, totalMin,
                totalSecond));

        currentPosition = currentPosition / 1000;
        int hour = currentPosition / 3600;
        int min = currentPosition / 60 % 60;
        int second = currentPosition % 60;
        textCurrent
                .setText(String.format("%02d:%02d:%02d", hour, min, second));
    }

    private void initData() {
        radioImpl = (RadioImpl) getIntent().getExtras().get("radio");
        position = getIntent().getIntExtra("position", 0);
        textTitle.setText(radioImpl.getName());
        textContent.setText(Html.fromHtml(radioImpl.getContent()));
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        textTitle = (TextView) findViewById(R.id.top_title);
        textContent = (TextView) findViewById(R.id.text_content);
        textCurrent = (TextView) findViewById(R.id.text_current);
        textTotal = (TextView) findViewById(R.id.text_total);
        btnPlay = (Button) findViewById(R.id.btn_play);
        btnPre = (Button) findViewById(R.id.btn_pre);
        btnNext = (Button) findViewById(R.id.btn_next);
        seekbar = (SeekBar) findViewById(R.id.seekBar);
        btnPlay.setEnabled(false);

        btnBack.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);
        btnPlay.setOnClickListener(this);
        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_play:
                if (player != null && player.isPlaying()) {
                    player.pause();
                    btnPlay.setBackgroundResource(R.drawable.btn_play);
                } else if (prepared) {
                    // prepared can only be true after playAudio created the player, so player is
                    // non-null here until onDestroy.
                    player.start();
                    btnPlay.setBackgroundResource(R.drawable.btn_pause);
                }
                break;
            case R.id.btn_pre:
                // 1：上曲
                EventBus.getDefault().post(new RadioPlayEvent(1, position));
                break;
            case R.id.btn_next:
                // 2：下曲
                EventBus.getDefault().post(new RadioPlayEvent(2, position));
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // updateView's setProgress also triggers this callback. The fromUser check keeps those
        // programmatic updates from seeking the player every second.
        if (player != null && fromUser) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
