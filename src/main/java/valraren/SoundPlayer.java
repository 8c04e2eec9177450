package valraren;

public class SoundPlayer {
    /**
     * Empty body, so calls play nothing.
     */
    public static void playSound(String in_soundname) {
    }
}
