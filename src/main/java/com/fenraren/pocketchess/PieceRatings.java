/*
 * Maps a piece type to a material value, the same for both colours: pawn 1, knight and bishop 3,
 * castle 5, queen 9. Kings, the empty type and any unlisted value get 0, since rating starts at 0.
 */
package com.fenraren.pocketchess;

public class PieceRatings {
	
	public int ratingForPiece(PieceType pieceType){
		
		int rating = 0;
		
		if (pieceType == PieceType.kPieceTypeWhitePawn || pieceType == PieceType.kPieceTypeBlackPawn) {
			
			rating = 1;
			
		} else if (pieceType == PieceType.kPieceTypeWhiteCastle || pieceType == PieceType.kPieceTypeBlackCastle) {

			rating = 5;
			
		} else if (pieceType == PieceType.kPieceTypeWhiteKnight || pieceType == PieceType.kPieceTypeBlackKnight) {

			rating = 3;

		} else if (pieceType == PieceType.kPieceTypeWhiteBishop || pieceType == PieceType.kPieceTypeBlackBishop) {
			
			rating = 3;
		
		} else if (pieceType == PieceType.kPieceTypeWhiteQueen || pieceType == PieceType.kPieceTypeBlackQueen) {

			rating = 9;
		
		} else if (pieceType == PieceType.kPieceTypeWhiteKing || pieceType == PieceType.kPieceTypeBlackKing) {

			rating = 0;
			
		}
		
		return rating;
	}
	
}
