/*
 * Enemy that walks left or right at a fixed speed, pausing and resuming at random, turns when it
 * touches an EnemyBouncer and bites at most once per cooldown. A bite costs 10 hp and sprays five
 * blood particles; biting the body left behind during mind control damages game.player. Block and
 * piston overlaps are resolved the same way as the player's.
 */
import java.awt.Rectangle;
import java.util.Random;

public class Spider extends Enemy {

	//ANIMATION VARS
		private long lastFrameChange;
		private long frameDuration = 250;
		private int frameNumber;
		private Sprite[] framesRight = new Sprite[4];
		private Sprite[] framesLeft = new Sprite[4];
		double previusY;
		double previusX;
		private boolean lastDir;
		private boolean waiting = false;
		Random r = new Random();
		boolean left = r.nextBoolean();
		private int timeTillWaitSwitch = 0;
		private int timeBetPosSwitch = 2000;
		/**
		 * Accumulates delta in move; a bite needs it above timeToBite and then resets it, so the
		 * first bite waits for more than 1000 units after spawning.
		 */
		private int lastBite = 0;
		private int timeToBite = 1000;
		Game game;
	
	public Spider(Game game, int x, int y) {
		super("sprites/spider/s1.png",  game,  x,  y, -1, -1, -1, -1);
		
		this.game = game;
		
		framesRight[0] = sprite;
		framesRight[1] = ResourceFactory.get().getSprite("sprites/spider/s2.png");
		framesRight[2] = ResourceFactory.get().getSprite("sprites/spider/s3.png");
		framesRight[3] = ResourceFactory.get().getSprite("sprites/spider/s4.png");
		
		
		framesLeft[0] = ResourceFactory.get().getSprite("sprites/spider/s1.png");
		framesLeft[1] = ResourceFactory.get().getSprite("sprites/spider/s2.png");
		framesLeft[2] = ResourceFactory.get().getSprite("sprites/spider/s3.png");
		framesLeft[3] = ResourceFactory.get().getSprite("sprites/spider/s4.png");
	
		for (int i = 0; i < framesLeft.length; i++) {
			framesLeft[i].flip();
		}
	}

	@Override
	public void collidedWith(Entity other) {

		if (other instanceof Player) {
			if (lastBite > timeToBite) {
				lastBite = 0;
				Player p = (Player)other;
				// A player who is mind controlling takes no damage here, though the cooldown is
				// still used up.
				if (!p.mindControlling) {
					p.hp -= 10;
					for (int i = 0; i < 5; i++) {
						game.pm.createBloodParticle((int)p.x+35, (int)p.y+20, 5);
					}
				}
			}
		}
		
		if (other instanceof PlayerMindControlling) {
			if (lastBite > timeToBite) {
				lastBite = 0;
				// The stationary body stands in for the player, so damage goes to game.player,
				// cast to Player.
				Player p = (Player) game.player;
				p.hp -= 10;
				for (int i = 0; i < 5; i++) {
					game.pm.createBloodParticle((int)other.x+35, (int)other.y+20, 5);
				}
			}
		}
		
		if (other instanceof EnemyBouncer) {
			// Copies the bouncer's direction rather than toggling it, so touching it again keeps
			// the same heading.
			left = ((EnemyBouncer)other).left;
		}
		
		if (other instanceof Block || other instanceof Piston) {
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
		lastFrameChange += delta;
		lastBite += delta;
		
		timeTillWaitSwitch += delta; 
		if(timeTillWaitSwitch > timeBetPosSwitch){
			timeTillWaitSwitch = 0;
			if (!waiting) {
				// Each time more than 2000 units pass, a walking spider starts waiting with a
				// chance of 1 in 7, and a waiting one resumes with a chance of 1 in 2.
				if (r.nextInt(7) == 1) {
					waiting = true;
				}
			}else {
				if(r.nextInt(2) == 1) {
					waiting = false;
				}
			}
		}
		
		if (!waiting) {
			if (left) {
				// Speed is reset on every call while walking, which undoes the friction applied on
				// block contact.
				dx = -100;
			}else {
				dx = 100;
			}
		}else {
			// Coming within 200 units of the player ends the wait at once.
			if(Util.distBetween(x, y, game.player.x, game.player.y) < 200) {
				waiting = false;
			}
		}
		
		if (lastFrameChange > frameDuration) {
			if ((dx > 20)) {
				lastFrameChange = 0;
				
				frameNumber++;
				if (frameNumber >= this.framesRight.length) {
					frameNumber = 0;
				}
				sprite = framesRight[frameNumber];
				lastDir = true;
			} else {
				if (dx < -20) {
					lastFrameChange = 0;
					
					frameNumber++;
					if (frameNumber >= this.framesLeft.length) {
						frameNumber = 0;
					}
					sprite = framesLeft[frameNumber];
					lastDir = false;
				} else {
					if (lastDir) {
						sprite = framesRight[0];
					} else {
						sprite = framesLeft[0];
					}
				}
			}
		}
		
		//apply gravity
		dy += Game.GRAVITY;
		previusY = y;
		previusX = x;
		super.move(delta);
	}

	
	
	
}
