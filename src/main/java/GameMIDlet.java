import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏入口：创建主画布，设为当前显示，并在自己的线程里运行主循环
 */
public class GameMIDlet extends MIDlet implements Runnable {
    // MainGameCanvas.exitGame ends the MIDlet through this
    static GameMIDlet instance;

    private MainGameCanvas canvas;

    protected void startApp() {
        // startApp runs again after a pause; the canvas is made only once
        if (canvas == null) {
            instance = this;
            canvas = new MainGameCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(this).start();
        }
    }

    public void run() {
        canvas.runLoop();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        canvas.stopLoop();
    }
}
