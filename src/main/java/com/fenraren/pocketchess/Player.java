package com.fenraren.pocketchess;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

/**
 * A Player either takes touch input for a human or searches and rates moves for the computer,
 * using opponent's colour for threat checks.
 */
public class Player {
	
	
	
	GameView gameView; 
	Colour playerColour;
	ArrayList<Square> board = new ArrayList<Square>();
	private String name;

	boolean isHuman = true;
	Moves moves = new Moves();
	BoardDeepCopier boardDeepCopier = new BoardDeepCopier();
	PieceRatings pieceRatings = new PieceRatings();
	Random randomNumberGenerator = new Random();
	BoardRater boardRater = new BoardRater();
	// AI attributes
	
	public Player opponent;
	
	public boolean usingThreatenMultipliers =			true;
	public boolean evaluatingCentreDominance = 		true;
	public boolean usingSuicidePenalty = 				true;
	public boolean usingEncourageDevelopPieces = 		true;
	public boolean rateForCheckOpportunity = 			true;
	public boolean generateErrors = 					false;
	public Difficulty aiDifficulty = Difficulty.EASY;
	public boolean isFirstMove = true;
	public boolean useOpenings = true;
	public boolean checkForProtectedPieces = true;
	public boolean rateForBoardPossession = true;
	private final int kOwnPieceValueMultiplier;
	private final float kThreatenOpposingPieceMultiplier;
	private final int kOwnPieceThreatenedMultiplier;  // This multiplies the rating of an own piece that is under threat
	private final int kSuicidePenaltyMultiplier;
	
	public ArrayList<Square> getBoard() {
		return board;
	}

	public void setBoard(ArrayList<Square> board) {
		// This stores the caller's list itself, so touches and computer moves change that same
		// list.
		this.board = board;
	}

	public Colour getPlayerColour() {
		
		return this.playerColour;
	}
	
	public void setPlayerColour(Colour playerColour)
	{
		this.playerColour = playerColour;
	}

