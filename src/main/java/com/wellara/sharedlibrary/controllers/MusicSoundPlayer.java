/*
 * Plays short sound effects through a SoundPool and loops one background music resource with two
 * chained MediaPlayers, gated by sound and music switches stored in PreferenceStore. The
 * constructor needs settings and executor injected before loadSettings reads them; it then
 * registers the two built-in sounds and loads them into the pool. playMusic builds the player
 * pair, and onCompletion rebuilds whichever player finished, so playback alternates between them
 * while musicResId is nonzero. Pause, resume, stop and the enable setters all act on that same
 * pair, while sound playback is handed to the executor.
 */
package com.wellara.sharedlibrary.controllers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.managers.PreferenceStore;
import com.wellara.sharedlibrary.managers.TaskRunner;
import com.wellara.sharedlibrary.logging.Logger;

public class MusicSoundPlayer implements MediaPlayer.OnCompletionListener {
    private final String tag = getClass().getSimpleName();
    /**
     * One player plays while the other is prepared and chained as its next player, which is how
     * the music repeats.
     */
    private MediaPlayer primaryPlayer;
    private MediaPlayer secondaryPlayer;
    /**
     * Maps a raw sound resource id to its SoundPool sample id; 0 marks a resource not loaded into
     * the pool yet.
     */
    private SparseIntArray soundIds = new SparseIntArray();
    private SoundPool soundPool;
    private boolean soundEnabled;
    private boolean musicEnabled;
    private int musicResId;
    /**
     * Playback volume for sound effects, 0 to 1, taken from the music stream once in the
     * constructor and not updated later.
     */
    private float volume;
    /**
     * Blocks playSound for a while without touching the stored sound_enabled preference.
     */
    private boolean soundSuppressed;
    private Context context;
    PreferenceStore settings;
    TaskRunner executor;

