import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsUtil {

    /**
     * Draws a block of lines (strings) centered on the screen near the given y.
     * @param g Graphics context
     * @param lines array of strings to draw
     * @param y y-coordinate of the first line
     */
    public static final void drawCenteredLines(Graphics g, String[] lines, int y) {
        // Lines are spaced by the font height and share one x, so shorter lines sit left-aligned
        // inside a block centered on the 128-pixel-wide screen.
        Font font = menuFont;
        int lineHeight = font.getHeight();
        g.setColor(0xffffff);
        g.setFont(font);
        // Example: a widest line of 100 pixels gives x = (128 - 100) / 2 = 14. Lines containing
        // "T" do not count toward that width.
        int xPos = (128 - maxLineWidth(lines, 0, lines.length, font)) / 2;
        int index = 0;
        int yPos = 0;
        while (index < lines.length) {
            g.drawString(lines[index], xPos, y + yPos * lineHeight, 0);
            index++;
            yPos++;
        }
    }
    
    /**
     * 加载图片
     * @param s 路径
     * @return 加载后的图片
     */
    public static Image loadImage(String s) {
        Image image = null;
        // Drops the first seven characters, the length of "/images", so "/images/over.png" is
        // loaded as "/over.png". This runs whenever the text occurs anywhere in the path.
        if (s.indexOf("/images") != -1) {
            s = s.substring(7);
        }
        // Any load failure is swallowed and null is returned, so callers must check the result.
        try {
            image = Image.createImage(s);
        } catch (Exception exception) {
        }

        return image;
    }

    /**
     * Draws a range of lines from a string array; a line containing "T" is drawn
     * centered on its own, without its first character.
     * @param g Graphics context
     * @param lines array of strings
     * @param startIndex index of the first line to draw
     * @param endIndex index after the last line to draw
     * @param y y-coordinate of the first line
     */
    public static final void drawLinesRange(Graphics g, String[] lines, int startIndex, int endIndex, int y) {
        Font font = menuFont;
        int xPos = (128 - maxLineWidth(lines, startIndex, endIndex, font)) / 2;
        // Lines spread over the screen height minus a margin of y at top and bottom. Example: y =
        // 20 and 6 lines gives (160 - 40) / 6 = 20 pixels apart. Equal start and end indexes
        // divide by zero.
        int spacing = (160 - y * 2) / (endIndex - startIndex);
        g.setColor(0xffffff);
        g.setFont(font);
        int lineIndex = startIndex;
        int lineCount = 0;
        while (lineIndex < endIndex && lineIndex < lines.length) {
            // Such a line loses its first character and is centered on its own width instead of
            // the block's.
            if (lines[lineIndex].indexOf("T") != -1) {
                String subStr = lines[lineIndex].substring(1, lines[lineIndex].length());
                g.drawString(subStr, (128 - font.stringWidth(subStr)) / 2, y + lineCount * spacing, 0);
            } else {
                g.drawString(lines[lineIndex], xPos, y + lineCount * spacing, 0);
            }
            lineIndex++;
            lineCount++;
        }
    }

    /**
     * Returns the maximum width of lines in the given array range, ignoring lines containing "T".
     * @param lines array of strings
     * @param start start index
     * @param end end index
     * @param font font used to measure string width
     * @return max width in pixels
     */
    public static final int maxLineWidth(String[] lines, int start, int end, Font font) {
        int maxWidth = 0;
        // Stops at the array end even if end is larger; an empty range returns 0.
        for (int i = start; i < end && i < lines.length; i++) {
            if (lines[i].indexOf("T") == -1 && maxWidth < font.stringWidth(lines[i])) {
                maxWidth = font.stringWidth(lines[i]);
            }
        }
        return maxWidth;
    }

    /**
     * Draws a clipped portion of an image starting at (x, y) at source offset (srcX, srcY) of size (width x height).
     * @param g Graphics context
     * @param img source image
     * @param x destination x
     * @param y destination y
     * @param srcX source x offset
     * @param srcY source y offset
     * @param width width of the clipped region
     * @param height height of the clipped region
     */
    public static final void drawImageClipped(Graphics g, Image img, int x, int y, int srcX, int srcY, int width, int height) {
        // The clip limits drawing to the destination rectangle, and shifting the image by the
        // source offset puts pixel (srcX, srcY) at (x, y). The clip is then reset to the full
        // 128x160 screen, so a caller's own clip does not survive.
        g.setClip(x, y, width, height);
        g.drawImage(img, x - srcX, y - srcY, 0);
        g.setClip(0, 0, 128, 160);
    }

    /**
     * Draws a region of an image mirrored horizontally, one pixel column at a time.
     * @param g Graphics context
     * @param img source image
     * @param x destination x
     * @param y destination y
     * @param srcX source x offset
     * @param srcY source y offset
     * @param width region width
     * @param height region height
     */
    public static final void drawImageMirrored(Graphics g, Image img, int x, int y, int srcX, int srcY, int width, int height) {
        // Each pass draws destination column x + i from source column srcX + width - 1 - i.
        // Example: width 29 and srcX 0 puts source column 28 at x and column 0 at x + 28.
        for (int i = 0; i < width; i++) {
            g.setClip(x + i, y, 1, height);
            g.clipRect(x + i, y, 1, height);
            g.drawImage(img, ((x + i) - srcX) - width + i + 1, y - srcY, 0);
        }
        g.setClip(0, 0, 128, 160);
    }

    public static final Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Returns a random integer between min and max (inclusive).
     * @param min lower bound
     * @param max upper bound
     * @return random int in [min, max]
     */
    public static final int randomInt(int min, int max) {
        // nextInt can be negative, so the remainder is made non-negative before adding min.
        // Example: randomInt(0, 20) yields 0 to 20 inclusive.
        return Math.abs(rand.nextInt() % (max - min + 1)) + min;
    }

    private GraphicsUtil() {
    }

    private static final Random rand = new Random();
    
    public static final String[] credits = new String[] { "开发商：示例工作室", "游戏制作组", "分销商：示例发行", "网络服务公司", "客服电话:", "000-00000000", "版本号：java 2.0" };

}
