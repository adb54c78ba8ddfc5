/**
 * Animated obstacle whose collision box follows its raised or lowered state. Player, Spider and
 * Particle resolve against it like a Block.
 */
public class Piston extends Entity {
	
	private Sprite[] animation = new Sprite[6];
	private long lastFrameChange;
	private long frameDuration = 250;
	private int frameNumber = 0;
	
	//designates which way the animation is playing
	public boolean up = true; //down -> false
	
	public Piston(Game game, int x, int y) {
		super("sprites/mech/p1.png", x, y, 10, 10, 70, 203, true);
		
		//load animation frames
		animation[0] = ResourceFactory.get().getSprite("sprites/mech/p1.png");
		animation[1] = ResourceFactory.get().getSprite("sprites/mech/p2.png");
		animation[2] = ResourceFactory.get().getSprite("sprites/mech/p3.png");
		animation[3] = ResourceFactory.get().getSprite("sprites/mech/p4.png");
		animation[4] = ResourceFactory.get().getSprite("sprites/mech/p5.png");
		animation[5] = ResourceFactory.get().getSprite("sprites/mech/p6.png");
	}

	@Override
	public void collidedWith(Entity other) {
		//must be here, but functionality is not needed
	}

	@Override
	public void move(long delta) {
		// This is reset only when a frame advances, so the count keeps growing while the piston
		// rests.
		lastFrameChange += delta;
		
		// Going up plays frames 5 down to 0, and going down plays 0 up to 5. Each frame is held
		// for more than 250 ms.
		if (up) {
			//first make sure the frame needs to be changed
			if (frameNumber > 0) {
				if (lastFrameChange > frameDuration) {
					lastFrameChange = 0;
					frameNumber--;
					sprite = animation[frameNumber];
				}
			}else {
				//set collision bounds
				setBounds((int)x+10, (int)y+0, 70, 213);
			}
			
		}else {
			//set image and collision bounds
			if (frameNumber < 5) {
				if (lastFrameChange > frameDuration) {
					lastFrameChange = 0;
					frameNumber++;
					sprite = animation[frameNumber];
				}
			}else {
				// Bounds are set only once the end frame is reached, so the previous box stays in
				// effect during the animation. Lowered, the box is a 33-pixel strip at the bottom
				// (180 + 33 = 213, the full raised height).
				setBounds((int)x+10, (int)y+180, 70, 33);
			}
		}
	}
	
}
