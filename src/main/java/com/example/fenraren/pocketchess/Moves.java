/*
 * Decides whether chess moves are allowed on a board of Square objects read at indices 1 to 64,
 * where index = (row − 1) × 8 + column and white starts on the low indices. canPieceMakeMove picks
 * a per-piece test by piece type. Those tests share two ray walkers (straight lines and diagonals)
 * and the column/row helpers, which stop moves wrapping round the board edges. Check detection
 * finds the king and asks whether any opposing piece can reach it. The checkmate, stalemate,
 * check-giving and castling tests play candidate moves on deep copies with copyPieceToNewIndex and
 * then re-run the check test.
 */
package com.example.fenraren.pocketchess;

import java.util.ArrayList;

public class Moves {

    /**
     * Every trial move in this class is applied to a board returned by deepCopyBoard rather than
     * to the board passed in.
     */
    BoardDeepCopier boardDeepCopier = new BoardDeepCopier();

    /**
     * Tests only piece geometry, blockers and capture colour, not whose turn it is or whether the
     * move exposes the mover's own king; the check, mate and stalemate methods test that
     * separately on copies. An origin with no piece, or any other type, gives false.
     */
    public boolean canPieceMakeMove(int origin, int targetLoc, ArrayList<Square> board) {

        Square square = board.get(origin);
        if (square.getPieceType() == PieceType.kPieceTypeWhitePawn || square.getPieceType() == PieceType.kPieceTypeBlackPawn) {
            return canPawnMakeMove(origin, targetLoc, board);
        } else if (square.getPieceType() == PieceType.kPieceTypeWhiteCastle || square.getPieceType() == PieceType.kPieceTypeBlackCastle) {
            return canCastleMakeMove(origin, targetLoc, board);
        } else if (square.getPieceType() == PieceType.kPieceTypeWhiteBishop || square.getPieceType() == PieceType.kPieceTypeBlackBishop) {
            return canBishopMakeMove(origin, targetLoc, board);
        } else if (square.getPieceType() == PieceType.kPieceTypeWhiteKnight || square.getPieceType() == PieceType.kPieceTypeBlackKnight) {
            return canKnightMakeMove(origin, targetLoc, board);
        } else if (square.getPieceType() == PieceType.kPieceTypeWhiteQueen || square.getPieceType() == PieceType.kPieceTypeBlackQueen) {
            return canQueenMakeMove(origin, targetLoc, board);
        } else if (square.getPieceType() == PieceType.kPieceTypeWhiteKing || square.getPieceType() == PieceType.kPieceTypeBlackKing) {
            return canKingMakeMove(origin, targetLoc, board);
        } else {
            return false;
        }
    }

