public class BackgroundJob {
    /**
     * Worker 0's job: loads the saved data, after which a pause marks the data for saving.
     */
    public static void process() {
        Game.loadGames();
        Game.loadDangle();
        Game.loadDemoPlays();
        // Cleared only after all three loads finish; until then a pause does not set
        // GameSaveData.dirty.
        PauseState.pausedAtStart = false;
    }
}
