/**
 * A lever for turning pistons on and off
 */
public class Lever extends Entity {
	/** The sprites for the lever */
	private Sprite[] animation = new Sprite[2];
	/** The current animation frame */
	private int frameNumber;
	/** The time between toggling */
	private long triggerTimeout = 1000;
	/** The time since last toggle */
	private long triggerLast;
	/** If we've been triggered */
	public boolean triggered = false;
	/** The object we're linked to */
	Piston parent;

	/**
	 * Create and setup a new lever
	 * 
	 * @param game
	 *            The game we're having fun in.
	 * @param x
	 *            The x location of the lever
	 * @param y
	 *            The y locatio of the lever
	 * @param parent
	 *            The piston that's attached to me
	 */
	public Lever(Game game, int x, int y, Piston parent) {
		super("sprites/mech/loff.png", x, y, -1, -1, -1, -1, true);
		this.parent = parent;
		animation[0] = ResourceFactory.get().getSprite("sprites/mech/loff.png");
		animation[1] = ResourceFactory.get().getSprite("sprites/mech/lon.png");
	}

	/**
	 * {@inheritDoc}
	 */
	public void collidedWith(Entity other) {
		// Collisions fire every frame while the player overlaps, so the 1000 ms timeout stops the
		// lever flipping each frame. triggerLast starts at 0, so the first toggle needs more than
		// a second of moved time.
		if ((other instanceof Player) && ((Player) other).attacking && (triggerLast > triggerTimeout)) {
			triggered = !triggered;
			triggerLast = 0;
			if (triggered) {
				sprite = animation[1];
				// The "on" sprite lowers the piston; switching back raises it.
				parent.up = false;
			} else {
				sprite = animation[0];
				parent.up = true;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void move(long delta) {
		// Replaces the entity movement, so a lever never changes position and only counts time.
		// That count pauses while the game waits for a key.
		triggerLast += delta;
	}
}
