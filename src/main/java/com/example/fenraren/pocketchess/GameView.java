/*
 * Runs a two-player chess game on a custom Android view. The position is a 65-entry list of
 * Squares: entries 1 to 64 are the squares and entry 0 holds no piece. Each piece is a sprite
 * drawn as a child of the board sprite and tied to its square by a shared sprite tag. Setup runs
 * once from onSizeChanged, either building a new game from the launch extras or restoring one from
 * Preferences. Touches become board indexes passed to the current Player. updatePiecePositions
 * slides sprites to their squares, swaps textures, drops captured sprites and passes the turn,
 * which checks for checkmate or stalemate, saves and flips the board.
 */
package com.example.fenraren.pocketchess;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;

public class GameView extends View
		implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

	private static final boolean setupForDesignRendering = false;

	private GestureDetectorCompat gestureDetector;
	private int canvasWidth, canvasHeight;

	final double marginPct = 0.008;// the distance from the side of the board to the start of the first square
	final long animationTime = 2000L; // the time it takes for a piece to move from one square to another
	/**
	 * Gates touched(). It is cleared while the computer moves and during the wait after an
	 * animated move, and set again when a human is to move.
	 */
	boolean touchEnabled = false;
	/**
	 * Set by switchPlayer after checkmate or stalemate; touched() ignores all touches once it is
	 * true.
	 */
	boolean gameHasEnded = false;
	/**
	 * Set at the end of setupWithContext so that later size changes do not build a second game.
	 */
	boolean hasPerformedSetup = false;
	/**
	 * player1 is always created as a human; player2 is the computer in a game against it.
	 */
	Player player1, player2;
	/**
	 * Root sprite: pieces and square lights are its children, so their positions are relative to
	 * its centre.
	 */
	Sprite boardSprite;
	SpriteBitmapCache bitmapCache = new SpriteBitmapCache();
	/**
	 * Entries 1 to 8 start with White's back rank and 57 to 64 with Black's. The same list is
	 * passed to both players and to each Moves check.
	 */
	ArrayList<Square> board = new ArrayList<>();
	/**
	 * One sprite per piece on the board. A sprite is matched to its square by comparing its tag
	 * with Square.getSpriteTag.
	 */
	ArrayList<Sprite> pieceSprites = new ArrayList<>();
	ArrayList<Sprite> squareLights = new ArrayList<>();

	Player currentPlayer;

	FlipBehaviour flipBehaviour;
	/**
	 * While true, index n is placed and read as 65 - n, so square 1 and square 64 swap places.
	 */
	boolean boardIsFlipped = false;
	/**
	 * The piece rotation in degrees, 0 or 180, that flipBoard last animated to.
	 */
	float piecesRotation = 0.0f;

	/**
	 * Read from the "show_possible_moves" preference; decides whether move hints are visible.
	 */
	boolean showPossibleMoves = true;

	Moves moves = new Moves();
	/**
	 * Must be set before the first onSizeChanged, because setup reads the game options from it.
	 */
	Bundle extras;

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	public GameView(Context context) {
		super(context);
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isGameHasEnded() {
		return gameHasEnded;
	}

	/**
	 * Wires input, then either restores a saved game or builds a new one, and hooks up the two
	 * castling buttons of the hosting MainActivity. It relies on the view already having its size
	 * and on getContext() being a MainActivity.
	 */
	public void setupWithContext(Context context) {

		Preferences prefs = Preferences.getInstance();
		this.showPossibleMoves = prefs.getBoolForKey("show_possible_moves");

		// Colour 0 is fully transparent, so only the sprites show.
		this.setBackgroundColor(0);

		// Setting a click listener also makes the view clickable; moves are read by the touch
		// listener below.
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the lift of a finger counts as a tap, at the point where it was lifted.
				// Returning false leaves the event to the view's normal handling.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					touched(new Point((int) event.getX(), (int) event.getY()));
				}
				return false;
			}
		});

		this.gestureDetector = new GestureDetectorCompat(context, this);
		this.gestureDetector.setOnDoubleTapListener(this);

		if (extras.getBoolean("loadGame")) {
			loadGameState();
		} else {

			// Order matters here. Later steps size bitmaps from the board sprite's width, and
			// players need the board. Piece sprites need both the square tags and the flip state
			// that setupPlayers chooses. The first player is set last because it may start a
			// computer move.
			setupBoardSprite();
			setupBitmapCache();
			hideCastleButtons();
			setupBoard();
			setupPlayers();
			setupPieceSprites();
			setFirstPlayerToMove();
		}

			((MainActivity) getContext()).castleButtonLeft
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							leftCastleButtonPressed();
						}
					});

			((MainActivity) getContext()).castleButtonRight
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							rightCastleButtonPressed();
						}
					});

			hasPerformedSetup = true;
	}

	private void setupBoardSprite() {
		// The view's size is only known after layout, which is why setup waits for onSizeChanged.
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		boardSprite = new Sprite(getResources(), R.drawable.board);
		boardSprite.scaleToFitSize(canvasWidth, canvasHeight);
		// Centred on the view. The division is on integers, so a 1081 px width gives 540.
		boardSprite._position = new Point(canvasWidth / 2, canvasHeight / 2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.d("chess", "On Size Changed");

		// Stops the game, new or loaded, from being set up again on later size changes.
		if (!hasPerformedSetup) {
			setupWithContext(getContext());
		}
	}

	/**
	 * A square light is 65% of a tile. For a 1000 px board the margin is 8, the tile 123 and the
	 * light 79 px after truncation.
	 */
	private void setupBitmapCache() {
		// create bitmaps and cache them

		// create square light bitmap
		double margin = boardSprite.width() * marginPct;
		double tileSize = (boardSprite.width() - 2.0 * (margin)) / 8.0;
		int squareLightSize = (int) (0.65 * tileSize);
		bitmapCache.addBitmapScaledToSize("square_light", getResources(), R.drawable.square_light,
				squareLightSize, squareLightSize);
	}

	private void setupBoard() {

		// create an empty chess board
		for (int i = 0; i < 65; i++) {
			// 65 entries let board indexes run from 1 to 64; entry 0 stays empty.
			board.add(new Square(PieceType.kPieceTypeNone));
		}

		// add the 32 chess pieces
		board.get(1).setPieceType(PieceType.kPieceTypeWhiteCastle);
		board.get(2).setPieceType(PieceType.kPieceTypeWhiteKnight);
		board.get(3).setPieceType(PieceType.kPieceTypeWhiteBishop);
		board.get(4).setPieceType(PieceType.kPieceTypeWhiteQueen);
		board.get(5).setPieceType(PieceType.kPieceTypeWhiteKing);
		board.get(6).setPieceType(PieceType.kPieceTypeWhiteBishop);
		board.get(7).setPieceType(PieceType.kPieceTypeWhiteKnight);
		board.get(8).setPieceType(PieceType.kPieceTypeWhiteCastle);
		for (int i = 9; i <= 16; i++) {
			board.get(i).setPieceType(PieceType.kPieceTypeWhitePawn);
		}
		board.get(64).setPieceType(PieceType.kPieceTypeBlackCastle);
		board.get(63).setPieceType(PieceType.kPieceTypeBlackKnight);
		board.get(62).setPieceType(PieceType.kPieceTypeBlackBishop);
		board.get(61).setPieceType(PieceType.kPieceTypeBlackKing);
		board.get(60).setPieceType(PieceType.kPieceTypeBlackQueen);
		board.get(59).setPieceType(PieceType.kPieceTypeBlackBishop);
		board.get(58).setPieceType(PieceType.kPieceTypeBlackKnight);
		board.get(57).setPieceType(PieceType.kPieceTypeBlackCastle);
		for (int i = 56; i >= 49; i--) {
			board.get(i).setPieceType(PieceType.kPieceTypeBlackPawn);
		}

		// give each square a sprite tag
		int tag = 1;
		// Tags count up in index order, so White's pieces get 1 to 16 and Black's 17 to 32. Empty
		// squares get 0, which no sprite carries.
		for (int i = 0; i < board.size(); i++) {
			Square square = board.get(i);
			if (square.getPieceType() == PieceType.kPieceTypeNone) {
				square.setSpriteTag(0);
			} else {
				square.setSpriteTag(tag++);
			}
		}
	}

	/**
	 * Creates one sprite per occupied square and places it through the piece mapping. Each piece
	 * type's bitmap is cached once at 95% of a tile (116 px for a 123 px tile) and shared by all
	 * sprites of that type.
	 */
	private void setupPieceSprites() {
		double margin = boardSprite.width() * marginPct;
		double tileSize = (boardSprite.width() - 2.0 * (margin)) / 8.0;
		for (int i = 0; i < board.size(); i++) {
			Square square = board.get(i);
			if (square.getPieceType() != PieceType.kPieceTypeNone) {
				String cacheKey = cacheKeyForPieceType(square.getPieceType(), false);
				if (!bitmapCache.hasObjectForKey(cacheKey)) {
					bitmapCache.addBitmapScaledToSize(cacheKey, getResources(),
							resourceIDForPieceType(square.getPieceType(), false),
							(int) (0.95 * tileSize), (int) (0.95 * tileSize));
				}
				BatchSprite sprite = new BatchSprite(bitmapCache, cacheKey);
				pieceSprites.add(sprite);
				sprite.setTag(square.getSpriteTag());
				sprite.set_position(piecePositionForBoardIndex(i));
				boardSprite.addChild(sprite);
			}
		}
	}

	/**
	 * Builds both players from the launch extras. player2 takes whichever colour player1 does not,
	 * and gets a difficulty only when it is the computer. The flip mode chosen at the end decides
	 * how pieces are placed and how the board turns between moves.
	 */
	private void setupPlayers() {

		EnumToIntConverter enumConverter = new EnumToIntConverter();

		// setup player1
		player1 = new Player();
		player1.setBoard(board);
		player1.setPlayerColour(enumConverter.colourFromInteger(extras.getInt("player1Colour")));
		player1.setGameView(this);
		player1.isHuman = true;
		player1.setName(extras.getString("player1Name"));

		// setup player2
		player2 = new Player();
		player2.setBoard(board);
		player2.setPlayerColour(player1.getPlayerColour() == Colour.WHITE ? Colour.BLACK
				: Colour.WHITE);
		player2.setGameView(this);
		player2.isHuman = !extras.getBoolean("isVsComputerGame");
		player2.setName(extras.getString("player2Name"));

		if (!player2.isHuman) {
			player2.setDifficuty(enumConverter.difficultyFromInteger(extras.getInt("difficulty")));
		}

		// update board flipping logic
		if (!player2.isHuman && player1.getPlayerColour() == Colour.WHITE) {
			// human player is white in a vs AI game, he will always start and the board doesn't
			// flip
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_ALWAYS_UNFLIPPED;
			boardIsFlipped = false;
		}

		if (!player2.isHuman && player1.getPlayerColour() == Colour.BLACK) {
			// human black players vs AI and always plays from a 'flipped' board
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_ALWAYS_FLIPPED;
			boardIsFlipped = true;
		}

		// Two humans share one device. boardIsFlipped stays false here, and flipBoard updates it
		// each turn.
		if (player1.isHuman && player2.isHuman) {
			// local game, show flipped boards
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_FLIP_BOARD_EACH_TURN;
		}
	}

	/**
	 * Links the players as each other's opponent and gives the first turn to whoever plays White.
	 * If that side is the computer, its move starts right away.
	 */
	private void setFirstPlayerToMove() {
		Log.d("chess", "set first player to move");

		player1.opponent = player2;
		player2.opponent = player1;

		if (player1.playerColour == Colour.WHITE) {
			Log.d("chess", "player 1 is white");
			currentPlayer = player1;
		} else {
			Log.d("chess", "player 1 is black");
			currentPlayer = player2;
		}

		updateWhoseTurnLabel();

		if (!currentPlayer.isHuman) {
			Log.d("chess", "first player is AI");
			currentPlayer.computerTakeGo();
			touchEnabled = false;
		} else {
			Log.d("chess", "first player is Human");
			touchEnabled = true;
		}
	}

	/**
	 * Maps a piece type to its drawable, selected or not. kPieceTypeNone gives -1, so callers pass
	 * only occupied squares.
	 */
	int resourceIDForPieceType(PieceType _type, boolean selected) {
		int resourceID = -1;
		switch (_type) {
		case kPieceTypeWhitePawn:
			resourceID = selected ? R.drawable.white_pawn_selected : R.drawable.white_pawn;
			break;
		case kPieceTypeWhiteKnight:
			resourceID = selected ? R.drawable.white_knight_selected : R.drawable.white_knight;
			break;
		case kPieceTypeWhiteBishop:
			resourceID = selected ? R.drawable.white_bishop_selected : R.drawable.white_bishop;
			break;
		case kPieceTypeWhiteQueen:
			resourceID = selected ? R.drawable.white_queen_selected : R.drawable.white_queen;
			break;
		case kPieceTypeWhiteKing:
			resourceID = selected ? R.drawable.white_king_selected : R.drawable.white_king;
			break;
		case kPieceTypeWhiteCastle:
			resourceID = selected ? R.drawable.white_castle_selected : R.drawable.white_castle;
			break;
		case kPieceTypeBlackPawn:
			resourceID = selected ? R.drawable.black_pawn_selected : R.drawable.black_pawn;
			break;
		case kPieceTypeBlackKnight:
			resourceID = selected ? R.drawable.black_knight_selected : R.drawable.black_knight;
			break;
		case kPieceTypeBlackBishop:
			resourceID = selected ? R.drawable.black_bishop_selected : R.drawable.black_bishop;
			break;
		case kPieceTypeBlackQueen:
			resourceID = selected ? R.drawable.black_queen_selected : R.drawable.black_queen;
			break;
		case kPieceTypeBlackKing:
			resourceID = selected ? R.drawable.black_king_selected : R.drawable.black_king;
			break;
		case kPieceTypeBlackCastle:
			resourceID = selected ? R.drawable.black_castle_selected : R.drawable.black_castle;
			break;
		}
		return resourceID;
	}

	/**
	 * Cache keys match the drawable names. kPieceTypeNone gives an empty key, so callers pass only
	 * occupied squares.
	 */
	String cacheKeyForPieceType(PieceType _type, boolean selected) {
		String key = "";
		switch (_type) {
		case kPieceTypeWhitePawn:
			key = selected ? "white_pawn_selected" : "white_pawn";
			break;
		case kPieceTypeWhiteKnight:
			key = selected ? "white_knight_selected" : "white_knight";
			break;
		case kPieceTypeWhiteBishop:
			key = selected ? "white_bishop_selected" : "white_bishop";
			break;
		case kPieceTypeWhiteQueen:
			key = selected ? "white_queen_selected" : "white_queen";
			break;
		case kPieceTypeWhiteKing:
			key = selected ? "white_king_selected" : "white_king";
			break;
		case kPieceTypeWhiteCastle:
			key = selected ? "white_castle_selected" : "white_castle";
			break;
		case kPieceTypeBlackPawn:
			key = selected ? "black_pawn_selected" : "black_pawn";
			break;
		case kPieceTypeBlackKnight:
			key = selected ? "black_knight_selected" : "black_knight";
			break;
		case kPieceTypeBlackBishop:
			key = selected ? "black_bishop_selected" : "black_bishop";
			break;
		case kPieceTypeBlackQueen:
			key = selected ? "black_queen_selected" : "black_queen";
			break;
		case kPieceTypeBlackKing:
			key = selected ? "black_king_selected" : "black_king";
			break;
		case kPieceTypeBlackCastle:
			key = selected ? "black_castle_selected" : "black_castle";
			break;
		}
		return key;
	}

	/**
	 * Returns the centre of a square in board coordinates; the column is (index - 1) % 8 and the
	 * row is (index - 1) / 8. With a 1000 px board (margin 8, tile 123), index 1 gives (-430.5,
	 * 430.5). Flipped, it becomes index 64 and gives (430.5, -430.5).
	 */
	Point boardPositionForBoardIndex(int _index) {
		if (boardIsFlipped) {
			_index = 65 - _index;
		}
		_index--;
		double margin = boardSprite.width() * marginPct;
		double tileSize = (boardSprite.width() - 2.0 * (margin)) / 8.0;
		double x = -(boardSprite.width() / 2.0f) + margin + tileSize / 2.0 + (_index % 8) * tileSize;
		double y = (boardSprite.height() / 2.0f) - margin - tileSize / 2.0
				- (_index / 8) * tileSize;
		return new Point(x, y);
	}

	/**
	 * Same mapping, except that the index is not mirrored in the flip-each-turn mode. There the
	 * pieces keep their unflipped places, and flipBoard turns the view by rotating the board
	 * sprite instead.
	 */
	Point piecePositionForBoardIndex(int _index) {
		if (boardIsFlipped && flipBehaviour != FlipBehaviour.FLIP_BEHAVIOUR_FLIP_BOARD_EACH_TURN) {
			_index = 65 - _index;
		}
		_index--;
		double margin = boardSprite.width() * marginPct;
		double tileSize = (boardSprite.width() - 2.0 * (margin)) / 8.0;
		double x = -(boardSprite.width() / 2.0f) + margin + tileSize / 2.0 + (_index % 8) * tileSize;
		double y = (boardSprite.height() / 2.0f) - margin - tileSize / 2.0
				- (_index / 8) * tileSize;
		return new Point(x, y);
	}

	/**
	 * Inverse of the mapping above. It changes the caller's loc in place. Example with tile = 123
	 * and margin 8: a board-relative point (-360, -450) shifts to (140, 50), less the margin (132,
	 * 42). That gives xIndex 1 and yIndex 0, so index = 1 + 7 * 8 + 1 = 58, or 65 - 58 = 7 when
	 * flipped. A tap on the margin counts for the square beside it.
	 */
	int boardIndexForBoardPosition(Point loc) {
		loc.x = loc.x + boardSprite.width() / 2.0f;
		loc.y = loc.y + boardSprite.height() / 2.0f;
		double margin = boardSprite.width() * marginPct;
		double tileSize = (boardSprite.width() - 2.0 * (margin)) / 8.0;
		// A tap on the far edge would give 8, so the index is capped at 7.
		int xIndex = Math.min(7, (int) ((loc.x - margin) / tileSize));
		int yIndex = Math.min(7, (int) ((loc.y - margin) / tileSize));
		// yIndex 0 is the row that holds squares 57 to 64 before any flip, hence the 7 - yIndex.
		int index = xIndex + (7 - yIndex) * 8;
		index++;

		if (boardIsFlipped) {
			index = 65 - index;
		}

		return index;
	}

	/**
	 * Only the board sprite is drawn here; pieces and lights reach the canvas as its children.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boardSprite.draw(canvas);
	}

	/**
	 * Brings every piece sprite into line with the board after a move. It finds each sprite's
	 * square by tag and moves sprites whose place changed. It then refreshes textures, which also
	 * removes captured sprites, and optionally passes the turn.
	 */
	public void updatePiecePositions(boolean shouldAnimate, boolean switchPlayer) {
		Log.d("chess", "update piece positions");

		for (int i = 0; i < pieceSprites.size(); i++) {
			Sprite pieceSprite = pieceSprites.get(i);
			int index;
			boolean pieceStillExists = false;
			// When no square carries the tag, the loop ends with index 65. The position computed
			// from it is ignored because pieceStillExists stays false.
			for (index = 1; index <= 64; index++) {
				Square square = board.get(index);
				if (square.getSpriteTag() == pieceSprite.getTag()) {
					pieceStillExists = true;
					break;
				}
			}

			// if the piece still exists and it's position has changed, then update it's position
			Point piecePosition = piecePositionForBoardIndex(index);

			double diffX = Math.abs(pieceSprite.get_position().x - piecePosition.x);
			double diffY = Math.abs(pieceSprite.get_position().y - piecePosition.y);

			// The 1 px tolerance absorbs the whole-pixel rounding left by animatePieceToPosition,
			// so a sprite already on its square is not moved again.
			if (pieceStillExists && ((diffX > 1.0) || (diffY > 1.0))) {
				Log.d("chess", "piece position has changed");
				Log.d("chess", "OLD x: " + pieceSprite.get_position().x + " y: "
						+ pieceSprite.get_position().y);
				Log.d("chess", "NEW x: " + piecePosition.x + " y: " + piecePosition.y);

				if (shouldAnimate) {
					animatePieceToPosition(pieceSprite, piecePosition);
				} else {
					pieceSprite.set_position(piecePosition);
					invalidate();
				}
			}
		}

		// With animation, the turn change waits animationTime + 200 ms, or 2200 ms, so the slide
		// ends before captured sprites are removed and the next player starts. Touch stays off for
		// that wait. The Handler posts to the looper of the calling thread.
		if (switchPlayer) {
			// switch player
			if (shouldAnimate) {
				touchEnabled = false;
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						updateTextures();
						switchPlayer();
					}
				}, animationTime + 200L);
			} else {
				updateTextures();
				switchPlayer();
			}
		} else {
			updateTextures();
		}

		// make sure the square lights are at the front
		bringSquareLightsToFront();
	}

	/**
	 * Hands the turn to the other player and ends the game if that player is checkmated or
	 * stalemated. Otherwise it starts a computer move, or enables touch and saves the game for a
	 * human, then flips the board.
	 */
	private void switchPlayer() {

		// Both buttons are hidden first so the previous player's castling buttons never stay
		// visible. They are shown again only for a human who can castle.
		hideCastleButtons();

		// switch player and check for game end scenarios
		if (currentPlayer == player1) {
			currentPlayer = player2;
		} else {
			currentPlayer = player1;
		}

		boolean gameEnded = false;

		updateWhoseTurnLabel();

		// if it's the human player, show the castling buttons, if castling is possible
		if (currentPlayer.isHuman) {
			showCastlingButtonsIfPossible();
		}

		// The checks run for the player now to move, so on checkmate the opponent is named as
		// winner, as in "Name (White) Wins!".
		if (moves.isPlayerColourInCheckMate(currentPlayer.playerColour, board)) {
			Colour winnerColour = currentPlayer.opponent.getPlayerColour();
			String message = currentPlayer.opponent.getName();
			message += (winnerColour == Colour.WHITE) ? " (White)" : " (Black)";
			message += " Wins!";
			showEndGameAlert("Checkmate!", message, winnerColour == Colour.WHITE
					? R.drawable.white_pawn : R.drawable.black_pawn);
			setWhooseTurnLabelString(message);
			gameEnded = true;
		} else if (moves.isPlayerInStalemate(currentPlayer.getPlayerColour(), board)) {
			String message;
			if (currentPlayer.getPlayerColour() == Colour.WHITE) {
				message = "White is not in check but cannot move!";
			} else {
				message = "Black in not in check but cannot move!";
			}
			showEndGameAlert("Stalemate!", message, currentPlayer.getPlayerColour() == Colour.WHITE
					? R.drawable.white_pawn : R.drawable.black_pawn);
			setWhooseTurnLabelString("StaleMate");
			gameEnded = true;
		}
		gameHasEnded = gameEnded;

		if (!gameEnded) {
			if (currentPlayer.playerColour == Colour.WHITE) {
				Log.d("chess", "WHITE TO MOVE");
			} else {
				Log.d("chess", "BLACK TO MOVE");
			}

			if (!currentPlayer.isHuman) {
				currentPlayer.computerTakeGo();
			} else {
				touchEnabled = true;
				// The game is saved only here, at the start of a human turn.
				saveGameState();
			}
			flipBoard();
		}
	}

	/**
	 * Turns the view to the side of the player to move over 1000 ms. In the flip-each-turn mode,
	 * the board and all pieces rotate together to 0 degrees for White or 180 for Black. At
	 * fraction 0.5 of a turn from 0 to 180, both are at 90. In the pieces-only mode just the
	 * pieces turn, and the two fixed modes do nothing.
	 */
	private void flipBoard() {
		float boardStartRotation, boardEndRotation, startRotation, endRotation;
		int flipSpeed = 1000;

		if (flipBehaviour == FlipBehaviour.FLIP_BEHAVIOUR_FLIP_BOARD_EACH_TURN) {
			// Updated at once, before the rotation finishes, so touches are read for the new side
			// straight away.
			boardIsFlipped = currentPlayer.getPlayerColour() != Colour.WHITE;

			boardStartRotation = boardSprite.getRotation();
			boardEndRotation = currentPlayer.getPlayerColour() == Colour.WHITE ? 0.0f : 180.0f;
			piecesRotation = boardEndRotation; // keep this value up to date also

			new ValueAnimator();
			final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					boardSprite.setRotation(
							boardStartRotation + (boardEndRotation - boardStartRotation)
									* animator.getAnimatedFraction());

					// also rotate the pieces to match
					for (int i = 0; i < pieceSprites.size(); i++) {
						Sprite pieceSprite = pieceSprites.get(i);
						pieceSprite.setRotation(
								boardStartRotation + (boardEndRotation - boardStartRotation)
										* animator.getAnimatedFraction());
					}

					invalidate();
				}
			});
			animator.setDuration(flipSpeed);
			animator.start();
		} else if (flipBehaviour == FlipBehaviour.FLIP_BEHAVIOUR_FLIP_PIECES_EACH_TURN) {
			startRotation = piecesRotation;
			endRotation = currentPlayer.getPlayerColour() == Colour.WHITE ? 0.0f : 180.0f;
			piecesRotation = endRotation;

			new ValueAnimator();
			final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {

					// rotate the pieces only
					for (int i = 0; i < pieceSprites.size(); i++) {
						Sprite pieceSprite = pieceSprites.get(i);
						pieceSprite.setRotation(startRotation + (endRotation - startRotation)
								* animator.getAnimatedFraction());
					}
					invalidate();
				}
			});
			animator.setDuration(flipSpeed);
			animator.start();
		}
	}

	/**
	 * Slides a sprite in a straight line from where it is to position over animationTime. For a
	 * move from (0, 0) to (123, -246), fraction 0.5 gives (61, -123) after the cast to int.
	 */
	private void animatePieceToPosition(final Sprite sprite, final Point position) {
		final Point originalPosition = sprite.get_position();
		final Point targetPosition = position;

		// Raised so the moving piece is drawn above the others, including a piece on the target
		// square that updateTextures removes later.
		boardSprite.bringChildToFront(sprite);

		new ValueAnimator();
		final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				double xDiff = targetPosition.x - originalPosition.x;
				double yDiff = targetPosition.y - originalPosition.y;

				int newX = (int) (originalPosition.x + (animator.getAnimatedFraction() * xDiff));
				int newY = (int) (originalPosition.y + (animator.getAnimatedFraction() * yDiff));
				Point newPos = new Point(newX, newY);
				sprite.set_position(newPos);

				invalidate();
			}
		});
		animator.setDuration(animationTime);
		animator.start();

	}

	/**
	 * Gives each sprite the texture for its square's piece type and selection state, building
	 * missing bitmaps on demand. Sprites whose tag is on no occupied square are removed.
	 */
	void updateTextures() {
		Log.d("chess", "update textures");
		// loop through all the sprites and if we find one that doesn't match up to the chess board,
		// then we need to replace texture

		ArrayList<Sprite> piecesToRemove = new ArrayList<>();

		for (int p = 0; p < pieceSprites.size(); p++) {
			Sprite pieceSprite = pieceSprites.get(p);
			boolean pieceStillExists = false;
			for (int s = 1; s <= 64; s++) {
				Square square = board.get(s);
				if (pieceSprite.getTag() == square.getSpriteTag()) {
					if (square.getPieceType() != PieceType.kPieceTypeNone) {
						pieceStillExists = true;

						// get the name of the new texture we want to apply
						String cacheKey;
						cacheKey = cacheKeyForPieceType(square.getPieceType(), square.getSelected());
						// A selected bitmap reuses the scale recorded for the unselected bitmap of
						// the same type, so that one must already be cached. Both then draw at the
						// same size.
						if (!bitmapCache.hasObjectForKey(cacheKey)) {
							double margin = boardSprite.width() * marginPct;
							double tileSize = (boardSprite.width() - 2.0 * (margin)) / 8.0;
							if (!square.getSelected()) {
								// this is the normal, large piece
								bitmapCache.addBitmapScaledToSize(cacheKey, getResources(),
										resourceIDForPieceType(square.getPieceType(),
												square.getSelected()),
										(int) (0.95 * tileSize), (int) (0.95 * tileSize));
							} else {
								// this is the 'selected' piece, scaled like the normal one
								bitmapCache.addBitmapWithScale(
										cacheKey, getResources(), resourceIDForPieceType(square.getPieceType(), square.getSelected()),
										bitmapCache.scaleOfBitmapForKey(cacheKeyForPieceType(square.getPieceType(), false)));
							}
						}

						((BatchSprite) pieceSprite).replaceBitmap(bitmapCache, cacheKey);
					}
				}
			}

			if (!pieceStillExists) {
				piecesToRemove.add(pieceSprite);
			}
		}

		// Removal waits until the scan is done, because removing from pieceSprites while indexing
		// it would skip the next sprite.
		for (int i = 0; i < piecesToRemove.size(); i++) {
			Sprite pieceToRemove = piecesToRemove.get(i);
			removePiece(pieceToRemove);
		}

		invalidate();
	}

	private void removePiece(Sprite piece) {
		pieceSprites.remove(piece);
		boardSprite.removeChild(piece);
		invalidate();
	}

	public void showBasicAlertWithMessage(String string) {
		Toast toast = Toast.makeText(getContext(), string, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Clears "gameInProgress" so the main menu stops offering to continue. Pressing OK moves on to
	 * the end-game screen.
	 */
	public void showEndGameAlert(String title, String message, int icon) {
		Preferences.getInstance().setBoolForKey(false, "gameInProgress");

		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT).create();

		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gameEnded();
			}
		});
		alertDialog.setIcon(icon);
		alertDialog.show();
	}

	/**
	 * Requires the view to be hosted by MainActivity, as the label and castling button calls do
	 * too.
	 */
	public void gameEnded() {
		// go to a "game ended" view
		Log.d("chess", "Show game end UI");
		((MainActivity) getContext()).showEndGameUI();
	}

	/**
	 * Builds text such as "Name To Move (Black) - Check". The check suffix is added only when that
	 * colour is in check.
	 */
	private void updateWhoseTurnLabel() {
		String string;
		string = currentPlayer.getName() + " To Move";
		string += (currentPlayer.getPlayerColour() == Colour.WHITE) ? " (White)" : " (Black)";
		if (moves.isPlayerColourInCheck(currentPlayer.getPlayerColour(), board)) {
			string += " - Check";
		}
		setWhooseTurnLabelString(string);
	}

	private void setWhooseTurnLabelString(String string) {
		((MainActivity) getContext()).setWhoseTurnLabelString(string);
	}

	/**
	 * Rook 1 goes with the left button and rook 2 with the right. This method only shows buttons,
	 * so callers hide both first.
	 */
	void showCastlingButtonsIfPossible() {

		ImageButton castleButton1, castleButton2;
		castleButton1 = ((MainActivity) getContext()).castleButtonLeft;
		castleButton2 = ((MainActivity) getContext()).castleButtonRight;

		Colour playerColour = currentPlayer.getPlayerColour();

		if (moves.canPlayerColourCastleWithRookOnBoard(playerColour, 1, board)) {
			castleButton1.setEnabled(true);
			castleButton1.setVisibility(VISIBLE);
		}
		if (moves.canPlayerColourCastleWithRookOnBoard(playerColour, 2, board)) {
			castleButton2.setEnabled(true);
			castleButton2.setVisibility(VISIBLE);
		}
	}

	void hideCastleButtons() {
		ImageButton castleButton1, castleButton2;
		castleButton1 = ((MainActivity) getContext()).castleButtonLeft;
		castleButton2 = ((MainActivity) getContext()).castleButtonRight;

		castleButton1.setEnabled(false);
		castleButton1.setVisibility(INVISIBLE);

		castleButton2.setEnabled(false);
		castleButton2.setVisibility(INVISIBLE);
	}

	/**
	 * Replaces any earlier lights with one per given board index, all sharing the cached
	 * "square_light" bitmap. The lights use the piece mapping, so they line up with pieces in
	 * every flip mode. Their visibility follows showPossibleMoves at the time they are made.
	 */
	public void lightUpSquares(ArrayList<Integer> locationsToLight) {
		removeSquareLights();
		for (int i = 0; i < locationsToLight.size(); i++) {
			Integer loc = locationsToLight.get(i);
			BatchSprite light = new BatchSprite(bitmapCache, "square_light");
			light.set_position(piecePositionForBoardIndex(loc));
			light.setVisible(showPossibleMoves);
			boardSprite.addChild(light);
			squareLights.add(light);
		}
	}

	public void removeSquareLights() {
		for (int i = 0; i < squareLights.size(); i++) {
			Sprite light = squareLights.get(i);
			boardSprite.removeChild(light);
		}
		squareLights.clear();
	}

	/**
	 * Re-reads the preference so that a settings change applies to lights already on the board.
	 */
	public void updateSquareLightsVisibility() {
		Preferences prefs = Preferences.getInstance();
		showPossibleMoves = prefs.getBoolForKey("show_possible_moves");
		if (showPossibleMoves) {
			Log.d("chess", "show possible moves");
		} else {
			Log.d("chess", "don't show possible moves");
		}

		for (int i = 0; i < squareLights.size(); i++) {
			Sprite light = squareLights.get(i);
			light.setVisible(showPossibleMoves);
		}

		invalidate();
	}

	private void bringSquareLightsToFront() {
		for (int i = 0; i < squareLights.size(); i++) {
			boardSprite.bringChildToFront(squareLights.get(i));
		}
	}

	/**
	 * A tap reaches the current player only while touch is enabled, the game is running and the
	 * point lies on the board sprite. It is converted to board coordinates and then to an index
	 * from 1 to 64.
	 */
	public void touched(Point loc) {
		Log.d("chess", "loc x: " + loc.x + " y: " + loc.y);
		if (touchEnabled && !gameHasEnded) {
			if (boardSprite.containsPoint(loc)) {
				Point boardRelativePoint = boardSprite.convertPointToSpriteCoordinates(loc);
				Log.d("chess", "board relative point x: " + boardRelativePoint.x + " y: "
						+ boardRelativePoint.y);
				int index = boardIndexForBoardPosition(boardRelativePoint);
				Log.d("chess", "index: " + index);

				currentPlayer.touchOnBoardLoc(index);
			}
		}
	}

	/**
	 * Clears move hints and castles with rook 1 for the player to move. It then animates the
	 * pieces and passes the turn, as for any move.
	 */
	public void leftCastleButtonPressed() {

		Log.d("chess", "Left castle button pressed");

		removeSquareLights();

		Colour colour = currentPlayer.getPlayerColour();

		currentPlayer.performCastle(colour, 1, board);
		updatePiecePositions(true, true);
	}

	/**
	 * Same as the left button, but with rook 2.
	 */
	public void rightCastleButtonPressed() {

		removeSquareLights();

		Log.d("chess", "Right castle button pressed");

		Colour colour = currentPlayer.getPlayerColour();

		currentPlayer.performCastle(colour, 2, board);
		updatePiecePositions(true, true);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Log.d("tester", "on single tap confirmed");
		// event handled when touch is released
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Log.d("tester", "onDown");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d("tester", "onSingleTapUp");
		// event handled when touch is released
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Writes the whole game to Preferences in one batch. autoCommit is off during the writes, and
	 * commitNow stores them together at the end. Each of the 65 entries, entry 0 included, uses
	 * keys such as "square12pieceType".
	 */
	private void saveGameState() {
		Preferences prefs = Preferences.getInstance();
		prefs.autoCommit = false;

		// save all the data in the board
		for (int i = 0; i < board.size(); i++) {
			String squarePrefix = "square" + i;
			Square square = board.get(i);
			prefs.setIntForKey(intFromPieceType(square.getPieceType()), squarePrefix + "pieceType");
			prefs.setIntForKey(square.getSpriteTag(), squarePrefix + "spriteTag");
			prefs.setBoolForKey(square.getSelected(), squarePrefix + "selected");
			prefs.setBoolForKey(square.isPieceHasMoved(), squarePrefix + "pieceHasMoved");
			prefs.setBoolForKey(square.isPreviouslySelected(), squarePrefix + "previouslySelected");
			prefs.setBoolForKey(square.isUsingSelectedTexture(),
					squarePrefix + "isUsingSelectedTexture");
			prefs.setBoolForKey(square.isPieceDeveloped(), squarePrefix + "pieceDeveloped");
		}

		// ------- Write Players --------

		// save player names and colours
		prefs.setStringForKey(player1.getName(), "player1Name");
		prefs.setStringForKey(player2.getName(), "player2Name");
		prefs.setIntForKey(intFromColour(player1.getPlayerColour()), "player1Colour");
		prefs.setIntForKey(intFromColour(player2.getPlayerColour()), "player2Colour");

		// save player isHuman
		prefs.setBoolForKey(player1.isHuman, "player1isHuman");
		prefs.setBoolForKey(player2.isHuman, "player2isHuman");

		// save the AI difficulty
		if (!player1.isHuman) {
			// Only one difficulty is stored: player1's if it is the computer, otherwise player2's.
			prefs.setIntForKey(intFromDifficulty(player1.aiDifficulty), "player1Difficulty");
		} else if (!player2.isHuman){
			prefs.setIntForKey(intFromDifficulty(player2.aiDifficulty), "player2Difficulty");
		}

		// save who's turn it is
		prefs.setIntForKey(currentPlayer == player1 ? 1 : 2, "playerToMove");

		// so the main menu will display the 'continue game' button
		prefs.setBoolForKey(true, "gameInProgress");

		// turn autoCommit back on and save all changes
		prefs.autoCommit = true;
		prefs.commitNow();
	}

	/**
	 * Rebuilds the game from the keys written by saveGameState, then runs the same sprite setup as
	 * a new game. Openings are turned off for both players because play resumes mid-game.
	 */
	private void loadGameState() {
		Preferences prefs = Preferences.getInstance();

		// load board
		for (int i = 0; i < 65; i++) {
			String squarePrefix = "square" + i;
			PieceType pieceType = pieceTypeFromint(prefs.getIntForKey(squarePrefix + "pieceType"));
			Square square = new Square(pieceType);
			square.setSpriteTag(prefs.getIntForKey(squarePrefix + "spriteTag"));
			square.setSelected(prefs.getBoolForKey(squarePrefix + "selected"));
			square.setPieceHasMoved(prefs.getBoolForKey(squarePrefix + "pieceHasMoved"));
			square.setPreviouslySelected(prefs.getBoolForKey(squarePrefix + "previouslySelected"));
			square.setUsingSelectedTexture(
					prefs.getBoolForKey(squarePrefix + "isUsingSelectedTexture"));
			square.setPieceDeveloped(prefs.getBoolForKey(squarePrefix + "pieceDeveloped"));
			board.add(square);
		}

		// setup player1
		player1 = new Player();
		player1.setName(prefs.getStringForKey("player1Name"));
		player1.setBoard(board);
		player1.setPlayerColour(colourFromInt(prefs.getIntForKey("player1Colour")));
		player1.setGameView(this);
		player1.isHuman = prefs.getBoolForKey("player1isHuman");

		// setup player2
		player2 = new Player();
		player2.setName(prefs.getStringForKey("player2Name"));
		player2.setBoard(board);
		player2.setPlayerColour(colourFromInt(prefs.getIntForKey("player2Colour")));
		player2.setGameView(this);
		player2.isHuman = prefs.getBoolForKey("player2isHuman");

		// set the AI difficulty level for each player (if it's an AI)
		if (!player1.isHuman) {
			Log.d("chess", "restoring p1 ai settings");
			player1.setDifficuty(difficultyFromInt(prefs.getIntForKey("player1Difficulty")));
		}
		if (!player2.isHuman) {
			Log.d("chess", "restoring p2 ai settings");
			player2.setDifficuty(difficultyFromInt(prefs.getIntForKey("player2Difficulty")));
		}

		// setup opponent
		player1.opponent = player2;
		player2.opponent = player1;

		currentPlayer = prefs.getIntForKey("playerToMove") == 1 ? player1 : player2;

		// don't use openings, this isn't a new game
		player1.useOpenings = false;
		player2.useOpenings = false;

		// update board flipping logic
		if (player1.isHuman && player2.isHuman) {
			// local game, show flipped boards
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_FLIP_BOARD_EACH_TURN;
		} else if (!player2.isHuman && player1.getPlayerColour() == Colour.WHITE) {
			// human player is white in a vs AI game, he will always start and the board doesn't
			// flip
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_ALWAYS_UNFLIPPED;
		} else if (!player2.isHuman && player1.getPlayerColour() == Colour.BLACK) {
			// human black player's vs AI and always plays from a 'flipped' board
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_ALWAYS_FLIPPED;
			boardIsFlipped = true;
		} else {
			// Covers the remaining cases, such as player1 being the computer. The board starts on
			// the side of the player to move.
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_FLIP_BOARD_EACH_TURN;
			// have the board in the correct colour
			boardIsFlipped = currentPlayer.getPlayerColour() != Colour.WHITE;
		}

		// The flip state is decided before this point, since the sprites are placed from it.
		setupBoardSprite();
		setupBitmapCache();
		hideCastleButtons();
		setupPieceSprites();
		// Sprites already sit on their squares, so this call in effect only refreshes textures,
		// including selected ones restored from the save.
		updatePiecePositions(false, false);
		showCastlingButtonsIfPossible();
		updateWhoseTurnLabel();

		if (!currentPlayer.isHuman) {
			touchEnabled = false;
			currentPlayer.computerTakeGo();
		} else {
			touchEnabled = true;
		}

		// In the flip-each-turn mode, this turns the view to the side to move and sets
		// boardIsFlipped to match.
		flipBoard();
	}

	/**
	 * Saved games store these numbers. difficultyFromInt reverses them and falls back to EASY for
	 * any other value.
	 */
	private int intFromDifficulty(Difficulty difficulty) {
		int value = 0;
		switch (difficulty) {
		case EASY:
			value = 0;
			break;
		case MEDIUM:
			value = 1;
			break;
		case HARD:
			value = 2;
			break;
		}
		return value;
	}

	private Difficulty difficultyFromInt(int value) {
		Difficulty difficulty = Difficulty.EASY;
		switch (value) {
		case 0:
			difficulty = Difficulty.EASY;
			break;
		case 1:
			difficulty = Difficulty.MEDIUM;
			break;
		case 2:
			difficulty = Difficulty.HARD;
			break;
		}
		return difficulty;
	}

	/**
	 * Colours are stored as 0 to 2. colourFromInt reverses this and returns NO_COLOUR for any
	 * other value.
	 */
	private int intFromColour(Colour colour) {
		int value = 0;
		switch (colour) {
		case NO_COLOUR:
			value = 0;
			break;
		case WHITE:
			value = 1;
			break;
		case BLACK:
			value = 2;
			break;
		}
		return value;
	}

	private Colour colourFromInt(int value) {
		Colour colour = Colour.NO_COLOUR;
		switch (value) {
		case 0:
			colour = Colour.NO_COLOUR;
			break;
		case 1:
			colour = Colour.WHITE;
			break;
		case 2:
			colour = Colour.BLACK;
			break;
		}
		return colour;
	}

	/**
	 * Piece types are stored as 0 to 12: White 1 to 6 and Black 7 to 12. pieceTypeFromint reverses
	 * this, so renumbering would misread games already saved.
	 */
	private int intFromPieceType(PieceType pieceType) {
		int value = 0;
		switch (pieceType) {
		case kPieceTypeNone:
			value = 0;
			break;
		case kPieceTypeWhitePawn:
			value = 1;
			break;
		case kPieceTypeWhiteCastle:
			value = 2;
			break;
		case kPieceTypeWhiteKnight:
			value = 3;
			break;
		case kPieceTypeWhiteBishop:
			value = 4;
			break;
		case kPieceTypeWhiteQueen:
			value = 5;
			break;
		case kPieceTypeWhiteKing:
			value = 6;
			break;
		case kPieceTypeBlackPawn:
			value = 7;
			break;
		case kPieceTypeBlackCastle:
			value = 8;
			break;
		case kPieceTypeBlackKnight:
			value = 9;
			break;
		case kPieceTypeBlackBishop:
			value = 10;
			break;
		case kPieceTypeBlackQueen:
			value = 11;
			break;
		case kPieceTypeBlackKing:
			value = 12;
			break;
		}
		return value;
	}

	/**
	 * Any value outside 0 to 12 loads as an empty square.
	 */
	private PieceType pieceTypeFromint(int value) {
		PieceType pieceType = PieceType.kPieceTypeNone;
		switch (value) {
		case 0:
			pieceType = PieceType.kPieceTypeNone;
			break;
		case 1:
			pieceType = PieceType.kPieceTypeWhitePawn;
			break;
		case 2:
			pieceType = PieceType.kPieceTypeWhiteCastle;
			break;
		case 3:
			pieceType = PieceType.kPieceTypeWhiteKnight;
			break;
		case 4:
			pieceType = PieceType.kPieceTypeWhiteBishop;
			break;
		case 5:
			pieceType = PieceType.kPieceTypeWhiteQueen;
			break;
		case 6:
			pieceType = PieceType.kPieceTypeWhiteKing;
			break;
		case 7:
			pieceType = PieceType.kPieceTypeBlackPawn;
			break;
		case 8:
			pieceType = PieceType.kPieceTypeBlackCastle;
			break;
		case 9:
			pieceType = PieceType.kPieceTypeBlackKnight;
			break;
		case 10:
			pieceType = PieceType.kPieceTypeBlackBishop;
			break;
		case 11:
			pieceType = PieceType.kPieceTypeBlackQueen;
			break;
		case 12:
			pieceType = PieceType.kPieceTypeBlackKing;
			break;
		}
		return pieceType;
	}

	/**
	 * Logs the board one row per line, from the row of 57 to 64 down to the row of 1 to 8, with W,
	 * B or - per square. Within a row, indexes run from high to low. A line is logged each time
	 * the row number changes, and the last row after the loop.
	 */
	private void debugPrintBoard(ArrayList<Square> b) {
		Log.d("chess", "----------printing board----------");
		int row = 8;
		String rowString = "";
		for (int i = 64; i > 0; i--) {
			if ((((i - 1) / 8) + 1) != row) {
				Log.d("chess", rowString);
				rowString = "";
				row = (((i - 1) / 8) + 1);
			}
			Square square = b.get(i);
			String colourString = "";
			if (square.getPieceColour() == Colour.NO_COLOUR) {
				colourString = "-";
			} else if (square.getPieceColour() == Colour.WHITE) {
				colourString = "W";
			} else if (square.getPieceColour() == Colour.BLACK) {
				colourString = "B";
			}
			rowString += colourString;
		}
		Log.d("chess", rowString);
		Log.d("chess", "--------------------");
	}
}
