/**
 * Trigger holding a destination screen and the player's start position there. Player acts on it on
 * contact.
 */
public class ScreenChanger extends Entity  {

	
	int screen;
	int playerX;
	int playerY;
	
	public ScreenChanger(Game game, int x, int y, int screen, int pX, int pY) {
		super("sprites/block.png", x, y, -1, -1, -1, -1, true);

		this.screen = screen;
		this.playerX = pX;
		this.playerY = pY;
		
	}
	
	@Override
	public void collidedWith(Entity other) {
		//must be here, but functionality is not needed
	}
}
