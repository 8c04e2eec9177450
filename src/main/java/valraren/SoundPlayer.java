package valraren;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

public class SoundPlayer {
    /**
     * Plays "sounds/" + in_soundname from the classpath, as Sprite finds "images/". Without an
     * audio device the error is printed and the game goes on.
     */
    public static void playSound(String in_soundname) {
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Clip clip = AudioSystem.getClip();
            clip.addLineListener(e -> {
                if (e.getType() == LineEvent.Type.STOP) {
                    clip.close();
                }
            });
            clip.open(AudioSystem.getAudioInputStream(classLoader.getResource("sounds/" + in_soundname)));
            clip.start();
        } catch (Exception e) {
            System.err.println("Error playing sound: " + e);
        }
    }
}
