/*
 * Lists what a square can hold: an empty marker plus six white and six black piece kinds, with
 * colour built into each type.
 */
package com.example.fenraren.pocketchess;

public enum PieceType {
    kPieceTypeNone,
    kPieceTypeWhitePawn,
    kPieceTypeWhiteCastle,
    kPieceTypeWhiteKnight,
    kPieceTypeWhiteBishop,
    kPieceTypeWhiteQueen,
    kPieceTypeWhiteKing,
    kPieceTypeBlackPawn,
    kPieceTypeBlackCastle,
    kPieceTypeBlackKnight,
    kPieceTypeBlackBishop,
    kPieceTypeBlackQueen,
    kPieceTypeBlackKing
}