	public void setGameView(GameView gameView) {
		this.gameView = gameView;

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setDifficuty(Difficulty aiDiff)
	{
		String difficultyString = "";
		
		switch(aiDiff)
		{
		case EASY:
			difficultyString = "EASY";
			break;
		// MEDIUM is logged as "NORMAL", matching the Normal configuration below.
		case MEDIUM:			
			difficultyString = "NORMAL";
			break;
		case HARD:
			difficultyString = "HARD";
			break;
			
		}
		
		Log.d("chess", "difficulty set to: " +  difficultyString);
		
		this.aiDifficulty = aiDiff;
		if (this.aiDifficulty == Difficulty.EASY)
		{
			Log.d("chess", "Configuring AI difficulty for Easy");
			
			usingThreatenMultipliers = false;
			evaluatingCentreDominance = false;
			usingSuicidePenalty = false;
			usingEncourageDevelopPieces = false; 
			rateForCheckOpportunity = true;
			// Only EASY picks at random among near-best moves. The other levels keep only the
			// top-rated moves.
			generateErrors = true;
			useOpenings = false;
			checkForProtectedPieces = false;
			rateForBoardPossession = false;
			
			
			
		}
		else if (this.aiDifficulty == Difficulty.MEDIUM)
		{
			Log.d("chess", "Configuring AI difficulty for Normal");
			usingThreatenMultipliers = true;
			evaluatingCentreDominance = false;
			usingSuicidePenalty = true;
			usingEncourageDevelopPieces = false; 
			rateForCheckOpportunity = true;
			generateErrors = false;
			useOpenings = true;
			checkForProtectedPieces = true;
			rateForBoardPossession = false;
			
			
		}
		else if (this.aiDifficulty == Difficulty.HARD)
		{
			Log.d("chess", "Configuring AI difficulty for Hard");
			usingThreatenMultipliers = true;
			evaluatingCentreDominance = true;
			usingSuicidePenalty = true;
			usingEncourageDevelopPieces = true; 
			rateForCheckOpportunity = true;
			generateErrors = false;
			useOpenings = true;
			checkForProtectedPieces = true;
			rateForBoardPossession = true;
		}
	}

	/**
	 * kSuicidePenaltyMultiplier is read by the move search, the other three by rateBoard.
	 */
	public Player() {
		kOwnPieceValueMultiplier = 2;
		kThreatenOpposingPieceMultiplier = 0.5F;
		kOwnPieceThreatenedMultiplier = 2;
		kSuicidePenaltyMultiplier = 5;
	}

	public void touchOnBoardLoc(int boardLoc) {


		Log.d("chess", "PLAYER - Recieving Touch");
		Log.d("chess", "Column: " + columnForIndex(boardLoc));
		Log.d("chess", "Row: " + rowForIndex(boardLoc));


		// Find out whether the player has a piece selected
		if (playerHasAPieceSelected() == true)
		{
			Log.d("chess", "Player has a piece selected");
		}
		else
		{
			Log.d("chess", "Player DOES NOT have a piece selected");
		}

		Square square;
		square = board.get(boardLoc);

		PieceType pieceTypeAtTouchLoc = square.getPieceType();

		Log.d("chess", "PieceType = " + pieceTypeAtTouchLoc );


		// If the player has touched on one of their pieces, they attempt to select it instead of moving


		if (canPlayerSelectPieceType(pieceTypeAtTouchLoc) == true)
		{
			//Deselect all pieces, then select the newly touched piece
			deselectAllPieces();
			square.setSelected(true);
			sendSquareLightLocations();
			gameView.updatePiecePositions(true, false);


		}
		// The player had a piece selected and tapped on an square to move to
		else if (playerHasAPieceSelected() == true && canSelectedPieceMoveTo(boardLoc, true) == true)
		{
			Log.d("chess", "PLAYER - moving piece");
			int sourceIndex = selectedSquareIndex();

			copyPieceToNewIndex(sourceIndex, boardLoc,board);
			// Promotion runs after every human move, so a pawn reaching the far row becomes a
			// queen immediately.
			promoteAnyPawnsOnBoard(board);
			deselectAllPieces();
			// Update the screen after the user has made their move
			gameView.updatePiecePositions(true, true);
			gameView.removeSquareLights();
		}


		Log.d("chess", "end of recieving touch");

	}

	


	private int columnForIndex(int squareIndex) {
		// Indexes are 1-based, row by row. Example: 28 gives ((27 % 8) + 1) = 4, so column 4, and
		// row ((27 / 8) + 1) = 4.
		int col = ((squareIndex - 1) % 8) + 1;
		return col;
	}

	private int rowForIndex(int squareIndex) {
		int row = ((squareIndex - 1) / 8) + 1;
		return row;

	}

	private boolean playerHasAPieceSelected() {
		boolean foundSelectedPiece = false;

		for (int i = 0; i < board.size(); i++) {
			Square square = board.get(i);
			if (square.getSelected() == true)
			{
				foundSelectedPiece = true;
				break;
			}
		}
		return foundSelectedPiece;
	}


	boolean canPlayerSelectPieceType(PieceType pieceType) {
		boolean canSelectPiece = false;

		// determine colour of piece from piecetype
		if (! (pieceType == PieceType.kPieceTypeNone))
		{
			Colour pieceColour = Colour.NO_COLOUR;

			switch (pieceType)
			{
			case kPieceTypeWhitePawn:
				pieceColour = Colour.WHITE;
				break;
			case kPieceTypeWhiteCastle:
				pieceColour = Colour.WHITE;
				break;
			case kPieceTypeWhiteKnight:
				pieceColour = Colour.WHITE;
				break;
			case kPieceTypeWhiteBishop:
				pieceColour = Colour.WHITE;
				break;
			case kPieceTypeWhiteQueen:
				pieceColour = Colour.WHITE;
				break;
			case kPieceTypeWhiteKing:
				pieceColour = Colour.WHITE;
				break;
			case kPieceTypeBlackPawn:
				pieceColour = Colour.BLACK;
				break;
			case kPieceTypeBlackCastle:
				pieceColour = Colour.BLACK;
				break;
			case kPieceTypeBlackKnight:
				pieceColour = Colour.BLACK;
				break;
			case kPieceTypeBlackBishop:
				pieceColour = Colour.BLACK;
				break;
			case kPieceTypeBlackQueen:
				pieceColour = Colour.BLACK;
				break;
			case kPieceTypeBlackKing:
				pieceColour = Colour.BLACK;
				break;

			}

			if (pieceColour == this.getPlayerColour())
			{
				Log.d("chess", "Piece is selectable");
				canSelectPiece = true;
			}
			else
			{
				Log.d("chess", "Piece is NOT selectable");
			}
		}


		return canSelectPiece;
	}
	
	private void deselectAllPieces() {
		for (int i = 0; i < board.size(); i++) {

			Square square = board.get(i);
			square.setSelected(false);
		}
	}
	
	
	private boolean canSelectedPieceMoveTo(int newLoc, boolean reportErrorToUser) {
		boolean canMove = false;

		// 	First check the target isn't the selected square itself
		if (!(selectedSquareIndex() == newLoc )) {
			// check if this piece can make this move in the logic
			boolean canPerformMove = moves.canPieceMakeMove(selectedSquareIndex(), newLoc, board);

			if (canPerformMove == true) {

				// Copy the current board to a new one and test to move on that so mistakes can be undone
				ArrayList<Square> proposedBoard = boardDeepCopier.deepCopyBoard(board);
				copyPieceToNewIndex(selectedSquareIndex(), newLoc, proposedBoard);


				// check if player is in check - if so move would be rejected
				if (moves.isPlayerColourInCheck(getPlayerColour(), proposedBoard) == true) {
					// The alert text depends on whether the player is already in check before the
					// move.
					if (reportErrorToUser == true) {
						if (moves.isPlayerColourInCheck(getPlayerColour(), board) == true) {
							gameView.showBasicAlertWithMessage("You must move out of check");
						} else {
							// user not already in check,  so this would let them put their king in to check
							gameView.showBasicAlertWithMessage("You cannot move in to check");
						}
					}


				} else {
					// everything checks out, allow the user to move
					canMove = true;
				}

			}


		}

		return canMove;

	}


	public void copyPieceToNewIndex(int sourceIndex, int toIndex, ArrayList<Square> board) {

		Square sourceSquare = board.get(sourceIndex);
		// The flag is set before the copy, so copyDataFromSquare sees the piece as already moved.
		sourceSquare.setPieceHasMoved(true);

		// copy the piece to square b
		Square squareB;
		squareB = board.get(toIndex);

		squareB.copyDataFromSquare(sourceSquare);

		// 	Now set square a to None
		sourceSquare.clearSquare();


		// Check if this move means a piece can enter its developing phase
		int pieceNewRow = rowForIndex(toIndex);

		if (usingEncourageDevelopPieces == true)
		{
			if (squareB.isPieceDeveloped() == false)
			{
				// Only rows 2 to 7 mark a piece as developed. Landing on either back row does not.
				if (pieceNewRow < 8 && pieceNewRow > 1)
				{
					squareB.setPieceDeveloped(true);
				}
			}
		}
	}

	int selectedSquareIndex() {


		for (int i = 0; i < board.size(); i++)
		{
			Square curSquare = board.get(i);
			if (curSquare.getSelected() == true)
			{
				return i;

			}
		}

		// When no square is selected, this falls back to 0, which is outside the 1 to 64 play
		// squares.
		Log.d("chess", "Error - selectedSquareIndex() couldn't find a selected square");
		return 0;

	}
	
	public void computerTakeGo() {

		Log.d("chess", "computer take go");
		
		
		if (getPlayerColour() == Colour.WHITE)
		{
			Log.d("chess","(White)");
		}
		else
		{
			Log.d("chess","(Black)");
		}
		
		
		// The computer searches and moves on a deep copy, and the result is then copied back into
		// the live board.
		ArrayList<Square> copyBoard = boardDeepCopier.deepCopyBoard(board);
				
		makeBestMoveOnBoard(copyBoard);
		gameView.updatePiecePositions(false, false);
		
		boardDeepCopier.deepCopyBoardToBoard(copyBoard,board);
		
		// deselect any selected pieces on the original board
		deselectAllPieces();
		
		
		// Update the screen after the computer has made their move
		gameView.updatePiecePositions(true, true);		
	}
	
	private void makeBestMoveOnBoard(ArrayList<Square> board ) {

		// isFirstMove is cleared only when an opening is played. With useOpenings off it stays
		// true, which has no effect.
		if (isFirstMove == true && useOpenings == true)
		{
			playOpeningMoveOnBoard(board);
			isFirstMove = false;
		}
		else
		{
			ArrayList<Move> possibleMoves = new ArrayList<Move>();

			// The board list is indexed 1 to 64, so it must hold at least 65 entries; index 0 is
			// not a board square.
			for (int startIndex = 1; startIndex <= 64; startIndex++)
			{
				// Deselect all pieces
				deselectAllPieces();

				Square startSquare = board.get(startIndex);

				if (startSquare.getPieceColour() == this.getPlayerColour())
				{
					// 	It's this player's piece, so try all locations on the board to see if it can move anywhere

					for (int finishIndex = 1; finishIndex <= 64; finishIndex++)
					{
						// Check if this move is possible
						if (moves.canPieceMakeMove(startIndex, finishIndex, board) == true)
						{
							// 	Test the move and see how it rates

							// Copy the board to test the move
							ArrayList<Square> proposedBoard = boardDeepCopier.deepCopyBoard(board);
							copyPieceToNewIndex(startIndex, finishIndex, proposedBoard);
							promoteAnyPawnsOnBoard(proposedBoard);

							// Check if this move would put the player in check
							if (moves.isPlayerColourInCheck(this.getPlayerColour(), proposedBoard) == false)
							{
								// 	Move is possible
								Move move = new Move(startIndex,finishIndex, rateBoard(proposedBoard));
								
								// If the suicide penalty multiplier is being used, subtract from the rating based on the piece
								if ((usingSuicidePenalty) && canPlayerMoveAnyPieceToIndexOnBoard(opponent.getPlayerColour(), finishIndex, proposedBoard) == true)
								{
									move.rating -= (pieceRatings.ratingForPiece(startSquare.getPieceType())  * kSuicidePenaltyMultiplier);
								}
								possibleMoves.add(move);
							}
						}
					}

				}
			}

			// try castling
			if (moves.canPlayerColourCastleWithRookOnBoard(this.getPlayerColour(), 1, board) == true)
			{
				// Copy the board to test the move
				ArrayList<Square> proposedBoard = boardDeepCopier.deepCopyBoard(board);
				performCastle(getPlayerColour(), 1, proposedBoard);

				// The +1 lets a castle win a tie against any other move with the same rating.
				Move move = new Move(CastleMoveType.CASTLE_WITH_ROOK_1, this.rateBoard(proposedBoard) + 1);
				possibleMoves.add(move);

			}
			
			if (moves.canPlayerColourCastleWithRookOnBoard(this.getPlayerColour(), 2, board) == true)
			{
				// Copy the board to test the move
				ArrayList<Square> proposedBoard = boardDeepCopier.deepCopyBoard(board);
				performCastle(getPlayerColour(), 2, proposedBoard);

				Move move = new Move(CastleMoveType.CASTLE_WITH_ROOK_2, this.rateBoard(proposedBoard) + 1);
				possibleMoves.add(move);

			}

			// Determine the highest rating for all the moves
			float highestRating = -10000;
			boolean firstHighest = true;
			
			for (int i = 0; i < possibleMoves.size(); i++)
			{
				Move curMove = possibleMoves.get(i);
				
				if (firstHighest == true)
				{
					highestRating = curMove.rating;
					firstHighest = false;
				}
				else
				{
					if (curMove.rating > highestRating)
					{
						highestRating = curMove.rating;
					}
				}
			}
			
			Log.d("chess", "HIGHEST RATING MOVE = " + highestRating);
			
			// Determine the lowest rating for all the moves
			float lowestRating = 10000;
			for (int i = 0; i < possibleMoves.size(); i++)
			{
				Move curMove = possibleMoves.get(i);
				if (curMove.rating < lowestRating)
				{
					lowestRating = curMove.rating;
				}
				
			}
			
			
			// If we're generating errors, moves rated within 10% of the rating range below the highest are eligible to be picked
			float cutOffPoint = 0;
			if (generateErrors == true)
			{
				float diff =  Math.abs(highestRating - lowestRating);
				
				Log.d("chess", "HIGHEST RATING MOVE = " + highestRating);
				Log.d("chess", "LOWEST RATING MOVE = " + lowestRating);
				Log.d("chess", "DIFFERENCE BETWEEN MOVES = " + diff);
				
				// The cutoff is 10% of the rating spread below the best move. Example: highest 40
				// and lowest -60 give a spread of 100 and a cutoff of 30, so every move rated 30
				// or more stays eligible.
				cutOffPoint = highestRating - (float) (diff * 0.1);
				
				Log.d("chess", "CUTOFF POINT = " + cutOffPoint);
				
			}
			
			// Remove all other moves from the possible move list
			ArrayList<Move> movesToRemove = new ArrayList<Move>();
			
			if (generateErrors == true)
			{
				// 	Determine which moves to remove, based on the cut off point of moves allowed to be picked
				for (int i = 0; i < possibleMoves.size(); i++)
				{
					Move curMove = possibleMoves.get(i);
					if (curMove.rating < cutOffPoint)
					{
						movesToRemove.add(curMove);
						
					}
				}
			}
			else
			{
				// Strict only highest rated moves allowed, remove all others
				for (int i = 0; i < possibleMoves.size(); i++)
				{
					Move curMove = possibleMoves.get(i);
					// This is an exact float comparison, so only moves that tie the best rating
					// survive, and ties are broken at random below.
					if (curMove.rating != highestRating)
					{
						movesToRemove.add(curMove);
						
					}
				}
			}
			
				
			
			
			// Delete the rejected moves
			for (int i  = 0; i < movesToRemove.size(); i++)
			{
				Move remMove = movesToRemove.get(i);
				possibleMoves.remove(remMove);
			}
			movesToRemove.clear();
			
			Move performMove; 

			if (possibleMoves.size() == 1)
			{
				performMove = possibleMoves.get(0);
			}
			else
			{
				// If there are no legal moves, nextInt(0) throws IllegalArgumentException, so this
				// must only run when at least one move exists.
				performMove = possibleMoves.get(randomNumberGenerator.nextInt(possibleMoves.size()));
			}
			
			Log.d("chess", "final move rating: " + performMove.rating);


			// Perform the chosen move
			if (performMove.castleType == CastleMoveType.CASTLE_WITH_ROOK_1)
			{
				performCastle(this.getPlayerColour(), 1, board);
			}
			else if (performMove.castleType == CastleMoveType.CASTLE_WITH_ROOK_2)
			{
				performCastle(this.getPlayerColour(), 2, board);
			}
			else
			{
				copyPieceToNewIndex(performMove.origin,performMove.target,board);
			}


			promoteAnyPawnsOnBoard(board);
		}
		
		
		
		
	}

	void playOpeningMoveOnBoard(ArrayList<Square> board) {

		// Try different opening moves until one is found that the player cannot just take in a single move
		int startIndex = 0;
		int finishIndex = 0;
		BoardDeepCopier copier = new BoardDeepCopier();
		Random randomGenerator = new Random();

		ArrayList<Square> testBoard;

		// This loop has no attempt limit and repeats until the opponent cannot reach the opening's
		// target square on the test board.
		while (true)
		{
			// Take a copy of the board
			testBoard = copier.deepCopyBoard(board);

			// Generate a random opening
			int openingChoice = randomGenerator.nextInt(7);

			// Test the opening move
			if (openingChoice == 0)
			{
				// Move middle left pawn up 2
				Log.d("chess", "Computer playing opening middle left pawn moves two");
				if (playerColour == Colour.WHITE)
				{
					// Indexes run from 1 at row 1, column 1. So 12 is row 2, column 4, and 28 is
					// row 4, column 4, which is a two-square pawn advance.
					startIndex = 12;
					finishIndex = 28;
				}
				else
				{
					// Black
					startIndex = 53;
					finishIndex = 37;
				}
			}
			else if (openingChoice == 2)
			{
				// Computer moves middle right pawn up two
				Log.d("chess", "Computer playing opening middle right pawn moves two");
				if (playerColour == Colour.WHITE)
				{
					startIndex = 13;
					finishIndex = 29;
				}
				else
				{
					startIndex = 52;
					finishIndex = 36;
				}
			}
			else if (openingChoice == 3)
			{
				// Move pawn to side of Queen 1
				Log.d("chess", "Computer playing opening pawn outside queen moves one");
				if (playerColour == Colour.WHITE)
				{
					startIndex = 11;
					finishIndex = 19;
				}
				else
				{
					startIndex = 51;
					finishIndex = 43;
				}
			}
			else if (openingChoice == 4)
			{
				// Move pawn to side of Queen 2
				Log.d("chess", "Computer playing opening pawn outside queen moves two");
				if (playerColour == Colour.WHITE)
				{
					startIndex = 11;
					finishIndex = 27;
				}
				else
				{
					startIndex = 51;
					finishIndex = 35;
				}
			}
			else if (openingChoice == 5)
			{
				// Move Queen's Knight
				Log.d("chess", "Computer playing opening knight left");
				if (playerColour == Colour.WHITE)
				{
					startIndex = 2;
					finishIndex = 19;
				}
				else
				{
					startIndex = 63;
					finishIndex = 46;
				}

			}
			else if (openingChoice == 6)
			{
				// King's Knight Move
				Log.d("chess", "Computer playing opening knight right");
				if (playerColour == Colour.WHITE)
				{
					startIndex = 7;
					finishIndex = 22;
				}
				else
				{
					startIndex = 58;
					finishIndex = 43;
				}
			}
			else if (openingChoice == 1)
			{
				Log.d("chess", "Computer playing opening pawn in front of king moves one");
				// In front of King pawn moves up 1
				if (playerColour == Colour.WHITE)
				{
					startIndex = 13;
					finishIndex = 21;

				}
				else
				{
					// Black
					startIndex = 53;
					finishIndex = 45;
				}
			}

			// Perform the opening on the test board
			copyPieceToNewIndex(startIndex,finishIndex,testBoard);

			// Check if the player could easily move any piece to capture the move position
			if (canPlayerMoveAnyPieceToIndexOnBoard(opponent.getPlayerColour(),finishIndex,testBoard) == false)
			{
				// Move is valid, compute the move
				copyPieceToNewIndex(startIndex, finishIndex, board);

				// Break out of the loop since we have a move that wasn't easily countered
				break;
			}


		}


	}



	private boolean canPlayerMoveAnyPieceToIndexOnBoard(Colour checkPlayerColour, int targetIndex, ArrayList<Square> board) {


		// See if any piece of the player's colour on the board can move into the target square
		boolean canMove = false;


		// 	Cycle through all pieces on the board, checking if they are checkPlayerColour and, if they, check if they can move to targetIndex
		for (int startIndex = 1; startIndex <= 64; startIndex++)
		{
			Square startSquare = board.get(startIndex);
			if (startSquare.getPieceColour() == checkPlayerColour)
			{
				// It is the correct colour so can see if it can move to the target square
				if (moves.canPieceMakeMove(startIndex, targetIndex, board) == true)
				{
					canMove = true;
					break;
				}

			}
		}


		return canMove;
	}



	private float rateBoard(ArrayList<Square> board) {


		float rating = 0;
		
		// 	For each piece on the board,
		//	1) see if the player possesses the piece and add on a multiplier onto the rating based on the piece's value
		// 	2)	if the player possesses the piece, try moving the piece to all other locations 
		//		if the opponent is able to capture the piece at this location then it's under threat
		//		otherwise the the player is threatening a piece /squares on the board

		for (int i = 1; i <= 64; i++)
		{

			//		if	This piece is one the player's own piece then we should seek to try and protect it
			//		if there is another of their own pieces than can cover this square and that piece rating is less than this one, then we won't add protection rating
			//	if this piece can move and capture another piece of the opponent's that piece we add a threatening rating for that piece


			Square pieceSquare = board.get(i);

			if (pieceSquare.getPieceColour() == this.playerColour)
			{

				// 1) add on a multiplier onto the rating based on the piece's value
				rating = (rating + (kOwnPieceValueMultiplier * pieceRatings.ratingForPiece(pieceSquare.getPieceType())));

				// 2)	if the player possesses the piece, try moving the piece to all other locations and check for capture and protection moves

				for (int s = 1; s <= 64; s++)
				{
					if (moves.canPieceMakeMove(i, s, board) == true)
					{
						// 	This piece can move to square s, so see if the square contains an adversary
						Square threatenedSquare = board.get(s);

						if (!(threatenedSquare.getPieceColour() == this.playerColour) && !(threatenedSquare.getPieceColour() == Colour.NO_COLOUR))
						{
							// There is an adversary at this square that is able to be captured.  (This could also potentially be a check or checkmate move)

							// Now see if this piece is protected by another piece, so we don't rate threatening it

							// 	Check if any of this player's pieces (e.g. Rook or King) can move to that square
							// Also check if this piece has a lower rating, so if so we'd beat it if it captured it
							boolean canProtectAdversaryPiece = false;
							// Threats are skipped only when this player can reach the square and
							// the captured piece is rated lower than the capturing piece. Turning
							// off checkForProtectedPieces makes every threat count.
							if (this.canAnyPieceProtectSquare(s, board) == true && pieceRatings.ratingForPiece(threatenedSquare.getPieceType()) < pieceRatings.ratingForPiece(pieceSquare.getPieceType()))
							{
								canProtectAdversaryPiece = true;
							}
							
							if (checkForProtectedPieces == false)
							{
								canProtectAdversaryPiece = false;
							}

							if (canProtectAdversaryPiece == false)
							{
								// 	The adversary piece cannot be protected so we can threaten it
								if (usingThreatenMultipliers == true)
								{
									// Now given a value for the multiplier, we need to see if the opponent's piece is protected.
									// If so, we should not include the rating for the piece
									rating = (rating + (kThreatenOpposingPieceMultiplier * pieceRatings.ratingForPiece(threatenedSquare.getPieceType())));

								}
								else
								{
									rating = rating + pieceRatings.ratingForPiece(threatenedSquare.getPieceType());
								}

							}



						}
					}
				}



			}
			else if (!(pieceSquare.getPieceColour() == this.getPlayerColour()) && !( pieceSquare.getPieceColour() == Colour.NO_COLOUR))
			{
				// This piece is an adversary to this player


				// 1) Subtract a rating for having this piece based on its value
				rating = (rating - (kOwnPieceValueMultiplier * pieceRatings.ratingForPiece(pieceSquare.getPieceType())));

				// 2)	try moving the adversary piece to all other locations and check for threats to this player's pieces

				for (int s = 1; s <= 64; s++)
				{
					if (moves.canPieceMakeMove(i, s, board) == true)
					{
						// 	This piece can move to square s, so see if the square contains one of this player's pieces
						Square threatenedSquare = board.get(s);

						if (threatenedSquare.getPieceColour() == this.getPlayerColour())
						{
							// There is a piece of this player at this square that is able to be captured.  (This could also potentially be a check or checkmate move)

							// 	Check if any of this player's pieces (e.g. Rook or King) can move to that square
							// Also check if this piece has a lower rating, so if so we won't add on the pieces rating as we'd beat it
							boolean canProtectAdversaryPiece = false;
							// This uses the same protection test as the own-piece branch: this
							// player's pieces reaching square s, and the threatened piece rated
							// lower than the attacker.
							if (this.canAnyPieceProtectSquare(s, board) == true && pieceRatings.ratingForPiece(threatenedSquare.getPieceType()) < pieceRatings.ratingForPiece(pieceSquare.getPieceType()))
							{
								canProtectAdversaryPiece = true;
							}
							
							if (checkForProtectedPieces == false)
							{
								canProtectAdversaryPiece = false;
							}

							if (canProtectAdversaryPiece == false)
							{
								// 	The piece cannot be protected so it is under threat
								if (usingThreatenMultipliers == true)
								{
									rating = (rating - (kOwnPieceThreatenedMultiplier * pieceRatings.ratingForPiece(threatenedSquare.getPieceType())));

								}
								else
								{
									rating = rating - pieceRatings.ratingForPiece(threatenedSquare.getPieceType());
								}

							}

						}
					}
				}
			}
		}


		// 	Now check if the players are controlling the centre of the board with their pieces
		if (evaluatingCentreDominance == true)
		{
			// Each enabled rater adds its score on top of the material and threat totals above.
			rating = (rating + boardRater.ratingForCentreDominance(getPlayerColour(),board));
		}

		// 	Now rate the score based on whether the pieces have been developed or not (e.g. if the queen/bishop moves out early then it's sketchy because
		//	they won't be able to move much after committing out early)
		if (usingEncourageDevelopPieces == true)
		{
			rating = rating + boardRater.ratingForPieceDevelopment(getPlayerColour(),board);
		}

		//	Now rate the opportunity to check the other player
		if (rateForCheckOpportunity == true)
		{
			float checkOpportunityRating = boardRater.rateCheckMatingOpportunity(this, board);


			rating += checkOpportunityRating;


		}

		//	If the opponent can move any piece to check the king, then remove a rating off the board
		if (moves.canPlayerMakeACheckMoveOnBoard(opponent.getPlayerColour(), board) == true)
		{
			rating = rating - 1;
		}


		if (moves.canPlayerMakeACheckMoveOnBoard(opponent.getPlayerColour(), board) == true)
		{
			rating = rating - 5000;
		}

		// 	Add on a rating for pawn advancement
		rating = rating + boardRater.ratingForPawnAdvancementOnBoard(getPlayerColour(),board);
		
		// 	Apply a rating for possessing this board for this player
		if (rateForBoardPossession == true)
		{
			float boardPossessionRating = boardRater.ratingForPossessionOnBoard(getPlayerColour(), board);
			rating += boardPossessionRating;
		}

		// 	Return the total rating
		return rating;

	}

	private boolean canAnyPieceProtectSquare(int targetIndex,
			ArrayList<Square> board) {
		//	For each piece on the board for this player, check if they can move on to the square
		//	This does not take in to account whether moving out of the old location of the opponent's piece in the first place
		//	might expose the old location to threat, but this should be acceptable and avoids the need for recursion


		// Copy the board now that we want to place an opponent piece at the target location to test threats
		ArrayList<Square> copyBoard = boardDeepCopier.deepCopyBoard(board);


		// The same copyBoard is changed in place on every pass, so once one piece has prepared the
		// target square, later pieces are tested against that changed square rather than a fresh
		// copy.
		for (int sq = 1; sq <= 64; sq++)
		{

			// 	If this is a pawn, should just check if there are other columns on the board, since we don't want to make
			// the assumption that the adversary piece is taken by a pawn moving in to position, since diagonal attack rating
			// doesn't work for pawns checking whether another piece can move in to place

			Square square = board.get(sq);
			// Pawns are tested with an opponent pawn placed on the target, because a pawn can only
			// protect that square by a diagonal capture, never by a step forward.
			if ((square.getPieceColour() == this.getPlayerColour()) && ((square.getPieceType() == PieceType.kPieceTypeWhitePawn) || (square.getPieceType() == PieceType.kPieceTypeBlackPawn)))
			{
				Square pawnCopySquare = copyBoard.get(targetIndex);
				// 	Place the opponent's piece on the board for this square we're checking if it can move to
				pawnCopySquare.setPieceType(  (this.opponent.playerColour == Colour.WHITE) ? PieceType.kPieceTypeWhitePawn : PieceType.kPieceTypeBlackPawn);

				// Can we move to this location on the board if we pretend the square has an adversary on it?
				if (moves.canPieceMakeMove(sq, targetIndex, copyBoard) == true)
				{
					return true;
				}

			}
			else if ((square.getPieceColour() == this.getPlayerColour()) && (!(square.getPieceType() == PieceType.kPieceTypeNone)))
			{
				// 	Remove any piece that was originally from this player on the square we're checking if it can move to
				Square pieceCopySquare = copyBoard.get(targetIndex);
				// The target is emptied so a piece of this player's colour standing there does not
				// block the move test.
				pieceCopySquare.clearSquare();

				// 	Can we move to this location on the board with the square emptied?
				if (moves.canPieceMakeMove(sq, targetIndex, copyBoard) == true)
				{
					return true;
				}
			}

		}


		return false;


	}

	// This method performs a castling move on the board
	// It moves the king and the rook for the given side
	public void performCastle(Colour playerColour, int rookNum, ArrayList<Square> board)
	{
		// These defaults match white with rook 1, so any other colour or rookNum moves the white
		// queen-side pieces.
		int kingCurIndex, rookCurIndex, kingNewIndex, rookNewIndex;
		kingCurIndex = 5;
		rookCurIndex = 1;
		kingNewIndex = 3;
		rookNewIndex = 4;

		if (playerColour == Colour.WHITE && rookNum == 1)
		{
			kingCurIndex = 5;
			rookCurIndex = 1;
			kingNewIndex = 3;
			rookNewIndex = 4;
		}
		else if (playerColour == Colour.WHITE && rookNum == 2)
		{
			kingCurIndex = 5;
			rookCurIndex = 8;
			kingNewIndex = 7;
			rookNewIndex = 6;
		}
		else if (playerColour == Colour.BLACK && rookNum == 2)
		{
			kingCurIndex = 61;
			rookCurIndex = 57;
			kingNewIndex = 59;
			rookNewIndex = 60;
		}
		else if (playerColour == Colour.BLACK && rookNum == 1)
		{
			kingCurIndex = 61;
			rookCurIndex = 64;
			kingNewIndex = 63;
			rookNewIndex = 62;
		}


		// Move the king and the rook to their castled squares
		copyPieceToNewIndex(kingCurIndex, kingNewIndex, board);
		copyPieceToNewIndex(rookCurIndex, rookNewIndex, board);
	}










	private void debugPrintBoard(ArrayList<Square> board) {
		Log.d("chess", "----------printing board----------");

		int curRow = 8;
		String row = "";
		// Printing runs from index 64 down, so row 8 comes first, and each row reads from column 8
		// to column 1.
		for (int i = 64; i > 0; i--)
		{

			if (rowForIndex(i) != curRow)
			{
				Log.d("chess", row);
				row = "";
				curRow = rowForIndex(i);
			}

			Square sq = board.get(i);
			String squareStr = "";
			if (sq.getPieceColour() == Colour.NO_COLOUR)
			{
				squareStr = "-";
			}
			else if (sq.getPieceColour() == Colour.WHITE)
			{
				squareStr = "W";
			}
			else if (sq.getPieceColour() == Colour.BLACK)
			{
				squareStr = "B";
			}
			row = row + squareStr;


		}

		// The last row is never followed by a row change, so it is printed after the loop.
		Log.d("chess", row);
		Log.d("chess", "--------------------");
	}


	// Runs through all the pieces on the board and for any pawn that has reached the far row,
	//	it is promoted to Queen
	public void promoteAnyPawnsOnBoard(ArrayList<Square> board)
	{

		for (int squareIndex = 1; squareIndex <= 64; squareIndex++)
		{

			Square square = board.get(squareIndex);
			if (square.getPieceType() == PieceType.kPieceTypeWhitePawn)
			{

				// Pawns always promote to a queen: white on row 8 and black on row 1.
				if (rowForIndex(squareIndex) == 8)
				{
					square.setPieceType(PieceType.kPieceTypeWhiteQueen);
				}
			}
			if (square.getPieceType() == PieceType.kPieceTypeBlackPawn)
			{

				if (rowForIndex(squareIndex) == 1)
				{
					square.setPieceType(PieceType.kPieceTypeBlackQueen);

				}

			}
		}


	}

	
	private void sendSquareLightLocations() {
		ArrayList<Integer> lightIndexes = new ArrayList<Integer>();
		
		for (int loc = 1; loc <= 64; loc++)
		{
			// reportErrorToUser is false here, so scanning all 64 squares raises no alerts.
			if (canSelectedPieceMoveTo(loc, false) == true)
			{
				lightIndexes.add(loc);
			}
		}
		
		gameView.lightUpSquares(lightIndexes);
	}


}
