/*
 * Scores a board for one side using several heuristics, each scaled by its own multiplier: centre
 * occupation, piece development, pawn advancement, mobility, and how hemmed-in the opposing king
 * is. Boards are lists indexed 1 to 64, so each list must hold at least 65 entries, and entry 0 is
 * never read here. Index i lies at row (i-1)/8+1 and column (i-1)%8+1. Legal-move questions go to
 * a Moves instance, and the king test makes each trial move on a deep copy of the board.
 */
package com.fenraren.pocketchess;

import java.util.ArrayList;

public class BoardRater {
	
	private final float kCentreDominanceMultiplier=0.5f;
	private final float kDevelopedPiecesMultiplier=1.5f;
	private final float kGetIntoCheckMateMultiplier=0.8f;
	private final float kPawnAdvancementMultiplier=1.0f;
	
	Moves moves = new Moves();
	BoardDeepCopier boardDeepCopier = new BoardDeepCopier();
	
	/**
	 * Adds centreRatingForIndex for every square holding this colour, then halves the total: a
	 * lone piece on 28 gives 3 * 0.5 = 1.5.
	 */
	public float ratingForCentreDominance(Colour playerColour,ArrayList<Square> b) {
		float totalCentreDominance=0.0f;
		
		for ( int i=1;i<=64;i++ ) {
			Square s = b.get(i);
			if ( s.getPieceColour() == playerColour ) {
				totalCentreDominance += centreRatingForIndex(i);
			}
		}
		
		return totalCentreDominance*kCentreDominanceMultiplier;
		
	}
	
	public float ratingForPieceDevelopment(Colour playerColour,ArrayList<Square> b) {
		float totalPieceDevelopment=0.0f;
		
		for ( int i=1;i<=64;i++) {
			Square s = b.get(i);
			if ( s.getPieceColour() == playerColour ) {
				
				if ( isPieceADevelopmentPiece(s.getPieceType()) ) {
				
					if ( s.isPieceDeveloped() ) {
						totalPieceDevelopment+=1.0f;
					}
					else if ( canPieceDevelopAtIndexOnBoard(i,b)) {
						totalPieceDevelopment+=0.0f;
					}
					
					// Each bishop, knight, castle or queen adds 1 here, and a developed one has
					// already added 1 more. So two developed and two undeveloped pieces give 6,
					// times 1.5 is 9.
					totalPieceDevelopment+=1.0f;
				}
			}
		}
		
		return totalPieceDevelopment*kDevelopedPiecesMultiplier;
		
	}
	
	/**
	 * Counts the squares the opposing king can reach without being left in check or checkmate, and
	 * rewards fewer. For example, 3 such squares give (8 - 3) * 0.8 = 4.0.
	 */
	public float rateCheckMatingOpportunity(Player playerToRate,ArrayList<Square> b) {
		
		Colour kingPieceColour = playerToRate.getPlayerColour();
		
		Colour colourToMoveTo=Colour.NO_COLOUR;
		PieceType kingPieceType=PieceType.kPieceTypeNone;
		
		// Any colour other than WHITE, including NO_COLOUR, is rated against the white king.
		if ( kingPieceColour == Colour.WHITE ) {
			colourToMoveTo=Colour.BLACK;
			kingPieceType=PieceType.kPieceTypeBlackKing;
		}
		else {
			colourToMoveTo=Colour.WHITE;
			kingPieceType=PieceType.kPieceTypeWhiteKing;
		}

		// Stays 1 if no king of that type is found; with several, the last index wins.
		int kingIndex=1;
		for ( int i=1;i<=64;i++) {
			Square s = b.get(i);
			if ( s.getPieceType() == kingPieceType ) {
				kingIndex=i;
			}
		}
		
		int numberSquaresCanGetTo=0;
		
		for ( int i=1;i<=64;i++) {
			if ( moves.canPieceMakeMove(kingIndex, i, b) ) {
				//copy board:
				ArrayList<Square> bCopy = boardDeepCopier.deepCopyBoard(b);
				// Each trial move is applied to a fresh copy, so the next target starts from the
				// original board.
				playerToRate.opponent.copyPieceToNewIndex(kingIndex, i, bCopy);
				
				if ( !moves.isPlayerColourInCheck(colourToMoveTo,bCopy) && !moves.isPlayerColourInCheckMate(colourToMoveTo,bCopy) ) {
					numberSquaresCanGetTo+=1;
				}
			}
		}
		
		
		
		float rating = (8.0f - numberSquaresCanGetTo)*kGetIntoCheckMateMultiplier;
		
		// A checkmated opponent replaces the mobility score outright with 5000.
		if ( moves.isPlayerColourInCheckMate(colourToMoveTo,b) ) {
			rating=5000.0f;
		}
		
		return rating;
	} 
	
	private boolean canPieceDevelopAtIndexOnBoard(int index,ArrayList<Square> b) {
		
		// 17 to 48 are rows 3 to 6, so a piece can develop if it has any legal move into those
		// rows.
		for ( int i=17;i<=48;i++) {
			if ( moves.canPieceMakeMove(index, i, b) ) {
				return true;
			}
		}
		return false;
	}
	
