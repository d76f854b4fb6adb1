/*
 * Checks chess moves on a board held as a list of Square objects, looked up directly by square
 * number 1 to 64, so the list must hold at least 65 entries; squares 1 to 8 form row 1 and white
 * moves toward higher numbers. canPieceMakeMove dispatches on piece type to per-piece rules, which
 * share the straight-line and diagonal ray walkers and the column and row helpers. The check,
 * checkmate, stalemate and castling methods build on it. They try each candidate move on a deep
 * copy with copyPieceToNewIndex and then ask whether the king is attacked, so only the copies are
 * changed.
 */
package com.fenraren.pocketchess;

import java.util.ArrayList;

public class Moves {

	/**
	 * Gives each trial move its own board, so copyPieceToNewIndex can move and clear squares
	 * without touching the board being searched.
	 */
	BoardDeepCopier boardDeepCopier = new BoardDeepCopier();

	/**
	 * Judges only the movement pattern, blocking and capture colour; it does not test whether the
	 * move leaves the mover's own king attacked, which the checkmate and stalemate searches do on
	 * copies. An empty origin or any unlisted type yields false, and castling is left to the
	 * castle methods.
	 */
	public boolean canPieceMakeMove(int origin, int targetLoc, ArrayList<Square> b) {
		Square square = b.get(origin);

		if (square.getPieceType() == PieceType.kPieceTypeWhitePawn
				|| square.getPieceType() == PieceType.kPieceTypeBlackPawn) {

			return canPawnMakeMove(origin, targetLoc, b);

		} else if (square.getPieceType() == PieceType.kPieceTypeWhiteCastle
				|| square.getPieceType() == PieceType.kPieceTypeBlackCastle) {

			return canCastleMakeMove(origin, targetLoc, b);

		} else if (square.getPieceType() == PieceType.kPieceTypeWhiteBishop
				|| square.getPieceType() == PieceType.kPieceTypeBlackBishop) {

			return canBishopMakeMove(origin, targetLoc, b);

		} else if (square.getPieceType() == PieceType.kPieceTypeWhiteKnight
				|| square.getPieceType() == PieceType.kPieceTypeBlackKnight) {

			return canKnightMakeMove(origin, targetLoc, b);

		} else if (square.getPieceType() == PieceType.kPieceTypeWhiteQueen
				|| square.getPieceType() == PieceType.kPieceTypeBlackQueen) {

			return canQueenMakeMove(origin, targetLoc, b);

		} else if (square.getPieceType() == PieceType.kPieceTypeWhiteKing
				|| square.getPieceType() == PieceType.kPieceTypeBlackKing) {

			return canKingMakeMove(origin, targetLoc, b);

		}

		return false;
	}

	/**
	 * White pawns move toward higher numbers and black toward lower ones. The branches are tried
	 * in order, so the two-square start is only looked at when no earlier branch matched.
	 * Diagonals need an enemy piece on the target, and the column guards stop wrapping: a white
	 * pawn on 9 (column 1) would otherwise reach 16, the far end of its own row.
	 */
	private boolean canPawnMakeMove(int origin, int targetLoc,
			ArrayList<Square> b) {

		Square originSquare = b.get(origin);
		Square targetSquare = b.get(targetLoc);

		// WHITE PAWN
		if (originSquare.getPieceColour() == Colour.WHITE
				&& origin + 8 == targetLoc
				&& targetSquare.getPieceType() == PieceType.kPieceTypeNone) {

			return true;

		}
		// BLACK PAWN
		else if (originSquare.getPieceColour() == Colour.BLACK
				&& origin - 8 == targetLoc
				&& targetSquare.getPieceType() == PieceType.kPieceTypeNone) {

			return true;
		}
		// WHITE PAWN DIAGONAL
		else if (originSquare.getPieceColour() == Colour.WHITE
				&& ((origin + 7 == targetLoc && columnForIndex(origin) != 1) || (origin + 9 == targetLoc && columnForIndex(origin) != 8))
				&& targetSquare.getPieceColour() == Colour.BLACK) {
			
			return true;
		}
		// BLACK PAWN DIAGONAL
		else if (originSquare.getPieceColour() == Colour.BLACK
				&& ((origin - 7 == targetLoc && columnForIndex(origin) != 8) || (origin - 9 == targetLoc && columnForIndex(origin) != 1))
				&& targetSquare.getPieceColour() == Colour.WHITE) {
			
			return true;
		}
		// JUST STARTING WHITE PAWN
		else if (rowForIndex(origin) == 2) {

			// The square passed over must also be empty, e.g. 12 to 28 needs 20 free.
			Square whiteJumpSquare = b.get(origin + 8);

			if (originSquare.getPieceColour() == Colour.WHITE
					&& (origin - 1) / 8 == 1
					&& origin + 16 == targetLoc
					&& targetSquare.getPieceType() == PieceType.kPieceTypeNone
					&& whiteJumpSquare.getPieceType() == PieceType.kPieceTypeNone) {

				return true;

			}
		}
		// JUST STARTING BLACK PAWN
		else if (rowForIndex(origin) == 7) {

			// Mirror for black from row 7, e.g. 53 to 37 needs 45 free.
			Square blackJumpSquare = b.get(origin - 8);

			if (originSquare.getPieceColour() == Colour.BLACK
					&& (origin - 1) / 8 == 6
					&& origin - 16 == targetLoc
					&& targetSquare.getPieceType() == PieceType.kPieceTypeNone
					&& blackJumpSquare.getPieceType() == PieceType.kPieceTypeNone) {
				return true;

			}

		}

		return false;

	}

