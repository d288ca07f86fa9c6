/*
 * Starts the arm program in its own window for each test, then drives it with synthetic key and
 * mouse events and checks the result by reading pixels from snapshots of its panel. Parts are
 * found by colour: assertEdge pins a part's corner to one pixel, and centre reduces a part to the
 * mean position of its pixels plus a sum that changes when the part turns in place. Each event is
 * followed by a pause, so the program's own loop can react before the next snapshot.
 */
import static chess.ScreenTest.rgb;
import static chess.ScreenTest.send;
import static chess.ScreenTest.snapshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.Test;

/** The arm's jobs, each on an arm started as main starts it */
public class RobotTest {

	/**
	 * Colours of the four parts as they appear in snapshots, compared with the alpha byte masked
	 * off.
	 */
	static final int BASE = 0xC04040, UPPER_ARM = 0x40C040, LOWER_ARM = 0x4040C0, HAND = 0xC0C040;

	/** starts Robot.main and returns the panel of its window once the arm is built */
	static Component start() throws Exception {
		// Counting the frames first lets the new window be found as the one at index before.
		int before = Frame.getFrames().length;
		Thread thread = new Thread(() -> Robot.main(new String[0]));
		// A daemon thread, so that a main loop which never returns cannot keep the JVM running
		// after the tests.
		thread.setDaemon(true);
		thread.start();
		while (Frame.getFrames().length == before)
			Thread.sleep(50);
		// Gives the program time to build and draw the arm after its window appears.
		Thread.sleep(1000);
		// Component 0 of the content pane is the Screen panel that Chess.newScreen adds to the
		// frame.
		return ((JFrame) Frame.getFrames()[before]).getContentPane().getComponent(0);
	}

	/** the centre of the pixels of colour RGB, and the sum of their x squared */
	static double[] centre(BufferedImage image, int rgb) {
		double count = 0, x = 0, y = 0, spread = 0;
		for (int i = 0; i < image.getWidth(); i++)
			for (int j = 0; j < image.getHeight(); j++)
				if ((image.getRGB(i, j) & 0xFFFFFF) == rgb) {
					count++;
					x += i;
					y += j;
					// If the centre stays still, a change in this sum shows that the pixels turned
					// in place.
					spread += i*i;
				}
		// If no pixel matches, count is zero and both averages come out NaN.
		return new double[] {x/count, y/count, spread};
	}

	/** asserts that (X,Y) has the colour RGB and the pixel a step DX,DY from it has not */
	static void assertEdge(Component panel, int rgb, int x, int y, int dx, int dy) throws Exception {
		assertEquals(rgb, rgb(panel, x, y));
		assertNotEquals(rgb, rgb(panel, x+dx, y+dy));
	}

	/** holds the key KEYCODE down in PANEL for half a second */
	static void hold(Component panel, int keyCode) throws Exception {
		send(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		// The key stays in Screen.keysDown for half a second, so the program's loop sees it over
		// several frames; the wait after the release lets the motion stop before a snapshot.
		Thread.sleep(500);
		send(new KeyEvent(panel, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		Thread.sleep(300);
	}

	/** presses at (X,Y) and drags to (TOX,TOY) */
	static void drag(Component panel, int x, int y, int toX, int toY) throws Exception {
		send(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		// No release event is sent; a single drag event goes straight to the target point.
		send(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, toX, toY, 0, false));
		Thread.sleep(300);
	}

	@Test
	public void startsWithThePartsOnTheirJoints() throws Exception {
		Component panel = start();
		assertEquals(800, panel.getWidth());
		// Each check pins a part's corner: that pixel has the part's colour and its diagonal
		// neighbour on the outside does not.
		assertEdge(panel, BASE, 324, 673, -1, -1);
		assertEdge(panel, UPPER_ARM, 443, 721, 1, 1);
		assertEdge(panel, LOWER_ARM, 179, 527, -1, -1);
		assertEdge(panel, HAND, 148, 543, -1, -1);
	}

	@Test
	public void keysTurnTheirJointsWhileHeld() throws Exception {
		Component panel = start();
		double[] hand = centre(snapshot(panel), HAND);
		hold(panel, KeyEvent.VK_A);
		assertEdge(panel, UPPER_ARM, 443, 721, 1, 1);
		double[] bent = centre(snapshot(panel), HAND);
		assertTrue(Point2D.distance(bent[0], bent[1], hand[0], hand[1]) > 1);
		// The hand moved, yet its distance to (410,570) stayed the same within a pixel, so key A
		// swung it about that point while the upper arm's edge stayed put.
		assertEquals(Point2D.distance(410, 570, hand[0], hand[1]), Point2D.distance(410, 570, bent[0], bent[1]), 1);

		hold(panel, KeyEvent.VK_F);
		double[] wrist = centre(snapshot(panel), HAND);
		assertEquals(bent[0], wrist[0], 1);
		assertEquals(bent[1], wrist[1], 1);
		// The centre is the same within a pixel but the x-squared sum differs, so key F turned the
		// hand in place.
		assertNotEquals(bent[2], wrist[2], 0);

		hold(panel, KeyEvent.VK_RIGHT);
		double[] turned = centre(snapshot(panel), HAND);
		// The right arrow moves the hand right and up while keeping its distance to (400,700), and
		// the base's edge stays where it was.
		assertTrue(turned[0] > bent[0] && turned[1] < bent[1]);
		assertEquals(Point2D.distance(400, 700, bent[0], bent[1]), Point2D.distance(400, 700, turned[0], turned[1]), 1);
		assertEdge(panel, BASE, 324, 673, -1, -1);
		Thread.sleep(300);
		// After 300 ms more with no key held, the centre is exactly the same, so nothing moves
		// without a key.
		assertArrayEquals(turned, centre(snapshot(panel), HAND), 0);
	}

	@Test
	public void dragsAPartAndNothingFromEmptySpace() throws Exception {
		Component panel = start();
		// Pressing inside the base at (330,715) and dragging moves it, so its corner is then found
		// at (124,733).
		drag(panel, 330, 715, 200, 760);
		assertEdge(panel, BASE, 124, 733, -1, -1);
		// A drag that starts where no part lies leaves the base where it was.
		drag(panel, 700, 100, 600, 200);
		assertEdge(panel, BASE, 124, 733, -1, -1);
	}
}
