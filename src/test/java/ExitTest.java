/*
 * Selects Keluar in the current list and waits until the emulator no longer runs LukmanMIDlet.
 */
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 2: Keluar ends the MIDlet.
 */
public class ExitTest
{
	@Test
	public void keluarEndsTheMidlet() throws Exception
	{
		Device.start();
		Device.select("Keluar");
		// Polls up to 100 times, 50 ms apart, for the MIDlet to stop.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof LukmanMIDlet; i++)
			Thread.sleep(50);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof LukmanMIDlet);
	}
}