	private boolean isPieceADevelopmentPiece(PieceType pieceType) {
		return pieceType == PieceType.kPieceTypeBlackBishop
				|| pieceType == PieceType.kPieceTypeBlackCastle
				|| pieceType == PieceType.kPieceTypeBlackKnight 
				|| pieceType == PieceType.kPieceTypeBlackQueen
				|| pieceType == PieceType.kPieceTypeWhiteBishop
				|| pieceType == PieceType.kPieceTypeWhiteCastle 
				|| pieceType == PieceType.kPieceTypeWhiteKnight 
				|| pieceType == PieceType.kPieceTypeWhiteQueen; 
	}
	
	private float centreRatingForIndex(int index) {
		
		float rating=0.0f;
		
		// Scores rings from the edge inward: the outer ring 0, the next ring 1, and the inner
		// sixteen squares 2. The exception is 28 (row 4, column 4), which scores 3.
		switch (index) {
		case 10:
			rating=1.0f;
			break;
		case 11:
			rating=1.0f;
			break;
		case 12:
			rating=1.0f;
			break;
		case 13:
			rating=1.0f;
			break;
		case 14:
			rating=1.0f;
			break;
		case 15:
			rating=1.0f;
			break;
		case 18:
			rating=1.0f;
			break;
		case 19:
			rating=2.0f;
			break;
		case 20:
			rating=2.0f;
			break;
		case 21:
			rating=2.0f;
			break;
		case 22:
			rating=2.0f;
			break;
		case 23:
			rating=1.0f;
			break;
		case 26:
			rating=1.0f;
			break;
		case 27:
			rating=2.0f;
			break;
		case 28:
			rating=3.0f;
			break;
		case 29:
			rating=2.0f;
			break;
		case 30:
			rating=2.0f;
			break;
		case 31:
			rating=1.0f;
			break;
		case 34:
			rating=1.0f;
			break;
		case 35:
			rating=2.0f;
			break;
		case 36:
			rating=2.0f;
			break;
		case 37:
			rating=2.0f;
			break;
		case 38:
			rating=2.0f;
			break;
		case 39:
			rating=1.0f;
			break;
		case 42:
			rating=1.0f;
			break;
		case 43:
			rating=2.0f;
			break;
		case 44:
			rating=2.0f;
			break;
		case 45:
			rating=2.0f;
			break;
		case 46:
			rating=2.0f;
			break;
		case 47:
			rating=1.0f;
			break;
		case 50:
			rating=1.0f;
			break;
		case 51:
			rating=1.0f;
			break;
		case 52:
			rating=1.0f;
			break;
		case 53:
			rating=1.0f;
			break;
		case 54:
			rating=1.0f;
			break;
		case 55:
			rating=1.0f;
			break;
		default:
			rating=0.0f;
			break;
		}

		return rating;

		
	}
	
	/**
	 * Sums the rows of the player's pawns, with black counted as 9 - row. Example: a white pawn at
	 * 20 scores 3, a black pawn at 52 scores 2.
	 */
	public float ratingForPawnAdvancementOnBoard(Colour playerColour,ArrayList<Square> b) {
		
		PieceType playerPawnType;
		
		if ( playerColour == Colour.WHITE ) {
			playerPawnType=PieceType.kPieceTypeWhitePawn;
		}
		else {
			playerPawnType=PieceType.kPieceTypeBlackPawn;
		}
		
		int rating=0;
		for ( int i=1;i<=64;i++) {
			Square s = b.get(i);
			if ( s.getPieceType() == playerPawnType ) {
				int pawnRating=rowForIndex(i);
				// Black advances toward row 1, so its rows are mirrored: row 2 counts as 7.
				if ( playerColour == Colour.BLACK ) {
					pawnRating=9-pawnRating;
				}
				rating+=pawnRating;
			}
		}
		
		return rating*kPawnAdvancementMultiplier;
	}
	
	/**
	 * Adds 0.05 for every target square that any of this colour's pieces can legally reach, so 20
	 * moves in all give 1.0.
	 */
	public float ratingForPossessionOnBoard(Colour playerColour,ArrayList<Square> b) {
		float rating = 0.0f;
		for ( int i=1;i<=64;i++) {
			Square s = b.get(i);
			if ( s.getPieceColour() == playerColour ) {
				for ( int j=1;j<=64;j++) {
					if ( moves.canPieceMakeMove(i, j, b) ) {
						rating+=0.05;
					}
				}
			}
		}
		
		return rating;
	}
	
	/**
	 * Index 1 gives column 1, 8 gives 8 and 9 wraps back to 1.
	 */
	private int columnForIndex(int index) {
		return ((index-1)%8)+1;
	}
	
	/**
	 * Indices 1 to 8 give row 1, and 57 to 64 give row 8.
	 */
	private int rowForIndex(int index) {
		return ((index-1)/8)+1;
	}

}
