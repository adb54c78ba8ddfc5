import java.awt.Canvas;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

/**
 * The main hook of our game. This class with both act as a manager for the
 * display and central mediuator with the game logic.
 * <p>
 * Display management will consist of a loop that cycles round all entities in
 * the game asking them to move and then drawing them in the appropriate place.
 * It also reads the keyboard to let the player control the main character.
 */
public class Game extends Canvas implements GameWindowCallback {
	/** The serial ID */
	private static final long serialVersionUID = -2914858856812762749L;
	/** The friction */
	public static final double FRICTION = 0.90;
	/** gravity */
	public static final double GRAVITY = 9.8;

	/** Something to do random things */
	Random r = new Random();
	/** The list of all the entities that exist in our game */
	public ArrayList<Entity> entities = new ArrayList<Entity>();
	/** The list of entities that need to be removed from the game this loop */
	private ArrayList<Entity> removeList = new ArrayList<Entity>();
	/** The move speed of the player */
	private int moveSpeed = 200;
	/** How high you jump */
	private int jumpSpeed = 300;

	/** The entity representing the player */
	public Entity player;
	/** The shell for wen you're mind controlling */
	public Entity shellPlayer;

	/** True while a screen has just been loaded, so the next frame does not move */
	boolean loading = false;
	/** The message to display which waiting for a key press */
	private Sprite message;
	/** True if we're waiting for the player to press a key to start */
	private boolean waitingForKeyPress = true;
	/** true if we need to update the logic */
	private boolean logicRequiredThisLoop = false;
	/** The time of the last loop */
	private long lastLoopTime = System.currentTimeMillis();
	/** The game window */
	private JoglGameWindow window;

	/** The sprite to display when you win */
	private Sprite youWin;
	private Sprite pressAnyKey;
	/** The sprite to display when you lose */
	private Sprite youLose;
	/** The time since the FPS counter was last updated */
	private long lastFpsTime = 0;
	/** The current FPS* */
	private int fps;
	/** The current screen the player is on */
	public int currentScreen = 1;
	/** The title of the window */
	private String windowTitle = "Lunar Mind - Ludum Dare 18";

	/** The time for which we've been trying to mind control. */
	private int countMindTime = 0;
	/** The time for which we've been trying to explode */
	private int countExplodeTime = 0;
	/** The time needed to mind control */
	private int timeToMindControl = 3000;
	/** The time needed to explode */
	private int timeToExplode = 3000;
	/** The time since we last made a mind warp particle */
	private int countMindParticleTime = 0;
	/** The time between creating new mind particles */
	private int timeToMindParticle = 100;

	/** The particle manager */
	ParticleManager pm;

	/**
	 * Construct our game and set up its window.
	 */
	public Game() {
		// The window must exist before the resolution, callback and title are set on it.
		window = ResourceFactory.get().getGameWindow();
		window.setResolution(800, 600);
		window.setGameWindowCallback(this);
		window.setTitle(windowTitle);
	}

	public void startRendering() {
		window.startRendering();
	}

