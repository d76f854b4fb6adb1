/*
 * Copies a board list square by square into new Square objects, so changes to the copy leave the
 * source board's squares untouched.
 */
package com.fenraren.pocketchess;

import java.util.ArrayList;

public class BoardDeepCopier {
	
	public ArrayList<Square> deepCopyBoard(ArrayList<Square> boardToCopy) {
		ArrayList<Square> copy = new ArrayList<Square>();
		
		for ( int i=0;i<boardToCopy.size();i++) {
			Square s = boardToCopy.get(i);
			copy.add(copyOfSquare(s));
		}
		
		return copy;
	}
	
	private Square copyOfSquare(Square theSquare) {
		Square squareCopy = new Square(theSquare.getPieceType());
		squareCopy.copyDataFromSquare(theSquare);
		return squareCopy;
	}
	
	public void deepCopyBoardToBoard(ArrayList<Square> boardToCopyFrom,ArrayList<Square> boardToCopyTo) {
		// The destination is emptied first; if both arguments are the same list, it ends up empty.
		boardToCopyTo.clear();
		
		for ( int i=0;i<boardToCopyFrom.size();i++) {
			Square s = boardToCopyFrom.get(i);
			boardToCopyTo.add(copyOfSquare(s));
		}
	}

}
