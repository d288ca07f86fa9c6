package chess;

import java.net.URL;

import javax.swing.JFrame;

/** Opens the screens of a game, finds its files and paces its frames */
public class Chess {

	/** time at which the last frame ended, in nanoseconds */
	static long lastFrame = System.nanoTime();

	/** open a window whose drawing area is WIDTH x HEIGHT pixels; closing it ends the program */
	public static Screen newScreen(int width, int height) {
		Screen screen = new Screen(width, height);
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(screen.panel);
		frame.pack();
		frame.setVisible(true);
		return screen;
	}

	/** wait so that a loop calling this once a frame runs at FPS frames a second */
	public static void waitForNextFrame(int fps) {
		long next = lastFrame + 1000000000L/fps;
		long wait = next - System.nanoTime();
		if (wait > 0) {
			try {
				Thread.sleep(wait/1000000, (int)(wait%1000000));
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
			}
		}
		lastFrame = Math.max(next, System.nanoTime());
	}

	/** find FILENAME on the class path, with or without a leading "/"; null if it is not there */
	public static URL findResource(String filename) {
		if (!filename.startsWith("/"))
			filename = "/"+filename;
		return Chess.class.getResource(filename);
	}
}
