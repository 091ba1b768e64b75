public class PauseState {
    // True until BackgroundJob has loaded the saved data, so a pause during start-up does not
    // mark the defaults for saving.
    public static boolean pausedAtStart = true;
    public static boolean changed;
}
