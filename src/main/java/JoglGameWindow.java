import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.jogamp.newt.event.KeyAdapter;
import com.jogamp.newt.event.KeyEvent;
import com.jogamp.newt.event.WindowAdapter;
import com.jogamp.newt.event.WindowEvent;
import com.jogamp.newt.opengl.GLWindow;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;

import jogamp.newt.awt.event.AWTNewtEventFactory;

/**
 * The game window: a JOGL window drawn again and again on the thread that starts it. The view is 2D
 * in pixels, with x from the left and y from the top, and keys are told by their AWT KeyEvent codes.
 */
public class JoglGameWindow implements GLEventListener {
	/** The window we draw in, which also takes the keys */
	GLWindow glWindow = GLWindow.create(new GLCapabilities(GLProfile.get(GLProfile.GL2)));
	/** The width of the view in pixels */
	private int width;
	/** The height of the view in pixels */
	private int height;
	/** The game told about setting up, frames and closing */
	private GameWindowCallback callback;
	/** The codes of the keys held down */
	private Set<Integer> keys = ConcurrentHashMap.newKeySet();

	/**
	 * Set the size of the view
	 * 
	 * @param width
	 *            The width in pixels
	 * @param height
	 *            The height in pixels
	 */
	public void setResolution(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Set the game to be told about setting up, frames and closing
	 * 
	 * @param callback
	 *            The game
	 */
	public void setGameWindowCallback(GameWindowCallback callback) {
		this.callback = callback;
	}

	/**
	 * Set the title of the window
	 * 
	 * @param title
	 *            The new title
	 */
	public void setTitle(String title) {
		glWindow.setTitle(title);
	}

	/**
	 * Open the window and draw frames until the program ends
	 */
	public void startRendering() {
		glWindow.setSize(width, height);
		glWindow.addGLEventListener(this);
		glWindow.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				keys.add(AWTNewtEventFactory.newtKeyCode2AWTKeyCode(e.getKeyCode()));
			}

			public void keyReleased(KeyEvent e) {
				// Held keys repeat as release and press pairs; only the real release counts.
				if (!e.isAutoRepeat()) {
					keys.remove(AWTNewtEventFactory.newtKeyCode2AWTKeyCode(e.getKeyCode()));
				}
			}
		});
		glWindow.addWindowListener(new WindowAdapter() {
			public void windowDestroyNotify(WindowEvent e) {
				callback.windowClosed();
			}
		});
		glWindow.setVisible(true);
		while (true) {
			glWindow.display();
		}
	}

	/**
	 * Check if a key is held down
	 * 
	 * @param keyCode
	 *            The KeyEvent code of the key
	 * @return True if the key is held down in the window
	 */
	public boolean isKeyPressed(int keyCode) {
		return keys.contains(keyCode);
	}

	/**
	 * Set up the 2D view and let the game set up
	 * 
	 * @param drawable
	 *            The window
	 */
	public void init(GLAutoDrawable drawable) {
		GL2 gl = drawable.getGL().getGL2();
		// One frame per screen refresh where the driver allows it, rather than a busy loop.
		gl.setSwapInterval(1);
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrtho(0, width, height, 0, -1, 1);
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnable(GL2.GL_TEXTURE_2D);
		gl.glEnable(GL2.GL_BLEND);
		gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
		callback.initialise();
	}

	/**
	 * Clear the view and let the game draw a frame
	 * 
	 * @param drawable
	 *            The window
	 */
	public void display(GLAutoDrawable drawable) {
		drawable.getGL().glClear(GL2.GL_COLOR_BUFFER_BIT);
		callback.frameRendering();
	}

	/**
	 * The view keeps its size, so there is nothing to do
	 * 
	 * @param drawable
	 *            The window
	 * @param x
	 *            The new x location
	 * @param y
	 *            The new y location
	 * @param width
	 *            The new width
	 * @param height
	 *            The new height
	 */
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
	}

	/**
	 * Nothing is freed when the window goes
	 * 
	 * @param drawable
	 *            The window
	 */
	public void dispose(GLAutoDrawable drawable) {
	}
}
