/*
 * Draws a four-part robot arm on an 800x800 screen and animates it in an endless loop. Each frame,
 * the upper arm is placed at the fixed base point and one of its image points is mapped through
 * its transform to find the elbow; the same step on the lower arm finds the wrist, where the hand
 * is placed. Keys change the three joint angles by one degree per frame.
 */
import chess.Chess;
import chess.Screen;
import chess.Sprite;

import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;

public class Robot {

	/**
	 * Written by RobotDragListener when the mouse is pressed and read by it while dragging.
	 */
	Sprite draggingSprite;

	public void run() {

		double shoulderAngle = 0;
		double elbowAngle = 0;
		double wristAngle = 0;

		Screen screen = Chess.newScreen(800,800);

		Sprite base = screen.newSprite("nrobotPart0.png");
		base.setAnchorPosition(76,27);

		Sprite upperArm = screen.newSprite("nrobotPart1.png");
		upperArm.setAnchorPosition(44,152);
		// Elbow point in the upper arm's own image pixels, not screen pixels.
		Point2D.Double upperArmJoint = new Point2D.Double(54,22);

		Sprite lowerArm = screen.newSprite("nrobotPart2.png");
		lowerArm.setAnchorPosition(231,43);
		Point2D.Double lowerArmJoint = new Point2D.Double(29,46);

		Sprite hand = screen.newSprite("nrobotPart3.png");
		hand.setAnchorPosition(60,30);

		RobotDragListener dragListener = new RobotDragListener(this, screen);
		screen.panel.addMouseListener(dragListener);
		screen.panel.addMouseMotionListener(dragListener);

		base.setPosition(400,700);

		while (true) {

			Point2D.Double elbow = new Point2D.Double();
			Point2D.Double wrist = new Point2D.Double();

			// Reset every frame, so dragging the upper arm only moves it until the next frame.
			upperArm.setPosition(400,700);
			upperArm.setOrientation(shoulderAngle);

			// The transform translates to the position, rotates, then shifts by minus the anchor,
			// so this gives the elbow's screen point.
			upperArm.getTransform().transform(upperArmJoint,elbow);
			screen.drawRect(elbow.getX(),elbow.getY(),1,1);

			lowerArm.setPosition(elbow.getX(),elbow.getY());
			// Orientations are absolute, so each child adds its parent's angle; turning the shoulder
			// swings the whole chain.
			lowerArm.setOrientation(shoulderAngle+elbowAngle);

			lowerArm.getTransform().transform(lowerArmJoint,wrist);

			hand.setPosition(wrist.getX(),wrist.getY());
			hand.setOrientation(shoulderAngle+elbowAngle+wristAngle);

			if (screen.keyDown(KeyEvent.VK_RIGHT)) shoulderAngle += 1;
			if (screen.keyDown(KeyEvent.VK_LEFT)) shoulderAngle -= 1;
			if (screen.keyDown(KeyEvent.VK_A)) elbowAngle += 1;
			if (screen.keyDown(KeyEvent.VK_S)) elbowAngle -= 1;
			if (screen.keyDown(KeyEvent.VK_F)) wristAngle += 1;
			if (screen.keyDown(KeyEvent.VK_V)) wristAngle -= 1;

			Chess.waitForNextFrame(30);
		}
	}

	public static void main(String[] args) {
		new Robot().run();
	}
}
