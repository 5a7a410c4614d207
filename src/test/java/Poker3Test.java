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
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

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

	/**
	 * The child JVM of the exit test: opens the game, then quits it by args[0], "escape", "menu"
	 * (key 5 in the menu) or "close" (the window's close button).
	 */
	public static void main(String[] args) throws Exception {
		// Runs in a separate JVM that the exit test starts, so quitting the game ends only that
		// child process and not the test run.
		Poker3.main(new String[0]);
		// args[0] must be present. Any argument other than "close" or "escape" types "x5": x
		// leaves the welcome screen and 5 is pressed in the menu.
		if (args[0].equals("close"))
			SwingUtilities.invokeAndWait(() -> Poker3.frame.dispatchEvent(new WindowEvent(Poker3.frame, WindowEvent.WINDOW_CLOSING)));
		else
			type(args[0].equals("escape") ? "\u001b" : "x5");
	}

	/**
	 * Each character gets its own invokeAndWait call, so type returns only after the listeners
	 * have handled every key, and state read right afterwards already reflects them.
	 */
	static void type(String keys) throws Exception {
		for (char c : keys.toCharArray())
			SwingUtilities.invokeAndWait(() -> {
				// Calls keyTyped on every registered listener directly instead of posting to the
				// event queue, so window focus does not matter; the char carries the key and the
				// key code is VK_UNDEFINED, as KEY_TYPED events require.
				for (KeyListener l : Poker3.frame.getKeyListeners())
					l.keyTyped(new KeyEvent(Poker3.frame, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			});
	}

	/** A private static field of Poker3, made readable and writable. */
	static Field field(String name) throws Exception {
		Field f = Poker3.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/**
	 * The target is null because only static fields are read this way; an instance field would
	 * throw NullPointerException here.
	 */
	static Object get(String name) throws Exception {
		return field(name).get(null);
	}

	static void set(String name, Object value) throws Exception {
		field(name).set(null, value);
	}

	/** Card numbers of cards named as cardString names them, for example "AC 10S" gives {13, 48}. */
	static int[] cards(String names) throws Exception {
		// Builds the table of names by asking cardString for every card number from 0 to 51, so
		// this mapping follows whatever cardString prints; for example, the index of "AC" in that
		// list is its card number.
		Method cardString = Poker3.class.getDeclaredMethod("cardString", int.class);
		cardString.setAccessible(true);
		List<Object> all = new ArrayList<>();
		for (int card = 0; card < 52; card++)
			all.add(cardString.invoke(null, card));
		// Splits on single spaces. A name that cardString never produces maps to -1 through
		// indexOf, and if two numbers shared a name the lower one would win.
		return Arrays.stream(names.split(" ")).mapToInt(all::indexOf).toArray();
	}

	static boolean has(int[] cards, int card) {
		return IntStream.of(cards).anyMatch(c -> c == card);
	}

	/** Deals the hands to seats 0-2, runs winner() and returns the seats' hands as it sorted them. */
	static int[][] score(String... hands) throws Exception {
		// Writes into the live playerHand array, so winner() scores exactly these hands, and the
		// array returned is the one it left behind.
		int[][] playerHand = (int[][]) get("playerHand");
		for (int i = 0; i < 3; i++)
			playerHand[i] = cards(hands[i]);
		set("rankedPlayers", new int[3]);
		Method winner = Poker3.class.getDeclaredMethod("winner");
		winner.setAccessible(true);
		winner.invoke(null);
		return playerHand;
	}

	/** Plays on from any stage until the menu shows: a name, Enter in play, any other key elsewhere. */
	static void toMenu() throws Exception {
		// Stops after 100 keys, so a stage that never reaches the menu ends the loop instead of
		// hanging. Name entry gets "x\n", a one-letter name followed by Enter.
		for (int i = 0; i < 100 && Poker3.gameStage != Poker3.MENU; i++)
			type(Poker3.gameStage == Poker3.NAME_ENTRY ? "x\n" : Poker3.gameStage == Poker3.PLAY ? "\n" : "x");
	}

	@Test
	public void aStartShowsWelcomeThenMenu() throws Exception {
		// Reads the frame and stage straight after opening, before any key is typed; the later
		// tests cannot see the welcome screen again because nothing here returns to it.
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
		// "3" picks the menu entry that leads to name entry. The assertions then require an empty
		// name for seat 0, and Enter or Backspace on that empty name must change nothing.
		type("3\n");
		String[] names = (String[]) get("playerName");
		assertEquals(Poker3.NAME_ENTRY, Poker3.gameStage);
		assertEquals("", names[0]);
		type("\b");
		assertEquals("", names[0]);
		// Trace: B, x, Backspace drops the x, o gives "Bo", and Enter stores it and moves to seat
		// 1. The second Enter and the Backspace then hit seat 1's empty name and are ignored, so
		// currentPlayer stays 1.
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
		// Seats 1 and 2 always get the same two high-card hands. The rows cover both ace-low and
		// ace-high straights and their flush forms; only the ace-high straight flush must read
		// Royal Flush.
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
		// The expected orders put a pair first, then the remaining values in descending order. The
		// ace goes last both in the ace-low straight and in the pair of threes, so the ace counts
		// low there.
		int[][] hands = score("2S 3D AC 5H 4D", "2S 3H AD 5D 3C", "KD 5S KC 9H 2D");
		assertArrayEquals(cards("5H 4D 3D 2S AC"), hands[0]);
		assertArrayEquals(cards("3H 3C 5D 2S AD"), hands[1]);
		assertArrayEquals(cards("KC KD 9H 5S 2D"), hands[2]);
	}

	@Test
	public void winnerRanksByHandTypeThenValuesThenTopSuit() throws Exception {
		toMenu();
		// Both seats 1 and 2 hold a pair of 2s with a 4 and a 5, so seat 2's 8 beats seat 1's 7;
		// both beat seat 0's ace-high hand, giving 2, 1, 0.
		score("AS KD QH JC 9S", "2C 2D 4H 5S 7C", "2H 2S 4D 5C 8H");
		assertArrayEquals(new int[] { 2, 1, 0 }, (int[]) get("playersRanked"));
		// Seat 2's 10-high straight is highest. Seats 0 and 1 hold equal 5-4-3-2-A straights, so
		// only the suit of the top card separates them: 5H is expected to beat 5C.
		score("5H 4D 3D 2S AC", "5C 4C 3C 2D AD", "10S 9C 8D 7D 6D");
		assertArrayEquals(new int[] { 2, 0, 1 }, (int[]) get("playersRanked"));
		double[] playerScore = (double[]) get("playerScore");
		assertTrue(playerScore[2] > playerScore[0] && playerScore[0] > playerScore[1]);
	}

	@Test
	public void instructionsShowPagesOneToFiveThenMenu() throws Exception {
		toMenu();
		// The set collects each page's text, so a size of 5 shows that all five pages differ.
		type("1");
		Set<String> texts = new HashSet<>();
		assertTrue(Poker3.instructionsText.contains("Welcome to poker!"));
		for (int page = 1; page <= 5; page++) {
			assertEquals(Poker3.INSTRUCTIONS, Poker3.gameStage);
			assertEquals(page, Poker3.instructionsPage);
			texts.add(Poker3.instructionsText);
			type("x");
		}
		assertEquals(5, texts.size());
		assertEquals(Poker3.MENU, Poker3.gameStage);
	}

	@Test
	public void humanTurnReplacesChosenCardsFromTheDeck() throws Exception {
		toMenu();
		// "2" starts a game and "Ann" names seat 0. The keys 2, 1, 3, 3 must leave choice at "10",
		// and the keys 9 and ; must leave it unchanged.
		type("2Ann\n2133");
		assertEquals("10", get("choice"));
		type("9;");
		assertEquals("10", get("choice"));
		// The hand is cloned because playerHand[0] may be rewritten in place. The deck is read
		// before Enter so that the new first two cards can be checked against the cards that were
		// available.
		int[] before = ((int[][]) get("playerHand"))[0].clone();
		int[] deck = (int[]) get("deck");
		type("\n");
		int[] after = ((int[][]) get("playerHand"))[0];
		assertTrue(has(deck, after[0]) && has(deck, after[1]));
		assertArrayEquals(Arrays.copyOfRange(before, 2, 5), Arrays.copyOfRange(after, 2, 5));
		assertEquals("Ann, this is your new hand.", Poker3.playOutput);
		type("\n");
		assertEquals(1, get("currentPlayer"));
	}

	@Test
	public void computerTurnKeepsAPairAndReplacesTheRest() throws Exception {
		toMenu();
		type("2Ann\n\n");
		// Hal gets a pair and three cards of other values, all taken out of the deck.
		int[] deck = (int[]) get("deck");
		int[] hal = new int[5];
		int n = 0;
		boolean[] valueUsed = new boolean[13];
		// Card value is the card number mod 13. The n == 0 test keeps only the first pair found;
		// the next loop adds three cards of unused values, so Hal holds exactly one pair, and the
		// deck is filtered so no card is held twice.
		for (int a : deck)
			for (int b : deck)
				if (n == 0 && a < b && a % 13 == b % 13) {
					hal[n++] = a;
					hal[n++] = b;
					valueUsed[a % 13] = true;
				}
		for (int c : deck)
			if (n < 5 && !valueUsed[c % 13]) {
				hal[n++] = c;
				valueUsed[c % 13] = true;
			}
		((int[][]) get("playerHand"))[1] = hal;
		set("deck", IntStream.of(deck).filter(c -> !has(hal, c)).toArray());
		type("\n");
		int[] after = ((int[][]) get("playerHand"))[1];
		assertTrue(has(after, hal[0]) && has(after, hal[1]));
		assertEquals(3, IntStream.of(after).filter(c -> !has(hal, c)).count());
		assertEquals("Hal discarded 3 cards.", Poker3.playOutput);
	}

	@Test
	public void resultsAfterSixTurnsRankEverySeatThenMenuAndNewGame() throws Exception {
		toMenu();
		set("handRank", new String[3]);
		type("4A\nB\nC\n");
		// Eleven Enters must leave turn at 5 and the stage still at play; the twelfth Enter must
		// reach END_GAME.
		for (int i = 0; i < 11; i++)
			type("\n");
		assertEquals(5, get("turn"));
		assertEquals(Poker3.PLAY, Poker3.gameStage);
		type("\n");
		assertEquals(Poker3.END_GAME, Poker3.gameStage);
		String[] handRank = (String[]) get("handRank");
		int[] ranked = (int[]) get("playersRanked");
		double[] playerScore = (double[]) get("playerScore");
		for (int i = 0; i < 3; i++)
			assertTrue(handRank[i] != null);
		assertArrayEquals(new int[] { 0, 1, 2 }, IntStream.of(ranked).sorted().toArray());
		assertTrue(playerScore[ranked[0]] >= playerScore[ranked[1]] && playerScore[ranked[1]] >= playerScore[ranked[2]]);
		type("x");
		assertEquals(Poker3.MENU, Poker3.gameStage);
		type("2");
		assertEquals(0, get("turn"));
		int[][] hands = (int[][]) get("playerHand");
		// After a new game, the deck and the hands together must hold each card from 0 to 51
		// exactly once.
		int[] dealt = IntStream.concat(IntStream.of((int[]) get("deck")),
				Arrays.stream(hands).flatMapToInt(IntStream::of)).sorted().toArray();
		assertArrayEquals(IntStream.range(0, 52).toArray(), dealt);
	}

	@Test
	public void escapeMenuFiveAndClosingTheWindowExitWithZero() throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		for (String way : new String[] { "escape", "menu", "close" }) {
			// Each way of quitting runs in its own JVM with the same class path. Standard output
			// is discarded, and errors go to this process's error stream.
			Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "Poker3Test", way)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			boolean ended = child.waitFor(30, TimeUnit.SECONDS);
			// Kills the child whether or not it ended, so a hung window cannot outlive the test;
			// the ended check comes before exitValue is read.
			child.destroyForcibly();
			assertTrue(way, ended);
			assertEquals(way, 0, child.exitValue());
		}
	}
}
