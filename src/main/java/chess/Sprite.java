package chess;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.net.URL;

import javax.swing.ImageIcon;

/** Represents any object (game piece) drawn on the screen */
public class Sprite {

	/** angle that the sprite is rotated by */
	double angle;

	/** position of anchor point */
	double x;
	double y;

	/** position of center of mass relative to anchor point*/
	double cmx;
	double cmy;

	/** affine transform that controlls rotation and translation to screen */
	AffineTransform transform;

	/** size of the image */
	int imageWidth, imageHeight;

	/** whether this sprite should be drawn on the screen  */
	boolean isHidden;

	/** which screen it will be displayed on */
	Screen graph;

	/** image containing the sprite */
	private Image image;

	/** creates a new sprite with given image filename */
	protected Sprite(String filename, Screen graph) {
		// -99 marks "no anchor given"; an anchor of -99 on either axis is therefore replaced by
		// the image centre.
		this(filename, graph, 0, 0, -99, -99);
	}

	/** creates a new sprite with given image filename, position and anchor point */
	protected Sprite(String filename, Screen graph, int x, int y, double cmx, double cmy) {

		this.graph = graph;
		this.x = x;
		this.y = y;
		this.angle = 0;
		this.isHidden = false;

		/** look for image by adding "/" and filename */
		if (!filename.startsWith("/"))
				filename = ("/"+filename);

		/** find the image for this sprite */
		URL url = Chess.findResource(filename);

		/** if could not the sprite then report an error */
		if (url == null)
			throw new RuntimeException("unable to find file " + filename);

		/** specifiy the image */
		ImageIcon ii = new ImageIcon(url);
		image = ii.getImage();

		/** find out the size of the image */
		imageWidth = image.getWidth(graph.panel);
		imageHeight = image.getHeight(graph.panel);

		/** set the default center of mass to be the center of the image */
		if (cmx == -99 || cmy == -99) {
			// A 100x60 image gives an anchor of (50,30).
			cmx = imageWidth/2.0;
			cmy = imageHeight/2.0;
		}

		/** center of mass in local image coordinates */
		this.cmx = cmx;
		this.cmy = cmy;

		/** recalculate sprite position based on new attributes */
		resetTransform();

	}

	/** paint this sprite only if ISHIDDEN is not true */
	protected void paint(Graphics g2) {

		if (!isHidden) {
			Graphics2D g = (Graphics2D) g2;
			// Restoring the saved transform keeps this sprite's rotation from carrying over to
			// later drawing.
			AffineTransform stored = g.getTransform();
			g.transform(transform);
			g.drawImage(image, 0, 0, graph.panel);
			g.setTransform(stored);
		}
	}

	/** move the sprite to new x,y position on the screen given in pixels */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		resetTransform();
		graph.repaint();
	}

	/** move the sprite to new x,y position on the screen given in pixels */
	public void setPosition(double x, double y) {
		this.x = x;
		this.y = y;
		resetTransform();
		graph.repaint();
	}

	/** set the anchor point of the sprite (where it rotates around) */
	public void setAnchorPosition(double x, double y) {
		this.cmx = x;
		this.cmy = y;
		resetTransform();
		graph.repaint();
	}

	/** setImage(filename) show the sprite image file given by FILENAME */
	public void setImage(String filename) {

		/** find the image for this sprite */
		URL url = Chess.findResource(filename);

		/** if could not the sprite then report an error */
		if (url == null)
			throw new RuntimeException("unable to find file " + filename);

		/** specifiy the image */
		ImageIcon ii = new ImageIcon(url);
		image = ii.getImage();

		graph.repaint();
	}

	/** returns the x position of the sprite on the screen in pixels */
	public int getPositionX() { return (int)x; }

	/** returns the y position of the sprite on the screen in pixels */
	public int getPositionY() { return (int)y; }

	/** set the orientation of the sprite */
	public void setOrientation(double angle) {
		// Kept in radians; getOrientation converts back and truncates, so 45.7 degrees reads as
		// 45.
		this.angle = angle*Math.PI/180;
		resetTransform();
		graph.repaint();
	}

	/** returns the orientation of the sprite in degrees */
	public int getOrientation() {
		return (int) (angle*180/Math.PI);
	}

	/** convert from local image coordinates to screen coordinates */
	protected void resetTransform() {

		// Maps a local point p to (x,y) + R(angle)(p - cm), so the anchor lands exactly on (x,y)
		// and rotation turns about it. Example: angle 0, anchor (76,27), position (400,700) puts
		// image corner (0,0) at (324,673).
		transform = AffineTransform.getTranslateInstance(x,y);
		transform.rotate(angle);
		transform.translate(-cmx,-cmy);
	}

	/** hide this sprite (by making it invisible) */
	public void hide() {
		isHidden = true;
		graph.repaint();
	}

	/** make this sprite visible and show it on the screen */
	public void reveal() {
		isHidden = false;
		graph.repaint();
	}

	/** check if mouse click (x,y) overlaps this sprite */
	public boolean overlaps(int x, int y)  {
		try {
			Point2D p = new Point2D.Double(x, y);
			// Maps the click into image coordinates so the test uses the unrotated image
			// rectangle. Rotation plus translation is always invertible, so the catch does not run
			// for these transforms.
			p = transform.createInverse().transform(p,p);
			Shape boundary = new Rectangle(image.getWidth(null),image.getHeight(null));
			return boundary.contains(p);
		} catch (NoninvertibleTransformException ne) {
			throw new RuntimeException(ne);
		}
	}

 	/** return the affine transform that converts image local coords to screen position pixels */
	public AffineTransform getTransform() {
		// Returns the field itself; resetTransform assigns a new object, so a held reference goes
		// stale after any move or turn.
		return transform;
	}
}
