/*
 * Serves as the MIDlet entry point: the constructor copies application properties into Game's
 * static fields, gets the first screen from Game.initDevice, loads the about text and shows the
 * screen. startApp shows the current screen again and resumes the game only while the initial
 * screen is current, and pauseApp pauses it. run executes one background task chosen by
 * Game.workerIndex, holding Game.pauseState one higher while it runs and clearing that task's
 * entry in Game.workerThreads when done.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GluMIDletTrans2 extends MIDlet implements Runnable {
    private static boolean initialized = false;
    static GameCanvas initialScreen;
    static Displayable currentScreen;
    public static String aboutText;
    public static String aboutFile;

    public GluMIDletTrans2() {
        Game.showMessageBox = StringUtil.parseBoolean(getPropertyOrDefault("Glu_SUPPORT_MBOX", "false"));
        Game.locale = getPropertyOrDefault("Glu-Locale", "zhcn");

        // The value "cn" is treated the same as "zhcn".
        if (Game.locale.equals("cn")) {
            Game.locale = "zhcn";
        }

        // A non-numeric property value makes parseInt throw NumberFormatException.
        Game.pageIndex = Integer.parseInt(getPropertyOrDefault("Glu-C", "0"));
        Game.midlet = this;
        currentScreen = initialScreen = Game.initDevice();
        aboutText = readAboutText();
        showScreen(currentScreen);

        // The game resumes only while the device screen from initDevice is still current, not
        // when a different screen has been shown.
        if (currentScreen == initialScreen) {
            Game.resumeGame();
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    public void pauseApp() {
        Game.pauseGame(true);
    }

    public void showScreen(Displayable d) {
        if (d != null) {
            currentScreen = d;

            // Skips setCurrent when the display already shows this screen.
            if (Game.display.getCurrent() != d) {
                Game.display.setCurrent(d);
            }
        }
    }

    public String readAboutText() {
        String about = "";
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        aboutFile = "about.txt";

        try {
            int ch;

            is = getClass().getResourceAsStream("/" + aboutFile);

            // A missing resource leaves the about text empty.
            if (is == null) {
                throw new IOException();
            }

            bos = new ByteArrayOutputStream();

            while ((ch = is.read()) != -1) {
                bos.write(ch);
            }

            // The whole file is buffered first so multi-byte UTF-8 sequences decode intact.
            about = new String(bos.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        // A '#' in the file becomes a line break.
        return about.replace('#', '\n');
    }

    public void startApp() {
        showScreen(currentScreen);

        if (currentScreen == initialScreen) {
            Game.resumeGame();
        }
    }

    public void run() {
        // The decrement below runs even after a failed task, since any Exception is caught.
        Game.pauseState++;

        try
        {
	    	switch( Game.workerIndex )
	    	{
	    		case 0:
	    			BackgroundJob.process();
	    			break;

	    		// Opens the request string through the platform, waits 100 ms, then ends the
	    		// MIDlet.
	    		case 2:
					platformRequest( (String)Game.workerArgs[ 0 ] );
					ThreadUtil.sleep( 100L );
					notifyDestroyed();
					break;

	    		case 3:
					notifyDestroyed();
					break;
	    	}
        }
        catch (Exception e)
        {
        }

        Game.pauseState--;
        // Other index values run nothing but still clear their slot.
        Game.workerThreads[ Game.workerIndex ] = null;
	}

	public String getPropertyOrDefault( String key, String defaultValue ) {
        String tmp = getAppProperty( key );
        // A missing property yields the default; a present one is returned trimmed.
        return ( tmp == null ) ? defaultValue : tmp.trim();
    }
}
