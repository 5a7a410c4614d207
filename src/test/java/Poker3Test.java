/*
 * Drives the game through the window that Poker3.main opens, sending KEY_TYPED events to the
 * frame's own key listener on the event thread. The window is opened once; tests run in name
 * order so that the start test, which must see the welcome screen, runs first.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;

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

	/** Reads a private static field of Poker3. */
	static Object get(String name) throws Exception {
		Field f = Poker3.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** Plays on from any stage until the menu shows: Enter in play, any other key elsewhere. */
	static void toMenu() throws Exception {
		while (Poker3.gameStage != Poker3.MENU)
			type(Poker3.gameStage == Poker3.PLAY ? "\n" : "x");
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

	@Test
	public void nameEntryTakesTypedNamesAndIgnoresEnterAndBackspaceOnEmptyName() throws Exception {
		toMenu();
		type("3\n");
		String[] names = (String[]) get("playerName");
		assertEquals(Poker3.NAME_ENTRY, Poker3.gameStage);
		assertEquals("", names[0]);
		type("\b");
		assertEquals("", names[0]);
		type("Bx\bo\n\n\b");
		assertEquals("Bo", names[0]);
		assertEquals("", names[1]);
		assertEquals(1, get("currentPlayer"));
		type("Bx\bo\n");
		assertArrayEquals(new String[] { "Bo", "Bo", "Hal" }, names);
		assertEquals(Poker3.PLAY, Poker3.gameStage);
		assertEquals(0, get("currentPlayer"));
		assertEquals("Bo's Hand", Poker3.playOutput);
		assertEquals("Bo's Hand", Poker3.playOutput1);
		assertEquals("Hal's Hand", Poker3.playOutput2);
	}
}