    private boolean canPawnMakeMove(int origin, int targetLoc, ArrayList<Square> board) {

        Square originSquare = board.get(origin);
        Square targetSquare = board.get(targetLoc);

        //Move one square White
        if (originSquare.getPieceColour() == Colour.WHITE && origin+8 == targetLoc && targetSquare.getPieceType() == PieceType.kPieceTypeNone) {
            return true;
        } else if (originSquare.getPieceColour() == Colour.BLACK && origin-8 == targetLoc && targetSquare.getPieceType() == PieceType.kPieceTypeNone) {           //Move one square Black
            return true;
        }

        //Diagonal Move White
        else {
            boolean moveIsOneDiagonalForWhite = false;

            // +7 lands one row up and one column left, so it is barred from column 1; +9 lands one
            // column right and is barred from column 8. Without these guards, origin 9 (column 1)
            // plus 7 would reach 16 on column 8.
            if ((origin+7 == targetLoc && columnForIndex(origin) != 1) || (origin+9 == targetLoc && columnForIndex(origin) != 8)) {
                moveIsOneDiagonalForWhite = true;
            }

            // A diagonal counts only as a capture of a black piece; an empty diagonal square
            // fails.
            if (originSquare.getPieceColour() == Colour.WHITE && moveIsOneDiagonalForWhite == true && targetSquare.getPieceColour() == Colour.BLACK) {
                return true;
            }

            //Diagonal Move Black
            else {
                boolean moveIsOneDiagonalForBlack = false;

                // For black, −7 is one column right and −9 one column left, so the column guards
                // mirror the white case.
                if ((origin-7 == targetLoc && columnForIndex(origin) != 8) || (origin-9 == targetLoc && columnForIndex(origin) != 1)) {
                    moveIsOneDiagonalForBlack = true;
                }

                if (originSquare.getPieceColour() == Colour.BLACK && moveIsOneDiagonalForBlack == true && targetSquare.getPieceColour() == Colour.WHITE) {
                    return true;
                }

                    //Move two squares White
                else if (rowForIndex(origin) == 2) {

                    Square whiteJumpSquare = board.get(origin+8);

                    // ((origin-1)/8) == 1 restates row 2. Both the landing square and the square
                    // jumped over must be empty, e.g. origin 12 reaches 28 only if 20 and 28 are
                    // empty.
                    if (originSquare.getPieceColour() == Colour.WHITE && ((origin-1)/8) == 1 && origin+16 == targetLoc && targetSquare.getPieceType() == PieceType.kPieceTypeNone  && whiteJumpSquare.getPieceType() == PieceType.kPieceTypeNone) {
                        return true;
                    }
                }

                //Move two squares Black
                else if (rowForIndex(origin) == 7) {

                    Square blackJumpSquare = board.get(origin-8);

                    // Mirrors the white jump: row 7 ((origin-1)/8 == 6), moving −16 with origin−8
                    // and the target empty, e.g. 52 to 36 over 44.
                    if (originSquare.getPieceColour() == Colour.BLACK && ((origin-1)/8) == 6 && origin-16 == targetLoc && targetSquare.getPieceType() == PieceType.kPieceTypeNone && blackJumpSquare.getPieceType() == PieceType.kPieceTypeNone) {
                        return true;
                    }
                } else {
                    // A pawn off rows 2 and 7 has no other option once single steps and captures
                    // have failed.
                    return false;
                }

            }
        }

        return false;
        
    }

    private boolean canKingMakeMove(int origin, int targetLoc, ArrayList<Square> board) {
        boolean canMove = false;

        // Same edge guards as the pawn diagonals: steps that change column by −1 are barred from
        // column 1 and those that change it by +1 from column 8, so origin 8 plus 1 cannot wrap to
        // 9. Straight up or down (±8) keeps the column and needs no guard.
        if ((origin+7 == targetLoc && columnForIndex(origin) != 1)
                || origin+8 == targetLoc
                || (origin+9 == targetLoc && columnForIndex(origin) != 8)
                || (origin-1 == targetLoc && columnForIndex(origin) != 1)
                || (origin+1 == targetLoc && columnForIndex(origin) != 8)
                || (origin-7 == targetLoc && columnForIndex(origin) != 8)
                || origin-8 == targetLoc
                || (origin-9 == targetLoc && columnForIndex(origin) != 1)) {


            Square originSquare = board.get(origin);
            Square targetSquare = board.get(targetLoc);

            // Accepts any target whose colour differs from the king's, which covers enemy pieces;
            // a piece of the king's own colour blocks. Whether the destination is attacked is not
            // examined here.
            if (originSquare.getPieceColour() != targetSquare.getPieceColour()) {
                canMove = true;
            }

        }

        return canMove;
    }

    private boolean canQueenMakeMove(int origin, int targetLoc, ArrayList<Square> board) {
        // Both ray walkers are always evaluated, and the queen's move passes if either accepts it.
        boolean canStraightLineMove = canPieceMoveInStraightLine(origin, targetLoc, board);
        boolean canDiagonalMove = canPieceMoveDiagonally(origin, targetLoc, board);

        return (canStraightLineMove || canDiagonalMove);
    }

