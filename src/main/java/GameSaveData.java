/**
 * Static state, so every part of the program reads the same values.
 */
public class GameSaveData {
    // The games record of slot 1.
    public static int savedGames;
    // Set by a pause; GameUpdater then saves the games record.
    public static boolean dirty;
}
