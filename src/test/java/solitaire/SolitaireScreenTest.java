/*
 * Plays SolitaireScreen, created with a DesktopLauncher, through mocked Gdx services: a 540×960
 * window, input that reports a pointer held in test fields, and GL that hands out increasing
 * handles and reports shaders compiled and linked. Tests press menu buttons found on the stage by
 * their text and move the pointer in board units scaled to the window. Each pointer change is
 * followed by a render, since the screen reads input there. deal() fixes the random source so
 * chosen cards land at chosen draw positions, and the piles are then read from the screen's
 * private fields by reflection.
 */
package solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;

/** Plays the game through DesktopLauncher with stand-ins for the window, the pointer and GL. */
public class SolitaireScreenTest {
	/**
	 * Suit order matches card(); STOCK and WASTE are negative so at() can take them in place of a
	 * tableau pile number.
	 */
	static final int D = 0, H = 1, C = 2, S = 3;
	static final int ACE = 0, TWO = 1, THREE = 2, TEN = 9, JACK = 10, QUEEN = 11, KING = 12;
	static final int STOCK = -1, WASTE = -2;

	private SolitaireScreen screen;
	private Application app;
	private GL30 gl;
	private Stage stage;
	private boolean pressed;
	private int pointerX, pointerY;

	static int card (int suit, int rank) {
		// For example, card(H, QUEEN) = 1 × 13 + 11 = 24.
		return suit * 13 + rank;
	}

	@Before
	public void start () {
		GdxNativesLoader.load();
		Gdx.files = new Lwjgl3Files();
		Gdx.app = app = mock(Application.class);
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(540);
		when(graphics.getBackBufferWidth()).thenReturn(540);
		when(graphics.getHeight()).thenReturn(960);
		when(graphics.getBackBufferHeight()).thenReturn(960);
		Gdx.graphics = graphics;
		// Pointer state comes from the fields below, and the stage the screen installs as input
		// processor is captured so buttons can be found and clicked.
		Gdx.input = mock(Input.class, call -> {
			switch (call.getMethod().getName()) {
			case "isTouched": return pressed;
			case "getX": return pointerX;
			case "getY": return pointerY;
			case "setInputProcessor": stage = call.getArgument(0); return null;
			default: return RETURNS_DEFAULTS.answer(call);
			}
		});
		// One shared counter, so every shader, program, buffer and texture gets a distinct
		// positive handle.
		int[] handles = {0};
		Gdx.gl = Gdx.gl20 = Gdx.gl30 = gl = mock(GL30.class, call -> {
			switch (call.getMethod().getName()) {
			case "glCreateShader": case "glCreateProgram": case "glGenBuffer": case "glGenTexture": return ++handles[0];
			case "glGetShaderiv": case "glGetProgramiv":
				int name = call.getArgument(1);
				((IntBuffer) call.getArgument(2)).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			default: return RETURNS_DEFAULTS.answer(call);
			}
		});
		screen = new SolitaireScreen(new DesktopLauncher());
		screen.create();
		// One render builds the menu before any test runs.
		screen.render();
	}

	// ---- the stage: what shows, and clicks on it ----

	private Actor shown (String prefix) {
		return find(stage.getRoot(), prefix);
	}

	private static Actor find (Group group, String prefix) {
		for (Actor actor : group.getChildren()) {
			CharSequence text = actor instanceof Label ? ((Label) actor).getText() : actor instanceof TextButton ? ((TextButton) actor).getText() : null;
			// An empty prefix matches only empty text, since startsWith("") is true for every
			// text; this lets shown("") find the button without text.
			if (text != null && text.toString().startsWith(prefix) && (prefix.length() > 0 || text.length() == 0)) return actor;
			Actor inner = actor instanceof ScrollPane ? ((ScrollPane) actor).getActor() : actor;
			// Searches ScrollPane contents and groups, but not inside a TextButton, whose own
			// label would match its text a second time.
			Actor found = inner instanceof Group && !(actor instanceof TextButton) ? find((Group) inner, prefix) : null;
			if (found != null) return found;
		}
		return null;
	}

