/*
 * Maps a piece type to a material value regardless of colour: pawn 1, knight and bishop 3, castle
 * 5, queen 9.
 */
package com.example.fenraren.pocketchess;

public class PieceRatings {

    public int ratingForPiece(PieceType pieceType) {

        if (pieceType == PieceType.kPieceTypeWhitePawn || pieceType == PieceType.kPieceTypeBlackPawn) {
            return 1;
        } else if (pieceType == PieceType.kPieceTypeWhiteCastle || pieceType == PieceType.kPieceTypeBlackCastle) {
            return 5;
        } else if (pieceType == PieceType.kPieceTypeWhiteKnight || pieceType == PieceType.kPieceTypeBlackKnight) {
            return 3;
        } else if (pieceType == PieceType.kPieceTypeWhiteBishop || pieceType == PieceType.kPieceTypeBlackBishop) {
            return 3;
        } else if (pieceType == PieceType.kPieceTypeWhiteQueen || pieceType == PieceType.kPieceTypeBlackQueen) {
            return 9;
        } else if (pieceType == PieceType.kPieceTypeWhiteKing || pieceType == PieceType.kPieceTypeBlackKing) {
            // The king scores 0, the same as kPieceTypeNone and any unmatched type, so kings never
            // change a total built from these values.
            return 0;
        } else {
            return 0;
        }
    }
}
