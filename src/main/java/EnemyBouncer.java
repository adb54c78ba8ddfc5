/**
 * The thing that bounces left and right
 */
public class EnemyBouncer extends Entity {
	/** True if we're bouncing to the left, otherwise right */
	boolean left = true;

	/**
	 * Create and initialise a new bouncer
	 * 
	 * @param x
	 *            The x location of this bouncer
	 * @param y
	 *            The y location of this bouncer
	 * @param left
	 *            True if we're bouncing left, otherwise false
	 */
	public EnemyBouncer(int x, int y, boolean left) {
		// Keeps sprite-sized bounds and is solid, so it is tested against other solid entities.
		super("sprites/block.png", x, y, -1, -1, -1, -1, true);
		this.left = left;
	}

	/**
	 * {@inheritDoc}
	 */
	public void collidedWith(Entity other) {

	}

}