	/**
	 * Accepts the eight one-step offsets; the sideways and diagonal ones carry column guards so a
	 * step from column 1 or 8 does not land on the opposite edge. The target only has to hold a
	 * colour other than the king's own.
	 */
	private boolean canKingMakeMove(int origin, int targetLoc,
			ArrayList<Square> b) {

		if ((origin + 7 == targetLoc && columnForIndex(origin) != 1)
			|| origin + 8 == targetLoc 
					|| (origin + 9 == targetLoc && columnForIndex(origin) != 8)
					|| (origin - 1 == targetLoc && columnForIndex(origin) != 1)
					|| (origin + 1 == targetLoc && columnForIndex(origin) != 8)
					|| (origin - 7 == targetLoc && columnForIndex(origin) != 8)
					|| origin - 8 == targetLoc 
					|| (origin - 9 == targetLoc && columnForIndex(origin) != 1)) {

			Square originSquare = b.get(origin);
			Square targetSquare = b.get(targetLoc);

			if (originSquare.getPieceColour() != targetSquare.getPieceColour()) {

				return true;

			}

		}

		return false;
	}

	private boolean canQueenMakeMove(int origin, int targetLoc,
			ArrayList<Square> b) {

		return canPieceMoveInStraightLine(origin, targetLoc, b)
				|| canPieceMoveDiagonally(origin, targetLoc, b);

	}

	private boolean canCastleMakeMove(int origin, int targetLoc,
			ArrayList<Square> b) {

		return canPieceMoveInStraightLine(origin, targetLoc, b);

	}

	private boolean canBishopMakeMove(int origin, int targetLoc,
			ArrayList<Square> b) {

		return canPieceMoveDiagonally(origin, targetLoc, b);

	}

	/**
	 * Each offset is one knight jump, with row and column limits keeping the landing square in the
	 * intended place: from 2 (column 2, row 1) +15 reaches 17 at column 1, row 3, while from 1 the
	 * column >= 2 guard rejects +15, which would be 16 in row 2. The target only needs a colour
	 * other than the mover's.
	 */
	private boolean canKnightMakeMove(int origin, int targetLoc,
			ArrayList<Square> b) {

		int column = columnForIndex(origin);
		int row = rowForIndex(origin);

		if ((origin + 15 == targetLoc && column >= 2 && row <= 6)
				|| (origin + 17 == targetLoc && column <= 7 && row <= 6)
				|| (origin + 6 == targetLoc && column >= 3 && row <= 7)
				|| (origin + 10 == targetLoc && column <= 6 && row <= 7)
				|| (origin - 10 == targetLoc && column >= 3 && row >= 2)
				|| (origin - 6 == targetLoc && column <= 6 && row >= 2)
				|| (origin - 17 == targetLoc && column >= 2 && row >= 3)
				|| (origin - 15 == targetLoc && column <= 7 && row >= 3)) {

			Square originSquare = b.get(origin);
			Square targetSquare = b.get(targetLoc);

			if (originSquare.getPieceColour() != targetSquare.getPieceColour()) {

				return true;

			}

		}

		return false;
	}

