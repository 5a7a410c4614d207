/*
 * Drives the game through the window that Poker3.main opens, sending KEY_TYPED events to the
 * frame's own key listener on the event thread. The window is opened once; tests run in name
 * order so that the start test, which must see the welcome screen, runs first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Poker3Test {

	@BeforeClass
	public static void openWindow() throws Exception {
		Poker3.main(new String[0]);
	}

	static void type(String keys) throws Exception {
		for (char c : keys.toCharArray())
			SwingUtilities.invokeAndWait(() -> {
				for (KeyListener l : Poker3.frame.getKeyListeners())
					l.keyTyped(new KeyEvent(Poker3.frame, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			});
	}

	@Test
	public void aStartShowsWelcomeThenMenu() throws Exception {
		assertTrue(Poker3.frame.isVisible());
		assertEquals("Poker", Poker3.frame.getTitle());
		assertEquals(new Dimension(800, 600), Poker3.panel.getSize());
		assertEquals(Poker3.WELCOME_SCREEN, Poker3.gameStage);
		type("x");
		assertEquals(Poker3.MENU, Poker3.gameStage);
	}
}
