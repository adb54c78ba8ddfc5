/*
 * Player character that picks its sprite each tick from one of three states: normal walking, the
 * animation for initiating mind control, or mind control. On entering mind control it takes the
 * nearest enemy's place, animates as a spider and leaves game.shellPlayer at its old spot. Block
 * and piston overlaps push it out along the shallower axis, and screen changers load a new screen
 * only when it moves towards them. After choosing the sprite, move applies gravity, records the
 * previous position, runs the base movement and then repositions jumpSquare.
 */
import java.awt.Rectangle;

public class Player extends Entity  {

	//REFERENCES
	Game game;
	
	//PHYSICAL VARS
	double previusY;
	/**
	 * Position from before the latest super.move call, captured in move.
	 */
	double previusX;
	
	//ANIMATION VARS
	private Sprite[] framesRight = new Sprite[4];
	private Sprite[] framesLeft = new Sprite[4];
	
	private Sprite[] framesSpiderRight = new Sprite[4];
	private Sprite[] framesSpiderLeft = new Sprite[4];
	private Sprite[] framesSpiderAttackRight = new Sprite[4];
	private Sprite[] framesSpiderAttackLeft = new Sprite[4];
	private Sprite[] framesMindControl = new Sprite[3];
	
	/**
	 * Time accumulated since the last frame advance, shared by every animation set in move.
	 */
	public long lastFrameChange;
	private long frameDuration = 250;
	/**
	 * One index shared by all frame sets; each branch wraps it against its own array's length
	 * before indexing, so switching between the 4-frame and 3-frame sets stays in range.
	 */
	private int frameNumber;
	
	//OTHER GAMEPLAY VARS
	public int hp = 30;
	private boolean lastDir = false;
	public boolean mindControlling = false;
	public boolean justMindControlled = false;
	public boolean initiatingMindControl = false;
	public boolean initiatingExplode = false;
	public boolean attacking = false;
	public Rectangle jumpSquare = new Rectangle();
	
	public Player(Game game, int x, int y) {
		super("sprites/player/p1.png", x, y, -1, 0, 50, 150, true);
		
		this.game = game;
		
		framesRight[0] = sprite;
		framesRight[1] = ResourceFactory.get().getSprite("sprites/player/p2.png");
		framesRight[2] = ResourceFactory.get().getSprite("sprites/player/p3.png");
		framesRight[3] = ResourceFactory.get().getSprite("sprites/player/p4.png");
		
		framesLeft[0] = ResourceFactory.get().getSprite("sprites/player/p1.png");
		framesLeft[1] = ResourceFactory.get().getSprite("sprites/player/p2.png");
		framesLeft[2] = ResourceFactory.get().getSprite("sprites/player/p3.png");
		framesLeft[3] = ResourceFactory.get().getSprite("sprites/player/p4.png");
		
		framesSpiderRight[0] = ResourceFactory.get().getSprite("sprites/spider/s1.png");
		framesSpiderRight[1] = ResourceFactory.get().getSprite("sprites/spider/s2.png");
		framesSpiderRight[2] = ResourceFactory.get().getSprite("sprites/spider/s3.png");
		framesSpiderRight[3] = ResourceFactory.get().getSprite("sprites/spider/s4.png");
		
		framesSpiderLeft[0] = ResourceFactory.get().getSprite("sprites/spider/s1.png");
		framesSpiderLeft[1] = ResourceFactory.get().getSprite("sprites/spider/s2.png");
		framesSpiderLeft[2] = ResourceFactory.get().getSprite("sprites/spider/s3.png");
		framesSpiderLeft[3] = ResourceFactory.get().getSprite("sprites/spider/s4.png");
		
		framesSpiderAttackRight[0] = ResourceFactory.get().getSprite("sprites/spider/a1.png");
		framesSpiderAttackRight[1] = ResourceFactory.get().getSprite("sprites/spider/a2.png");
		framesSpiderAttackRight[2] = ResourceFactory.get().getSprite("sprites/spider/a3.png");
		framesSpiderAttackRight[3] = ResourceFactory.get().getSprite("sprites/spider/a4.png");
		
		framesSpiderAttackLeft[0] = ResourceFactory.get().getSprite("sprites/spider/a1.png");
		framesSpiderAttackLeft[1] = ResourceFactory.get().getSprite("sprites/spider/a2.png");
		framesSpiderAttackLeft[2] = ResourceFactory.get().getSprite("sprites/spider/a3.png");
		framesSpiderAttackLeft[3] = ResourceFactory.get().getSprite("sprites/spider/a4.png");
		
		framesMindControl[0] = ResourceFactory.get().getSprite("sprites/player/m1.png");
		framesMindControl[1] = ResourceFactory.get().getSprite("sprites/player/m2.png");
		framesMindControl[2] = ResourceFactory.get().getSprite("sprites/player/m3.png");
		
		// Flips only the left-facing sets; the loop bound relies on framesSpiderLeft and
		// framesSpiderAttackLeft having framesLeft's length of 4.
		for (int i = 0; i < framesLeft.length; i++) {
			framesSpiderLeft[i].flip();
			framesLeft[i].flip();
			framesSpiderAttackLeft[i].flip();
		}
	}
	