    private boolean canCastleMakeMove(int origin, int targetLoc, ArrayList<Square> board) {
        return canPieceMoveInStraightLine(origin, targetLoc, board);

    }

    private boolean canBishopMakeMove(int origin, int targetLoc, ArrayList<Square> board) {
        return canPieceMoveDiagonally(origin, targetLoc, board);
    }
    private boolean canKnightMakeMove(int origin, int targetLoc, ArrayList<Square> board) {
        boolean canMove = false;

        int column = columnForIndex(origin);
        int row = rowForIndex(origin);

        // Each offset pairs a row change with a column change, and the bounds keep both on the
        // board. +15 is two rows up and one column left, so it needs column ≥ 2 and row ≤ 6; +6
        // and −10 shift two columns left and need column ≥ 3. For origin 2 (column 2, row 1), +15
        // reaches 17 on column 1, row 3, while −10 is rejected by row ≥ 2.
        if ((origin+15 == targetLoc && column >= 2 && row <= 6)
            || (origin+17 == targetLoc && column <= 7 && row <= 6)
            || (origin+6 == targetLoc && column >= 3 && row <= 7)
            || (origin+10 == targetLoc && column <= 6 && row <= 7)
            || (origin-10 == targetLoc && column >= 3 && row >= 2)
            || (origin-6 == targetLoc && column <= 6 && row >= 2)
            || (origin-17 == targetLoc && column >= 2 && row >= 3)
            || (origin-15 == targetLoc && column <= 7 && row >= 3)) {

            Square originSquare = board.get(origin);
            Square targetSquare = board.get(targetLoc);

            // Same colour test as the king: the target may not hold the knight's own colour.
            if (originSquare.getPieceColour() != targetSquare.getPieceColour()) {
                canMove = true;
            }
        }

        return canMove;
    }

    /**
     * Walks four rays outward from origin, one square at a time. On reaching targetLoc it returns
     * true for an empty square, false for one of the mover's colour, and true for any other colour
     * when the mover has a colour. An occupied square met before targetLoc ends that ray, and if
     * no ray reaches targetLoc the move is rejected.
     */
    private boolean canPieceMoveInStraightLine(int origin, int targetLoc, ArrayList<Square> board) {

        boolean canMove = true;
        Square originSquare = board.get(origin);
        Square targetSquare = board.get(targetLoc);

        //Horizontal Left
        for (int i=origin-1; columnForIndex(i) != 8 && i>0; --i) {
            if (i==targetLoc && isSquareEmptyAtLocation(i, board)) {
                return canMove;
            } else if (i==targetLoc && (originSquare.getPieceColour() == targetSquare.getPieceColour())) {
                return false;
            } else if (i==targetLoc && (originSquare.getPieceColour() != targetSquare.getPieceColour()) && originSquare.getPieceColour() != Colour.NO_COLOUR) {
                return canMove;
            } else {
                if (!(isSquareEmptyAtLocation(i, board))) {
                    break;
                }
            }
        }

        //Horizontal Right
        for (int i=origin+1; columnForIndex(i) != 1 && i <= 64; ++i) {
            if (i==targetLoc && isSquareEmptyAtLocation(i, board)) {
                return canMove;
            } else if (i==targetLoc && (originSquare.getPieceColour() == targetSquare.getPieceColour())) {
                return false;
            } else if (i==targetLoc && (originSquare.getPieceColour() != targetSquare.getPieceColour()) && originSquare.getPieceColour() != Colour.NO_COLOUR) {
                return canMove;
            } else {
                if (!(isSquareEmptyAtLocation(i, board))) {
                    break;
                }
            }

        }

        //Vertical Down
        for (int i=origin+8; i <= 64; i+=8) {
            if (i==targetLoc && isSquareEmptyAtLocation(i, board)) {
                return canMove;
            } else if (i==targetLoc && (originSquare.getPieceColour() == targetSquare.getPieceColour())) {
                return false;
            } else if (i==targetLoc && (originSquare.getPieceColour() != targetSquare.getPieceColour()) && originSquare.getPieceColour() != Colour.NO_COLOUR) {
                return canMove;
            } else {
                if (!(isSquareEmptyAtLocation(i, board))) {
                    break;
                }
            }
        }

        //Vertical Up
        for (int i=origin-8; i >= 1; i-=8) {
            if (i==targetLoc && isSquareEmptyAtLocation(i, board)) {
                return canMove;
            } else if (i==targetLoc && (originSquare.getPieceColour() == targetSquare.getPieceColour())) {
                return false;
            } else if (i==targetLoc && (originSquare.getPieceColour() != targetSquare.getPieceColour()) && originSquare.getPieceColour() != Colour.NO_COLOUR) {
                return canMove;
            } else {
                // A blocker on this last ray returns false directly, the same outcome a break
                // would reach.
                if (!(isSquareEmptyAtLocation(i, board))) {
                    return false;
                }
            }
        }

        return false;

    }