	/**
	 * Walks the four rook rays outward one square at a time. When a ray reaches the target it is
	 * judged there: empty passes, own colour fails, other colour passes when the mover has a
	 * colour. The walk continues only through empty squares, so a piece in between ends that ray
	 * and the next is tried; false means no ray reached the target.
	 */
	private boolean canPieceMoveInStraightLine(int origin, int targetLoc,
			ArrayList<Square> b) {

		Square originSquare = b.get(origin);
		Square targetSquare = b.get(targetLoc);

		// MOVE LEFT
		int i = origin - 1;
		// A left step from column 1 lands in column 8 of the row before, ending the ray; from
		// square 1 the step reaches 0, where columnForIndex gives 0 and i <= 0 ends it.
		while (!(columnForIndex(i) == 8 || i <= 0)) {

			if (i == targetLoc) {

				if (isSquareEmptyAtLocation(i, b))
					return true;

				if (originSquare.getPieceColour() == targetSquare
						.getPieceColour()) {
					return false;
				}

				if (originSquare.getPieceColour() != targetSquare
						.getPieceColour()
						&& originSquare.getPieceColour() != Colour.NO_COLOUR) {

					return true;

				}

			}

			if (isSquareEmptyAtLocation(i, b)) {

				i--;

			} else {

				break;

			}

		}

		// MOVE RIGHT
		i = origin + 1;
		// A right step past column 8 lands in column 1 of the next row, ending the ray, e.g. from
		// 16 the first step is 17.
		while (!(columnForIndex(i) == 1 || i > 64)) {

			if (i == targetLoc) {

				if (isSquareEmptyAtLocation(i, b))
					return true;

				if (originSquare.getPieceColour() == targetSquare
						.getPieceColour()) {
					return false;
				}

				if (originSquare.getPieceColour() != targetSquare
						.getPieceColour()
						&& originSquare.getPieceColour() != Colour.NO_COLOUR) {

					return true;

				}
			}

			if (isSquareEmptyAtLocation(i, b)) {

				i++;

			} else {

				break;

			}

		}

		// MOVE DOWN
		i = origin + 8;
		while (!(i > 64)) {

			if (i == targetLoc) {

				if (isSquareEmptyAtLocation(i, b))
					return true;

				if (originSquare.getPieceColour() == targetSquare
						.getPieceColour()) {
					return false;
				}

				if (originSquare.getPieceColour() != targetSquare
						.getPieceColour()
						&& originSquare.getPieceColour() != Colour.NO_COLOUR) {

					return true;

				}

			}

			if (isSquareEmptyAtLocation(i, b)) {

				i += 8;

			} else {

				break;

			}
		}

		// MOVE UP
		i = origin - 8;
		while (!(i < 1)) {

			if (i == targetLoc) {

				if (isSquareEmptyAtLocation(i, b))
					return true;

				if (originSquare.getPieceColour() == targetSquare
						.getPieceColour()) {
					return false;
				}

				if (originSquare.getPieceColour() != targetSquare
						.getPieceColour()
						&& originSquare.getPieceColour() != Colour.NO_COLOUR) {

					return true;

				}

			}

			if (isSquareEmptyAtLocation(i, b)) {

				i -= 8;

			} else {
				break;

			}

		}

		return false;
	}

