/**
 * A solid block, used for the platforms
 */
public class Block extends Entity {
	/**
	 * Create a new block
	 * 
	 * @param ref
	 *            The reference to the sprite for this block
	 * @param x
	 *            The x location of the block
	 * @param y
	 *            The y location of the block
	 * @param rx
	 *            The relative x location of the rectangle
	 * @param ry
	 *            The relative y location of the rectangle
	 * @param rw
	 *            The width of the rectangle
	 * @param rh
	 *            The height of the rectangle
	 */
	public Block(String ref, int x, int y, int rx, int ry, int rw, int rh) {
		// The collision rectangle is fixed once at x+rx, y+ry, so it can be smaller than the
		// platform sprite but never follows a later move.
		super(ref, x, y, rx, ry, rw, rh, true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void collidedWith(Entity other) {
	}
}
