/*
 * Wraps an LCDUI Image, built either from PNG bytes or as an untransformed copy of a rectangle of
 * another Bitmap's image.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Bitmap {
    Image image;

    public Bitmap(byte[] png) {
        image = Image.createImage(png, 0, png.length);
    }

    public Bitmap(Bitmap source, int x, int y, int w, int h) {
        image = Image.createImage(source.image, x, y, w, h, Sprite.TRANS_NONE);
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }
}