    /**
     * Same per-square rules as the straight-line walker but on the four diagonals, except that the
     * capture case checks that the target, rather than the origin, has a colour.
     */
    private boolean canPieceMoveDiagonally(int origin, int targetLoc, ArrayList<Square> board) {
        boolean canMove = true;
        Square originSquare = board.get(origin);
        Square targetSquare = board.get(targetLoc);

        //Diagonal Forward Right
        for (int i=origin+7; i <= 64 && columnForIndex(i) != 8; i+=7) {
            if (i==targetLoc && isSquareEmptyAtLocation(i, board)) {
                return canMove;
            } else if (i==targetLoc && (originSquare.getPieceColour() == targetSquare.getPieceColour())) {
                return false;
            } else if (i==targetLoc && (originSquare.getPieceColour() != targetSquare.getPieceColour()) && targetSquare.getPieceColour() != Colour.NO_COLOUR) {
                return canMove;
            } else {
                if (!(isSquareEmptyAtLocation(i, board))) {
                    break;
                }
            }
        }

        //Diagonal Forward Left
        for (int i=origin+9; i <= 64 && columnForIndex(i) != 1; i+=9) {

            if (i==targetLoc && isSquareEmptyAtLocation(i, board)) {
                return canMove;
            } else if (i==targetLoc && (originSquare.getPieceColour() == targetSquare.getPieceColour())) {
                return false;
            } else if (i==targetLoc && (originSquare.getPieceColour() != targetSquare.getPieceColour()) && targetSquare.getPieceColour() != Colour.NO_COLOUR) {
                return canMove;
            } else {
                if (!(isSquareEmptyAtLocation(i, board))) {
                    break;
                }
            }
        }

        //Diagonal Backward Left
        for (int i=origin-9; i > 0 && columnForIndex(i) != 8; i-=9) {
            if (i==targetLoc && isSquareEmptyAtLocation(i, board)) {
                return canMove;
            } else if (i==targetLoc && (originSquare.getPieceColour() == targetSquare.getPieceColour())) {
                return false;
            } else if (i==targetLoc && (originSquare.getPieceColour() != targetSquare.getPieceColour()) && targetSquare.getPieceColour() != Colour.NO_COLOUR) {
                return canMove;
            } else {
                if (!(isSquareEmptyAtLocation(i, board))) {
                    break;
                }
            }
        }

        //Diagonal Backward Right
        for (int i=origin-7; i > 0 && columnForIndex(i) != 1; i-=7) {

            if (i==targetLoc && isSquareEmptyAtLocation(i, board)) {
                return canMove;
            } else if (i==targetLoc && (originSquare.getPieceColour() == targetSquare.getPieceColour())) {
                return false;
            } else if (i==targetLoc && (originSquare.getPieceColour() != targetSquare.getPieceColour()) && targetSquare.getPieceColour() != Colour.NO_COLOUR) {
                return canMove;
            } else {
                if (!(isSquareEmptyAtLocation(i, board))) {
                    break;
                }
            }
        }

        return false;

    }

