import java.awt.Rectangle;

/**
 * An entity in our game world.
 */
public abstract class Entity {
	/** The current x location of this entity */
	protected double x;
	/** The current y location of this entitiy */
	protected double y;
	/** The sprite that represents this entity */
	public Sprite sprite;
	/** The horizontal speed of this entity (pixels/sec) */
	protected double dx;
	/** The verical speed of this entity (pixels/sec) */
	protected double dy;
	/** My bounding rectangle used for the various intersection methods */
	public Rectangle me = new Rectangle();
	/** The other rectangel used for the other intersection mthod */
	public Rectangle him = new Rectangle();
	/** If we've got a costum rectangle size */
	public boolean customSize = false;
	/** The rectangle! */
	public Rectangle rect = new Rectangle();
	/** True if we can collide with this object, default off */
	boolean solid = false;

	/**
	 * Create a new entity
	 * 
	 * @param ref
	 *            The reference to the sprite representing the entity
	 * @param x
	 *            The initial x location of this entitiy
	 * @param y
	 *            The initial y location of this entity
	 * @param rx
	 *            The x location of the bounding rectangle
	 * @param ry
	 *            The y location of the bounding rectangle
	 * @param rw
	 *            The width of the bounding rectangle
	 * @param rh
	 *            The height of the bounding rectangle
	 * @param solid
	 *            True if this entity takes part in collisions
	 */
	public Entity(String ref, int x, int y, int rx, int ry, int rw, int rh,
			boolean solid) {
		this.solid = solid;
		sprite = ResourceFactory.get().getSprite(ref);

		this.x = x;
		this.y = y;
		// rx of -1 marks "no custom bounds": ry, rw and rh are then ignored and customSize stays
		// false. Otherwise rect holds absolute coordinates taken from the starting position and is
		// not updated by move.
		if (rx != -1) {
			setBounds(x + rx, y + ry, rw, rh);
		}
	}

	/**
	 * Set the bounding rectangle relative to me
	 * 
	 * @param rx
	 *            The x location of the bounding rectangle
	 * @param ry
	 *            The y location of the bounding rectangle
	 * @param rw
	 *            The width of the bounding rectangle
	 * @param rh
	 *            The height of the bounding rectangle
	 */
	public void setBounds(int rx, int ry, int rw, int rh) {
		// Nothing here clears customSize again; from now on collisions use rect instead of the
		// sprite size.
		customSize = true;
		rect.setBounds(rx, ry, rw, rh);
	}

	/**
	 * Request that this entity move itself based on a certain ammount of time
	 * passing.
	 * 
	 * @param delta
	 *            The amount of time that has passed in milliseconds
	 */
	public void move(long delta) {
		// update the location of the entity based on move speeds
		x += (delta * dx) / 1000;
		// Speeds are pixels per second and delta is milliseconds: dx 200 over a 16 ms frame moves
		// 3.2 pixels. A delta of 0 leaves the entity in place.
		y += (delta * dy) / 1000;
	}

	/**
	 * If we've got custom bounds
	 * 
	 * @return True if we've set them, otherwise false
	 */
	public boolean isCustomSize() {
		return customSize;
	}

	/**
	 * Check if this object is still
	 * 
	 * @return True if this object isn't moving
	 */
	public boolean isStill() {
		// Only the horizontal speed counts, so an entity falling or jumping straight up is still
		// "still". The range is open: dx of exactly 1 or -1 is moving.
		if (dx > -1 && dx < 1) {
			return true;
		}
		return false;
	}

	/**
	 * Set the horizontal speed of this entity
	 * 
	 * @param dx
	 *            The horizontal speed of this entity (pixels/sec)
	 */
	public void setHorizontalMovement(double dx) {
		this.dx = dx;
	}

	/**
	 * Set the vertical speed of this entity
	 * 
	 * @param dy
	 *            The vertical speed of this entity (pixels/sec)
	 */
	public void setVerticalMovement(double dy) {
		this.dy = dy;
	}

	/**
	 * Get the horizontal speed of this entity
	 * 
	 * @return The horizontal speed of this entity (pixels/sec)
	 */
	public double getHorizontalMovement() {
		return dx;
	}

	/**
	 * Get the vertical speed of this entity
	 * 
	 * @return The vertical speed of this entity (pixels/sec)
	 */
	public double getVerticalMovement() {
		return dy;
	}

	/**
	 * Draw this entity
	 */
	public void draw() {
		// Drawing truncates the double position to whole pixels.
		sprite.draw((int) x, (int) y);
	}

	/**
	 * Do the logic associated with this entity. This method will be called
	 * periodically based on game events simply to provide the entity a chance
	 * to do what ever it needs to
	 */
	public void doLogic() {
		// by default do nothing
	}

	/**
	 * Get the x location of this entity
	 * 
	 * @return The x location of this entity
	 */
	public int getX() {
		return (int) x;
	}

	/**
	 * Get the y location of this entity
	 * 
	 * @return The y location of this entity
	 */
	public int getY() {
		return (int) y;
	}

	/**
	 * Set the position of the entity
	 * 
	 * @param x
	 *            The new x location of the entity
	 * @param y
	 *            The new y location of the entity
	 */
	public void setPos(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Check if this entity collised with another.
	 * 
	 * @param other
	 *            The other entity to check collision against
	 * @return True if the entities collide with each other
	 */
	public boolean collidesWith(Entity other) {
		// me and him are fields overwritten on each call, so after a check they describe only the
		// last pair tested.
		if (!customSize) {
			me.setBounds((int) x, (int) y, sprite.getWidth(), sprite.getHeight());
		} else {
			me.setBounds(rect.x, rect.y, (int) rect.getWidth(), (int) rect
					.getHeight());
		}
		if (!(other.isCustomSize())) {
			him.setBounds((int) other.x, (int) other.y, other.sprite.getWidth(), other.sprite.getHeight());
		} else {
			him.setBounds(other.rect.x, other.rect.y, (int) other.rect.getWidth(), (int) other.rect.getHeight());
		}

		// Rectangles that only share an edge do not count as intersecting, and an empty rectangle
		// never intersects anything.
		return me.intersects(him);

	}

	/**
	 * Notification that this entity collided with another.
	 * 
	 * @param other
	 *            The entity with which this entity collided
	 */
	public abstract void collidedWith(Entity other);
}