	public void initialise() {
		youLose = ResourceFactory.get().getSprite("sprites/TextDisplay/youlose.png");
		pressAnyKey = ResourceFactory.get().getSprite("sprites/TextDisplay/pressspace.png");
		youWin = ResourceFactory.get().getSprite("sprites/youwin.gif");

		// create the player (don't add to entities, it is done in loadscreen)
		player = new Player(this, 0, 0);
		// The shell starts off screen at -500,-500 and is not put into entities here.
		shellPlayer = new PlayerMindControlling("sprites/player/m1.png", this, -500, -500, -1, -1, -1, -1);
		message = pressAnyKey;

		pm = new ParticleManager(this);

		// A missing or unreadable music file is only printed; the game still starts.
		try {
			InputStream in = new FileInputStream("test.mid");
			AudioStream as;
			try {
				as = new AudioStream(in);
			} catch (IOException e) {
				in.close();
				throw e;
			}
			AudioPlayer.player.start(as);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The first screen is built now, although waitingForKeyPress is still true, so it is drawn
		// but not moved until space is pressed.
		startGame();
	}

	/**
	 * Start a fresh game: reset the player's health and load the first
	 * screen.
	 */
	private void startGame() {
		((Player) player).hp = 30;

		// Health is reset before the screen is built; loadScreen then puts the player back into
		// entities.
		loadScreen(1, 200, 350);
	}

	/**
	 * Distances are measured between top-left positions. The start value 99999 means enemies
	 * farther than that are never picked, and the result is null when none exist.
	 */
	public Enemy findNearestEnemy(double x, double y) {
		Entity nearestEnemy = null;
		double dist = 99999;

		for (int i = 0; i < entities.size(); i++) {
			Entity e = entities.get(i);
			if (e instanceof Enemy) {
				double dist2 = Util.distBetween(x, y, e.x, e.y);
				if (dist2 < dist) {
					dist = dist2;
					nearestEnemy = e;
				}
			}
		}

		return (Enemy) nearestEnemy;
	}

	public void loadScreen(int screen, int playerX, int playerY) {
		// Makes the next frame use a delta of 0, so time spent building the screen does not throw
		// entities forward.
		loading = true;
		// Everything, including the player, leaves the list; each case must add the player again.
		// Pending removals in removeList are kept.
		entities.clear();

		switch (screen) {
		// Only reached from the left-hand changer on screen 4.
		case -50:
			Entity background = new Background(
					"sprites/backgrounds/background1.png", this, 0, 0);

			// add the background to the entities list
			entities.add(background);

			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 1; j++) {
					Entity block = new Block(
							"sprites/platforms/short.png", 500 + i
									* (200), 500 + j * 90, 7, 20, 200, 80);

					// add the block to the entities list
					entities.add(block);
				}
			}

			player.setPos(playerX, playerY);
			entities.add(player);

			// x 850 lies just past the right edge of the 800-wide view.
			Entity screenChanger = new ScreenChanger(this, 850, 380, 4, -100,
					350);
			entities.add(screenChanger);
			break;

		case 1:
			background = new Background(
					"sprites/backgrounds/background1.png", this, 0, 0);

			// add the background to the entities list
			entities.add(background);

			// The inner loop runs once. For i 0..3 this gives platforms at x 100, 300, 500 and
			// 700, y 500, each with a 200x80 rectangle at x+7, y+20.
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 1; j++) {
					Entity block = new Block(
							"sprites/platforms/short.png", 100 + i
									* (200), 500 + j * 90, 7, 20, 200, 80);

					// add the block to the entities list
					entities.add(block);
				}
			}

			player.setPos(playerX, playerY);
			entities.add(player);

			screenChanger = new ScreenChanger(this, 850, 380, 2, -100, 350);
			entities.add(screenChanger);
			break;

		case 2:
			background = new Background(
					"sprites/backgrounds/backgroundBlah.png", this, 0, 0);

			// add the background to the entities list
			entities.add(background);

			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 1; j++) {
					Entity block = new Block(
							"sprites/platforms/short.png", -30 + i
									* (200), 500 + j * 90, 7, 20, 200, 80);

					// add the block to the entities list
					entities.add(block);
				}
			}

			player.setPos(playerX, playerY);
			entities.add(player);

			Entity piston = new Piston(this, 500, 320);

			entities.add(piston);

			// The lever gets the piston built just above it, so the cast always holds.
			Entity lever = new Lever(this, 200, 440, (Piston) piston);
			entities.add(lever);

			// x -100 lies just past the left edge of the view.
			Entity screenChangerBack = new ScreenChanger(this, -100, 380, 1,
					850, 350);
			entities.add(screenChangerBack);

			screenChanger = new ScreenChanger(this, 850, 380, 3, -100, 350);
			entities.add(screenChanger);
			break;

		case 3:
			background = new Background(
					"sprites/backgrounds/background2.png", this, 0, 0);

			// add the background to the entities list
			entities.add(background);

			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 1; j++) {
					Entity block = new Block(
							"sprites/platforms/med.png", -70 + i
									* (360), 500 + j * 90, 7, 20, 360, 80);

					// add the block to the entities list
					entities.add(block);
				}
			}

			player.setPos(playerX, playerY);
			entities.add(player);

			Entity spider = new Spider(this, 500, 430);
			entities.add(spider);

			Entity b1 = new EnemyBouncer(390, 470, false);
			Entity b2 = new EnemyBouncer(750, 470, true);
			entities.add(b1);
			entities.add(b2);

			piston = new Piston(this, 300, 320);
			entities.add(piston);

			lever = new Lever(this, 400, 440, (Piston) piston);
			entities.add(lever);

			screenChangerBack = new ScreenChanger(this, -100, 380, 2, 850,
					350);
			entities.add(screenChangerBack);

			screenChanger = new ScreenChanger(this, 850, 380, 4, -100, 30);
			entities.add(screenChanger);
			break;

		case 4:
			background = new Background("sprites/backgrounds/background1.png",
					this, 0, 0);
			entities.add(background);

			Entity block = new Block("sprites/platforms/short.png", -30,
					200, 7, 20, 200, 80);
			entities.add(block);

			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 1; j++) {
					block = new Block("sprites/platforms/long.png", -100 + i
							* (480), 500 + j * 90, 10, 20, 480, 80);

					// add the block to the entities list
					entities.add(block);
				}
			}

			player.setPos(playerX, playerY);
			entities.add(player);

			spider = new Spider(this, 300, 430);
			entities.add(spider);
			spider = new Spider(this, 500, 430);
			entities.add(spider);
			spider = new Spider(this, 680, 430);
			entities.add(spider);

			b1 = new EnemyBouncer(20, 470, false);
			b2 = new EnemyBouncer(780, 470, true);
			entities.add(b1);
			entities.add(b2);

			screenChangerBack = new ScreenChanger(this, -100, 70, 3, 850, 350);
			entities.add(screenChangerBack);

			screenChanger = new ScreenChanger(this, 850, 380, 5, -100, 150);
			entities.add(screenChanger);

			Entity screenChanger2 = new ScreenChanger(this, -50, 380, -50,
					850, 350);
			entities.add(screenChanger2);
			break;

		case 5:
			background = new Background("sprites/backgrounds/background1.png",
					this, 0, 0);
			entities.add(background);

			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 1; j++) {
					block = new Block("sprites/platforms/long.png", -100 + i
							* (480), 250 + j * 90, 10, 20, 480, 80);

					// add the block to the entities list
					entities.add(block);
				}
			}

			player.setPos(playerX, playerY);
			entities.add(player);

			spider = new Spider(this, 750, 150);
			entities.add(spider);

			b1 = new EnemyBouncer(20, 250, false);
			b2 = new EnemyBouncer(780, 250, true);
			entities.add(b1);
			entities.add(b2);

			screenChanger = new ScreenChanger(this, -100, 180, 4, 850, 350);
			entities.add(screenChanger);

			screenChanger2 = new ScreenChanger(this, 850, 180, 6, -50, 150);
			entities.add(screenChanger2);
			break;

		case 6:
			background = new Background("sprites/backgrounds/thanks.png", this,
					0, 0);
			entities.add(background);

			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 1; j++) {
					block = new Block("sprites/platforms/short.png", -100 + i
							* (200), 250 + j * 90, 10, 20, 200, 80);

					// add the block to the entities list
					entities.add(block);
				}
			}

			player.setPos(playerX, playerY);
			entities.add(player);

			screenChanger = new ScreenChanger(this, -100, 180, 5, 850, 150);
			entities.add(screenChanger);
			break;
		}
		// Any screen number without a case leaves the list empty, player included, yet is still
		// recorded as current.
		currentScreen = screen;
	}

	public void updateLogic() {
		logicRequiredThisLoop = true;
	}

	public void removeEntity(Entity entity) {
		// Removal waits until the end of the frame so the loops over entities are not changed
		// while they run.
		removeList.add(entity);
	}

	/**
	 * Notification that the player has died.
	 */
	public void notifyDeath() {
		// The next space press restarts from screen 1 through startGame.
		message = youLose;
		waitingForKeyPress = true;
	}

	/**
	 * Notification that the player won
	 */
	public void notifyWin() {
		message = youWin;
		waitingForKeyPress = true;
	}

	/**
	 * The main game loop. This loop is running during all game play as is
	 * responsible for the following activities: >
	 * <ul>
	 * <li>Working out the speed of the game loop to update moves</li>
	 * <li>Moving the game entities</li>
	 * <li>Drawing the screen contents (entities, text)</li>
	 * <li>Updating game events</li>
	 * <li>Checking Input</li>
	 * </ul>
	 */

	public void frameRendering() {

		// work out how long its been since the last update, this
		// will be used to calculate how far the entities should
		// move this loop
		long delta = System.currentTimeMillis() - lastLoopTime;
		// Consumes the flag that loadScreen set, so exactly one frame is frozen after a screen
		// load.
		if (loading) {
			delta = 0;
			loading = false;
		}
		lastLoopTime = System.currentTimeMillis();
		lastFpsTime += delta;
		fps++;

		// update our FPS counter if a second has passed since
		// we last recorded
		if (lastFpsTime >= 1000) {
			window.setTitle(windowTitle + " (FPS: " + fps + ")");
			lastFpsTime = 0;
			fps = 0;
		}

		boolean leftPressed = window.isKeyPressed(KeyEvent.VK_LEFT);
		boolean rightPressed = window.isKeyPressed(KeyEvent.VK_RIGHT);
		boolean spacePressed = window.isKeyPressed(KeyEvent.VK_SPACE);
		boolean upPressed = window.isKeyPressed(KeyEvent.VK_UP);
		boolean downPressed = window.isKeyPressed(KeyEvent.VK_DOWN);
		boolean ePressed = window.isKeyPressed(KeyEvent.VK_E);
		boolean rPressed = window.isKeyPressed(KeyEvent.VK_R);
		// The player must be a Player or this cast throws every frame.
		Player p = ((Player) player);

		// if we're waiting for the player to press a key to start the
		// game then just update the message
		if (waitingForKeyPress) {
			// check our keyboard to see if they have pressed space
			if (spacePressed) {
				waitingForKeyPress = false;
				System.out.println("New game");
				startGame(); // reset all game elements
			}
		}
		else {
			// check keyboard states of the arrow keys

			if (leftPressed && !rightPressed) {
				player.setHorizontalMovement(-moveSpeed);
			} else if (rightPressed && !leftPressed) {
				player.setHorizontalMovement(moveSpeed);
			}

			// Jumping needs the player's jumpSquare to overlap some block's collision rectangle;
			// standing on a piston or enemy gives no jump.
			if (upPressed && !downPressed) {
				// only jump when the player's jump square touches a block
				boolean onGround = false;
				for (int i = 0; i < entities.size(); i++) {
					if (entities.get(i) instanceof Block) {
						Rectangle other = new Rectangle();
						Entity e = entities.get(i);
						if (!(entities.get(i).isCustomSize())) {
							other.setBounds((int) e.x, (int) e.y,
									e.sprite.getWidth(), e.sprite
											.getHeight());
						} else {
							other.setBounds(e.rect.x, e.rect.y,
									e.rect.width, e.rect.height);
						}
						if (p.jumpSquare.intersects(other)) {
							onGround = true;
						}
					}
				}

				if (onGround) {
					// Holding up while on the ground sets the upward speed again every frame.
					player.setVerticalMovement(-jumpSpeed);
				}
			}

			if (!p.mindControlling) {
				if (spacePressed && player.isStill()) {
					Entity nearestEnemy = findNearestEnemy(p.x, p.y);

					// Set even when no enemy exists, so the charging state shows although control
					// can never start.
					p.initiatingMindControl = true;
					if (nearestEnemy != null) {
						countMindTime += delta;
						countMindParticleTime += delta;
						if (countMindParticleTime > timeToMindParticle) {
							pm.createMindWarpParticle((int) p.x, (int) p.y,
									(int) (nearestEnemy.x),
									(int) (nearestEnemy.y));
							countMindParticleTime = 0;
						}
						// Control needs space held, standing still, for more than 3000 ms of
						// summed frame time.
						if (countMindTime > timeToMindControl) {
							p.justMindControlled = true;
							p.mindControlling = true;
							countMindTime = 0;
							countMindParticleTime = 0;
						}
					}
				}

				// Letting go of space or moving resets the charge, so the hold must be unbroken.
				// The particle timer is not reset here.
				if (!spacePressed || !player.isStill()) {
					countMindTime = 0;
					p.initiatingMindControl = false;
				}
			} else { // if mind controlling
				if (spacePressed) {
					countExplodeTime += delta;
					// Doubling the time makes particles come about twice as often as while
					// charging control.
					countMindParticleTime += delta * 2;
					p.initiatingExplode = true;
					if (countMindParticleTime > timeToMindParticle) {
						pm.createMindWarpParticle((int) p.x, (int) p.y,
								(int) p.x + r.nextInt(100) - 50, (int) p.y
										+ r.nextInt(100) - 50);
						countMindParticleTime = 0;
					}
					if (countExplodeTime > timeToExplode) {
						// Five chunks burst from the controlled body; the player then jumps back
						// to the shell's position, and the shell leaves entities at the end of
						// this frame.
						for (int i = 0; i < 5; i++) {
							Entity chunk = new Chunk("sprites/chunks/c1.png",
									this, (int) p.x, (int) p.y);
							entities.add(chunk);
						}

						p.x = shellPlayer.x;
						p.y = shellPlayer.y;
						removeEntity(shellPlayer);
						p.mindControlling = false;
						p.lastFrameChange = 99999;

						countExplodeTime = 0;
					}
				}

				if (!spacePressed) {
					countExplodeTime = 0;
					p.initiatingExplode = false;
				}
			}

			// Attacking only counts while standing still and is cleared on any frame without it.
			if (ePressed && player.isStill()) {
				p.attacking = true;
			} else {
				p.attacking = false;
			}

			// R rebuilds the current screen at a fixed entry point. Screens 6 and -50 have no
			// case, so R does nothing there, and holding R rebuilds every frame.
			if (rPressed) {
				switch (currentScreen) {
				case 1:
					loadScreen(1, 200, 350);
					break;
				case 2:
					loadScreen(2, 50, 350);
					break;
				case 3:
					loadScreen(3, 50, 350);
					break;
				case 4:
					loadScreen(4, 50, 30);
					break;
				case 5:
					loadScreen(5, 50, 130);
					break;
				}
			}
		}

		// quit on escape
		if (window.isKeyPressed(KeyEvent.VK_ESCAPE)) {
			// Exits at once, even in the middle of a frame.
			System.exit(0);
		}

		// if we're not waiting for the players to press space we must
		// be, so move the entities move that's needed
		if (!waitingForKeyPress) {
			// move entitys
			for (int i = 0; i < entities.size(); i++) {
				Entity entity = entities.get(i);
				entity.move(delta);
			}
		}

		// brute force collisions, compare every entity
		// against every other entity. If any of them
		// collide notify both entities that the collision
		// has occured
		for (int p1 = 0; p1 < entities.size(); p1++) {
			// Starting s after p1 tests each pair once; both sides are told about a hit. size() is
			// read again each pass, so entities added in callbacks are checked too.
			for (int s = p1 + 1; s < entities.size(); s++) {
				Entity me = entities.get(p1);
				Entity him = entities.get(s);

				if (!me.solid || !him.solid) {
					continue;
				}

				// Platforms never need to be resolved against each other.
				if ((me instanceof Block) && (him instanceof Block)) {
					continue;
				}

				if (me.collidesWith(him)) {
					me.collidedWith(him);
					him.collidedWith(me);
				}
			}
		}

		// draw all entitys
		for (int i = 0; i < entities.size(); i++) {
			Entity entity = entities.get(i);
			entity.draw();
		}

		// draw message or other text on screen

		if (waitingForKeyPress) {
			// Drawn after the entities so the message stays on top.
			message.draw(425, 300);
		}

		// delete any entitys that have been marked for deletion
		entities.removeAll(removeList);
		removeList.clear();
	}

	/**
	 * Notification that the game window has been closed.
	 */
	public void windowClosed() {
		System.exit(0);
	}

	/**
	 * The entry point into the game. We'll simply create an instance of class
	 * which will start the display and game loop.
	 * 
	 * @param argv
	 *            The arguments that are passed into our game
	 */
	public static void main(String[] argv) {
		Game g = new Game();

		g.startRendering();
	}
}
