/**
 * Holds the sound flag, which starts on; saved settings begin with it.
 */
public class SettingsData {
    public static boolean soundOn = true;
}
