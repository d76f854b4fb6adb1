/*
 * Lists each piece by kind and colour, six per side, with kPieceTypeNone marking an empty square.
 */
package com.fenraren.pocketchess;

public enum PieceType {
    kPieceTypeNone,
    kPieceTypeWhitePawn, kPieceTypeWhiteCastle, kPieceTypeWhiteKnight,
    kPieceTypeWhiteBishop, kPieceTypeWhiteQueen, kPieceTypeWhiteKing,
    kPieceTypeBlackPawn, kPieceTypeBlackCastle, kPieceTypeBlackKnight, 
    kPieceTypeBlackBishop, kPieceTypeBlackQueen, kPieceTypeBlackKing,
}