	@Override
	public void collidedWith(Entity other) {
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
			
			// Both velocity components are damped on every block or piston contact, not only the
			// axis that was corrected.
			dx = dx * Game.FRICTION;
			dy = dy * Game.FRICTION;
		} else if (other instanceof ScreenChanger) {
			
			int dir = game.currentScreen - ((ScreenChanger)other).screen;
			
			// dir is currentScreen minus the target screen, so a lower target needs dx below -1
			// and a higher one dx above 1; e.g. current 2 and target 3 gives dir -1, loading only
			// while dx exceeds 1. A changer for the current screen never triggers.
			if (dir >= 1 && dx < -1 || dir <= -1 && dx > 1) {
				game.loadScreen(((ScreenChanger)other).screen, ((ScreenChanger)other).playerX, ((ScreenChanger)other).playerY);
			}
		}
	}

	@Override
	public void move(long delta) {
		lastFrameChange += delta;
		
		// Checked on every call, so notifyDeath runs again on each move while hp stays at or below
		// zero.
		if (hp <= 0) {
			game.notifyDeath();
		}
		
		if (mindControlling) {
			
			// One-shot flag, cleared at once so the swap below runs once per mind-control start;
			// with no enemy found nothing moves, but mindControlling stays set.
			if (justMindControlled) {
				
				justMindControlled = false;
				
				Entity ne = game.findNearestEnemy(this.x, this.y);
				
				if (ne != null) {
					double newX = ne.x;
					double newY = ne.y;
					
					game.entities.remove(ne);
					
					double oldX = this.x;
					double oldY = this.y;
					
					x = newX;
					y = newY;
					
					game.shellPlayer.x = oldX;
					game.shellPlayer.y = oldY;
					
					game.entities.add(game.shellPlayer);
					
					// Forces the frame check below to pass in this same call, so a spider sprite
					// replaces the human one at once.
					lastFrameChange = 99999;
				}
				
			}
			
			// Speeds above 20 either way advance the walk cycle and remember the facing; slower
			// speeds play the attack cycle for that facing or show its first idle frame.
			if (lastFrameChange > frameDuration) {
				if ((dx > 20)) {
					lastFrameChange = 0;
					
					frameNumber++;
					if (frameNumber >= this.framesSpiderRight.length) {
						frameNumber = 0;
					}
					sprite = framesSpiderRight[frameNumber];
					lastDir = true;
				} else {
					if (dx < -20) {
						lastFrameChange = 0;
						
						frameNumber++;
						if (frameNumber >= this.framesSpiderLeft.length) {
							frameNumber = 0;
						}
						sprite = framesSpiderLeft[frameNumber];
						lastDir = false;
					} else {
						
						if (attacking) {
							if (lastDir) {
								lastFrameChange = 0;
								
								frameNumber++;
								if (frameNumber >= this.framesSpiderAttackRight.length) {
									frameNumber = 0;
								}
								sprite = framesSpiderAttackRight[frameNumber];
							} else {
								lastFrameChange = 0;
								
								frameNumber++;
								if (frameNumber >= this.framesSpiderAttackLeft.length) {
									frameNumber = 0;
								}
								sprite = framesSpiderAttackLeft[frameNumber];
							}
						} else {
							// Idle frames do not reset lastFrameChange, so this branch runs on
							// every call until the spider moves or attacks.
							if (lastDir) {
								sprite = framesSpiderRight[0];
							} else {
								sprite = framesSpiderLeft[0];
							}
						}
					}
				}
			}
		} else if (initiatingMindControl) {
			if (lastFrameChange > frameDuration) {
								
				lastFrameChange = 0;
								
				frameNumber++;
				if (frameNumber >= this.framesMindControl.length) {
					frameNumber = 0;
				}
				sprite = framesMindControl[frameNumber];
				
			}
		} else {
			//apply alternating sprite frames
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
		}
		
		//apply gravity
		dy += Game.GRAVITY * delta * 0.1;
		// Saved after gravity but before super.move, so these hold the position from the start of
		// this tick's movement.
		previusY = y;
		previusX = x;
		
		
		super.move(delta);
		
		// Refreshed after super.move so the 50 by 5 strip starting 150 below y follows the moved
		// position.
		jumpSquare.setBounds((int)x, (int)y+150, 50, 5);
	}
	
	
	
}
