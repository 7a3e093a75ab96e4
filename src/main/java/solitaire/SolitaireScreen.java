package solitaire;

import java.util.ArrayList;
import java.util.Random;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class SolitaireScreen extends ApplicationAdapter {
	
	//---------------------s2---------------------
	
	public long currentTime = 0;			// az idő
	/**
	 * currentTime plus the timeout, in the same whole seconds.
	 */
	public long messageEnd = 0;				// üzenet vége
	
	// A virtuális képernyő szélessége.
	public int virtualWidth = 3560;
	
	// A képernyő magassága a virtuális szélesség alapján a képaránnyal kiszámítva.
	// 16:9 esetén: ~2002
	// 20:9 esetén: 1602
	public int virtualHeight = 0;
	
	// A színpad objektum, amely a felületi elemeket tartalmazza.
	Stage stage;
	
	// A nézetet/ablakot leíró objektum.
	FitViewport viewport;
	
	// A kameraobjektum.
	OrthographicCamera camera;
	
	// A rajzolást végző objektum.
	SpriteBatch batch;
	
	
	//---------------------Screen---------------------

	// a képernyő szélessége
	public int screenWidth = 1280;
	
	// a képernyő magassága a képaránnyal kiszámítva
	// 16:9 esetén: 720
	// 20:9 esetén: 576
	public int screenHeight = 0;
	
	
	
	//---------------------kártyák---------------------
	// színek
	private int diamondsSuit = 0;
	private int heartsSuit = 1;
	private int clubsSuit = 2;		// treff
	private int spadesSuit = 3;		// pikk
	
	// értékek A-K (0-12)
	private int aceRank = 0;
	private int twoRank = 1;
	private int threeRank = 2;
	private int fourRank = 3;
	private int fiveRank = 4;
	private int sixRank = 5;
	private int sevenRank = 6;
	private int eightRank = 7;
	private int nineRank = 8;
	private int tenRank = 9;
	private int jackRank = 10;
	private int queenRank = 11;
	private int kingRank = 12;
	
	// a kártyák indexei a cards listában, színek szerint
	private int diamondsAceSlot = 0;
	private int diamondsTwoSlot = 1;
	private int diamondsThreeSlot = 2;
	private int diamondsFourSlot = 3;
	private int diamondsFiveSlot = 4;
	private int diamondsSixSlot = 5;
	private int diamondsSevenSlot = 6;
	private int diamondsEightSlot = 7;
	private int diamondsNineSlot = 8;
	private int diamondsTenSlot = 9;
	private int diamondsJackSlot = 10;
	private int diamondsQueenSlot = 11;
	private int diamondsKingSlot = 12;
	
	private int heartsAceSlot = 13;
	private int heartsTwoSlot = 14;
	private int heartsThreeSlot = 15;
	private int heartsFourSlot = 16;
	private int heartsFiveSlot = 17;
	private int heartsSixSlot = 18;
	private int heartsSevenSlot = 19;
	private int heartsEightSlot = 20;
	private int heartsNineSlot = 21;
	private int heartsTenSlot = 22;
	private int heartsJackSlot = 23;
	private int heartsQueenSlot = 24;
	private int heartsKingSlot = 25;
	
	private int clubsAceSlot = 26;
	private int clubsTwoSlot = 27;
	private int clubsThreeSlot = 28;
	private int clubsFourSlot = 29;
	private int clubsFiveSlot = 30;
	private int clubsSixSlot = 31;
	private int clubsSevenSlot = 32;
	private int clubsEightSlot = 33;
	private int clubsNineSlot = 34;
	private int clubsTenSlot = 35;
	private int clubsJackSlot = 36;
	private int clubsQueenSlot = 37;
	private int clubsKingSlot = 38;
	
	private int spadesAceSlot = 39;
	private int spadesTwoSlot = 40;
	private int spadesThreeSlot = 41;
	private int spadesFourSlot = 42;
	private int spadesFiveSlot = 43;
	private int spadesSixSlot = 44;
	private int spadesSevenSlot = 45;
	private int spadesEightSlot = 46;
	private int spadesNineSlot = 47;
	private int spadesTenSlot = 48;
	private int spadesJackSlot = 49;
	private int spadesQueenSlot = 50;
	private int spadesKingSlot = 51;
	
	/**
	 * 52 is one past the last card index, so it can mark a stock tap in selectedCardIndex without
	 * naming a card.
	 */
	private int stockSlot = 52;		// a stock pakli megérintését jelzi
	/**
	 * 53 matches no card index. As a pointer id, it limits a card to empty tableau piles.
	 */
	private int kingOnlySlot = 53;	// jelzi, hogy a kártya üres tordó paklira tehető
	
	private int cardFrameImage = 0;
	private int cardBackImage = 1;
	private int cardFrameCircleImage = 2;
	private int aceDiamondImage = 3;
	
	// kártyaképek színenként és értékenként
	private ArrayList<ArrayList<TextureSprite>> cardImages = new ArrayList<>();
	// keret, hátoldal és logó képek
	private ArrayList<TextureSprite> cardTextures = new ArrayList<>();
	private ArrayList<DragHandler> cards = new ArrayList<DragHandler>();
	
	// 52 lapos (a Slot a cards lista indexét tartalmazza)
	private ArrayList<Slot> shuffleDeck = new ArrayList<Slot>();		// keverő pakli
	
	// 24 lapos
	private ArrayList<Slot> stockCards = new ArrayList<Slot>();		// stock pakli
	
	private ArrayList<Slot> wasteCards = new ArrayList<Slot>();		// waste pakli
	
	private ArrayList<ArrayList<Slot>> tableauPiles = new ArrayList<ArrayList<Slot>>();	// a tordó paklik
	private ArrayList<ArrayList<Slot>> foundationPiles = new ArrayList<ArrayList<Slot>>();	// az összegyűjtő paklik (0 - 13 lap)
	
	private ArrayList<Slot> draggedCards = new ArrayList<Slot>();		// a vonszolt tordó kártyák
	
	private ArrayList<HitBox> foundationSlots = new ArrayList<HitBox>();
	private ArrayList<HitBox> stockSlots = new ArrayList<HitBox>();
	private ArrayList<HitBox> wasteSlots = new ArrayList<HitBox>();
	private ArrayList<HitBox> tableauSlots = new ArrayList<HitBox>();
	
	// A kirajzolt kártyák skálázása.
	private float cardScale = 0f;
	
	// A kiválasztott kártya indexe.
	public int selectedCardIndex = -1;
	
	// A vonszolt köteg első kártyájának indexe.
	public int selectedStackIndex = -1;
	
	// A vonszolt köteg forrás tordó paklijának indexe.
	public int sourceTableauIndex = -1;
	
	// A kurzor alatt megtalált kártya indexe.
	public int hoveredCardIndex = -1;
	
	
	private int stockPileIndex = 0;
	private int wastePileIndex = 1;
	
	// a kártya állapota
	private int faceDownState = 0;
	/**
	 * faceDownState is set for stock cards, faceUpState for waste cards, and foundationState and
	 * tableauState for cards on those piles. handleCardDrag picks the move from these.
	 */
	private int faceUpState = 1;
	private int foundationState = 2;
	private int tableauState = 3;
	
	/**
	 * Used for tableau spacing, stack dragging and stack returns alike.
	 */
	private int cardOffsetY = 100;
	private int columnSpacingX = 510;
	private int tableauTopY = 2650;
	
	// menü gombok és feliratok indexei
	private int newDealButton = 0;
	private int playButton = 1;
	private int howToPlayButton = 2;
	private int creditsButton = 3;
	private int mainButton = 4;
	private int quitButton = 5;
	
	private int creditsLabelIndex = 0;
	private int titleLabelIndex = 1;
	
	// menü gombok és feliratok
	private ArrayList<BitmapFont> menuFonts = new ArrayList<BitmapFont>();
	private ArrayList<TextureAtlas> menuAtlases = new ArrayList<TextureAtlas>();
	private ArrayList<Skin> menuSkins = new ArrayList<Skin>();
	private ArrayList<TextButton.TextButtonStyle> menuLabelStyles = new ArrayList<TextButton.TextButtonStyle>();
	private ArrayList<TextButton> menuLabels = new ArrayList<TextButton>();
	
	// menü feliratok
	private ArrayList<BitmapFont> messageFonts = new ArrayList<BitmapFont>();
	private ArrayList<Label.LabelStyle> messageLabelStyles = new ArrayList<Label.LabelStyle>();
	private ArrayList<Label> messageLabels = new ArrayList<Label>();
	
	Label rulesLabel;
	Label.LabelStyle rulesLabelStyle;
	
	// a szabályok tartalma és görgethető panelje
	Table rulesGroup;
	ScrollPane rulesScrollPane;
	
	// a görgethető panelt tartalmazó konténer
	Table menuGroup;
	
	// Az alapértelmezett betűtípus.
	BitmapFont defaultFont;
	
	// menü skin
	Skin skin;
	
	// a háttérhez használt 1x1-es kép
	Pixmap pixmap;
	
	// az üzenet címkéje
	TextButton messageLabel;
	
	// szöveg mérete
	GlyphLayout glyphLayout;
	
	// az üzenet címke stílusa
	TextButton.TextButtonStyle labelStyle;
	
	// kilépéskor felszabadított erőforrás
	ShapeRenderer shapeRenderer;
	
	// a keveréshez használt véletlenszám-generátor
	Random random;
	
	// A játék vezérlő objektuma.
	ToggleState game;
	
	// A logó megjelenítése.
	private Boolean showLogo = true;
	
	// Az üzenet megjelenítése megtörtént
	private Boolean winMessageShown = false;
	
	
	public SolitaireScreen(ToggleState game) {
		this.game = game;
	}
	
	/**
	 * Betűtípust tölt be.
	 * 
	 * @param path A betűtípus útvonala.
	 * @param fontSize A betűméret.
	 * @param fontColor A betű színe.
	 * @param borderColor A betű keretszíne.
	 * @return A betűtípus.
	 */
	public static BitmapFont loadFont(String path, int fontSize, Color fontColor, Color borderColor) {
	    FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(path));
	    FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
	    parameter.size = fontSize;
	    parameter.color = fontColor;
	    parameter.minFilter = Texture.TextureFilter.Linear;
	    parameter.magFilter = Texture.TextureFilter.Linear;
	    parameter.borderWidth = 2;
	    parameter.borderColor = borderColor;
	    BitmapFont font = generator.generateFont(parameter);
	    // The generator is released as soon as the font exists. The fonts kept in the lists and
	    // defaultFont are released separately in dispose().
	    generator.dispose();
	    return font;
	}
	
	
	/**
	 * Frissíti az összes letevő (alappakli) lapot drag ill. drop módra.
	 */
	public void updateFoundationCards() {
		
		for (int i = 0; i < foundationPiles.size(); i++) {
			for (int p = 0; p < foundationPiles.get(i).size(); p++) {
				// Only the top card of a foundation can be dragged.
				if (p == foundationPiles.get(i).size()-1) {
					cards.get(foundationPiles.get(i).get(p).getIndex()).setDragEnabled(true);
				} else {
					cards.get(foundationPiles.get(i).get(p).getIndex()).setDragEnabled(false);
				}
				cards.get(foundationPiles.get(i).get(p).getIndex()).setVerticalEnabled(false);
			}
		}
	}
	
	
	/**
	 * Frissíti az összes tordó paklit drag ill. drop módra.
	 */
	public void updateTableauSelection() {
		
		for (int i = 0; i < tableauPiles.size(); i++) {
			for (int p = 0; p < tableauPiles.get(i).size(); p++) {
				// Hold is enabled only for a top card that is still face down; updateHover turns
				// such a card face up on release.
				if (p == tableauPiles.get(i).size()-1 && tableauPiles.get(i).get(p).isSelected().equals(false)) {
					cards.get(tableauPiles.get(i).get(p).getIndex()).setHoldEnabled(true);
				} else {
					cards.get(tableauPiles.get(i).get(p).getIndex()).setHoldEnabled(false);
				}
			}
		}
	}
	
	
	/**
	 * Mindegyik tordó paklin a legfelső kártyát húzhatóvá teszi, az alatta lévő
	 * felfordított kártyákat pedig köteggel (vertical üzemmódban) mozgathatóvá.
	 */
	public void updateTableauVisibility() {
		
		for (int i = 0; i < tableauPiles.size(); i++) {
			for (int p = 0; p < tableauPiles.get(i).size(); p++) {
				
				// Only the top card drags alone. Face-up cards below it get vertical mode for
				// stack moves, and face-down ones get neither.
				if (p == tableauPiles.get(i).size()-1) {
					cards.get(tableauPiles.get(i).get(p).getIndex()).setDragEnabled(true);
					cards.get(tableauPiles.get(i).get(p).getIndex()).setVerticalEnabled(false);
				} else {
					if (tableauPiles.get(i).get(p).isSelected().equals(true)) {
						cards.get(tableauPiles.get(i).get(p).getIndex()).setVerticalEnabled(true);
					} else {
						cards.get(tableauPiles.get(i).get(p).getIndex()).setVerticalEnabled(false);
					}
					cards.get(tableauPiles.get(i).get(p).getIndex()).setDragEnabled(false);
				}
			}
		}
		
	}
	
	
	/**
	 * Tordó pakliba beteszi az összes vonszolt kártyát.
	 * 
	 * @param index Tordó pakli indexe.
	 */
	public void stackDraggedCards(int index) {
		
		int x = 0;
		int y = 0;
		
		// The anchor is the origin of the pile's top card. layoutTableau records it for face-down
		// cards, and this method sets it for moved ones. An empty pile uses the column slot
		// instead.
		if (tableauPiles.get(index).size() > 0) {
			x = cards.get(tableauPiles.get(index).get(tableauPiles.get(index).size()-1).getIndex()).getOriginX();
			y = cards.get(tableauPiles.get(index).get(tableauPiles.get(index).size()-1).getIndex()).getOriginY();
		} else {
			x = tableauSlots.get(index).getX();
			y = tableauSlots.get(index).getY();
		}
		for (int i = 0; i < draggedCards.size(); i++) {
			tableauPiles.get(index).add(new Slot(draggedCards.get(i).getIndex()));
			// Moved cards are always marked face up.
			tableauPiles.get(index).get(tableauPiles.get(index).size()-1).setSelected(true);
			// y is stepped before each placement, so the first moved card sits 100 below the
			// anchor. Example: an anchor at 2750 gives 2850, 2950, and so on.
			y += cardOffsetY;
			cards.get(tableauPiles.get(index).get(tableauPiles.get(index).size()-1).getIndex()).setOriginX(x);
			cards.get(tableauPiles.get(index).get(tableauPiles.get(index).size()-1).getIndex()).setOriginY(y);
		}
		draggedCards.clear();
	}
	
	
	/**
	 * Üzenetet jelenít meg
	 * 
	 * @param message A megjelenítendő üzenet.
	 * @param timeout Ennyi ideig látszik.
	 */
	public void showMessage(String message, long timeout) {

		glyphLayout = new GlyphLayout(defaultFont, message);
		// Example: with glyphLayout.width at 1000, the label is 1576 wide and x = (3560 - 1576) / 2 =
		// 992, centred on the virtual width.
		float width = (float) Math.ceil(glyphLayout.width + 512 + 64);
		float height = (float) Math.ceil(glyphLayout.height + 128);
		
		float x = (virtualWidth - width) / 2f;
		
		messageLabel.setWidth(width);
		messageLabel.setHeight(height);
		
		messageLabel.setPosition(x, height - 24);
		
		messageLabel.setText(message);
		
		// Times are whole seconds. With timeout 5, the label goes once currentTime passes
		// messageEnd, between 5 and 6 seconds later.
		currentTime = System.currentTimeMillis() / 1000L;
		messageEnd = currentTime + timeout; 
				
		stage.addActor(messageLabel);
	}
	
	
	/**
	 * Minden tordó paklinak a legfelső kártyáját láthatóra állítja.
	 */
	public void revealTopCards() {
		// Every pile must hold at least one card, or get(size-1) throws. After dealCards, piles
		// hold 1 to 7 cards.
		for (int i = 0; i < tableauPiles.size(); i++) {
			tableauPiles.get(i).get(tableauPiles.get(i).size()-1).setSelected(true);
		}
		updateTableauVisibility();
	}
	
	
	public void buildMenu() {
		// új osztás gombja
		addMenuButton(newDealButton, "New Deal", "Sansation-Regular.ttf", 180, 1064377087, 0, "b_szeles_hatter_zold", 2f);
		// New Deal is placed with virtualWidth and virtualHeight because showExitConfirm shows it
		// after the game viewport is built. The other buttons use screenWidth and screenHeight.
		// Example: a virtualHeight of 2003 puts it at y 1203.
		menuLabels.get(newDealButton).setPosition((virtualWidth - (int) menuLabels.get(newDealButton).getWidth()) / 2, virtualHeight - 800);
		menuLabels.get(newDealButton).addListener(new ChangeListener() {
			@Override
	        public void changed(ChangeListener.ChangeEvent event, Actor actor) {
	        	startNewGame();
	        }
	    });
		
		// play gombja
		//=========================================================================
		addMenuButton(playButton, "Play", "Sansation-Regular.ttf", 80, 1064377087, 0, "b_szeles_hatter_zold", 1f);
		menuLabels.get(playButton).setPosition((screenWidth - (int) menuLabels.get(playButton).getWidth()) / 2, screenHeight - 1300);
		menuLabels.get(playButton).addListener(new ChangeListener() {
			@Override
	        public void changed(ChangeListener.ChangeEvent event, Actor actor) {
	        	game.setChecked(true);
	    		showLogo = false;
	        	startNewGame();
	        }
	    });
		
		// How To Play? gombja
		//=========================================================================
		addMenuButton(howToPlayButton, "How To Play?", "Sansation-Regular.ttf", 80, 1064377087, 0, "b_szeles_hatter_zold", 1f);
		menuLabels.get(howToPlayButton).setPosition((screenWidth - (int) menuLabels.get(howToPlayButton).getWidth()) / 2, screenHeight - 1470);

		menuLabels.get(howToPlayButton).addListener(new ChangeListener() {
			@Override
	        public void changed(ChangeListener.ChangeEvent event, Actor actor) {
	        	showHowToPlay();
	        }
	    });
		
		// Credits gombja
		//=========================================================================
		addMenuButton(creditsButton, "Credits", "Sansation-Regular.ttf", 80, 1064377087, 0, "b_szeles_hatter_zold", 1f);
		menuLabels.get(creditsButton).setPosition((screenWidth - (int) menuLabels.get(creditsButton).getWidth()) / 2, screenHeight - 1640);

		menuLabels.get(creditsButton).addListener(new ChangeListener() {
			@Override
	        public void changed(ChangeListener.ChangeEvent event, Actor actor) {
	        	showCredits();
	        }
	    });
		
		// Main gombja
		//=========================================================================
		addMenuButton(mainButton, "Main", "Sansation-Regular.ttf", 80, 1064377087, 0, "b_szeles_hatter_zold", 1f);
		menuLabels.get(mainButton).setPosition((screenWidth - (int) menuLabels.get(mainButton).getWidth()) / 2, 100);

		menuLabels.get(mainButton).addListener(new ChangeListener() {
			@Override
	        public void changed(ChangeListener.ChangeEvent event, Actor actor) {
	        	showMainMenu();
	        }
	    });
		
		// kilép gomb
		//=========================================================================
		addMenuButton(quitButton, "", "Sansation-Regular.ttf", 10, -1, 0, "b_quit", 1f);
		menuLabels.get(quitButton).setPosition(0, 0);
		
		menuLabels.get(quitButton).addListener(new ChangeListener() {
			@Override
	        public void changed(ChangeListener.ChangeEvent event, Actor actor) {
	        	Gdx.app.exit();
	        }
	    });
		
		// credits felirat
		//=========================================================================
		addTextLabel(creditsLabelIndex, "Code\nby Alex Sample\n\nIcons\nby kenney.nl\n\nCards\nby Jamie Example\n\nFont\nSansation (by Robin Placeholder)",
				"Sansation-Regular.ttf", 48, -875836417, 0);
		messageLabels.get(creditsLabelIndex).setPosition((int) ((screenWidth - messageLabels.get(creditsLabelIndex).getWidth()) / 2f), screenHeight - 1200);
		
		
		// title label
		//=========================================================================
		addTextLabel(titleLabelIndex, "Solitaire Classic", "Sansation-Regular.ttf", 132, -875836417, 0);
		messageLabels.get(titleLabelIndex).setPosition((int) ((screenWidth - messageLabels.get(titleLabelIndex).getWidth()) / 2f), screenHeight - 300);
		
		
		rulesLabelStyle = new Label.LabelStyle(messageFonts.get(creditsLabelIndex), Color.WHITE);
		
		rulesLabel = new Label("The Pack:\nThe standard 52-card pack is used.\n\n" +
				"Goal:\nThe goal is to get the four suits built\nonto the foundations from aces up through kings.\n\n" +
				"Setup:\nThe computer shuffles the deck, then deals\nout 28 cards into seven piles, in the following\nmanner, called a tableau: The first pile \n" +
				"(left to right) includes one card, the second\npile includes two cards, the third pile\n" +
				"includes three cards, etc., so that the last\npile has seven cards. It turns the top card\non each pile face up, so that there are\n" +
				"7 face-up cards.\nIt sets the remaining cards aside, forming\n" +
				"a draw pile. \n\n" +
				"Foundations:\nAs they become available, the four aces\n" +
				"must be played above the tableau; these\n" +
				"are the four foundations. Cards of the same\n" +
				"suit may be played on each ace in ascending\n" +
				"order, from low (2) to high (king).\n" +
				"The computer allows you to move cards back\n" +
				"and forth between the foundations and\n" +
				"the tableau.\n\n" +
				"Playing on the Tableau:\n" +
				"On the tableau, cards are played in descending\n" +
				"order, alternating colors. Always play cards\n" +
				"on the tableau so that every card below it\n" +
				"remains partially visible so that you can tell\n" +
				"which cards are in the column. \n" +
				"Example: The 10 of hearts may be played on \n" +
				"either the Jack of clubs or the Jack of spades.\n" +
				"The 5 of clubs may be played on either the\n" +
				"6 of hearts or 6 of diamonds.\n\n" +
				"Anytime you move a card from one pile of the\n" +
				"tableau to another, turn the revealed\n" +
				"face-down card face up. This card is now\n" +
				"available to be played or played upon.\n\n" +
				"If a column in the tableau is emptied,\n" +
				"any visible king (or a visible king with\n" +
				"other cards on top of it) can be moved\n" +
				"to fill that space. \n\n" +
				"Gameplay:\n" +
				"Turn cards from the draw pile over one at\n" +
				"a time. If the card you turn over is playable\n" +
				"(either on a foundation or on the tableau),\n" +
				"you may do so. If not, add it to a face-up\n" +
				"discard pile. The top card on the discard\n" +
				"pile is always available to be played. \n\n" +
				"Winning:\n" +
				"You win Klondike Solitaire by building all\n" +
				"four suits up from ace to king. \n\n" +
				"Have fun!\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n",
				rulesLabelStyle);
		rulesLabel.setAlignment(Align.center, Align.left);
		
		rulesLabel.setWrap(false);
		
		rulesGroup = new Table();
		rulesGroup.add(rulesLabel);
		rulesGroup.row();
		
		rulesScrollPane = new ScrollPane(rulesGroup);
        menuGroup = new Table();
        
        menuGroup.setFillParent(true);
        menuGroup.add(rulesScrollPane).expand().fill();
        menuGroup.setPosition(0, -100);
        
        
        skin = new Skin();
		pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		
		// Az alapértelmezett betűtípus betöltése.
		defaultFont = loadFont("Fonts/Sansation-Regular.ttf", 134, new Color(-1), new Color(0));
		
		// A háttér és a betűtípus hozzáadása a skinhez.
        skin.add("background", new Texture(pixmap));
        skin.add("default", defaultFont);
		
        labelStyle = new TextButton.TextButtonStyle();
		// The 1x1 pixmap is registered as background and tinted grey (128/255) for the message
		// label.
		labelStyle.up = skin.newDrawable("background", new Color(128f/255f, 128f/255f, 128f/255f, 1f));
		labelStyle.font = skin.getFont("default");
		
		// A címke stílus hozzáadja a skinhez.
		skin.add("default", labelStyle);
		
		messageLabel = new TextButton(" ", skin);
		messageLabel.setTransform(true);
		
	}
	
	
	/**
	 * Létrehozza a kártyákat, és beállítja, hogy melyik kártyára tehetők.
	 */
	public void layoutCards() {
		
		// cards is refilled with add(index, ...) in ascending slot order, so each add appends. The
		// slot is suit * 13 + rank; for example, the five of clubs is 2*13 + 4 = 30. Pointer ids
		// below list the tableau cards a card may go on: the next higher rank in both suits of the
		// other colour. The layer is the single foundation card it may go on: the next lower rank
		// of its own suit.
		cards.clear();
		
		// diamonds
		cards.add(diamondsAceSlot, new DragHandler(diamondsSuit, aceRank, cardImages.get(diamondsSuit).get(aceRank), batch));
		cards.add(diamondsTwoSlot, new DragHandler(diamondsSuit, twoRank, cardImages.get(diamondsSuit).get(twoRank), batch));
		cards.add(diamondsThreeSlot, new DragHandler(diamondsSuit, threeRank, cardImages.get(diamondsSuit).get(threeRank), batch));
		cards.add(diamondsFourSlot, new DragHandler(diamondsSuit, fourRank, cardImages.get(diamondsSuit).get(fourRank), batch));
		cards.add(diamondsFiveSlot, new DragHandler(diamondsSuit, fiveRank, cardImages.get(diamondsSuit).get(fiveRank), batch));
		cards.add(diamondsSixSlot, new DragHandler(diamondsSuit, sixRank, cardImages.get(diamondsSuit).get(sixRank), batch));
		cards.add(diamondsSevenSlot, new DragHandler(diamondsSuit, sevenRank, cardImages.get(diamondsSuit).get(sevenRank), batch));
		cards.add(diamondsEightSlot, new DragHandler(diamondsSuit, eightRank, cardImages.get(diamondsSuit).get(eightRank), batch));
		cards.add(diamondsNineSlot, new DragHandler(diamondsSuit, nineRank, cardImages.get(diamondsSuit).get(nineRank), batch));
		cards.add(diamondsTenSlot, new DragHandler(diamondsSuit, tenRank, cardImages.get(diamondsSuit).get(tenRank), batch));
		cards.add(diamondsJackSlot, new DragHandler(diamondsSuit, jackRank, cardImages.get(diamondsSuit).get(jackRank), batch));
		cards.add(diamondsQueenSlot, new DragHandler(diamondsSuit, queenRank, cardImages.get(diamondsSuit).get(queenRank), batch));
		cards.add(diamondsKingSlot, new DragHandler(diamondsSuit, kingRank, cardImages.get(diamondsSuit).get(kingRank), batch));
		
		// hearts
		cards.add(heartsAceSlot, new DragHandler(heartsSuit, aceRank, cardImages.get(heartsSuit).get(aceRank), batch));
		cards.add(heartsTwoSlot, new DragHandler(heartsSuit, twoRank, cardImages.get(heartsSuit).get(twoRank), batch));
		cards.add(heartsThreeSlot, new DragHandler(heartsSuit, threeRank, cardImages.get(heartsSuit).get(threeRank), batch));
		cards.add(heartsFourSlot, new DragHandler(heartsSuit, fourRank, cardImages.get(heartsSuit).get(fourRank), batch));
		cards.add(heartsFiveSlot, new DragHandler(heartsSuit, fiveRank, cardImages.get(heartsSuit).get(fiveRank), batch));
		cards.add(heartsSixSlot, new DragHandler(heartsSuit, sixRank, cardImages.get(heartsSuit).get(sixRank), batch));
		cards.add(heartsSevenSlot, new DragHandler(heartsSuit, sevenRank, cardImages.get(heartsSuit).get(sevenRank), batch));
		cards.add(heartsEightSlot, new DragHandler(heartsSuit, eightRank, cardImages.get(heartsSuit).get(eightRank), batch));
		cards.add(heartsNineSlot, new DragHandler(heartsSuit, nineRank, cardImages.get(heartsSuit).get(nineRank), batch));
		cards.add(heartsTenSlot, new DragHandler(heartsSuit, tenRank, cardImages.get(heartsSuit).get(tenRank), batch));
		cards.add(heartsJackSlot, new DragHandler(heartsSuit, jackRank, cardImages.get(heartsSuit).get(jackRank), batch));
		cards.add(heartsQueenSlot, new DragHandler(heartsSuit, queenRank, cardImages.get(heartsSuit).get(queenRank), batch));
		cards.add(heartsKingSlot, new DragHandler(heartsSuit, kingRank, cardImages.get(heartsSuit).get(kingRank), batch));
		
		// clubs
		cards.add(clubsAceSlot, new DragHandler(clubsSuit, aceRank, cardImages.get(clubsSuit).get(aceRank), batch));
		cards.add(clubsTwoSlot, new DragHandler(clubsSuit, twoRank, cardImages.get(clubsSuit).get(twoRank), batch));
		cards.add(clubsThreeSlot, new DragHandler(clubsSuit, threeRank, cardImages.get(clubsSuit).get(threeRank), batch));
		cards.add(clubsFourSlot, new DragHandler(clubsSuit, fourRank, cardImages.get(clubsSuit).get(fourRank), batch));
		cards.add(clubsFiveSlot, new DragHandler(clubsSuit, fiveRank, cardImages.get(clubsSuit).get(fiveRank), batch));
		cards.add(clubsSixSlot, new DragHandler(clubsSuit, sixRank, cardImages.get(clubsSuit).get(sixRank), batch));
		cards.add(clubsSevenSlot, new DragHandler(clubsSuit, sevenRank, cardImages.get(clubsSuit).get(sevenRank), batch));
		cards.add(clubsEightSlot, new DragHandler(clubsSuit, eightRank, cardImages.get(clubsSuit).get(eightRank), batch));
		cards.add(clubsNineSlot, new DragHandler(clubsSuit, nineRank, cardImages.get(clubsSuit).get(nineRank), batch));
		cards.add(clubsTenSlot, new DragHandler(clubsSuit, tenRank, cardImages.get(clubsSuit).get(tenRank), batch));
		cards.add(clubsJackSlot, new DragHandler(clubsSuit, jackRank, cardImages.get(clubsSuit).get(jackRank), batch));
		cards.add(clubsQueenSlot, new DragHandler(clubsSuit, queenRank, cardImages.get(clubsSuit).get(queenRank), batch));
		cards.add(clubsKingSlot, new DragHandler(clubsSuit, kingRank, cardImages.get(clubsSuit).get(kingRank), batch));
		
		// spades
		cards.add(spadesAceSlot, new DragHandler(spadesSuit, aceRank, cardImages.get(spadesSuit).get(aceRank), batch));
		cards.add(spadesTwoSlot, new DragHandler(spadesSuit, twoRank, cardImages.get(spadesSuit).get(twoRank), batch));
		cards.add(spadesThreeSlot, new DragHandler(spadesSuit, threeRank, cardImages.get(spadesSuit).get(threeRank), batch));
		cards.add(spadesFourSlot, new DragHandler(spadesSuit, fourRank, cardImages.get(spadesSuit).get(fourRank), batch));
		cards.add(spadesFiveSlot, new DragHandler(spadesSuit, fiveRank, cardImages.get(spadesSuit).get(fiveRank), batch));
		cards.add(spadesSixSlot, new DragHandler(spadesSuit, sixRank, cardImages.get(spadesSuit).get(sixRank), batch));
		cards.add(spadesSevenSlot, new DragHandler(spadesSuit, sevenRank, cardImages.get(spadesSuit).get(sevenRank), batch));
		cards.add(spadesEightSlot, new DragHandler(spadesSuit, eightRank, cardImages.get(spadesSuit).get(eightRank), batch));
		cards.add(spadesNineSlot, new DragHandler(spadesSuit, nineRank, cardImages.get(spadesSuit).get(nineRank), batch));
		cards.add(spadesTenSlot, new DragHandler(spadesSuit, tenRank, cardImages.get(spadesSuit).get(tenRank), batch));
		cards.add(spadesJackSlot, new DragHandler(spadesSuit, jackRank, cardImages.get(spadesSuit).get(jackRank), batch));
		cards.add(spadesQueenSlot, new DragHandler(spadesSuit, queenRank, cardImages.get(spadesSuit).get(queenRank), batch));
		cards.add(spadesKingSlot, new DragHandler(spadesSuit, kingRank, cardImages.get(spadesSuit).get(kingRank), batch));
		
		
		// Diamonds: fekete, eggyel nagyobb kártyára tehető
		
		cards.get(diamondsAceSlot).addPointerId(clubsTwoSlot);
		cards.get(diamondsAceSlot).addPointerId(spadesTwoSlot);

		cards.get(diamondsTwoSlot).addPointerId(clubsThreeSlot);
		cards.get(diamondsTwoSlot).addPointerId(spadesThreeSlot);

		cards.get(diamondsThreeSlot).addPointerId(clubsFourSlot);
		cards.get(diamondsThreeSlot).addPointerId(spadesFourSlot);

		cards.get(diamondsFourSlot).addPointerId(clubsFiveSlot);
		cards.get(diamondsFourSlot).addPointerId(spadesFiveSlot);

		cards.get(diamondsFiveSlot).addPointerId(clubsSixSlot);
		cards.get(diamondsFiveSlot).addPointerId(spadesSixSlot);

		cards.get(diamondsSixSlot).addPointerId(clubsSevenSlot);
		cards.get(diamondsSixSlot).addPointerId(spadesSevenSlot);

		cards.get(diamondsSevenSlot).addPointerId(clubsEightSlot);
		cards.get(diamondsSevenSlot).addPointerId(spadesEightSlot);

		cards.get(diamondsEightSlot).addPointerId(clubsNineSlot);
		cards.get(diamondsEightSlot).addPointerId(spadesNineSlot);

		cards.get(diamondsNineSlot).addPointerId(clubsTenSlot);
		cards.get(diamondsNineSlot).addPointerId(spadesTenSlot);

		cards.get(diamondsTenSlot).addPointerId(clubsJackSlot);
		cards.get(diamondsTenSlot).addPointerId(spadesJackSlot);

		cards.get(diamondsJackSlot).addPointerId(clubsQueenSlot);
		cards.get(diamondsJackSlot).addPointerId(spadesQueenSlot);

		cards.get(diamondsQueenSlot).addPointerId(clubsKingSlot);
		cards.get(diamondsQueenSlot).addPointerId(spadesKingSlot);

		// Kings get only kingOnlySlot. Both drag handlers read entry 0 of this list to recognise a
		// king, so it must stay the first and only id.
		cards.get(diamondsKingSlot).addPointerId(kingOnlySlot);
		

        // Hearts

		cards.get(heartsAceSlot).addPointerId(clubsTwoSlot);
		cards.get(heartsAceSlot).addPointerId(spadesTwoSlot);

		cards.get(heartsTwoSlot).addPointerId(clubsThreeSlot);
		cards.get(heartsTwoSlot).addPointerId(spadesThreeSlot);

		cards.get(heartsThreeSlot).addPointerId(clubsFourSlot);
		cards.get(heartsThreeSlot).addPointerId(spadesFourSlot);

		cards.get(heartsFourSlot).addPointerId(clubsFiveSlot);
		cards.get(heartsFourSlot).addPointerId(spadesFiveSlot);

		cards.get(heartsFiveSlot).addPointerId(clubsSixSlot);
		cards.get(heartsFiveSlot).addPointerId(spadesSixSlot);

		cards.get(heartsSixSlot).addPointerId(clubsSevenSlot);
		cards.get(heartsSixSlot).addPointerId(spadesSevenSlot);

		cards.get(heartsSevenSlot).addPointerId(clubsEightSlot);
		cards.get(heartsSevenSlot).addPointerId(spadesEightSlot);

		cards.get(heartsEightSlot).addPointerId(clubsNineSlot);
		cards.get(heartsEightSlot).addPointerId(spadesNineSlot);

		cards.get(heartsNineSlot).addPointerId(clubsTenSlot);
		cards.get(heartsNineSlot).addPointerId(spadesTenSlot);

		cards.get(heartsTenSlot).addPointerId(clubsJackSlot);
		cards.get(heartsTenSlot).addPointerId(spadesJackSlot);

		cards.get(heartsJackSlot).addPointerId(clubsQueenSlot);
		cards.get(heartsJackSlot).addPointerId(spadesQueenSlot);

		cards.get(heartsQueenSlot).addPointerId(clubsKingSlot);
		cards.get(heartsQueenSlot).addPointerId(spadesKingSlot);

		cards.get(heartsKingSlot).addPointerId(kingOnlySlot);
		

        // Clubs: piros, eggyel nagyobb kártyára tehető

		cards.get(clubsAceSlot).addPointerId(diamondsTwoSlot);
		cards.get(clubsAceSlot).addPointerId(heartsTwoSlot);
		
		cards.get(clubsTwoSlot).addPointerId(diamondsThreeSlot);
		cards.get(clubsTwoSlot).addPointerId(heartsThreeSlot);
		
		cards.get(clubsThreeSlot).addPointerId(diamondsFourSlot);
		cards.get(clubsThreeSlot).addPointerId(heartsFourSlot);
		
		cards.get(clubsFourSlot).addPointerId(diamondsFiveSlot);
		cards.get(clubsFourSlot).addPointerId(heartsFiveSlot);
		
		cards.get(clubsFiveSlot).addPointerId(diamondsSixSlot);
		cards.get(clubsFiveSlot).addPointerId(heartsSixSlot);
		
		cards.get(clubsSixSlot).addPointerId(diamondsSevenSlot);
		cards.get(clubsSixSlot).addPointerId(heartsSevenSlot);
		
		cards.get(clubsSevenSlot).addPointerId(diamondsEightSlot);
		cards.get(clubsSevenSlot).addPointerId(heartsEightSlot);
		
		cards.get(clubsEightSlot).addPointerId(diamondsNineSlot);
		cards.get(clubsEightSlot).addPointerId(heartsNineSlot);
		
		cards.get(clubsNineSlot).addPointerId(diamondsTenSlot);
		cards.get(clubsNineSlot).addPointerId(heartsTenSlot);
		
		cards.get(clubsTenSlot).addPointerId(diamondsJackSlot);
		cards.get(clubsTenSlot).addPointerId(heartsJackSlot);
		
		cards.get(clubsJackSlot).addPointerId(diamondsQueenSlot);
		cards.get(clubsJackSlot).addPointerId(heartsQueenSlot);
		
		cards.get(clubsQueenSlot).addPointerId(diamondsKingSlot);
		cards.get(clubsQueenSlot).addPointerId(heartsKingSlot);
		
		cards.get(clubsKingSlot).addPointerId(kingOnlySlot);

        // Spades
		
		cards.get(spadesAceSlot).addPointerId(diamondsTwoSlot);
		cards.get(spadesAceSlot).addPointerId(heartsTwoSlot);
		
		cards.get(spadesTwoSlot).addPointerId(diamondsThreeSlot);
		cards.get(spadesTwoSlot).addPointerId(heartsThreeSlot);
		
		cards.get(spadesThreeSlot).addPointerId(diamondsFourSlot);
		cards.get(spadesThreeSlot).addPointerId(heartsFourSlot);
		
		cards.get(spadesFourSlot).addPointerId(diamondsFiveSlot);
		cards.get(spadesFourSlot).addPointerId(heartsFiveSlot);
		
		cards.get(spadesFiveSlot).addPointerId(diamondsSixSlot);
		cards.get(spadesFiveSlot).addPointerId(heartsSixSlot);
		
		cards.get(spadesSixSlot).addPointerId(diamondsSevenSlot);
		cards.get(spadesSixSlot).addPointerId(heartsSevenSlot);
		
		cards.get(spadesSevenSlot).addPointerId(diamondsEightSlot);
		cards.get(spadesSevenSlot).addPointerId(heartsEightSlot);
		
		cards.get(spadesEightSlot).addPointerId(diamondsNineSlot);
		cards.get(spadesEightSlot).addPointerId(heartsNineSlot);
		
		cards.get(spadesNineSlot).addPointerId(diamondsTenSlot);
		cards.get(spadesNineSlot).addPointerId(heartsTenSlot);
		
		cards.get(spadesTenSlot).addPointerId(diamondsJackSlot);
		cards.get(spadesTenSlot).addPointerId(heartsJackSlot);
		
		cards.get(spadesJackSlot).addPointerId(diamondsQueenSlot);
		cards.get(spadesJackSlot).addPointerId(heartsQueenSlot);
		
		cards.get(spadesQueenSlot).addPointerId(diamondsKingSlot);
		cards.get(spadesQueenSlot).addPointerId(heartsKingSlot);
		
		cards.get(spadesKingSlot).addPointerId(kingOnlySlot);
		
		
		// Layers: a letevőn az azonos színű, eggyel kisebb kártyára tehető
		
		cards.get(diamondsTwoSlot).setLayer(diamondsAceSlot);
		cards.get(diamondsThreeSlot).setLayer(diamondsTwoSlot);
		cards.get(diamondsFourSlot).setLayer(diamondsThreeSlot);
		cards.get(diamondsFiveSlot).setLayer(diamondsFourSlot);
		cards.get(diamondsSixSlot).setLayer(diamondsFiveSlot);
		cards.get(diamondsSevenSlot).setLayer(diamondsSixSlot);
		cards.get(diamondsEightSlot).setLayer(diamondsSevenSlot);
		cards.get(diamondsNineSlot).setLayer(diamondsEightSlot);
		cards.get(diamondsTenSlot).setLayer(diamondsNineSlot);
		cards.get(diamondsJackSlot).setLayer(diamondsTenSlot);
		cards.get(diamondsQueenSlot).setLayer(diamondsJackSlot);
		cards.get(diamondsKingSlot).setLayer(diamondsQueenSlot);
		

        // Hearts

		cards.get(heartsTwoSlot).setLayer(heartsAceSlot);
		cards.get(heartsThreeSlot).setLayer(heartsTwoSlot);
		cards.get(heartsFourSlot).setLayer(heartsThreeSlot);
		cards.get(heartsFiveSlot).setLayer(heartsFourSlot);
		cards.get(heartsSixSlot).setLayer(heartsFiveSlot);
		cards.get(heartsSevenSlot).setLayer(heartsSixSlot);
		cards.get(heartsEightSlot).setLayer(heartsSevenSlot);
		cards.get(heartsNineSlot).setLayer(heartsEightSlot);
		cards.get(heartsTenSlot).setLayer(heartsNineSlot);
		cards.get(heartsJackSlot).setLayer(heartsTenSlot);
		cards.get(heartsQueenSlot).setLayer(heartsJackSlot);
		cards.get(heartsKingSlot).setLayer(heartsQueenSlot);


        // Clubs

		cards.get(clubsTwoSlot).setLayer(clubsAceSlot);
		cards.get(clubsThreeSlot).setLayer(clubsTwoSlot);
		cards.get(clubsFourSlot).setLayer(clubsThreeSlot);
		cards.get(clubsFiveSlot).setLayer(clubsFourSlot);
		cards.get(clubsSixSlot).setLayer(clubsFiveSlot);
		cards.get(clubsSevenSlot).setLayer(clubsSixSlot);
		cards.get(clubsEightSlot).setLayer(clubsSevenSlot);
		cards.get(clubsNineSlot).setLayer(clubsEightSlot);
		cards.get(clubsTenSlot).setLayer(clubsNineSlot);
		cards.get(clubsJackSlot).setLayer(clubsTenSlot);
		cards.get(clubsQueenSlot).setLayer(clubsJackSlot);
		cards.get(clubsKingSlot).setLayer(clubsQueenSlot);
		
		
        // Spades

		cards.get(spadesTwoSlot).setLayer(spadesAceSlot);
		cards.get(spadesThreeSlot).setLayer(spadesTwoSlot);
		cards.get(spadesFourSlot).setLayer(spadesThreeSlot);
		cards.get(spadesFiveSlot).setLayer(spadesFourSlot);
		cards.get(spadesSixSlot).setLayer(spadesFiveSlot);
		cards.get(spadesSevenSlot).setLayer(spadesSixSlot);
		cards.get(spadesEightSlot).setLayer(spadesSevenSlot);
		cards.get(spadesNineSlot).setLayer(spadesEightSlot);
		cards.get(spadesTenSlot).setLayer(spadesNineSlot);
		cards.get(spadesJackSlot).setLayer(spadesTenSlot);
		cards.get(spadesQueenSlot).setLayer(spadesJackSlot);
		cards.get(spadesKingSlot).setLayer(spadesQueenSlot);
		
	}
	
	
	public void startNewGame() {
		// Order matters. The viewport and stage are rebuilt first, so the buttons added at the end
		// go to the new stage. The cards must exist before dealCards indexes them, and
		// revealTopCards needs the seven piles that dealCards builds.
		winMessageShown = false;
		createViewport(virtualWidth, virtualHeight);
		layoutFoundations();
		layoutCards();
		dealCards();
		revealTopCards();
		refreshLabels();
		showExitConfirm();
	}
	
	/**
	 * Létrehozza a letevők, tordó paklik és a stock/waste pakli helyeit.
	 */
	public void layoutFoundations() {
		
		// Example: 3560 / 4 = 890 per quarter. With a card back width w, the four foundations
		// start at (890 - w) / 2 plus 0, 890, 1780 and 2670.
		int p = virtualWidth / 4;										// a képernyő szélességének negyede
		int adjust = (p - cardTextures.get(cardBackImage).getWidth()) / 2;	// középre igazítás eltolása
		
		// kiegészítő slotok
		foundationSlots.clear();
		tableauSlots.clear();
		stockSlots.clear();
		wasteSlots.clear();
		
		// foundations slots
		foundationSlots.add(new HitBox(adjust, 1850, cardTextures.get(cardFrameImage), batch));
		foundationSlots.add(new HitBox(adjust+p, 1850, cardTextures.get(cardFrameImage), batch));
		foundationSlots.add(new HitBox(adjust+p+p, 1850, cardTextures.get(cardFrameImage), batch));
		foundationSlots.add(new HitBox(adjust+p+p+p, 1850, cardTextures.get(cardFrameImage), batch));
		
		// tableau slots
		tableauSlots.add(new HitBox(0, tableauTopY, cardTextures.get(cardFrameImage), batch));
		// Columns sit at 0, 510, 1020 and so on up to 3060. layoutTableau recomputes p *
		// columnSpacingX, so the two must agree.
		tableauSlots.add(new HitBox(columnSpacingX, tableauTopY, cardTextures.get(cardFrameImage), batch));
		tableauSlots.add(new HitBox(columnSpacingX*2, tableauTopY, cardTextures.get(cardFrameImage), batch));
		tableauSlots.add(new HitBox(columnSpacingX*3, tableauTopY, cardTextures.get(cardFrameImage), batch));
		tableauSlots.add(new HitBox(columnSpacingX*4, tableauTopY, cardTextures.get(cardFrameImage), batch));
		tableauSlots.add(new HitBox(columnSpacingX*5, tableauTopY, cardTextures.get(cardFrameImage), batch));
		tableauSlots.add(new HitBox(columnSpacingX*6, tableauTopY, cardTextures.get(cardFrameImage), batch));
		
		// stock pakli képei: üres (0.) és hátoldal (1.)
		stockSlots.add(stockPileIndex, new HitBox((virtualWidth / 4) - 250, 1050, cardTextures.get(cardFrameCircleImage), batch));
		// Entry 0 is the empty frame and entry 1 the card back, both at x 890 - 250 = 640.
		// layoutStock chooses between them by the stock size.
		stockSlots.add(wastePileIndex, new HitBox((virtualWidth / 4) - 250, 1050, cardTextures.get(cardBackImage), batch));

		// x is 2670 - 250 = 2420. layoutWaste repeats this formula and must stay in step with it.
		wasteSlots.add(stockPileIndex, new HitBox(((virtualWidth / 4) * 3) - 250, 1050, cardTextures.get(cardFrameImage), batch));
	}
	
	
	/**
	 * Létrehozza és eltárolja a kártya képeket.
	 */
	public void loadCardImages() {
		
		// keret, hátoldal és logó képek
		cardTextures.add(cardFrameImage, new TextureSprite("Cards/cardframe.png", virtualHeight));
		// The lists are filled by index to match the image, suit and rank constants. That only
		// lines up when the lists start empty, and create() calls this once.
		cardTextures.add(cardBackImage, new TextureSprite("Cards/cardback.png", virtualHeight));
		cardTextures.add(cardFrameCircleImage, new TextureSprite("Cards/cardframecircle.png", virtualHeight));
		
		// The logo is sized with screenHeight, matching renderLogo, which centres it with
		// screenWidth.
		cardTextures.add(aceDiamondImage, new TextureSprite("Cards/ace_of_diamonds.png", screenHeight));
		
		// káró
		cardImages.add(diamondsSuit, new ArrayList<TextureSprite>());
		
		cardImages.get(cardImages.size()-1).add(aceRank, new TextureSprite("Cards/ace_of_diamonds.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(twoRank, new TextureSprite("Cards/2_of_diamonds.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(threeRank, new TextureSprite("Cards/3_of_diamonds.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(fourRank, new TextureSprite("Cards/4_of_diamonds.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(fiveRank, new TextureSprite("Cards/5_of_diamonds.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(sixRank, new TextureSprite("Cards/6_of_diamonds.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(sevenRank, new TextureSprite("Cards/7_of_diamonds.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(eightRank, new TextureSprite("Cards/8_of_diamonds.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(nineRank, new TextureSprite("Cards/9_of_diamonds.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(tenRank, new TextureSprite("Cards/10_of_diamonds.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(jackRank, new TextureSprite("Cards/jack_of_diamonds2.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(queenRank, new TextureSprite("Cards/queen_of_diamonds2.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(kingRank, new TextureSprite("Cards/king_of_diamonds2.png", virtualHeight));
		
		
		cardImages.add(heartsSuit, new ArrayList<TextureSprite>());

		cardImages.get(cardImages.size()-1).add(aceRank, new TextureSprite("Cards/ace_of_hearts.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(twoRank, new TextureSprite("Cards/2_of_hearts.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(threeRank, new TextureSprite("Cards/3_of_hearts.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(fourRank, new TextureSprite("Cards/4_of_hearts.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(fiveRank, new TextureSprite("Cards/5_of_hearts.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(sixRank, new TextureSprite("Cards/6_of_hearts.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(sevenRank, new TextureSprite("Cards/7_of_hearts.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(eightRank, new TextureSprite("Cards/8_of_hearts.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(nineRank, new TextureSprite("Cards/9_of_hearts.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(tenRank, new TextureSprite("Cards/10_of_hearts.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(jackRank, new TextureSprite("Cards/jack_of_hearts2.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(queenRank, new TextureSprite("Cards/queen_of_hearts2.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(kingRank, new TextureSprite("Cards/king_of_hearts2.png", virtualHeight));
		
		cardImages.add(clubsSuit, new ArrayList<TextureSprite>());

		cardImages.get(cardImages.size()-1).add(aceRank, new TextureSprite("Cards/ace_of_clubs.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(twoRank, new TextureSprite("Cards/2_of_clubs.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(threeRank, new TextureSprite("Cards/3_of_clubs.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(fourRank, new TextureSprite("Cards/4_of_clubs.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(fiveRank, new TextureSprite("Cards/5_of_clubs.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(sixRank, new TextureSprite("Cards/6_of_clubs.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(sevenRank, new TextureSprite("Cards/7_of_clubs.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(eightRank, new TextureSprite("Cards/8_of_clubs.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(nineRank, new TextureSprite("Cards/9_of_clubs.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(tenRank, new TextureSprite("Cards/10_of_clubs.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(jackRank, new TextureSprite("Cards/jack_of_clubs2.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(queenRank, new TextureSprite("Cards/queen_of_clubs2.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(kingRank, new TextureSprite("Cards/king_of_clubs2.png", virtualHeight));
		
		cardImages.add(spadesSuit, new ArrayList<TextureSprite>());

		cardImages.get(cardImages.size()-1).add(aceRank, new TextureSprite("Cards/ace_of_spades.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(twoRank, new TextureSprite("Cards/2_of_spades.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(threeRank, new TextureSprite("Cards/3_of_spades.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(fourRank, new TextureSprite("Cards/4_of_spades.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(fiveRank, new TextureSprite("Cards/5_of_spades.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(sixRank, new TextureSprite("Cards/6_of_spades.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(sevenRank, new TextureSprite("Cards/7_of_spades.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(eightRank, new TextureSprite("Cards/8_of_spades.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(nineRank, new TextureSprite("Cards/9_of_spades.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(tenRank, new TextureSprite("Cards/10_of_spades.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(jackRank, new TextureSprite("Cards/jack_of_spades2.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(queenRank, new TextureSprite("Cards/queen_of_spades2.png", virtualHeight));
		cardImages.get(cardImages.size()-1).add(kingRank, new TextureSprite("Cards/king_of_spades2.png", virtualHeight));
		
	}
	
	
	/**
	 * Megkeveri és kiosztja az összes kártyát a stock és a tordó paklikra.
	 */
	public void dealCards() {
		
		// takarítás
		shuffleDeck.clear();
		// Every pile list is cleared before the deal, so a new deal never keeps cards from the
		// last game.
		stockCards.clear();
		wasteCards.clear();
		
		tableauPiles.clear();
		foundationPiles.clear();
		draggedCards.clear();
		
		int index = 0;
		
		// a kiosztott lapok száma
		int cardIndex = 0;
	
		// keverő pakli feltöltése
		for (int i = 0; i < cards.size(); i++) {
			// Slot values are indexes into cards, 0 to 51.
			shuffleDeck.add(new Slot(i));
		}
	
		// osztás véletlen sorrendben
		while (shuffleDeck.size() > 0) {
			// Drawing a random position and removing it yields each card exactly once, in random
			// order.
			index = random.nextInt(shuffleDeck.size());

			// Deal order by draw position: draws 0-23 go to the stock, 24 to pile 1, 25-26 to pile
			// 2, 27-29 to pile 3, 30-33 to pile 4, 34-38 to pile 5, 39-44 to pile 6 and 45-51 to
			// pile 7. Pile n therefore gets n cards, and 24 + 28 = 52. The bounds must stay
			// cumulative and ascending so that dealToTableau meets the piles in order.
			if (cardIndex < 24) {
				stockCards.add(new Slot(shuffleDeck.get(index).getIndex()));
				cards.get(shuffleDeck.get(index).getIndex()).setTargetIndex(faceDownState);
			} else if (cardIndex < 25) {
				dealToTableau(index, 1);
				cards.get(shuffleDeck.get(index).getIndex()).setTargetIndex(tableauState);
			} else if (cardIndex < 27) {
				dealToTableau(index, 2);
				cards.get(shuffleDeck.get(index).getIndex()).setTargetIndex(tableauState);
			} else if (cardIndex < 30) {
				dealToTableau(index, 3);
				cards.get(shuffleDeck.get(index).getIndex()).setTargetIndex(tableauState);
			} else if (cardIndex < 34) {
				dealToTableau(index, 4);
				cards.get(shuffleDeck.get(index).getIndex()).setTargetIndex(tableauState);
			} else if (cardIndex < 39) {
				dealToTableau(index, 5);
				cards.get(shuffleDeck.get(index).getIndex()).setTargetIndex(tableauState);
			} else if (cardIndex < 45) {
				dealToTableau(index, 6);
				cards.get(shuffleDeck.get(index).getIndex()).setTargetIndex(tableauState);
			} else {
				dealToTableau(index, 7);
				cards.get(shuffleDeck.get(index).getIndex()).setTargetIndex(tableauState);
			}
			
			shuffleDeck.remove(index);
			cardIndex++;
		}

		// letevő paklik inicializálása
		foundationPiles.add(new ArrayList<Slot>());
		// Four foundation lists are required: layoutFoundationPiles reads them by foundationSlots
		// position.
		foundationPiles.add(new ArrayList<Slot>());
		foundationPiles.add(new ArrayList<Slot>());
		foundationPiles.add(new ArrayList<Slot>());
		
	}
	
	
	/**
	 * Az ablak/nézet létrehozása új méretekkel és a kártyák skálázásának kiszámítása.
	 * 
	 * @param width A szélesség.
	 * @param height A magasság.
	 */
	public void createViewport(int width, int height) {
		// Each call replaces the camera, viewport and stage. Callers therefore hand their labels
		// to the new stage afterwards, as startNewGame (through showExitConfirm) and showMainMenu
		// do.
		// The stage being replaced is released with its batch.
		if (stage != null) {
			stage.dispose();
		}
		camera = new OrthographicCamera();
		viewport = new FitViewport(width, height, camera);
		viewport.apply();
		
		stage = new Stage(viewport);
		Gdx.input.setInputProcessor(stage);
		
		// Every touch position is divided by this value, so it must not be zero. It is recomputed
		// whenever the viewport is rebuilt.
		cardScale = game.getScreenHeight() / (float) height;
	}
	
	
	public Boolean isGameWon() {
		int winner = 0;
		
		for (int i = 0; i < foundationPiles.size(); i++) {
			// A pile counts once it holds 13 cards, and all four are needed for a win.
			if (13 <= foundationPiles.get(i).size()) {
				winner++;
			}
		}
		
		if (winner >= 4) {
			return true;
		} else {
			return false;
		}
		
	}
	
	
	public void updateGame() {
		
		// currentTime is refreshed before hideExpiredMessage compares it.
		currentTime = System.currentTimeMillis() / 1000L;
		
		hideExpiredMessage();
		layoutTableau();
		
		layoutStock();
		layoutWaste();
		layoutFoundationPiles();
		
		// The single-card drag runs before the stack drag and the hover. Each later handler only
		// acts while the earlier selection indexes are still -1, so one press drives only one of
		// them.
		handleCardDrag();
		handleStackDrag();
		
		updateHover();
		animateCards();
		// The win message shows once per game; startNewGame clears the flag.
		if (winMessageShown.equals(true)) {
			// nem csinál semmit
		} else {
			if (isGameWon().equals(true)) {
				showMessage("Congratulations.\n You have successfully completed.", 5);
				winMessageShown = true;
			}
		}
		
	}
	
	
	/**
	 * Elhelyezi a tordó paklin a lapot, ld. dealCards.
	 * 
	 * @param index A keverő pakli indexe.
	 * @param tabIndex A tordó pakli sorszáma (1-től).
	 */
	public void dealToTableau(int index, int tabIndex) {

		// Piles are created in order, so when this runs the list holds exactly tabIndex-1 piles
		// and the insert appends. A tabIndex more than one past the current count would throw
		// here.
		if (tableauPiles.size() < tabIndex) {
			tableauPiles.add(tabIndex-1, new ArrayList<Slot>());
		}
		
		tableauPiles.get(tabIndex-1).add(new Slot(shuffleDeck.get(index).getIndex()));
	
	}
	
	
	/**
	 * Kirajzolja a játék indításához az ász logót.
	 */
	public void renderLogo() {
		cardTextures.get(aceDiamondImage).setPosition((screenWidth - cardTextures.get(aceDiamondImage).getWidth()) / 2, 400);
		cardTextures.get(aceDiamondImage).draw(batch);
	}
	
	
	/**
	 * Visszaadja a kurzor alatt lévő első kártya indexét.
	 * 
	 * @param x A kurzor x értéke.
	 * @param y A kurzor y értéke.
	 * @param exclude Kihagyott kártya indexe.
	 * @return A kártya indexe, egyébként -1.
	 */
	public int findCardAt(int x, int y, int exclude) {
		for (int i = 0; i < cards.size(); i++) {
			// exclude is the held card itself, so the card under it is found. The first hit by
			// index wins.
			if (exclude != i) {
			    if (cards.get(i).hitTest(x, y)) {
			        return i;
			    }
			}
		}
		return -1;
	}
	
	
	public int findFoundationSlotAt(int x, int y) {

		for (int i = 0; i < foundationSlots.size(); i++) {
		    if (foundationSlots.get(i).contains(x, y)) {
		        return i;
		    }
		}
		return -1;
	}
	
	
	/**
	 * Kézreveszi, mozgatja és elengedéskor leteszi a kurzor alatt lévő kártyát.
	 */
	public void handleCardDrag() {

		// Csak ha nincs vonszolt köteg és kurzor alatti tordó kártya.
		if (selectedStackIndex < 0 && hoveredCardIndex == -1) {

			// Ha le van nyomva az egér.
			if (Gdx.input.isTouched()) {

				// Ha még nem fogtunk meg lapot (kiválasztás)?
				if (selectedCardIndex < 0) {
					// The selection is made on the first pressed frame. Later pressed frames only
					// move the held card.
					handleTouchDown();
				} else {
					// húzza a kártyát.
					moveDraggedCard();
				}
				// While the button is held, the method returns here and keeps selectedCardIndex.
				// The reset at the end only runs on a frame with the button up.
				return;

			} else if (selectedCardIndex >= 0 && selectedCardIndex != stockSlot) {
				
				// Cleared first so the layouts stop treating this card as held. findCardAt skips
				// it through the exclude argument.
				cards.get(selectedCardIndex).setSnapped(false);

				// a kurzor alatti kártya
				int foundCard = findCardAt(Math.round(Gdx.input.getX() / cardScale), Math.round(Gdx.input.getY() / cardScale), selectedCardIndex);
				
				// visszaadja a tableau paklit ahova a kártya tartozik
				int foundTableau = foundCard >= 0 ? findTableauPile(foundCard) : -1;
				
				// a kurzor alatti letevő
				int foundSlot = foundTableau == -1 ? findFoundationSlotAt(Math.round(Gdx.input.getX() / cardScale), Math.round(Gdx.input.getY() / cardScale)) : -1;
				
				// a kurzor alatti üres tordó pakli
				int foundKing = findEmptyPileAt(Math.round(Gdx.input.getX() / cardScale), Math.round(Gdx.input.getY() / cardScale));

				// Ha a célpontra nem tehető a kártya.
				if (foundSlot >= 0 ? isTargetFoundation(selectedCardIndex, foundCard).equals(false) : (foundCard >=
						0 && hasSlot(selectedCardIndex, foundCard).equals(false))) {

					// Foundation drops are checked by layer and other card drops by pointer ids. A
					// rejected drop clears every target, foundKing included, so the card falls
					// into the return branch below. A drop with no card and no foundation under
					// the cursor is not rejected here, which leaves foundKing to decide.
					foundCard = -1;
					foundTableau = -1;
					foundSlot = -1;
					foundKing = -1;
				}

				// Nincs érvényes célpont: a kártya visszatér.
				if (foundTableau == -1 && foundSlot == -1 && foundKing == -1) {

					// No valid target. The path is built from the release point, in the same
					// virtual units as all other hit tests.
					cards.get(selectedCardIndex).buildPath(Math.round(Gdx.input.getX() / cardScale), Math.round(Gdx.input.getY() / cardScale));
					
				// Tordó paklira
				} else if (foundTableau >= 0 && cards.get(selectedCardIndex).getTargetIndex() == faceUpState) {
					
					// The branch is picked from the target kind and the card's target index:
					// faceUpState for waste cards, tableauState for tableau cards, foundationState
					// for foundation cards. Tableau targets are tested first, then foundations,
					// then the empty-pile king cases. Each move reads the source pile while the
					// card is still in it.
					moveWasteToTableau(selectedCardIndex, foundTableau);
					cards.get(selectedCardIndex).moveTo(Math.round(Gdx.input.getX() / cardScale), Math.round(Gdx.input.getY() / cardScale));
					
				} else if (foundTableau >= 0 && cards.get(selectedCardIndex).getTargetIndex() == tableauState) {

					moveTableauToTableau(selectedCardIndex, foundTableau, findTableauPile(selectedCardIndex));
					cards.get(selectedCardIndex).moveTo(Math.round(Gdx.input.getX() / cardScale), Math.round(Gdx.input.getY() / cardScale));
					
				// Letevőre
				} else if (foundSlot >= 0 && cards.get(selectedCardIndex).getTargetIndex() == faceUpState) {
					
					moveWasteToFoundation(selectedCardIndex, foundSlot);
					
				} else if (foundSlot >= 0 && cards.get(selectedCardIndex).getTargetIndex() == tableauState) {
					
					moveTableauToFoundation(selectedCardIndex, foundSlot, findTableauPile(selectedCardIndex));
					
				} else if (foundSlot >= 0 && cards.get(selectedCardIndex).getTargetIndex() == foundationState) {
					
					moveFoundationToFoundation(selectedCardIndex, foundSlot, findFoundationPile(selectedCardIndex));
					
					
				// Letevőről tordó paklira
				} else if (foundTableau >= 0 && cards.get(selectedCardIndex).getTargetIndex() == foundationState) {
					
					moveFoundationToTableau(selectedCardIndex, foundTableau, findFoundationPile(selectedCardIndex));
					
					
				// Király üres tordó paklira
				} else if (foundKing >= 0 && cards.get(selectedCardIndex).getTargetIndex() == faceUpState &&
						cards.get(selectedCardIndex).getPointerIds().get(0) == kingOnlySlot) {
					
					// A king is recognised by its first pointer id being kingOnlySlot. This relies
					// on layoutCards giving kings that id and nothing before it.
					moveWasteToTableau(selectedCardIndex, foundKing);
					cards.get(selectedCardIndex).moveTo(Math.round(Gdx.input.getX() / cardScale), Math.round(Gdx.input.getY() / cardScale));
					
				} else if (foundKing >= 0 && cards.get(selectedCardIndex).getTargetIndex() == foundationState &&
						cards.get(selectedCardIndex).getPointerIds().get(0) == kingOnlySlot) {
					
					moveFoundationToTableau(selectedCardIndex, foundKing, findFoundationPile(selectedCardIndex));
					
				} else if (foundKing >= 0 && cards.get(selectedCardIndex).getTargetIndex() == tableauState &&
						cards.get(selectedCardIndex).getPointerIds().get(0) == kingOnlySlot) {

					moveTableauToTableau(selectedCardIndex, foundKing, findTableauPile(selectedCardIndex));
					cards.get(selectedCardIndex).moveTo(Math.round(Gdx.input.getX() / cardScale), Math.round(Gdx.input.getY() / cardScale));
				}
				

				// A tordó paklik lehúzási lehetőségeinek a frissítése
				updateTableauVisibility();
				
				// A tordó paklik kiválaszthatóságának frissítése
				updateTableauSelection();
				
				// A letevők frissítése
				updateFoundationCards();
				
				// A kiválasztott kártya resetelése
				cards.get(selectedCardIndex).resetOffsets();
								
			}

			// A kiválasztott kártya indexének törlése
			selectedCardIndex = -1;
			
		}
	}
	
	
	/**
	 * Kézreveszi, mozgatja és elengedéskor leteszi a kurzor alatt lévő köteget.
	 */
	public void handleStackDrag() {
		
		// Runs only when no single card is held, and handleCardDrag runs before it in updateGame.
		if (selectedCardIndex < 0) {
			// Ha le van nyomva az egér.
			if (Gdx.input.isTouched()) {

				// Ha még nem fogtunk meg köteget (kiválasztás)?
				if (selectedStackIndex < 0) {
					handleStackTouchDown();
				} else {
					
					// húzza a köteget.
					moveDraggedStack();
				}

			} else if (selectedStackIndex >= 0) {

				cards.get(selectedStackIndex).setSnapped(false);
				
				// a kurzor alatti kártya
				int foundCard = findCardAt(Math.round(Gdx.input.getX() / cardScale), Math.round(Gdx.input.getY() / cardScale), selectedStackIndex);
				
				// visszaadja a tableau paklit ahova a kártya tartozik
				int foundTableau = foundCard >= 0 ? findTableauPile(foundCard) : -1;
				
				// királlyal kezdődő köteg esetén a kurzor alatti üres tordó pakli
				int foundKing = cards.get(selectedStackIndex).getPointerIds().get(0) == kingOnlySlot ? findEmptyPileAt(Math.round(Gdx.input.getX() / cardScale), Math.round(Gdx.input.getY() / cardScale)) : -1;
				
				// Only the stack's first card is checked against the target, and stacks have no
				// foundation branch.
				if (foundCard >= 0 ? hasSlot(selectedStackIndex, foundCard).equals(false) : false) {

					// a köteg nem tehető a kártyára
					foundCard = -1;
					foundTableau = -1;
				}
				
				// nincs érvényes célpont
				if (foundTableau == -1 && foundKing == -1) {
					
					// a köteget visszatesszük a forrás tordó paklira
					for (int i = 0; i < draggedCards.size(); i++) {
						// On an invalid drop, the stack goes back onto its source pile in its
						// original order, face up.
						tableauPiles.get(sourceTableauIndex).add(new Slot(draggedCards.get(i).getIndex()));
						tableauPiles.get(sourceTableauIndex).get(tableauPiles.get(sourceTableauIndex).size()-1).setSelected(true);
						// Each card's path starts cardOffsetY (100) lower than the previous one,
						// so the stack returns as a column.
						cards.get(draggedCards.get(i).getIndex()).buildPath(Math.round(Gdx.input.getX() / cardScale), Math.round(Gdx.input.getY() / cardScale) + (cardOffsetY*i));
					}
					
					draggedCards.clear();
					
					selectedStackIndex = -1;
					sourceTableauIndex = -1;
					
				} else if (foundTableau >= 0) {
			
					// stackDraggedCards empties draggedCards, then both selection indexes are
					// reset.
					stackDraggedCards(foundTableau);
					
					selectedStackIndex = -1;
					sourceTableauIndex = -1;
					
				} else if (foundKing >= 0) {
				
					stackDraggedCards(foundKing);
					
					selectedStackIndex = -1;
					sourceTableauIndex = -1;
					
				}
			
				// A tordó paklik lehúzási lehetőségeinek a frissítése
				updateTableauVisibility();
				
				// A tordó paklik kiválaszthatóságának frissítése
				updateTableauSelection();

			}
		}

	}
	
	
	/**
	 * Kiválasztja a kurzor alatt lévő kártyát.
	 */
	public void handleTouchDown() {
		// Pointer coordinates are divided by cardScale to reach virtual units. createViewport must
		// have set a non-zero scale before any input is handled.
		int touchX = (int) (Gdx.input.getX() / cardScale);
		int touchY = (int) (Gdx.input.getY() / cardScale);

		// Bejárja az összes kártyát.
		for (int i = 0; i < cards.size(); i++) {

			// Ha a kurzor alatt van a kártya.
			if (cards.get(i).touchDown(touchX, touchY)) {
				// The loop has no break, so when cards overlap, the highest card index under the
				// cursor wins.
				selectedCardIndex = i;
				cards.get(i).setSnapped(true);
			}
		}
		
		// Ha a stock paklira kattintottunk, felcsap egy lapot.
		if(stockSlots.get(wastePileIndex).contains(touchX, touchY)) {
			// 52 is one past the last card index and marks a stock tap. While the button stays
			// down, moveDraggedCard ignores it because of its upper bound, so one press flips
			// exactly one card. On release, handleCardDrag skips the drop logic for it and only
			// clears the marker.
			selectedCardIndex = stockSlot;
			recycleWaste();
		}

	}
		
	/**
	 * Kiválasztja a kurzor alatt lévő köteget, és kiveszi a tordó pakliból.
	 */
	public void handleStackTouchDown() {
		int touchX = (int) (Gdx.input.getX() / cardScale);
		int touchY = (int) (Gdx.input.getY() / cardScale);
		int startX = -1;
		int startY = -1;

		// Bejárja az összes kártyát, és megkeresi, hogy
		// melyik van a kurzor alatt.
		for (int i = 0; i < cards.size(); i++) {

			// Ha a kurzor alatt van a kártya.
			if (cards.get(i).touchDownVertical(touchX, touchY, cardOffsetY)) {
				// Unlike handleTouchDown, this stops at the first match, so the lowest card index
				// under the cursor is taken.
				selectedStackIndex = i;
				startX = cards.get(i).getStartX();
				startY = cards.get(selectedStackIndex).getStartY();
				break;

			}
		}
		
		// Ha van kiválasztott köteg.
		if (selectedStackIndex >= 0) {
			// Megkeresi a forrás tordó paklit.
			sourceTableauIndex = findTableauPile(selectedStackIndex);
			
			// A kiválasztott kártyától kezdve másolunk.
			Boolean copyMode = false;
			
			// draggedCards is rebuilt from the chosen card to the end of the pile.
			// sourceTableauIndex was found above, while the card was still in its pile.
			draggedCards.clear();

			for (int i = 0; i < tableauPiles.get(sourceTableauIndex).size(); i++) {

				// A kiválasztott kártyától kezdve...
				if (tableauPiles.get(sourceTableauIndex).get(i).getIndex() == selectedStackIndex) {
					copyMode = true;
				}

				// ... minden kártyát hozzáadunk a vonszolt kártyák listájához.
				if (copyMode.equals(true)) {
					
					// A kártya kiinduló pozíciójának beállítása.
					cards.get(tableauPiles.get(sourceTableauIndex).get(i).getIndex()).setStartX(startX);
					cards.get(tableauPiles.get(sourceTableauIndex).get(i).getIndex()).setStartY(startY);
					// Each following card starts 100 lower, so the stack keeps its spacing while
					// dragged.
					startY += cardOffsetY;
					
					draggedCards.add(new Slot(tableauPiles.get(sourceTableauIndex).get(i).getIndex()));
					// The pointer holds the card's position in the source pile; the removal loop
					// below depends on it.
					draggedCards.get(draggedCards.size()-1).setPointer(i);
				}
			}
			
			// A vonszolt kártyák eltávolítása a forrás pakliból hátulról kezdve.
			for (int i = draggedCards.size()-1; i >= 0; i--) {
				// Removal runs from the end so that each stored position still names the same
				// card. Removing from the front would shift the later positions by one. Example: a
				// stack at positions 3, 4, 5 of a six-card pile is removed as 5, 4, then 3.
				tableauPiles.get(sourceTableauIndex).remove(draggedCards.get(i).getPointer());
			}

		}
	}
		
	
	/**
	 * Mozgatja a kézben lévő kártyát.
	 */
	public void moveDraggedCard() {
		// The upper bound keeps the stockSlot marker (52) from indexing cards, which holds 52
		// entries.
		if (selectedCardIndex >= 0 && selectedCardIndex <= spadesKingSlot) {
			int touchX = (int) (Gdx.input.getX() / cardScale);
			int touchY = (int) (Gdx.input.getY() / cardScale);

			cards.get(selectedCardIndex).touchUp(touchX, touchY);
		}
		
	}
	
	
	/**
	 * Mozgatja a kézben lévő köteget.
	 */
	public void moveDraggedStack() {
		// Limited to 0..51 so that no marker index reaches cards.get.
		if (selectedStackIndex >= 0 && selectedStackIndex <= spadesKingSlot) {
			int touchX = (int) (Gdx.input.getX() / cardScale);
			int touchY = (int) (Gdx.input.getY() / cardScale);

			// A köteg kártyái az első kártya eltolását követik.
			for (int i = 0; i < draggedCards.size(); i++) {
				
				// Every card copies the first card's offsets, and its touch point is 100 below the
				// previous one, so the stack moves as one column.
				if (i != 0) {
					cards.get(draggedCards.get(i).getIndex()).setOffsetX(cards.get(draggedCards.get(0).getIndex()).getOffsetX());
					cards.get(draggedCards.get(i).getIndex()).setOffsetY(cards.get(draggedCards.get(0).getIndex()).getOffsetY());
				}
   	  			cards.get(draggedCards.get(i).getIndex()).touchUp(touchX, touchY);
   	  			touchY += cardOffsetY;
			}
		}
		
	}
	
	
	/**
	 * A stock pakli összes kártyájának a jelölését eltávolítja.
	 */
	public void resetStockCards() {
		for (int i = 0; i < stockCards.size(); i++) {
			cards.get(stockCards.get(i).getIndex()).setDragEnabled(false);
			cards.get(stockCards.get(i).getIndex()).setVerticalEnabled(false);
		}
	};
	
	
	/**
	 * Beállítja a jelet a waste pakliban lévő legfelső kártyára,
	 * és kikapcsolja a jelet a többiről.
	 */
	public void updateWasteSelection() {
		
		for (int i = 0; i < wasteCards.size(); i++) {
			if (i == wasteCards.size()-1) {
				cards.get(wasteCards.get(i).getIndex()).setDragEnabled(true);
			} else {
				cards.get(wasteCards.get(i).getIndex()).setDragEnabled(false);
			}
			cards.get(wasteCards.get(i).getIndex()).setVerticalEnabled(false);
		}

	}
	
	
	/**
	 * Kirajzolja a képernyőre a stáblista menüpontot.
	 */
	public void showCredits() {

		showLogo = false;
		refreshLabels();
		
		stage.addActor(messageLabels.get(creditsLabelIndex));
		
		stage.addActor(menuLabels.get(mainButton));
	}
	
	
	/**
	 * Kirajzolja a képernyőre a játékszabályokat.
	 */
	public void showHowToPlay() {
		
		showLogo = false;
		refreshLabels();
		
		stage.addActor(menuGroup);
		
		stage.addActor(menuLabels.get(mainButton));
	}
	
	
	
	@Override
	public void create() {
	
		// A rajzolást végző objektum létrehozása.
		batch = new SpriteBatch();

		random = new Random();
		
		shapeRenderer = new ShapeRenderer();
		
		// A virtuális magasság a képernyő képaránya alapján.
		virtualHeight = (int) Math.round((double) Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * virtualWidth);
		// Example: with height 1080 and width 1920, virtualHeight is 1080/1920*3560 = 2002.5,
		// rounded to 2003, and screenHeight is 1080/1920*1280 = 720. Both must be set before
		// loadCardImages and buildMenu read them.
		screenHeight = (int) Math.round((double) Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * screenWidth);
		
		// Kártya képek betöltése.
		loadCardImages();
		// loadCardImages must come before startNewGame because layoutCards reads cardImages.
		// buildMenu must also come first, since refreshLabels and showExitConfirm use the labels,
		// menuGroup and messageLabel it creates.
		buildMenu();
		startNewGame();
		// After the deal, the screen-sized viewport replaces the game one. Play later starts a
		// fresh game of its own.
		showMainMenu();
	}
	
	/**
	 * Menü megjelítése
	 */
	public void showMainMenu() {
		
		game.setChecked(false);
		
		showLogo = true;
		
		createViewport(screenWidth, screenHeight);

		refreshLabels();
		
		stage.addActor(messageLabels.get(titleLabelIndex));
		
		stage.addActor(menuLabels.get(playButton));
		
		stage.addActor(menuLabels.get(howToPlayButton));
		
		stage.addActor(menuLabels.get(creditsButton));
	}
	
	
	
	@Override
	public void dispose() {
		
		// A batch erőforrásainak a végleges felszabadítása.
		batch.dispose();
		
		/**
		 * A képek használják a natív memória. Az automatikus szemetgyűjtésre nem kell várni,
		 * jobb, ha azonnal kezeljük a leállításukat. 
		 */
		
		// Kártya képek dispose-a.
		for (int i = 0; i < cardImages.size(); i++) {
			for (int p = 0; p < cardImages.get(i).size(); p++) {
				// Each release has its own try, so a failure on one resource does not stop the
				// others.
				try {
					cardImages.get(i).get(p).texture.dispose();
				} catch (GdxRuntimeException e) {
				}
			}
		}
		
		for (int p = 0; p < cardTextures.size(); p++) {
			try {
				cardTextures.get(p).texture.dispose();
			} catch (GdxRuntimeException e) {
			}
		}
		
		// menü fonts dispose-a.
		for (int p = 0; p < menuFonts.size(); p++) {
			try {
				menuFonts.get(p).dispose();
			} catch (GdxRuntimeException e) {
			}
		}
		
		// menü messagefonts dispose-a.
		for (int p = 0; p < messageFonts.size(); p++) {
			try {
				messageFonts.get(p).dispose();
			} catch (GdxRuntimeException e) {
			}
		}
		
		// menü atlases dispose-a.
		for (int p = 0; p < menuAtlases.size(); p++) {
			try {
				menuAtlases.get(p).dispose();
			} catch (GdxRuntimeException e) {
			}
		}
		
		// menü skins dispose-a.
		for (int p = 0; p < menuSkins.size(); p++) {
			try {
				menuSkins.get(p).dispose();
			} catch (GdxRuntimeException e) {
			}
		}
		
		try {
			defaultFont.dispose();
		} catch (GdxRuntimeException e) {
		}
		
		try {
			skin.dispose();
		} catch (GdxRuntimeException e) {
		}
		
		try {
			pixmap.dispose();
		} catch (GdxRuntimeException e) {
		}
		
		try {
			shapeRenderer.dispose();
		} catch (GdxRuntimeException e) {
		}
		
		try {
			stage.dispose();
		} catch (GdxRuntimeException e) {
		}
		
	}

	public void showExitConfirm() {
		
		showLogo = false;
		refreshLabels();
		
		stage.addActor(menuLabels.get(newDealButton));
		
		stage.addActor(menuLabels.get(quitButton));

	}
	
	
	@Override
	public void render() {
		
		if (game.isChecked().equals(true)) {
			
			// Vetítés beállítása és a képernyő törlése.
			batch.setProjectionMatrix(viewport.getCamera().combined);
			Gdx.gl.glClearColor(24f/255f, 64f/255f, 24f/255f, 1f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			
			batch.begin();
			if (game.isActive().equals(true)) {
				updateGame();
			} else if (showLogo.equals(true)) {
				renderLogo();
			}
			batch.end();
			
			stage.act();
			stage.draw();
			
		}
	}
	
	
	/**
	 * Megnézi, hogy a kártya rátehető-e a megadott kártyára.
	 * 
	 * @param cardIndex A kártya indexe.
	 * @param index A célkártya indexe.
	 * @return Igen vagy nem.
	 */
	public Boolean hasSlot(int cardIndex, int index) {
		if (cards.get(cardIndex).getPointerIds().size() > 0) {
			for (int i = 0; i < cards.get(cardIndex).getPointerIds().size(); i++) {
				// Kings carry only kingOnlySlot (53), which equals no card index, so a king never
				// passes this check against a card. It can only be placed through the empty-pile
				// branches. A card with an empty id list is accepted on any target, but after
				// layoutCards every card has at least one id.
				if (cards.get(cardIndex).getPointerIds().get(i) == index) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}
	
	
	/**
	 * Megnézi, hogy a kártya rátehető-e a letevőn lévő kártyára.
	 * 
	 * @param cardIndex A kártya indexe.
	 * @param index A célkártya indexe.
	 * @return Igen vagy nem.
	 */
	public Boolean isTargetFoundation(int cardIndex, int index) {
		// Ha van megadott alatta lévő kártya, csak arra tehető.
		if (cards.get(cardIndex).getLayer() >= 0) {
			// A two's layer is the ace of its suit, so dropping it where no card is found (index
			// -1) fails. A card whose layer is negative (an ace) is accepted only there.
			if (cards.get(cardIndex).getLayer() == index) {
				return true;
			}
			return false;
		} else {
			return index == -1;
		}
	}
	
	
	/**
	 * Megkeresi a kártyához a letevő paklit.
	 * 
	 * @param cardIndex A kártya indexe.
	 * @return A letevő pakli indexe, egyébként -1.
	 */
	public int findFoundationPile(int cardIndex) {

		for (int i = 0; i < foundationPiles.size(); i++) {
			for (int p = 0; p < foundationPiles.get(i).size(); p++) {
				if (cardIndex == foundationPiles.get(i).get(p).getIndex()) {
					return i;
				}
			}
		}
		// Returns -1 when the card is on no foundation. Callers pass the result on as a list
		// index, so they must only ask about foundation cards.
		return -1;
	}
	
	
	/**
	 * Megkeresi a kurzor alatt lévő üres tordó paklit, ha nincs, -1-et ad vissza.
	 * 
	 * @param x A kurzor x értéke.
	 * @param y A kurzor y értéke.
	 * @return A kurzor alatt lévő üres tordó pakli indexe, egyébként -1.
	 */
	public int findEmptyPileAt(int x, int y) {
		for (int i = 0; i < tableauSlots.size(); i++) {
			// tableauPiles must hold as many lists as tableauSlots (seven), which dealCards
			// ensures.
			if (tableauPiles.get(i).size() == 0) {
				if (tableauSlots.get(i).contains(x, y)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	
	/**
	 * Megkeresi a kártyához a tordó paklit, ha nincs, -1-et ad vissza.
	 * 
	 * @param cardIndex A kártya indexe.
	 * @return A tordó pakli indexe, egyébként -1.
	 */
	public int findTableauPile(int cardIndex) {

		for (int i = 0; i < tableauPiles.size(); i++) {
			for (int p = 0; p < tableauPiles.get(i).size(); p++) {
				if (cardIndex == tableauPiles.get(i).get(p).getIndex()) {
					return i;
				}
			}
		}
		return -1;
	}
	
	
	/**
	 * Megjegyzi a kurzor alatti lefordított tordó kártyát, és elengedéskor felfordítja.
	 */
	public void updateHover() {
		
		// Runs only with no card or stack held. A set hoveredCardIndex in turn blocks
		// handleCardDrag until release.
		if (selectedCardIndex == -1 && selectedStackIndex == -1) {
			if (Gdx.input.isTouched()) {
				int touchX = (int) (Gdx.input.getX() / cardScale);
				int touchY = (int) (Gdx.input.getY() / cardScale);
				
				// Bejárja az összes kártyát, és megkeresi, hogy
				// melyik van a kurzor alatt.
				for (int i = 0; i < cards.size(); i++) {
					
					// Ha a kurzor alatt van a kártya.
					if (cards.get(i).hitTestHold(touchX, touchY)) {
						// The first hold-enabled card under the cursor is taken.
						hoveredCardIndex = i;
						break;
					}
				}
				
			} else if (hoveredCardIndex >= 0) {

				// On release, the hovered card is marked face up in its pile, the pile states are
				// recomputed and the index is cleared.
				cards.get(hoveredCardIndex).setHoldEnabled(false);
				
				for (int i = 0; i < tableauPiles.size(); i++) {
					for (int p = 0; p < tableauPiles.get(i).size(); p++) {
						if (hoveredCardIndex == tableauPiles.get(i).get(p).getIndex()) {
							tableauPiles.get(i).get(p).setSelected(true);
							break;
						}
					}
				}
				// A tordó paklik állapotának frissítése
				updateTableauVisibility();
				updateTableauSelection();
				
				hoveredCardIndex = -1;
				
			}
		}

	}
	
	
	/**
	 * Felcsap egy lapot a stock pakliból a waste paklira. Ha már nincs több
	 * kártya a stock pakliban, áthelyezi a waste pakliból oda a lapokat.
	 */
	public void recycleWaste() {
		if (stockCards.size() > 0) {
			// Cards leave the front of the stock and are appended to the waste, whose last entry
			// is the top.
			wasteCards.add(stockCards.get(0));
			cards.get(wasteCards.get(wasteCards.size()-1).getIndex()).setTargetIndex(faceUpState);
			stockCards.remove(0);
			// frissíti az engedélyezett kártyát a waste pakliban.
			updateWasteSelection();
		} else {
			stockCards.clear();
			// With the stock empty, the waste returns in the same order and turns face down, so
			// the next pass deals in the same sequence. A waste of A, B, C (C on top) becomes a
			// stock of A, B, C, and A is turned first.
			for (int i = 0; i < wasteCards.size(); i++) {
				stockCards.add(wasteCards.get(i));
				cards.get(stockCards.get(stockCards.size()-1).getIndex()).setTargetIndex(faceDownState);
			}
			// After the move, resetStockCards disables dragging on every stock card.
			wasteCards.clear();
			// A stock pakli kártyáinak frissítése
			resetStockCards();
		}

	}
	
	
	/**
	 * Ha letelt az üzenet ideje, akkor eltávolítja.
	 */
	public void hideExpiredMessage() {

		if (messageLabel.getStage() != null) {
			// The comparison is strict, so the message lasts at least the full timeout in whole
			// seconds.
			if (currentTime > messageEnd) {
				messageLabel.remove();
			}
		}
	}
	
	
	/**
	 * Új gomb létrehozása
	 * 
	 * @param position A gomb indexe.
	 * @param buttonText Felirat.
	 * @param path A font útvonala.
	 * @param fontSize A font mérete.
	 * @param fontColor A font színe.
	 * @param borderColor A font border színe.
	 * @param buttonImage A gomb mögötti háttér képe.
	 * @param scale A gomb méretének szorzója.
	 */
	public void addMenuButton(int position, String buttonText, String path, int fontSize, int fontColor, int borderColor, String buttonImage, float scale) {
		// Lists are filled with add(position, ...), so buttons must be added from 0 upward with no
		// gaps, as buildMenu does. menuLabels.get(i) then matches the button constants.
		menuFonts.add(position, loadFont("Fonts/" + path, fontSize, new Color(fontColor), new Color(borderColor)));
		// The same buttonImage string names the atlas file and the skin entry read from it.
		menuAtlases.add(position, new TextureAtlas(Gdx.files.internal("Atlas/" + buttonImage + ".atlas")));
		menuSkins.add(position, new Skin(menuAtlases.get(position)));
		
		menuLabelStyles.add(position, new TextButton.TextButtonStyle());
		menuLabelStyles.get(position).up = menuSkins.get(position).getDrawable(buttonImage);
		menuLabelStyles.get(position).font = menuFonts.get(position);
		
		menuLabels.add(position, new TextButton(buttonText, menuLabelStyles.get(position)));
		menuLabels.get(position).setTransform(true);
		// The label size is multiplied by scale; New Deal uses 2.
		menuLabels.get(position).setSize(menuLabels.get(position).getWidth() * scale, menuLabels.get(position).getHeight() * scale);
	}
	
	/**
	 * Új felirat hozzáadása.
	 * 
	 * @param position A felirat indexe.
	 * @param labelText Felirat.
	 * @param path A font útvonala.
	 * @param fontSize A font mérete.
	 * @param fontColor A font színe.
	 * @param borderColor A font border színe.
	 */
	public void addTextLabel(int position, String labelText, String path, int fontSize, int fontColor, int borderColor) {
		
		// Same order rule as addMenuButton: creditsLabelIndex (0) is added before titleLabelIndex
		// (1).
		messageFonts.add(position, loadFont("Fonts/" + path, fontSize, new Color(fontColor), new Color(borderColor)));
		messageLabelStyles.add(position, new Label.LabelStyle(messageFonts.get(position), Color.WHITE));
		messageLabels.add(position, new Label(labelText, messageLabelStyles.get(position)));
		
	}
	
	
	
	/**
	 * Eltávolítja a képernyőről az összes gombot.
	 */
	public void refreshLabels() {

		for (int i = 0; i < menuLabels.size(); i++) {
			menuLabels.get(i).remove();
		}
		
		for (int i = 0; i < messageLabels.size(); i++) {
			messageLabels.get(i).remove();
		}

		menuGroup.remove();

		messageLabel.remove();
	}

	
	/**
	 * Áthelyezi a kártyát egy letevőről egy tordó paklira.
	 *
	 * @param cardIndex A kartya indexe.
	 * @param tabPile A cél tordó pakli indexe.
	 * @param foundPile A forrás letevő pakli indexe.
	 */
	public void moveFoundationToTableau(int cardIndex, int tabPile, int foundPile) {
		tableauPiles.get(tabPile).add(new Slot(cardIndex));
		tableauPiles.get(tabPile).get(tableauPiles.get(tabPile).size()-1).setSelected(true);
		cards.get(cardIndex).setTargetIndex(tableauState);
		
		// The card must be the top of foundation pile foundPile, because the last entry is removed.
		// A -1 from findFoundationPile would throw here.
		foundationPiles.get(foundPile).remove(foundationPiles.get(foundPile).size()-1);

		updateTableauVisibility();
	}
	
	
	/**
	 * Áthelyezi a tordó paklik egyik kártyáját egy másikra.
	 *
	 * @param cardIndex A kartya indexe.
	 * @param tab1Pile A cél tordó pakli indexe.
	 * @param tab2Pile A forrás tordó pakli indexe.
	 */
	public void moveTableauToTableau(int cardIndex, int tab1Pile, int tab2Pile) {
		tableauPiles.get(tab1Pile).add(new Slot(cardIndex));
		tableauPiles.get(tab1Pile).get(tableauPiles.get(tab1Pile).size()-1).setSelected(true);
		cards.get(cardIndex).setTargetIndex(tableauState);
		
		// The card must be the top of the source pile. Only top tableau cards are drag-enabled as
		// single cards.
		tableauPiles.get(tab2Pile).remove(tableauPiles.get(tab2Pile).size()-1);

		updateTableauVisibility();
	}
	
	
	/**
	 * áthelyezi a waste pakli legfelső kártyáját egy tordóra
	 *
	 * @param cardIndex A kartya indexe.
	 * @param tab1Pile A tordó pakli indexe.
	 */
	public void moveWasteToTableau(int cardIndex, int tab1Pile) {

		tableauPiles.get(tab1Pile).add(new Slot(cardIndex));
		tableauPiles.get(tab1Pile).get(tableauPiles.get(tab1Pile).size()-1).setSelected(true);
		cards.get(cardIndex).setTargetIndex(tableauState);
		
		// The card must be the waste top, the only waste card updateWasteSelection leaves
		// draggable.
		wasteCards.remove(wasteCards.size()-1);

		updateWasteSelection();
	}
	
	
	public void moveTableauToFoundation(int cardIndex, int foundPile, int tabPile) {

		foundationPiles.get(foundPile).add(new Slot(cardIndex));
		foundationPiles.get(foundPile).get(foundationPiles.get(foundPile).size()-1).setSelected(true);
		cards.get(cardIndex).setTargetIndex(foundationState);
		
		tableauPiles.get(tabPile).remove(tableauPiles.get(tabPile).size()-1);

		updateTableauVisibility();
	}
	
	
	public void moveFoundationToFoundation(int cardIndex, int foundPile, int sourcePile) {

		foundationPiles.get(foundPile).add(new Slot(cardIndex));
		foundationPiles.get(foundPile).get(foundationPiles.get(foundPile).size()-1).setSelected(true);
		
		// The target index stays foundationState, so only the pile lists change.
		foundationPiles.get(sourcePile).remove(foundationPiles.get(sourcePile).size()-1);

		updateFoundationCards();
	}
	
	
	/**
	 * áthelyezi a waste pakli legfelső kártyáját egy letevőre
	 *
	 * @param cardIndex A kartya indexe.
	 * @param foundPile A letevő pakli indexe.
	 */
	public void moveWasteToFoundation(int cardIndex, int foundPile) {

		foundationPiles.get(foundPile).add(new Slot(cardIndex));
		foundationPiles.get(foundPile).get(foundationPiles.get(foundPile).size()-1).setSelected(true);
		cards.get(cardIndex).setTargetIndex(foundationState);
		
		wasteCards.remove(wasteCards.size()-1);

		updateWasteSelection();
	}
	
	
	/**
	 * Elhelyezi a tordó paklikat a képernyőn.
	 */
	public void layoutTableau() {
		
		int x = 0;
		int y = 0;

		for (int p = 0; p < tableauPiles.size(); p++) {

			x = p * columnSpacingX;
			y = tableauTopY;
			
			tableauSlots.get(p).render();
			
			if (tableauPiles.get(p).size() > 0) {
				for (int i = 0; i < tableauPiles.get(p).size(); i++) {
					
					// Ha nincs vonszolva ez a kártya
					if (selectedCardIndex != tableauPiles.get(p).get(i).getIndex()) {
						
						if (tableauPiles.get(p).get(i).isSelected().equals(true)) {
							// A held card is drawn where it is, and a card on a path moves on
							// along it. Any other card gets its offsets reset
							// and is placed at the column position.
							if (cards.get(tableauPiles.get(p).get(i).getIndex()).getSnapped().equals(true)) {
								cards.get(tableauPiles.get(p).get(i).getIndex()).render();
							} else if (cards.get(tableauPiles.get(p).get(i).getIndex()).getPathSize() > 0) {	// mozgatás alatt
								cards.get(tableauPiles.get(p).get(i).getIndex()).touchUp(x, y);
							} else {
								cards.get(tableauPiles.get(p).get(i).getIndex()).resetOffsets();
								cards.get(tableauPiles.get(p).get(i).getIndex()).touchUp(x, y);
							}
						} else {
							// Hátoldali kártya
							cardTextures.get(cardBackImage).setPosition(x, y);
							cardTextures.get(cardBackImage).draw(batch);
							// a kártya állapotának a hátoldalára állítása
							cards.get(tableauPiles.get(p).get(i).getIndex()).setDragEnabled(false);
							cards.get(tableauPiles.get(p).get(i).getIndex()).setVerticalEnabled(false);
							// frissíti a kártya kiinduló pozícióját
							cards.get(tableauPiles.get(p).get(i).getIndex()).setOriginX(x);
							// The origin of a face-down card follows the drawn spot.
							// stackDraggedCards anchors on it when this card is a pile's top.
							cards.get(tableauPiles.get(p).get(i).getIndex()).setOriginY(y);
							
						}
					}

					// y advances for every card, including the held one skipped above, so the rest
					// of the pile keeps its spacing.
					y += cardOffsetY;
				}
			}
		}
		
	}
	
	
	/**
	 * Elhelyezi a letevő paklikat a képernyőn.
	 */
	public void layoutFoundationPiles() {
		
		// foundations
		for (int i = 0; i < foundationSlots.size(); i++) {
			// a keret kirajzolása
			cardTextures.get(cardFrameImage).setPosition(foundationSlots.get(i).getX(), foundationSlots.get(i).getY());
			cardTextures.get(cardFrameImage).draw(batch);
			if (foundationPiles.get(i).size() > 0) {
				// Ha a legfelső kártya kézben van, az alatta lévő látszik
				if (cards.get(foundationPiles.get(i).get(foundationPiles.get(i).size()-1).getIndex()).getSnapped().equals(true)) {
					// While the top card is held, the card below it is drawn so the pile does not
					// look empty; for a single card, the frame is drawn instead.
					if (foundationPiles.get(i).size() >= 2) {
						cards.get(foundationPiles.get(i).get(foundationPiles.get(i).size()-2).getIndex()).touchUp(foundationSlots.get(i).getX(), foundationSlots.get(i).getY());
					} else {
						cardTextures.get(cardFrameImage).setPosition(foundationSlots.get(i).getX(), foundationSlots.get(i).getY());
						cardTextures.get(cardFrameImage).draw(batch);
					}
				} else {
					cards.get(foundationPiles.get(i).get(foundationPiles.get(i).size()-1).getIndex()).touchUp(foundationSlots.get(i).getX(), foundationSlots.get(i).getY());
				}
			}
		}
		
	}
	
	
	/**
	 * Továbbviszi a mozgásban lévő kártyák animációját.
	 */
	public void animateCards() {
		
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).isAnimating().equals(true)) {
				cards.get(i).advance();
			}
		}
	}
	
	
	/**
	 * Layout the stockpile.
	 */
	public void layoutStock() {
		
	    // üres keret vagy hátoldal kirajzolása
		if (stockCards.size() > 0) {
			stockSlots.get(wastePileIndex).render();
		} else {
			stockSlots.get(stockPileIndex).render();
		}
	}
	
	
	/**
	 * Kijelzi a waste pakli legfelső kártyájának képét.
	 */
	public void layoutWaste() {
		
		// Same spot as the waste frame set in layoutFoundations: 2670 - 250 = 2420.
		int x = (virtualWidth / 4) * 3 - 250;
		int y = 1050;

		if (wasteCards.size() > 0) {

			// A legfelső kártya kézben van?
			if (cards.get(wasteCards.get(wasteCards.size()-1).getIndex()).getSnapped().equals(true)) {
				if (wasteCards.size() > 1) {
					cards.get(wasteCards.get(wasteCards.size()-2).getIndex()).touchUp(x, y);
				} else {
					wasteSlots.get(stockPileIndex).render();
				}
			} else {
				
				// While the top card travels along a path, the card beneath is drawn as well.
				if (cards.get(wasteCards.get(wasteCards.size()-1).getIndex()).getPathSize() > 0) {
					
					if (wasteCards.size() > 1) {
						cards.get(wasteCards.get(wasteCards.size()-2).getIndex()).touchUp(x, y);
					} else {
						wasteSlots.get(stockPileIndex).render();
					}
					
				}

				cards.get(wasteCards.get(wasteCards.size()-1).getIndex()).touchUp(x, y);
			}

		} else {
			wasteSlots.get(stockPileIndex).render();
		}

	}

}
