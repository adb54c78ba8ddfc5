import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.jogamp.newt.event.KeyEvent;

/**
 * Plays the jobs of the game through one real Game in its real window, pressing keys in the window
 * and reading the game's state between frames.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {
	/** The game under test */
	static Game game;
	/** Its window */
	static JoglGameWindow window;
	/** The keys used, released after each test */
	static final short[] KEYS = { KeyEvent.VK_SPACE, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_UP,
			KeyEvent.VK_E, KeyEvent.VK_R };

	/**
	 * Start the game as main does, on a thread of its own, and wait until it has set up
	 */
	@BeforeAll
	static void startGame() {
		game = new Game();
		window = ResourceFactory.get().getGameWindow();
		Thread loop = new Thread(game::startRendering);
		loop.setDaemon(true);
		loop.start();
		await("initialise", 20000, () -> game.player != null && game.entities.contains(game.player));
	}

	/**
	 * Release every key
	 */
	@AfterEach
	void releaseKeys() {
		for (short k : KEYS) {
			key(k, false);
		}
	}

	/**
	 * Run a step between frames on the game's drawable and give back its result
	 */
	static <T> T atFrame(Supplier<T> step) {
		AtomicReference<T> result = new AtomicReference<T>();
		window.glWindow.invoke(true, d -> {
			result.set(step.get());
			return true;
		});
		return result.get();
	}

	/**
	 * Wait until a condition read between frames holds, failing after ms
	 */
	static void await(String what, long ms, Supplier<Boolean> condition) {
		long end = System.currentTimeMillis() + ms;
		while (!Boolean.TRUE.equals(atFrame(condition))) {
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
			sleep(20);
		}
	}

	/**
	 * Sleep without checked exceptions
	 */
	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Press or release a key in the window
	 */
	static void key(short code, boolean down) {
		short type = down ? KeyEvent.EVENT_KEY_PRESSED : KeyEvent.EVENT_KEY_RELEASED;
		window.glWindow.enqueueEvent(true,
				KeyEvent.create(type, window.glWindow, System.currentTimeMillis(), 0, code, code, (char) 0));
	}

	/**
	 * Hold a key for some time, then release it
	 */
	static void hold(short code, long ms) {
		key(code, true);
		sleep(ms);
		key(code, false);
	}

	/**
	 * Read a private field, first setting it where a value is given
	 */
	static Object field(Object owner, String name, Object... value) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			if (value.length > 0) {
				f.set(owner, value[0]);
			}
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The player
	 */
	static Player player() {
		return (Player) game.player;
	}

	/**
	 * The entities of one type on the current screen
	 */
	static <T> List<T> all(Class<T> type) {
		return atFrame(() -> {
			List<T> found = new ArrayList<T>();
			for (Entity e : game.entities) {
				if (type.isInstance(e)) {
					found.add(type.cast(e));
				}
			}
			return found;
		});
	}

	/**
	 * Make sure a game is running, then load a screen with a fresh player at (x, y)
	 */
	static void load(int screen, int x, int y) {
		if ((Boolean) atFrame(() -> field(game, "waitingForKeyPress"))) {
			hold(KeyEvent.VK_SPACE, 100);
		}
		atFrame(() -> {
			Player p = player();
			p.hp = 30;
			p.mindControlling = false;
			p.initiatingMindControl = false;
			p.lastFrameChange = 99999;
			p.setHorizontalMovement(0);
			p.setVerticalMovement(0);
			game.loadScreen(screen, x, y);
			return null;
		});
	}

	/**
	 * Hold space, standing still, until the player controls the nearest spider
	 * 
	 * @return The milliseconds it took
	 */
	static long mindControl() {
		long start = System.currentTimeMillis();
		key(KeyEvent.VK_SPACE, true);
		await("mind control", 8000, () -> player().mindControlling && game.entities.contains(game.shellPlayer));
		key(KeyEvent.VK_SPACE, false);
		return System.currentTimeMillis() - start;
	}

	/**
	 * Job 1: the 800x600 window shows screen 1 under the press-space message, and the title gains the FPS
	 */
	@Test
	@Order(1)
	void startOpensScreenOneAndWaitsForSpace() {
		assertEquals(800, window.glWindow.getSurfaceWidth());
		assertEquals(600, window.glWindow.getSurfaceHeight());
		assertEquals(1, game.currentScreen);
		assertEquals(1, all(Background.class).size());
		assertEquals(4, all(Block.class).size());
		assertTrue(atFrame(() -> field(game, "message") == field(game, "pressAnyKey")));
		assertTrue((Boolean) atFrame(() -> field(game, "waitingForKeyPress")));
		await("FPS in the title", 3000, () -> window.glWindow.getTitle().startsWith("Lunar Mind - Ludum Dare 18 (FPS: "));
	}

	/**
	 * Job 2: space starts a game with 30 hp and the player lands on a platform
	 */
	@Test
	@Order(2)
	void spaceStartsNewGameAndPlayerFallsOntoPlatform() {
		hold(KeyEvent.VK_SPACE, 100);
		assertFalse((Boolean) atFrame(() -> field(game, "waitingForKeyPress")));
		assertEquals(30, player().hp);
		await("landing on the platform", 3000, () -> (int) player().y == 370);
		assertEquals(200, player().getX());
	}

	/**
	 * Job 3: the arrows walk, and friction stops a released player
	 */
	@Test
	void arrowsWalkAndReleasedPlayerStops() {
		load(1, 300, 370);
		hold(KeyEvent.VK_RIGHT, 500);
		double x = atFrame(() -> player().x);
		assertTrue(x > 350, "walked right to " + x);
		await("stopping", 3000, () -> player().isStill());
		hold(KeyEvent.VK_LEFT, 500);
		assertTrue(atFrame(() -> player().x) < x - 50);
		assertTrue(atFrame(() -> player().getHorizontalMovement()) < 0);
	}

	/**
	 * Job 4: up jumps while the foot strip touches a platform
	 */
	@Test
	void upJumpsFromThePlatform() {
		load(1, 300, 370);
		await("standing", 2000, () -> player().jumpSquare.y == 520);
		key(KeyEvent.VK_UP, true);
		await("rising", 1000, () -> player().getVerticalMovement() < 0 && player().y < 360);
	}

	/**
	 * Up held in mid-air and on a piston gives no jump
	 */
	@Test
	void noJumpInMidAirOrFromAPiston() {
		load(2, 520, 100);
		key(KeyEvent.VK_UP, true);
		await("landing on the piston", 3000, () -> player().getY() == 170);
		sleep(300);
		assertTrue(atFrame(() -> player().getY()) >= 169);
	}

	/**
	 * Job 5: walking into changers travels between screens, each built with its own enemies and machines
	 */
	@Test
	void screenChangersLoadTheirScreenWhenWalkedInto() {
		load(1, 760, 370);
		key(KeyEvent.VK_RIGHT, true);
		await("screen 2", 3000, () -> game.currentScreen == 2);
		assertTrue(atFrame(() -> player().x) < 0);
		key(KeyEvent.VK_RIGHT, false);
		load(2, -40, 370);
		key(KeyEvent.VK_LEFT, true);
		await("back on screen 1", 3000, () -> game.currentScreen == 1 && player().x > 800);
		key(KeyEvent.VK_LEFT, false);

		int[][] screens = { { -50, 0, 0, 0 }, { 1, 0, 0, 0 }, { 2, 0, 1, 1 }, { 3, 1, 1, 1 }, { 4, 3, 0, 0 },
				{ 5, 1, 0, 0 }, { 6, 0, 0, 0 } };
		for (int[] s : screens) {
			load(s[0], 100, 100);
			assertEquals(s[0], game.currentScreen);
			assertEquals(s[1], all(Spider.class).size());
			assertEquals(s[2], all(Piston.class).size());
			assertEquals(s[3], all(Lever.class).size());
		}
	}

	/**
	 * A changer loads its screen only for a player moving towards it
	 */
	@Test
	void changerFiresOnlyWhenMovingTowardsItsScreen() {
		load(4, -40, 370);
		sleep(300);
		assertEquals(4, game.currentScreen, "a still player stays");
		hold(KeyEvent.VK_RIGHT, 100);
		assertEquals(4, game.currentScreen, "moving away stays");
		key(KeyEvent.VK_LEFT, true);
		await("screen -50", 3000, () -> game.currentScreen == -50);
	}

	/**
	 * Job 6: E at a lever toggles it at most once a second, lowering and raising its piston
	 */
	@Test
	void leverLowersAndRaisesItsPiston() {
		load(2, 170, 370);
		Lever lever = all(Lever.class).get(0);
		Piston piston = all(Piston.class).get(0);
		sleep(1100);
		hold(KeyEvent.VK_E, 200);
		assertTrue(lever.triggered);
		hold(KeyEvent.VK_E, 200);
		assertTrue(lever.triggered, "a second toggle within a second is ignored");
		await("piston down", 3000, () -> piston.rect.height == 33 && piston.rect.y == 500);
		hold(KeyEvent.VK_E, 200);
		assertFalse(lever.triggered);
		await("piston up", 3000, () -> piston.rect.height == 213 && piston.rect.y == 320);
	}

	/**
	 * A raised piston pushes a walking player back out of it
	 */
	@Test
	void raisedPistonBlocksTheWay() {
		load(2, 400, 370);
		hold(KeyEvent.VK_RIGHT, 1000);
		assertTrue(atFrame(() -> player().getX()) <= 460);
	}

	/**
	 * Job 7: spiders walk at 100 and a bite costs 10 hp with five blood drops
	 */
	@Test
	void spidersWalkAndBite() {
		load(3, 50, 370);
		Spider spider = all(Spider.class).get(0);
		sleep(1100);
		assertEquals(100, Math.abs(atFrame(() -> spider.getHorizontalMovement())), 10);
		await("a bite", 1000, () -> {
			player().setPos(spider.x + 25, 370);
			return player().hp == 20;
		});
		assertEquals(5, all(Particle.class).size());
	}

	/**
	 * A spider bites again only after a second
	 */
	@Test
	void biteCostsTenAtMostOncePerSecond() {
		load(3, 50, 370);
		Spider spider = all(Spider.class).get(0);
		sleep(1100);
		Supplier<Integer> bitten = () -> {
			player().setPos(spider.x + 25, 370);
			return player().hp;
		};
		await("the first bite", 1000, () -> bitten.get() == 20);
		long first = System.currentTimeMillis();
		await("the second bite", 2000, () -> bitten.get() == 10);
		assertTrue(System.currentTimeMillis() - first >= 900);
	}

	/**
	 * Spiders fall onto platforms, turn at bouncers and stop waiting near the player
	 */
	@Test
	void spidersTurnAtBouncersResumeNearThePlayerAndFall() {
		load(3, 50, 370);
		Spider spider = all(Spider.class).get(0);
		atFrame(() -> {
			spider.left = false;
			spider.setPos(600, 100);
			return null;
		});
		await("landing", 3000, () -> spider.getY() == 430);
		await("turning left", 1000, () -> spider.left && spider.getHorizontalMovement() < 0);
		atFrame(() -> {
			field(spider, "waiting", true);
			player().setPos(spider.x - 150, 370);
			return null;
		});
		await("resuming", 500, () -> !(Boolean) field(spider, "waiting"));
	}

	/**
	 * A spider biting the left-behind body hurts the player
	 */
	@Test
	void bitingTheLeftBodyHurtsThePlayer() {
		load(4, 250, 370);
		atFrame(() -> player().hp = 1000);
		mindControl();
		Spider other = all(Spider.class).get(0);
		atFrame(() -> player().hp = 30);
		await("a bite on the body", 2500, () -> {
			other.setPos(game.shellPlayer.x, 430);
			return player().hp < 30;
		});
	}

	/**
	 * Job 8: at 0 hp the game waits under you-lose, and space restarts on screen 1
	 */
	@Test
	void deathShowsYouLoseAndSpaceRestarts() {
		load(3, 50, 370);
		atFrame(() -> player().hp = 0);
		await("you lose", 1000, () -> field(game, "message") == field(game, "youLose")
				&& (Boolean) field(game, "waitingForKeyPress"));
		hold(KeyEvent.VK_SPACE, 100);
		assertEquals(1, game.currentScreen);
		assertEquals(30, player().hp);
		assertFalse((Boolean) atFrame(() -> field(game, "waitingForKeyPress")));
	}

	/**
	 * Job 9: holding space sends particles to the nearest spider and takes it over after 3 s
	 */
	@Test
	void holdingSpaceTakesOverTheNearestSpider() {
		load(3, 150, 370);
		Spider spider = all(Spider.class).get(0);
		key(KeyEvent.VK_SPACE, true);
		await("mind-warp particles", 2000, () -> all(Particle.class).stream().anyMatch(p -> p.mode == 1));
		key(KeyEvent.VK_SPACE, false);
		assertTrue(mindControl() > 3000);
		assertFalse(game.entities.contains(spider));
		assertEquals(150, game.shellPlayer.getX());
		assertEquals(90, player().sprite.getHeight());
		atFrame(() -> {
			player().setPos(380, 430);
			return null;
		});
		hold(KeyEvent.VK_E, 300);
		assertTrue(all(Lever.class).get(0).triggered);
	}

	/**
	 * Mind control needs an unbroken 3 s hold and an enemy
	 */
	@Test
	void mindControlNeedsAnUnbrokenHold() {
		load(3, 150, 370);
		hold(KeyEvent.VK_SPACE, 2000);
		hold(KeyEvent.VK_SPACE, 2000);
		assertFalse(player().mindControlling);
		load(1, 300, 370);
		hold(KeyEvent.VK_SPACE, 3500);
		assertFalse(player().mindControlling, "no enemy, no control");
	}

	/**
	 * Job 10: an unbroken 3 s hold while controlling bursts five chunks and brings the player back
	 */
	@Test
	void holdingSpaceWhileControllingExplodes() {
		load(3, 150, 370);
		mindControl();
		hold(KeyEvent.VK_SPACE, 2000);
		assertTrue(player().mindControlling, "a broken hold does not explode");
		long start = System.currentTimeMillis();
		key(KeyEvent.VK_SPACE, true);
		await("explosion", 6000, () -> !player().mindControlling);
		key(KeyEvent.VK_SPACE, false);
		assertTrue(System.currentTimeMillis() - start > 3000);
		assertEquals(5, all(Chunk.class).size());
		assertEquals(150, player().getX());
		await("body removed", 1000, () -> !game.entities.contains(game.shellPlayer));
		await("a blood trail", 2000, () -> all(Particle.class).stream().anyMatch(p -> p.mode == 0));
		await("a chunk resting on a platform", 5000, () -> all(Chunk.class).stream()
				.anyMatch(c -> c.getY() == 505 && c.getVerticalMovement() < 150));
	}

	/**
	 * Job 11: R rebuilds the current screen at its entry point
	 */
	@Test
	void rRebuildsTheCurrentScreen() {
		load(3, 150, 370);
		Spider spider = all(Spider.class).get(0);
		hold(KeyEvent.VK_R, 100);
		assertEquals(3, game.currentScreen);
		assertNotSame(spider, all(Spider.class).get(0));
		assertEquals(50, atFrame(() -> player().getX()), 5);
	}

	/**
	 * Job 13: notifyWin shows you-win until space
	 */
	@Test
	void notifyWinShowsYouWinAndWaitsForSpace() {
		load(1, 300, 370);
		atFrame(() -> {
			game.notifyWin();
			return null;
		});
		assertSame(atFrame(() -> field(game, "youWin")), atFrame(() -> field(game, "message")));
		hold(KeyEvent.VK_SPACE, 100);
		assertFalse((Boolean) atFrame(() -> field(game, "waitingForKeyPress")));
	}

	/**
	 * Job 12: escape ends the program, run as a child process
	 */
	@Test
	void escapeEndsTheProgram() throws Exception {
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, "GameTest").inheritIO().start();
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, child.exitValue());
	}

	/**
	 * The child program of escapeEndsTheProgram: starts the game and presses escape once it runs
	 */
	public static void main(String[] args) {
		game = new Game();
		window = ResourceFactory.get().getGameWindow();
		Thread presser = new Thread(() -> {
			await("initialise", 20000, () -> game.player != null);
			key(KeyEvent.VK_ESCAPE, true);
		});
		presser.setDaemon(true);
		presser.start();
		game.startRendering();
	}
}
