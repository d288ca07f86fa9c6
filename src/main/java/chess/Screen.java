package chess;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/** The drawing area of a window: the marks on its background, the sprites over them and the keys held */
public class Screen {

	/** the component that the sprites are drawn on */
	public final JPanel panel;

	/** background that drawRect marks, under the sprites */
	final BufferedImage background;

	/** sprites in the order they were made; the last is drawn on top */
	final List<Sprite> sprites = new CopyOnWriteArrayList<>();

	/** codes of the keys held down in the window */
	final Set<Integer> keysDown = ConcurrentHashMap.newKeySet();

	/** creates a screen of WIDTH x HEIGHT pixels */
	Screen(int width, int height) {
		background = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		panel = new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				g.drawImage(background, 0, 0, null);
				for (Sprite sprite : sprites)
					sprite.paint(g);
			}
		};
		panel.setPreferredSize(new Dimension(width, height));
		panel.setFocusable(true);
		panel.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ke) { keysDown.add(ke.getKeyCode()); }
			public void keyReleased(KeyEvent ke) { keysDown.remove(ke.getKeyCode()); }
		});
	}

	/** make a sprite from the image file FILENAME, drawn over the sprites made before it */
	public Sprite newSprite(String filename) {
		Sprite sprite = new Sprite(filename, this);
		sprites.add(sprite);
		repaint();
		return sprite;
	}

	/** show the changes on the window */
	public void repaint() {
		panel.repaint();
	}

	/** draw the outline of a W x H rectangle at (X,Y) on the background, where it stays */
	public void drawRect(double x, double y, double w, double h) {
		Graphics2D g = background.createGraphics();
		g.setColor(panel.getForeground());
		g.draw(new Rectangle2D.Double(x, y, w, h));
		g.dispose();
		repaint();
	}

	/** returns the topmost sprite that covers (X,Y), or null */
	public Sprite getSpriteAt(int x, int y) {
		for (int i = sprites.size()-1; i >= 0; i--)
			if (sprites.get(i).overlaps(x, y))
				return sprites.get(i);
		return null;
	}

	/** returns whether the key KEYCODE (a KeyEvent VK_ code) is held down in the window */
	public boolean keyDown(int keyCode) {
		return keysDown.contains(keyCode);
	}
}