    /**
     * Takes the first king of playerColour found scanning indices 1 to 64 and asks whether any
     * piece of the other colour passes canPieceMakeMove onto it. If no such king is found, kingLoc
     * stays 0 and that index is tested instead.
     */
    public boolean isPlayerColourInCheck(Colour playerColour, ArrayList<Square> board) {

        int kingLoc = 0;

        for (int i=1; i<=64; i++) {

            Square square = board.get(i);
            if (square.getPieceColour() == playerColour && (square.getPieceType() == PieceType.kPieceTypeBlackKing || square.getPieceType() == PieceType.kPieceTypeWhiteKing) ) {
                kingLoc = i;
                break;
            }
        }

        // Any colour other than BLACK, NO_COLOUR included, is tested against black attackers.
        if (playerColour == Colour.BLACK) {
            return canPlayerColourMoveToSquare(Colour.WHITE, kingLoc, board);
        } else {
            return canPlayerColourMoveToSquare(Colour.BLACK, kingLoc, board);
        }
    }

    public boolean isPlayerColourInCheckMate(Colour playerColour, ArrayList<Square> board) {

        boolean isMate = false;

        // Mate means the player is in check and every geometric move of every own piece, tried on
        // a copy, still leaves the king in check.
        if (isPlayerColourInCheck(playerColour, board)) {
            for (int sourceIndex=1; sourceIndex<=64; sourceIndex++) {
                Square square = board.get(sourceIndex);
                if (square.getPieceColour() == playerColour) {
                    for (int i=1; i<=64; i++) {
                        // Candidates come from canPieceMakeMove on the original board; the copy
                        // only serves to test whether the king is still attacked after the move.
                        if (canPieceMakeMove(sourceIndex, i, board)) {

                            ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(board);
                            copyPieceToNewIndex(sourceIndex, i, boardCopy);
                            if (!isPlayerColourInCheck(playerColour, boardCopy)) {
                                // One escaping move is enough to deny mate, so this returns false
                                // at once.
                                return isMate;
                            }
                        }
                    }
                }
            }
            // Reached only when no candidate lifted the check.
            return true;
        }
        return isMate;
    }

