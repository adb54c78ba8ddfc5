import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.TextureIO;

/**
 * Hands out the one game window and the sprites loaded from the classpath. Images are loaded once
 * and shared, so sprites must be asked for while the window can draw.
 */
public class ResourceFactory {
	/** The one factory */
	private static final ResourceFactory single = new ResourceFactory();
	/** The one game window */
	private JoglGameWindow window;
	/** The images loaded so far, by their path */
	private HashMap<String, Texture> textures = new HashMap<String, Texture>();

	/**
	 * Get the one factory
	 * 
	 * @return The factory
	 */
	public static ResourceFactory get() {
		return single;
	}

	/**
	 * Get the game window, creating it on the first call
	 * 
	 * @return The game window
	 */
	public JoglGameWindow getGameWindow() {
		if (window == null) {
			window = new JoglGameWindow();
		}
		return window;
	}

	/**
	 * Get a new sprite showing an image
	 * 
	 * @param ref
	 *            The path of the image on the classpath
	 * @return A new sprite of that image
	 */
	public Sprite getSprite(String ref) {
		Texture texture = textures.get(ref);
		if (texture == null) {
			URL url = getClass().getClassLoader().getResource(ref);
			if (url == null) {
				throw new RuntimeException("Can't find sprite: " + ref);
			}
			try {
				texture = TextureIO.newTexture(url, false, null);
			} catch (IOException e) {
				throw new RuntimeException("Can't load sprite: " + ref, e);
			}
			textures.put(ref, texture);
		}
		return new Sprite(texture);
	}
}
