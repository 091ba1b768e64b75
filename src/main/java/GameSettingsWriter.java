import java.io.DataOutputStream;
import java.io.IOException;

public class GameSettingsWriter {
    /**
     * Writes the game settings that follow the sound flag: the locale.
     */
    public static void write(DataOutputStream out) throws IOException {
        // Read back with readUTF, right after the sound flag's readBoolean.
        out.writeUTF(Game.locale);
    }
}
