import java.awt.Rectangle;
import java.util.Random;

/**
 * A chunk of the player to be thrown around when he explodes
 */
public class Chunk extends Entity {
	/** Something to do random things */
	Random r = new Random();
	/** The time since we last drew a particle */
	private int createNewParticleTime = 0;
	/** The time between producing particles */
	private int timeBetweenParticles = 100;
	/** The game we're having fun in */
	Game game;

	/**
	 * Create a new chunk of the Player
	 * 
	 * @param ref
	 *            The reference to the sprite for this chunk
	 * @param game
	 *            The game in which this chunk is present
	 * @param x
	 *            The x location of the chunk
	 * @param y
	 *            The y location of the chunk
	 */
	public Chunk(String ref, Game game, int x, int y) {
		// An rx of -1 means the other bounds arguments are ignored and collisions use the size of
		// whatever sprite is current.
		super(ref, x, y, -1, 20, 10, 10, true);
		// Replaces the sprite given by ref with a random chunk sprite; the chunk list must not be
		// empty or nextInt throws.
		sprite = game.pm.chunks[r.nextInt(game.pm.chunks.length)];
		this.game = game;

		// dx spreads over -400..399 and dy over -600..199 pixels per second, so most chunks are
		// thrown upwards.
		dx += r.nextInt(800) - 400;
		dy += r.nextInt(800) - 600;
	}

	/**
	 * {@inheritDoc}
	 */
	public void collidedWith(Entity other) {
		if (other instanceof Block || other instanceof Piston) {
			if (!customSize) {
				me.setBounds((int) x, (int) y, sprite.getWidth(), sprite
						.getHeight());
			} else {
				me.setBounds(rect.x, rect.y, (int) rect.getWidth(),
						(int) rect.getHeight());
			}
			if (!(other.isCustomSize())) {
				him.setBounds((int) other.x, (int) other.y, other.sprite
						.getWidth(), other.sprite.getHeight());
			} else {
				him.setBounds(other.rect.x, other.rect.y, (int) other.rect
						.getWidth(), (int) other.rect.getHeight());
			}
			Rectangle intersection = me.intersection(him);

			// Pushes out along the axis of least overlap: a tall, thin overlap is a side hit, a
			// wide, flat one a top or bottom hit.
			if (intersection.getHeight() > intersection.getWidth()) {
				if (intersection.x == him.x) {
					x -= intersection.getWidth();
				} else {
					x += intersection.getWidth();
				}
			} else {
				if (intersection.y == him.y) {
					y -= intersection.getHeight();
				} else {
					y += intersection.getHeight();
				}
			}

			// Every frame in contact keeps 90% of the speed, so chunks resting on a platform slow
			// down.
			dx *= Game.FRICTION;
			dy *= Game.FRICTION;
		}
	}

	/**
	 * Move the chunk based on the amount of time passed since the last move
	 * 
	 * @param delta
	 *            The amount in milliseconds seconds passed
	 */
	public void move(long delta) {
		// Gravity is added once per frame, not scaled by delta, so the fall speed depends on the
		// frame rate.
		dy += Game.GRAVITY;
		createNewParticleTime += delta;
		// At most one blood particle per 100 ms, and only while moving sideways, since isStill
		// looks at dx alone.
		if (!isStill() && (createNewParticleTime > timeBetweenParticles)) {
			createNewParticleTime = 0;
			game.pm.createBloodParticle((int) x, (int) y);
		}

		super.move(delta);
	}
}
