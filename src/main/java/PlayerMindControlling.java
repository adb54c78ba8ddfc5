/**
 * Stationary animated body that loops three mind-control frames, advancing one whenever more than
 * 250 units of delta have built up. move does not call super.move, so the base movement step is
 * skipped, and collisions are ignored; Spider treats touching it as biting game.player.
 */
public class PlayerMindControlling extends Entity {

	private Sprite[] framesMindControl = new Sprite[3];
	private long lastFrameChange;
	private long frameDuration = 250;
	private int frameNumber;
	
	public PlayerMindControlling(String ref, Game game, int x, int y, int rx, int ry, int rw, int rh) {
		super(ref, x, y, rx, ry, rw, rh, true);
		
		framesMindControl[0] = ResourceFactory.get().getSprite("sprites/player/m1.png");
		framesMindControl[1] = ResourceFactory.get().getSprite("sprites/player/m2.png");
		framesMindControl[2] = ResourceFactory.get().getSprite("sprites/player/m3.png");
		
	}

	@Override
	public void collidedWith(Entity other) {
		//must be here, but functionality is not needed
	}

	@Override
	public void move(long delta) {
		lastFrameChange += delta;
		
		//apply alternating sprite frames
		if (lastFrameChange > frameDuration) {
			lastFrameChange = 0;
						
			frameNumber++;
			if (frameNumber >= this.framesMindControl.length) {
				frameNumber = 0;
			}
			sprite = framesMindControl[frameNumber];
			
		}
	}
	
}
