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
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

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

	static void set(String name, Object value) throws Exception {
		Field f = Poker3.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	static final List<String> VALUES = Arrays.asList("A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K");

	/** Card numbers of cards named as cardString names them, for example "AC 10S" gives {13, 48}. */
	static int[] cards(String names) {
		return Arrays.stream(names.split(" ")).mapToInt(n -> "DCHS".indexOf(n.charAt(n.length() - 1)) * 13
				+ VALUES.indexOf(n.substring(0, n.length() - 1))).toArray();
	}

	/** Deals the hands to seats 0-2, runs winner() and returns the seats' hands as it sorted them. */
	static int[][] score(String... hands) throws Exception {
		int[][] playerHand = (int[][]) get("playerHand");
		for (int i = 0; i < 3; i++)
			playerHand[i] = cards(hands[i]);
		set("rankedPlayers", new int[3]);
		Method winner = Poker3.class.getDeclaredMethod("winner");
		winner.setAccessible(true);
		winner.invoke(null);
		return playerHand;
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

	@Test
	public void handScoreNamesEveryRank() throws Exception {
		toMenu();
		String[][] table = { { "5C 8D 10S QH AS", " High Card" }, { "9S 9D 5C 8C KH", " Pair" },
				{ "9S 9D 5C 5H 8H", " Two Pair" }, { "9S 9D 9H 5C 8C", " Three of a Kind" },
				{ "3S 5D AC 2H 4H", " Straight" }, { "QS 10D AC KH JH", " Straight" }, { "9S 5S QS KS 7S", " Flush" },
				{ "9S 9D 9H 5C 5H", " Full House" }, { "9S 9D 9H 9C 5C", " Four of a Kind" },
				{ "9S 10S JS QS KS", " Straight Flush" }, { "3H AH 5H 2H 4H", " Straight Flush" },
				{ "QH 10H AH KH JH", " Royal Flush" } };
		String[] handRank = (String[]) get("handRank");
		for (String[] row : table) {
			score(row[0], "2C 4D 6H 8S 10C", "3C 5D 7H 9S JC");
			assertEquals(row[0], row[1], handRank[0]);
		}
	}

	@Test
	public void sortHandPutsValuesInScoringOrder() throws Exception {
		toMenu();
		int[][] hands = score("2S 3D AC 5H 4D", "2S 3H AD 5D 3C", "KD 5S KC 9H 2D");
		assertArrayEquals(cards("5H 4D 3D 2S AC"), hands[0]);
		assertArrayEquals(cards("3H 3C 5D 2S AD"), hands[1]);
		assertArrayEquals(cards("KC KD 9H 5S 2D"), hands[2]);
	}

	@Test
	public void winnerRanksByHandTypeThenValuesThenTopSuit() throws Exception {
		toMenu();
		score("AS KD QH JC 9S", "2C 2D 4H 5S 7C", "2H 2S 4D 5C 8H");
		assertArrayEquals(new int[] { 2, 1, 0 }, (int[]) get("playersRanked"));
		score("5H 4D 3D 2S AC", "5C 4C 3C 2D AD", "10S 9C 8D 7D 6D");
		assertArrayEquals(new int[] { 2, 0, 1 }, (int[]) get("playersRanked"));
		double[] playerScore = (double[]) get("playerScore");
		assertTrue(playerScore[2] > playerScore[0] && playerScore[0] > playerScore[1]);
	}
}
