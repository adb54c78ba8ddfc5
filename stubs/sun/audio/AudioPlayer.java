/*
 * Stand-in for the JDK 8 class sun.audio.AudioPlayer, which Java 17 no longer has. It plays a
 * MIDI stream through javax.sound.midi.
 */
package sun.audio;

import java.io.InputStream;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;

/**
 * Plays sound streams.
 */
public class AudioPlayer {
	/** The one player */
	public static final AudioPlayer player = new AudioPlayer();

	/**
	 * Start playing a MIDI stream, which is read whole and closed. Where it can't be played, the
	 * exception is printed.
	 * 
	 * @param in
	 *            The stream holding the MIDI file
	 */
	public void start(InputStream in) {
		try (in) {
			Sequencer sequencer = MidiSystem.getSequencer();
			sequencer.setSequence(in);
			sequencer.open();
			sequencer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
