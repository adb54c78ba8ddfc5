/**
 * A background
 */
public class Background extends Entity {

	/**
	 * Create a new background, it can't hurt you. Always drawn on the bottom.
	 * 
	 * @param ref
	 *            The sprite reference
	 * @param game
	 *            The game in which this background is present
	 * @param x
	 *            The x location of this background
	 * @param y
	 *            The y location of this background
	 */
	public Background(String ref, Game game, int x, int y) {
		// Passing -1 for rx leaves the sprite size as the bounds, and solid false keeps the
		// background out of every collision pair.
		super(ref, x, y, -1, -1, -1, -1, false);
	}

	/**
	 * A background does nothing, ever.
	 * 
	 * @param other
	 *            The entity with which the background has collided
	 */
	public void collidedWith(Entity other) {
		// a background should do nothing
	}
}
