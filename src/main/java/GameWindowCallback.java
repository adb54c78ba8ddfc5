/**
 * The game side of the window: told when to set up, when to draw a frame and when the window
 * closes.
 */
public interface GameWindowCallback {
	/**
	 * Set up the game once the window can draw.
	 */
	void initialise();

	/**
	 * Update and draw one frame.
	 */
	void frameRendering();

	/**
	 * Notification that the window has been closed.
	 */
	void windowClosed();
}
