/*
 * Loads the particle sprite sets once and builds particles, adding each one straight to
 * game.entities; Particle reads the blood array from here to pick a random splash sprite.
 */
import java.util.Random;

public class ParticleManager {

	public Sprite[] blood = new Sprite[4];
	public Sprite[] chunks = new Sprite[3];
	Sprite mindwarp;
	
	Game game;
	
	Random r = new Random();
	
	public ParticleManager(Game g) {
		game = g;
		
		blood[0] = ResourceFactory.get().getSprite("sprites/blood/b1.png");
		blood[1] = ResourceFactory.get().getSprite("sprites/blood/b2.png");
		blood[2] = ResourceFactory.get().getSprite("sprites/blood/b3.png");
		blood[3] = ResourceFactory.get().getSprite("sprites/blood/b4.png");
		
		chunks[0] = ResourceFactory.get().getSprite("sprites/chunks/c1.png");
		chunks[1] = ResourceFactory.get().getSprite("sprites/chunks/c2.png");
		chunks[2] = ResourceFactory.get().getSprite("sprites/chunks/c3.png");
		
		mindwarp = ResourceFactory.get().getSprite("sprites/mindwarp.png");
		
	}
	
	public void createMindWarpParticle(int x, int y, int tx, int ty) {
		// Passing target coordinates puts the particle in homing mode, and it is created
		// non-solid.
		Particle p = new Particle("sprites/mindwarp.png", game, x, y, false, tx, ty, 1);
		game.entities.add(p);
	}
	
	public void createBloodParticle(int x, int y) {
		// Defaults to explosive 1, a spread of -25 to 24 on each axis.
		createBloodParticle(x, y, 1);
	}
	
	public void createBloodParticle(int x, int y, int explosive) {
		Particle p = new Particle("sprites/blood/b1.png", game, x, y, true, -1, -1, explosive);
		game.entities.add(p);
		
	}
	
}