	private void click (String text) {
		Actor button = shown(text);
		// The actor's middle is turned into screen coordinates, so the stage's hit test lands on
		// it.
		Vector2 at = stage.stageToScreenCoordinates(button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2)));
		stage.touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
		stage.touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
		screen.render();
	}

	// ---- the board: where things are, and the pointer on it ----

	/** A deal whose draws come in the given order: every pair puts a card at a draw position. */
	private void deal (int... positionAndCard) {
		// order starts as the identity. Each pair swaps the wanted card into its position: deal(0,
		// 1) finds card 1 at index 1, moves card 0 there, and gives 1, 0, 2, 3, and so on.
		int[] order = IntStream.range(0, 52).toArray();
		for (int i = 0; i < positionAndCard.length; i += 2) {
			int from = 0;
			while (order[from] != positionAndCard[i + 1]) from++;
			order[from] = order[positionAndCard[i]];
			order[positionAndCard[i]] = positionAndCard[i + 1];
		}
		screen.random = new Random() {
			List<Integer> left = new ArrayList<>();
			int next;

			@Override
			public int nextInt (int bound) {
				// After 52 draws the list and order start over, so a later New Deal repeats the
				// same order.
				if (left.isEmpty()) {
					left = IntStream.range(0, 52).boxed().collect(Collectors.toList());
					next = 0;
				}
				int at = left.indexOf(order[next++]);
				left.remove(at);
				return at;
			}
		};
		click("Play");
	}

	/** The draw position of a tableau card: pile p (from 0) gets draws from 24 + p(p+1)/2, bottom first. */
	static int tableau (int pile, int position) {
		// Pile 3, for example, takes draws 30 to 33; draws 0 to 23 form the stock.
		return 24 + pile * (pile + 1) / 2 + position;
	}

	@SuppressWarnings("unchecked")
	private <T> T field (String name) {
		try {
			Field field = SolitaireScreen.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static List<Integer> indexes (List<Slot> pile) {
		return pile.stream().map(Slot::getIndex).collect(Collectors.toList());
	}

	private List<Integer> pile (int pile) {
		List<ArrayList<Slot>> piles = field("tableauPiles");
		return indexes(piles.get(pile));
	}

	private List<Integer> foundation (int foundation) {
		List<ArrayList<Slot>> piles = field("foundationPiles");
		return indexes(piles.get(foundation));
	}

	private List<Integer> stock () {
		return indexes(field("stockCards"));
	}

	private List<Integer> waste () {
		return indexes(field("wasteCards"));
	}

	private boolean faceUp (int pile, int position) {
		List<ArrayList<Slot>> piles = field("tableauPiles");
		// A tableau slot's selected flag marks its card face up.
		return piles.get(pile).get(position).isSelected();
	}

	/** Board points (y down) of a pile's card: its strip when others lie on it, else its middle. */
	private int[] at (int pile, int position) {
		if (pile == STOCK) return new int[] {890, 1413};
		if (pile == WASTE) return new int[] {2670, 1413};
		boolean covered = position < pile(pile).size() - 1;
		// Columns are 510 apart, cards 100 lower each. A covered card is pressed 50 into its
		// visible strip and the top card 363 in, so pile 2, position 1, covered, is {1270, 2800}.
		return new int[] {pile * 510 + 250, 2650 + position * 100 + (covered ? 50 : 363)};
	}

	private int[] top (int pile) {
		// On an empty pile this is position 0, the pile's empty spot.
		return at(pile, Math.max(pile(pile).size() - 1, 0));
	}

	private static int[] onFoundation (int foundation) {
		// Foundation 0 is at x 445, foundation 1 at 1335.
		return new int[] {195 + foundation * 890 + 250, 2213};
	}

	private void pointer (int[] board, boolean down) {
		// screen.virtualHeight board units span the 960-pixel window.
		float scale = 960f / screen.virtualHeight;
		pointerX = Math.round(board[0] * scale);
		pointerY = Math.round(board[1] * scale);
		pressed = down;
		screen.render();
	}

	private void tap (int[] board) {
		pointer(board, true);
		pointer(board, false);
	}

	private void drag (int[] from, int[] to) {
		pointer(from, true);
		pointer(to, true);
		pointer(to, false);
		// Extra frames let a card that does not fit finish sliding back.
		for (int frame = 0; frame < 15; frame++) screen.render();
	}

	// ---- the jobs ----

	@Test
	public void startShowsTheMenuWithTitleLogoAndButtons () {
		screen.batch = spy(screen.batch);
		screen.render();

		assertNotNull(shown("Solitaire Classic"));
		assertNotNull(shown("Play"));
		assertNotNull(shown("How To Play?"));
		assertNotNull(shown("Credits"));
		assertNull(shown("New Deal"));
		// The logo texture drawn at 390, 1150 with a 500×726 region.
		verify(screen.batch).draw(any(Texture.class), eq(390f), eq(1150f), eq(0), eq(0), eq(500), eq(726));
	}

	@Test
	public void howToPlayAndCreditsShowTheirTextAndMainReturns () {
		click("How To Play?");
		// The label sits two levels inside the ScrollPane; a positive maxY means the rules are
		// taller than the pane and scroll.
		ScrollPane rules = (ScrollPane) shown("The Pack:").getParent().getParent();
		assertTrue(rules.getMaxY() > 0);
		assertNull(shown("Play"));
		assertNotNull(shown("Main"));
		click("Main");
		assertNotNull(shown("Play"));
		assertNull(shown("The Pack:"));

		click("Credits");
		assertNotNull(shown("Code\nby"));
		click("Main");
		assertNotNull(shown("Credits"));
		assertNull(shown("Code\nby"));
	}

	@Test
	public void playDealsSevenPilesWithTheirTopCardsFaceUpAndTheRestToTheStock () {
		deal();

		for (int pile = 0; pile < 7; pile++) {
			assertEquals(pile + 1, pile(pile).size());
			assertEquals(tableau(pile, 0), (int) pile(pile).get(0));
			for (int position = 0; position <= pile; position++) assertEquals(position == pile, faceUp(pile, position));
		}
		assertEquals(IntStream.range(0, 24).boxed().collect(Collectors.toList()), stock());
		assertTrue(waste().isEmpty());
		for (int foundation = 0; foundation < 4; foundation++) assertTrue(foundation(foundation).isEmpty());
		assertNotNull(shown("New Deal"));
		assertNotNull(shown(""));
		assertNull(shown("Play"));
	}

	@Test
	public void tappingTheStockTurnsOneCardAndTheEmptyStockTakesTheWasteBack () {
		deal();

		tap(at(STOCK, 0));
		assertEquals(List.of(0), waste());
		assertEquals(23, stock().size());

		for (int i = 1; i < 24; i++) tap(at(STOCK, 0));
		assertTrue(stock().isEmpty());
		tap(at(STOCK, 0));
		// The 25th tap, on the empty stock, returns the waste in its first order.
		assertEquals(IntStream.range(0, 24).boxed().collect(Collectors.toList()), stock());
		assertTrue(waste().isEmpty());
	}

	@Test
	public void aCardDroppedOnAFittingTableauCardMovesThereElseItGoesBack () {
		// pile 0: queen of hearts; pile 1 top: jack of spades; first in the stock: ten of hearts
		deal(tableau(0, 0), card(H, QUEEN), tableau(1, 1), card(S, JACK), 0, card(H, TEN));

		// The jack of spades fits on the queen of hearts: one rank lower, other colour.
		drag(top(1), top(0));
		assertEquals(List.of(card(H, QUEEN), card(S, JACK)), pile(0));
		tap(at(STOCK, 0));
		drag(at(WASTE, 0), top(0));
		assertEquals(List.of(card(H, QUEEN), card(S, JACK), card(H, TEN)), pile(0));

		int[] from = top(2);
		drag(from, top(3));
		// Dropped on a card it does not fit, then off the board, the card returns; the card at the
		// old press point is again pile 2's top.
		drag(from, new int[] {1780, 5500});
		assertEquals(3, pile(2).size());
		assertEquals(pile(2).get(2).intValue(), screen.findCardAt(from[0], from[1], -1));
	}

	@Test
	public void foundationsTakeAcesThenTheNextRankOfTheirSuitAndGiveBack () {
		// stock: ace and two of diamonds; pile 2 top: three of spades; pile 1 top: ace of clubs
		deal(0, card(D, ACE), 1, card(D, TWO), tableau(2, 2), card(S, THREE), tableau(1, 1), card(C, ACE));

		tap(at(STOCK, 0));
		drag(at(WASTE, 0), onFoundation(0));
		tap(at(STOCK, 0));
		drag(at(WASTE, 0), onFoundation(0));
		assertEquals(List.of(card(D, ACE), card(D, TWO)), foundation(0));
		drag(top(1), onFoundation(3));
		assertEquals(List.of(card(C, ACE)), foundation(3));

		// The two of diamonds comes back from its foundation onto the black three.
		drag(onFoundation(0), top(2));
		assertEquals(card(D, TWO), (int) pile(2).get(3));
		// An ace moves from one foundation to an empty one.
		drag(onFoundation(0), onFoundation(1));
		assertTrue(foundation(0).isEmpty());
		assertEquals(List.of(card(D, ACE)), foundation(1));
	}

	@Test
	public void aRunPressedByItsStripMovesOntoAFittingCardElseReturnsInOrder () {
		// pile 0: queen of hearts; pile 1 top: jack of spades; pile 4 top: king of clubs; first in
		// the stock: king of spades
		deal(tableau(0, 0), card(H, QUEEN), tableau(1, 1), card(S, JACK), tableau(4, 4), card(C, KING), 0, card(S, KING));
		drag(top(1), top(0));
		tap(at(STOCK, 0));

		// Pressing the covered queen's strip takes the jack with it; neither pile 3's top nor the
		// waste takes the run, so it returns face up, in order.
		drag(at(0, 0), top(3));
		drag(at(0, 0), at(WASTE, 0));
		assertEquals(List.of(card(H, QUEEN), card(S, JACK)), pile(0));
		assertTrue(faceUp(0, 0) && faceUp(0, 1));

		drag(at(0, 0), top(4));
		assertTrue(pile(0).isEmpty());
		assertEquals(List.of(card(C, KING), card(H, QUEEN), card(S, JACK)), pile(4).subList(4, 7));
	}

	@Test
	public void aKingOrARunFromAKingMovesOntoAnEmptyPile () {
		// pile 0: ace of clubs; pile 1: two of clubs under the ace of hearts; stock: king of
		// diamonds; pile 2 top: queen of spades
		deal(tableau(0, 0), card(C, ACE), tableau(1, 0), card(C, TWO), tableau(1, 1), card(H, ACE),
			0, card(D, KING), tableau(2, 2), card(S, QUEEN));
		drag(top(0), onFoundation(0));
		drag(top(1), onFoundation(1));
		// Removing the ace leaves the two face down, so it is tapped face up before going to the
		// club foundation.
		tap(top(1));
		drag(top(1), onFoundation(0));

		tap(at(STOCK, 0));
		drag(at(WASTE, 0), top(0));
		assertEquals(List.of(card(D, KING)), pile(0));
		drag(top(2), top(0));

		// The run from the king moves whole onto the emptied pile 1.
		drag(at(0, 0), top(1));
		assertTrue(pile(0).isEmpty());
		assertEquals(List.of(card(D, KING), card(S, QUEEN)), pile(1));
	}

	@Test
	public void tappingAFaceDownTopCardTurnsItFaceUp () {
		deal(tableau(1, 1), card(C, ACE));
		drag(top(1), onFoundation(0));
		assertFalse(faceUp(1, 0));

		tap(top(1));

		assertTrue(faceUp(1, 0));
	}

	@Test
	public void withAllFoundationsFullTheCongratulationsShowUntilTheirTimeIsUp () {
		// The stock holds ace to six in foundation order; the tableau holds seven to king, each
		// pile's top the lowest, so that every card goes straight to its suit's foundation.
		int[] deck = new int[104];
		// Card n is card(n % 4, n / 4), so aces come first, one per suit. Stock draws take n 0 to
		// 23, and the tableau takes the rest reversed: n = 24, the seven of diamonds, goes to draw
		// 51, the top of pile 6.
		for (int n = 0; n < 52; n++) {
			int position = n < 24 ? n : 24 + (51 - n);
			deck[2 * n] = position;
			deck[2 * n + 1] = card(n % 4, n / 4);
		}
		deal(deck);
		for (int n = 0; n < 24; n++) {
			tap(at(STOCK, 0));
			// Foundation n % 4 is the suit's foundation, begun by that suit's ace among the first
			// four cards.
			drag(at(WASTE, 0), onFoundation(n % 4));
		}
		for (int n = 24; n < 52; n++) {
			int pile = 0;
			while (!pile(pile).contains(card(n % 4, n / 4))) pile++;
			if (!faceUp(pile, pile(pile).size() - 1)) tap(top(pile));
			drag(top(pile), onFoundation(n % 4));
		}

		assertTrue(screen.isGameWon());
		assertNotNull(shown("Congratulations"));
		screen.render();
		assertNotNull(shown("Congratulations"));
		// Putting messageEnd before currentTime makes the next render take the message down.
		screen.messageEnd = screen.currentTime - 1;
		screen.render();
		assertNull(shown("Congratulations"));
	}

	@Test
	public void newDealDealsAfreshQuitExitsAndDisposeReleases () {
		deal(0, card(D, ACE));
		tap(at(STOCK, 0));
		drag(at(WASTE, 0), onFoundation(0));

		click("New Deal");
		assertEquals(24, stock().size());
		assertTrue(waste().isEmpty() && foundation(0).isEmpty());
		assertEquals(7, pile(6).size());

		// The button without text, which the play test shows during a game.
		click("");
		verify(app).exit();
		screen.dispose();
		verify(gl, atLeast(55)).glDeleteTexture(anyInt());
	}

	// ---- the rules the moves rest on ----

	@Test
	public void aCardThatDoesNotFitAFoundationOrAnEmptyPileGoesBack () {
		// pile 0: ace of clubs; pile 2 top: two of spades; pile 3 top: ace of hearts
		deal(tableau(0, 0), card(C, ACE), tableau(2, 2), card(S, TWO), tableau(3, 3), card(H, ACE));
		drag(top(0), onFoundation(0));

		// The two of spades fits neither foundation (no spade ace) nor the emptied pile 0 (not a
		// king); the heart ace cannot go on the club ace.
		drag(top(2), onFoundation(0));
		drag(top(2), onFoundation(1));
		drag(top(2), top(0));
		drag(top(3), onFoundation(0));

		assertEquals(card(S, TWO), (int) pile(2).get(2));
		assertEquals(card(H, ACE), (int) pile(3).get(3));
		assertTrue(pile(0).isEmpty());
		assertEquals(List.of(card(C, ACE)), foundation(0));
		assertTrue(foundation(1).isEmpty());
	}

	@Test
	public void aCardOrRunThatDoesNotFitSlidesBackFromWhereItWasDropped () {
		// pile 0: queen of hearts; pile 1 top: jack of spades; first in the stock: queen of diamonds
		deal(tableau(0, 0), card(H, QUEEN), tableau(1, 1), card(S, JACK), 0, card(D, QUEEN));
		// Indexed by card number, as card() makes it.
		List<DragHandler> cards = field("cards");
		tap(at(STOCK, 0));

		assertSlidesBackFrom(cards.get(card(S, JACK)), top(1), at(WASTE, 0));
		drag(top(1), top(0));
		assertSlidesBackFrom(cards.get(card(H, QUEEN)), at(0, 0), top(3));
	}

	private void assertSlidesBackFrom (DragHandler card, int[] from, int[] to) {
		pointer(from, true);
		pointer(to, true);
		// Where the card was held at the moment of release.
		int[] dropped = {card.getOriginX(), card.getOriginY()};
		pointer(to, false);
		screen.render();

		// Held, the pointer is truncated to board units; dropped, it is rounded.
		assertEquals(dropped[0], card.getOriginX(), 1);
		assertEquals(dropped[1], card.getOriginY(), 1);
		// Frames for the slide back before the next drag.
		for (int frame = 0; frame < 15; frame++) screen.render();
	}
}