	/**
	 * Same walk as the straight-line version over the four diagonal rays, but the capture case
	 * asks that the target, rather than the mover, carry a colour. Wrapping shows as a jump to the
	 * far column: +7 or -9 from column 1 lands in column 8, and +9 or -7 from column 8 lands in
	 * column 1, which ends that ray.
	 */
	private boolean canPieceMoveDiagonally(int origin, int targetLoc,
			ArrayList<Square> b) {

		Square originSquare = b.get(origin);
		Square targetSquare = b.get(targetLoc);

		// MOVE DOWN LEFT
		int i = origin + 7;
		while (!(i > 64 || columnForIndex(i) == 8)) {

			if (i == targetLoc) {

				if (isSquareEmptyAtLocation(i, b))
					return true;

				if (originSquare.getPieceColour() == targetSquare
						.getPieceColour()) {
					return false;
				}

				if (originSquare.getPieceColour() != targetSquare
						.getPieceColour()
						&& targetSquare.getPieceColour() != Colour.NO_COLOUR) {

					return true;

				}

			}

			if (isSquareEmptyAtLocation(i, b)) {

				i += 7;

			} else {

				break;

			}

		}

		// MOVE DOWN RIGHT
		i = origin + 9;
		while (!(i > 64 || columnForIndex(i) == 1)) {

			if (i == targetLoc) {

				if (isSquareEmptyAtLocation(i, b))
					return true;

				if (originSquare.getPieceColour() == targetSquare
						.getPieceColour()) {
					return false;
				}

				if (originSquare.getPieceColour() != targetSquare
						.getPieceColour()
						&& targetSquare.getPieceColour() != Colour.NO_COLOUR) {
					return true;
				}

			}

			if (isSquareEmptyAtLocation(i, b)) {

				i += 9;

			} else {

				break;

			}

		}

		// MOVE UP RIGHT
		i = origin - 9;
		while (!(i <= 0 || columnForIndex(i) == 8)) {

			if (i == targetLoc) {
				if (isSquareEmptyAtLocation(i, b))
					return true;

				if (originSquare.getPieceColour() == targetSquare
						.getPieceColour()) {
					return false;
				}

				if (originSquare.getPieceColour() != targetSquare
						.getPieceColour()
						&& targetSquare.getPieceColour() != Colour.NO_COLOUR) {
					return true;
				}

			}

			if (isSquareEmptyAtLocation(i, b)) {

				i -= 9;

			} else {

				break;

			}

		}

		// MOVE UP LEFT
		i = origin - 7;
		while (!(i <= 0 || columnForIndex(i) == 1)) {

			if (i == targetLoc) {

				if (isSquareEmptyAtLocation(i, b))
					return true;

				if (originSquare.getPieceColour() == targetSquare
						.getPieceColour()) {
					return false;
				}

				if (originSquare.getPieceColour() != targetSquare
						.getPieceColour()
						&& targetSquare.getPieceColour() != Colour.NO_COLOUR) {
					return true;
				}

			}

			if (isSquareEmptyAtLocation(i, b)) {

				i -= 7;

			} else {

				break;

			}

		}

		return false;
	}

	/**
	 * Takes the first square of playerColour holding a king type, then asks whether any opponent
	 * piece can move onto it. If none is found kingLoc stays 0 and square 0 is what gets tested.
	 */
	public boolean isPlayerColourInCheck(Colour playerColour, ArrayList<Square> b) {

		int kingLoc = 0;

		for (int i = 1; i <= 64; i++) {

			Square square = b.get(i);

			if (square.getPieceColour() == playerColour) {

				if (square.getPieceType() == PieceType.kPieceTypeBlackKing
						|| square.getPieceType() == PieceType.kPieceTypeWhiteKing) {

					kingLoc = i;
					break;

				}

			}

		}

		if (playerColour == Colour.BLACK) {

			return canPlayerColourMoveToSquare(Colour.WHITE, kingLoc, b);

		} else {

			return canPlayerColourMoveToSquare(Colour.BLACK, kingLoc, b);

		}

	}

	/**
	 * Checkmate here means in check now, and every candidate move of every own piece, played on
	 * its own copy, still leaves the king attacked. The first move that clears the check returns
	 * false; each candidate costs a copy and a full check test.
	 */
	public boolean isPlayerColourInCheckMate(Colour playerColour,
			ArrayList<Square> b) {

		if (isPlayerColourInCheck(playerColour, b)) {

			for (int s = 1; s <= 64; s++) {

				Square square = b.get(s);

				if (square.getPieceColour() == playerColour) {

					for (int i = 1; i <= 64; i++) {

						if (canPieceMakeMove(s, i, b)) {

							// A fresh copy per candidate is needed because copyPieceToNewIndex
							// clears the source and changes flags; one shared board would carry
							// earlier trials into later ones.
							ArrayList<Square> boardCopy = boardDeepCopier
									.deepCopyBoard(b);

							copyPieceToNewIndex(s, i, boardCopy);

							if (!isPlayerColourInCheck(playerColour, boardCopy)) {

								return false;
							}

						}

					}

				}

			}

		} else {

			return false;

		}

		return true;

	}

