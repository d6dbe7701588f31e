// Stand-in for B4A's Beeper: a sine tone of the given length and frequency through AudioTrack.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
    private int duration, frequency;

    public void Initialize(int durationMs, int frequency) {
        this.duration = durationMs;
        this.frequency = frequency;
    }

    @SuppressWarnings("deprecation")
    public void Beep() {
        int rate = 8000;
        // 16-bit little-endian PCM samples, written as bytes
        byte[] samples = new byte[rate * duration / 1000 * 2];
        for (int i = 0; i < samples.length / 2; i++) {
            short v = (short) (Math.sin(2 * Math.PI * i * frequency / rate) * Short.MAX_VALUE);
            samples[2 * i] = (byte) v;
            samples[2 * i + 1] = (byte) (v >> 8);
        }
        AudioTrack t = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples.length, AudioTrack.MODE_STATIC);
        t.write(samples, 0, samples.length);
        t.play();
    }
}
