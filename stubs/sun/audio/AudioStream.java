/*
 * Stand-in for the JDK 8 class sun.audio.AudioStream, which Java 17 no longer has. It only wraps
 * the sound stream so that AudioPlayer can read it.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A sound stream to be played by AudioPlayer.
 */
public class AudioStream extends FilterInputStream {
	/**
	 * Wrap a sound stream
	 * 
	 * @param in
	 *            The stream holding the sound
	 * @throws IOException
	 *             If the stream can't be read
	 */
	public AudioStream(InputStream in) throws IOException {
		super(new BufferedInputStream(in));
	}
}