	/**
	 * True as soon as one pattern-legal move of playerColour, played on a copy, leaves the
	 * opponent's king attacked; the mover's own king is not tested.
	 */
	public boolean canPlayerMakeACheckMoveOnBoard(Colour playerColour, ArrayList<Square> b) {

		Colour opponantColour;

		if (playerColour == Colour.WHITE) {

			opponantColour = Colour.BLACK;

		} else {

			opponantColour = Colour.WHITE;

		}

		for (int i = 1; i <= 64; i++) {

			Square square = b.get(i);

			if (square.getPieceColour() == playerColour) {

				for (int s = 1; s <= 64; s++) {

					if (canPieceMakeMove(i, s, b)) {

						ArrayList<Square> boardCopy = boardDeepCopier
								.deepCopyBoard(b);

						copyPieceToNewIndex(i, s, boardCopy);

						if (isPlayerColourInCheck(opponantColour, boardCopy)) {
							return true;
						}
					}
				}

			}

		}
		return false;
	}

	/**
	 * Runs the whole checkmate search on each copy, so the cost grows with the mover's candidates
	 * times the opponent's.
	 */
	public boolean canPlayerMakeACheckMateMoveOnBoard(Colour playerColour,
			ArrayList<Square> b) {

		Colour opponantColour;

		if (playerColour == Colour.WHITE) {

			opponantColour = Colour.BLACK;

		} else {

			opponantColour = Colour.WHITE;

		}

		for (int i = 1; i <= 64; i++) {

			Square square = b.get(i);

			if (square.getPieceColour() == playerColour) {

				for (int s = 1; s <= 64; s++) {

					if (canPieceMakeMove(i, s, b)) {

						ArrayList<Square> boardCopy = boardDeepCopier
								.deepCopyBoard(b);

						copyPieceToNewIndex(i, s, boardCopy);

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
	 * Moves a piece by copying data, not by swapping Square objects: the source is marked as
	 * moved, its data overwrites the target, including any captured piece, and the source is
	 * cleared. It changes the list it is given, which is why the searches pass it copies.
	 */
	public void copyPieceToNewIndex(int sourceIndex, int toIndex, ArrayList<Square> b) {

		Square selectedSquare = b.get(sourceIndex);
		selectedSquare.setPieceHasMoved(true);
		Square targetSquare = b.get(toIndex);
		targetSquare.copyDataFromSquare(selectedSquare);
		selectedSquare.clearSquare();

	}

	/**
	 * True if any piece of the given colour passes canPieceMakeMove onto the square. This is used
	 * for check, where the square holds the king.
	 */
	private boolean canPlayerColourMoveToSquare(Colour playerColour,
			int squareIndex, ArrayList<Square> b) {

		for (int i = 1; i <= 64; i++) {
			
			Square square = b.get(i);

			if (square.getPieceColour() == playerColour) {

				// Pawn straight moves need an empty target, so against an occupied king square
				// only diagonal pawn captures count.
				if (canPieceMakeMove(i, squareIndex, b)) {

					return true;

				}

			}

		}

		return false;

	}

	private boolean isSquareEmptyAtLocation(int index, ArrayList<Square> b) {

		Square square = b.get(index);

		if (square.getPieceType() == PieceType.kPieceTypeNone) {

			return true;

		}

		return false;
	}

	/**
	 * White uses rook numbers 1 and 2 for squares 1 and 8; black uses 1 for 64 and 2 for 57.
	 */
	public boolean canPlayerColourCastleWithRookOnBoard(Colour colour, int rookNum, ArrayList<Square> b) {

		if (colour == Colour.WHITE) {

			return canWhiteCastleWithRookOnBoard(rookNum, b);

		} else {

			return canBlackCastleWithRookOnBoard(rookNum, b);

		}

	}

	/**
	 * Allowed when rook and king stand unmoved on their home squares, the king is not in check,
	 * every square between them is empty, and the king, moved alone on a copy, would not be in
	 * check on either of the two squares beside its start.
	 */
	public boolean canWhiteCastleWithRookOnBoard(int rookNum, ArrayList<Square> b) {

		int rookIndex = 0;
		int kingIndex = 5;

		// Any other rookNum leaves rookIndex at 0, so the rook lookup reads list entry 0.
		switch (rookNum) {
		case 1:
			rookIndex = 1;
			break;
		case 2:
			rookIndex = 8;
			break;

		}

		Square rookSquare = b.get(rookIndex);
		Square kingSquare = b.get(kingIndex);

		if (rookSquare.getPieceType() == PieceType.kPieceTypeWhiteCastle
				&& kingSquare.getPieceType() == PieceType.kPieceTypeWhiteKing) {

			if (rookSquare.isPieceHasMoved() || kingSquare.isPieceHasMoved()) {

				return false;
			}

			if (isPlayerColourInCheck(Colour.WHITE, b)) {

				return false;
			}

			int increment;

			if (rookNum == 1) {
				increment = -1;
			} else {
				increment = 1;
			}

			// With rookNum 1 the walk visits 4, 3 and 2: all must be empty, but only 4 and 3,
			// within two of the king, are tested for attack; rookNum 2 visits 6 and 7, both
			// tested.
			int i = kingIndex + increment;
			while (i != rookIndex) {

				Square square = b.get(i);

				if (square.getPieceType() != PieceType.kPieceTypeNone) {

					return false;
				}

				if (Math.abs(kingIndex - i) <= 2) {

					ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(b);
					copyPieceToNewIndex(kingIndex, i, boardCopy);
					if (isPlayerColourInCheck(Colour.WHITE, boardCopy)) {

						return false;

					}

				}

				i = i + increment;
			}

			return true;
		}

		return false;

	}

	public boolean canBlackCastleWithRookOnBoard(int rookNum, ArrayList<Square> b) {

		int rookIndex = 0;
		int kingIndex = 61;

		switch (rookNum) {
		case 1:
			rookIndex = 64;
			break;
		case 2:
			rookIndex = 57;
			break;

		}

		Square rookSquare = b.get(rookIndex);
		Square kingSquare = b.get(kingIndex);

		if (rookSquare.getPieceType() == PieceType.kPieceTypeBlackCastle
				&& kingSquare.getPieceType() == PieceType.kPieceTypeBlackKing) {

			if (rookSquare.isPieceHasMoved() || kingSquare.isPieceHasMoved()) {

				return false;
			}

			if (isPlayerColourInCheck(Colour.BLACK, b)) {

				return false;
			}

			int increment;

			if (rookNum == 1) {
				increment = 1;
			} else {
				increment = -1;
			}

			// With rookNum 1 the walk visits 62 and 63, both tested for attack; rookNum 2 visits
			// 60, 59 and 58, and 58 is only checked for emptiness.
			int i = kingIndex + increment;
			while (i != rookIndex) {

				Square square = b.get(i);

				if (square.getPieceType() != PieceType.kPieceTypeNone) {

					return false;
				}

				if (Math.abs(kingIndex - i) <= 2) {

					ArrayList<Square> boardCopy = boardDeepCopier.deepCopyBoard(b);
					copyPieceToNewIndex(kingIndex, i, boardCopy);
					if (isPlayerColourInCheck(Colour.BLACK, boardCopy)) {

						return false;

					}

				}

				i = i + increment;
			}

			return true;
		}

		return false;

	}

	/**
	 * A player not in check with no move that keeps the king safe gets true; one in check who can
	 * escape returns false from the loop; one in check who cannot is caught by the checkmate test
	 * first.
	 */
	public boolean isPlayerInStalemate(Colour playerColour, ArrayList<Square> b) {

		// if they're in check mate then they're not in stale mate
		if (isPlayerColourInCheckMate(playerColour, b)) {

			return false;

		}

		for (int s = 1; s <= 64; s++) {

			Square square = b.get(s);

			if (square.getPieceColour() == playerColour) {

				for (int i = 1; i <= 64; i++) {

					if (canPieceMakeMove(s, i, b)) {

						ArrayList<Square> boardCopy = boardDeepCopier
								.deepCopyBoard(b);

						copyPieceToNewIndex(s, i, boardCopy);

						if (!isPlayerColourInCheck(playerColour, boardCopy)) {

							return false;
						}

					}

				}

			}

		}

		return true;

	}

	/**
	 * Column 1 to 8, e.g. 9 gives 1 and 16 gives 8; Java's remainder keeps the sign, so 0 gives
	 * column 0.
	 */
	private int columnForIndex(int index) {

		int col = (index - 1) % 8 + 1;

		return col;
	}

	/**
	 * Row 1 to 8, e.g. 9 to 16 give 2 and 57 to 64 give 8.
	 */
	private int rowForIndex(int index) {

		int row = ((index - 1) / 8) + 1;

		return row;
	}

}