    public boolean canPlayerMakeACheckMoveOnBoard(Colour playerColour, ArrayList<Square> board) {

        Colour opponantColour;
        if (playerColour == Colour.WHITE) {
            opponantColour = Colour.BLACK;
        } else {
            opponantColour = Colour.WHITE;
        }
        // Tries each geometric move of playerColour on a fresh copy and returns true at the first
        // one that leaves the opponent's king attacked.
        for (int i=1; i<=64;i++) {
            Square square = board.get(i);
            if (square.getPieceColour() == playerColour) {

                //Check all locations to see if square can make any moves
                for (int targetIndex=1;targetIndex<=64;targetIndex++) {
                    if (canPieceMakeMove(i, targetIndex, board)) {
                        ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(board);
                        copyPieceToNewIndex(i, targetIndex, boardCopy);
                        if (isPlayerColourInCheck(opponantColour, boardCopy)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;

    }

    public boolean canPlayerMakeACheckMateMoveOnBoard(Colour playerColour, ArrayList<Square> board) {

        Colour opponantColour;
        if (playerColour == Colour.WHITE) {
            opponantColour = Colour.BLACK;
        } else {
            opponantColour = Colour.WHITE;
        }

        // Same search as the check-move test, but each candidate runs the full mate test for the
        // opponent, itself up to 64 × 64 move tests with copies. This makes it far costlier than
        // the check-move test.
        for (int i=1; i<=64;i++) {
            Square square = board.get(i);
            if (square.getPieceColour() == playerColour) {

                //Check all locations to see if square can make any moves
                for (int targetIndex=1;targetIndex<=64;targetIndex++) {
                    if (canPieceMakeMove(i, targetIndex, board)) {
                        ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(board);
                        copyPieceToNewIndex(i, targetIndex, boardCopy);
                        if (isPlayerColourInCheckMate(opponantColour, boardCopy)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;

    }

    /**
     * Moves the piece from sourceIndex to toIndex and overwrites whatever stood on toIndex. The
     * source is flagged as moved before the copy and cleared only after it, so its data is read
     * first.
     */
    public void copyPieceToNewIndex(int sourceIndex, int toIndex, ArrayList<Square> board) {

        //Change old square data
        Square selectedSquare = board.get(sourceIndex);
        selectedSquare.setPieceHasMoved(true);

        //Populate new square with old piece
        Square targetSquare = board.get(toIndex);
        targetSquare.copyDataFromSquare(selectedSquare);

        selectedSquare.clearSquare();

    }

    /**
     * True if any piece of playerColour passes canPieceMakeMove to squareIndex. It serves the check
     * test, where squareIndex holds the king.
     */
    private boolean canPlayerColourMoveToSquare(Colour playerColour, int squareIndex, ArrayList<Square> board){

        for (int i = 1; i<=64; ++i) {
            Square square = board.get(i);
            if (square.getPieceColour() == playerColour) {
                // A pawn counts here only through its diagonal capture, since its forward moves
                // need an empty target and the king's square is occupied.
                if (canPieceMakeMove(i, squareIndex, board)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Emptiness is judged by piece type kPieceTypeNone, not by colour.
     */
    private boolean isSquareEmptyAtLocation(int index, ArrayList<Square> board) {
        Square square = board.get(index);
        if (square.getPieceType() == PieceType.kPieceTypeNone) {
            return true;
        } else {
            return false;
        }
    }

    public boolean canPlayerColourCastleWithRookOnBoard(Colour colour, int rookNum, ArrayList<Square> board) {

        boolean canCastle = false;
        // Colours other than WHITE, NO_COLOUR included, go to the black test.
        if (colour == Colour.WHITE) {
            canCastle = canWhiteCastleWithRookOnBoard(rookNum, board);
        } else {
            canCastle = canBlackCastleWithRookOnBoard(rookNum, board);
        }

        return canCastle;
    }

    /**
     * White's king starts on 5, rook 1 on 1 and rook 2 on 8. Castling needs both pieces unmoved,
     * the king not in check, every square between them empty, and the king's next two squares
     * not attacked by black.
     */
    public boolean canWhiteCastleWithRookOnBoard(int rookNum, ArrayList<Square> board) {

        boolean canCastle = false;

        int rookIndex = 0;
        // rookNum 1 is the rook on index 1 and rookNum 2 the one on 8; any other value leaves
        // rookIndex at 0.
        switch (rookNum) {
            case 1:
                rookIndex = 1;
                break;
            case 2:
                rookIndex = 8;
                break;

        }

        int kingIndex = 5;

        Square rookSquare = board.get(rookIndex);
        Square kingSquare = board.get(kingIndex);
        // All five conditions must hold before any square is walked; the first one that fails
        // leaves canCastle false.
        if (rookSquare.getPieceType() == PieceType.kPieceTypeWhiteCastle && kingSquare.getPieceType() == PieceType.kPieceTypeWhiteKing && !rookSquare.isPieceHasMoved() && !kingSquare.isPieceHasMoved() && !isPlayerColourInCheck(Colour.WHITE, board)) {

            int increment = 0;
            // Rook 1 lies left of the king, so the walk steps down from 5; rook 2 lies to the
            // right, so the walk steps up.
            if (rookNum == 1) {
                increment = -1;
            } else {
                increment = 1;
            }

            // Visits every square strictly between king and rook: 4, 3, 2 for rook 1, or 6, 7 for
            // rook 2. Any occupied square ends the test with false.
            for (int i=kingIndex+increment; i!=rookIndex; i+=increment) {
                Square square = board.get(i);
                if (square.getPieceType() != PieceType.kPieceTypeNone) {
                    return canCastle;
                }

                // Only squares within two of the king (4 and 3, or 6 and 7) get the attack test,
                // done by moving the king there on a copy and re-running the check test; square 2
                // only has to be empty.
                if (Math.abs(kingIndex-i) <= 2) { // Hard coded for two squares
                    ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(board);
                    copyPieceToNewIndex(kingIndex, i, boardCopy);
                    if (isPlayerColourInCheck(Colour.WHITE, boardCopy)) {
                        return canCastle;
                    }
                }
            }
            canCastle = true;
        }

        return canCastle;
    }

    public boolean canBlackCastleWithRookOnBoard(int rookNum, ArrayList<Square> board) {

        boolean canCastle = false;

        int rookIndex = 0;
        // Black mirrors white with the king on 61: rookNum 1 is index 64, on the king's higher
        // side, and rookNum 2 is 57.
        switch (rookNum) {
            case 1:
                rookIndex = 64;
                break;
            case 2:
                rookIndex = 57;
                break;
        }

        int kingIndex = 61;

        Square rookSquare = board.get(rookIndex);
        Square kingSquare = board.get(kingIndex);

        if (rookSquare.getPieceType() == PieceType.kPieceTypeBlackCastle && kingSquare.getPieceType() == PieceType.kPieceTypeBlackKing && !rookSquare.isPieceHasMoved() && !kingSquare.isPieceHasMoved() && !isPlayerColourInCheck(Colour.BLACK, board)) {

            int increment = 0;
            // Rook 1 walks 62, 63; rook 2 walks 60, 59, 58, of which 60 and 59 are tested for
            // attack.
            if (rookNum == 1) {
                increment = 1;
            } else {
                increment = -1;
            }

            for (int i=kingIndex+increment; i!=rookIndex; i+=increment) {
                Square square = board.get(i);
                if (square.getPieceType() != PieceType.kPieceTypeNone) {
                    return canCastle;
                }

                if (Math.abs(kingIndex-i) <= 2) { // Hard coded for two squares
                    ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(board);
                    copyPieceToNewIndex(kingIndex, i, boardCopy);
                    if (isPlayerColourInCheck(Colour.BLACK, boardCopy)) {
                        return canCastle;
                    }
                }
            }
            canCastle = true;
        }

        return canCastle;

    }

    public boolean isPlayerInStalemate(Colour playerColour, ArrayList<Square> board) {
        boolean isStalemate = false;

        // Stalemate requires that the player is not mated and that no geometric move, tried on a
        // copy, leaves the player out of check. A player in check with an escape is not mated, but
        // the loop finds that escape and returns false.
        if (isPlayerColourInCheckMate(playerColour, board) == false) {

            for (int sourceIndex=1; sourceIndex<=64; ++sourceIndex) {
                Square square = board.get(sourceIndex);
                if (square.getPieceColour() == playerColour) {

                    for (int i=1; i<=64; ++i) {
                        if (canPieceMakeMove(sourceIndex, i, board)) {
                            ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(board);
                            copyPieceToNewIndex(sourceIndex, i, boardCopy);
                            if (!isPlayerColourInCheck(playerColour, boardCopy)) {
                                return isStalemate;
                            }
                        }
                    }
                }
            }
            // No candidate move was safe, and the mate test above had already failed.
            isStalemate = true;
        }
        return isStalemate;
    }

    //UTILITY FUNCTIONS
    private int columnForIndex(int index) {
        // Columns run 1 to 8 within each row of eight: 10 gives (9 % 8) + 1 = 2, and 64 gives 8.
        return ((index-1)%8)+1;
    }

    private int rowForIndex(int index) {
        // Rows run 1 to 8: 10 gives 9 / 8 + 1 = 2, and 57 gives 8.
        return ((index-1)/8)+1;
    }
}
