/*
 * Shows an overlay for buying by text message and sends the purchase message. One shared instance
 * holds a mode code: setMode or the 7 and # keys set it and show the overlay, draw dims the screen
 * and picks the menu by that code, and sendPurchase joins fixed code parts, the mode and the text
 * of sms.txt into the message body.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsPurchase {
    /**
     * Read once when the instance is made; a missing or unreadable resource gives the fallback
     * from readResource.
     */
    private String smsText = readResource("sms.txt");
	
    private static SmsPurchase instance;
    private String mode;
    private boolean visible = false;
    private final String[] lifeMenu = {"按7键增加生命"};
    private final String[] buyMenu = {"发送短信买命", "", "资费:1元", "确定键:发送", "右软键:返回"};
    private final String[] nextLevelMenu = {"进入精彩下一关", "", "资费:1元", "确定键:发送", "右软键:返回"};
    
    public boolean isVisible() {
        return this.visible;
    }
    
    public String getMode() {
        return this.mode;
    }
    
    private SmsPurchase() {
    }
    
    public static SmsPurchase getInstance() {
        if (instance == null) {
            instance = new SmsPurchase();
        }
        return instance;
    }
    
    /**
     * With mode 07 the body starts 9102070, then sendPurchase adds JH030110 from buildCode and the
     * sms.txt text.
     */
    private String buildPayload(String mode) {
        StringBuffer sb = new StringBuffer();
        appendCode(sb);
        sb.append(mode).append("0");
        return sb.toString();
    }
    
    private void appendCode(StringBuffer sb) {
        sb.append("9");
	sb.append("102");
    }
    
    private String buildCode() {
        StringBuffer sb = new StringBuffer();
        sb.append("JH");
	sb.append("03");
	sb.append("011");
	sb.append("0");
        return sb.toString();
    }
    
    public boolean sendPurchase() {
	return sendSms("000000000", new StringBuffer().append(buildPayload(this.mode)).append(buildCode()).append(this.smsText).toString());	
    }
    
    private boolean sendSms(String phone, String content) {
        boolean result = true;
        MessageConnection conn = null;
        try {
            String address = new StringBuffer().append("sms://").append(phone).toString();
            conn = (MessageConnection)Connector.open(address);
            if (conn.newMessage("text") == null) {
                // no message available: try again
                return sendSms(phone, content);
            }
            else {
                TextMessage msg = (TextMessage)conn.newMessage("text");
                msg.setAddress(address);
                msg.setPayloadText(new StringBuffer().append("").append(content).toString());
                conn.send(msg);
            }
        }
        catch (IOException e) {
            // An IOException restarts the send with the same arguments; any other throwable marks
            // the result false and falls through to closing.
            return sendSms(phone, content);
        }
        catch (Throwable t) {
            result = false;
        }
        // true comes back only when a connection was opened, nothing was thrown and close
        // succeeded.
        if (conn != null) {
            try {
                conn.close();
                return result;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
    
    public void setMode(String mode) {
        this.mode = mode;
        this.visible = true;
    }
    
    public void draw(Graphics g) {
        fillTranslucent(g, 0, 0, 128, 160, 0x88000000);
        drawMenu(g);
        g.setColor(0xffffff);
        g.drawString("确定", 0, 160 - GraphicsUtil.menuFont.getHeight(), 0);
        // The back label shows only in mode 07, matching onKey, where -7 hides the overlay only in
        // that mode while -6 hides it in any.
        if (this.mode != null && this.mode.equals("07")) {
            g.drawString("返回", 128 - GraphicsUtil.menuFont.stringWidth("返回"), 160 - GraphicsUtil.menuFont.getHeight(), 0);
        }
    }
    
    public void onKey(int key) {
        switch (key) {
            case 35:
            case 55:
                setMode("07");
                break;
            case -7:
                if (this.mode != null && this.mode.equals("07")) {
                    this.visible = false;
                }
                break;
            case -6:
                this.visible = false;
                break;
        }
    }
    
    private void drawMenu(Graphics g) {
        // Centres five lines and caps the top at 20; e.g. a 16-pixel font gives (160 - 80) / 2 =
        // 40, cut to 20. mode must be non-null here, and modes other than 01 and 07 draw no menu.
        int y = (160 - this.nextLevelMenu.length * GraphicsUtil.menuFont.getHeight()) / 2;
        if (y > 20) {
            y = 20;
        }
        if (this.mode.equals("01")) {
            GraphicsUtil.drawCenteredLines(g, this.nextLevelMenu, y);
        } else if (this.mode.equals("07")) {
            GraphicsUtil.drawCenteredLines(g, this.buyMenu, y);
        }
    }
    
    public void drawLifeMenu(Graphics g) {
        // A one-line strip at the bottom; with a 16-pixel font it covers y 144 to 159 across the
        // full 128 width.
        fillTranslucent(g, 0, 160 - this.lifeMenu.length * GraphicsUtil.menuFont.getHeight(), 128, this.lifeMenu.length * GraphicsUtil.menuFont.getHeight(), 0x88000000);
        GraphicsUtil.drawCenteredLines(g, this.lifeMenu, 160 - this.lifeMenu.length * GraphicsUtil.menuFont.getHeight());
    }
    
    public static void fillTranslucent(Graphics g, int x, int y, int w, int h, int color) {
        // w and h must give at least one pixel. A full-screen fill allocates 128 * 160 = 20480
        // ints on each call.
        int[] pixels = new int[w * h];
        pixels[0] = color;
        // fill the buffer by copying the already filled part, doubling it each step
        for (int i = 1; i < pixels.length; i += i) {
            int chunk = i;
            // The last copy is clipped to what remains; for 20480 ints the steps copy 1, 2, 4 and
            // so on up to 8192, then i is 16384 and only 4096 are copied.
            if (i + chunk > pixels.length) {
                chunk = pixels.length - i;
            }
            System.arraycopy(pixels, 0, pixels, i, chunk);
        }
        g.drawRGB(pixels, 0, w, x, y, w, h, true);
    }
    
    private String readResource(String fileName) {
    	try {
            InputStream is = getClass().getResourceAsStream(fileName);
            // available() is taken as the whole size and read in one call; a missing resource
            // makes getResourceAsStream return null, and the resulting exception also yields the
            // fallback.
            byte[] content = new byte[is.available()];
            is.read(content);
            return new String(content, "UTF-8");
    	} catch (Exception e) {
            return "0001";
    	}
    }
}
