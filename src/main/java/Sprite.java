import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;
import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.TextureCoords;

/**
 * An image drawn on the game window through OpenGL. Sprites of the same image share one texture,
 * but each keeps its own mirroring.
 */
public class Sprite {
	/** The texture holding the image */
	private Texture texture;
	/** True if the image is drawn mirrored left to right */
	private boolean flipped = false;

	/**
	 * Create a new sprite
	 * 
	 * @param texture
	 *            The texture holding the image
	 */
	public Sprite(Texture texture) {
		this.texture = texture;
	}

	/**
	 * Get the width of the image
	 * 
	 * @return The width of the image in pixels
	 */
	public int getWidth() {
		return texture.getImageWidth();
	}

	/**
	 * Get the height of the image
	 * 
	 * @return The height of the image in pixels
	 */
	public int getHeight() {
		return texture.getImageHeight();
	}

	/**
	 * Mirror the image left to right
	 */
	public void flip() {
		flipped = !flipped;
	}

	/**
	 * Draw the image on the window
	 * 
	 * @param x
	 *            The x location of the image's top-left corner
	 * @param y
	 *            The y location of the image's top-left corner
	 */
	public void draw(int x, int y) {
		GL2 gl = GLContext.getCurrentGL().getGL2();
		TextureCoords c = texture.getImageTexCoords();
		float left = flipped ? c.right() : c.left();
		float right = flipped ? c.left() : c.right();

		texture.bind(gl);
		gl.glBegin(GL2.GL_QUADS);
		gl.glTexCoord2f(left, c.top());
		gl.glVertex2i(x, y);
		gl.glTexCoord2f(right, c.top());
		gl.glVertex2i(x + getWidth(), y);
		gl.glTexCoord2f(right, c.bottom());
		gl.glVertex2i(x + getWidth(), y + getHeight());
		gl.glTexCoord2f(left, c.bottom());
		gl.glVertex2i(x, y + getHeight());
		gl.glEnd();
	}
}
