/*
 * Short-lived effect entity with two behaviours fixed at construction and held in mode: a blood
 * splash that falls and is pushed out of blocks it overlaps (mode 0), or a particle that homes in
 * on a target point and removes itself on arrival (mode 1).
 */
import java.awt.Rectangle;
import java.util.Random;

public class Particle extends Entity {

	int tarX;
	int tarY;
	Game game;
	Random r = new Random();
	int mode = 0;
	
	public Particle(String ref, Game game, int x, int y, boolean solid, int tarX, int tarY, int explosive) {
		super(ref, x, y, -1, 20, 10, 10, solid);
		
		this.game = game;
		
		if (tarX != -1) {
			this.tarX = tarX;
			this.tarY = tarY;
			mode = 1;
		}else {
			this.sprite = game.pm.blood[r.nextInt(game.pm.blood.length)];
			// Spread is r.nextInt(50*explosive)-25*explosive on each axis, so explosive 5 gives a
			// push from -125 to 124; explosive must be at least 1 or nextInt throws.
			this.dx += (r.nextInt(50*explosive)-25*explosive);
			this.dy += (r.nextInt(50*explosive)-25*explosive);
		}
	}
	
	@Override
	public void collidedWith(Entity other) {
		if (mode == 0 && other instanceof Block || other instanceof Piston) {
			//set me and him boundaries into rects
			if (!this.customSize) {
				me.setBounds((int)x,(int)y,sprite.getWidth(),sprite.getHeight());
			}else {
				me.setBounds(rect.x,rect.y,(int)rect.getWidth(),(int)rect.getHeight());
			}
			
			if (!other.customSize) {
				him.setBounds((int)other.x,(int)other.y,other.sprite.getWidth(),other.sprite.getHeight());
			}else {
				him.setBounds(other.rect.x,other.rect.y,(int)other.rect.getWidth(),(int)other.rect.getHeight());
			}
			
			Rectangle intersection = me.intersection(him);
			
			//check if the block was hit on the side or top/bottom
			if (intersection.getHeight() > intersection.getWidth()) {
				if (intersection.x == him.x) {
					x -= intersection.getWidth();
				}else {
					x += intersection.getWidth();
				}
			}else {
				if (intersection.y == him.y) {
					y -= intersection.getHeight();
				}else {
					y += intersection.getHeight();
				}
			}
			
			dx = dx * Game.FRICTION;
			dy = dy * Game.FRICTION;
		}
	}

	@Override
	public void move(long delta) {

		//apply gravity
		if (mode == 0) {
			dy += Game.GRAVITY;
		}else if (mode == 1) {
			
			double dirX = tarX - x;
			double dirY = tarY - y;
			
			double nDirX = Util.normaliseX(dirX, dirY);
			double nDirY = Util.normaliseY(dirX, dirY);
			
			// Velocity is replaced each call rather than added to: 50 along the normalised
			// direction plus jitter of -5 to 4, scaled by delta.
			if (Util.distBetween(x, y, tarX, tarY) > 10) {
				dx = delta * ((nDirX * 50) + (r.nextInt(10)-5));
				dy = delta * ((nDirY * 50) + (r.nextInt(10)-5));
			}else {
				game.removeEntity(this);
			}
		}
		
		super.move(delta);
	}
}
