/**
 * Clears the dirty flag before saving, so each marking causes exactly one save of the games
 * record.
 */
public class GameUpdater {
    public static void update(int delta) {
        if (GameSaveData.dirty) {
            GameSaveData.dirty = false;
            Game.saveGames();
        }
    }
}
