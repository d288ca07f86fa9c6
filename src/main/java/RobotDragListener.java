/*
 * Lets the mouse drag sprites: a press stores the sprite under the cursor in Robot's field, and
 * drags move it.
 */
import chess.Screen;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class RobotDragListener extends MouseInputAdapter {
  private final Screen screen;
  private final Robot robot;

  RobotDragListener(Robot robot, Screen screen) {
    this.robot = robot;
    this.screen = screen;
  }
  public void mousePressed(MouseEvent me) {
	robot.draggingSprite = screen.getSpriteAt(me.getX(), me.getY());
  }
  public void mouseDragged(MouseEvent me) {
	  if (robot.draggingSprite != null) {
		  // The sprite's anchor point follows the cursor.
		  robot.draggingSprite.setPosition(me.getX(), me.getY());
	  }
  }
}
