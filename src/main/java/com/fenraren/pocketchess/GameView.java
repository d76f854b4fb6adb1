/*
 * Draws and runs a chess game inside an Android view. It keeps a 65-entry board list (entry 0
 * unused, squares 1..64 running from white's back rank upward) and gives each piece a sprite that
 * is a child of one board sprite. Taps are mapped back to square indices and passed to the current
 * Player. Setup runs once, on the first size change, either as a fresh layout or from values saved
 * in Preferences. After a move, updatePiecePositions moves sprites to their squares by matching
 * sprite tags, then updateTextures swaps bitmaps and drops captured pieces, and switchPlayer
 * checks for checkmate or stalemate, starts the AI or enables touch, saves state and flips the
 * view.
 */
package com.fenraren.pocketchess;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class GameView extends View implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

	/**
	 * Fraction of the board sprite's width left as border on each side; with an 800-wide board it
	 * is 6.4, leaving 787.2 for eight tiles of 98.4.
	 */
	final double marginPct = 0.008;
	/**
	 * Milliseconds a moved piece takes to glide; updatePiecePositions waits 2200 ms before
	 * changing turn so this animation has finished first.
	 */
	final long animationTime = 2000;
	private GestureDetectorCompat gestureDetector;
	private static final boolean setupForDesignRendering = false;
	
	/**
	 * onDraw draws only this sprite, so pieces and move lights appear only because they are added
	 * as its children.
	 */
	Sprite boardSprite;
	/**
	 * Each sprite's tag equals the sprite tag of the square holding its piece; that tag, not the
	 * list position, links a sprite to its square.
	 */
	ArrayList<Sprite> pieceSprites;

	/**
	 * Highlight sprites for possible moves, rebuilt by lightUpSquares and emptied by
	 * removeSquareLights.
	 */
	ArrayList<Sprite> squareLights;
	
	private int canvasWidth;
	private int canvasHeight;

    Player player1;
    Player player2;
    Player currentPlayer;
    Bundle extras;
    
    /**
     * Gates touched(); it stays false before setup, while the computer is to move and while an
     * animated move is waiting to change the turn.
     */
    boolean touchEnabled = false;
    boolean gameHasEnded = false;
    
    boolean hasPerformedSetup = false;
    
    SpriteBitmapCache bitmapCache = new SpriteBitmapCache();
    /**
     * Once set up it holds 65 entries: index 0 is a placeholder and 1..64 are squares, 1..8 being
     * white's back rank and 57..64 black's. Both Player objects are given this same list.
     */
    ArrayList <Square> board = new ArrayList<Square>();
    /**
     * When true, square index i is placed where 65 - i would be, so black's side is nearest the
     * bottom rows.
     */
    boolean boardIsFlipped = false;
    /**
     * Angle in degrees (0 or 180) the pieces were last turned to; the pieces-only flip starts its
     * next rotation from here.
     */
    float piecesRotation = 0;
    
    boolean showPossibleMoves = true;
    
    /**
     * Chosen in setupPlayers or loadGameState; decides whether flipBoard turns the whole board,
     * only the pieces, or nothing.
     */
    FlipBehaviour flipBehaviour;
        
    Moves moves = new Moves();
    	
	/**
	 * Only allocates the sprite lists; real setup needs the view's size and the extras bundle, so
	 * it waits for onSizeChanged.
	 */
	public GameView(Context context) {
		super(context);
		pieceSprites = new ArrayList<Sprite>();
		squareLights = new ArrayList<Sprite>();
		hasPerformedSetup = false;
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pieceSprites = new ArrayList<Sprite>();
		squareLights = new ArrayList<Sprite>();
		hasPerformedSetup = false;
	}
	
	/**
	 * Must be called before the view is first laid out, because setupWithContext reads loadGame,
	 * player names, colours and difficulty from this bundle.
	 */
	public void setExtras(Bundle _extras) {
		extras = _extras;
	}
	
	public boolean isGameHasEnded() {
		return gameHasEnded;
	}

	/**
	 * Builds the whole game once. Order matters: setupBoardSprite runs first because light and
	 * piece sizes come from its width, and setupPlayers comes before setupPieceSprites because it
	 * sets boardIsFlipped, which piecePositionForBoardIndex reads when placing each sprite. The
	 * context must be a MainActivity, as it is cast to one for the castle buttons.
	 */
	public void setupWithContext(Context context) {
		
		Preferences prefs = Preferences.getInstance();
        // Read once here; updateSquareLightsVisibility re-reads it when the setting changes.
        showPossibleMoves = prefs.getBoolForKey("show_possible_moves");
		
	    setBackgroundColor(Color.TRANSPARENT);
	    
	    // make sure click suppresses underlying activity
	    this.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        }
	    });
	    
	    // Only ACTION_UP acts, so a square is chosen when the finger lifts. Returning false lets
	    // the view's own touch handling still run, so the empty click listener above still takes
	    // the tap.
	    this.setOnTouchListener(new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
	            case MotionEvent.ACTION_DOWN:
	                break;
	            case MotionEvent.ACTION_MOVE:
	                break;
	            case MotionEvent.ACTION_UP:
					// Coordinates are truncated to whole pixels before being converted to board
					// space.
					touched(new Point((int)event.getX(), (int)event.getY()));
	                break;
	            case MotionEvent.ACTION_CANCEL:
	                break;
	        }
	        	return false;
	        }
	    });
		
	    // The gesture callbacks near the end of the class all return false or do nothing, so moves
	    // come only from the touch listener above.
	    gestureDetector = new GestureDetectorCompat(context,this);
		gestureDetector.setOnDoubleTapListener(this);
	    // A saved game rebuilds board, players and sprites from Preferences; otherwise a fresh
	    // game is laid out from the extras.
	    boolean loadGame = extras.getBoolean("loadGame");
	    if (loadGame) {
	    	loadGameState();
	    } else {
		    setupBoardSprite();
		    setupBitmapCache();
		    hideCastleButtons();
		    setupBoard();
		    setupPlayers();
		    setupPieceSprites();
		    setFirstPlayerToMove();
	    }
		    
		    ((MainActivity) getContext()).castleButtonLeft.setOnClickListener(new OnClickListener() {
   			 @Override
   				public void onClick(View v) {
		    		leftCastleButtonPressed();	
   				}
   			});
   		
		    ((MainActivity) getContext()).castleButtonRight.setOnClickListener(new OnClickListener() {
   			 @Override
   				public void onClick(View v) {
		    		rightCastleButtonPressed();	
   				}
   			});
		    // Set last so a later size change does not run setup again; the board sprite keeps the
		    // size of this first layout.
		    hasPerformedSetup = true;
	}
	
	/**
	 * Reads the view's current size, so it gives a usable board only after layout. The board
	 * bitmap is scaled to fit and centred, and every later position is relative to that centre.
	 */
	private void setupBoardSprite() {
	    canvasWidth = getWidth();
	    canvasHeight = getHeight();
    	boardSprite = new Sprite(getResources(),R.drawable.board);
    	boardSprite.scaleToFitSize(canvasWidth, canvasHeight);
    	boardSprite._position = new Point(canvasWidth/2, canvasHeight/2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	Log.d("chess", "On Size Changed");
    	
    	if (!hasPerformedSetup)
    		setupWithContext(this.getContext());
	}
	
    private void setupBitmapCache() {
		// The light bitmap is 65% of a tile: with an 800-wide board, a tile of 98.4 gives a light
		// 63 pixels square.
		double margin = boardSprite.width() * marginPct;
		double tileSize = (boardSprite.width() - (margin * 2)) / 8;
		int newSize = (int) (tileSize*0.65);
		bitmapCache.addBitmapScaledToSize("square_light", this.getResources(), R.drawable.square_light, newSize, newSize);
    }
	
    private void setupBoard() {
    	// 65 slots so squares can be addressed 1..64 directly; slot 0 is never given a piece.
    	for (int i=0; i<65; i++) {
        	Square square = new Square(PieceType.kPieceTypeNone);
        	board.add(square);
        }
        
		// White's back rank fills indices 1..8 and its pawns 9..16, so the king sits at 5.
		board.get( 1).setPieceType( PieceType.kPieceTypeWhiteCastle);
		board.get( 2).setPieceType( PieceType.kPieceTypeWhiteKnight);
        board.get( 3).setPieceType( PieceType.kPieceTypeWhiteBishop);
        board.get( 4).setPieceType( PieceType.kPieceTypeWhiteQueen);
        board.get( 5).setPieceType( PieceType.kPieceTypeWhiteKing);
        board.get( 6).setPieceType( PieceType.kPieceTypeWhiteBishop);
        board.get( 7).setPieceType( PieceType.kPieceTypeWhiteKnight);
        board.get( 8).setPieceType( PieceType.kPieceTypeWhiteCastle);
		
		for (int i = 9; i<=16; i++)
			board.get(i).setPieceType( PieceType.kPieceTypeWhitePawn);
		
        // Black's back rank fills from 64 downward, so 61 holds the king and 60 the queen, each on
        // the same file as its white counterpart.
        board.get(64).setPieceType( PieceType.kPieceTypeBlackCastle);
		board.get(63).setPieceType( PieceType.kPieceTypeBlackKnight);
        board.get(62).setPieceType( PieceType.kPieceTypeBlackBishop);
        board.get(61).setPieceType( PieceType.kPieceTypeBlackKing);
        board.get(60).setPieceType( PieceType.kPieceTypeBlackQueen);
        board.get(59).setPieceType( PieceType.kPieceTypeBlackBishop);
        board.get(58).setPieceType( PieceType.kPieceTypeBlackKnight);
        board.get(57).setPieceType( PieceType.kPieceTypeBlackCastle);
    
		for (int i = 56; i>=49; i--)
			board.get(i).setPieceType(PieceType.kPieceTypeBlackPawn);
		
		// Tags are handed out in index order, giving the 32 pieces tags 1..32 and every empty
		// square 0; updatePiecePositions and updateTextures find each sprite's square by this tag.
		int tag = 1;
		for (int i=0; i<board.size(); i++) {
			Square square = board.get(i);
			if (square.getPieceType() == PieceType.kPieceTypeNone)
				square.setSpriteTag(0);
			else
				square.setSpriteTag(tag++);			
		}
		
    }
	
    /**
     * Creates one sprite per occupied square, scaled to 95% of a tile (93 pixels for a 98.4 tile).
     * Each bitmap is loaded once per piece kind and shared through its cache key by every sprite
     * of that kind.
     */
    private void setupPieceSprites() {
		double margin = boardSprite.width() * marginPct;
		double tileSize = (boardSprite.width() - (margin * 2)) / 8;
		
		for (int i=0; i<board.size(); i++) {
			Square square = board.get(i);
			if (square.getPieceType() != PieceType.kPieceTypeNone) {
				String cacheKey = cacheKeyForPieceType(square.getPieceType(), false);
				if (!bitmapCache.hasObjectForKey(cacheKey)) {
					bitmapCache.addBitmapScaledToSize(cacheKey, getResources(), resourceIDForPieceType(square.getPieceType(), false), (int)(tileSize * 0.95), (int)(tileSize * 0.95));
				}
				BatchSprite sprite = new BatchSprite(bitmapCache, cacheKey);
				pieceSprites.add(sprite);
				sprite.setTag(square.getSpriteTag());
				Point pos = piecePositionForBoardIndex(i);
            	sprite.set_position(pos);
            	
				// Added as a child so the board sprite draws it; removePiece detaches it again.
				boardSprite.addChild(sprite);
        	}
        }
    }
    
    
    /**
     * Player 1 is always human and takes its colour from extras; player 2 gets the other colour
     * and is human only when the game is not against the computer.
     */
    private void setupPlayers() {
        EnumToIntConverter enumConverter = new EnumToIntConverter();
    	player1 = new Player();
        player1.setBoard(board);
    	player1.setPlayerColour(enumConverter.colourFromInteger((extras.getInt("player1Colour"))));
        player1.setGameView(this);
    	player1.isHuman = true;
    	player1.setName(extras.getString("player1Name"));
    	
    	player2 = new Player();
        player2.setBoard(board);
    	player2.setPlayerColour(player1.getPlayerColour() == Colour.WHITE ? Colour.BLACK : Colour.WHITE);
    	player2.setGameView(this);
    	player2.isHuman = !extras.getBoolean("isVsComputerGame");
    	player2.setName(extras.getString("player2Name"));

    	if (!player2.isHuman)
    		player2.setDifficuty(enumConverter.difficultyFromInteger(extras.getInt("difficulty")));

		// Against the computer the board stays fixed with the human's pieces nearest: a white
		// human means unflipped, a black human means always flipped. Two humans share the device,
		// so the board turns each move instead.
		if (!player2.isHuman && player1.getPlayerColour() == Colour.WHITE) {
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_ALWAYS_UNFLIPPED;
			boardIsFlipped = false;
    	}
    	
		if (!player2.isHuman && player1.getPlayerColour() == Colour.BLACK) {
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_ALWAYS_FLIPPED;
			boardIsFlipped = true;
    	}
		
		if (player1.isHuman && player2.isHuman) {
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_FLIP_BOARD_EACH_TURN;
    	}
    }
    
    /**
     * White always moves first. Both opponent links are set here, before the first move, including
     * an immediate computer move.
     */
    private void setFirstPlayerToMove() {
		Log.d("chess","set first player to move");
	    player1.opponent = player2;
	    player2.opponent = player1;
	    
    	if (player1.playerColour == Colour.WHITE) {
    		Log.d("chess","player 1 is white");
    		currentPlayer = player1;
    	} else {
    		Log.d("chess","player 1 is black");
    		currentPlayer = player2;
    	}
    	updateWhoseTurnLabel();
    	
    	// If the computer is white it starts at once and touch stays off; otherwise the human may
    	// tap.
    	if (!currentPlayer.isHuman) {
    		Log.d("chess","first player is AI");
			currentPlayer.computerTakeGo();
			touchEnabled = false;
		} else {
    		Log.d("chess","first player is Human");
			touchEnabled = true;
		}
    }
    
    
	/**
	 * Maps a piece kind and selection state to its drawable; kPieceTypeNone returns -1, which
	 * callers avoid by checking for an empty square first.
	 */
	int resourceIDForPieceType(PieceType type, boolean selected)
	{
		int resourceID = -1;
		switch (type)
		{
		    case kPieceTypeBlackBishop:
			    if (selected)
			    {
				    resourceID = R.drawable.black_bishop_selected;
			    }
			    else
			    {
				    resourceID = R.drawable.black_bishop;
			    }
			    break;
		    case kPieceTypeBlackCastle:
			    if (selected)
			    {
				    resourceID = R.drawable.black_castle_selected;
			    }
			    else
			    {
				    resourceID = R.drawable.black_castle;
			    }
			    break;
		    case kPieceTypeBlackKing:
			    if (selected)
			    {
				    resourceID = R.drawable.black_king_selected;
			    }
			    else
			    {
				    resourceID = R.drawable.black_king;
			    }
			    break;
		    case kPieceTypeBlackKnight:
			    if (selected)
			    {
				    resourceID = R.drawable.black_knight_selected;
			    }
			    else
			    {
				    resourceID = R.drawable.black_knight;
			    }
			    break;
		    case kPieceTypeBlackPawn:
			    if (selected)
			    {
				    resourceID = R.drawable.black_pawn_selected;
			    }
			    else
			    {
				    resourceID = R.drawable.black_pawn;
			    }
			    break;
		    case kPieceTypeBlackQueen:
			    if (selected)
			    {
				    resourceID = R.drawable.black_queen_selected;
			    }
			    else
			    {
				    resourceID = R.drawable.black_queen;
			    }
			    break;
		    case kPieceTypeWhiteBishop:
			    if (selected)
			    {
				    resourceID = R.drawable.white_bishop_selected;
			    }
			    else
			    {
				    resourceID = R.drawable.white_bishop;
			    }
			    break;
		    case kPieceTypeWhiteCastle:
			    if (selected)
			    {
				    resourceID = R.drawable.white_castle_selected;
			    }
			    else
			    {
				    resourceID = R.drawable.white_castle;
			    }
			    break;
		    case kPieceTypeWhiteKing:
			    if (selected)
			    {
				    resourceID = R.drawable.white_king_selected;
			    }
			    else
			    {
				    resourceID = R.drawable.white_king;
			    }
			    break;
		    case kPieceTypeWhiteKnight:
			    if (selected)
			    {
				    resourceID = R.drawable.white_knight_selected;
			    }
			    else
			    {
				    resourceID = R.drawable.white_knight;
			    }
			    break;
		    case kPieceTypeWhitePawn:
			    if (selected)
			    {
				    resourceID = R.drawable.white_pawn_selected;
			    }
			    else
			    {
				    resourceID = R.drawable.white_pawn;
			    }
			    break;
		    case kPieceTypeWhiteQueen:
			    if (selected)
			    {
				    resourceID = R.drawable.white_queen_selected;
			    }
			    else
			    {
				    resourceID = R.drawable.white_queen;
			    }
			    break;
		    default:
			    break;
		}
		return resourceID;
	}
	
	/**
	 * Keys follow the drawable names, so the selected and plain bitmaps of a piece are cached
	 * apart; kPieceTypeNone gives an empty key.
	 */
	String cacheKeyForPieceType(PieceType type, boolean selected)
	{
		String key = "";
		switch (type)
		{
		    case kPieceTypeBlackBishop:
			    if (selected)
			    {
			    	key = "black_bishop_selected";
			    }
			    else
			    {
			    	key = "black_bishop";
			    }
			    break;
		    case kPieceTypeBlackCastle:
			    if (selected)
			    {
			    	key = "black_castle_selected";
			    }
			    else
			    {
			    	key = "black_castle";
			    }
			    break;
		    case kPieceTypeBlackKing:
			    if (selected)
			    {
			    	key = "black_king_selected";
			    }
			    else
			    {
			    	key = "black_king";
			    }
			    break;
		    case kPieceTypeBlackKnight:
			    if (selected)
			    {
			    	key = "black_knight_selected";
			    }
			    else
			    {
			    	key = "black_knight";
			    }
			    break;
		    case kPieceTypeBlackPawn:
			    if (selected)
			    {
			    	key = "black_pawn_selected";
			    }
			    else
			    {
			    	key = "black_pawn";
			    }
			    break;
		    case kPieceTypeBlackQueen:
			    if (selected)
			    {
			    	key = "black_queen_selected";
			    }
			    else
			    {
			    	key = "black_queen";
			    }
			    break;
		    case kPieceTypeWhiteBishop:
			    if (selected)
			    {
			    	key = "white_bishop_selected";
			    }
			    else
			    {
			    	key = "white_bishop";
			    }
			    break;
		    case kPieceTypeWhiteCastle:
			    if (selected)
			    {
			    	key = "white_castle_selected";
			    }
			    else
			    {
			    	key = "white_castle";
			    }
			    break;
		    case kPieceTypeWhiteKing:
			    if (selected)
			    {
			    	key = "white_king_selected";
			    }
			    else
			    {
			    	key = "white_king";
			    }
			    break;
		    case kPieceTypeWhiteKnight:
			    if (selected)
			    {
			    	key = "white_knight_selected";
			    }
			    else
			    {
			    	key = "white_knight";
			    }
			    break;
		    case kPieceTypeWhitePawn:
			    if (selected)
			    {
			    	key = "white_pawn_selected";
			    }
			    else
			    {
			    	key = "white_pawn";
			    }
			    break;
		    case kPieceTypeWhiteQueen:
			    if (selected)
			    {
			    	key = "white_queen_selected";
			    }
			    else
			    {
			    	key = "white_queen";
			    }
			    break;
		    default:
			    break;
		}
		return key;
	}
	
	/**
	 * Converts a square index to board-sprite coordinates, origin at the board centre, mirrored
	 * whenever boardIsFlipped. Example, 800 by 800 board, unflipped: index 10 becomes square 9,
	 * column 1 and row 1, so x = -400 + 6.4 + 49.2 + 98.4 = -246 and y = 400 - 6.4 - 49.2 - 98.4 =
	 * 246.
	 */
	Point boardPositionForBoardIndex(int index)
	{
			
		int indexOfSquare;
		if (boardIsFlipped)
		{
			indexOfSquare = 65 - index;
		}
		else
		{
        	indexOfSquare = index;
		}
		// Shifts to 0..63 so that % 8 gives the column and / 8 the row.
		indexOfSquare--;
		double margin = boardSprite.width() * marginPct;

		double tileSize = (boardSprite.width() - (margin * 2)) / 8;

		double x = -(boardSprite.width() / 2.0f) + margin + (tileSize / 2) + (indexOfSquare % 8) * tileSize;
		// Row 0 gets the largest y, the same orientation boardIndexForBoardPosition undoes with 7
		// - yIndex.
		double y = (boardSprite.height() / 2.0f) - margin - (tileSize / 2) - (indexOfSquare / 8) * tileSize;
		return new Point(x, y);
	}

	/**
	 * Same arithmetic as boardPositionForBoardIndex, except that in flip-each-turn mode indices
	 * are not mirrored, because there flipBoard rotates the board sprite by 180 degrees instead.
	 * Pieces and move lights are both placed with this method, so they always line up.
	 */
	Point piecePositionForBoardIndex(int index)
	{
		int indexOfSquare;
		if (boardIsFlipped && flipBehaviour != FlipBehaviour.FLIP_BEHAVIOUR_FLIP_BOARD_EACH_TURN)
		{
			indexOfSquare = 65 - index;
		}
		else
		{
      	indexOfSquare = index;
		}
		indexOfSquare--;
		double margin = boardSprite.width() * marginPct;

		double tileSize = (boardSprite.width() - (margin * 2)) / 8;

		double x = -(boardSprite.width() / 2.0f) + margin + (tileSize / 2) + (indexOfSquare % 8) * tileSize;
      	double y = (boardSprite.height() / 2.0f) - margin - (tileSize / 2) - (indexOfSquare / 8) * tileSize;
		return new Point(x, y);
	}
	
    /**
     * Maps a point in board-sprite coordinates (origin at the board centre) back to a square index
     * 1..64. It shifts loc in place, so the caller's Point is changed. Example, board 800 wide:
     * margin 6.4, tile 98.4; a shifted point (150, 700) less the margin gives xIndex 1, yIndex 7,
     * so index = 1 + (7-7)*8 + 1 = 2. A tap on the margin counts for the square beside it.
     */
    int boardIndexForBoardPosition(Point loc) {
    	loc.x += boardSprite.width()/2.0f;
    	loc.y += boardSprite.height()/2.0f;

		double margin = boardSprite.width() * marginPct;

		double tileSize = (boardSprite.width() - (margin * 2)) / 8;
        // Math.min keeps a tap past the last tile in column or row 7.
        int xIndex = Math.min(7, (int)((loc.x - margin) / tileSize));
        int yIndex = Math.min(7, (int)((loc.y - margin) / tileSize));
        
        // Rows count from the far end of the y axis, so yIndex 7 is row 0 and yields indices 1..8.
        int index = xIndex + ((7-yIndex) * 8);
        index++;
        
        // Mirrors the same way boardPositionForBoardIndex does, so index 2 becomes 63 when
        // flipped.
        if (boardIsFlipped) {
        	index = 65 - index;
        }
        
        return index;
    }
        
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
    	// Draw the board
    	boardSprite.draw(canvas);
    }

    /**
     * Brings every sprite in line with the board after a change. For each sprite it scans squares
     * 1..64 for a matching sprite tag; if none matches, index ends at 65 and the computed position
     * is ignored because pieceStillExists stays false. Sprites more than one unit from their
     * square either glide there or jump.
     */
    public void updatePiecePositions(boolean shouldAnimate, boolean switchPlayer)
    {
    	Log.d("chess","update piece positions");
    	for (int i=0; i<pieceSprites.size(); i++) {
    		Sprite pieceSprite = pieceSprites.get(i);
    		
    		boolean pieceStillExists = false;
    		
    		int index = 1;
    		for (index=1; index<=64; index++)
    		{
    			Square square = board.get(index);
    			if (square.getSpriteTag() == pieceSprite.getTag())
    			{
    				pieceStillExists = true;
    				break;
    			}
    		}
  	        Point piecePosition = piecePositionForBoardIndex(index);
			double diffX = Math.abs(pieceSprite.get_position().x - piecePosition.x);
			double diffY = Math.abs(pieceSprite.get_position().y - piecePosition.y);
			// The one-unit tolerance skips pieces already in place, so only pieces whose square
			// changed are moved.
			if (pieceStillExists && (diffX >1 || diffY > 1)) {
				Log.d("chess","piece position has changed");
				Log.d("chess","OLD x: "+pieceSprite.get_position().x+" y: "+pieceSprite.get_position().y);
				Log.d("chess","NEW x: "+piecePosition.x+" y: "+piecePosition.y);
				if (shouldAnimate) {
					animatePieceToPosition(pieceSprite, piecePosition);
				} else {
					pieceSprite.set_position(piecePosition);
					invalidate();
				}
	        }
    	}
    		
    	// With animation, touch is blocked and the turn change waits 2200 ms, just past the 2000
    	// ms glide, so textures update and the next player starts only after the piece has landed.
    	if (switchPlayer) {
    		if (shouldAnimate) {
    			touchEnabled = false;
    			Handler handler = new Handler(); 
    			handler.postDelayed(new Runnable() { 
    			     public void run() { 
	   			  		updateTextures();
	   			  		switchPlayer();
    			     } 
    			}, 2200);
    		} else {
    	   	  	updateTextures();
    	  		switchPlayer();
    		}
    	} else {
    		// Without a turn change, textures still refresh so selection and captures show at
    		// once.
    		updateTextures();
    	}
    	
    	// Keeps move lights above any piece animatePieceToPosition just brought to the front.
    	bringSquareLightsToFront();
    }
    
    /**
     * Passes the turn and decides whether the game is over. Checkmate is tested before stalemate;
     * either one shows an alert with the result and stops play through gameHasEnded. State is
     * saved only when the turn passes to a human, right after touch is re-enabled.
     */
    private void switchPlayer()
    {
    	hideCastleButtons();
    	
  		//Switch player
    	if (currentPlayer == player1) {
  			currentPlayer = player2;
		} else {
  			currentPlayer = player1;
		}
      
  		boolean gameEnded = false;
  		updateWhoseTurnLabel();
  		
    	// Castle buttons are offered to humans only; hideCastleButtons above has already cleared
    	// the previous player's buttons.
    	if (currentPlayer.isHuman) {
    		showCastlingButtonsIfPossible();
    	}
		
  		if (moves.isPlayerColourInCheckMate(currentPlayer.playerColour, board))
  		{   
    		// The side now to move is mated, so its opponent wins; a white winner named P gives "P
    		// (White) Wins!" with the white pawn as the dialog icon.
    		Colour winnerColour = currentPlayer.opponent.getPlayerColour();
    		String message = currentPlayer.opponent.getName();
        	message += winnerColour == Colour.WHITE ? " (White)" : " (Black)";
        	message += " Wins!";
          	showEndGameAlert("Checkmate!", message, winnerColour == Colour.WHITE ? R.drawable.white_pawn : R.drawable.black_pawn);
          	setWhooseTurnLabelString(message);
          	gameEnded = true;
  		}
  		else if (moves.isPlayerInStalemate(currentPlayer.getPlayerColour(), board))
  		{
    		String message;	
    		if (currentPlayer.getPlayerColour() == Colour.WHITE) {
    			message = "White is not in check but cannot move!";
    		} else {
    			message = "Black is not in check but cannot move!";
    		}
          	showEndGameAlert("Stalemate!", message, currentPlayer.getPlayerColour() == Colour.WHITE ? R.drawable.white_pawn : R.drawable.black_pawn);
          	setWhooseTurnLabelString("StaleMate");
    		gameEnded = true;
  		}

    	// Set for both outcomes, so a finished game blocks touched() even if touch was left
    	// enabled.
    	this.gameHasEnded = gameEnded;
		if (!gameEnded)
		{
    		if (currentPlayer.playerColour == Colour.WHITE)
    			Log.d("chess","WHITE TO MOVE");
    		else
    			Log.d("chess","BLACK TO MOVE");
			
			if (!currentPlayer.isHuman) {
				currentPlayer.computerTakeGo();
			} else {
				touchEnabled = true;
				saveGameState();
			}
			
			// Only reached while the game continues, for both human and computer turns.
			flipBoard();
		}
    }
    
    /**
     * Turns the view toward the player to move over 1000 ms. In flip-each-turn mode the board and
     * the pieces are rotated from the board's current angle to 0 for white or 180 for black, and
     * boardIsFlipped is set before the animation starts. In pieces-only mode just the pieces turn,
     * starting from piecesRotation. Any other behaviour leaves the view alone.
     */
    private void flipBoard() {
                
    	int flipSpeed = 1000;
    	
        if (flipBehaviour == FlipBehaviour.FLIP_BEHAVIOUR_FLIP_BOARD_EACH_TURN)
        {
      		boardIsFlipped = currentPlayer.getPlayerColour() != Colour.WHITE;
      		final float boardStartRotation = boardSprite.getRotation();
            piecesRotation = currentPlayer.getPlayerColour() == Colour.WHITE ? 0 : 180;
        	final float boardEndRotation = piecesRotation;
        	final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        	animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                	
              		// Linear interpolation: turning from 0 to 180, a fraction of 0.25 gives 45
              		// degrees.
              		boardSprite.setRotation(boardStartRotation + (boardEndRotation - boardStartRotation) * animator.getAnimatedFraction());
             
              		for (int i=0; i<pieceSprites.size(); i++) {
                		Sprite pieceSprite = pieceSprites.get(i);
                		pieceSprite.setRotation(boardStartRotation + (boardEndRotation - boardStartRotation) * animator.getAnimatedFraction());
                	}
              		invalidate();
                }
            });
        	
        	animator.setDuration(flipSpeed);
        	animator.start();
        }
        else if (flipBehaviour == FlipBehaviour.FLIP_BEHAVIOUR_FLIP_PIECES_EACH_TURN)
        {
        	final float startRotation = piecesRotation;
            final float endRotation = (currentPlayer.getPlayerColour() == Colour.WHITE) ? 0 : 180;
            piecesRotation = endRotation;
            
        	final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        	animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                	
	           		for (int i=0; i<pieceSprites.size(); i++) {
	             		Sprite pieceSprite = pieceSprites.get(i);
	             		pieceSprite.setRotation(startRotation + (endRotation - startRotation) * animator.getAnimatedFraction());
                	}
	           		invalidate();
                }
                
            });
        	animator.setDuration(flipSpeed);
        	animator.start();
        }
    }
    
    
    /**
     * Slides a sprite in a straight line over animationTime; bringing it to the front first draws
     * it above a piece on the target square. Example: from (0, 0) to (100, -50), a fraction of
     * 0.25 gives (25, -12), since the int cast truncates -12.5 toward zero.
     */
    private void animatePieceToPosition(final Sprite sprite, Point position) {
    	final Point originalPosition = sprite.get_position();
    	final Point targetPosition = position;
        
        boardSprite.bringChildToFront(sprite);
    	
    	final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    	animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            	double xDiff = (targetPosition.x - originalPosition.x);
            	double yDiff = (targetPosition.y - originalPosition.y);
            	int newX = (int)(originalPosition.x + (xDiff * animator.getAnimatedFraction()));
            	int newY = (int)(originalPosition.y + (yDiff * animator.getAnimatedFraction()));
            	Point newPos = new Point(newX, newY);
            	sprite.set_position(newPos);
            	invalidate();
            }
         });
        animator.setDuration(animationTime);
        animator.start();    	    	
    }
    
    /**
     * Matches each sprite to the occupied square with its tag and swaps in the selected or plain
     * bitmap for that square. A sprite with no such square has lost its piece and is removed, but
     * only after the loop, since removing from pieceSprites while indexing through it would skip
     * the next sprite.
     */
    void updateTextures()
    {		
    	Log.d("chess","update textures");
		ArrayList<Sprite> piecesToRemove = new ArrayList<Sprite>();
	    	for (int p=0; p<pieceSprites.size(); p++) {
	    		Sprite pieceSprite = pieceSprites.get(p);
	    		boolean pieceStillExists = false;
	    		for (int s=1; s<=64; s++) {
	    			Square square = board.get(s);
					if (pieceSprite.getTag() == square.getSpriteTag() && square.getPieceType() != PieceType.kPieceTypeNone)
					{
						pieceStillExists = true;
						String cacheKey = cacheKeyForPieceType(square.getPieceType(), square.getSelected());
						
						if (!bitmapCache.hasObjectForKey(cacheKey))
						{

							// This should only ever be for selected pieces.
							// For unselected pieces these will always be in
							// cache because of the setupPieceSprites method.
							double margin = boardSprite.width() * marginPct;

							double tileSize = (boardSprite.width() - (margin * 2)) / 8;

							if (!square.getSelected()) {
								double scale = 0.95;
								bitmapCache.addBitmapScaledToSize(cacheKey, getResources(), resourceIDForPieceType(square.getPieceType(), square.getSelected()), (int)(tileSize * scale), (int)(tileSize * scale));
							} else {
								// The selected bitmap takes the same scale as the plain one so
								// both look the same size; this needs the plain key cached
								// already, which setupPieceSprites does for every starting piece
								// kind.
								float scale = bitmapCache.scaleOfBitmapForKey(cacheKeyForPieceType(square.getPieceType(), false));
								bitmapCache.addBitmapWithScale(cacheKey, getResources(), resourceIDForPieceType(square.getPieceType(), square.getSelected()), scale);
							}
						}
		        		((BatchSprite)pieceSprite).replaceBitmap(bitmapCache, cacheKey);
					}
    			}
			if (!pieceStillExists)
			{
				piecesToRemove.add(pieceSprite);
			}
    	}
		for (int i=0; i<piecesToRemove.size(); i++) {
			removePiece(piecesToRemove.get(i));
		}
		invalidate();
    }
    
    /**
     * Removes from both the list and the board's children so the sprite is neither matched nor
     * drawn again.
     */
    private void removePiece(Sprite piece) {
		pieceSprites.remove(piece);
        boardSprite.removeChild(piece);
    	invalidate();
    }
    
    public void showBasicAlertWithMessage(String text) {
    	Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
    	toast.show();
    }
    
    /**
     * Clears gameInProgress, the flag saveGameState sets, so the finished game is no longer marked
     * as in progress; pressing OK hands over to MainActivity's end-game UI.
     */
    public void showEndGameAlert(String title, String message, int imageResourceId) {
    	
    	Preferences prefs = Preferences.getInstance();
    	prefs.setBoolForKey(false, "gameInProgress");
    	
    	AlertDialog alertDialog = new AlertDialog.Builder(getContext(),AlertDialog.THEME_HOLO_LIGHT).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {
	        	gameEnded();
	         }
	      
	     });
        alertDialog.setIcon(imageResourceId);
        alertDialog.show();
       
    }
   
	public void gameEnded() {
		Log.d("chess","Show game end UI");
		((MainActivity) getContext()).showEndGameUI();
	}
    
    /**
     * Builds text like "Player 1 To Move (Black) - Check", adding the check suffix only when Moves
     * reports that colour in check.
     */
    private void updateWhoseTurnLabel() {
    	String string = currentPlayer.getName()+" To Move";
    	string += currentPlayer.getPlayerColour() == Colour.WHITE ? " (White)" : " (Black)";
		if (moves.isPlayerColourInCheck(currentPlayer.getPlayerColour(), board))
		{
			string += " - Check";
		}
		setWhooseTurnLabelString(string);
    }
    
    private void setWhooseTurnLabelString(String string) {
    	((MainActivity) getContext()).setWhoseTurnLabelString(string);
    }
    
    /**
     * Only shows buttons, with rook 1 on the left and rook 2 on the right; hiding is left to
     * hideCastleButtons, which switchPlayer and setup call first.
     */
    void showCastlingButtonsIfPossible() {
		
		ImageButton castleButton1 = ((MainActivity) getContext()).castleButtonLeft;
		ImageButton castleButton2 = ((MainActivity) getContext()).castleButtonRight;
		
		if (moves.canPlayerColourCastleWithRookOnBoard(currentPlayer.getPlayerColour(), 1, board))
		{
			castleButton1.setEnabled(true);
	      	castleButton1.setVisibility(View.VISIBLE);
		}
		if (moves.canPlayerColourCastleWithRookOnBoard(currentPlayer.getPlayerColour(), 2, board))
		{
			castleButton2.setEnabled(true);
			castleButton2.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the buttons' layout space.
	 */
	void hideCastleButtons() {	
		ImageButton castleButton1 = ((MainActivity) getContext()).castleButtonLeft;
		ImageButton castleButton2 = ((MainActivity) getContext()).castleButtonRight;
		castleButton1.setEnabled(false);
    	castleButton1.setVisibility(View.INVISIBLE);
		castleButton2.setEnabled(false);
		castleButton2.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Replaces any old lights with one per given square index, placed with
	 * piecePositionForBoardIndex so they follow the same mirroring as pieces. Lights are created
	 * even when hidden, so turning the setting on later shows them without a rebuild.
	 */
	public void lightUpSquares(ArrayList<Integer> locationsToLight) {
		removeSquareLights();
		
		for (int i=0; i<locationsToLight.size(); i++) {
			Integer loc = locationsToLight.get(i);
			BatchSprite light = new BatchSprite(bitmapCache, "square_light");
			light.set_position(piecePositionForBoardIndex(loc));
            light.setVisible(showPossibleMoves);
			boardSprite.addChild(light);
			squareLights.add(light);
		}
	}
	
	public void removeSquareLights() {
		for (int i=0; i<squareLights.size(); i++) {
			Sprite light = squareLights.get(i);
			boardSprite.removeChild(light);
		}
		squareLights.clear();
	}
	
	/**
	 * Re-reads the preference so a changed setting applies to the lights already on the board.
	 */
	public void updateSquareLightsVisibility() {
		Preferences prefs = Preferences.getInstance();
        showPossibleMoves = prefs.getBoolForKey("show_possible_moves");
        
    	if (showPossibleMoves) {
    		Log.d("chess","show possible moves");
    	} else {
    		Log.d("chess","don't show possible moves");

    	}
        

    	for (int i=0; i<squareLights.size(); i++) {
			Sprite light = squareLights.get(i);
            light.setVisible(showPossibleMoves);
		}
        invalidate();
	}
	
	private void bringSquareLightsToFront() {
    	for (int i=0; i<squareLights.size(); i++) {
			boardSprite.bringChildToFront(squareLights.get(i));
		}
	}
	
	/**
	 * Ignores taps while touch is off, once the game is over, or outside the board; otherwise
	 * converts the view point to a square index 1..64 and passes it to the player to move.
	 */
	public void touched(Point loc) {
	  	Log.d("chess","loc x: "+loc.x+" y: "+loc.y);
		if (touchEnabled && !gameHasEnded) {
			if (boardSprite.containsPoint(loc)) {
			   	Point boardRelativePoint = boardSprite.convertPointToSpriteCoordinates(loc);
				Log.d("chess","board relative point x: "+boardRelativePoint.x+" y: "+boardRelativePoint.y);
				int index = boardIndexForBoardPosition(boardRelativePoint);
				Log.d("chess","index: "+index);
				currentPlayer.touchOnBoardLoc(index);
			}
		}
	}
	
	/**
	 * Clears move lights, castles with rook 1 for the player to move, then animates and passes the
	 * turn the way a normal move does.
	 */
	public void leftCastleButtonPressed() {
		Log.d("chess","Left castle button pressed");
	      	removeSquareLights();	
	      	currentPlayer.performCastle(currentPlayer.getPlayerColour(), 1, board);
	        updatePiecePositions(true, true);
	}
    
	/**
	 * Same as the left button, but with rook 2.
	 */
	public void rightCastleButtonPressed() {
	     removeSquareLights();	
	     Log.d("chess","Right castle button pressed");
	      	currentPlayer.performCastle(currentPlayer.getPlayerColour(), 2, board);
	      	updatePiecePositions(true, true);
	}

   
   /**
    * None of the gesture callbacks below changes any state, and every one that returns a value
    * returns false.
    */
   @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
       Log.d("steve","on single tap confirmed");
       return false;
    }

    
    public boolean onSingleTapUp(MotionEvent e) {
    	  	Log.d("steve","onSingleTapUp");
        return false;
    }

    
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    
    public void onShowPress(MotionEvent e) {
    }

    
    public void onLongPress(MotionEvent e) {
    }

    
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    
    public boolean onDown(MotionEvent e) {
    	Log.d("steve","onDown");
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
	
    /**
     * Writes every board slot, 0..64, and the player settings under fixed keys. autoCommit is off
     * while writing, and the whole batch is committed once with commitNow.
     */
    private void saveGameState() {
    	Preferences prefs = Preferences.getInstance();
    	
    	prefs.autoCommit = false;
    	
    	// Save board
    	for (int i=0; i<board.size(); i++) {
    		// Keys look like "square12pieceType"; loadGameState reads the same names.
    		String squarePrefix = "square"+i;
    		Square square = board.get(i);
    		prefs.setIntForKey(intFromPieceType(square.getPieceType()), squarePrefix+"pieceType");
    		prefs.setIntForKey(square.getSpriteTag(), squarePrefix+"spriteTag");
    		prefs.setBoolForKey(square.getSelected(), squarePrefix+"selected");
    		prefs.setBoolForKey(square.isPieceHasMoved(), squarePrefix+"pieceHasMoved");
    		prefs.setBoolForKey(square.isPreviouslySelected(), squarePrefix+"previouslySelected");
    		prefs.setBoolForKey(square.isUsingSelectedTexture(), squarePrefix+"isUsingSelectedTexture");
    		prefs.setBoolForKey(square.isPieceDeveloped(), squarePrefix+"pieceDeveloped");
    	}

    	
    	// Save settings
    	prefs.setStringForKey(player1.getName(), "player1Name");
    	prefs.setStringForKey(player2.getName(), "player2Name");
    	
    	prefs.setIntForKey(intFromColour(player1.getPlayerColour()), "player1Colour");
    	prefs.setIntForKey(intFromColour(player2.getPlayerColour()), "player2Colour");
    	prefs.setBoolForKey(player1.isHuman,"player1isHuman");
    	prefs.setBoolForKey(player2.isHuman,"player2isHuman");
    	// Only the first non-human player's difficulty is stored.
    	if (!player1.isHuman)
    		prefs.setIntForKey(intFromDifficulty(player1.aiDifficulty), "player1Difficulty");
    	else if (!player2.isHuman)
    		prefs.setIntForKey(intFromDifficulty(player2.aiDifficulty), "player2Difficulty");
    	
    	// Stored as 1 or 2 rather than as a colour so loadGameState can pick the same Player slot.
    	prefs.setIntForKey((currentPlayer == player1) ? 1 : 2, "playerToMove");
    	prefs.setBoolForKey(true, "gameInProgress");
    	
    	prefs.autoCommit = true;
    	prefs.commitNow();
    }
    
    /**
     * Rebuilds a saved game. The board must still be empty, since squares are appended. Players
     * and flip behaviour are settled before any sprite exists, because sprite placement reads
     * boardIsFlipped.
     */
    private void loadGameState() {
    	Preferences prefs = Preferences.getInstance();
    	
    	// Restore board
    	for (int i=0; i<65; i++) {
    		String squarePrefix = "square"+i;
    		PieceType pieceType = pieceTypeFromint(prefs.getIntForKey(squarePrefix+"pieceType"));
    		Square square = new Square(pieceType);
    		square.setSpriteTag(prefs.getIntForKey(squarePrefix+"spriteTag"));
    		square.setSelected(prefs.getBoolForKey(squarePrefix+"selected"));
    		square.setPieceHasMoved(prefs.getBoolForKey(squarePrefix+"pieceHasMoved"));
    		square.setPreviouslySelected(prefs.getBoolForKey(squarePrefix+"previouslySelected"));
    		square.setUsingSelectedTexture(prefs.getBoolForKey(squarePrefix+"isUsingSelectedTexture"));
    		square.setPieceDeveloped(prefs.getBoolForKey(squarePrefix+"pieceDeveloped"));
    		board.add(square);
    	}
    	// Restore Settings
       	player1 = new Player();

    	player1.setName(prefs.getStringForKey("player1Name"));
        player1.setBoard(board);
    	player1.setPlayerColour(colourFromInt(prefs.getIntForKey("player1Colour")));
        player1.setGameView(this);
    	player1.isHuman = prefs.getBoolForKey("player1isHuman");
    	    	
    	player2 = new Player();
    	player2.setName(prefs.getStringForKey("player2Name"));
        player2.setBoard(board);
    	player2.setPlayerColour(colourFromInt(prefs.getIntForKey("player2Colour")));
    	player2.setGameView(this);
    	player2.isHuman = prefs.getBoolForKey("player2isHuman");
    	
		if (!player1.isHuman) {
			Log.d("chess","restoring p1 ai settings");
			player1.setDifficuty(difficultyFromInt(prefs.getIntForKey("player1Difficulty")));
		}
		if (!player2.isHuman) {
			Log.d("chess","restoring p2 ai settings");
			player2.setDifficuty(difficultyFromInt(prefs.getIntForKey("player2Difficulty")));
		}
		
	    player1.opponent = player2;
	    player2.opponent = player1;
	    
	    // Any stored value other than 1 resumes with player 2.
	    currentPlayer = (prefs.getIntForKey("playerToMove") == 1) ? player1 : player2;
	    
	    // Opening play is switched off on both sides for a resumed game.
	    player1.useOpenings = false;
	    player2.useOpenings = false;
	    
		// Same choice as setupPlayers, with a fallback for other cases such as player 1 being the
		// computer: flip each turn, starting flipped if black is to move.
		if (player1.isHuman && player2.isHuman) {
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_FLIP_BOARD_EACH_TURN;
		} else if (!player2.isHuman && player1.getPlayerColour() == Colour.WHITE) {
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_ALWAYS_UNFLIPPED;
		} else if (!player2.isHuman && player1.getPlayerColour() == Colour.BLACK) {
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_ALWAYS_FLIPPED;
			boardIsFlipped = true;
		} else {
			flipBehaviour = FlipBehaviour.FLIP_BEHAVIOUR_FLIP_BOARD_EACH_TURN;
			boardIsFlipped = currentPlayer.getPlayerColour() != Colour.WHITE;
		}	
		
	    // Clean up by setting up the load of general stuff but not things
		// the regular flow of things create like board, players etc
	    setupBoardSprite();
	    setupBitmapCache();
	    hideCastleButtons();
	    setupPieceSprites();
	    
	    // Do stuff we perform when restoring a saved game at the end of flow
	    updatePiecePositions(false, false);
	    showCastlingButtonsIfPossible();
        updateWhoseTurnLabel();
        // If the computer was to move it resumes at once; otherwise the human may tap.
        if (!currentPlayer.isHuman) {
			touchEnabled = false;
			currentPlayer.computerTakeGo();
		} else {
			touchEnabled = true;
		}
        // Sets the rotation for the side to move; in flip-each-turn mode it animates from the
        // board's current angle.
        flipBoard();	    
    }
    
    /**
     * These numbers are saved to Preferences and must stay in step with difficultyFromInt, or
     * saved games load with the wrong level.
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
        default:
            break;
        }
    	return value;
    }
    
    /**
     * Unknown numbers fall back to EASY.
     */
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
        default:
            break;
        }
    	return difficulty;
    }
    
    /**
     * WHITE saves as 1, BLACK as 2 and NO_COLOUR as 0; colourFromInt reverses this and falls back
     * to NO_COLOUR.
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
        default:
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
        default:
            break;
        }
    	return colour;
    }
    
    
    /**
     * White pieces take 1..6 and black 7..12, each in the order pawn, castle, knight, bishop,
     * queen, king, with 0 for empty. pieceTypeFromint is its inverse, so a white queen saves as 5
     * and loads back as a white queen.
     */
    private int intFromPieceType(PieceType pieceType) {
    	int value = 0;
    	switch (pieceType) {
		case kPieceTypeBlackBishop:
			value = 10;
			break;
        case kPieceTypeBlackCastle:
			value = 8;
            break;
        case kPieceTypeBlackKing:
			value = 12;
            break;
		case kPieceTypeBlackKnight:
			value = 9;
			break;
        case kPieceTypeBlackPawn:
			value = 7;
            break;
        case kPieceTypeBlackQueen:
			value = 11;
            break;
		case kPieceTypeWhiteBishop:
			value = 4;
			break;
        case kPieceTypeWhiteCastle:
			value = 2;
            break;
        case kPieceTypeWhiteKing:
			value = 6;
            break;
		case kPieceTypeWhiteKnight:
			value = 3;
			break;
        case kPieceTypeWhitePawn:
			value = 1;
            break;
        case kPieceTypeWhiteQueen:
			value = 5;
            break;
		case kPieceTypeNone:
			value = 0;
			break;
        default:
            break;
        }
    	return value;
    }
    
	/**
	 * Numbers outside 0..12 load as an empty square.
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
        default:
            break;
        }
		return pieceType;
	}
	
	@SuppressWarnings("unused")
	private void debugPrintBoard(ArrayList<Square> b) {
		Log.d("chess","----------printing board----------");

		int row = 8;
		String rowString = "";
		for (int i=64; i>0; i--){
			if ((i-1)/8 + 1 != row){
				Log.d("chess", rowString);
				rowString = "";
				row = ((i-1) / 8) + 1;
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

			rowString = rowString + colourString;
		}
		Log.d("chess", rowString);
		Log.d("chess","--------------------");
	}
}
