/*
 * Checks the screen engine on a fresh 300x300 window with two overlapping sprites made in setUp,
 * reading results from snapshots of its panel. snapshot, rgb and send are static so that the arm
 * tests can reuse them. Each runs its work on the Swing event thread through invokeAndWait, so by
 * the time it returns the painting is done or the event's listeners have run.
 */
package chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** The engine's jobs, on a screen of its own */
public class ScreenTest {

	static final int PART0 = 0xC04040, PART1 = 0x40C040, PART2 = 0x4040C0, PART3 = 0xC0C040;

	Screen screen;
	Sprite under, over;

	/** paints C as the window shows it */
	public static BufferedImage snapshot(Component c) throws Exception {
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> c.paint(image.getGraphics()));
		return image;
	}

	/** the colour at (X,Y) of a snapshot of C */
	public static int rgb(Component c, int x, int y) throws Exception {
		// The mask drops the alpha byte, so results compare directly with the plain colour
		// constants.
		return snapshot(c).getRGB(x, y) & 0xFFFFFF;
	}

	/** hands EVENT to its component as the window does */
	public static void send(AWTEvent event) throws Exception {
		SwingUtilities.invokeAndWait(() -> ((Component) event.getSource()).dispatchEvent(event));
	}

	/** UNDER is 152x54 turned 90 degrees about its top-left corner at (150,150); OVER is 120x60 centred there */
	@Before
	public void setUp() {
		screen = Chess.newScreen(300, 300);
		// One name is given without a leading slash and one with it, and both must load.
		under = screen.newSprite("nrobotPart0.png");
		over = screen.newSprite("/nrobotPart3.png");
		under.setPosition(150, 150);
		over.setPosition(150.0, 150.0);
		// The anchor is set to the top-left corner before the turn, so the 90-degree turn is about
		// (150,150); under then covers x 96 to 150 and y 150 to 302.
		under.setAnchorPosition(0, 0);
		under.setOrientation(90);
	}

	@Test
	public void drawsInOrderTurnedAboutTheAnchor() throws Exception {
		assertEquals(PART3, rgb(screen.panel, 150, 150));
		// over is 120x60 and centred on (150,150), so it starts at (90,120): that pixel has its
		// colour and the diagonal one before it does not.
		assertEquals(PART3, rgb(screen.panel, 90, 120));
		assertNotEquals(PART3, rgb(screen.panel, 89, 119));
		// (96,250) lies in the turned under, while (250,190) would lie in it if it were unturned
		// (x 150 to 302, y 150 to 204), so its absence shows the turn.
		assertEquals(PART0, rgb(screen.panel, 96, 250));
		assertNotEquals(PART0, rgb(screen.panel, 250, 190));
	}

	@Test
	public void findsTheTopmostSpriteUnderAPoint() {
		// (140,160) is inside both sprites, and over wins because it was made later; (120,250) is
		// inside only under.
		assertSame(over, screen.getSpriteAt(140, 160));
		assertSame(under, screen.getSpriteAt(120, 250));
		assertNull(screen.getSpriteAt(250, 190));
		assertNull(screen.getSpriteAt(10, 10));
	}

	@Test
	public void changesImagesByNameWithOrWithoutSlash() throws Exception {
		over.setImage("nrobotPart1.png");
		assertEquals(PART1, rgb(screen.panel, 150, 150));
		over.setImage("/nrobotPart2.png");
		assertEquals(PART2, rgb(screen.panel, 150, 150));
		// setImage reports the name as given, while newSprite reports it with the slash added.
		assertEquals("unable to find file none.png",
				assertThrows(RuntimeException.class, () -> over.setImage("none.png")).getMessage());
		assertEquals("unable to find file /none.png",
				assertThrows(RuntimeException.class, () -> screen.newSprite("none.png")).getMessage());
	}

	@Test
	public void hidesAndReveals() throws Exception {
		over.hide();
		// (130,160) lies in both sprites, so hiding over shows under beneath it.
		assertEquals(PART0, rgb(screen.panel, 130, 160));
		over.reveal();
		assertEquals(PART3, rgb(screen.panel, 130, 160));
	}

	@Test
	public void keepsMarksUnderTheSprites() throws Exception {
		screen.drawRect(200, 20, 50, 150);
		int mark = rgb(screen.panel, 200, 100);
		assertNotEquals(rgb(screen.panel, 199, 100), mark);
		// (200,150) is on the rectangle's left edge but inside over, so the sprite covers the
		// mark.
		assertEquals(PART3, rgb(screen.panel, 200, 150));
		screen.drawRect(0, 0, 1, 1);
		// A second mark drawn elsewhere does not clear the first.
		assertEquals(mark, rgb(screen.panel, 200, 100));
	}

	@Test
	public void pacesFrames() {
		// The first call sets the baseline in lastFrame. At 30 fps each later call targets
		// 33,333,333 ns after the previous frame, so six calls add up to about 200 ms; start is
		// taken just after the baseline, which leaves the 190 ms bound some margin.
		Chess.waitForNextFrame(30);
		long start = System.nanoTime();
		for (int i = 0; i < 6; i++)
			Chess.waitForNextFrame(30);
		assertTrue(System.nanoTime() - start >= 190000000L);
	}
}