    @SuppressWarnings("deprecation")
    public MusicSoundPlayer(Context context) {
        this.context = context;
        // Injection must run first because loadSettings reads settings and playSound uses
        // executor.
        SdkBootstrap.getAppComponent().inject(this);
        loadSettings();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Ratio of current to maximum music stream volume, e.g. 7 of 15 gives about 0.47; the
        // float casts keep integer division from turning it into 0.
        volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Up to 30 sounds can play at once on the music stream.
        soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);
        soundIds.put(SoundIds.wellaraSound, 0);
        soundIds.put(SoundIds.clickSound, 0);
        loadSounds();
    }

    public void setMusicResId(int musicResId) {
        this.musicResId = musicResId;
    }

    public void addSounds(int... soundResIds) {
        if (soundResIds == null || soundResIds.length == 0) return;
        for (int resId : soundResIds) {
            // Resetting to 0 also marks an already loaded resource for loading again, so passing
            // it twice loads a new sample.
            soundIds.put(resId, 0);
        }
        loadSounds();
    }

    protected void loadSounds() {
        // Only sounds still mapped to 0 have not been loaded into the pool yet
        for (int i = 0; i < soundIds.size(); i++) {
            if (soundIds.valueAt(i) == 0) {
                // Putting an existing key only replaces its value, so the array size and index i
                // stay valid during the loop.
                soundIds.put(soundIds.keyAt(i), soundPool.load(context, soundIds.keyAt(i), 1));
            }
        }
    }

    public void loadSettings() {
        musicEnabled = settings.getBooleanOrDefault("music_enabled", true);
        soundEnabled = settings.getBooleanOrDefault("sound_enabled", true);
    }

    public void setSoundSuppressed(boolean soundSuppressed) {
        this.soundSuppressed = soundSuppressed;
    }

    public void pauseMusic() {
        if (musicEnabled) {
            // At most one of the pair is paused, with the primary checked first.
            if (primaryPlayer != null && primaryPlayer.isPlaying()) {
                primaryPlayer.pause();
            } else if (secondaryPlayer != null && secondaryPlayer.isPlaying()) {
                secondaryPlayer.pause();
            }
            Logger.verbose(tag, Logger.LogCategory.OTHER, "Background music paused");
        }
    }

    private boolean canResume(MediaPlayer player) {
        // A position above 1 ms shows the player has already played and is now paused; a player
        // that is only prepared as next sits at 0 and is not started here.
        return player != null && !player.isPlaying() && player.getCurrentPosition() > 1;
    }

    public void resumeMusic() {
        if (musicEnabled) {
            if (canResume(primaryPlayer)) {
                primaryPlayer.start();
            }
            else if (canResume(secondaryPlayer)) {
                secondaryPlayer.start();
            }
            Logger.verbose(tag, Logger.LogCategory.OTHER, "Background music resumed");
        }
    }

    public void playSound(final int soundId) {
        // Unregistered ids are ignored; a sound must first come from the constructor or addSounds.
        if (!soundSuppressed && soundEnabled && soundIds.indexOfKey(soundId) != -1) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Left and right use the same volume, with priority 0, no loop and normal rate
                    // 1.0.
                    soundPool.play(soundIds.get(soundId), volume, volume, 0, 0, 1.0f);
                }
            });
        }
    }

    public void playMusic() {
        if (!musicEnabled) {
            stopMusic();
            return;
        }
        // Rebuilds the pair only when one is missing or neither is playing, and a resource is set;
        // a call while music plays does nothing, while a call after pauseMusic restarts the track
        // from the beginning.
        if (((primaryPlayer == null || secondaryPlayer == null) || !(primaryPlayer.isPlaying() || secondaryPlayer.isPlaying())) && musicResId != 0) {
            // Releases any old pair first so no paused player is left behind.
            stopMusic();
            primaryPlayer = MediaPlayer.create(context, musicResId);
            secondaryPlayer = MediaPlayer.create(context, musicResId);
            // The secondary starts by itself when the primary ends; onCompletion then rebuilds the
            // primary behind it.
            primaryPlayer.setNextMediaPlayer(secondaryPlayer);
            primaryPlayer.setOnCompletionListener(this);
            primaryPlayer.start();
            Logger.verbose(tag, Logger.LogCategory.OTHER, "Background music played");
        }
    }

    public void stopMusic() {
        if (primaryPlayer != null) {
            primaryPlayer.stop();
            primaryPlayer.release();
            // Null references tell playMusic that it must build a new pair.
            primaryPlayer = null;
        }
        if (secondaryPlayer != null) {
            secondaryPlayer.stop();
            secondaryPlayer.release();
            secondaryPlayer = null;
        }
        Logger.verbose(tag, Logger.LogCategory.OTHER, "Background music stopped");
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        applySoundEnabled(soundEnabled, false);
    }

    @SuppressWarnings("WeakerAccess")
    public void applySoundEnabled(boolean soundEnabled, boolean savedOnline) {
        this.soundEnabled = soundEnabled;
        // When savedOnline is true, only the field changes and the stored preference is left as it
        // is.
        if (!savedOnline) {
            settings.put("sound_enabled", soundEnabled);
        }
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    public void setMusicEnabled(boolean enableMusic) {
        applyMusicEnabled(enableMusic, false);
    }

    @SuppressWarnings("WeakerAccess")
    public void applyMusicEnabled(boolean enableMusic, boolean savedOnline) {
        boolean currentMusicEnabled = musicEnabled;
        musicEnabled = enableMusic;
        if (!savedOnline) {
            settings.put("music_enabled", enableMusic);
        }
        // Playback changes only on an actual switch, so setting the same value again does not
        // restart the music.
        if (enableMusic != currentMusicEnabled) {
            if (enableMusic) {
                playMusic();
            }
            else {
                stopMusic();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // With no resource set, the finished player is not replaced, so looping ends.
        if (musicResId == 0) return;
        // Release and recreate the finished player and chain it after the other one so the music
        // keeps looping
        if (mediaPlayer == primaryPlayer) {
            primaryPlayer.release();
            primaryPlayer = MediaPlayer.create(context, musicResId);
            // Trace: the primary ends and the secondary takes over; a fresh primary is queued
            // after it, and the secondary gets the listener, so its own end runs the branch below.
            secondaryPlayer.setNextMediaPlayer(primaryPlayer);
            secondaryPlayer.setOnCompletionListener(this);
        }
        if (mediaPlayer == secondaryPlayer) {
            secondaryPlayer.release();
            secondaryPlayer = MediaPlayer.create(context, musicResId);
            primaryPlayer.setNextMediaPlayer(secondaryPlayer);
            primaryPlayer.setOnCompletionListener(this);
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class SoundIds {
        public static final int wellaraSound = R.raw.wellara_sound;
        public static final int clickSound = R.raw.click;
    }
}
