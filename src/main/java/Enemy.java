/**
 * A generic enemy (a spider or whatever)
 */
public class Enemy extends Entity {

	/**
	 * Create a new enemy
	 * 
	 * @param ref
	 *            The sprite reference
	 * @param game
	 *            The game in which this enemy is present
	 * @param x
	 *            The x location of this enemy
	 * @param y
	 *            The y location of this enemy
	 * @param rx
	 *            The relative x location of the rectangle
	 * @param ry
	 *            The relative y location of the rectangle
	 * @param rw
	 *            The width of the rectangle
	 * @param rh
	 *            The height of the rectangle
	 */
	public Enemy(String ref, Game game, int x, int y, int rx, int ry, int rw,
			int rh) {
		// The collision rectangle is set once here from x+rx, y+ry and does not follow later
		// moves.
		super(ref, x, y, rx, ry, rw, rh, true);
	}

	/**
	 * Does nothing itself; findNearestEnemy only looks for entities of this type.
	 */
	public void collidedWith(Entity other) {

	}
}
