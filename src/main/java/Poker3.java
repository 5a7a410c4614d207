/*
 * A five-card draw poker game in a Swing window. One panel paints one of six stages chosen by the
 * static gameStage, and a key listener on the frame moves between stages by changing that shared
 * static state and asking for a repaint. Cards are ints 0–51, with value card % 13 (0 is the ace)
 * and suit card / 13. startGame builds the deck, deals three hands and goes to name entry, then
 * turns rotate through seats, with redraw replacing chosen positions from the shrinking deck.
 * After the sixth turn, endGame scores every hand through handScore and orders the seats in winner
 * for the results screen.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Poker3 extends JPanel {
	private static final long serialVersionUID = 1L;
	
	// ////////////////////////////// GAME VARIABLES
	// //////////////////////////////////////////////////

	static Image[] cardPics = new Image[52];
	static Image[] handPics = new Image[5];
	static Image cardBack = null;
	static Image largeCardBack = null;

	// ////////////////////////////// FRAME / PANEL VARIABLES
	// ////////////////////////////////////////////////

	// Background Images
	static Image bgImage1;
	static Image bgImage2;
	static Image bgImage3;

	static JPanel panel;
	static JFrame frame;

	final static int WINDOW_WIDTH = 800;
	final static int WINDOW_HEIGHT = 600;

	// Game Stages
	static int gameStage = 0;
	/**
	 * Stage codes 0–5, one for each screen that paintComponent draws.
	 */
	final static int WELCOME_SCREEN = 0;
	final static int MENU = 1;
	final static int INSTRUCTIONS = 2;
	final static int NAME_ENTRY = 3;
	final static int PLAY = 4;
	final static int END_GAME = 5;

	// Instructions
	static int instructionsPage = 0;


	// For name entry
	static String dataEntered = "";
	static boolean resetDataEntered = false;
	/**
	 * Set once the current seat's replacement cards are dealt; while it is true, Enter moves to
	 * the next turn and other keys no longer change choice.
	 */
	static boolean endTurn = false;
	static String currentWord = "";

	// ////////////////////////////// POKER VARIABLES
	// ////////////////////////////////////////////////

	private static int[] deck = new int[52];
	/**
	 * Three hands of five card numbers, indexed by seat; seats at or above players are played by
	 * the computer.
	 */
	private static int[][] playerHand = new int[3][5];
	/**
	 * Count of each value 0–12 in the current seat's hand, read by straight, ranking and
	 * computerTakeTurn, so countValues must run again whenever currentPlayer changes.
	 */
	private static int[] numOf = new int[13];
	private static String[] handRank = new String[3];
	/**
	 * Number of pairwise comparisons each seat won in winner; startGame replaces it because winner
	 * only ever adds to it.
	 */
	private static int[] rankedPlayers = new int[3];
	/**
	 * Seat numbers in finishing order, derived from rankedPlayers.
	 */
	private static int[] playersRanked = new int[3];
	/**
	 * Score from handScore, where a larger number is a better hand.
	 */
	private static double[] playerScore = new double[3];
	/**
	 * Digits 0–4 naming hand positions to replace, in the order typed; for example, pressing 1
	 * then 3 gives "02".
	 */
	private static String choice = "";
	/**
	 * Number of human seats, 1–3; the rest are computer seats.
	 */
	private static int players = 0;
	private static int currentPlayer = 0;
	/**
	 * Counts turns from 0, and currentPlayer is turn % 3, so turns 0–5 give every seat two turns.
	 */
	private static int turn = 0;
	private static String[] playerName = new String[3];

	// Text display
	static String playOutput = "";
	static String playOutput1 = "";
	static String playOutput2 = "";
	static String playOutput3 = "";
	static String playOutput4 = "";
	static String playOutputList = "";
	
	// Instruction Screen
	
	static String instructionsText = "";

	// ////////////////////////////// MAIN
	// ////////////////////////////////////////////////////////////

	public static void main(String[] args) {
		Toolkit tk = Toolkit.getDefaultToolkit();

		// Backgrounds
		URL url = Poker3.class.getResource("bg/blackboard.jpg");
		// Paths resolve relative to this class; the images are drawn later with the panel as
		// observer, so the panel repaints as image data arrives.
		bgImage1 = tk.getImage(url);
		url = Poker3.class.getResource("bg/green_felt.jpg");
		bgImage2 = tk.getImage(url);
		url = Poker3.class.getResource("bg/intro_back.jpg");
		bgImage3 = tk.getImage(url);

		// Cards
		url = Poker3.class.getResource("cards/purple_back.jpg");
		cardBack = tk.getImage(url);
		url = Poker3.class.getResource("cards/large_purple_back.jpg");
		largeCardBack = tk.getImage(url);
		// cardPics[i] is the picture of card number i because the file name comes from cardString;
		// for example, card 13 loads cards/AC.jpg.
		for (int i = 0; i < cardPics.length; i++) {
			url = Poker3.class.getResource("cards/" + cardString(i) + ".jpg");
			cardPics[i] = tk.getImage(url);
		}

		// Setting up the game panel
		panel = new Poker3();
		panel.setPreferredSize(new Dimension(WINDOW_WIDTH, WINDOW_HEIGHT));

		// Setting up the game frame
		frame = new JFrame("Poker");
		frame.add(panel);
		// Keys are heard on the frame, not the panel, so the frame must hold focus for keyTyped to
		// fire.
		frame.addKeyListener(new KeyInputHandler());
		frame.addWindowListener(new ExitListener());
		frame.requestFocus();
		frame.pack(); // adjusts window to preferred size
		frame.setVisible(true); // (activates) the window
	}

	// ////////////////////////////// PAINT OBJECT
	// ////////////////////////////////////////////////

	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Each branch only reads static fields set by the key handler; the end-game branch also
		// overwrites currentPlayer.
		if (Poker3.gameStage == WELCOME_SCREEN) {
			g.setColor(new Color(24, 160, 202));
			g.drawImage(bgImage3, 0, 0, this);

			g.setColor(Color.white);
			g.setFont(new Font("SansSerif", Font.BOLD, 16));
			g.drawString("Welcome to ", 360, 250);
			g.drawString("Press any key to continue.", 310, 350);
			g.setColor(Color.blue);
			g.setFont(new Font("SansSerif", Font.BOLD, 36));
			g.drawString("Poker by Alex & Sam", 235, 300);

		} else if (Poker3.gameStage == MENU) { // Menu
			g.drawImage(bgImage3, 0, 0, this);

			// Top Words
			g.setColor(Color.white);
			g.setFont(new Font("SansSerif", Font.BOLD, 36));
			drawString(g, "Poker", 230, 180);
			g.setFont(new Font("SansSerif", Font.BOLD, 16));
			instructionsText = "Please make one of the following choices:\n\n1) Display Instructions.\n\n2) One Player Game\n\n3) Two Player Game\n\n4) Three Player Game\n\n5) Exit";
			drawString(g, instructionsText, 230, 280);

		} else if (Poker3.gameStage == INSTRUCTIONS) {
			g.drawImage(bgImage1, 0, 0, this);
			g.setColor(Color.white);
			g.setFont(new Font("Dialog", Font.BOLD, 36));

			drawString(g, "Instructions", 280, 100);

			g.setFont(new Font("Dialog", Font.PLAIN, 18));
			drawString(g, instructionsText, 75, 200);

			g.setFont(new Font("Dialog", Font.BOLD, 18));
			drawString(g, "Press any key to continue", 280, 550);

			g.setFont(new Font("Dialog", Font.PLAIN, 12));
			drawString(g, "Page " + Integer.toString(instructionsPage), 20, 550);
		} else if (Poker3.gameStage == NAME_ENTRY) {
			g.drawImage(bgImage2, 0, 0, this);

			g.setColor(Color.white);
			g.setFont(new Font("SansSerif", Font.BOLD, 16));
			drawString(g, "Player " + (currentPlayer + 1) + ", please enter your name.", 20, 30);

			g.setColor(Color.white);
			g.setFont(new Font("SansSerif", Font.BOLD, 12));
			drawString(g, playOutput4, 20, 80);
			g.setFont(new Font("SansSerif", Font.BOLD, 36));
			drawString(g, playOutput2, 20, 100);
		} else if (Poker3.gameStage == PLAY) {
			g.drawImage(bgImage2, 0, 0, this);
			// Row h is drawn at y = 75(h+1) + 100h, that is 75, 250 and 425. Only row 0, the
			// current seat, is face up, and only on a human turn, with positions listed in choice
			// shown as backs.
			for (int h = 0; h < 3; h++)
				for (int i = 0; i < 5; i++)
					if ((h == 0) && (!choice.contains("" + i)) && !isComputerTurn()) {
						g.drawImage(cardPics[playerHand[currentPlayer][i]], 20 + i * 65, 75, this);
					} else {
						g.drawImage(cardBack, 20 + i * 65, 75 * (h + 1) + 100 * h, this);
					}
			
			g.setColor(Color.white);
			g.setFont(new Font("SansSerif", Font.BOLD, 16));
			drawString(g, playOutput, 20, 45);
			drawString(g, playOutput1, 20, 220);
			drawString(g, playOutput2, 20, 395);
			// Drawn just below the face-up row, where prompts for the current seat appear.
			drawString(g, playOutput3, 20, 190);
			g.drawImage(largeCardBack, 500, 100, this);

		} else {
			// endGame
			g.drawImage(bgImage1, 0, 0, this);

			g.setColor(Color.white);
			g.setFont(new Font("SansSerif", Font.BOLD, 16));
			drawString(g, playOutput, 500, 30);

			// Rows follow playersRanked, so the top row is the winner's hand.
			for (int h = 0; h < 3; h++) {
				// Overwrites currentPlayer; startGame sets it back to 0 for the next game.
				currentPlayer = playersRanked[h];
				drawString(g, place(h) + " Place - " + playerName[currentPlayer] + " - " + handRank[currentPlayer], 20,
						175 * h + 30);
				for (int i = 0; i < 5; i++)
					g.drawImage(cardPics[playerHand[currentPlayer][i]], 20 + i * 65, 75 * (h + 1) + 100 * h, this);
			}
		}

	};

	private static String place(int i) {
		switch (i) {
		case 0:
			return "1st";
		case 1:
			return "2nd";
		default:
			return "3rd";
		}
	}
	
	// Key input handler: the "ESCAPE" key closes the window, other keys are
	// routed according to the current game stage
	private static class KeyInputHandler extends KeyAdapter {
		// checks for the escape key to close window
		public void keyTyped(KeyEvent e) {
			// Escape exits from any stage; in the welcome and end stages, any other key returns to
			// the menu.
			if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
				System.exit(0);
			else if (gameStage == MENU) { // Menu
				switch (e.getKeyChar()) {
				case '1': // Instructions
					// Starts at page 1 because showInstructions has text only for pages 1–5.
					instructionsPage = 1;
					showInstructions();
					break;
				case '2': // One player game
					players = 1;
					startGame();
					break;
				case '3': // Two player game
					players = 2;
					startGame();
					break;
				case '4': // Three player game
					players = 3;
					startGame();
					break;
				case '5': // Exit
					System.exit(0);
					break;
				default:
				}
			} else if (gameStage == INSTRUCTIONS) {
				// The key press that would show page 6 returns to the menu instead.
				instructionsPage++;
				if (instructionsPage==6) {
					showMenu();
				} else {showInstructions();}
			} else if (gameStage == NAME_ENTRY) {
				// Enter with a non-empty name moves to the next seat; other keys edit the name.
				if (e.getKeyChar() == '\n' && !playerName[currentPlayer].equals("")) {
					
					currentPlayer++;
					// Wrapping back to seat 0, or reaching a computer seat, means every human is
					// named. With players = 2, for example, seat 1 finishes, currentPlayer becomes
					// 2, a computer seat, and play starts with seat 0.
					currentPlayer = currentPlayer % 3;
					playOutput4 = "";
					playOutput2 = "";
					if (isComputerTurn() || currentPlayer == 0) {
						currentPlayer = 0;
						gameStage = PLAY;
						playOutput = getPlayer(0) + "'s Hand";
						playOutput1 = getPlayer(1) + "'s Hand";
						playOutput2 = getPlayer(2) + "'s Hand";
						playOutput3 = getPlayer(0) + ", enter the positions of the cards you want to replace.";
					}
					panel.repaint();
				}
				else if (e.getKeyChar() != '\n') buildName(e.getKeyChar());
				
			} else if (gameStage == PLAY) { // Normal Turn
				if (e.getKeyChar() == '\n') {
					// Second Enter of a turn, after the cards were replaced: either end the game
					// after turn 5 or advance to the next seat.
					if (endTurn) {
						endTurn=false;
						if (turn == 5) {
							endGame();
						} else {
							turn++;
							// Seats rotate 0, 1, 2 whether human or not; a computer seat plays at
							// once, so its result shows without another key press.
							currentPlayer=turn%3;
							choice="";
							displayTurn();
							if (isComputerTurn())  computerTakeTurn();
						}
					} else if (isComputerTurn())
						computerTakeTurn();
					else {
						// endTurn is set before redraw so that the displayTurn call inside redraw
						// already shows the after-draw message.
						endTurn = true;
						redraw();
					}
				} else if (!endTurn)
					makeChoice(e.getKeyChar());

			} else
				// Menu
				showMenu();
		}
	};

	// /////////////// GAME CONTROLS

	private static void enterNames() {
		// Human seats get empty names to be typed; seat number players gets one fixed computer
		// name and later seats another. For example, players = 1 gives "", "Hal", "Wall-e".
		for (int i = 0; i < 3; i++)
			if (i == players) playerName[i] = "Hal";
			else if (i > players) playerName[i] = "Wall-e";
			else playerName[i] = "";
		panel.repaint();	
	}

	private static void buildName(char key) {
		// Backspace removes the last character when there is one; any other char is appended.
		if (key == KeyEvent.VK_BACK_SPACE && playerName[currentPlayer].length()>0)
			playerName[currentPlayer] = playerName[currentPlayer].substring(0, playerName[currentPlayer].length() -1);
		else if (key != KeyEvent.VK_BACK_SPACE)
			playerName[currentPlayer] = playerName[currentPlayer]+key;
		playOutput4 = "Player " + (currentPlayer + 1) + " entered:";
		playOutput2 = playerName[currentPlayer];
		panel.repaint();
	}
	
	private static void makeChoice(char key) {
		char[] temp = new char[choice.length()];
		char[] temp2 = null;
		// Subtracting 49, the code of '1', maps keys '1'–'5' to positions 0–4; other keys give
		// positions outside that range and leave choice unchanged.
		int position = key - 49;
		// Typing a listed position again removes it; for example, choice "024" with key '3'
		// becomes "04".
		if (choice.indexOf(key - 1) >= 0) {
			temp2 = new char[temp.length - 1];
			temp = choice.toCharArray();
			int j = 0;
			// Copies every char except the pressed digit; key - 1 is that digit's char code, since
			// key '3' (51) gives 50, which is '2'.
			for (int i = 0; i <= temp2.length; i++)
				if (temp[i] != temp[choice.indexOf(key - 1)])
					temp2[j++] = temp[i];
			choice = new String(temp2);
		} else {
			switch (position) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				choice = choice + position;
				break;
			default:
			}
		}
		panel.repaint();
	}

	/**
	 * Name of the seat i places after the current one, wrapping at 3, so getPlayer(0) is the
	 * current seat.
	 */
	private static String getPlayer(int i) {
		return playerName[(currentPlayer+i)%3];
	}
	
	public static boolean isComputerTurn() {
		if (currentPlayer >= players)
			return true;
		else return false;
	}

	public static void computerTakeTurn() {
		// countValues must come first because straight and the discard test read numOf.
		countValues();
		sortHand();
		if (straight() || flush())
			choice = "";
		else
			for (int i = 0; i < 5; i++)
				if (numOf[playerHand[currentPlayer][i] % 13] < 2)
					choice = choice + i;

		// When no value repeats, all five would be replaced. Position 0, the highest card after
		// sortHand, is kept if it is an ace or a king (value 12, the only value above 10), by
		// dropping the leading '0' from "01234".
		if ((choice.length() == 5)
				&& (playerHand[currentPlayer][0] % 13 == 0 || playerHand[currentPlayer][0] % 13 > 10))
			choice = choice.substring(1);

		// redraw keeps a computer's choice, so the second displayTurn, now with endTurn true, can
		// report how many cards were discarded.
		redraw();
		endTurn = true;
		displayTurn();
		
	}
	
	public static void displayTurn() {
		// Labels name seats relative to the current one, matching the rows painted at 45, 220 and
		// 395.
		playOutput = getPlayer(0) + "'s Turn";
		playOutput1 = getPlayer(1) + "'s Hand";
		playOutput2 = getPlayer(2) + "'s Hand";
		if (endTurn) {
			if (isComputerTurn())
				playOutput = getPlayer(0) + " discarded " + choice.length() + " cards.";
			else playOutput = getPlayer(0) + ", this is your new hand.";
			playOutput3 = "Press enter to begin " + getPlayer(1) + "'s turn.";
			if (turn == 5) playOutput3 = "Press enter to see the results.";
		} else playOutput3 = getPlayer(0) + ", enter the positions of the cards you want to replace.";
		panel.repaint();
	}

	private static void redraw() {
		// Each digit in choice names a position that gets a fresh card from deck.
		for (int j = 0; j < choice.length(); j++) {
			playerHand[currentPlayer][Character.getNumericValue(choice.charAt(j))] = drawCard();
		}
		// A human's choice is cleared so the new cards show face up; a computer's choice is kept
		// for the discard count.
		if (!isComputerTurn())
			choice = "";
		displayTurn();
	}

	private static void endGame() {
		playOutput = "This game is over.";
		playOutput1 = "Somebody won";
		playOutput2 = "In " + turn + " turns.";
		playOutput3 = "You should say who\n and in how many steps.";
		playOutput4 = "Press any key to return to menu";
		Poker3.gameStage = END_GAME;
		// Must run before repaint, since the end stage reads handRank and playersRanked.
		winner();
		panel.repaint();
	}

	// ////////////// WINDOW CLOSING/
	private static class ExitListener extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			System.exit(0);
		}
	}

	/////////////////// STAGE CHANGE METHODS ////////////////////
	
	private static void showMenu() {
		gameStage = MENU;
		panel.repaint();
	}

	private static void showInstructions() {
		gameStage = INSTRUCTIONS;
		switch (instructionsPage) {
		case 1: instructionsText = "         Welcome to poker! The goal of this game is to have the best hand out\n"+
									"of all the players. Don't completely understand what to do? Don't worry, by\n"+
									"the end of these instructions, you'll know the rules of this game inside and\n" +
									"out.\nThis poker game has three different game modes:\n"+
									"- Player vs Computer\n- Player vs Player\n- Player vs Player vs Player.\n"+
									"The game will be played with a standard 52 card deck. At the beginning of each\n"+
									"game, all players will be dealt a hand of 5 cards. After all players have\n"+
									"received their cards, they will have the option of discarding as many of the\n" +
									"cards as they want, and replacing them with new cards from the deck. There will";
			break;
			case 2: instructionsText = "be two rounds of discarding. The purpose of discarding cards is to build a good\n"+
									 "hand, \"good\" being based on the following ranking system which is organized in\n"+
									 "order of lowest value to highest value:\n\n" +
									 "High card. If no combination of cards can be made, then a player's hand is\n" +
									 "valued at the highest single card. If two players have the same high card, then\n" +
									 "the second highest card would break the tie. In the following example, the high\n" +
									 "card would be AS, as the cards ranks (in order of most valuable to least) are\n" +
									 "A, K, Q, J, 10, 9 , 8 , 7 , 6 , 5 , 4 , 3 , 2.\nExample: 5C 8D 10S QH AS\n\n" +
									 "One Pair. A pair is formed when you have two of any of the same cards.\n" +
									 "Example: 9S 9D 5C 8C KH";
			break;
			case 3: instructionsText = "Two Pairs. When more than one player has two pairs, the player with the highest pair wins.\n"+
									 "Example: 9S 9D 5C 5H 8H\n\n" + 
									 "Three of a Kind.\n" +
									 "Example: 9S 9D 9H 5C 8C\n\n" +
									 "Straight. A straight is a five-card hand consisting of a running sequence of\n" +
									 "cards, regardless of suit. If two players have straights, the straight\n" +
									 "of the higher card wins.\n" +
									 "Example: 9S 10S JD QH KD\n\n" +
									 "Flush. When all five cards in a hand are of the same suit, it is a flush.\n" +
									 "If two players have a flush, the person with the highest card in that suit wins.\n" +
									 "Example: 9S 5S QS KS 7S";
			break;
			case 4: instructionsText = "Full House. When a player has three-of-a-kind and a pair in the same hand, it is\n" + 
									 "called a Full House.\n" +
									 "Example: 9S 9D 9H 5C 5H\n\n" +
									 "Four of a Kind. If you are lucky enough to have all four of a given number,\n" +
									 "then you have a very powerful hand.\n" +
									 "Example: 9S 9D 9H 9C 5C\n\n" +
									 "Straight Flush. Even rarer than four of a kind, a straight flush is made up\n" +
									 "of five consecutive cards, all from the same suit.\n" +
									 "Example: 9S 10S JS QS KS";
			break;
			case 5: instructionsText = "Royal Flush. The best hand of them all is this famous combination, formed by\n" +
									 "a Straight Flush that runs to the Ace, making it unbeatable. Odds of being dealt this \n" +
									 "hand can be as high as 1 in 650,000 deals.\nExample: 10H JH QH KH AH";
			default:
		}

		panel.repaint();
	}

	private static void startGame() {
		playOutputList = "";
		playOutput1 = "Turn 1";
		playOutput2 = "";
		playOutput4 = "";
		currentWord = "";
		turn = 0;
		choice = "";
		currentPlayer = 0;
		// The deck is rebuilt in order 0–51; randomness comes only from drawCard choosing a random
		// index.
		rankedPlayers = new int[3];
		playerName = new String[3];
		gameStage = NAME_ENTRY;
		deck = new int[52];
		// Dealing uses 15 of 52 cards, leaving 37, and six turns replace at most 30, so drawCard
		// never meets an empty deck.
		for (int i = 0; i < 52; i++)
			deck[i] = i;
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 5; j++)
				playerHand[i][j] = drawCard();
		enterNames();
	}

	// ///////////////////////////// DRAW STRING
	// ////////////////////////////////////////

	//Draws a string on a selected Graphics display, taking into consideration
	//newline characters (\n)
	private static void drawString(Graphics g, String text, int x, int y) {
		// y is advanced by the font height before each line is drawn, so the first baseline sits
		// one line below the given y.
		for (String line : text.split("\n"))
			g.drawString(line, x, y += g.getFontMetrics().getHeight());
	}

	// ///////////////////// DRAW CARD / REMOVE CARD
	// /////////////////////////////////////

	private static int drawCard() {
		// Math.random() is below 1, so index stays within 0 to deck.length - 1.
		int index = (int) (Math.random() * (deck.length));
		int card = deck[index];
		removeCard(index);
		return card;
	}

	// //////////////////////// REMOVE CARD
	// ///////////////////////////////////////////

	private static void removeCard(int index) {
		// Copies every card not equal to the removed one into an array one shorter; card numbers
		// in deck are distinct, so exactly one is dropped, and i runs up to the old last index.
		int[] newDeck = new int[deck.length - 1];
		int j = 0;
		for (int i = 0; i <= newDeck.length; i++)
			if (deck[i] != deck[index])
				newDeck[j++] = deck[i];
		deck = newDeck;
	}

	// ////////////////////////// WAIT METHODS
	// //////////////////////////////////////////

	public class Wait {
		public void oneSec() {
			try {
				// sleep is static and pauses the calling thread; an interrupt prints the trace and
				// ends the wait early. manySec takes seconds and multiplies by 1000.
				Thread.currentThread().sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		};

		public void manySec(long s) {
			try {
				Thread.currentThread().sleep(s * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		};
	}

	// /////////////////////////////// CARD STRING
	// ////////////////////////////////////////////

	private static String cardString(int card) {
		String value = "";
		// Value 0 is A, 1–9 become 2–10, and 10–12 are J, Q, K; card / 13 picks D, C, H, S. For
		// example, card 25 gives 12 → K and 1 → C, so KC.
		switch (card % 13) {
		case 0:
			value = "A";
			break;
		case 10:
			value = "J";
			break;
		case 11:
			value = "Q";
			break;
		case 12:
			value = "K";
			break;
		default:
			value = "" + (card % 13 + 1);
		}
		switch (card / 13) {
		case 0:
			return value + "D";
		case 1:
			return value + "C";
		case 2:
			return value + "H";
		default:
			return value + "S";
		}
	}

	// ////////////////////////////////// COUNT VALUES
	// //////////////////////////////////

	private static void countValues() {
		// A new array each call, so counts never carry over between seats.
		numOf = new int[13];
		for (int card : playerHand[currentPlayer])
			numOf[card % 13]++;
	}

	// /////////////////////////////////////// FLUSH
	// /////////////////////////////////////////

	private static boolean flush() {
		// A flush when every card shares the suit card / 13 of the first.
		int suit = playerHand[currentPlayer][0] / 13;
		for (int card : playerHand[currentPlayer])
			if (card / 13 != suit)
				return false;
		return true;
	}

	// /////////////////////////////////// STRAIGHT
	// ////////////////////////////////////////

	private static boolean straight() {
		// Scans values upward, counting a run of single cards; a repeated value, or a gap after
		// the run starts, stops the scan. Values 3–7 give a run of 5. The second test covers 10,
		// J, Q, K, A, whose values 9–12 and 0 are not contiguous.
		boolean firstCard = false;
		int straight = 0;
		for (int i = 0; i < 13; i++) {
			if (numOf[i] == 1) {
				firstCard = true;
				straight++;
			} else if (numOf[i] != 0 || firstCard)
				break;
		}
		if (straight == 5)
			return true;
		else if (numOf[9] == 1 && numOf[10] == 1 && numOf[11] == 1 && numOf[12] == 1 && numOf[0] == 1)
			return true;
		else
			return false;
	}

	// ///////////////////////////// SORT HAND
	// /////////////////////////////////////////

	private static void sortHand() {
		// Three stable insertion passes, each keeping ties in the previous order: card number
		// descending, then value descending with the ace first (lowStraight moves it last
		// instead), then count descending. For example, K 5 K 9 2 becomes K K 9 5 2. numOf must be
		// current for the last pass.
		int[] hand = playerHand[currentPlayer];
		int[] temp = Arrays.copyOf(hand, 5);
		for (int k = 0; k < 3; k++)
			for (int i = 1; i < 5; i++) {
				int j = i;
				while (j > 0 && (ranking(k, hand[j], hand[j - 1]))) {
					temp[j - 1] = hand[j];
					temp[j] = hand[j - 1];
					hand = Arrays.copyOf(temp, 5);
					j--;
				}
			}
		playerHand[currentPlayer] = Arrays.copyOf(hand, 5);
	}

	// //////////////////////////////// RANKING
	// //////////////////////////////////////////

	private static boolean ranking(int i, int card, int lastCard) {
		// Returns true when card should move ahead of lastCard in pass i.
		switch (i) {
		case 0:
			if (card > lastCard)
				return true;
			else
				return false;
		case 1:
			if (card % 13 == 0 && lastCard % 13 != 0 && !lowStraight())
				return true;
			else if (card % 13 > lastCard % 13 && (lastCard % 13 != 0 || lowStraight()))
				return true;
			else
				return false;
		default:
			if (numOf[card % 13] > numOf[lastCard % 13])
				return true;
			else
				return false;
		}
	}

	// ///////////////////// LOW STRAIGHT
	// /////////////////////////////////////////////

	private static boolean lowStraight() {
		// True when every value is 4 or below, so only A, 2, 3, 4, 5 appear; an ace then sorts
		// last and cannot make a straight flush look royal.
		for (int card : playerHand[currentPlayer])
			if (card % 13 > 4)
				return false;
		return true;
	}

	// //////////////////////////// HAND SCORE
	// //////////////////////////////////////////

	private static void handScore(int player) {
		boolean three = false;
		boolean quad = false;
		int pair = 0;
		double score = 0;
		int handType = 0;
		int value = 0;
		currentPlayer = player;
		countValues();
		sortHand();
		for (int i = 0; i < 13; i++) {
			switch (numOf[i]) {
			case 2:
				pair++;
				break;
			case 3:
				three = true;
				break;
			case 4:
				quad = true;
				break;
			default:
			}
		}
		// Three alone gives 3, three with a pair gives 6, one or two pairs give 1 or 2, and four
		// of a kind gives 7. Then come flush 5, straight 4 and straight flush 8, or 9 when
		// position 0 holds an ace.
		if (three)
			handType = 3 * (pair + 1);
		else if (pair > 0)
			handType = pair;
		else if (quad)
			handType = 7;
		else if (flush())
			if (straight())
				if (playerHand[currentPlayer][0] % 13 == 0)
					handType = 9;
				else
					handType = 8;
			else
				handType = 5;
		else if (straight())
			handType = 4;

		switch (handType) {
		case 9:
			handRank[currentPlayer] = " Royal Flush";
			break;
		case 8:
			handRank[currentPlayer] = " Straight Flush";
			break;
		case 7:
			handRank[currentPlayer] = " Four of a Kind";
			break;
		case 6:
			handRank[currentPlayer] = " Full House";
			break;
		case 5:
			handRank[currentPlayer] = " Flush";
			break;
		case 4:
			handRank[currentPlayer] = " Straight";
			break;
		case 3:
			handRank[currentPlayer] = " Three of a Kind";
			break;
		case 2:
			handRank[currentPlayer] = " Two Pair";
			break;
		case 1:
			handRank[currentPlayer] = " Pair";
			break;
		default:
			handRank[currentPlayer] = " High Card";
		}
		// The type weight of 1e11 exceeds the largest card part, about 1.3e10, so type decides
		// first. Each sorted position then adds 10 × value × 100^(4-i), with the ace as 13. A step
		// of 1 at position 0 adds 1e9, more than positions 1–4 can total, and the suit of position
		// 0 (0–3) breaks any remaining tie.
		score += 100000000000.0 * handType;
		for (int i = 4; i >= 0; i--) {
			value = playerHand[currentPlayer][i] % 13;
			if (value == 0)
				value += 13;
			score += 10 * value * Math.pow(100.0, (4 - i));
		}
		score = score + playerHand[currentPlayer][0] / 13;
		playerScore[currentPlayer] = score;
	}

	// ////////////////////////////// WINNER
	// ///////////////////////////////////////////

	private static void winner() {
		for (int i = 0; i < 3; i++)
			handScore(i);
		// Each pair of seats is compared once; the higher score gets the win, and a tie goes to
		// the lower seat j.
		for (int i = 1; i < 3; i++)
			for (int j = i - 1; j >= 0; j--)
				if (playerScore[i] > playerScore[j])
					rankedPlayers[i]++;
				else
					rankedPlayers[j]++;
		// Two wins place first and none places last. For example, scores 5, 9, 7 give wins {0, 2,
		// 1} and playersRanked {1, 2, 0}.
		for (int i = 0; i < 3; i++)
			playersRanked[2 - rankedPlayers[i]] = i;

	}
}
